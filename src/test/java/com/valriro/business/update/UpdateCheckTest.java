/*
 * Tests the app-update flow against a CloudApiServer, where CoreRoutes.release decides what the
 * version check returns. release stores a fixed APK body on the server and publishes a Release
 * with the given version code and MD5. The first test runs UpdateBuilder's check for an equal and
 * then a newer code. The second downloads the APK with ApkDownloader and checks that UpdateDialog
 * and the saved file reflect whether the digest matched. A fresh server and Activity are created
 * before each test.
 */
package com.valriro.business.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import com.valriro.business.R;
import com.valriro.library.base.BaseApplication;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import car.guard.cn.TestSupport;

import standin.cloud.CloudApiServer;
import standin.cloud.CoreRoutes;

/** The update check and download against the cloud stand-in's index/checkVersion and files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UpdateCheckTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }
    /**
     * Fixed bytes served as the APK; a release that should verify must advertise their MD5.
     */
    private static final byte[] APK = "not really an apk".getBytes();

    private CloudApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startCloud();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Offers a release with versionCode, whose APK is served with the given MD5. */
    private CoreRoutes.Release release(int versionCode, String md5) {
        CoreRoutes.Release release = new CoreRoutes.Release();
        release.version_code = versionCode;
        release.version_name = "2.0";
        // storeFile returns the URL that the download will fetch.
        release.downloadurl = server.storeFile("app.apk", APK);
        release.md5 = md5;
        // CoreRoutes.release is static, so the most recent call decides what the next version
        // check sees.
        CoreRoutes.release = release;
        return release;
    }

    private static String md5(byte[] bytes) throws Exception {
        // Signum 1 makes BigInteger read the digest as positive, and %032x pads to 32 lower-case
        // hex digits so leading zero bytes are kept.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /** A newer version_code shows the update dialog; the installed one only says it is current. */
    @Test
    public void dialogOnlyForANewerVersion() throws Exception {
        // Version code 1 counts as the installed version. With toasts enabled, the check shows
        // only check_update_hint and opens no dialog.
        release(1, "");
        UpdateBuilder.create(activity).withShowToast(true).build().checkUpdate();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.check_update_hint), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Code 2 is newer, so the check opens an UpdateDialog whose confirm button reads
        // now_update.
        release(2, "");
        UpdateBuilder.create(activity).build().checkUpdate();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.now_update),
                ((Button) dialog.findViewById(R.id.update_confirm)).getText().toString());
    }

    /** A finished download is offered for install only when its MD5 matches; a wrong one is dropped. */
    @Test
    public void onlyADownloadWithTheRightMd5IsOfferedForInstall() throws Exception {
        // The loop runs once with a digest that does not match APK, and once with md5(APK).
        for (String md5 : new String[]{"00000000000000000000000000000000", md5(APK)}) {
            Version version = new Version();
            CoreRoutes.Release release = release(2, md5);
            // Version copies the release fields that the downloader and the dialog read.
            version.version_code = release.version_code;
            version.downloadurl = release.downloadurl;
            version.md5 = release.md5;
            final boolean[] ended = new boolean[1];
            ApkDownloader downloader = new ApkDownloader(activity, version);
            downloader.setListener(new DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onComplete() {
                    ended[0] = true;
                }

                @Override
                public void onError() {
                }
            });
            downloader.start();
            // The wait ends only through onComplete.
            TestSupport.waitFor(() -> ended[0]);

            // good is true only for the real digest. It selects the expected button text, and
            // whether the APK file is kept after download.
            boolean good = md5.equals(md5(APK));
            UpdateDialog dialog = new UpdateDialog(activity);
            dialog.setVersion(version);
            dialog.show();
            // A verified file makes the dialog offer now_install. After a mismatch the file no
            // longer exists, and the dialog offers now_update again.
            assertEquals(activity.getString(good ? R.string.now_install : R.string.now_update),
                    ((Button) dialog.findViewById(R.id.update_confirm)).getText().toString());
            assertEquals(good, UpdateBuilder.getApkFile(activity, version).exists());
            dialog.dismiss();
        }
        assertFalse(UpdateDownloadService.isRunning());
    }
}
