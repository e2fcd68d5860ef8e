/*
 * Placeholder card that opens PeccancyCarAddActivity with request code 3 when tapped. initView
 * captures the card view. The click listener is attached later in onActivityCreated, once the view
 * exists. onDestroyView recycles the card's view tree.
 */
package com.valriro.peccancymodule.c.b.c;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valriro.peccancymodule.R;
import com.valriro.peccancymodule.c.b.BaseCardFragment;
import com.valriro.peccancymodule.ui.activity.PeccancyCarAddActivity;

public class AddCarCardFragment extends BaseCardFragment implements View.OnClickListener {
    private View rootView;
    private CardView cardView;

    public static BaseCardFragment newInstance() {
        return new AddCarCardFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preccancy_empty;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        rootView = view;
        cardView = rootView.findViewById(R.id.cv_card);
        // Leaves room for elevation up to three times its starting value, matching the 3x peak
        // that CardScaleListener applies to its base elevation.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 3);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Request code 3 marks adding a car, distinct from code 4 used for editing in
        // SummaryCardFragment.
        startActivityForResult(new Intent(context, PeccancyCarAddActivity.class), 3);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Looks the card up again from rootView rather than using the cached field.
        recycleView(rootView.findViewById(R.id.cv_card));
    }

    @Override
    public CardView getCardView() {
        return cardView;
    }

}
