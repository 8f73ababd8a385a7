/*
 * Wraps one list of PaymentData. The setter stores the caller's list itself, and the list is null
 * until set.
 */
package in.org.zalneren;

import java.util.ArrayList;

public class FinanceTenantPaymentData {
	
	private ArrayList <PaymentData> paymentList;
	
	public void setPaymentListArray (ArrayList <PaymentData> paymentData) {
		this.paymentList = paymentData;
	}
	
	public ArrayList <PaymentData> getPaymentListArray () {
		return paymentList;
	}

}
