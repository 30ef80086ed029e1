/*
 * Lists the stations of one category, chosen by the integer extra category_id, and plays the
 * tapped station through the PlayerController it shares with MainActivity. It repeats
 * MainActivity's drawer, banner ad, loading dialog and player bar, and it receives playback status
 * strings on the default EventBus only between onStart and onStop. State lives in the
 * PlaybackState singleton. Taps from the adapter land in onStationSelected. The favourite and
 * recent drawer entries set flags there before leaving, and MainActivity's onResume acts on those
 * flags.
 */
package com.tornevik.musicapopular.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tornevik.musicapopular.listeners.StationPlayClickListener;
import com.tornevik.musicapopular.listeners.StationStopClickListener;
import com.tornevik.musicapopular.adapters.StationListAdapter;
import com.tornevik.musicapopular.ads.AdManager;
import com.tornevik.musicapopular.interfaces.StationSelectionListener;
import com.tornevik.musicapopular.models.Station;
import com.tornevik.musicapopular.player.PlayerController;
import com.tornevik.musicapopular.utils.PlaybackState;
import com.tornevik.musicapopular.utils.ShareHelper;
import c.h.a.c_2;

import com.tornevik.musicapopular.R;
import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Objects;

public class StationsActivity extends AppCompatActivity implements StationSelectionListener, NavigationView.OnNavigationItemSelectedListener {

    public ArrayList<Station> stations;
    public RecyclerView stationsRecyclerView;
    public PlayerController playerController;
    public c_2 loadingDialog;
    public View subPlayer;
    public RelativeLayout adContainer;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ImageView playTrigger, stopTrigger;
    public TextView channelTitle, categoryLabel;
    public ImageView channelThumbnail;
    /**
     * Stays null when the extra is missing, and is then passed to the adapter as null.
     */
    public String categoryName;
    /**
     * Read once in onCreate. A value of 1 makes the drawer's home entry do nothing, and makes the
     * favourite and recent entries just finish this screen.
     */
    public int categoryCount;

