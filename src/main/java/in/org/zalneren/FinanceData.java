/*
 * Groups a building id with a list of FinanceTenantPaymentData and a list of ExpensesData. The
 * setters keep the list references passed in, so later changes to those lists show through the
 * getters. Both lists are null until they are set.
 */
package in.org.zalneren;

import java.util.ArrayList;

public class FinanceData {
	
	private ArrayList<FinanceTenantPaymentData> paymentList;
	private ArrayList<ExpensesData> expenseList;
	private int buildingId;
	
	public void setBuildingId (int bId) {
		buildingId = bId;
	}
	
	public void setPaymentListArray (ArrayList <FinanceTenantPaymentData> paymentDataList) {
		this.paymentList = paymentDataList;
	}
	public void setExpenseList (ArrayList <ExpensesData> expenseDataList) {
		this.expenseList = expenseDataList;
	}
	
	public int getBuildingId () {
		return buildingId;
	}
	
	public ArrayList <FinanceTenantPaymentData> getPaymentListArray () {
		return paymentList;
	}
	
	public ArrayList <ExpensesData> getExpenseList () {
		return expenseList;
	}

}
