/*
 * Tests the parser and the favourites helper directly, with no screen involved. The parser must
 * turn both a non-JSON reply and a stopped server into null. The helper must keep one row per
 * story id, in the order first saved, even after the table-creating step runs again.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.hindistory.database.JSONParser;
import com.example.hindistory.database.SQLitehalper;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Rule
    public final Fixture fixture = new Fixture();

    @Test
    public void jsonParserGivesNullForAReplyThatIsNotJsonAndForAServerThatIsDown() throws Exception {
        fixture.replies.put("/category_screen", "<html>busy</html>");
        // The non-JSON reply still arrives with status 200, so here only the parse fails.
        assertNull(new JSONParser().makeHttpRequest(URLs.category_screen, "POST", "{}", null));
        // Stopping the fixture's server makes the next call fail to connect.
        fixture.server.stop(0);
        assertNull(new JSONParser().makeHttpRequest(URLs.category_screen, "POST", "{}", null));
    }

    @Test
    public void favouritesKeepOneRowAStoryInTheOrderSaved() {
        SQLitehalper helper = new SQLitehalper(RuntimeEnvironment.getApplication());
        helper.addFavourite(story("9", "Nine"));
        helper.addFavourite(story("2", "Two"));
        // Saving id 9 again hits the primary key and is ignored.
        helper.addFavourite(story("9", "Nine"));
        // each list screen runs onCreate again on every launch
        helper.onCreate(helper.getWritableDatabase());

        ArrayList<Help_title> saved = helper.getAllFavourites("hindistory");
        assertEquals(2, saved.size());
        // Nine was saved before Two, so it stays first, and its repeat does not move it.
        assertEquals("Nine", saved.get(0).getName());
        assertEquals("2", saved.get(1).getId());
    }

    static Help_title story(String id, String titel) {
        Help_title ht = new Help_title();
        ht.setId(id);
        ht.setName(titel);
        return ht;
    }
}
