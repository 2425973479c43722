/*
 * Runs one screen in a simulated Android runtime and prints what a user would see on it, instead
 * of asserting anything. The "screen" system property chooses one of three paths: the options
 * list, the saved-tracks list, or the app list shown in a RecyclerView. For LoadTrack, tracks are
 * saved to storage first, so the screen has files to list. Each path starts the screen, drains the
 * main looper, and then reads the resulting views.
 */
package org.albetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.albetia.Utills.LoadTrack;
import org.albetia.Utills.Options;
import org.albetia.Utills.RecordItem;
import org.albetia.Utills.TracksTools;
import org.albetia.adapter.AppList_Adapter_splash1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: does the host's and the caller's part and prints what the user sees.
 * mvn -q test -Dtest=Start -Dscreen=Options | LoadTrack (-Dtracks=Song,Waltz) | AppList
 * (-Dnames=A,B -Dicons=a.png,b.png -Dlinks=market://details?id=a,market://details?id=b)
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Splits a comma-separated system property into a mutable list. An unset or empty property
     * gives a one-element list holding the empty string, not an empty list.
     */
    private static ArrayList<String> list(String property) {
        return new ArrayList<String>(Arrays.asList(System.getProperty(property, "").split(",")));
    }

    /**
     * Runs every task already due on the main looper without moving the simulated clock, so posted
     * list updates reach the views before they are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getChildCount counts the row views the ListView has laid out, not the adapter's items, so
     * rows beyond the simulated screen are neither counted nor printed.
     */
    private static void printRows(Activity screen, int primary, int secondary) {
        ListView rows = screen.findViewById(R.id.listview_list);
        System.out.println(screen.getClass().getSimpleName() + ": " + rows.getChildCount() + " rows");
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(primary)).getText());
            System.out.println("    " + ((TextView) row.findViewById(secondary)).getText());
        }
    }

    /**
     * Any "screen" value other than the three handled names prints nothing.
     */
    @Test
    public void run() throws Exception {
        String screen = System.getProperty("screen", "Options");
        if (screen.equals("Options")) {
            Options options = Robolectric.buildActivity(Options.class).setup().get();
            idle();
            printRows(options, R.id.options_item_primary, R.id.options_item_secondary);
        } else if (screen.equals("LoadTrack")) {
            TracksTools tools = new TracksTools(RuntimeEnvironment.getApplication());
            // Each track gets three records: ids 40, 41 and 42 at times 0, 1000 and 2000.
            for (String name : list("tracks")) {
                Vector<RecordItem> records = new Vector<RecordItem>();
                for (int i = 0; i < 3; i++)
                    records.add(new RecordItem(40 + i, 1000 * i));
                tools.SaveTrackToFile(name, "0:03", records);
                Thread.sleep(2); // files are named by the millisecond
            }
            // The tracks are saved before the activity is built, so its first listing already sees
            // them.
            LoadTrack tracks = Robolectric.buildActivity(LoadTrack.class).setup().get();
            idle();
            printRows(tracks, R.id.loadtrack_item_primary, R.id.loadtrack_item_secondary);
        } else if (screen.equals("AppList")) {
            // A bare Activity hosts the adapter's RecyclerView, because the adapter needs only a
            // context and a parent.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            RecyclerView apps = new RecyclerView(host);
            apps.setLayoutManager(new LinearLayoutManager(host));
            apps.setAdapter(new AppList_Adapter_splash1(host, list("links"), list("icons"), list("names")));
            host.setContentView(apps);
            idle();
            // The looper is idled both before and after the wait: the first run starts the icon
            // loads, and the second delivers their finished results to the views.
            Thread.sleep(500); // Glide decodes on its own threads
            idle();
            System.out.println("AppList: " + apps.getChildCount() + " rows");
            for (int i = 0; i < apps.getChildCount(); i++) {
                View row = apps.getChildAt(i);
                ImageView icon = row.findViewById(R.id.imglogo);
                // A row whose drawable still comes from the launcher mipmap is reported as showing
                // the placeholder; any other drawable counts as a loaded icon.
                boolean loaded = shadowOf(icon.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher;
                System.out.println("  " + ((TextView) row.findViewById(R.id.txtname)).getText()
                        + (loaded ? "  [icon loaded]" : "  [placeholder icon]"));
            }
            apps.getChildAt(0).performClick();
            // The simulated activity records the intent instead of launching it, so the printed
            // action and data are what the tap asked to open.
            Intent opened = shadowOf(host).getNextStartedActivity();
            System.out.println("tap on the first row: " + opened.getAction() + " " + opened.getDataString());
        }
    }
}
