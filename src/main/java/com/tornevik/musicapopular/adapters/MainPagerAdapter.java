/*
 * Serves the home screen's pager from two parallel lists: page i is fragmentList entry i, titled
 * by fragmentTitleList entry i, and the page count is taken from the fragment list's size alone.
 */
package com.tornevik.musicapopular.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** The home screen's tabs: MainActivity fills both lists, one entry a page. */
public class MainPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Must hold at least as many entries as fragmentList, or getPageTitle throws
     * IndexOutOfBoundsException for the pages that have no title.
     */
    public final ArrayList<String> fragmentTitleList = new ArrayList<>();

    public MainPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitleList.get(position);
    }
}
