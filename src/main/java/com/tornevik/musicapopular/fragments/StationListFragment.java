/*
 * Builds a bare vertical RecyclerView in onCreateView, then on every onResume gives it a fresh
 * adapter over SavedStations.load(key). Changes saved while the tab was hidden therefore appear
 * when it returns. A tap goes to the listener handed in, or to the host activity when that is
 * null.
 */
package com.tornevik.musicapopular.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevik.musicapopular.adapters.StationListAdapter;
import com.tornevik.musicapopular.interfaces.StationSelectionListener;
import com.tornevik.musicapopular.utils.SavedStations;

/** A tab listing the stations saved under one SavedStations key, read again each time it is shown. */
public abstract class StationListFragment extends Fragment {
    private final StationSelectionListener listener;
    private final String key;
    /**
     * Set in onCreateView; onResume relies on the view having been created first.
     */
    private RecyclerView list;

    StationListFragment(StationSelectionListener listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        StationListAdapter adapter = new StationListAdapter(null, SavedStations.load(key), requireContext());
        // The no-argument subclass constructors pass null, so the host activity must implement
        // StationSelectionListener or this cast throws ClassCastException.
        adapter.itemSelectedListener = listener != null ? listener : (StationSelectionListener) requireActivity();
        list.setAdapter(adapter);
    }
}
