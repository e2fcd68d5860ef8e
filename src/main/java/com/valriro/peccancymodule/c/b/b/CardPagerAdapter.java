/*
 * Supplies card fragments to the ViewPager and doubles as the CardSource that CardScaleListener
 * reads. The fragments list is the caller's own list, mutated in place by add, remove and replace.
 * instantiateItem hands each fragment the car at the same index. It also writes back whatever
 * instance the state adapter returned, so getCardView reaches the fragment actually on screen.
 */
package com.valriro.peccancymodule.c.b.b;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valriro.business.model.CarManage;
import com.valriro.peccancymodule.c.b.BaseCardFragment;

import java.util.List;

public class CardPagerAdapter extends FragmentStatePagerAdapter implements CardSource {

    private List<BaseCardFragment> fragments;
    private float baseElevation;
    private List<CarManage> carManages;

    public CardPagerAdapter(FragmentManager fm, float baseElevation, List<BaseCardFragment> fragments, List<CarManage> carManages) {
        super(fm);
        this.baseElevation = baseElevation;
        this.fragments = fragments;
        this.carManages = carManages;
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardView(int position) {
        // Can return null before the fragment's view exists; CardScaleListener checks for that.
        return fragments.get(position).getCardView();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * No notifyDataSetChanged here, so the caller must trigger it for the pager to see the new
     * page.
     */
    public void addFragment(BaseCardFragment fragment) {
        fragments.add(fragment);
    }

    public void removeFragment(int position) {
        fragments.remove(position);
        notifyDataSetChanged();
    }

    public void replaceFragments(List<BaseCardFragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        BaseCardFragment baseCardFragment = (BaseCardFragment) fragment;
        // carManages must have an entry at every fragment index, or get throws
        // IndexOutOfBoundsException.
        baseCardFragment.setCarManage(carManages.get(position));
        // The returned fragment may be a restored instance rather than the one in the list;
        // storing it keeps getCardView pointing at the live view.
        fragments.set(position, baseCardFragment);
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting POSITION_NONE makes every notifyDataSetChanged discard and rebuild all pages,
        // so removals and replacements show up.
        return POSITION_NONE;
    }

}
