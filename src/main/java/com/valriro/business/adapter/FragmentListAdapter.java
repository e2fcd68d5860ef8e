/*
 * Pages through a list of Fragment objects in a ViewPager. getItemPosition always returns
 * POSITION_NONE and item ids come from each fragment's hashCode, so every notifyDataSetChanged
 * makes the pager drop and re-add its pages and show replaced fragments instead of cached ones.
 */
package com.valriro.business.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.valriro.library.utils.CollectionUtils;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;


    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    private void removeAllFragments() {
        if(CollectionUtils.isEmpty(fragments)) {
            return;
        }
        // Removes the old fragments from the manager before the list changes;
        // commitAllowingStateLoss lets this run after state has been saved, though the change can
        // then be lost on restore.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for(Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        Fragment f = getItem(position);
        // The id depends on the fragment object, so a new fragment at the same position gets a new
        // id.
        return f.hashCode();
    }

    public void removeItem(int position) {
        fragments.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    public void setFragments(List<Fragment> fragments) {
        removeAllFragments();
        // The list passed to the constructor is cleared and refilled in place, so it must be
        // mutable.
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
