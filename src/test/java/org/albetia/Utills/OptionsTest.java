/*
 * Tests the Options screen through its four rows: language, keys count, subtitles and full
 * keyboard. Each pick in a row's dialog writes a static field on Options, sets
 * bConfigurationChanged, and makes the screen restart itself. The test follows that restart with
 * Screens.restarted and reads the row's new value from the fresh instance.
 */
package org.albetia.Utills;

import static org.albetia.Utills.Screens.dialog;
import static org.albetia.Utills.Screens.pick;
import static org.albetia.Utills.Screens.restarted;
import static org.albetia.Utills.Screens.row;
import static org.albetia.Utills.Screens.start;
import static org.albetia.Utills.Screens.tapRow;
import static org.albetia.Utills.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.albetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Before
    public void resetSettings() {
        // The settings are static and are changed by the tests, so they are set back to known
        // values, with 11 keys and both switches off. The English default locale keeps the row
        // labels in English.
        Options.nOptionsKeysCount = 11;
        Options.bOptionsSubtitles = false;
        Options.bShowFullKeyboard = false;
        Options.bConfigurationChanged = false;
        Locale.setDefault(Locale.ENGLISH);
    }

    private static String[] rowTexts(Options screen, int position) {
        return new String[] {text(row(screen, position), R.id.options_item_primary),
                text(row(screen, position), R.id.options_item_secondary)};
    }

    @Test
    public void opensFullScreenWithFourRowsAndBackCloses() {
        Options screen = start(Options.class);

        // The window must carry the full-screen flag.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(4, Screens.list(screen).getChildCount());
        assertArrayEquals(new String[] {"Language", "English"}, rowTexts(screen, 0));
        assertArrayEquals(new String[] {"Keys count", "Keys: 11"}, rowTexts(screen, 1));
        assertArrayEquals(new String[] {"Subtitles", "Disabled"}, rowTexts(screen, 2));
        assertArrayEquals(new String[] {"Full keyboard", "Disabled"}, rowTexts(screen, 3));

        screen.findViewById(R.id.back1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void languagePickSetsLocaleAndRestartsInIt() {
        Options screen = start(Options.class);
        tapRow(screen, 0);
        // The order of the language items fixes which locale each index selects.
        assertArrayEquals(new CharSequence[] {"English", "Polish", "Japanese", "Korean", "Chinese"},
                shadowOf(dialog()).getItems());

        pick(1);

        assertEquals(new Locale("pl"), Locale.getDefault());
        assertEquals(new Locale("pl"), screen.getResources().getConfiguration().locale);
        assertTrue(Options.bConfigurationChanged);
        // The restarted screen names the language in that language itself, so Polish shows as
        // "polski".
        assertEquals("polski", rowTexts(restarted(screen), 0)[1]);
    }

    @Test
    public void languageListMapsEachItemToItsLocale() {
        // Item i must select languages[i]. A fresh screen is started for each pick, because each
        // pick restarts the screen.
        String[] languages = {"en", "pl", "ja", "ko", "zh"};
        for (int i = 0; i < languages.length; i++) {
            Options screen = start(Options.class);
            tapRow(screen, 0);
            pick(i);
            assertEquals(languages[i], Locale.getDefault().getLanguage());
        }
    }

    @Test
    public void keysCountPickIsItsIndexPlusEight() {
        Options screen = start(Options.class);
        tapRow(screen, 1);
        CharSequence[] items = shadowOf(dialog()).getItems();
        // There are 14 items, labelled 8 through 21. For example, item 0 is "8" and item 13 is
        // "21".
        assertEquals(14, items.length);
        for (int i = 0; i < items.length; i++)
            assertEquals(String.valueOf(i + 8), items[i].toString());

        // Item 5 gives 5 + 8 = 13 keys.
        pick(5);

        assertEquals(13, Options.nOptionsKeysCount);
        assertTrue(Options.bConfigurationChanged);
        assertEquals("Keys: 13", rowTexts(restarted(screen), 1)[1]);
    }

    /** Row's dialog: item 0 enables the setting, item 1 disables it; each pick restarts the screen. */
    private static void enablesThenDisables(int row, BooleanSupplier setting) {
        // The first restart is followed, so the second pick is made on the new screen, where the
        // row must already read "Enabled".
        Options screen = start(Options.class);
        tapRow(screen, row);
        pick(0);
        assertTrue(setting.getAsBoolean());
        assertTrue(Options.bConfigurationChanged);
        screen = restarted(screen);
        assertEquals("Enabled", rowTexts(screen, row)[1]);

        tapRow(screen, row);
        pick(1);
        assertFalse(setting.getAsBoolean());
        assertEquals("Disabled", rowTexts(restarted(screen), row)[1]);
    }

    @Test
    public void subtitlesEnableThenDisable() {
        // Row 2 is subtitles.
        enablesThenDisables(2, () -> Options.bOptionsSubtitles);
    }

    @Test
    public void fullKeyboardEnableThenDisable() {
        // Row 3 is the full keyboard.
        enablesThenDisables(3, () -> Options.bShowFullKeyboard);
    }
}
