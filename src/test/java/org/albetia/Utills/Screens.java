/*
 * Test helpers shared by the screen tests. start builds an activity through its whole start-up and
 * drains the main looper; list, row and text read the shared list view; tapRow, pick and press act
 * on rows and on the newest dialog; restarted follows a screen that relaunched itself. Every
 * action that can post work ends by idling the main looper, so callers can read views straight
 * away.
 */
package org.albetia.Utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.albetia.R;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives a screen the way a user does: taps a row, picks in a dialog, follows the restart. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the activity through create, start, resume and becoming visible before the
        // looper is drained.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView list(Activity activity) {
        // Both screens use the same list view id, so every helper works for either one.
        return activity.findViewById(R.id.listview_list);
    }

    static View row(Activity activity, int position) {
        // Positions are indexes into the rows currently laid out. They match adapter positions
        // only while the list shows its first item at the top.
        return list(activity).getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tapRow(Activity activity, int position) {
        ListView list = list(activity);
        // This calls the list's item-click listener directly, with the same view, position and id
        // that a real tap would deliver.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    static AlertDialog dialog() {
        // This is the newest dialog shown anywhere in the test, so a helper acts on whichever
        // dialog opened last.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void pick(int item) {
        // The dialog's item handler runs first. Idling afterwards lets any work it posts, such as
        // a restart, finish.
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    static void press(int button) {
        // The button must belong to the newest dialog, and that dialog must be showing for
        // getButton to find it.
        dialog().getButton(button).performClick();
        idle();
    }

    /** The closing screen must have started itself anew; returns the new instance. */
    static <T extends Activity> T restarted(T activity) {
        // The next started intent must target the same activity class, and the old instance must
        // be finishing. The new instance is then built from that same intent, so any extras carry
        // over.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getClass().getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) activity.getClass();
        T fresh = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return fresh;
    }
}
