package com.valriro.plaza.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Adds only a factory on top of CommentListFragment.
 */
public class CommentListFragment2 extends CommentListFragment {

    /**
     * Android recreates fragments through this public no-argument constructor.
     */
    public CommentListFragment2() {
    }

    /**
     * The comment type reaches the fragment only through the "comment_type" argument.
     */
    public static Fragment newInstance(int commentType) {
        Fragment fragment = new CommentListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("comment_type", commentType);
        fragment.setArguments(bundle);
        return fragment;
    }

}
