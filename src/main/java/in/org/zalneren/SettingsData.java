/*
 * Holds settings text fields, a logo as raw bytes and an int id, each stored by a setter and
 * returned by its getter without checks. Until set, the text fields and the logo are null and the
 * id is 0. The class does not implement Serializable.
 */
package in.org.zalneren;

public class SettingsData {
	
	private String companyName;
	private String propertyExperts;
	private String street;
	private String town;
	private String country;
	/**
	 * The logo array is stored and returned by reference. A caller that changes it after setLogo
	 * changes what getLogo returns.
	 */
	private byte [] logo;
	private int id;
	
	public void setCompanyName (String value) {
		this.companyName = value;
	}
	
	public void setPropertyExperts (String value) {
		this.propertyExperts = value;
	}
	
	public void setStreet (String value) {
		this.street = value;
	}
	
	public void setTown (String value) {
		this.town = value;
	}
	
	public void setCountry (String value) {
		this.country =value;
	}
	
	public void setLogo (byte [] value) {
		this.logo = value;
	}
	
	public void setId (int value) {
		this.id = value;
	}
	
	public String getCompanyName () {
		return companyName;
	}
	
	public String getPropertyExperts () {
		return propertyExperts;
	}
	
	public String getStreet () {
		return street;
	}
	
	public String getTown () {
		return town;
	}
	
	public String getCountry () {
		return country;
	}
	
	public byte [] getLogo () {
		return logo;
	}
	
	public int getId () {
		return id;
	}
	
}
