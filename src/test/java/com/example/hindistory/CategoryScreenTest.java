/*
 * Checks the category screen end to end against the fixture server. It covers what the screen
 * posts, how the reply becomes rows and taps, and how a reply that is not JSON leaves the list
 * empty. It also covers how the no-connection dialog closes the screen without any request being
 * sent.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.quavenia.businessidea.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {

    @Rule
    public final Fixture fixture = new Fixture();

    @Test
    public void listsTheServersCategoriesAndOpensTheTappedOne() throws Exception {
        // Two categories, so a tap on position 1 can be told apart from the first row.
        fixture.replies.put("/category_screen", "{\"status\":\"true\",\"data\":[{\"catagory_id\":\"4\",\"catagory_name\":\"Fables\"},"
                + "{\"catagory_id\":\"9\",\"catagory_name\":\"Legends\"}]}");
        Category_screen screen = Robolectric.buildActivity(Category_screen.class).setup().get();
        Fixture.waitForLoad(screen);

        // The first posted body has to carry story_app_id with the value the screen sends.
        assertEquals("7", new JSONObject(fixture.bodies.get(0)).getString("story_app_id"));
        ListView list = screen.findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, whose text is the category name.
        assertEquals("Legends", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        // Position 1 with id 1 stands for a tap on the second row.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The category's id, not its name, is passed to the story list as the id extra.
        assertEquals("9", next.getStringExtra("id"));
    }

    @Test
    public void aReplyThatIsNotJsonLeavesAnEmptyList() throws Exception {
        fixture.replies.put("/category_screen", "<html>busy</html>");
        Category_screen screen = Robolectric.buildActivity(Category_screen.class).setup().get();
        Fixture.waitForLoad(screen);

        // The screen still sets an adapter when the parse gives null, and that adapter has zero
        // rows.
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void withoutAConnectionTheDialogsOkClosesTheScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector reports false as the screen is created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Category_screen screen = Robolectric.buildActivity(Category_screen.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        // The positive button finishes the screen once the main looper runs the posted work.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // No body reached the server, so without a network the screen sent no request.
        assertTrue(fixture.bodies.isEmpty());
    }
}
