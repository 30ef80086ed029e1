package com.tornevik.musicapopular.listeners;

import android.view.View;

import com.tornevik.musicapopular.activities.StationsActivity;

/** playTrigger: pauses a playing station and resumes a paused one. */
public class StationPlayClickListener implements View.OnClickListener {
    private final StationsActivity activity;

    public StationPlayClickListener(StationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playerController.togglePause();
    }
}
