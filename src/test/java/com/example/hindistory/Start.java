/*
 * Walks the app by hand under Robolectric. start() opens the manifest's launcher activity, then
 * takes each entry of the taps property in turn. For each entry it either taps the matching view
 * or finishes the front activity, then prints the screen that results. screens is a stack of
 * activity controllers: open pushes, a finished activity pops, and show and tap work on its top.
 * shownToast keeps one toast from being printed twice.
 */
package com.example.hindistory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start, not a test (the test run leaves it out): starts the manifest's launcher
 * activity under Robolectric against the story server and prints what the screen shows. With
 * -Dtaps="text;text;back" it then taps, in turn, the row or button showing each text, or goes
 * back, and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Controllers of the open activities, oldest first; the last is the screen in front and the
     * only one left resumed.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * The toast already printed, compared by identity, so a toast that is still the latest after
     * later taps is not printed again.
     */
    private Toast shownToast;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // With taps unset, the split yields one empty entry, which is skipped, so only the first
        // screen is printed; empty entries between semicolons are skipped too.
        for (String tap : System.getProperty("taps", "").split(";")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("\n> " + (tap.equals("back") ? "back" : "tap \"" + tap + "\""));
            Activity current = screens.get(screens.size() - 1).get();
            // The || stops tap from running for "back"; a text that no visible view shows is
            // treated as back, so either way the front activity is finished.
            if (tap.equals("back") || !tap(current.getWindow().getDecorView(), tap)) {
                if (!tap.equals("back")) {
                    System.out.println("nothing shows \"" + tap + "\": back");
                }
                current.finish();
            }
            // Runs with the activity that was in front, even when it is finishing, before the
            // outcome of the step is read.
            Fixture.waitForLoad(current);
            // Robolectric hands each started intent out once. A started activity takes precedence
            // over finishing: if a tap did both, the new screen is pushed and the finishing one
            // stays on the stack, only stopped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                screens.get(screens.size() - 1).pause().stop();
                open(next);
            } else if (current.isFinishing()) {
                // Follows Android's back order: the finished activity is paused, stopped and
                // destroyed, then the one below is restarted and resumed.
                screens.remove(screens.size() - 1).pause().stop().destroy();
                // Finishing the last activity ends the walk, even with taps left.
                if (screens.isEmpty()) {
                    System.out.println("(the app has closed)");
                    return;
                }
                screens.get(screens.size() - 1).restart().resume();
                show();
            } else {
                show();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // The intent must name an explicit component; the activity class is loaded by that name.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible before anything is
        // printed.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        Fixture.waitForLoad(controller.get());
        show();
    }

    private void show() {
        Activity activity = screens.get(screens.size() - 1).get();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        // The latest dialog is kept across screens, so isShowing stops one dismissed earlier from
        // being printed again.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage() + " [OK]");
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // ListView is tested before ViewGroup because its children are only the laid-out rows;
        // asking the adapter for every position prints all rows, each with a "- " prefix per level
        // of nesting.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list), indent + "- ");
            }
        } else if (view instanceof WebView) {
            // Prints the HTML given to the latest loadDataWithBaseURL call, as the shadow recorded
            // it.
            System.out.println(indent + "web page: " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view instanceof Button) {
            // Button comes before TextView, which it extends, so buttons are bracketed and marked
            // greyed when alpha is below 1.
            System.out.println(indent + "[" + ((Button) view).getText() + "]" + (view.getAlpha() < 1 ? " (greyed)" : ""));
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view.getClass().getSimpleName().equals("AdView")) {
            // Matched by simple class name, so any view class called AdView prints as this marker.
            System.out.println(indent + "(banner ad)");
        }
    }

    /** Taps the button or list row showing the text; false when none shows it. */
    private static boolean tap(View view, String text) {
        // A hidden view and everything inside it can't be tapped.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                // A list row matches when its text starts with the wanted text, so a prefix such
                // as "Load more" is enough.
                if (row instanceof TextView && ((TextView) row).getText().toString().startsWith(text)) {
                    // A Button row is clicked itself; other rows go through performItemClick,
                    // which passes the position as the id as well, so the list's item listener
                    // gets them.
                    if (row instanceof Button) {
                        row.performClick();
                    } else {
                        list.performItemClick(row, i, i);
                    }
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            // The first match in child order wins; later ones are not tapped.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        } else if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            // Outside lists, a Button needs its whole text to match, and a plain TextView never
            // counts.
            view.performClick();
            return true;
        }
        return false;
    }
}
