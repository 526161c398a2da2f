/*
 * Feeds a view pager from one list: addPage appends and signals the new count, getItem returns the
 * page at that index and getCount the list size, so addPage order is page order.
 */
package com.selrivex.mobillo.appadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selrivex.mobillo.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of pages added in order with addPage.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private final List<BaseFragment> pages = new ArrayList<>();

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addPage(BaseFragment page) {
        pages.add(page);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie in 0..getCount()-1; the list throws otherwise.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
