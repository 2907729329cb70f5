/*
 * Holder of nine app-description strings, set once by the constructor and read back through
 * getters. With no setters, changing a value means building a new instance.
 */
package app.quotes.models;

/**
 * The app record from get_app_details, also kept in the about table.
 */
public class AboutInfo {
    private String name, logo, description, version, author, contact, email, website, privacy;

    /**
     * All nine parameters are Strings, so swapping two still compiles but stores the values in the
     * wrong fields; keep this order when calling.
     */
    public AboutInfo(String name, String logo, String description, String version, String author,
                     String contact, String email, String website, String privacy) {
        this.name = name;
        this.logo = logo;
        this.description = description;
        this.version = version;
        this.author = author;
        this.contact = contact;
        this.email = email;
        this.website = website;
        this.privacy = privacy;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    public String getVersion() {
        return version;
    }

    public String getAuthor() {
        return author;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getPrivacy() {
        return privacy;
    }
}
