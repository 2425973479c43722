/*
 * Shows the saved tracks as a list and hands the picked one back through two static fields.
 * onCreate goes fullscreen and builds the list: TracksTools supplies a Vector of items, which is
 * copied into an array for LoadTrackArray. A row tap stores the chosen File in fTrack, raises
 * bFileLoading and finishes the screen. Each resume creates and starts loading a new interstitial
 * ad and schedules a show 4000 ms later. Pausing cancels that pending show.
 */
package org.albetia.Utills;

import android.app.Activity;
import android.content.Context;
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

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.albetia.R;

public class LoadTrack extends Activity implements AdapterView.OnItemClickListener {
    //VARIABLES
    private static final String PREFERENCES_NAME = "myPreferences";
    /**
     * Set true when a row is tapped. Together with fTrack it carries the selection out after
     * finish, because no result intent is set. This class never clears it.
     */
    public static boolean bFileLoading = false;
    /**
     * Stays null until a row is tapped; after that it keeps the last chosen file.
     */
    public static File fTrack = null;
    //ACTIVITY OBJECTS
    private Vector<LoadTrackItem> m_Tracks;
    private Context m_Context = null;
    private ImageView ic1, ic2, ic3, ic4, ic5, ic6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_Context = this;
        SetListView();
    }

    ImageView back1,imageBaner;
    private void SetListView() {
        setContentView(R.layout.listview_main);

        back1 = findViewById(R.id.back1);
        back1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                LoadTrack.this.onBackPressed();
            }

        });

        // The order of this list defines the row positions that onItemClick later indexes.
        m_Tracks = new TracksTools(m_Context).LoadTracksList();

        // The copy follows iterator order, so adapter position n and m_Tracks.elementAt(n) are the
        // same item.
        LoadTrackItem[] tracks = new LoadTrackItem[m_Tracks.size()];
        int i = 0;
        Iterator<LoadTrackItem> it = m_Tracks.iterator();
        while (it.hasNext()) {
            tracks[i] = it.next();
            i++;
        }

        LoadTrackArray adapter = new LoadTrackArray(m_Context, tracks);
        ListView listView = findViewById(R.id.listview_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both statics are written before finish, so they are already set once this screen is
        // gone.
        LoadTrack.bFileLoading = true;
        // position is valid in m_Tracks because the adapter array was filled
        // in the same order.
        LoadTrack.fTrack = new File(m_Tracks.elementAt(position).path);
        ((Activity)m_Context).finish();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();

    }

    private InterstitialAd interstitialAdFB;
    /**
     * Starts true and turns false after the first dismissal. onResume never resets it, so later
     * scheduled shows in this instance do nothing.
     */
    boolean fb_load_show=true;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            if (fb_load_show==true){
                showFBInterstitial();
            }
        }
    };

    /**
     * Replaces interstitialAdFB with a new ad built from the fb_interstitial string resource and
     * starts loading it. Of all the listener callbacks, only dismissal has any effect.
     */
    private void loadFBInterstitialAd() {

        interstitialAdFB = new InterstitialAd(LoadTrack.this, getResources().getString(R.string.fb_interstitial));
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
                fb_load_show=false;
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
            }
        });
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // There is no waiting. If the ad has not loaded or failed to load, the timed call simply
        // does nothing.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // A new ad object is created on every resume. The runnable fires 4000 ms later, unless the
        // screen pauses first, and shows the ad only if it has loaded by then.
        loadFBInterstitialAd();
        handler.postDelayed(runnable,4000);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Cancels the pending 4000 ms show, so it cannot fire while this screen is paused.
        handler.removeCallbacks(runnable);
    }


}
