/*
 * Parses the JSON station list once, in the constructor, into an ordered category list and an
 * index by id. Each array element needs a name and a stations array whose entries carry id, name,
 * url and thumbnail strings; a missing key or wrong type becomes IllegalArgumentException.
 */
package com.tornevik.musicapopular.utils;

import com.tornevik.musicapopular.models.Category;
import com.tornevik.musicapopular.models.Station;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The station list: categories in the order of the JSON array (their index is the
 * "category_id" extra), and each station by its id.
 */
public class StationRepository {
    private final List<Category> categories = new ArrayList<>();
    /**
     * A repeated id replaces the earlier station in this map, while both stay in their categories'
     * lists.
     */
    private final Map<String, Station> stationsById = new HashMap<>();

    public StationRepository(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                Category category = new Category(c.getString("name"));
                JSONArray stations = c.getJSONArray("stations");
                for (int j = 0; j < stations.length(); j++) {
                    JSONObject s = stations.getJSONObject(j);
                    Station station = new Station(s.getString("id"), s.getString("name"),
                            s.getString("url"), s.getString("thumbnail"), category);
                    category.getStations().add(station);
                    stationsById.put(station.getId(), station);
                }
                categories.add(category);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad station list", e);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller are seen by every reader.
     */
    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Returns null for an unknown id, which SavedStations.load relies on to drop stale saved ids.
     */
    public Station getStation(String id) {
        return stationsById.get(id);
    }
}
