package org.albetia.Utills;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
        assertEquals("netigenPianoTrack_v1.07\nSong\n0:42\n" + (char) 2 + (char) 3 + (char) 100 + (char) 5 + (char) 250
                + (char) 0xFFFF, content);
    }

    @Test
    public void aNameAlreadySavedGetsTheNextNumber() throws Exception {
        for (int i = 0; i < 3; i++)
            LoadTrackTest.save(context, "Song", "0:01");

        List<String> names = new ArrayList<String>();
        for (LoadTrackItem track : new TracksTools(context).LoadTracksList())
            names.add(track.name);
        names.sort(null);
        assertEquals(List.of("Song", "Song (1)", "Song (2)"), names);
    }
}
