/*
 * Inflates the row layout into itself with attachToRoot true, so the inflated views become this
 * LinearLayout's own children, and looks up the title, hint and unread-dot views once in the
 * constructor. The title comes from the android:text attribute: a resource reference is used
 * first, otherwise the literal string. After that, callers change only the hint, the unread dot
 * and the avatar picture through the methods.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valriro.business.R;

/**
 * A settings row: a title (android:text) on the left, and on the right a hint text, an unread dot
 * and an arrow.
 */
public class OptionItemLayout extends LinearLayout {

    /** The hint text at the right; the settings screens read the value it shows. */
    public final TextView mHintView;
    private final View readView;

    public OptionItemLayout(Context context) {
        this(context, null);
    }

    public OptionItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_option_item, this, true);
        TextView titleText = findViewById(R.id.option_title);
        mHintView = findViewById(R.id.option_hint);
        readView = findViewById(R.id.option_read);
        if (attrs != null) {
            // getAttributeResourceValue returns the default 0 when android:text is a literal or
            // absent, so 0 selects the raw-string branch; with no android:text at all
            // getAttributeValue yields null and the title stays empty.
            int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            titleText.setText(res != 0 ? context.getString(res)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
    }

    /** Sets the text shown at the right of the row. */
    public void setHintText(CharSequence text) {
        mHintView.setText(text);
    }

    /** Shows the row's picture (an avatar) and returns it to load into. */
    public ImageView getAvatarImageView() {
        // The avatar is looked up on every call rather than kept in a field; each call sets it
        // VISIBLE, and nothing in this class hides it again.
        ImageView avatar = findViewById(R.id.option_avatar);
        avatar.setVisibility(View.VISIBLE);
        return avatar;
    }

    /** Shows or hides the unread dot. */
    public void setReadVisible(boolean visible) {
        readView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
