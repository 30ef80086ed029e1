/*
 * Lists the repository's category names in a plain ListView and, on a tap, starts StationsActivity
 * with the tapped row's position as the "category_id" extra.
 */
package com.tornevik.musicapopular.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.tornevik.musicapopular.activities.StationsActivity;
import com.tornevik.musicapopular.models.Category;
import com.tornevik.musicapopular.utils.PlaybackState;

import java.util.ArrayList;

/** The category names; a tap opens that category's stations. */
public class CategoriesFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> names = new ArrayList<>();
        for (Category category : PlaybackState.instance.repository.getCategories()) {
            names.add(category.getName());
        }
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        // The position equals the category's index in getCategories because names is filled in
        // that same order, and that index is what StationsActivity receives.
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(getActivity(), StationsActivity.class).putExtra("category_id", position)));
        return list;
    }
}
