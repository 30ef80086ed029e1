package com.tornevik.musicapopular.utils;

import android.content.SharedPreferences;

import com.tornevik.musicapopular.models.Station;

import java.util.ArrayList;

/**
 * The app's saved station lists: "recent_radio_stations" (played, newest first) and the
 * favourites, each kept as comma-separated station ids in the preferences the app hands in.
 */
public class SavedStations {
    public static final String FAVORITES = "favorite_radio_stations";
    public static SharedPreferences prefs;

    /** The stations saved under key, in order; ids no longer in the station list are left out. */
    public static ArrayList<Station> load(String key) {
        ArrayList<Station> stations = new ArrayList<>();
        for (String id : prefs.getString(key, "").split(",")) {
            Station station = PlaybackState.instance.repository.getStation(id);
            if (station != null) stations.add(station);
        }
        return stations;
    }

    /** Saves stations under key, in their order. */
    public static void save(String key, ArrayList<Station> stations) {
        StringBuilder ids = new StringBuilder();
        for (Station station : stations) {
            if (ids.length() > 0) ids.append(',');
            ids.append(station.getId());
        }
        prefs.edit().putString(key, ids.toString()).apply();
    }
}
