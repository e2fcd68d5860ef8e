/*
 * A clickable payment-method row that inflates layout_pay_item, fills its icon and title from XML
 * attributes, and shows a checked or an unchecked image. A click only moves the row from unchecked
 * to checked and then notifies the OnCheckChangeListener. Unchecking comes only from outside,
 * through setUnCheck, which does not notify. A parent such as PayListLayout can therefore keep one
 * row selected among several without callbacks looping.
 */
package com.valriro.pay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valriro.pay.R;

public class PayItemLayout extends FrameLayout {

    /**
     * Mirrors the drawable shown by mCheckImage; every write to this flag is paired with a
     * setImageResource call.
     */
    private boolean mChecked;
    private ImageView mCheckImage;
    private OnCheckChangeListener mOnCheckChangeListener;

    public PayItemLayout(@NonNull Context context) {
        this(context, null);
    }


    public boolean isChecked() {
        return mChecked;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        mOnCheckChangeListener = onCheckChangeListener;
    }

    /**
     * Does not call the listener, so a parent can clear this row from another row's onChecked
     * without starting a callback loop.
     */
    public void setUnCheck(){
        mChecked = false;
        mCheckImage.setImageResource(R.drawable.uncheck);
    }

    public PayItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PayItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayItemLayout);
        Drawable pay_image = typedArray.getDrawable(R.styleable.PayItemLayout_pay_image);
        // The pay_title attribute is required, because the text is converted with toString without
        // a null check.
        String pay_title = typedArray.getText(R.styleable.PayItemLayout_pay_title).toString();
        mChecked = typedArray.getBoolean(R.styleable.PayItemLayout_checked, false);
        // Recycled only after every attribute has been read from the array.
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_pay_item, this);

        ImageView imageView = findViewById(R.id.image_view);
        imageView.setImageDrawable(pay_image);

        TextView titleView = findViewById(R.id.title_view);
        titleView.setText(pay_title);

        mCheckImage = findViewById(R.id.check_view);
        if (mChecked) {
            mCheckImage.setImageResource(R.drawable.checked);
        } else {
            mCheckImage.setImageResource(R.drawable.uncheck);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on an already checked row does nothing, so the listener fires only on an
                // unchecked-to-checked change.
                if (!mChecked) {
                    mChecked = true;
                    mCheckImage.setImageResource(R.drawable.checked);
                    if (mOnCheckChangeListener != null) {
                        mOnCheckChangeListener.onChecked();
                    }
                }
            }
        });

    }

    public interface OnCheckChangeListener {
        void onChecked();
    }
}
