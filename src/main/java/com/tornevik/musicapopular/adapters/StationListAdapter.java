/*
 * Binds each station to a row and wires two taps on it. The heart flips the station's membership
 * in the saved favourites and redraws only itself. The row sets the shared category label before
 * passing the station on. Favourite state is read from SavedStations on every bind, so rows drawn
 * after a change made elsewhere show it, and a toggle never alters this adapter's own list.
 */
package com.tornevik.musicapopular.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevik.musicapopular.R;
import com.tornevik.musicapopular.interfaces.StationSelectionListener;
import com.tornevik.musicapopular.models.Station;
import com.tornevik.musicapopular.utils.PlaybackState;
import com.tornevik.musicapopular.utils.SavedStations;
import com.tornevik.musicapopular.utils.ShareHelper;

import java.util.ArrayList;

/**
 * Rows of stations: thumbnail, name and a favourite toggle. A tap on a row labels the mini
 * player with categoryName and hands the station to itemSelectedListener.
 */
public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.Holder> {
    /**
     * Public and not set by the constructor; it must be assigned before any row is tapped, or the
     * click throws a NullPointerException.
     */
    public StationSelectionListener itemSelectedListener;
    /**
     * May be null, as StationListFragment passes it; a tap then sets the shared category name to
     * null.
     */
    private final String categoryName;
    private final ArrayList<Station> stations;
    private final Context context;

    public StationListAdapter(String categoryName, ArrayList<Station> stations, Context context) {
        this.categoryName = categoryName;
        this.stations = stations;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_station, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Station station = stations.get(position);
        holder.name.setText(station.getName());
        ShareHelper.loadImage(station.getThumbnail(), holder.thumbnail, context);
        // Station has no equals, so contains and remove match by identity, which holds because
        // SavedStations.load returns the repository's own instances.
        showFavorite(holder.favorite, SavedStations.load(SavedStations.FAVORITES).contains(station));
        // Each bind installs fresh listeners capturing this position's station, replacing those
        // left by the station a recycled holder showed before.
        holder.favorite.setOnClickListener(v -> {
            ArrayList<Station> favorites = SavedStations.load(SavedStations.FAVORITES);
            // remove reports whether the station was saved, so marked is true exactly when it was
            // absent: with [a, b] saved, tapping b leaves [a] and shows off; tapping c gives [a,
            // b, c], appended last, and shows on.
            boolean marked = !favorites.remove(station);
            if (marked) favorites.add(station);
            SavedStations.save(SavedStations.FAVORITES, favorites);
            showFavorite(holder.favorite, marked);
        });
        holder.itemView.setOnClickListener(v -> {
            PlaybackState.instance.currentCategoryName = categoryName;
            itemSelectedListener.onStationSelected(station);
        });
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    private static void showFavorite(ImageView toggle, boolean marked) {
        toggle.setImageResource(marked ? R.drawable.ic_action_favorite : R.drawable.ic_favorite_off);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail, favorite;
        final TextView name;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.station_thumbnail);
            name = view.findViewById(R.id.station_name);
            favorite = view.findViewById(R.id.favorite_toggle);
        }
    }
}
