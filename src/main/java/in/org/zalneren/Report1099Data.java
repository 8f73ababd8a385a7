/*
 * Plain public fields with no accessors. The contractor Strings start as "", contractorName starts
 * as null and amount starts as 0.0.
 */
package in.org.zalneren;

public class Report1099Data {

    public double amount;
    public String contractorName;

    //contractor details
    public String ssn_ein = "";
    public String address = "";
    public String city = "";
    public String state = "";
    public String pin = "";
}
