/*
 * Follows a story through saving and reopening. The zoom screen saves it, the favourites list
 * shows it, and a tap there opens the plain story screen with the same fields. It also checks the
 * message shown when nothing is saved, and that the favourites button of both list screens opens
 * the favourites list.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavenia.businessidea.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Rule
    public final Fixture fixture = new Fixture();

    @Test
    public void aStorySavedFromTheZoomScreenIsListedAndOpensAgain() {
        // The extras use the keys that Second_activity reads, including titel.
        Intent story = new Intent().putExtra("id", "31").putExtra("titel", "The Crow")
                .putExtra("image_path", "http://localhost/crow.png").putExtra("story", "A thirsty crow");
        Second_activity_zoom screen = Robolectric.buildActivity(Second_activity_zoom.class, story).setup().get();
        // Clicking the button runs addFavourite, which writes the row and then shows the toast.
        screen.findViewById(R.id.btn_add_favourite).performClick();
        assertEquals("Story added to favourite", ShadowToast.getTextOfLatestToast());

        // Favriot is built after the save, and the test expects it to list the saved row.
        Favriot favriot = Robolectric.buildActivity(Favriot.class).setup().get();
        // On the favourites screen itself, the favourites button is hidden.
        assertEquals(View.GONE, favriot.findViewById(R.id.btn_favourites).getVisibility());
        ListView list = favriot.findViewById(R.id.listView1);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(favriot).getNextStartedActivity();
        // Favourites open the plain Second_activity, not the zoom screen that the story list
        // opens.
        assertEquals(Second_activity.class.getName(), next.getComponent().getClassName());

        Second_activity again = Robolectric.buildActivity(Second_activity.class, next).setup().get();
        assertEquals("The Crow", ((TextView) again.findViewById(R.id.txt_title)).getText().toString());
        // The WebView shadow keeps the last HTML passed to loadDataWithBaseURL, which must hold
        // both the image path and the text.
        String page = shadowOf((WebView) again.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("http://localhost/crow.png"));
        assertTrue(page.contains("A thirsty crow"));
    }

    @Test
    public void withNothingSavedFavriotSaysSo() {
        Favriot favriot = Robolectric.buildActivity(Favriot.class).setup().get();
        TextView message = favriot.findViewById(R.id.textView1);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("You have not added any story to favourite.", message.getText().toString());
    }

    @Test
    public void theFavouritesButtonOfTheListsOpensFavriot() throws Exception {
        Activity[] lists = {Robolectric.buildActivity(Category_screen.class).setup().get(),
                Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", "4")).setup().get()};
        for (Activity list : lists) {
            // Each list waits for its fetch before its button is clicked.
            Fixture.waitForLoad(list);
            list.findViewById(R.id.btn_favourites).performClick();
            assertEquals(Favriot.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
