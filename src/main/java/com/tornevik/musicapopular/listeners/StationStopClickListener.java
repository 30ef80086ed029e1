package com.tornevik.musicapopular.listeners;

import android.view.View;

import com.tornevik.musicapopular.activities.StationsActivity;

/** stopTrigger: stops the station; the STOPPED status then hides the bar. */
public class StationStopClickListener implements View.OnClickListener {
    private final StationsActivity activity;

    public StationStopClickListener(StationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playerController.stop();
    }
}
