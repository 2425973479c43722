/*
 * Tests the app-list adapter inside a RecyclerView hosted by a plain activity. The test checks the
 * name and icon in each row, then checks that a tap asks the system to view the row's link. When
 * no activity can handle the link, a toast must appear instead. Icon loading finishes off the main
 * thread, so the test polls the main looper until the first row's drawable changes.
 */
package org.albetia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.albetia.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Shows the adapter in a RecyclerView, as a splash screen does, and lays it out. */
    private RecyclerView show(String[] names, String[] icons, String[] links) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AppList_Adapter_splash1(activity, new ArrayList<String>(Arrays.asList(links)),
                new ArrayList<String>(Arrays.asList(icons)), new ArrayList<String>(Arrays.asList(names))));
        activity.setContentView(list);
        // Idling lets the RecyclerView lay out and bind its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static int shownResource(View row) {
        // Returns the resource id the icon's drawable was built from. The launcher mipmap means
        // the placeholder is still showing.
        return shadowOf(((ImageView) row.findViewById(R.id.imglogo)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowNameAndIconAndTapOpensTheLink() throws Exception {
        File icon = new File(activity.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // A real 8×8 PNG is written so that the first row's icon can decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView list = show(new String[] {"Guitar", "Drums"},
                new String[] {icon.getPath(), new File(activity.getCacheDir(), "missing.png").getPath()},
                new String[] {"market://details?id=guitar", "market://details?id=drums"});

        assertEquals(2, list.getChildCount());
        assertEquals("Guitar", ((TextView) list.getChildAt(0).findViewById(R.id.txtname)).getText().toString());
        assertEquals("Drums", ((TextView) list.getChildAt(1).findViewById(R.id.txtname)).getText().toString());
        // Polls for up to 100 × 20 ms, or 2 s, and idles each time so that finished loads reach
        // the view.
        for (int i = 0; i < 100 && shownResource(list.getChildAt(0)) == R.mipmap.ic_launcher; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals(R.mipmap.ic_launcher, shownResource(list.getChildAt(0)));
        // The second icon's file does not exist, so that row keeps the placeholder.
        assertEquals(R.mipmap.ic_launcher, shownResource(list.getChildAt(1)));

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=guitar", opened.getDataString());
    }

    @Test
    public void aToastSaysSoWhenNothingOpensTheLink() {
        // With activity checking on, starting an intent that no installed activity resolves fails.
        // This matches a device that cannot open market links, so the adapter's toast can be
        // checked.
        shadowOf(activity.getApplication()).checkActivities(true);
        RecyclerView list = show(new String[] {"Guitar"}, new String[] {""}, new String[] {"market://details?id=guitar"});

        list.getChildAt(0).performClick();

        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
