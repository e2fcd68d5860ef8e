package com.valriro.plaza.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.l;

/**
 * Pager with no pages: the count is 0 and c returns null for any position.
 */
public class PlazaEmptyPagerAdapter extends l {

    public PlazaEmptyPagerAdapter(androidx.fragment.app.g fm) {
        super(fm);
    }


    @Override
    public Fragment c(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
