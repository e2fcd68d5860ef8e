/*
 * Hides the soft keyboard when the user touches outside every text field. On each ACTION_DOWN,
 * dispatchTouchEvent collects all EditText views under the window's decor view.
 * hideKeyboardIfNeeded returns early if the touch lands on one of them; otherwise it hides the
 * keyboard when the focused view is an EditText the touch missed. Either way the touch is then
 * passed on to normal dispatch.
 */
package com.valriro.business.base;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * description: 自动隐藏键盘行为框架
 * </p>
 */
public class NoSoftkeyboardTitleBarActivity extends TitleBarActivity {

    private List<View> findEditTexts(View temp){
        List<View> views = new ArrayList<>();
        // Leaf views have no children, so the recursion stops here with an empty list.
        if (!(temp instanceof ViewGroup)) {
            return views;
        }
        ViewGroup viewGroup = (ViewGroup) temp;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);

            if (v instanceof EditText) {
                views.add(v);
            }
            // Recurses into every child, so EditTexts at any depth are found; the whole tree is
            // walked again on each touch-down.
            views.addAll(findEditTexts(v));
        }
        return views;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View decorView = getWindow().getDecorView();
                List<View> views = findEditTexts(decorView);
                hideKeyboardIfNeeded(this, ev,views);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);

    }

    /*** 根据点击的位置隐藏键盘状态 */
    public void hideKeyboardIfNeeded(Activity activity, MotionEvent event,List<View> views) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (views != null && !views.isEmpty()){
                for (int i = 0; i < views.size(); i++) {
                    View view = views.get(i);
                    // A touch on any text field, focused or not, keeps the keyboard open so focus
                    // can move between fields.
                    if (isTouchInView(view, event)) {
                        return;
                    }
                }
            }
            View currentFocus = activity.getCurrentFocus();
            if (shouldHideKeyboard(currentFocus, event)) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
    }

    public boolean isTouchInView(View view, MotionEvent event) {
        boolean result = false;
        if (view != null && event != null) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Compares the raw touch point with the view's window position, with the edges
            // counting as outside. Example: a 200x50 view at (10, 100) contains the points where
            // 10 < x < 210 and 100 < y < 150.
            if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) {
                result = true;
            }
        }
        return result;
    }

    /*** 焦点视图为输入框且触摸点在其外部时返回true */
    public boolean shouldHideKeyboard(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            return !isTouchInView(view, event);
        }
        return false;
    }
}
