/*
 * A named group of stations; getStations returns the live list, which StationRepository fills
 * directly.
 */
package com.tornevik.musicapopular.models;

import java.util.ArrayList;

public class Category {
    private final String name;
    private final ArrayList<Station> stations = new ArrayList<>();

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Station> getStations() {
        return stations;
    }
}
