/*
 * Holds one owner's details as plain fields with setters and getters, and is Serializable so
 * OwnerActivity can pass a whole record to AddEditOwnerActivity as the "MyClass" intent extra.
 */
package in.org.zalneren;

import java.io.Serializable;

/**
 * Serializable record for one property owner. id reads 0 until set, and every other field reads
 * null.
 */
public class OwnerData implements Serializable {
	private byte [] imageByte;
	/**
	 * OwnerActivity groups owners by the uppercased first character of this name, and its section
	 * placeholder records set only that letter here, leaving every other field unset.
	 */
	private String firstName;
	private String lastName;
	private String address;
	private String city;
	private String state;
	private String postalCode;
	private String homePhone;
	private String workPhone;
	private String mobile;
	private String ssid;
	private String email;
	/**
	 * OwnerActivity passes this to DatabaseAccessor.deleteOwner to remove the owner's row.
	 */
	private int id;

	/**
	 * Takes image bytes, not a URL. getImageUrl returns them.
	 */
	public void setImageUrl (byte[] imageurl) {
		imageByte = imageurl;
	}

	public void setFirstName (String firstName) {
		this.firstName = firstName;
	}

	public void setLastName (String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Stores the value getAddress returns, so callers must use this spelling.
	 */
	public void setAdderss (String addr) {
		this.address = addr;
	}

	public void setCity (String city) {
		this.city = city;
	}

	public void setState (String state) {
		this.state = state;
	}

	public void setPostalCode (String postal) {
		postalCode = postal;
	}

	/**
	 * Stores the value getHomePhone returns, under this spelling of the name.
	 */
	public void setHomePhonee (String home) {
		this.homePhone = home;
	}

	public void setWorkPhone (String work) {
		workPhone = work;
	}

	public void setMobile (String phone) {
		this.mobile = phone;
	}

	public void setSSID (String ssid) {
		this.ssid = ssid;
	}

	/**
	 * Stores the value getEmail returns.
	 */
	public void setEmailCode (String email) {
		this.email = email;
	}

	public void setId (int id) {
		this.id = id;
	}

	/**
	 * Returns the same array reference that setImageUrl stored, without copying it.
	 */
	public byte[] getImageUrl () {
		return imageByte;
	}

	public String getFirstName () {
		return firstName;
	}

	public String getLastName () {
		return lastName;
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
		return homePhone;
	}

	public String getWorkPhone () {
		return workPhone;
	}

	public String getMobile () {
		return mobile;
	}

	public String getSSID () {
		return ssid;
	}

	public String getEmail () {
		return email;
	}

	public int getId () {
		return id;
	}

}
