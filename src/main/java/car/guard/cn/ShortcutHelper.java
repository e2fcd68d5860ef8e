/*
 * Publishes three dynamic launcher shortcuts, each opening LaunchActivity with an action extra,
 * and dispatches a stored pending action to the router. The action is held in a static field set
 * through setPendingAction. MainActivity.handleIntent calls handlePendingAction, which clears the
 * field before acting, so each stored action runs once.
 */
package car.guard.cn;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import car.guard.cn.launch.LaunchActivity;

import com.valriro.business.router.RouterHolder;

import java.util.ArrayList;
import java.util.List;

public class ShortcutHelper {
    public static final String EXTRA_SHORTCUT_ACTION = "shortcut_action";

    /**
     * Holds at most one action; a later setPendingAction replaces an earlier one that was not yet
     * handled.
     */
    private static String pendingAction;

    private static final String ACTION_PLAZA = "shortcut_action_plaza";
    private static final String ACTION_LOCATION = "shortcut_action_location";
    private static final String ACTION_MONITOR = "shortcut_action_monitor";

    /**
     * Stable ids, so publishing again replaces these shortcuts rather than adding copies.
     */
    private static final String ID_PLAZA = "shortcut_id_plaza";
    private static final String ID_LOCATION = "shortcut_id_location";
    private static final String ID_MONITOR = "shortcut_id_monitor";

    private static String getPendingAction() {
        return pendingAction;
    }

    public static void setPendingAction(String action) {
        pendingAction = action;
    }

    public static void publishShortcuts(Context context) {
        // ShortcutManager exists from API level 25, so older devices get no shortcuts.
        if (Build.VERSION.SDK_INT < 25) {
            return;
        }

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        List<ShortcutInfo> shortcutInfos = new ArrayList<>();

        Intent monitorIntent = new Intent(context, LaunchActivity.class);
        // Shortcut intents must carry an action, which ShortcutInfo.Builder checks, so each one is
        // set to ACTION_VIEW.
        monitorIntent.setAction(Intent.ACTION_VIEW);
        monitorIntent.putExtra(EXTRA_SHORTCUT_ACTION, ACTION_MONITOR);
        ShortcutInfo monitorShortcut = new ShortcutInfo.Builder(context, ID_MONITOR)
                .setShortLabel("AR全景查车")
                .setLongLabel("AR全景查车")
                .setIcon(Icon.createWithResource(context, R.drawable.icon_shortcut_monitor))
                .setIntent(monitorIntent)
                .build();
        shortcutInfos.add(monitorShortcut);

        // 查看最后位置
        Intent locationIntent = new Intent(context, LaunchActivity.class);
        locationIntent.setAction(Intent.ACTION_VIEW);
        locationIntent.putExtra(EXTRA_SHORTCUT_ACTION, ACTION_LOCATION);
        ShortcutInfo locationShortcut = new ShortcutInfo.Builder(context, ID_LOCATION)
                .setShortLabel("查看最后位置")
                .setLongLabel("查看最后位置")
                .setIcon(Icon.createWithResource(context, R.drawable.icon_shortcut_location))
                .setIntent(locationIntent)
                .build();
        shortcutInfos.add(locationShortcut);

        // 话题广场
        Intent plazaIntent = new Intent(context, LaunchActivity.class);
        plazaIntent.setAction(Intent.ACTION_VIEW);
        plazaIntent.putExtra(EXTRA_SHORTCUT_ACTION, ACTION_PLAZA);
        ShortcutInfo plazaShortcut = new ShortcutInfo.Builder(context, ID_PLAZA)
                .setShortLabel("话题广场")
                .setLongLabel("话题广场")
                .setIcon(Icon.createWithResource(context, R.drawable.icon_shortcut_plaza))
                .setIntent(plazaIntent)
                .build();
        shortcutInfos.add(plazaShortcut);

        // setDynamicShortcuts replaces any dynamic shortcuts published before, so repeated
        // start-ups leave exactly these three.
        shortcutManager.setDynamicShortcuts(shortcutInfos);
    }

    public static void handlePendingAction() {
        if (!TextUtils.isEmpty(getPendingAction())) {
            String action = getPendingAction();
            // Cleared before dispatch, so a later intent does not repeat the action; an action
            // string matching no case is dropped without effect.
            setPendingAction(null);
            switch (action) {
                case ACTION_PLAZA:
                    // Tab index 3 is the plaza page in MainActivity's pager order.
                    RouterHolder.getInstance().openTab(3);
                    break;
                case ACTION_LOCATION:
                    RouterHolder.getInstance().openLocation();
                    break;
                case ACTION_MONITOR:
                    RouterHolder.getInstance().openMonitor();
                    break;
            }
        }
    }
}
