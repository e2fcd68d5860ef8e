/*
 * Gives CardScaleListener card views and base elevation by position.
 */
package com.valriro.peccancymodule.c.b.b;

import androidx.cardview.widget.CardView;

public interface CardSource {

    int VISIBLE_PAGES = 3;

    float getBaseElevation();

    CardView getCardView(int position);

    int getCount();
}
