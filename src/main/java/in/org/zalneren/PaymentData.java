/*
 * Holds one payment: a tenant id and first and last names, a building address, the amount, payment
 * date, month and year, a note, and two int ids. Amount, date, month and year are all Strings
 * stored as given. Nothing here checks their format or range, so sorting or summing them needs
 * parsing by the caller. The int fields default to 0 until set. The class implements Serializable,
 * and FinanceTenantPaymentData, ReportByOwnerData and TenantPaymentReport each carry lists of it.
 */
package in.org.zalneren;

import java.io.Serializable;

public class PaymentData implements Serializable {
	private String tenantFirstName;
	private String tenantLastName;
	private String buildingAddress;
	private String paymentYear;
	private int paymentId;
	/**
	 * A second int kept beside paymentId. This class gives it no meaning; it only stores it and
	 * returns it.
	 */
	private int paymentSubId;
	private int tenantId;
	/**
	 * A String, so "100" and "100.00" are kept as different texts.
	 */
	private String amount;
	private String paymentDate;
	private String paymentMonth;
	private String note;
	
	public void setPaymentId (int paymentId) {
		this.paymentId = paymentId;
	}	
	
	public void setPaymentSubId (int paymentSubId) {
		this.paymentSubId = paymentSubId;
	}
	
	public void setTenantId (int tenantId) {
		this.tenantId = tenantId;
	}
	
	public void setAmount (String amount) {
		this.amount = amount;
	}
	
	public void setPaymentDate (String paymentDate) {
		this.paymentDate = paymentDate;
	}
	
	public void setPaymentMonth (String paymentMonth) {
		this.paymentMonth = paymentMonth;
	}
	
	public void setPaymentYear (String paymentYear) {
		this.paymentYear = paymentYear;
	}
	
	public void setNote (String note) {
		this.note = note;
	}
	
	public void setTenantFirstName (String tenantFirstName) {
		this.tenantFirstName = tenantFirstName;
	}
	
	public void setTenantLastName (String tenantLastName) {
		this.tenantLastName = tenantLastName;
	}
	
	public void setBuildingAddress (String buildingAddress) {
		this.buildingAddress = buildingAddress;
	}
	
	
	
	
	public int getPaymentId () {
		return paymentId;
	}
	
	public int getPaymentSubId () {
		return paymentSubId ;
	}
	
	public int getTenantId () {
		return tenantId;
	}
	
	public String getAmount () {
		return amount;
	}
	
	public String getPaymentDate () {
		return paymentDate;
	}
	
	public String getPaymentMonth () {
		return paymentMonth;
	}
	
	public String getPaymentYear () {
		return paymentYear;
	}
	
	public String getNote () {
		return note;
	}
	
	public String getTenantFirstName () {
		return tenantFirstName;
	}
	
	public String getTenantLastName () {
		return tenantLastName;
	}
	
	public String getBuildingAddress () {
		return buildingAddress;
	}
}
