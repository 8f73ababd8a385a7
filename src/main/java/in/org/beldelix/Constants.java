/*
 * Public static string arrays that hold fixed lists: report type labels, expense categories, month
 * names, and tenant package ids with their display names. Any code that indexes these arrays
 * depends on the order shown here.
 */
package in.org.beldelix;

public class Constants {

	public static String[] reportTypeArray = { "Income Report By Building",
			"Income Report By Owner", "Expense Report By Building",
			"Expense Report By Owner", "Total Finance By Building",
			"Total Finance By Owner","Tenant Payment Report" ,"Late Tenant Report", "Tenant Phone List", "Rent Roll","1099 Report by Owner" };

	/**
	 * Index 0 is a prompt rather than a category, so the real categories run from index 1 to 13.
	 */
	public static String[] expensesCategoryList = { "Select a Category",
			"Advertising", "Travel", "Cleaning/Maint", "Commissions",
			"Insurance", "Professional Fees", "Management Fees", "Repairs",
			"Supplies", "Real Estate", "Other Taxes", "Utilities",
			"Depreciable Expense" };

	/**
	 * January is at index 0, so a month number from 1 to 12 needs one subtracted before use as an
	 * index.
	 */
	public static String[] monthsList = { "January", "February", "March",
			"April", "May", "June", "July", "August", "September", "October",
			"November", "December" };

    public static String[] tenantItemsId = {
            "in.org.selsaren.one_tenant2",
            "in.org.selsaren.ten_tenant2",
            "in.org.selsaren.fifty_tenant2"};

    /**
     * Same order as tenantItemsId, so entry i here labels entry i there.
     */
    public static String[] tenantItemsList = {
            "One Tenant Package",
            "Ten Tenant Package",
            "Fifty Tenant Package"};

}
