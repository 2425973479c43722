package org.albetia.Utills;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.ads.InterstitialAd;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /**
     * Moves the main looper's clock forward by the given amount and runs every task that becomes
     * due along the way.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** showing: the screen's own flag that is cleared when an ad is dismissed. */
    private static void showsOneAdFourSecondsAfterResume(ActivityController<? extends Activity> screen,
            BooleanSupplier showing) {
        // Resume is kept apart from create and start so that its clock value can be recorded as
        // the zero point for the delay.
        screen.create().start().postCreate(null);
        long resumed = SystemClock.uptimeMillis();
        screen.resume().visible();
        // Measured from the recorded resume time, so time spent inside resume() does not shift the
        // check. For example, if resume takes 5 ms, this advances only 3994 ms, landing at 3999 ms
        // after resume.
        pass(resumed + 3999 - SystemClock.uptimeMillis());
        assertTrue("no ad before 4 s", showing.getAsBoolean());
        pass(1);
        assertFalse("the ad was shown and dismissed", showing.getAsBoolean());

        screen.pause().resume();
        // The screen's ad is reached by reflection through its field name, so renaming that field
        // breaks this line.
        InterstitialAd ad = ReflectionHelpers.getField(screen.get(), "interstitialAdFB");
        pass(4000);
        // show() sets loaded back to false, so a true result after another 4000 ms means the new
        // ad was loaded and not shown a second time.
        assertTrue("a new ad loads on resume but is not shown", ad.isAdLoaded());
    }

    @Test
    public void bothScreensShowOneAdFourSecondsAfterResume() {
        ActivityController<Options> options = Robolectric.buildActivity(Options.class);
        showsOneAdFourSecondsAfterResume(options, () -> options.get().fb_set_show);
        ActivityController<LoadTrack> tracks = Robolectric.buildActivity(LoadTrack.class);
        showsOneAdFourSecondsAfterResume(tracks, () -> tracks.get().fb_load_show);
    }
}
