/*
 * Holds one expense entry: amount, description, building, payee, date, check number, category,
 * note and id. Each value is passed in and out as given. The amount is a String, not a number, and
 * starts as "0.0", so an unset entry reports "0.0". Any sum needs parsing by the caller. The other
 * String fields start as null.
 */
package in.org.zalneren;

import java.io.Serializable;

public class ExpensesData implements Serializable{

	/**
	 * Being a String, this accepts any text. For example, "12.50" and "abc" are both stored
	 * unchanged.
	 */
	private String expenseAmount = "0.0";
	private String description;
	private String building;
	private String payee;
	private String expenseDate;
	private String checkNo;
	private String category;
	private String note;
	/**
	 * Written by setId and read by getId, so callers see it only under the name id.
	 */
	private int expenseId;
	
	
	public void setDescription (String desc) {
		description = desc;
	}
	
	public void setBuilding (String build){
		building = build;
	}
	
	public void setPayee (String payee) {
		this.payee =  payee;
	}
	
	public void setExpenseAmount (String expAmt) {
		expenseAmount = expAmt;
	}
	
	public void setexpenseDate (String expenseDate) {
		this.expenseDate = expenseDate;
	}

	public void setcheckNo (String checkNo) {
		this.checkNo = checkNo;
	}
	
	
	public void setCategory (String category) {
		
		this.category = category;
	}
	
	public void setNote (String note) {
		this.note = note;
	}
	
	public void setId (int id) {
		
		this.expenseId = id;
	}
	

	public String getDescription() {
		return description;
	}
	
	public String getBuilding() {
		return building;
	}
	
	public String getPayee() {
		return payee;
	}
	
	public String getExpenseAmount() {
		return expenseAmount;
	}

	public String getexpenseDate () {
		return expenseDate;
	}
	
	public String getcheckNo () {
		return checkNo;
	}
	
	

	public String getCategory () {
		
		return category;
	}
	
	public String getNote () {
		
		return note;
	}
	
	public int getId() {
		
		return expenseId;
	}
}
