/*
 * Tests the track file format and naming through TracksTools. One test checks the exact characters
 * a save writes. Others check that a repeated name gets a numbered suffix, that an empty file does
 * not block saving, and that record times survive a save, rename and load. The last test covers an
 * older file whose times are one character each.
 */
package org.albetia.Utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TracksToolsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void saveWritesHeaderCountRecordsAndEndMark() throws Exception {
        LoadTrackTest.save(context, "Song", "0:42");

        File[] files = new File(context.getFilesDir(), "tracks").listFiles();
        assertEquals(1, files.length);
        String content = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // The layout is: header line, name line, duration line, then one character for the record
        // count. Each record follows as its id character, then its time as a high and a low 16-bit
        // character. The file ends with the 0xFFFF mark. For example, time 100 is written as 0
        // followed by 100.
        assertEquals("netigenPianoTrack_v1.07 t2\nSong\n0:42\n" + (char) 2 + (char) 3 + (char) 0 + (char) 100 + (char) 5
                + (char) 0 + (char) 250 + (char) 0xFFFF, content);
    }

    @Test
    public void aNameAlreadySavedGetsTheNextNumber() throws Exception {
        for (int i = 0; i < 3; i++)
            LoadTrackTest.save(context, "Song", "0:01");

        List<String> names = new ArrayList<String>();
        for (LoadTrackItem track : new TracksTools(context).LoadTracksList())
            names.add(track.name);
        // Listing order follows the directory and is not fixed, so the names are sorted before
        // they are compared.
        names.sort(null);
        // The second save of "Song" becomes "Song (1)" and the third becomes "Song (2)".
        assertEquals(List.of("Song", "Song (1)", "Song (2)"), names);
    }

    @Test
    public void anEmptyFileInTheFolderDoesNotStopASave() throws Exception {
        File tracks = new File(context.getFilesDir(), "tracks");
        tracks.mkdirs();
        // An empty file with the track extension is placed in the folder first. The save must
        // still succeed, and the file must not show up as a track.
        new File(tracks, "empty.snd").createNewFile();

        LoadTrackTest.save(context, "Song", "0:01");

        assertEquals("Song", new TracksTools(context).LoadTracksList().get(0).name);
    }

    @Test
    public void timesPastAMinuteSurviveSaveRenameAndLoad() throws Exception {
        // 70000 needs both time characters: 70000 = 1 × 65536 + 4464. A one-character time could
        // not hold it.
        Vector<RecordItem> records = new Vector<RecordItem>(List.of(new RecordItem(3, 56000), new RecordItem(5, 70000)));
        TracksTools tools = new TracksTools(context);
        assertTrue(tools.SaveTrackToFile("Long", "1:10", records));
        LoadTrackItem track = tools.LoadTracksList().get(0);
        track.name = "Longer";
        tools.ChangeTrackName(track);

        // The path comes from the list entry, so this is the same file the rename rewrote.
        LoadTrack.fTrack = new File(track.path);
        assertTrue(tools.LoadTrack());
        assertEquals("Longer", tools.g_loadedTrackName);
        assertEquals(56000, tools.g_loadedTrackData.get(0).time);
        assertEquals(70000, tools.g_loadedTrackData.get(1).time);
    }

    @Test
    public void aTrackWithOneCharTimesStillRenamesAndLoads() throws Exception {
        File tracks = new File(context.getFilesDir(), "tracks");
        tracks.mkdirs();
        File file = new File(tracks, "1.snd");
        try (FileWriter old = new FileWriter(file)) {
            // Older layout: the header has no tag, there is one record (id 4), and its time is a
            // single character, 40000. After renaming, the file must still load with that time.
            old.write("netigenPianoTrack_v1.07\nOld\n0:09\n" + (char) 1 + (char) 4 + (char) 40000 + (char) 0xFFFF);
        }
        TracksTools tools = new TracksTools(context);
        LoadTrackItem track = tools.LoadTracksList().get(0);
        track.name = "Older";
        tools.ChangeTrackName(track);

        LoadTrack.fTrack = file;
        assertTrue(tools.LoadTrack());
        assertEquals("Older", tools.g_loadedTrackName);
        assertEquals(40000, tools.g_loadedTrackData.get(0).time);
    }
}