    /**
     * Works like MainActivity's version: it fills the bar from PlaybackState only when a station
     * is set, and it never hides the bar.
     */
    public final void updateSubPlayer() {
        PlaybackState instance = PlaybackState.instance;
        if (instance.currentStation != null) {
            channelTitle.setText(instance.currentStation.getName());
            ShareHelper.loadImage(instance.currentStation.getThumbnail(), channelThumbnail, this);
            categoryLabel.setText(instance.currentCategoryName);
            if (subPlayer.getVisibility() == View.GONE) subPlayer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStationSelected(Station station) {
        // Only the station is stored. The category label shown by updateSubPlayer is whatever
        // currentCategoryName already holds.
        PlaybackState.instance.currentStation = station;
        playerController.play(station.getId());
        updateSubPlayer();
        if (AdManager.instance) {
            AdManager.showAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stations);
        adContainer = findViewById(R.id.adView);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        subPlayer = findViewById(R.id.sub_player);
        playTrigger = findViewById(R.id.playTrigger);
        stopTrigger = findViewById(R.id.stopTrigger);
        channelTitle = findViewById(R.id.channel_title);
        categoryLabel = findViewById(R.id.category_name);
        channelThumbnail = findViewById(R.id.iv_channel_thumbnail);
        stationsRecyclerView = findViewById(R.id.list_recycler_view);
        categoryCount = PlaybackState.instance.repository.getCategories().size();
        if (AdManager.instance) {
            AdManager.showAd();
        }
        AdManager.loadBanner(this,adContainer);
        
        // Reuses the controller if MainActivity already made one and creates it otherwise, so
        // playback carries over between screens.
        if (PlayerController.instance == null) {
            PlayerController.instance = new PlayerController(this);
        }
        
        playerController = PlayerController.instance;
        loadingDialog = new c_2(this);
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.radio_stations_title));
        getDelegate().setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        Intent i = getIntent();
        stations = new ArrayList<>();
        // The default of -1 marks a missing extra: stations stays the empty list and a toast
        // reports that no station was found. A present value is used as a position in
        // getCategories(), not matched against an id; MainActivity sends 0.
        int categoryId = i.getIntExtra("category_id",-1);
        if (categoryId != -1) {
            stations = PlaybackState.instance.repository.getCategories().get(categoryId).getStations();
            categoryName = PlaybackState.instance.repository.getCategories().get(categoryId).getName();
        } else Toast.makeText(this, getString(R.string.no_station_found), Toast.LENGTH_LONG).show();

        playTrigger.setOnClickListener(new StationPlayClickListener(this));
        stopTrigger.setOnClickListener(new StationStopClickListener(this));

        // With one category this screen acts as home, so the drawer marks the home entry.
        if (categoryCount == 1) {
            navigationView.setCheckedItem(R.id.nav_home);
        }

        StationListAdapter adapter = new StationListAdapter(categoryName, stations,this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Taps in the list come back through this listener to onStationSelected.
        adapter.itemSelectedListener = this;
        stationsRecyclerView.setLayoutManager(layoutManager);
        stationsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) Objects.requireNonNull(stationsRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        stationsRecyclerView.setAdapter(adapter);
    }

    @Subscribe
    public void onEvent(String e) {
        // Handles status strings like MainActivity.onEvent, except that STOPPED and IDLE also
        // clear currentStation. After that, updateSubPlayer on either screen leaves the bar alone
        // until a new station is picked.
        switch (e) {
            case "PlaybackStatus_PLAYING":
                loadingDialog.a();
                break;
            case "PlaybackStatus_ERROR":
                Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show();
                loadingDialog.a();
                break;
            case "PlaybackStatus_LOADING":
                loadingDialog.c(getString(R.string.loading_text));
                // show the dialog unless it is already showing
                if (!loadingDialog.b()) {
                    loadingDialog.f = false;
                    loadingDialog.a.show();
                }
                break;
            case "PlaybackStatus_STOPPED":
            case "PlaybackStatus_IDLE":
                subPlayer.setVisibility(View.GONE);
                PlaybackState.instance.playing = false;
                PlaybackState.instance.currentStation = null;
                break;
        }
        // Only PLAYING shows the pause icon.
        playTrigger.setImageResource(e.equals("PlaybackStatus_PLAYING") ? R.drawable.ic_action_pause : R.drawable.ic_action_play);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike MainActivity, resuming while not playing does not change whether the bar is
        // shown.
        if (PlaybackState.instance.playing) {
            playerController.refresh();
            updateSubPlayer();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent;
        int id = menuItem.getItemId();
        if (id == R.id.nav_home) {
            // With one category there is nothing to go home to, so this entry only closes the
            // drawer. Otherwise a MainActivity is started and this screen finishes.
            if (categoryCount > 1) {
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.nav_share) {
            ShareHelper.shareApp(this);
        } else if (id == R.id.rate_app) {
            ShareHelper.rateApp(this);
        } else if (id == R.id.more_apps) {
            ShareHelper.openMoreApps(this);
        } else if (id == R.id.about_us) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (id == R.id.nav_favorite) {
            // The flag tells MainActivity.onResume to show the favourites tab. With several
            // categories a new MainActivity is started first. With one category this screen just
            // finishes, returning to whatever lies below it, such as the MainActivity that opened
            // it in onCreate.
            PlaybackState.instance.openFavorites = true;
            if (categoryCount > 1) {
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        } else if (id == R.id.nav_recent) {
            // Same flow as favourites, with openRecent selecting tab 0 in MainActivity.onResume.
            PlaybackState.instance.openRecent = true;
            if (categoryCount > 1) {
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes only this screen, without going back through the drawer or a pager.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog.b()) loadingDialog.a();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both activities subscribe this way, so each one that is started receives every status
        // post, and a stopped one receives none.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before the superclass stops, balancing the register in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
