package com.tornevik.musicapopular.fragments;

import com.tornevik.musicapopular.interfaces.StationSelectionListener;

/** The played stations, newest first. */
public class RecentFragment extends StationListFragment {
    /** For the fragment manager, which makes it again after a rotation. */
    public RecentFragment() {
        this(null);
    }

    public RecentFragment(StationSelectionListener listener) {
        super(listener, "recent_radio_stations");
    }
}
