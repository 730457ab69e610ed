package com.dorrira.deblock;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's main screen. isBack tells InDex3Activity to open CommonWebActivity instead of this
 * screen; InDex2Activity sets it and CommonWebActivity clears it when it leaves.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so one value is shared by every screen in the process.
     */
    static boolean isBack = false;
}
