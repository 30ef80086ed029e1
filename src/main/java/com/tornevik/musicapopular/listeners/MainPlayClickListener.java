package com.tornevik.musicapopular.listeners;

import android.view.View;

import com.tornevik.musicapopular.activities.MainActivity;

/** playTrigger: pauses a playing station and resumes a paused one. */
public class MainPlayClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public MainPlayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playerController.togglePause();
    }
}
