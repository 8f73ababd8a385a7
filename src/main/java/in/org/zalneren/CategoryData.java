/*
 * Carries one category row as simple accessors: an int id, an item name, a last name, address
 * parts and the ownerssn value. Six String fields start as empty strings, so their getters return
 * "" rather than null until they are set. The class does not implement Serializable.
 */
package in.org.zalneren;

public class CategoryData {

    private int id;
    /**
     * These "" defaults hold only until a setter runs. Passing null to a setter replaces the
     * default with null.
     */
    private String itemName = "";
    private String lastName = "";
    private String address = "";
    private String city = "";
    private String state = "";
    private String postalCode = "";

    /**
     * This field has no initializer, so getownerssn returns null until setownerssn is called.
     */
    private String ownerssn;

    public void setId(int id) {
        this.id = id;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setaddress(String address) {
        this.address = address;
    }

    public void setcity(String city) {
        this.city = city;
    }

    public void setstate(String state) {
        this.state = state;
    }

    public void setpostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setownerssn(String ownerssn) {
        this.ownerssn = ownerssn;
    }

    public int getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getownerssn() {
        return ownerssn;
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
}
