/*
 * Confirms a completed payment: it shows the order serial passed to start and offers two ways out,
 * one opening OrderDetailActivity for the same order id and one going home through RouterHolder.
 * Both values travel as intent extras, and a missing id reads as 0.
 */
package com.valriro.orders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.router.RouterHolder;

public class PaySuccessActivity extends TitleBarActivity {
    private static final String EXTRA_ORDER_SN = "orderSn";
    private static final String EXTRA_ORDER_ID = "orderId";

    public static void start(Context context, int orderId, String orderSn) {
        Intent starter = new Intent();
        starter.setClass(context, PaySuccessActivity.class);
        starter.putExtra(EXTRA_ORDER_ID, orderId);
        starter.putExtra(EXTRA_ORDER_SN, orderSn);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        setTitleElevation(0);
        getTitleBar().setBackgroundColor(Color.WHITE);
        Intent intent = getIntent();
        String orderSn = intent.getStringExtra(EXTRA_ORDER_SN);
        // Final so the click listener can capture it; the id is read once here, not when the
        // button is tapped.
        final int orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0);
        TextView orderSnView = findViewById(R.id.order_sn);
        orderSnView.setText(orderSn);
        findViewById(R.id.btn_select_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.start(getSelf(), orderId);
            }
        });
        findViewById(R.id.btn_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands navigation to the shared router; this screen does not finish itself here.
                RouterHolder.getInstance().goHome(0);
            }
        });
    }
}
