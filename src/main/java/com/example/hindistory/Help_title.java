/*
 * Plain holder of four strings that the story screen fills from intent extras and the favourites
 * helper fills from table rows. The getters read them back unchanged, and no field is checked, so
 * any of them may be null.
 */
package com.example.hindistory;

/**
 * One story or category as the list screens show it. A category uses only id and name.
 */
public class Help_title {

    /**
     * id is the primary key of the favourites table, so two stories with the same id share one
     * saved row.
     */
    private String id;
    private String name;
    private String imagepath;
    private String story;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }
}
