/*
 * Collects update-check options through chained setters and hands them to UpdateManager via build,
 * which returns it as an UpdateView. UpdateManager's constructor reads the context, the toast flag
 * and the network flag. The class also holds the static file helpers shared across the package:
 * where a version's APK is stored, whether that file is already complete, and the intent that
 * installs it.
 */
package com.valriro.business.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Description:更新构造器
 * <p>
 */
public class UpdateBuilder {
    private Context context;
    private long timeout;//超时时间
    private String apkName;//apk名称
    private String apkPath;

    private boolean showToast;//是否显示toast提示
    /**
     * Defaults to true, which makes UpdateManager ask before downloading when Wi-Fi isn't
     * connected.
     */
    private boolean checkNetwork = true;//是否检查网络

    private UpdateBuilder(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     *
     * @return builder
     */
    public static UpdateBuilder create(Context context) {
        return new UpdateBuilder(context);
    }

    /**
     * Each call makes a fresh UpdateManager with its own dialogs and its own pending request.
     */
    public UpdateView build() {
        return new UpdateManager(this);
    }

    public String getApkName() {
        return apkName;
    }

    public Context getContext() {
        return context;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getApkPath() {
        return apkPath;
    }

    public UpdateBuilder withShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public boolean isCheckNetwork() {
        return checkNetwork;
    }

    public UpdateBuilder setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public UpdateBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public UpdateBuilder setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public void setCheckNetwork(boolean checkNetwork) {
        this.checkNetwork = checkNetwork;
    }

    public UpdateBuilder checkNetworkFluent(boolean checkNetwork) {
        this.checkNetwork = checkNetwork;
        return this;
    }

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /** The file the APK of version is downloaded to, one per version code. */
    static File getApkFile(Context context, Version version) {
        // getExternalFilesDir returns null when external storage is unavailable; the file then
        // goes to a Downloads folder under internal storage.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // The result is ignored because mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        // Naming by version code lets a finished download of the same release be found again; e.g.
        // version_code 42 gives update_42.apk.
        return new File(dir, "update_" + version.version_code + ".apk");
    }

    /** True when the APK is downloaded and its MD5 matches the release's; a bad file is deleted. */
    static boolean isApkReady(Context context, Version version) {
        return Md5Utils.verifyMd5(getApkFile(context, version), version.md5);
    }

    /** Opens the package installer on file, through the app's FileProvider on Android 7+. */
    static Intent buildInstallIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared with the package name plus
            // .fileprovider, and its paths must cover the download folder, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_TYPE);
        return intent;
    }
}
