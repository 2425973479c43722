/*
 * Shared constants. As interface fields they are implicitly public static final. They cover key
 * counts, delays, state codes, scaled-button image states and menu ids.
 */
package org.albetia.Utills;

public interface Const {
    boolean GOOGLE = true;

    int PIANOWHITEKEYSCOUNT = 52;
    int PIANOBLACKKEYSCOUNT = 36;
    /**
     * Used as a postDelayed delay, in milliseconds, before a flashed icon in a track row reverts.
     */
    int PLAYER_KEYSFADINGTIME = 80;

    int IDLE = 0;
    int RECORDER_BLINKINGTIME = 250;
    int RECORDING = 1;
    int PLAYING = 2;

    int SCALED_BUTTON_OFF = 0;
    int SCALED_BUTTON_ON = 1;
    int SCALED_SMALLBUTTON_OFF = 2;
    int SCALED_SMALLBUTTON_ON = 3;
    int SCALED_BUTTON_WRONG = 4;
    int SCALED_SMALLBUTTON_WRONG = 5;

    int MENU_SETTINGS = 1;
    int MENU_OUR_APPLICTIONS = 2;
    int MENU_ABOUT = 3;
    int MENU_EXIT = 4;

    String TAG = "wrobel";
}
