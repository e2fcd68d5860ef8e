/*
 * Configures Bugly crash reporting with the package name, the Walle channel and the version name,
 * and lets only the main process upload reports.
 */
package car.guard.cn;

import android.content.Context;

import car.guard.cn.util.ProcessUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.crashreport.CrashReport;
import com.valriro.library.utils.AppSettingsUtils;

public class CrashReportSetup {
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    public static void initCrashReport(Context context) {
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = ProcessUtils.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Uploads are enabled when the process name equals the package name, which is the default
        // main process, or when the name cannot be read; a process with any other name does not
        // upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 设置渠道
        strategy.setAppPackageName(packageName);
        strategy.setAppChannel(WalleChannelReader.getChannel(context));
        // 设置版本
        strategy.setAppVersion(AppSettingsUtils.getVersionName(context));
        // 初始化Bugly
        CrashReport.initCrashReport(context, BUGLY_APP_ID, BuildConfig.DEBUG, strategy);
    }
}
