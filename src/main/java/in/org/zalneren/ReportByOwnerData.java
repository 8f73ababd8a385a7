/*
 * Pairs a list of PaymentData with a list of ExpensesData. Both setters keep the given list
 * references, and each getter returns null until its matching setter runs.
 */
package in.org.zalneren;

import java.util.ArrayList;

public class ReportByOwnerData {

    private ArrayList<PaymentData> listOfPaymentData;
    private ArrayList<ExpensesData> listOfExpensesData;

    public void setListOfPaymentData(ArrayList<PaymentData> value) {
        listOfPaymentData = value;
    }

    public void setListOfExpensesData(ArrayList<ExpensesData> value) {
        listOfExpensesData = value;
    }

    public ArrayList<PaymentData> getListOfPaymentData() {
        return listOfPaymentData;
    }

    public ArrayList<ExpensesData> getListOfExpensesData() {
        return listOfExpensesData;
    }

}
