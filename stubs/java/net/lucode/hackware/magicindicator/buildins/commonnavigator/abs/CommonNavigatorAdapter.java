// Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware.magicindicator, not served).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies a CommonNavigator's titles and its indicator line. */
public abstract class CommonNavigatorAdapter {

    /** Number of titles. */
    public abstract int getCount();

    /** The title view for index; it must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The line under the selected title, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** Share of the width that title index takes when the navigator is in adjust mode. */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
