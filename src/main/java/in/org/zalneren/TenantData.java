/*
 * Holds one tenant record: names, a building id, address and contact details, rent and deposit
 * amounts, lease and date values, a move-out field, a note, image bytes and a tenant id. Every
 * value passes straight through its setter and getter with no conversion, so amounts and dates
 * stay Strings in whatever form callers supply. Several accessor pairs differ in name: setAdderss
 * with getAddress, setHomePhonee with getHomePhone, setEmailCode with getEmail, and setImageUrl
 * with getImageUrl over the imageByte field. The class implements Serializable.
 */
package in.org.zalneren;

import java.io.Serializable;

public class TenantData implements Serializable {
	/**
	 * Raw image bytes. setImageUrl stores the caller's array and getImageUrl returns that same
	 * array, so edits to it on either side are shared.
	 */
	private byte [] imageByte;
	private String imageUrl;
	private String firstName;
	private String lastName;
	/**
	 * An int, so it reads 0 until setBuildingId is called.
	 */
	private int buildingId;
	private String address;
	private String city;
	private String state;
	private String postalCode;
	private String homePhone;
	private String workPhone;
	private String mobile;
	private String email;
	/**
	 * Rent and deposit are Strings. Nothing here checks that they are numeric, so callers must
	 * parse them before any arithmetic; "1200" and "1,200" are stored as different texts.
	 */
	private String rentAmount;
	private String depositAmount;
	private String depPaidDate;
	private String moveInDate;
	private String leaseDate;
	/**
	 * Written by setLeasePeriodId and read by getLeasePeriodId. The value is stored as a String,
	 * not an int.
	 */
	private String leasePeriod;
	/**
	 * Written by setRentDueDateId and read by getRentDueDateId, and stored as a String in whatever
	 * form the caller passes.
	 */
	private String rentDueDate;
	/**
	 * Set by setimgMoveOutInfo and read by getimgMoveOutInfo. It holds a String, while image bytes
	 * live in imageByte.
	 */
	private String imgMoveOutInfo;
	/**
	 * Written by setnote and read by getnote, both in lower case.
	 */
	private String note;
	/**
	 * An int that defaults to 0 until setTenantId is called.
	 */
	private int tenantId;
	/**
	 * Set by setLastPaymentMade and read by getLastPaymentMade. It is kept as an unparsed String.
	 */
	private String lastPaymentMade;
	private String lastPaymentYear;

	
	public void setImageUrl (byte[] imageurl) {
		imageByte = imageurl;
	}
	
	public void setFirstName (String firstName) {
		this.firstName = firstName;
	}
	
	public void setLastName (String lastName) {
		this.lastName = lastName;
	}
	
	public void setBuildingId (int buildingId) {
		this.buildingId = buildingId;
	}
	
	public void setAdderss (String addr) {
		this.address = addr;
	}
	
	public void setCity (String city) {
		this.city = city;
	}
	
	public void setState (String state) {
		this.state = state;
	}
	
	
	public void setPostalCode (String postal)  {
		postalCode = postal;
	}
	
	
	public void setHomePhonee (String home)  {
		this.homePhone = home;
	}
	
	public void setWorkPhone (String work)  {
			
			workPhone = work;
	}
	
	public void setMobile (String phone)  {
		this.mobile = phone;
	}
	
	public void setEmailCode (String email)  {
		
		this.email = email;
	}
	public void setRentAmount (String rent) {
		this.rentAmount = rent;
	}
	
	public void setDepositAmount (String deposit) {
		this.depositAmount = deposit;
	}
	
	public void setDepPaidDate (String depPaidDate) {
		this.depPaidDate = depPaidDate;
	}
	
	public void setMoveInDate (String moveInDate) {
		this.moveInDate = moveInDate;
	}
	
	public void setLeaseDate (String leaseDate) {
		this.leaseDate = leaseDate;
	}
	
	public void setLeasePeriodId (String leasePeriod) {
		
		this.leasePeriod = leasePeriod;
	}
	
	public void setRentDueDateId (String rentDueDate) {
		
		this.rentDueDate = rentDueDate;
	}
	
	public void setimgMoveOutInfo (String moveOutInfo) {
		
		this.imgMoveOutInfo = moveOutInfo;
	}
	
	
	public void setnote (String note) {
		this.note = note;
	}

	public void setTenantId (int tenantId) {
		this.tenantId = tenantId;
	}
	
	public void setLastPaymentMade (String lastPaymentMade) {
		this.lastPaymentMade = lastPaymentMade;
	}
	
	public byte[] getImageUrl () {
		return imageByte;
	}
	
	public String getFirstName () {
		return this.firstName ;
	}
	
	public String getLastName () {
		return this.lastName;
	}
	
	public int getBuildingId () {
		return buildingId;
	}
	
	public String getAddress () {
		return address;
	}
	
	public String getCity () {
		return city;
	}
	
	public String getState () {
		return state;
	}
	
	public String getPostalCode () {
		return postalCode;
	}
	
	public String getHomePhone () {
		return homePhone ;
	}
	
	public String getWorkPhone () {
		return workPhone;
	}
	
	public String getMobile () {
		return mobile;
	}
	
	public String getEmail () {
	
		return email;
	}
	
	public String getRentAmount () {
		return rentAmount;
	}
	
	
	public String getDepositAmount () {
		return depositAmount;
	}
	
	public String getDepPaidDate () {
		return depPaidDate;
	}
	
	
	public String getMoveInDate () {
		return moveInDate;
	}
	
	public String getLeaseDate () {
		return leaseDate;
	}
	
	public String getLeasePeriodId () {
		return leasePeriod;
	}
	
	public String getRentDueDateId () {
		return rentDueDate;
	}
	
	public String getimgMoveOutInfo () {
		return imgMoveOutInfo; 
	}
	
	public String getnote () {
		return note;
	}
	
	public int getTenantId () {
		return tenantId;
	}
	
	public String getLastPaymentMade () {
		return lastPaymentMade;
	}

}
