/*
 * Lets the parent build the whole screen first, since wv is only assigned in the parent's
 * onCreate, and then turns on pinch zoom and the built-in zoom controls for that WebView.
 */
package com.example.hindistory;

import android.os.Bundle;

/**
 * Second_activity whose story the reader can zoom.
 */
public class Second_activity_zoom extends Second_activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
    }
}
