/*
 * Bottom-anchored dialog that shows a price and lets the user choose a payment method before
 * pressing pay. The caller sets the price and a listener. When pay is pressed, the option checked
 * in PayListLayout decides which listener method runs; if none is checked, a toast asks the user
 * to choose.
 */
package com.valriro.orders.paydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.valriro.business.widget.MarkTextView;
import com.valriro.library.dialog.FullWidthDialog;
import com.valriro.library.utils.ToastUtils;
import com.valriro.orders.R;
import com.valriro.pay.widget.PayListLayout;

public class PaySelectDialog extends FullWidthDialog {

    private MarkTextView priceView;

    private PayListLayout payListLayout;

    private Button payButton;

    /**
     * Read only once, in onCreate, so setPrice must be called before the dialog is first shown;
     * later calls do not update the view.
     */
    private String price;

    private OnPaySelectListener listener;

    public PaySelectDialog(Context context) {
        super(context, R.style.FullScreenDialogTheme);
    }

    public PaySelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PaySelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_select);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            window.setGravity(Gravity.BOTTOM);
        }

        priceView = findViewById(R.id.ptv_pay_price);
        payListLayout = findViewById(R.id.pay_list_layout);
        payButton = findViewById(R.id.pay_button);

        priceView.setPrice(price);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the pay button does nothing, not even the toast.
                if (listener != null) {
                    // If both options are reported as checked, onAliPayClick wins because it is
                    // tested first.
                    if (payListLayout.isAliPayChecked()) {
                        listener.onAliPayClick();
                    } else if (payListLayout.isWxPayChecked()) {
                        listener.onWxPayClick();
                    } else {
                        ToastUtils.showShortToastById(getContext(), R.string.please_select_pay_method);
                    }
                }
            }
        });
        // The close view only dismisses the dialog; no listener method is called.
        findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setOnPaySelectListener(OnPaySelectListener listener) {
        this.listener = listener;
    }


    /**
     * At most one of these methods runs per pay press, and only when an option is checked.
     */
    public interface OnPaySelectListener {
        void onAliPayClick();

        void onWxPayClick();
    }
}
