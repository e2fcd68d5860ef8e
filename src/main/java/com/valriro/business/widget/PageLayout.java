package com.valriro.business.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.R;

/**
 * Wraps a content view and shows, in its place, one of its states: content, loading, empty, error
 * or no network. Made by its Builder, which takes the content view's place in the parent.
 */
public class PageLayout extends FrameLayout {

    private View contentView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private View networkView;

    public PageLayout(Context context) {
        super(context);
    }

    /** Shows the wrapped content. */
    public void showContent() {
        show(contentView);
    }

    /** Shows the loading indicator. */
    public void showLoading() {
        show(loadingView);
    }

    /** Shows the empty state. */
    public void showEmpty() {
        show(emptyView);
    }

    /** Shows the load-error state. */
    public void showError() {
        show(errorView);
    }

    /** Shows the no-network state. */
    public void showNetwork() {
        show(networkView);
    }

    /** Makes view the only visible child. */
    private void show(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds a PageLayout around a bound view, with texts, images, retry buttons or whole views
     * for its states.
     */
    public static class Builder {
        private final Context context;
        private final PageLayout pageLayout;
        private final View emptyState;
        private final View errorState;
        private final View networkState;
        private View emptyView;
        private View errorView;

        public Builder(Context context) {
            this.context = context;
            pageLayout = new PageLayout(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            pageLayout.loadingView = inflater.inflate(R.layout.layout_page_loading, pageLayout, false);
            emptyState = inflater.inflate(R.layout.layout_page_state, pageLayout, false);
            errorState = inflater.inflate(R.layout.layout_page_state, pageLayout, false);
            networkState = inflater.inflate(R.layout.layout_page_state, pageLayout, false);
            setText(emptyState, context.getString(R.string.page_empty));
            setText(errorState, context.getString(R.string.page_error));
            setText(networkState, context.getString(R.string.page_network));
            networkState.<ImageView>findViewById(R.id.page_state_image).setImageResource(R.drawable.img_page_network);
        }

        /** Puts the page layout where view is in its parent, and view inside it. */
        public Builder bind(View view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(view);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                parent.removeView(view);
                parent.addView(pageLayout, index, params);
            }
            pageLayout.contentView = view;
            return this;
        }

        /** The empty state's text. */
        public Builder setEmptyText(int textRes) {
            return setEmptyDesc(context.getString(textRes));
        }

        /** The empty state's text. */
        public Builder setEmptyDesc(String text) {
            setText(emptyState, text);
            return this;
        }

        /** The empty state's picture. */
        public Builder setEmptyImage(int imageRes) {
            emptyState.<ImageView>findViewById(R.id.page_state_image).setImageResource(imageRes);
            return this;
        }

        /** The empty state's button label; the button shows once a label or listener is set. */
        public Builder setEmptyRefreshText(int textRes) {
            setButtonText(emptyState, textRes);
            return this;
        }

        /** The empty state's button action. */
        public Builder setEmptyRefreshListener(View.OnClickListener listener) {
            setButtonListener(emptyState, listener);
            return this;
        }

        /** A whole layout for the empty state instead of the default one. */
        public Builder setEmptyView(int layoutRes) {
            return setEmptyView(LayoutInflater.from(context).inflate(layoutRes, pageLayout, false));
        }

        /** A whole view for the empty state instead of the default one. */
        public Builder setEmptyView(View view) {
            emptyView = view;
            return this;
        }

        /** The error state's text. */
        public Builder setErrorText(int textRes) {
            setText(errorState, context.getString(textRes));
            return this;
        }

        /** The error state's text. */
        public Builder setErrorDesc(int textRes) {
            return setErrorText(textRes);
        }

        /** The error state's button label. */
        public Builder setErrorRefreshText(int textRes) {
            setButtonText(errorState, textRes);
            return this;
        }

        /** The error state's button action (usually a reload). */
        public Builder setErrorRefreshListener(View.OnClickListener listener) {
            setButtonListener(errorState, listener);
            return this;
        }

        /** A whole view for the error state instead of the default one. */
        public Builder setErrorView(View view) {
            errorView = view;
            return this;
        }

        /** The no-network state's button action (usually a reload). */
        public Builder setNetworkRefreshListener(View.OnClickListener listener) {
            setButtonListener(networkState, listener);
            return this;
        }

        /** Adds the state views and returns the layout showing its content. */
        public PageLayout build() {
            pageLayout.emptyView = emptyView != null ? emptyView : emptyState;
            pageLayout.errorView = errorView != null ? errorView : errorState;
            pageLayout.networkView = networkState;
            if (pageLayout.contentView != null) {
                pageLayout.addView(pageLayout.contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            pageLayout.addView(pageLayout.loadingView);
            pageLayout.addView(pageLayout.emptyView);
            pageLayout.addView(pageLayout.errorView);
            pageLayout.addView(networkState);
            pageLayout.showContent();
            return pageLayout;
        }

        /** Sets a state view's text. */
        private static void setText(View state, String text) {
            state.<TextView>findViewById(R.id.page_state_text).setText(text);
        }

        /** Sets and shows a state view's button label. */
        private static void setButtonText(View state, int textRes) {
            TextView button = state.findViewById(R.id.page_state_button);
            button.setText(textRes);
            button.setVisibility(View.VISIBLE);
        }

        /** Sets and shows a state view's button action. */
        private static void setButtonListener(View state, View.OnClickListener listener) {
            TextView button = state.findViewById(R.id.page_state_button);
            button.setOnClickListener(listener);
            button.setVisibility(View.VISIBLE);
        }
    }
}
