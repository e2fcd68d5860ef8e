// Stand-in for MagicIndicator's buildins.UIUtil (net.lucode.hackware.magicindicator, not served).
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/** Size helpers for the tab strips. */
public class UIUtil {

    /** Converts dp to whole pixels, rounded, at the context's screen density. */
    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
