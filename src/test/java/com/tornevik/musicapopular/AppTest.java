/*
 * Robolectric tests drive the real activities under the manifest's application, so the repository
 * is the shipped one and station(c, i) refers to its entries. Screens are begun through start,
 * which runs setup, records the controller for teardown and drains the main looper so that posted
 * work has run. Playback is faked by ShadowMediaPlayer, which is why every stream URL is
 * registered before any test plays.
 */
package com.tornevik.musicapopular;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tornevik.musicapopular.activities.AboutUsActivity;
import com.tornevik.musicapopular.activities.MainActivity;
import com.tornevik.musicapopular.activities.StationsActivity;
import com.tornevik.musicapopular.models.Category;
import com.tornevik.musicapopular.models.Station;
import com.tornevik.musicapopular.player.PlayerController;
import com.tornevik.musicapopular.utils.PlaybackState;
import com.tornevik.musicapopular.utils.SavedStations;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app as its manifest starts it. Static state outlives a test, so it is reset here, and
 * started screens are stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Controllers of every activity begun in a test, paused and stopped after it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The shared singleton; its fields are reset rather than the object replaced, so the
     * repository loaded by the application stays in place.
     */
    private final PlaybackState state = PlaybackState.instance;

    @Before
    public void resetState() {
        // Cleared so that no player controller from an earlier test is carried into this one.
        PlayerController.instance = null;
        state.currentStation = null;
        state.currentCategoryName = null;
        state.playing = state.openFavorites = state.openRecent = false;
        // Registers each station's URL with a 600000 ms duration and a 0 ms preparation delay, so
        // preparation finishes once the main looper is drained.
        for (Category category : state.repository.getCategories()) {
            for (Station station : category.getStations()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station.getUrl()),
                        new ShadowMediaPlayer.MediaInfo(600_000, 0));
            }
        }
    }

    @After
    public void stopScreens() {
        // Pause then stop, so no screen from this test is left resumed when the next one begins.
        for (ActivityController<?> controller : started) controller.pause().stop();
    }

    // Start

    @Test
    public void homeOpensOnCategoriesWithThreeTabs() {
        MainActivity main = start(MainActivity.class, null);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.app_name), toolbar.getTitle().toString());
        assertNotNull("drawer toggle", toolbar.getNavigationIcon());
        // Tabs are expected in the order recent, categories, favourites; each tab's title string
        // is checked as its tag and its icon by the resource id it was created from.
        int[] titles = {R.string.recent_tab_title, R.string.categories_tab_title, R.string.favourite_tab_title};
        int[] icons = {R.drawable.ic_action_recent, R.drawable.ic_action_category, R.drawable.ic_action_favorite};
        assertEquals(3, main.tabLayout.getTabCount());
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = main.tabLayout.getTabAt(i);
            assertEquals(main.getString(titles[i]), tab.getTag());
            assertEquals(icons[i], shadowOf(tab.getIcon()).getCreatedFromResId());
        }
        // Home opens on index 1, the categories tab, whose visible text is checked separately from
        // its tag.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(main.getString(R.string.categories_tab_title), main.tabLayout.getTabAt(1).getText().toString());
    }

    // Categories and stations

    @Test
    public void tappedCategoryListsItsStations() {
        MainActivity main = start(MainActivity.class, null);
        // fragmentList entry 1 is the categories page, whose view is the bare ListView that
        // CategoriesFragment returns.
        ListView categories = (ListView) main.pagerAdapter.fragmentList.get(1).getView();
        assertEquals(state.repository.getCategories().size(), categories.getCount());
        // Clicking position 1 sends category_id 1, so the started screen must list category 1's
        // stations in repository order.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is replayed here to build StationsActivity.
        StationsActivity stations = start(StationsActivity.class, shadowOf(main).getNextStartedActivity());
        List<String> expected = new ArrayList<>();
        for (Station station : state.repository.getCategories().get(1).getStations()) expected.add(station.getName());
        assertEquals(expected, names(stations.stationsRecyclerView));
    }

    @Test
    public void stationsWithoutCategoryShowNoStationFound() {
        // A null intent carries no category_id extra; the screen must toast no_station_found and
        // show an empty list.
        StationsActivity stations = start(StationsActivity.class, null);
        assertEquals(stations.getString(R.string.no_station_found), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stations.stationsRecyclerView.getAdapter().getItemCount());
    }

    // Playing and the mini player

    @Test
    public void tappedStationPlaysInTheMiniPlayer() {
        // Rows follow the category's station order, so row 1 of category 2 is station(2, 1).
        StationsActivity stations = startStations(2);
        Station station = station(2, 1);
        stations.stationsRecyclerView.getChildAt(1).performClick();
        // This check runs before idle, while preparation is still pending; after idle the prepared
        // callback has started playback and posted PLAYING.
        assertTrue("loading dialog", stations.loadingDialog.b());
        idle();
        assertFalse(stations.loadingDialog.b());
        assertTrue(shown(stations.subPlayer));
        assertEquals(station.getName(), stations.channelTitle.getText().toString());
        assertEquals(station.getCategory().getName(), stations.categoryLabel.getText().toString());
        // Each tap on playTrigger goes through togglePause, so the icon alternates pause, play,
        // pause as the status flips PLAYING, PAUSED, PLAYING.
        assertEquals(R.drawable.ic_action_pause, icon(stations.playTrigger));
        stations.playTrigger.performClick();
        assertEquals(R.drawable.ic_action_play, icon(stations.playTrigger));
        stations.playTrigger.performClick();
        assertEquals(R.drawable.ic_action_pause, icon(stations.playTrigger));
        // Stop posts STOPPED, which must hide subPlayer.
        stations.stopTrigger.performClick();
        assertFalse(shown(stations.subPlayer));
    }

    @Test
    public void failingStreamShowsNoStream() {
        // addException makes setDataSource throw for this URL, so play takes its catch path and
        // posts ERROR instead of LOADING.
        ShadowMediaPlayer.addException(DataSource.toDataSource(station(0, 0).getUrl()), new IOException("gone"));
        StationsActivity stations = startStations(0);
        stations.stationsRecyclerView.getChildAt(0).performClick();
        idle();
        assertEquals(stations.getString(R.string.no_stream), ShadowToast.getTextOfLatestToast());
        assertFalse(stations.loadingDialog.b());
    }

    // Recent and favourites

    @Test
    public void recentListsPlayedStationsNewestFirstOnce() {
        // Built directly rather than through start so that the controller stays at hand for pause,
        // resume and recreate.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        MainActivity main = controller.get();
        // Each call must put the station at the front of the saved recent list.
        main.onStationSelected(station(0, 0));
        main.onStationSelected(station(1, 0));
        // Pausing and resuming reruns StationListFragment.onResume, which rebuilds the recent
        // tab's adapter from the saved list.
        controller.pause().resume();
        idle();
        RecyclerView recent = (RecyclerView) main.pagerAdapter.fragmentList.get(0).getView();
        assertEquals(List.of(station(1, 0).getName(), station(0, 0).getName()), names(recent));
        // Replaying station(0, 0) moves it from second to first without a duplicate: [s1, s0]
        // becomes [s0, s1], because play removes the station before inserting it at index 0.
        main.onStationSelected(station(0, 0));
        assertEquals(List.of(station(0, 0), station(1, 0)), SavedStations.load("recent_radio_stations"));
        // After recreate, the rebuilt activity must show the last played station in its mini
        // player, taken from the static state that outlives the old instance.
        controller.recreate();
        idle();
        assertEquals(station(0, 0).getName(), controller.get().channelTitle.getText().toString());
    }

    @Test
    public void favouritesTabListsMarkedStationsAndPlaysThem() {
        StationsActivity stations = startStations(1);
        // Row 0 is toggled once and row 2 twice, so the saved favourites go [s0], [s0, s2], then
        // back to [s0], where s0 and s2 are station(1, 0) and station(1, 2).
        for (int row : new int[]{0, 2, 2}) favoriteToggle(stations, row).performClick();
        assertEquals(R.drawable.ic_action_favorite, icon(favoriteToggle(stations, 0)));
        assertEquals(R.drawable.ic_favorite_off, icon(favoriteToggle(stations, 2)));

        // The favourites tab reads SavedStations when it resumes, so toggles made on the other
        // screen show here.
        MainActivity main = start(MainActivity.class, null);
        RecyclerView favourites = (RecyclerView) main.pagerAdapter.fragmentList.get(2).getView();
        assertEquals(List.of(station(1, 0).getName()), names(favourites));
        favourites.getChildAt(0).performClick();
        idle();
        assertEquals(station(1, 0).getName(), main.channelTitle.getText().toString());
        // The favourites adapter has a null category name, so the label is expected to come from
        // the station's own Category.
        assertEquals(station(1, 0).getCategory().getName(), main.categoryName.getText().toString());
        assertEquals(R.drawable.ic_action_pause, icon(main.playTrigger));
    }

    // Drawer

    @Test
    public void shareRateAndMoreAppsOpenTheStore() {
        MainActivity main = start(MainActivity.class, null);
        String app = main.getPackageName();
        select(main, R.id.nav_share);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + app,
                send.getStringExtra(Intent.EXTRA_TEXT));
        // Rate and more apps start plain ACTION_VIEW intents, so only their data URIs are
        // compared.
        select(main, R.id.rate_app);
        assertEquals("market://details?id=" + app, shadowOf(main).getNextStartedActivity().getDataString());
        select(main, R.id.more_apps);
        assertEquals("market://search?q=pub:" + main.getString(R.string.publisher_name),
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutOpensAboutScreen() {
        MainActivity main = start(MainActivity.class, null);
        select(main, R.id.about_us);
        AboutUsActivity about = start(AboutUsActivity.class, shadowOf(main).getNextStartedActivity());
        TextView text = about.findViewById(R.id.about_text);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
        assertTrue(shown(text));
    }

    @Test
    public void favouritesFromStationsOpenMainOnFavourites() {
        StationsActivity stations = startStations(0);
        // Choosing favourites on the stations screen must finish it and start MainActivity, which
        // must open on page 2 and leave the openFavorites request cleared.
        select(stations, R.id.nav_favorite);
        assertTrue(stations.isFinishing());
        MainActivity main = start(MainActivity.class, shadowOf(stations).getNextStartedActivity());
        assertEquals(2, main.viewPager.getCurrentItem());
        assertFalse(state.openFavorites);
    }

    @Test
    public void singleCategoryShowsTwoTabsAndOpensItsStations() {
        List<Category> categories = state.repository.getCategories();
        // Trims the shared repository in place to its first category; the application's onCreate,
        // run again for each test, builds a new repository, so the trim does not reach other
        // tests.
        categories.subList(1, categories.size()).clear();
        MainActivity main = start(MainActivity.class, null);
        // With one category the categories tab is left out, and home itself starts
        // StationsActivity for category 0.
        assertEquals(2, main.tabLayout.getTabCount());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StationsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("category_id", -1));
    }

    /**
     * setup takes the activity through create, start, resume and visible; the controller is
     * recorded so stopScreens can pause and stop it.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    private StationsActivity startStations(int category) {
        return start(StationsActivity.class, new Intent(RuntimeEnvironment.getApplication(), StationsActivity.class)
                .putExtra("category_id", category));
    }

    /**
     * Calls the activity's item handler directly with the item from nav_view's menu, so the
     * activity must implement OnNavigationItemSelectedListener, and the drawer never has to open.
     */
    private static void select(Activity activity, int item) {
        ((com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener) activity)
                .onNavigationItemSelected(((com.google.android.material.navigation.NavigationView)
                        activity.findViewById(R.id.nav_view)).getMenu().findItem(item));
    }

    /**
     * The row index is a child index, so it reaches only rows currently laid out.
     */
    private static View favoriteToggle(StationsActivity stations, int row) {
        return stations.stationsRecyclerView.getChildAt(row).findViewById(R.id.favorite_toggle);
    }

    /**
     * Runs every task queued on the main looper, including MediaPlayer callbacks posted by the
     * shadow.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws IndexOutOfBoundsException when the shipped list has fewer categories or stations than
     * a test asks for.
     */
    private Station station(int category, int index) {
        return state.repository.getCategories().get(category).getStations().get(index);
    }

    /**
     * Collects the names of attached child rows only, in on-screen order, so a list longer than
     * the screen is cut short.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.station_name)).getText().toString());
        }
        return names;
    }

    /**
     * Yields the resource id that the ImageView's current drawable was created from, read through
     * its Robolectric shadow.
     */
    private static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
