/*
 * Scales and raises the cards of a ViewPager as the user drags between pages. The constructor
 * registers this object as a page-change listener on the pager. On each scroll callback,
 * onPageScrolled works out which card is leaving and which is arriving. It then blends their
 * elevation, and their scale too if enlarged is set, using the base elevation and card views from
 * the CardSource. setEnlarged animates the current card between 1x and 1.1x and sets the flag that
 * the scroll code reads. transformPage does nothing.
 */
package com.valriro.peccancymodule.c;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.valriro.peccancymodule.c.b.b.CardSource;

public class CardScaleListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager viewPager;
    private boolean enlarged;
    private float lastOffset;
    private CardSource adapter;

    public CardScaleListener(ViewPager viewPager, CardSource adapter) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.adapter = adapter;
    }

    public void setEnlarged(boolean enlarged) {
        // Animation runs only when the flag actually changes, so repeated calls with the same
        // value leave the card alone.
        if (this.enlarged && !enlarged) {
            CardView currentCard = adapter.getCardView(this.viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1f);
                currentCard.animate().scaleX(1f);
            }
        } else if (!this.enlarged && enlarged) {
            CardView currentCard = adapter.getCardView(this.viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }
        this.enlarged = enlarged;
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float realOffset;
        int currentPosition;
        int nextPosition;

        float baseElevation = this.adapter.getBaseElevation();
        // A shrinking offset means the pager is scrolling backwards
        if (this.lastOffset > positionOffset) {
            currentPosition = position + 1;
            nextPosition = position;
            // realOffset is progress toward nextPosition; e.g. position 2 and offset dropping to
            // 0.3 gives current 3, next 2, realOffset 0.7.
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            currentPosition = position;
            realOffset = positionOffset;
        }

        // On the last page position + 1 equals getCount(), so the forward case exits here without
        // touching either card.
        if (nextPosition > adapter.getCount() - 1 || currentPosition > adapter.getCount() - 1) {
            return;
        }

        CardView currentCard = adapter.getCardView(currentPosition);

        if (currentCard != null) {

            if (this.enlarged) {
                float currentScale = (float) (1 + (1 - realOffset) * 0.1);
                currentCard.setScaleX(currentScale);
                currentCard.setScaleY(currentScale);
            }
            // Elevation runs from 3x base at realOffset 0 down to 1x base at 1; e.g. base 8 and
            // realOffset 0.5 gives 16.
            currentCard.setCardElevation((baseElevation + baseElevation * (2) * (1 - realOffset)));
        }

        CardView nextCard = adapter.getCardView(nextPosition);

        if (nextCard != null) {
            if (this.enlarged) {
                float nextScale = (float) (1 + realOffset * 0.1);
                nextCard.setScaleX(nextScale);
                nextCard.setScaleY(nextScale);
            }
            nextCard.setCardElevation((baseElevation + baseElevation * (2) * (realOffset)));
        }

        // Kept so the next callback can tell scroll direction.
        this.lastOffset = positionOffset;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
