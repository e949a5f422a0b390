/*
 * Holds the three endpoint addresses as mutable statics, built once from server when the class
 * loads. Changing server later leaves them as they were, which is why the test fixture reassigns
 * each field itself.
 */
package com.example.hindistory;

/**
 * The story server's addresses. The server is the system property story.server, by default the
 * stub server of stubs/server on this machine; tests point the fields at their own server.
 */
public class URLs {

    public static String server = System.getProperty("story.server", "http://localhost:8080/");

    // the categories of an app: body {story_app_id, androidid}
    public static String category_screen = server + "category_screen";
    // the stories of a category: body {catagory}, from the paged list with {startindex, maxrecord}
    public static String mainactivity1 = server + "mainactivity1";
    // the stories of an app, paged: body {story_app_id, startindex, maxrecord}
    public static String mainactivity2 = server + "mainactivity2";
}
