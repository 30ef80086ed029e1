package com.tornevik.musicapopular.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.tornevik.musicapopular.models.Station;
import com.tornevik.musicapopular.utils.PlaybackState;
import com.tornevik.musicapopular.utils.SavedStations;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The one player that both screens drive. Each status goes to the default EventBus as
 * "PlaybackStatus_" and its name, the strings that the activities' onEvent switch on.
 */
public class PlayerController {
    public static PlayerController instance;

    private MediaPlayer player;
    private String status = "PlaybackStatus_IDLE";

    public PlayerController(Context context) {
    }

    /** Plays the stream of the station with this id and puts the station first in the recent list. */
    public void play(String id) {
        Station station = PlaybackState.instance.repository.getStation(id);
        ArrayList<Station> recent = SavedStations.load("recent_radio_stations");
        recent.remove(station);
        recent.add(0, station);
        SavedStations.save("recent_radio_stations", recent);

        release();
        PlaybackState.instance.playing = true;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            post("PLAYING");
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail();
            return true;
        });
        try {
            player.setDataSource(station.getUrl());
            post("LOADING");
            player.prepareAsync();
        } catch (IOException e) {
            fail();
        }
    }

    /** Pauses a playing station and resumes a paused one. */
    public void togglePause() {
        if (status.equals("PlaybackStatus_PLAYING")) {
            player.pause();
            post("PAUSED");
        } else if (status.equals("PlaybackStatus_PAUSED")) {
            player.start();
            post("PLAYING");
        }
    }

    public void stop() {
        release();
        PlaybackState.instance.playing = false;
        post("STOPPED");
    }

    /** Posts the current status again, for a screen that comes back to the front. */
    public void refresh() {
        EventBus.getDefault().post(status);
    }

    private void fail() {
        release();
        PlaybackState.instance.playing = false;
        post("ERROR");
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void post(String name) {
        status = "PlaybackStatus_" + name;
        EventBus.getDefault().post(status);
    }
}
