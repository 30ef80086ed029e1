package com.tornevik.musicapopular.fragments;

import b.t.f_2;

import com.tornevik.musicapopular.interfaces.StationSelectionListener;

/** The stations marked as favourites. */
public class FavoriteFragment extends StationListFragment {
    /** For the fragment manager, which makes it again after a rotation. */
    public FavoriteFragment() {
        this(null);
    }

    public FavoriteFragment(StationSelectionListener listener) {
        super(listener, f_2.FAVORITES);
    }
}
