package com.tornevik.musicapopular;

import android.app.Application;

import com.tornevik.musicapopular.utils.PlaybackState;
import com.tornevik.musicapopular.utils.SavedStations;
import com.tornevik.musicapopular.utils.StationRepository;

import java.util.Scanner;

/**
 * The app's start: loads the shipped station list and hands the saved lists their preferences
 * before the first activity reads either.
 */
public class MusicaPopularApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Scanner in = new Scanner(getResources().openRawResource(R.raw.stations), "UTF-8");
        PlaybackState.instance.repository = new StationRepository(in.useDelimiter("\\A").next());
        in.close();
        SavedStations.prefs = getSharedPreferences("stations", MODE_PRIVATE);
    }
}
