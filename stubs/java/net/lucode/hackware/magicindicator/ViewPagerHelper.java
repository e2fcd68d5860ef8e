// Stand-in for MagicIndicator's ViewPagerHelper (net.lucode.hackware.magicindicator, not served).
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

/** Joins a MagicIndicator to a ViewPager. */
public class ViewPagerHelper {

    /** Makes the indicator follow the pager's scrolling and page changes. */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            // This stub drops the scroll state, while MagicIndicator passes it on to the indicator
            // and its navigator.
            @Override
            public void onPageScrollStateChanged(int state) {
                // The titles follow the offsets alone.
            }
        });
    }
}
