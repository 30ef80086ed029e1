/*
 * Hosts the home screen: a tabbed pager of recent, category and favourite station lists, a
 * navigation drawer, a banner ad and a small player bar for the current station. Station picks
 * arrive through onStationSelected, which records the station in the shared PlaybackState
 * singleton, starts it through the shared PlayerController and redraws the player bar. Playback
 * status reaches onEvent as strings on the default EventBus, but only between onStart and onStop.
 * The size of the category list picks the layout: one category gives two tabs and opens
 * StationsActivity for category 0 at once, while more give three tabs. Navigation flags that
 * StationsActivity sets in PlaybackState are read and cleared in onResume.
 */
package com.tornevik.musicapopular.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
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
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.tornevik.musicapopular.listeners.MainPlayClickListener;
import com.tornevik.musicapopular.listeners.MainStopClickListener;
import com.tornevik.musicapopular.adapters.MainPagerAdapter;
import com.tornevik.musicapopular.ads.AdManager;
import com.tornevik.musicapopular.fragments.CategoriesFragment;
import com.tornevik.musicapopular.fragments.FavoriteFragment;
import com.tornevik.musicapopular.fragments.RecentFragment;
import com.tornevik.musicapopular.interfaces.StationSelectionListener;
import com.tornevik.musicapopular.models.Station;
import com.tornevik.musicapopular.player.PlayerController;
import com.tornevik.musicapopular.utils.PlaybackState;
import com.tornevik.musicapopular.utils.SavedStations;
import com.tornevik.musicapopular.utils.ShareHelper;
import c.h.a.c_2;

import com.tornevik.musicapopular.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Objects;

public class MainActivity extends AppCompatActivity implements StationSelectionListener, NavigationView.OnNavigationItemSelectedListener {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public MainPagerAdapter pagerAdapter;
    public PlayerController playerController;
    public c_2 loadingDialog;
    /**
     * The player bar. updateSubPlayer only ever turns it from GONE to VISIBLE. STOPPED and IDLE
     * events hide it, and so does a resume when nothing is playing.
     */
    public View subPlayer;
    public RelativeLayout adContainer;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ImageView playTrigger, stopTrigger;
    public TextView channelTitle, categoryName;
    public ImageView channelThumbnail;
    /**
     * The size of the category list. A value of 1 switches this screen
     * to two tabs and sends the drawer's home entry to StationsActivity.
     */
    public int categoryCount;

