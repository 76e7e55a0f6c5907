/*
 * Backs a ViewPager with fragments added through addFragment. getItem, getCount and getPageTitle
 * all read the same positions of two parallel lists, so the tab at index i shows the title given
 * with the i-th fragment.
 */
package com.lornemex.teachersms.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of fragments, each shown under its own tab title, in the order they are added.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Only addFragment appends to this list and to titleList, one entry each, so both always have
     * the same size.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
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

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    public void addFragment(Fragment fragment, String title, Bundle bundle) {
        // Arguments are set before the fragment reaches the pager, while it is not yet attached,
        // which setArguments requires.
        fragment.setArguments(bundle);
        addFragment(fragment, title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
