/*
 * Drives the list screens and the ad helpers under Robolectric against the fixture's local story
 * server, which answers with categories and a category's stories. Ad settings are written to the
 * appinfo preferences before each screen is built. The tests check that each list holds one banner
 * and that a banner with an empty unit id reports failure. They also check that showing an
 * interstitial records its time, uses up the loaded ad and still leads on to the next screen.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.example.hindistory.admb.AdmbAdaptiveBanner;
import com.google.android.gms.ads.AdView;
import com.quavenia.businessidea.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public final Fixture fixture = new Fixture();

    /**
     * The app's appinfo preferences; Robolectric resets app state for each test, so every test
     * starts with no ad settings.
     */
    SharedPreferences appinfo;

    @Before
    public void setUp() {
        // Replies for the two paths these screens fetch; any other path gets the fixture's
        // status-false reply.
        fixture.replies.put("/category_screen", "{\"status\":\"true\",\"data\":[{\"catagory_id\":\"4\",\"catagory_name\":\"Fables\"}]}");
        fixture.replies.put("/mainactivity1", MainActivityTest.STORIES);
        appinfo = RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", Context.MODE_PRIVATE);
    }

    @Test
    public void eachListScreenHoldsABanner() throws Exception {
        // commit writes synchronously, so the screens built on the next line already see these
        // settings.
        appinfo.edit().putString("showbanner", "1").putString("banner_id", "banner-unit").commit();
        Activity[] lists = {Robolectric.buildActivity(Category_screen.class).setup().get(),
                Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", "4")).setup().get(),
                Robolectric.buildActivity(Favriot.class).setup().get()};
        for (Activity list : lists) {
            // Waiting for each screen's fetch to finish means the banner is checked on a settled
            // screen.
            Fixture.waitForLoad(list);
            FrameLayout container = list.findViewById(R.id.adView_container);
            // A single child means the container holds only the AdView and no other view.
            assertEquals(1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void aBannerWithoutAnAdUnitFailsToItsListener() {
        // A bare Activity is enough here, since the banner needs only a context, resources and a
        // container.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array, so the anonymous listener can write to it.
        final String[] heard = {null};
        // The empty ad unit id makes the load fail, and the failure reaches the listener only
        // after the main looper runs.
        new AdmbAdaptiveBanner(activity, new FrameLayout(activity), new AdmbAdaptiveBanner.MyBannerListener() {
            @Override
            public void OnBannerLoaded() {
                heard[0] = "loaded";
            }

            @Override
            public void OnBannerFailedToLoad(String error) {
                heard[0] = "failed";
            }
        }, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed", heard[0]);
    }

    @Test
    public void aCategoryTapThatShowsTheInterstitialOpensTheCategoryOnDismissal() throws Exception {
        appinfo.edit().putString("showfullscreen", "1").putString("fullscreen_id", "full-unit").putInt("hash_key", 2).commit();
        Category_screen screen = Robolectric.buildActivity(Category_screen.class).setup().get();
        Fixture.waitForLoad(screen);
        // The ad has to be loaded before the taps; otherwise no tap could show it.
        assertTrue(screen.admbInterstitial.isAdLoaded());

        // the ad shows on about one tap in two; a tap without it opens the category at once
        ListView list = screen.findViewById(R.id.listView1);
        // At most 60 taps. Each tap first clears the earlier started activities, so the intent
        // checked below belongs to the last tap, and the loop stops at the first tap that writes
        // last_interstial_timing.
        for (int tap = 0; tap < 60 && !appinfo.contains("last_interstial_timing"); tap++) {
            shadowOf(screen).clearNextStartedActivities();
            list.performItemClick(null, 0, 0);
        }
        long shownAt = Long.parseLong(appinfo.getString("last_interstial_timing", "0"));
        // The stored time, in milliseconds, must fall within the last minute.
        assertTrue(System.currentTimeMillis() - shownAt < 60000);
        // Showing uses up the ad, because showAdmobInterstitial clears it.
        assertFalse(screen.admbInterstitial.isAdLoaded());
        // Even the tap that showed the ad must end by opening the tapped category with its id.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("id"));
    }

    @Test
    public void anOpenedStoryShowsTheInterstitialAndNoneLoadsAgainWithinTheWait() throws Exception {
        appinfo.edit().putString("showfullscreen", "1").putString("fullscreen_id", "full-unit").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", "4")).setup();
        MainActivity screen = controller.get();
        Fixture.waitForLoad(screen);
        assertTrue(screen.admbInterstitial.isAdLoaded());

        ((ListView) screen.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        assertEquals(Second_activity_zoom.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(appinfo.contains("last_interstial_timing"));

        // Stopping and resuming the screen gives it the chance to load another ad; none may load,
        // because the wait since the last show has not passed.
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.admbInterstitial.isAdLoaded());
    }
}
