/*
 * Callback through which a station list reports the tapped station.
 */
package com.tornevik.musicapopular.interfaces;

import com.tornevik.musicapopular.models.Station;

public interface StationSelectionListener {
    void onStationSelected(Station station);
}
