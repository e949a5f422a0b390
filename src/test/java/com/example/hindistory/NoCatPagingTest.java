/*
 * Drives MainActivity_No_Cat's paged story list under Robolectric. The test puts canned replies
 * for /mainactivity2 into fixture and reads the sent request bodies back from it. It loads page
 * one, taps the load-more row twice to bring in stories 6-10 and then 11, and checks the header
 * and row count each time. It then taps once more with nothing left, and finally opens favourites.
 * page builds each reply; loadMore reads the button the adapter puts in its last row.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavenia.businessidea.R;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The no-category build (profile nocat): the paged story list. */
@RunWith(RobolectricTestRunner.class)
public class NoCatPagingTest {

    @Rule
    public final Fixture fixture = new Fixture();

    @Test
    public void loadMoreAppendsEachPageThenSaysThereIsNoMore() throws Exception {
        // The first reply holds stories 1 to 5 of a total of 11.
        fixture.replies.put("/mainactivity2", page(0, 5));
        MainActivity_No_Cat screen = Robolectric.buildActivity(MainActivity_No_Cat.class).setup().get();
        Fixture.waitForLoad(screen);
        ListView list = screen.findViewById(R.id.listView1);
        TextView header = screen.findViewById(R.id.txt_sub_header);
        assertEquals("Displaying records 1 to 5 [Total 11 records]", header.getText().toString());
        // The list's last row is the load-more button; with 5 of 11 shown it offers 6-10.
        assertEquals("Load more record (6-10)", loadMore(list).getText().toString());

        fixture.replies.put("/mainactivity2", page(5, 5));
        // AsyncTask's shared pool counts finished tasks, so the loop below can tell when the fetch
        // started by the tap has run on its worker thread.
        ThreadPoolExecutor worker = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = worker.getCompletedTaskCount();
        loadMore(list).performClick();
        // Polls every 20 ms for at most 500 rounds, about 10 seconds, then goes on either way.
        for (int i = 0; i < 500 && worker.getCompletedTaskCount() == done; i++) {
            Thread.sleep(20);
        }
        // the page has come in, and the list on screen, which ListView may lay out meanwhile, is as it was
        assertEquals(6, list.getAdapter().getCount());
        Fixture.waitForLoad(screen);
        // 11 rows are the 10 stories plus the load-more row, as the 6 above were 5 stories plus
        // that row.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("Displaying records 1 to 10 [Total 11 records]", header.getText().toString());
        // Only story 11 is left, so the range is 11-11.
        assertEquals("Load more record (11-11)", loadMore(list).getText().toString());

        fixture.replies.put("/mainactivity2", page(10, 1));
        loadMore(list).performClick();
        Fixture.waitForLoad(screen);
        assertEquals("Displaying records 1 to 11", header.getText().toString());
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Story 11", ((TextView) list.getAdapter().getView(10, null, list)).getText().toString());
        assertTrue(loadMore(list).getAlpha() < 1);

        loadMore(list).performClick();
        assertEquals("No more record found!", ShadowToast.getTextOfLatestToast());
        // The fourth tap sends no request: only three bodies, one per page, were recorded, and a
        // toast answers instead.
        assertEquals(3, fixture.bodies.size());
        JSONObject last = new JSONObject(fixture.bodies.get(2));
        assertEquals("7", last.getString("story_app_id"));
        // The last request starts at index 10 and still asks for 5, though only one story was
        // left.
        assertEquals(10, last.getInt("startindex"));
        assertEquals(5, last.getInt("maxrecord"));

        screen.findViewById(R.id.btn_favourites).performClick();
        assertEquals(Favriot.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    static Button loadMore(ListView list) {
        return (Button) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** count of the 11 stories from index from. */
    static String page(int from, int count) {
        StringBuilder data = new StringBuilder();
        // For example, page(5, 5) gives ids 6 to 10; totalrecords is always 11 and image_path
        // empty, whatever the range.
        for (int i = from + 1; i <= from + count; i++) {
            data.append(data.length() == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"titel\":\"Story ").append(i)
                    .append("\",\"image_path\":\"\",\"story\":\"Text ").append(i).append("\"}");
        }
        return "{\"status\":\"true\",\"totalrecords\":\"11\",\"data\":[" + data + "]}";
    }
}
