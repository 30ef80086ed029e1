package com.tornevik.musicapopular.listeners;

import android.view.View;

import com.tornevik.musicapopular.activities.MainActivity;

/** stopTrigger: stops the station; the STOPPED status then hides the bar. */
public class MainStopClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public MainStopClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playerController.stop();
    }
}
