/*
 * Base for the card pages shown in the pager. Subclasses expose their CardView so scale and
 * elevation can be driven from outside. The car record reaches them through the argument bundle
 * under argumentKey. findView falls back to the fragment's own lookup when no root is given.
 * recycleView detaches background callbacks and empties a view tree when the view is torn down.
 */
package com.valriro.peccancymodule.c.b;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.cardview.widget.CardView;

import com.valriro.business.model.CarManage;
import com.valriro.library.base.LazyFragment;

public abstract class BaseCardFragment extends LazyFragment {
    protected static String argumentKey = "preccancy_data";
    protected static String cardFragmentDataKey = "CARD_FRAGMENT_DATA";

    protected <T extends View> T findView(View rootView, int id) {
        if (rootView == null) {
            return findViewById(id);
        }
        return rootView.findViewById(id);
    }

    protected void recycleView(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws; children are recursed before
        // their parent is emptied.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleView(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    public abstract CardView getCardView();

    public void setCarManage(CarManage mCarManage) {
        Bundle data = getArguments();
        // Without an arguments bundle the car is silently dropped, so only fragments created with
        // setArguments receive it.
        if (data != null) {
            data.putSerializable(argumentKey, mCarManage);
        }
    }
}
