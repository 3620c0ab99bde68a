/*
 * Holds one saved address as plain strings: id, name, mobile, street address, city and pincode,
 * fixed at construction. Nothing is validated, so an empty or malformed mobile or pincode passes
 * through unchanged.
 */
package digi.coders.freshveg4u.model;

public class ShowAddressModel {
    String id, name, mobile, address, city, pincode;

    public ShowAddressModel(String id, String name, String mobile, String address, String city, String pincode) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.address = address;
        this.city = city;
        this.pincode = pincode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPincode() {
        return pincode;
    }
}
