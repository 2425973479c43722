/*
 * Settings screen whose choices live in public static fields that outlive the activity.
 * SetListView builds four rows from the current static values: language, keys count, subtitles and
 * full keyboard. A row tap opens a list dialog for that setting. The dialog's listener writes the
 * matching static, raises bConfigurationChanged and restarts the screen, so the rows are rebuilt
 * with the new values. Resuming loads an interstitial ad and shows it 4000 ms later if it has
 * loaded; pausing cancels that show.
 */
package org.albetia.Utills;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Locale;

import org.albetia.R;

public class Options extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Shown in row 1. KeysCountListener sets it to a value from 8 to 21.
     */
    public static int nOptionsKeysCount = 11;
    public static boolean bOptionsSubtitles = false;
    public static boolean bShowFullKeyboard = false;
    /**
     * Set true after each applied choice. This class never sets it back to false.
     */
    public static boolean bConfigurationChanged = false;

    private Context m_Context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        m_Context = this;

        SetListView();
    }

    ImageView back1;

    private void SetListView() {
        setContentView(R.layout.listview_main);

        back1 = findViewById(R.id.back1);
        back1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Options.this.onBackPressed();
            }

        });

        // The language row reads the default locale. LanguageListener changes that locale before
        // restarting, so the row reflects the new choice.
        String language = Locale.getDefault().getDisplayLanguage();
        String keyscount = getString(R.string.options_keyscount_text) + " " + nOptionsKeysCount;
        String subtitles = (bOptionsSubtitles == true) ? getString(R.string.enabled) : getString(R.string.disabled);
        String fullkey = (bShowFullKeyboard == true) ? getString(R.string.enabled) : getString(R.string.disabled);

        // The row order here must match the switch in onItemClick: 0 language, 1 keys count, 2
        // subtitles, 3 full keyboard.
        OptionsItem[] items = new OptionsItem[4];
        items[0] = new OptionsItem(getString(R.string.options_lang), language);
        items[1] = new OptionsItem(getString(R.string.options_keyscount), keyscount);
        items[2] = new OptionsItem(getString(R.string.options_subtitles), subtitles);
        items[3] = new OptionsItem(getString(R.string.options_fullkey), fullkey);

        OptionsArray adapter = new OptionsArray(this, items);

        ListView listView = findViewById(R.id.listview_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null view is ignored, and positions above 3 match no case, so nothing happens.
        if (view != null)
            switch (position) {
                case 0:
                    SetLanguage();
                    break;
                case 1:
                    SetKeysCount();
                    break;
                case 2:
                    SetSubtitles();
                    break;
                case 3:
                    SetFullKeyboard();
                    break;
            }
    }

    private void SetLanguage() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(getString(R.string.options_lang));

        // Dialog indexes 0 to 4 map to en, pl, ja, ko and zh in LanguageListener, so both orders
        // must stay aligned.
        String[] items = new String[5];
        items[0] = getString(R.string.options_lang_english);
        items[1] = getString(R.string.options_lang_polish);
        items[2] = getString(R.string.options_lang_japanese);
        items[3] = getString(R.string.options_lang_korean);
        items[4] = getString(R.string.options_lang_chinese);

        dlg.setItems(items, new LanguageListener());

        dlg.create().show();
    }

    private void SetKeysCount() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(getString(R.string.options_alertkeys_title));

        // Each entry equals its index plus 8, giving 8 at index 0 and 21 at index 13.
        // KeysCountListener depends on this contiguous run.
        String[] items = new String[14];
        items[0] = "8";
        items[1] = "9";
        items[2] = "10";
        items[3] = "11";
        items[4] = "12";
        items[5] = "13";
        items[6] = "14";
        items[7] = "15";
        items[8] = "16";
        items[9] = "17";
        items[10] = "18";
        items[11] = "19";
        items[12] = "20";
        items[13] = "21";

        dlg.setItems(items, new KeysCountListener());

        dlg.create().show();
    }

    private void SetSubtitles() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(getString(R.string.options_subtitles));

        // Index 0 enables and index 1 disables, matching the cases in SubtitlesListener.
        String[] items = new String[2];
        items[0] = getString(R.string.enabled);
        items[1] = getString(R.string.disabled);

        dlg.setItems(items, new SubtitlesListener());

        dlg.create().show();
    }

    private void SetFullKeyboard() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(getString(R.string.options_fullkey));

        // Index 0 enables and index 1 disables, matching the cases in FullKeyboardListener.
        String[] items = new String[2];
        items[0] = getString(R.string.enabled);
        items[1] = getString(R.string.disabled);

        dlg.setItems(items, new FullKeyboardListener());

        dlg.create().show();
    }

    @SuppressLint("WrongConstant")
    private void RestartActivity() {
        Intent intent = new Intent(m_Context, Options.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        m_Context.startActivity(intent);
        ((Activity) m_Context).overridePendingTransition(0, 0);
        ((Activity) m_Context).finish();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();

    }

    private InterstitialAd interstitialAdFB;
    /**
     * Starts true and turns false after the first dismissal. It is not reset on resume, so later
     * timed shows in this instance do nothing.
     */
    boolean fb_set_show=true;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            if (fb_set_show==true){
                showFBInterstitial();
            }
        }
    };

    private void loadFBInterstitialAd() {

        // A new ad object replaces the previous one on each call. Only the dismissal callback has
        // any effect.
        interstitialAdFB = new InterstitialAd(Options.this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After a dismissal, further shows are turned off, a fresh load starts and any
                // pending timed show is cancelled.
                fb_set_show=false;
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
            }
        });
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // There is no waiting; if the ad is not loaded yet, the timed call does nothing.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // A new ad is created on every resume. It is shown 4000 ms later, unless the screen pauses
        // first, and only if it has loaded by then.
        loadFBInterstitialAd();
        handler.postDelayed(runnable,4000);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Cancels the pending show so it cannot fire while the screen is paused.
        handler.removeCallbacks(runnable);
    }

    /**
     * Turns the dialog index into a locale, applies it and restarts the screen.
     */
    class LanguageListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A fresh Configuration is used, so only its locale field is filled in before it is
            // handed to the resources.
            Configuration config = new Configuration();
            Locale locale = null;
            switch (which) {
                case 0:
                    locale = new Locale("en");
                    break;
                case 1:
                    locale = new Locale("pl");
                    break;
                case 2:
                    locale = new Locale("ja");
                    break;
                case 3:
                    locale = new Locale("ko");
                    break;
                case 4:
                    locale = new Locale("zh");
                    break;
                default:
                    // An index outside 0 to 4 returns before any change, so bConfigurationChanged
                    // stays as it was.
                    return;
            }

            // This also sets the JVM default, so Locale.getDefault() in the rebuilt list returns
            // the chosen locale.
            Locale.setDefault(locale);
            config.locale = locale;
            // Updating the resources before the restart makes the new screen load its strings in
            // the chosen language.
            m_Context.getResources().updateConfiguration(config, null);
            bConfigurationChanged = true;

            RestartActivity();
        }
    }

    class KeysCountListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Converts the dialog index to a key count. For example, index 3, labelled "11", gives
            // 3 + 8 = 11.
            nOptionsKeysCount = (which + 8);
            bConfigurationChanged = true;
            RestartActivity();
        }
    }

    class SubtitlesListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    bOptionsSubtitles = true;
                    break;
                case 1:
                    bOptionsSubtitles = false;
                    break;
                default:
                    // Any index other than 0 or 1 returns without raising the flag or restarting.
                    return;
            }

            bConfigurationChanged = true;
            RestartActivity();
        }
    }

    class FullKeyboardListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    bShowFullKeyboard = true;
                    break;
                case 1:
                    bShowFullKeyboard = false;
                    break;
                // Any index other than 0 or 1 returns without raising the flag or restarting.
                default:
                    return;
            }
            bConfigurationChanged = true;
            RestartActivity();
        }
    }

}
