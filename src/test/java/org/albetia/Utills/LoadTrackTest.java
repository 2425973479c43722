/*
 * Tests the saved-tracks screen end to end: listing, picking, renaming and deleting. Files are
 * written through TracksTools.SaveTrackToFile into the app's "tracks" folder, the screen is
 * started over them, and the outcome is read back both from the views and by reloading the file
 * through TracksTools.LoadTrack. The static LoadTrack.fTrack and bFileLoading fields are how a
 * pick is handed to the loader, so they are reset before each test.
 */
package org.albetia.Utills;

import static org.albetia.Utills.Screens.dialog;
import static org.albetia.Utills.Screens.list;
import static org.albetia.Utills.Screens.press;
import static org.albetia.Utills.Screens.restarted;
import static org.albetia.Utills.Screens.row;
import static org.albetia.Utills.Screens.start;
import static org.albetia.Utills.Screens.tapRow;
import static org.albetia.Utills.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

import org.albetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadTrackTest {
    private Context context;
    private File tracks;

    @Before
    public void resetPick() {
        // These two are static, so a pick left by one test would otherwise carry into the next.
        LoadTrack.bFileLoading = false;
        LoadTrack.fTrack = null;
        context = RuntimeEnvironment.getApplication();
        // This is the folder where saves land and where the screen lists from.
        tracks = new File(context.getFilesDir(), "tracks");
    }

    /** Saves one track as the piano does, with two records: (3, 100) and (5, 250). */
    static void save(Context context, String name, String duration) throws InterruptedException {
        Vector<RecordItem> records = new Vector<RecordItem>(Arrays.asList(new RecordItem(3, 100), new RecordItem(5, 250)));
        // The file name comes from the current millisecond, so two saves in the same millisecond
        // would collide.
        assertTrue(new TracksTools(context).SaveTrackToFile(name, duration, records));
        Thread.sleep(2); // files are named by the millisecond
    }

    /** Loads the file as the piano does after a pick, through LoadTrack.fTrack. */
    private TracksTools load(File file) {
        // LoadTrack() takes no argument and reads the file from this static field, so the field
        // must be set first.
        LoadTrack.fTrack = file;
        TracksTools tools = new TracksTools(context);
        assertTrue(tools.LoadTrack());
        return tools;
    }

    /**
     * Fails unless the folder holds exactly one file. The rename tests rely on this to show that
     * the file was rewritten rather than added to.
     */
    private static File only(File dir) {
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    private static void assertLit(ImageView bar, int lit, int off) {
        assertEquals(lit, shadowOf(bar.getDrawable()).getCreatedFromResId());
        // The bar must show its "on" drawable right after the tap, and switch back to "off" only
        // once the fade time has passed on the looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Const.PLAYER_KEYSFADINGTIME));
        assertEquals(off, shadowOf(bar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listsTaggedTracksWithTheirDurationOnly() throws Exception {
        save(context, "Song", "0:05");
        // This file has no track header, so the list must skip it and show one row, not two.
        try (FileWriter notATrack = new FileWriter(new File(tracks, "notes.txt"))) {
            notATrack.write("shopping list\nmilk\n");
        }

        LoadTrack screen = start(LoadTrack.class);

        assertEquals(1, list(screen).getChildCount());
        assertEquals("Song", text(row(screen, 0), R.id.loadtrack_item_primary));
        assertEquals("Duration: 0:05", text(row(screen, 0), R.id.loadtrack_item_secondary));
    }

    @Test
    public void pickHandsTheFileToTracksTools() throws Exception {
        save(context, "Waltz", "1:30");
        File file = only(tracks);
        LoadTrack screen = start(LoadTrack.class);

        tapRow(screen, 0);

        // A pick sets the loading flag, stores the chosen file in fTrack, and closes the screen.
        // The loader then reads name, duration and both records from that file.
        assertTrue(LoadTrack.bFileLoading);
        assertEquals(file.getAbsolutePath(), LoadTrack.fTrack.getAbsolutePath());
        assertTrue(screen.isFinishing());
        TracksTools tools = new TracksTools(context);
        assertTrue(tools.LoadTrack());
        assertEquals("Waltz", tools.g_loadedTrackName);
        assertEquals("1:30", tools.g_loadedTrackDuration);
        assertEquals(2, tools.g_loadedTrackData.size());
        assertEquals(5, tools.g_loadedTrackData.get(1).id);
        assertEquals(250, tools.g_loadedTrackData.get(1).time);
    }

    @Test
    public void renameCancelKeepsTheFileAndOkRewritesItsName() throws Exception {
        save(context, "Song", "0:42");
        File file = only(tracks);
        // The saved bytes are kept so that cancelling can be shown to leave the file byte-for-byte
        // unchanged.
        byte[] saved = Files.readAllBytes(file.toPath());
        LoadTrack screen = start(LoadTrack.class);
        ImageView change = row(screen, 0).findViewById(R.id.loadtrack_item_changebar);

        change.performClick();
        assertLit(change, R.drawable.loadtracks_changeon, R.drawable.loadtracks_changeoff);
        ((EditText) shadowOf(dialog()).getView()).setText("Nocturne");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Arrays.equals(saved, Files.readAllBytes(file.toPath())));
        // Cancel neither rewrites the file nor restarts the screen. By contrast, OK restarts it,
        // which restarted() checks below.
        assertNull(shadowOf(screen).getNextStartedActivity());

        change.performClick();
        EditText name = (EditText) shadowOf(dialog()).getView();
        // The rename dialog opens filled with the track's current name.
        assertEquals("Song", name.getText().toString());
        name.setText("Nocturne");
        press(AlertDialog.BUTTON_POSITIVE);

        // Still exactly one file, so the name was rewritten in place. Duration and both records,
        // (3, 100) and (5, 250), survive the rewrite.
        TracksTools renamed = load(only(tracks));
        assertEquals("Nocturne", renamed.g_loadedTrackName);
        assertEquals("0:42", renamed.g_loadedTrackDuration);
        assertEquals(2, renamed.g_loadedTrackData.size());
        assertEquals(3, renamed.g_loadedTrackData.get(0).id);
        assertEquals(100, renamed.g_loadedTrackData.get(0).time);
        assertEquals(250, renamed.g_loadedTrackData.get(1).time);
        assertEquals("Nocturne", text(row(restarted(screen), 0), R.id.loadtrack_item_primary));
    }

    @Test
    public void deleteCancelKeepsTheFileAndOkRemovesIt() throws Exception {
        save(context, "Song", "0:42");
        File file = only(tracks);
        LoadTrack screen = start(LoadTrack.class);
        ImageView remove = row(screen, 0).findViewById(R.id.loadtrack_item_removebar);

        remove.performClick();
        // The remove bar lights and fades the same way the rename bar does.
        assertLit(remove, R.drawable.loadtracks_removeon, R.drawable.loadtracks_removeoff);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertNull(shadowOf(screen).getNextStartedActivity());

        remove.performClick();
        press(AlertDialog.BUTTON_POSITIVE);

        assertFalse(file.exists());
        // After OK the file is gone, and the restarted screen lists no rows.
        assertEquals(0, list(restarted(screen)).getChildCount());
    }

    @Test
    public void backImageClosesTheScreen() {
        LoadTrack screen = start(LoadTrack.class);
        screen.findViewById(R.id.back1).performClick();
        assertTrue(screen.isFinishing());
    }
}
