/*
 * Holds one contractor record: name, website, address parts, phones, fax, email, the ssn and ein
 * values, a flag, a note, an id and image bytes. Each is stored by a setter and returned by a
 * getter with no validation. Some setter and getter names do not match in form: setAdderss pairs
 * with getAddress, setCellPhonee with getCellPhone and setEmailCode with getEmail. Callers must
 * use the exact names shown. The class implements Serializable, and its fields are Strings, an int
 * and a byte array.
 */
package in.org.zalneren;

import java.io.Serializable;

public class ContractorData implements Serializable {
    /**
     * Raw image bytes, stored and returned by reference. Changing the array after setImageUrl
     * changes what getImageUrl returns.
     */
    private byte[] imgByte;
    private String name;
    private String website;
    private String address;
    private String city;
    private String state;
    private String postalCode;
    private String workPhone;
    private String cellPhone;
    private String fax;
    private String email;
    private String ssn;
    private String ein;
    /**
     * Written by setMISC and read by getMISC. The class keeps it as an uninterpreted String.
     */
    private String misc_flg;
    private String note;
    /**
     * The id defaults to 0 until setId is called.
     */
    private int id;
    private String imageUrl;

    public void setName(String name) {
        this.name = name;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setAdderss(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostalCode(String postal) {
        postalCode = postal;
    }

    public void setWorkPhone(String work) {

        workPhone = work;
    }

    public void setCellPhonee(String cell) {
        cellPhone = cell;

    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setEmailCode(String email) {

        this.email = email;
    }

    public void setSSN(String ss) {
        ssn = ss;

    }

    public void setEin(String ein) {

        this.ein = ein;
    }

    public void setMISC(String misc) {

        misc_flg = misc;
    }

    public void setNote(String note) {

        this.note = note;
    }

    public void setId(int id) {

        this.id = id;
    }

    /**
     * Takes a byte array and puts it in imgByte, which getImageUrl returns.
     */
    public void setImageUrl(byte[] img) {
        imgByte = img;
    }

    public String getName() {
        return name;
    }

    public String getWebsite() {
        return website;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getSSN() {

        return ssn;
    }

    public String getEin() {

        return ein;
    }

    public String getMISC() {

        return misc_flg;
    }

    public String getNote() {

        return note;
    }

    public int getId() {

        return id;
    }

    public byte[] getImageUrl() {
        return imgByte;
    }

}
