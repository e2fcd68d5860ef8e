/*
 * Hosts the user's comments as two swipeable CommentListFragment tabs, created with arguments 1
 * and 2, under a title bar with a back icon. bindViewPagerWithIndicator pairs each fragment with
 * the comment_titles string at the same index, so the order of that array must match the order of
 * the fragments.
 */
package com.valriro.plaza.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.plaza.R;
import com.valriro.plaza.ui.fragment.CommentListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCommentActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);

        ViewPager viewPager = findViewById(R.id.view_pager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CommentListFragment.newInstance(1));
        fragments.add(CommentListFragment.newInstance(2));
        bindViewPagerWithIndicator(viewPager,
                Arrays.asList(getResources().getStringArray(R.array.comment_titles)),
                fragments);
    }
}
