package com.tornevik.musicapopular.fragments;

import com.tornevik.musicapopular.interfaces.StationSelectionListener;
import com.tornevik.musicapopular.utils.SavedStations;

/** The stations marked as favourites. */
public class FavoriteFragment extends StationListFragment {
    /** For the fragment manager, which makes it again after a rotation. */
    public FavoriteFragment() {
        this(null);
    }

    public FavoriteFragment(StationSelectionListener listener) {
        super(listener, SavedStations.FAVORITES);
    }
}
