/*
 * Shows the outcome of a device activation, looked up by the device id passed in at launch.
 * onCreate sets up the title bar and the coupon list, then asks the server for the result. The
 * callback switches between a failure panel and a success panel and fills the success texts and
 * coupons from the response. Both back paths go to the home screen through the shared router.
 * Three public click handlers open the coupon page, dial a support line, or repeat the request.
 */
package com.valriro.orders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.ListDividerDecoration;
import com.valriro.business.adapter.CouponAdapter;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.model.ActivateSuccessInfo;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.model.BaseModel;

import java.util.Arrays;

public class ActiveSuccessActivity extends TitleBarActivity {

    private static final String EXTRA_DEVICE_ID = "deviceId";

    private LinearLayout failedLayout;
    private LinearLayout successLayout;
    private LinearLayout couponListLayout;
    private RecyclerView couponRecyclerView;

    private int deviceId;

    /**
     * The device id is passed as an int extra under EXTRA_DEVICE_ID and read back in onCreate with
     * a default of 0.
     */
    public static void launch(Context context, int deviceId) {
        Intent intent = new Intent();
        intent.setClass(context, ActiveSuccessActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_success);

        // Zero elevation plus a white background makes the title bar blend into the page.
        setTitleElevation(0);
        TitleBar mTitleBar = getTitleBar();
        mTitleBar.setBackgroundColor(Color.WHITE);
        mTitleBar.setLeftText("首页");
        mTitleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHolder.getInstance().backToHome();
            }
        });

        // A launch without the extra leaves deviceId at 0, and that 0 is still sent to the server.
        deviceId = getIntent().getIntExtra(EXTRA_DEVICE_ID, 0);

        couponListLayout = findViewById(R.id.coupon_list);

        couponRecyclerView = findViewById(R.id.rv_coupon);
        failedLayout = findViewById(R.id.ll_active_failed);
        successLayout = findViewById(R.id.ll_active_success);

        // Vertical, non-reversed list; its adapter is only set once a response with coupons
        // arrives.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        couponRecyclerView.setLayoutManager(linearLayoutManager);
        ListDividerDecoration decoration = new ListDividerDecoration();
        decoration.setColor(-723724);
        decoration.setDividerSize(10);
        decoration.setExcludedFromEnd(Arrays.asList(0));
        couponRecyclerView.addItemDecoration(decoration);

        requestActivateInfo();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity as usual, and the router then goes to home, so back behaves
        // like the left title button.
        super.onBackPressed();
        RouterHolder.getInstance().backToHome();
    }

    /**
     * Called once from onCreate and again from refresh. Each response sets the visibility of both
     * panels, so a retry after a failure can switch to the success panel.
     */
    private void requestActivateInfo() {
        ApiRequests.getActivateResult(deviceId, new ModelCallback<BaseModel<ActivateSuccessInfo>>() {

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                failedLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(BaseModel<ActivateSuccessInfo> result) {

                // A successful call with no data payload is treated as a failure and shows the
                // same panel as onFailure.
                if (result.data != null) {
                    failedLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.VISIBLE);

                    // Views are looked up on every response rather than cached in fields.
                    TextView dataInfo = findViewById(R.id.tv_data_info);
                    TextView videoInfo = findViewById(R.id.tv_video_info);
                    String baseContent = result.data.data.base_content;
                    String videoContent = result.data.data.video_content;

                    // An empty or null text hides its view instead of showing a blank line.
                    if (TextUtils.isEmpty(baseContent)) {
                        dataInfo.setVisibility(View.GONE);
                    } else {
                        dataInfo.setText(baseContent);
                    }

                    if (TextUtils.isEmpty(videoContent)) {
                        videoInfo.setVisibility(View.GONE);
                    } else {
                        videoInfo.setText(videoContent);
                    }

                    TextView bigTitle = findViewById(R.id.tv_big_title);
                    bigTitle.setText(result.data.data.big_title);
                    TextView title = findViewById(R.id.tv_title);
                    title.setText(result.data.data.title);
                    TextView activateDescription = findViewById(R.id.tv_activate_description);
                    activateDescription.setText(result.data.data.activate_description);
                    // The list is shown only when it has at least one coupon. The adapter is built
                    // non-editable, so the coupons here are for display only.
                    if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
                        CouponAdapter couponAdapter = new CouponAdapter(ActiveSuccessActivity.this, result.data.list);
                        couponAdapter.setEditable(false);
                        couponRecyclerView.setAdapter(couponAdapter);
                        couponListLayout.setVisibility(View.VISIBLE);
                    } else {
                        couponListLayout.setVisibility(View.GONE);
                    }
                } else {
                    failedLayout.setVisibility(View.VISIBLE);
                    successLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Its public void method(View) signature is the form a layout onClick attribute needs.
     * Finishing after starting the coupon page removes this screen from the back stack.
     */
    public void checkCoupon(View view) {
        startActivity(new Intent(this, MyCouponActivity.class));
        finish();
    }

    public void contact(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in. It does not place the call.
        Uri parse = Uri.parse("tel:400-000-0000");
        Intent intent = new Intent(Intent.ACTION_DIAL, parse);
        startActivity(intent);
    }

    /**
     * Repeats the same request, so the same callback again decides which panel is shown.
     */
    public void refresh(View view) {
        requestActivateInfo();
    }
}
