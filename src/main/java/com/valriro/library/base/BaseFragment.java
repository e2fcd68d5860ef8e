/*
 * Base fragment: onCreateView inflates getLayoutId() and passes the root to initView before
 * returning it. Later lookups go through getView(), and the toast helpers only show while the
 * fragment has a context.
 */
package com.valriro.library.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valriro.library.utils.ToastUtils;

/**
 * Base of the app's fragments: inflates getLayoutId() and hands the view to initView.
 */
public abstract class BaseFragment extends Fragment {

    /** The layout of this fragment. */
    public abstract int getLayoutId();

    /** Looks up the views of the inflated layout. */
    public void initView(View rootView) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // getView() is still null here, so initView must find views through rootView; findView
        // would return null.
        initView(rootView);
        return rootView;
    }

    /** Finds a view in this fragment's layout, or null before it is created. */
    public <T extends View> T findViewById(int id) {
        // getView() is null before onCreateView returns and after the view is destroyed, giving
        // null instead of an exception.
        View root = getView();
        return root == null ? null : root.<T>findViewById(id);
    }

    /** Finds a view in this fragment's layout, as findViewById does. */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /** Shows a short toast when the fragment is attached. */
    public void showToast(String text) {
        // Without a context, after detaching for example, the toast is skipped.
        if (getContext() != null) {
            ToastUtils.showShortToast(getContext(), text);
        }
    }

    /** Shows a short toast of a string resource when the fragment is attached. */
    public void showToast(int stringId) {
        if (getContext() != null) {
            ToastUtils.showShortToastById(getContext(), stringId);
        }
    }
}
