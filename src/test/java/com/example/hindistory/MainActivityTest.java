/*
 * Tests the story list of one category against the fixture server. It checks the exact body the
 * list posts, the rows made from the reply, the extras a tapped story passes to the zoom screen,
 * and the empty list left by a non-JSON reply. It also checks the paged variant's request for the
 * next page. STORIES is shared with the ads test.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.quavenia.businessidea.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Two stories under the keys the list reads, each with an id, titel, image_path and story.
     */
    static final String STORIES = "{\"status\":\"true\",\"data\":[{\"id\":\"31\",\"titel\":\"The Crow\","
            + "\"image_path\":\"http://localhost/crow.png\",\"story\":\"A thirsty crow\"},"
            + "{\"id\":\"32\",\"titel\":\"The Ant\",\"image_path\":\"http://localhost/ant.png\",\"story\":\"An ant worked\"}]}";

    @Rule
    public final Fixture fixture = new Fixture();

    @Test
    public void postsItsCategoryAndOpensTheTappedStoryWithItsFields() throws Exception {
        fixture.replies.put("/mainactivity1", STORIES);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", "4")).setup().get();
        Fixture.waitForLoad(screen);

        // The body must match exactly, so any new field in it fails this check.
        assertEquals("{\"catagory\":\"4\"}", fixture.bodies.get(0));
        ListView list = screen.findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());

        // A tap on the second row, so every extra below is checked against the second story.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Second_activity_zoom.class.getName(), next.getComponent().getClassName());
        assertEquals("32", next.getStringExtra("id"));
        assertEquals("The Ant", next.getStringExtra("titel"));
        assertEquals("http://localhost/ant.png", next.getStringExtra("image_path"));
        assertEquals("An ant worked", next.getStringExtra("story"));
    }

    @Test
    public void aReplyThatIsNotJsonShowsAnEmptyList() throws Exception {
        fixture.replies.put("/mainactivity1", "Service Unavailable");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", "4")).setup().get();
        Fixture.waitForLoad(screen);
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void thePagedListAsksForACategorysNextPage() throws Exception {
        fixture.replies.put("/mainactivity1", NoCatPagingTest.page(0, 5));
        MainActivity_No_Cat screen = Robolectric.buildActivity(MainActivity_No_Cat.class, new Intent().putExtra("id", "4")).setup().get();
        Fixture.waitForLoad(screen);
        // After the first page loads, a click on the load-more row must post a request for the
        // next page.
        NoCatPagingTest.loadMore((ListView) screen.findViewById(R.id.listView1)).performClick();
        Fixture.waitForLoad(screen);

        // bodies.get(1) is the second request, the one sent by the load-more click; it keeps the
        // category and moves startindex to 5.
        JSONObject next = new JSONObject(fixture.bodies.get(1));
        assertEquals("4", next.getString("catagory"));
        assertEquals(5, next.getInt("startindex"));
    }
}
