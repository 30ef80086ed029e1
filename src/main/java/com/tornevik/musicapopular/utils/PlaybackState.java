package com.tornevik.musicapopular.utils;

import com.tornevik.musicapopular.models.Station;

/** What both screens share: the station list, the station in the mini player and page requests. */
public class PlaybackState {
    public static PlaybackState instance = new PlaybackState();

    public StationRepository repository;
    public Station currentStation;
    public String currentCategoryName;
    public boolean playing;
    public boolean openFavorites;
    public boolean openRecent;
}
