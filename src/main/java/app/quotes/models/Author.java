/*
 * Author record of id, name and image strings with getters only; AuthorAdapter uses the name and
 * image.
 */
package app.quotes.models;

public class Author {
    private String id, name, image;

    public Author(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
