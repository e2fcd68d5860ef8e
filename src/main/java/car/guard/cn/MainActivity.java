/*
 * Main screen: a ViewPager of five tab fragments driven by a bottom navigation bar, with deep-link
 * and shortcut handling for each incoming intent. Offline push messages from EventBus stop push
 * and show a dialog. On a network connection it asks the server for a remind popup until one reply
 * succeeds. It then shows the update and coupon dialogs in an order set by their weights.
 */
package car.guard.cn;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import car.guard.cn.dialog.OfflineDialog;
import car.guard.cn.receiver.ConnectivityReceiver;

import cn.jpush.android.api.JPushInterface;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.umeng.socialize.UMShareAPI;
import com.valriro.business.AppModuleInitializer;
import com.valriro.business.adapter.FragmentListAdapter;
import com.valriro.business.cache.SettingsPrefs;
import com.valriro.business.cache.UserCache;
import com.valriro.business.dialog.CouponDialog;
import com.valriro.business.event.VisibilityEvent;
import com.valriro.business.model.RemindCoupon;
import com.valriro.business.model.RemindGuide;
import com.valriro.business.model.RemindPopup;
import com.valriro.business.model.RemindVersion;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.update.UpdateBuilder;
import com.valriro.business.update.UpdateView;
import com.valriro.business.widget.ControlViewPager;
import com.valriro.device.fragment.DeviceHomeFragment2;
import com.valriro.library.ActivityStack;
import com.valriro.library.base.BaseActivity;
import com.valriro.library.dialog.FullWidthDialog;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.media.list.MediaDeviceListFragment;
import com.valriro.person.me.MeFragment;
import com.valriro.plaza.ui.fragment.PlazaMainFragment;
import com.valriro.push.c.PushMessage;
import com.valriro.video.monitor.VideoCallManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Query parameter in the intent's data URI that holds the zero-based index of the tab to open.
     */
    private static final String POSITION_PARAM = "position";

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Assigned by MainActivity_ViewBinding, which writes these fields directly, so they must stay
     * non-private.
     */
    @BindView(R.id.view_pager)
    public ControlViewPager mViewPager;
    @BindView(R.id.bottom_navigation_view)
    public BottomNavigationView mNavigationView;

    /**
     * Kept so that a second offline message is ignored while its dialog is showing, and so that
     * onDestroy can dismiss it.
     */
    private OfflineDialog offlineDialog;
    private UpdateView updateDialog;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Set only in the success callback, so every reconnect repeats the request until one reply
     * succeeds; after that the popup is not fetched again by this activity.
     */
    private boolean popupShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);

        // Must run before handleIntent, which selects menu items and relies on the navigation
        // listener set here to switch pages.
        setupViewPager();

        // Built before the connectivity receiver is registered, because handlePopup, reached from
        // the receiver's callback, uses updateDialog.
        updateDialog = UpdateBuilder.create(this)
                .checkNetworkFluent(SettingsPrefs.isWifiRemindEnabled(this))
                .build();

        connectivityReceiver = new ConnectivityReceiver(connectivityListener);
        registerReceiver(connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        VideoCallManager.getInstance().loginByAccount(UserCache.getToken());

        handleIntent(getIntent());
        // Push may have been stopped by the offline handler, so it is resumed when the activity is
        // created, unless the user has switched push notices off.
        resumePush();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * A data URI with position=2 selects the third menu item, whose listener moves the pager to
     * page 2. An index outside the menu returns early and also skips the pending shortcut action.
     * A non-numeric value is caught and falls through to that action.
     */
    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String position = uri.getQueryParameter(POSITION_PARAM);
            if (position != null && position.length() > 0) {
                try {
                    Menu menu = mNavigationView.getMenu();
                    int index = Integer.parseInt(position);
                    if (index < 0 || index >= menu.size()) {
                        return;
                    }
                    mNavigationView.setSelectedItemId(menu.getItem(index).getItemId());
                } catch (Exception ignored) {
                }
            }
        }
        // Consumes the action stored by ShortcutHelper, so it runs at most once even when later
        // intents arrive.
        ShortcutHelper.handlePendingAction();
    }

    @Override
    protected boolean useStatusBarTint() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the receiver and EventBus registrations made in onCreate;
        // skipping either would leak this activity.
        unregisterReceiver(connectivityReceiver);
        EventBus.getDefault().unregister(this);
        if (null != offlineDialog && offlineDialog.isShowing()) {
            offlineDialog.dismiss();
            offlineDialog = null;
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread because it builds and shows a dialog. Push stays stopped until
     * onCreate calls resumePush again. Every other activity is finished, so only the main screen
     * remains under the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOffline(PushMessage msg) {
        if (null != offlineDialog && offlineDialog.isShowing()) {
            return;
        }
        JPushInterface.stopPush(getApplicationContext());
        AppModuleInitializer.releaseResources();

        ActivityStack.getInstance().finishAllExcept(MainActivity.class);

        offlineDialog = new OfflineDialog(this, msg.getMessage());
        offlineDialog.show();
    }

    /**
     * Only the first back-press event sends the task to the background instead of finishing, so
     * this activity and its tabs survive; repeated events fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Page indexes 0 to 4 must match the fragment order in setupViewPager; an unknown id
        // returns false and the item is not shown as selected.
        switch (item.getItemId()) {
            case R.id.navigation_home:
                mViewPager.setCurrentItem(0, false);
                return true;
            case R.id.navigation_video:
                mViewPager.setCurrentItem(1, false);
                return true;
            case R.id.navigation_photo:
                mViewPager.setCurrentItem(2, false);
                return true;
            case R.id.navigation_plaza:
                mViewPager.setCurrentItem(3, false);
                return true;
            case R.id.navigation_me:
                mViewPager.setCurrentItem(4, false);
                return true;
        }
        return false;
    }

    private void setupViewPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(DeviceHomeFragment2.newInstance());
        fragments.add(MediaDeviceListFragment.newVideoInstance());
        fragments.add(MediaDeviceListFragment.newImageInstance());
        fragments.add(PlazaMainFragment.newInstance());
        fragments.add(MeFragment.newInstance());

        FragmentListAdapter adapter = new FragmentListAdapter(fragmentManager, fragments);
        mViewPager.setScanScroll(true);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count, five, keeps every tab fragment alive instead of
        // recreating it when it scrolls out of range.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mNavigationView.setOnNavigationItemSelectedListener(this);
        // Set after the listener, so selecting the first item also moves the pager to page 0
        // through onNavigationItemSelected.
        mNavigationView.setSelectedItemId(mNavigationView.getMenu().getItem(0).getItemId());
    }

    private ConnectivityReceiver.ConnectivityListener connectivityListener = new ConnectivityReceiver.ConnectivityListener() {
        @Override
        public void onConnected() {
            requestRemindPopup();
        }

        @Override
        public void onDisconnected() {

        }
    };

    private void requestRemindPopup() {
        if (!popupShown) {
            ApiRequests.getRemindPopup(new ModelCallback<BaseModel<RemindPopup>>() {
                @Override
                public void onSuccess(BaseModel<RemindPopup> model) {
                    popupShown = true;
                    handlePopup(model.data);
                }
            });
        }
    }

    /**
     * Example: version weight 1 and coupon weight 2 show the update dialog first, with coupons
     * shown once its download listener fires, or the coupons alone when no update is needed.
     * Weights 2 and 1 show the coupons first and the update dialog after they are dismissed, or
     * the update dialog alone when there are no coupons.
     */
    private void handlePopup(RemindPopup popup) {
        if (popup == null) {
            return;
        }

        // The guide only posts a show event; it takes no part in the weight order below.
        RemindGuide guide = popup.guide;
        if (guide != null && guide.isShow()) {
            EventBus.getDefault().post(new VisibilityEvent("show"));
        }

        // A missing version or coupon is replaced by a default object, so the weight comparison
        // below never reads null.
        RemindVersion version = popup.version;
        if (version == null) {
            version = new RemindVersion();
        }

        RemindCoupon coupon = popup.coupon;
        if (coupon == null) {
            coupon = new RemindCoupon();
        }

        RemindVersion finalVersion = version;
        RemindCoupon finalCoupon = coupon;

        // Equal weights show neither dialog.
        if (finalVersion.weight == finalCoupon.weight) {
            return;
        }

        if (finalVersion.weight < finalCoupon.weight) {
            if (updateDialog.needsUpdate(finalVersion)) {
                updateDialog.showUpdateDialog(finalVersion);
                // The listener is set after the dialog is shown and calls showCoupon, which checks
                // the coupon list again.
                updateDialog.setDownloadListener(() -> showCoupon(finalCoupon));
            } else if (!CollectionUtils.isEmpty(coupon.getList())) {
                showCouponDialog(finalCoupon, null);
            }
        } else {
            if (!CollectionUtils.isEmpty(coupon.getList())) {
                showCouponDialog(finalCoupon, () -> handleVersion(finalVersion));
            } else {
                updateDialog.showUpdateDialog(finalVersion);
            }
        }
    }

    private void handleVersion(RemindVersion version) {
        updateDialog.showUpdateDialog(version);
    }

    private void showCoupon(RemindCoupon coupon) {
        if (!CollectionUtils.isEmpty(coupon.getList())) {
            showCouponDialog(coupon, null);
        }
    }

    /**
     * Only a stopped push service is resumed, and only while the user's push notice setting is on.
     */
    private void resumePush() {
        if (JPushInterface.isPushStopped(getApplicationContext()) && SettingsPrefs.isPushNoticeEnabled(this)) {
            JPushInterface.resumePush(getApplicationContext());
        }
    }


    /**
     * A null listener is passed when nothing should follow the coupon dialog. An empty coupon list
     * shows no dialog, so the listener, and any update dialog it would open, never runs.
     */
    private void showCouponDialog(RemindCoupon coupon, FullWidthDialog.DismissListener listener) {
        if (!CollectionUtils.isEmpty(coupon.getList())) {
            CouponDialog dialog = new CouponDialog(this);
            dialog.setTitle(coupon.getMessage());
            dialog.setCoupons(coupon.getList());
            dialog.setDismissListener(listener);
            dialog.show();
        }
    }
}
