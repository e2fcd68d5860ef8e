/*
 * Card view inflated from coupon_layout that fills one coupon row from a Coupon.ListBean. setData
 * sets the value, content, type name and validity dates. It then chooses the background, stamp
 * icon, checkbox and reason row from the status code and from whether a selection list is being
 * shown. calculation evens out the heights of the left and right halves.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valriro.business.R;
import com.valriro.business.model.Coupon;

public class CouponLayout extends FrameLayout {
    private MarkTextView mtvMoney;
    private TextView tvCoupon, tvTitle, tvDate, tvCause;
    private CheckBox cbCheck;
    private ImageView ivWhetherUse;
    private RelativeLayout rlCause;
    private ConstraintLayout llContains;
    private LinearLayout llLeft, rlRight;

    public CouponLayout(Context context) {
        this(context, null);
    }

    public CouponLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.coupon_layout, this);
        initView();
    }

    /**
     * measure(0, 0) measures both halves with an unspecified zero-size spec, which gives their
     * natural size. The taller height is written into one LayoutParams object that is then set on
     * both views, so the two share it afterwards. For example, left 120 px and right 90 px gives
     * both 120.
     */
    private void calculation() {
        llLeft.measure(0, 0);
        rlRight.measure(0, 0);
        int leftHeight = llLeft.getMeasuredHeight();
        int rightHeight = rlRight.getMeasuredHeight();
        if (leftHeight > rightHeight) {
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) rlRight.getLayoutParams();
            llParams.height = leftHeight;
            rlRight.setLayoutParams(llParams);
            llLeft.setLayoutParams(llParams);
        } else {
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) llLeft.getLayoutParams();
            llParams.height = rightHeight;
            llLeft.setLayoutParams(llParams);
            rlRight.setLayoutParams(llParams);
        }
    }

    private void initView() {
        llLeft = findViewById(R.id.ll_left);
        rlRight = findViewById(R.id.rl_right);
        mtvMoney = findViewById(R.id.mtv_money);
        tvCoupon = findViewById(R.id.tv_coupon);
        tvTitle = findViewById(R.id.tv_title);
        tvDate = findViewById(R.id.tv_date);
        rlCause = findViewById(R.id.rl_cause);
        cbCheck = findViewById(R.id.cb_check);
        tvCause = findViewById(R.id.tv_cause);
        llContains = findViewById(R.id.ll_contains);
        ivWhetherUse = findViewById(R.id.iv_whether_use);
    }

    public ConstraintLayout getLlContains() {
        return llContains;
    }

    public void setData(Coupon.ListBean listBean, boolean showSelect) {
        // Status 3 gives the gray background and any other status the red one. In select mode the
        // code below can override this.
        if (3 == listBean.getStatus()) {
            llLeft.setBackground(getResources().getDrawable(R.drawable.icon_coupon_gray));
        } else {
            llLeft.setBackground(getResources().getDrawable(R.drawable.icon_coupon_red));
        }
        // Appending "" turns the value into text, so setText receives a string whatever type
        // getValue returns.
        mtvMoney.setText(listBean.getValue() + "");
        tvCoupon.setText(listBean.getContent());
        tvTitle.setText(listBean.getType_name());
        // Shown as the start time, a dash, the end time, then the coupon_available text.
        tvDate.setText(listBean.getStart_time() + "-" + listBean.getEnd_time() + getContext().getString(R.string.coupon_available));

        if (!showSelect) {
            // Outside select mode, the stamp shows only for status 2 and status 3, each with its
            // own icon, and is hidden otherwise. In select mode, ivWhetherUse is not changed.
            switch (listBean.getStatus()) {
                case 2:
                    ivWhetherUse.setVisibility(VISIBLE);
                    ivWhetherUse.setImageDrawable(getContext().getDrawable(R.drawable.icon_coupon_use));
                    break;
                case 3:
                    ivWhetherUse.setVisibility(VISIBLE);
                    ivWhetherUse.setImageDrawable(getContext().getDrawable(R.drawable.icon_coupon_expired));
                    break;
                default:
                    ivWhetherUse.setVisibility(GONE);
                    break;
            }
        }

        if (showSelect) {
            // An empty reason shows the checkbox with its stored state, hides the reason row and
            // turns the background red even for status 3. A non-empty reason hides the checkbox,
            // shows the reason row and turns the background gray.
            if (TextUtils.isEmpty(listBean.getReason())) {
                cbCheck.setChecked(listBean.isChecked());
                cbCheck.setVisibility(VISIBLE);
                tvCause.setText(listBean.getReason());
                llLeft.setBackground(getResources().getDrawable(R.drawable.icon_coupon_red));
                rlCause.setVisibility(GONE);
            } else {
                cbCheck.setChecked(listBean.isChecked());
                tvCause.setText(listBean.getReason());
                rlCause.setVisibility(VISIBLE);
                cbCheck.setVisibility(GONE);
                llLeft.setBackground(getResources().getDrawable(R.drawable.icon_coupon_gray));
            }
        }
    }
}
