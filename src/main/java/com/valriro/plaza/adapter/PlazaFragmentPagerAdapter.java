package com.valriro.plaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valriro.library.base.BaseFragment;

import java.util.List;

/**
 * Pages come straight from the list given to the constructor. It is held by reference, so later
 * changes the caller makes to it show up in getCount and getItem.
 */
public class PlazaFragmentPagerAdapter<T extends BaseFragment> extends FragmentPagerAdapter {

    private List<T> items;
    private LayoutInflater inflater;
    private Context context;

    private Context cachedContext;



    public PlazaFragmentPagerAdapter(androidx.fragment.app.FragmentManager fm, Context context, List<T> items) {
        super(fm);
        this.items = items;
        this.context = context;
    }


    @Override
    public Fragment getItem(int position) {
       return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
