/*
 * A vertical layout holding a title row of equal-width TextViews above a FrameLayout for content.
 * Tabs live in two parallel lists, specs and titles, with matching indexes. Each title's click
 * listener captures its own index, and select walks both lists to mark and colour every title and
 * call show or hide on every spec. The selected title's isSelected flag is the only record of the
 * current tab.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles over a content area; tapping a title shows its tab and hides the others.
 * The first tab added is selected.
 */
public class TabControlLayout extends LinearLayout {

    /** One tab: its title, its content view, and what it does on show, hide and reset. */
    public interface TabSpec {
        String getTitle();

        View getContentView();

        void show();

        void hide();

        void clearSelectedStatus();

        void resetSelectStatus();
    }

    private final LinearLayout titleRow;
    private final FrameLayout contentLayout;
    /**
     * specs and titles grow together in addTabSpec and nothing removes from them, so index i names
     * the same tab in both.
     */
    private final List<TabSpec> specs = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();

    public TabControlLayout(Context context) {
        this(context, null);
    }

    public TabControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleRow = new LinearLayout(context);
        contentLayout = new FrameLayout(context);
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds a tab's title and content; the first one added is shown. */
    public void addTabSpec(final TabSpec spec) {
        TextView title = new TextView(getContext());
        // 12dp converted to pixels, for example 36px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        title.setGravity(Gravity.CENTER);
        title.setText(spec.getTitle());
        // Read before the add, so it equals the position the spec is about to take; the third tab
        // gets 2.
        final int index = specs.size();
        title.setOnClickListener(v -> select(index));
        // Width 0 with weight 1 gives every title an equal share of the row.
        titleRow.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        View content = spec.getContentView();
        // Content that already has a parent is not moved; the spec's own show and hide then act on
        // it wherever it sits.
        if (content != null && content.getParent() == null) {
            contentLayout.addView(content);
        }
        specs.add(spec);
        titles.add(title);
        // The first tab becomes selected; later adds reselect the current tab so the new spec gets
        // hide and its title is coloured as unselected.
        select(specs.size() == 1 ? 0 : currentIndex());
    }

    /** Shows the tab at index and hides the rest. */
    public void select(int index) {
        for (int i = 0; i < specs.size(); i++) {
            boolean selected = i == index;
            titles.get(i).setSelected(selected);
            // Colour and selected flag are set together; currentIndex reads the flag back.
            titles.get(i).setTextColor(selected ? 0xFF1AAB4C : Color.GRAY);
            if (selected) {
                specs.get(i).show();
            } else {
                specs.get(i).hide();
            }
        }
    }

    /** The index of the selected title, 0 when none is. */
    private int currentIndex() {
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).isSelected()) {
                return i;
            }
        }
        // Also returned when no tabs exist yet.
        return 0;
    }
}
