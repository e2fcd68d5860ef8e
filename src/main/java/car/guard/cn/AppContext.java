/*
 * Application class that defers most start-up until the notice recorded in SettingsPrefs has been
 * shown. Once it has, attachBaseContext installs MultiDex and onCreate calls startUp. startUp
 * initializes the feature modules in order, sets the channel tag and crash reporting on a pool
 * thread, then publishes shortcuts and sets up the crash handler and the image loader.
 */
package car.guard.cn;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.meituan.android.walle.WalleChannelReader;
import com.valriro.business.AppModuleInitializer;
import com.valriro.business.ModuleInitializer;
import com.valriro.business.cache.SettingsPrefs;
import com.valriro.device.DeviceAppInitializer;
import com.valriro.library.CrashHandler;
import com.valriro.library.ThreadPool;
import com.valriro.library.base.BaseApplication;
import com.valriro.library.image.ImageLoader;
import com.valriro.media.MediaModule;
import com.valriro.orders.AppInitializer;
import com.valriro.person.PersonAppInitializer;

public class AppContext extends BaseApplication {
    /**
     * Modules are initialized in array order on the thread that calls startUp; null entries are
     * skipped.
     */
    private static final ModuleInitializer[] MODULES = {
            new AppModuleInitializer(),
            new DeviceAppInitializer(),
            new MediaModule(),
            new AppInitializer(),
            new PersonAppInitializer(),
    };

    private void initModules() {
        for (ModuleInitializer module : MODULES) {
            if (module != null) {
                module.init(this);
            }
        }
    }

    private void initLibraries() {
        // 渠道探测初始化
        String channel = WalleChannelReader.getChannel(getApplicationContext());
        BaseApplication.setAppTag(channel);

        CrashReportSetup.initCrashReport(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (SettingsPrefs.isNoticeShown(this)) {
            MultiDex.install(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (SettingsPrefs.isNoticeShown(this)) {
            startUp();
        }
    }

    /**
     * The start-up work that waits for the notice: run from onCreate once it has been accepted, and by LaunchActivity
     * when the user accepts it.
     */
    public void startUp() {
        initModules();

        // Channel lookup and crash-report setup run off the calling thread, so they may finish
        // after startUp returns and after the steps below.
        ThreadPool.execute2(() ->
                initLibraries());

        ShortcutHelper.publishShortcuts(getApplicationContext());
        CrashHandler.getInstance().init(this);
        ImageLoader.init(this);
    }
}
