package com.valriro.business.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where a release's APK is saved, whether it is complete, and the intent that installs it.
 */
public class UpdateBuilder2 {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private UpdateBuilder2() {
    }

    /** The file the APK of version is downloaded to, one per version code. */
    static File getApkFile(Context context, Version version) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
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
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_TYPE);
        return intent;
    }
}
