/*
 * Launches MainActivity under Robolectric with a launcher intent, then drives it the way a user
 * would. Each press clicks a view by id and drains the main looper, so posted work finishes before
 * the next key. The read helpers return a key view, a display's text, or the HTML last loaded into
 * the WebView beside a display.
 */
package app.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pl.weldevo.calculator.MainActivity;

/** Starts the app as the launcher does and types on its keys. */
public class Keys {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public Keys() {
        // The component pairs the app's package with MainActivity's class name, as a launcher
        // start does.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("pl.weldevo.calculator.unicorn", MainActivity.class.getName());
        // setup() takes the activity through create, start and resume and makes its window
        // visible.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        // Drains work posted during start-up, such as the pager fragment's commit, before any key
        // is pressed.
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Keys press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
        // Returns this so that presses can be chained with a read.
        return this;
    }

    public View key(int id) {
        return activity.findViewById(id);
    }

    public String text(int displayId) {
        return ((TextView) activity.findViewById(displayId)).getText().toString();
    }

    /** The page that the display's WebView loaded last. */
    public String page(int displayId) {
        // The WebView is looked up inside the display's parent, so a display id is enough to reach
        // the formula page on either calculator page.
        WebView webView = ((View) activity.findViewById(displayId).getParent()).findViewById(R.id.webview);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }
}
