/*
 * Holds the signed-in user's profile as eleven strings, fixed at construction and read back
 * through one getter each.
 */
package digi.coders.freshveg4u.model;

/**
 * The signed-in user, in the argument order of SharedPrefManager.getUser().
 */
public class UserDetail {
    /**
     * Location is held twice: city, locality and pincode as display text beside cityid, localityid
     * and pincodeid; nothing here keeps each pair in step.
     */
    String userId, name, email, mobile, pincode, address, cityid, localityid, city, locality, pincodeid;

    /**
     * pincode comes fifth but pincodeid comes last, not beside the other ids; all eleven are
     * Strings, so a swapped argument still compiles.
     */
    public UserDetail(String userId, String name, String email, String mobile, String pincode, String address,
                      String cityid, String localityid, String city, String locality, String pincodeid) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.pincode = pincode;
        this.address = address;
        this.cityid = cityid;
        this.localityid = localityid;
        this.city = city;
        this.locality = locality;
        this.pincodeid = pincodeid;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPincode() {
        return pincode;
    }

    public String getAddress() {
        return address;
    }

    public String getCityid() {
        return cityid;
    }

    public String getLocalityid() {
        return localityid;
    }

    public String getCity() {
        return city;
    }

    public String getLocality() {
        return locality;
    }

    public String getPincodeid() {
        return pincodeid;
    }
}
