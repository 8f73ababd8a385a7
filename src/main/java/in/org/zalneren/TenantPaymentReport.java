/*
 * Wraps a single list of PaymentData. The setter keeps the caller's list reference, and the getter
 * returns null until the list is set.
 */
package in.org.zalneren;

import java.util.ArrayList;

public class TenantPaymentReport {
	
	private ArrayList <PaymentData> listOfPaymentData;
	
	public void setListOfPaymentData (ArrayList <PaymentData> listOfPaymentData) {
		this.listOfPaymentData = listOfPaymentData;
	}

	public ArrayList <PaymentData> getListOfPaymentData () {
		return listOfPaymentData;
	}

}