    /**
     * Fills the player bar from PlaybackState and shows it. With no current station it changes
     * nothing, so a bar that is already showing keeps its old content.
     */
    public final void updateSubPlayer() {
        PlaybackState instance = PlaybackState.instance;
        if (instance.currentStation != null) {
            channelTitle.setText(instance.currentStation.getName());
            ShareHelper.loadImage(instance.currentStation.getThumbnail(), channelThumbnail, this);
            categoryName.setText(instance.currentCategoryName);
            if (subPlayer.getVisibility() == View.GONE) subPlayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: the station and its category name are stored before play and updateSubPlayer
     * run, so the bar reads the new values. The interstitial comes last and only when
     * AdManager.instance is true.
     */
    @Override
    public void onStationSelected(Station station) {
        PlaybackState instance = PlaybackState.instance;
        instance.currentStation = station;
        instance.currentCategoryName = station.getCategory().getName();
        playerController.play(station.getId());
        updateSubPlayer();
        if (AdManager.instance) {
            AdManager.showAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        adContainer = findViewById(R.id.adView);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        subPlayer = findViewById(R.id.sub_player);
        playTrigger = findViewById(R.id.playTrigger);
        stopTrigger = findViewById(R.id.stopTrigger);
        channelTitle = findViewById(R.id.channel_title);
        categoryName = findViewById(R.id.category_name);
        channelThumbnail = findViewById(R.id.iv_channel_thumbnail);
        // Read once here. Every later tab and drawer choice on this screen uses this stored count,
        // not a fresh size.
        categoryCount = PlaybackState.instance.repository.getCategories().size();
        if (AdManager.instance) AdManager.showAd();
        AdManager.loadBanner(this, adContainer);
        
        // Made only if no screen has created it yet, so this activity and StationsActivity drive
        // the same controller.
        if (PlayerController.instance == null) {
            PlayerController.instance = new PlayerController(this);
        }
        
        playerController = PlayerController.instance;
        
        loadingDialog = new c_2(this);
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        getDelegate().setSupportActionBar(toolbar);
        // The toggle ties the toolbar's drawer icon to drawerLayout, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        // With a single category there is no categories tab
        if (categoryCount == 1) {
            pagerAdapter.fragmentList.add(new RecentFragment(this));
            pagerAdapter.fragmentTitleList.add(getString(R.string.recent_tab_title));
            pagerAdapter.fragmentList.add(new FavoriteFragment(this));
            pagerAdapter.fragmentTitleList.add(getString(R.string.favourite_tab_title));
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // Each tab keeps its title in its tag, because unselected tabs have their text cleared
            // and onTabSelected restores the text from the tag.
            Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_action_recent).setTag(getString(R.string.recent_tab_title));
            Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_action_favorite).setTag(getString(R.string.favourite_tab_title));
        } else {
            // With several categories, the categories tab sits in the middle at index 1, which the
            // drawer's home entry and onResume select by number.
            pagerAdapter.fragmentList.add(new RecentFragment(this));
            pagerAdapter.fragmentTitleList.add(getString(R.string.recent_tab_title));
            pagerAdapter.fragmentList.add(new CategoriesFragment());
            pagerAdapter.fragmentTitleList.add(getString(R.string.categories_tab_title));
            pagerAdapter.fragmentList.add(new FavoriteFragment(this));
            pagerAdapter.fragmentTitleList.add(getString(R.string.favourite_tab_title));
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_action_recent).setTag(getString(R.string.recent_tab_title));
            Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_action_category).setTag(getString(R.string.categories_tab_title));
            Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.ic_action_favorite).setTag(getString(R.string.favourite_tab_title));
        }

        // Extends the ViewPager listener, so super.onTabSelected still moves the pager. The
        // overrides add tinting, title swapping and drawer syncing.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // An unselected tab keeps its tint but loses its text, leaving only the icon.
                int iconColor = ContextCompat.getColor(MainActivity.this, R.color.tab_topbar_color);
                Objects.requireNonNull(tab.getIcon()).setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                tab.setText("");
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // Any tab selection can show an interstitial when AdManager.instance is true.
                if (AdManager.instance) AdManager.showAd();
                int iconColor = ContextCompat.getColor(MainActivity.this, R.color.tab_topbar_color);
                Objects.requireNonNull(tab.getIcon()).setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                // only the selected tab shows its title, taken from the tag
                tab.setText(Objects.requireNonNull(tab.getTag()).toString());
                // The restored title is matched against the tab string resources to check the
                // drawer entry for the same screen. The categories tab maps to nav_home.
                if (Objects.equals(tab.getText(), getApplicationContext().getString(R.string.recent_tab_title))) {
                    navigationView.setCheckedItem(R.id.nav_recent);
                } else if (Objects.equals(tab.getText(), getApplicationContext().getString(R.string.favourite_tab_title))) {
                    navigationView.setCheckedItem(R.id.nav_favorite);
                } else if (Objects.equals(tab.getText(), getApplicationContext().getString(R.string.categories_tab_title))) {
                    navigationView.setCheckedItem(R.id.nav_home);
                }
            }
        });

        // Sets the starting style before any selection event: every icon is tinted and only tab 0
        // keeps its text, matching what the listener does later.
        int iconColor = ContextCompat.getColor(this, R.color.tab_topbar_color);
        Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(0)).getIcon()).setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        for (int i = 1; i < tabLayout.getTabCount(); i++) {
            Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(i)).getIcon()).setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setText("");
        }

        // On a first run with no saved recent stations and several categories, the categories tab
        // opens instead of an empty recent tab. For example, 0 recents and 5 categories land on
        // index 1, while 3 recents land on index 0.
        if (SavedStations.load("recent_radio_stations").size() == 0 && categoryCount > 1) {
            viewPager.arrowScroll(View.FOCUS_RIGHT);
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        
        playTrigger.setOnClickListener(new MainPlayClickListener(this));
        stopTrigger.setOnClickListener(new MainStopClickListener(this));

        // With one category this screen only serves as a base. StationsActivity opens straight
        // away for category index 0 on top of it.
        if (categoryCount == 1) {
            Intent intent = new Intent(this, StationsActivity.class);
            intent.putExtra("category_id",0);
            startActivity(intent);
        }
    }

    @Subscribe
    public void onEvent(String e) {
        // Receives playback status strings posted on the default EventBus. Any string, listed or
        // not, still resets the play button at the end.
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
                // STOPPED and IDLE share this branch. For both labels the expression below
                // evaluates to false, so playing is cleared and onResume will keep the bar hidden.
                subPlayer.setVisibility(View.GONE);
                PlaybackState.instance.playing = !e.equals("PlaybackStatus_IDLE") && !e.equals("PlaybackStatus_STOPPED");
                break;
        }
        // The button shows pause only for PLAYING. LOADING, ERROR, STOPPED, IDLE and any other
        // string show play.
        playTrigger.setImageResource(e.equals("PlaybackStatus_PLAYING") ? R.drawable.ic_action_pause : R.drawable.ic_action_play);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flags set by StationsActivity's drawer are acted on once and then reset, so a later
        // resume falls back to the default tab.
        if (categoryCount == 1) {
            if (PlaybackState.instance.openFavorites) {
                viewPager.setCurrentItem(1);
                navigationView.setCheckedItem(R.id.nav_favorite);
                PlaybackState.instance.openFavorites = false;
            }
            else if (PlaybackState.instance.openRecent) {
                viewPager.setCurrentItem(0);
                navigationView.setCheckedItem(R.id.nav_recent);
                PlaybackState.instance.openRecent = false;
            } else {
                viewPager.setCurrentItem(0);
                navigationView.setCheckedItem(R.id.nav_recent);
            }
        } else {
            // With several categories the categories tab is the default. The flag checks below
            // then override it. If both flags are set, the recent check runs last and wins, ending
            // on tab 0.
            navigationView.setCheckedItem(R.id.nav_home);
            viewPager.setCurrentItem(1);
            if (PlaybackState.instance.openFavorites) {
                viewPager.arrowScroll(View.FOCUS_RIGHT);
                viewPager.setCurrentItem(2);
                navigationView.setCheckedItem(R.id.nav_favorite);
                PlaybackState.instance.openFavorites = false;
            }
            if (PlaybackState.instance.openRecent) {
                viewPager.arrowScroll(View.FOCUS_RIGHT);
                viewPager.setCurrentItem(0);
                navigationView.setCheckedItem(R.id.nav_recent);
                PlaybackState.instance.openRecent = false;
            }
        }
        // Resuming while playing asks the controller to refresh and redraws the bar. Otherwise the
        // bar is hidden, even if a station is still stored.
        if (PlaybackState.instance.playing) {
            playerController.refresh();
            updateSubPlayer();
        } else {
            subPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent;
        int id = menuItem.getItemId();
        // Home selects the categories tab when it exists. With one category there is no such tab,
        // so StationsActivity opens again for category index 0.
        if (id == R.id.nav_home) {
            if (categoryCount != 1) {
                viewPager.arrowScroll(View.FOCUS_LEFT);
                viewPager.setCurrentItem(1);
            } else {
                intent = new Intent(this, StationsActivity.class);
                intent.putExtra("category_id",0);
                startActivity(intent);
            }
        } else if (id == R.id.nav_share) {
            ShareHelper.shareApp(this);
        } else if (id == R.id.rate_app) {
            ShareHelper.rateApp(this);
        } else if (id == R.id.more_apps) {
            ShareHelper.openMoreApps(this);
        } else if (id == R.id.about_us) {
            intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_favorite) {
            // Favourites and recent are reached by pager index, 2 and 0, which matches the
            // three-tab order built in onCreate.
            viewPager.arrowScroll(View.FOCUS_RIGHT);
            viewPager.setCurrentItem(2);
        } else if (id == R.id.nav_recent) {
            viewPager.arrowScroll(View.FOCUS_RIGHT);
            viewPager.setCurrentItem(0);
        }
        // The drawer closes after every entry, and returning true lets it show the item as
        // selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Ends this activity directly instead of using the inherited back handling.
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
        // Registered only while started and paired with onStop, so status posts made while this
        // screen is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before the superclass stops, balancing the register in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
