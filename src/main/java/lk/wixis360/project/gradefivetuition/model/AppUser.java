/*
 * Plain user record that Gson binds to JSON keys such as user_name, email, contact_nu, address and
 * image. Its constructors each fill a different subset of fields, and any field a constructor
 * skips stays null, or 0 for user_id. The getters and setters expose every field but image's
 * partner check; toString prints only email and password.
 */
package lk.wixis360.project.gradefivetuition.model;

import com.google.gson.annotations.SerializedName;

public class AppUser {
    /**
     * Not annotated, so Gson uses the field name itself, user_id, as the JSON key; when no
     * constructor sets it the value stays 0.
     */
    private int user_id;
    @SerializedName("password")
    private String password;
    @SerializedName("user_name")
    private String user_name;
    @SerializedName("email")
    private String email;
    @SerializedName("contact_nu")
    private String contact_nu;

    @SerializedName("address")
    private String address;
    @SerializedName("image")
    private String image;
    /**
     * Only email is set; every other field stays null and user_id stays 0.
     */
    public AppUser(String email) {
        this.email = email;
    }

    /**
     * Holds just an id and a password; name, email, contact, address and image stay null.
     */
    public AppUser(int user_id, String password) {
        this.user_id = user_id;
        this.password = password;
    }
    /**
     * Argument order is id, name, email, password, contact, address; swapping email and password
     * compiles silently because both are String.
     */
    public AppUser(int user_id, String user_name, String email, String password, String contact_nu, String address) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.email = email;
        this.password = password;
        this.contact_nu = contact_nu;
        this.address = address;
    }

    /**
     * No id is taken here, so user_id stays 0 while image is filled.
     */
    public AppUser(String user_name, String email, String password, String contact_nu, String address,String image) {
        this.user_name = user_name;
        this.email = email;
        this.password = password;
        this.contact_nu = contact_nu;
        this.address = address;
        this.image = image;
    }
    public AppUser(int user_id, String user_name, String email, String password, String contact_nu, String address, String image) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.email = email;
        this.password = password;
        this.contact_nu = contact_nu;
        this.address = address;
        this.image = image;}

    /**
     * Sets the email and password pair only.
     */
    public AppUser(String email, String password) {
        this.email = email;
        this.password = password;
    }

    /**
     * Takes no password, so password stays null.
     */
    public AppUser(int user_id, String user_name, String email,  String contact_nu, String address) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.email = email;
        this.contact_nu = contact_nu;
        this.address = address;
        this.image = image;
    }

    /**
     * Same order as the six-string constructor above, minus image, which stays null.
     */
    public AppUser(String user_name, String email, String password, String contact_nu, String address) {
        this.user_name = user_name;
        this.email = email;
        this.password = password;
        this.contact_nu = contact_nu;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getContact_nu() {
        return contact_nu;
    }

    public void setContact_nu(String contact_nu) {
        this.contact_nu = contact_nu;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Only email and password appear in the text; other fields are left out.
     */
    @Override
    public String toString() {
        return "AppUser{" +
                "email='" + email + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
