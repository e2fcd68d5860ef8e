package com.valriro.plaza.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager with no pages: the count is 0 and getItem returns null for any position.
 */
public class PlazaEmptyPagerAdapter extends FragmentStatePagerAdapter {

    public PlazaEmptyPagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
