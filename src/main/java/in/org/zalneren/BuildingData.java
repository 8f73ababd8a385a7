/*
 * Holds one building's record as plain fields that are set and read through paired accessors. No
 * value is checked, so anything passed in, null included, is stored and returned as is. It
 * implements Serializable, and every field is a primitive, a String or a byte array.
 */
package in.org.zalneren;

import java.io.Serializable;

public class BuildingData implements Serializable{

	private int _id;
	private int ownerId;
	/**
	 * Raw image bytes. The setter stores the caller's array reference and getImgeUrl returns that
	 * same reference, so a change to the array made through either side shows in both.
	 */
	private byte [] img;
	private String address;
	private String owner;
	private int noOfUnits;
	private String city;
	private String state;
	private String postalCode;
	private String imageUrl;
	
	public void setId (int id) {
		_id = id;
	}
	
	public void setOwnerId (int ownerid) {
		ownerId = ownerid;
	}
	
	/**
	 * Takes bytes, not text, and stores them in img, which getImgeUrl reads back.
	 */
	public void setImageUrl (byte[] imageurl) {
		img = imageurl;
	}
	
	
	public void setAddress (String addr) {
		address = addr;
	}
	
	public void setOwner (String own) {
		owner = own;
	}
	
	public void setNoOfUnits (int noOfUnits) {
		this.noOfUnits = noOfUnits;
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
	
	
	public int getId () {
		return _id;
	}
	
	
	public int getOwnerId () {
		return ownerId;
	}
	
	
	public String getAddress () {
		return address;
	}
	
	public String getOwner () {
		return owner;
	}
	
	public int getNoOfUnits () {
		return noOfUnits;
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
	
	public byte[] getImgeUrl () {
		return img;
	}
	
	
	
}
