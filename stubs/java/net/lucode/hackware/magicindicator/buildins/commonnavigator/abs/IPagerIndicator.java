// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator, not served).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** The mark a CommonNavigator draws under its selected title; implementations are Views. */
public interface IPagerIndicator {

    /** Gives the title views, whose left and right edges place the mark. */
    void setTitleViews(List<View> titles);

    /** Places the mark part way (offset 0..1) from title position toward the next one. */
    void onPageScrolled(int position, float positionOffset);
}
