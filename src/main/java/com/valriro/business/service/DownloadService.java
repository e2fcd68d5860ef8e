/*
 * Saves a video, image or zip named by a URL string into media directories, handling one intent at
 * a time on the IntentService worker thread. The static start helpers put the URL in an intent:
 * one also stores a static callback, another attaches a DownloadReceiver for progress.
 * onHandleIntent picks a branch through FileTypeUtils, then fetches with downloadOrCopy (existing
 * local path copied, otherwise HTTP) for video and image, or downloadIfMissing for zip. Video and
 * image results are posted to the main thread as toasts or callback calls; a zip is unzipped and a
 * text file's contents go to the callback.
 */
package com.valriro.business.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.valriro.business.R;
import com.valriro.business.utils.DownloadReceiver;
import com.valriro.business.utils.FileTypeUtils;
import com.valriro.business.utils.ZipUtils;
import com.valriro.library.utils.MediaStorageUtils;
import com.valriro.library.utils.LogUtils;
import com.valriro.library.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class DownloadService extends IntentService {

    /**
     * Passed to super(name); IntentService uses it to name its worker thread.
     */
    private final static String SERVICE_NAME = "UpdateDownloadService";

    public final static String EXTRA_URL = "url";
    /**
     * Result code sent with every progress bundle through resultReceiver.
     */
    public final static int PROGRESS_CODE = 8344;

    /**
     * Static and set only by startWithCallback, never reset here, so image and zip requests
     * started later through start() still report to the last callback given.
     */
    private static DownloadCallback callback;
    /**
     * Read again from the "receiver" extra for each intent; null when the intent has none, and
     * then no progress is sent.
     */
    ResultReceiver resultReceiver;
    /**
     * onHandleIntent runs on a worker thread, so toasts and image callbacks are posted through
     * this main-looper handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A field so the posted Runnable can read it; each intent overwrites it before posting.
     */
    private boolean succeeded = false;

    public DownloadService() {
        this(SERVICE_NAME);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    /**
     * 带有回调的下载
     * @param context
     * @param url
     */
    public static void startWithCallback(Context context, String url, DownloadCallback callback1) {
        callback = callback1;
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    /**
     * 带有进度回调的下载
     * @param context
     * @param url
     */
    public static void startWithReceiver(Context context, String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_URL, url);
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        intent.putExtra("receiver", new DownloadReceiver(new Handler(), context));
        context.startService(intent);
    }

    public DownloadService(String name) {
        super(name);
    }

    // 下载或是复制
    private boolean downloadOrCopy(String url, File file){
        // The URL is first tried as a file path; only when no such file exists is it fetched over
        // HTTP. Unlike downloadIfMissing, a failed fetch here leaves the target file in place.
        File tempFile = new File(url);
        if(tempFile.exists())   //本地文件
        {
            return copyFile(tempFile, file);
        }
        else        // HTTP
        {
            return downloadFromUrl(url, file);
        }
    }

    private boolean downloadIfMissing(String url, File file) {
        // An existing target counts as success without checking its contents, so a repeat zip
        // request with the same file name reuses the earlier file. A failed download deletes the
        // partial file so the next request tries again.
        File temp = new File(file.getAbsolutePath());
        if(temp.exists()) {
            return true; // 本地文件存在，不应再下载
        }
        boolean ok = downloadFromUrl(url, file);
        if (!ok) {
            file.delete();
        }
        return ok;
    }

    /**
     * Joins lines with no separators, so "a\nb" becomes "ab", decoded with the platform default
     * charset. On any exception it returns what was read so far, or "" if the file could not be
     * opened.
     */
    public static String readFileToString(String filePath){  //参数为文件路径
        String fileContent = "";
        try {
            FileInputStream fis = new FileInputStream(filePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String line = "";
            while((line = reader.readLine())!=null){
                fileContent+=line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileContent;
    }

    private boolean downloadFromUrl(String urlStr, File file) {

        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();

            // 10 s to connect and 20 s between reads; a timeout throws and ends in false.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(20 * 1000);

            // Asks for an uncompressed body, so the Content-Length used for progress counts the
            // same bytes that are read.
            conn.setRequestProperty("Accept-Encoding", "identity");

            // Only a 200 response creates and writes the file; any other code skips to false.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                fos = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                int ch = 0;
                long count = 0;

                int length = conn.getContentLength();
                while ((ch = is.read(buffer)) != -1) {
                    if (ch == Integer.MIN_VALUE) {
                        return false;
                    }
                    count += ch;
                    Bundle bundle = new Bundle();
                    // Progress is count*100/length: after 512 of 2048 bytes it is 25. count is a
                    // long, so count*100 does not overflow on large files. A missing length (-1)
                    // gives negative values, and a length of 0 throws ArithmeticException, which
                    // is caught and returns false.
                    int progress = (int) (count * 100 / length);

                    bundle.putInt("progress", progress);
                    // One progress bundle per chunk of up to 1024 bytes, sent before the chunk is
                    // written.
                    if(resultReceiver != null) {
                        resultReceiver.send(PROGRESS_CODE, bundle);
                    }
                    fos.write(buffer, 0, ch);
                }

                // Reached only after the stream ends; the finally block still disconnects and
                // closes both streams.
                return true;
            }
        } catch (Exception e) {
            LogUtils.error(Log.getStackTraceString(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Copies through 5 KB buffers and overwrites target. Any exception while copying gives false,
     * and errors while closing are ignored.
     */
    public boolean copyFile(File source, File target)
    {
        BufferedInputStream in=null;
        BufferedOutputStream out=null;
        FileInputStream fin = null;
        FileOutputStream fout = null;
        try {
            fin = new FileInputStream(source);
            in = new BufferedInputStream(fin);
            // 获得目标文件的输出流（写入）
            fout = new FileOutputStream(target);
            out = new BufferedOutputStream(fout);
            byte[] buffer = new byte[5*1024];
            int r;
            // 写入目标文件
            while ((r = in.read(buffer)) != -1)
                out.write(buffer, 0, r);
            // Flushes the buffer so its last bytes reach the file before returning true.
            out.flush();
            return true;
        } catch (Exception e) {
            LogUtils.error(Log.getStackTraceString(e));
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (fout != null) {
                    fout.close();
                }
                if (fin != null) {
                    fin.close();
                }
            }catch (Exception e1){

            }

        }
        return false;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // An intent without extras or a URL ends here with no toast or callback.
        if (intent == null || intent.getExtras() == null) {
            // 信息有误
            return;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Null for intents from start and startWithCallback.
        resultReceiver = intent.getParcelableExtra("receiver");

        // Branch order is video, then image, then zip; a URL that matches none of them does
        // nothing.
        if (FileTypeUtils.isVideo(url)){

            File mediaStorageDir = new File(MediaStorageUtils.getVideoDir());

            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

            File file = new File(mediaStorageDir, MediaStorageUtils.createVideoFileName());

            // The video branch always shows a toast and never calls the callback.
            succeeded = downloadOrCopy(url, file);
            if (succeeded) {
                // 刷新视频
                MediaStorageUtils.refreshVideo(this, file);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (succeeded) {
                        ToastUtils.showShortToastById(DownloadService.this, R.string.save_success);
                    } else {
                        ToastUtils.showShortToastById(DownloadService.this, R.string.save_failed);
                    }
                }
            });
        }else if (FileTypeUtils.isImage(url)) {
            File mediaStorageDir = new File(MediaStorageUtils.getImageDir());

            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

            final File file = new File(mediaStorageDir, MediaStorageUtils.createImageFileName());

            succeeded = downloadOrCopy(url, file);

            if (succeeded) {
                // 刷新相册
                try {
                    // A failed media refresh is only logged and does not change succeeded.
                    MediaStorageUtils.refreshImage(this, file);
                } catch (Exception e) {
                    LogUtils.error(Log.getStackTraceString(e));
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With no callback a toast reports the result; otherwise the callback gets the
                    // saved file's path or failed().
                    if(callback == null) {
                        if (succeeded) {
                            ToastUtils.showShortToastById(DownloadService.this, R.string.save_success);
                        } else {
                            ToastUtils.showShortToastById(DownloadService.this, R.string.save_failed);
                        }
                    } else {
                        if(succeeded) {
                            callback.success(file.getAbsolutePath());
                        } else {
                            callback.failed();
                        }
                    }
                }
            });
        }else if (FileTypeUtils.isZip(url)) {
            File mediaStorageDir = new File(MediaStorageUtils.getZipDir());

            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

            String fileName = MediaStorageUtils.createZipFileName();
            if (!TextUtils.isEmpty(url)&&url.length()>3){
                fileName = url.substring(url.lastIndexOf("/")+1,url.length());
            }
            final File file = new File(mediaStorageDir, fileName);


            // HTTP only, with no local copy; an earlier file with the same name is reused.
            succeeded = downloadIfMissing(url, file);

            if (succeeded) {
                // 刷新相册
                try {
                    MediaStorageUtils.refreshFile(this, file);

                } catch (Exception e) {
                    LogUtils.error(Log.getStackTraceString(e));
                }
            }

            // No toast in this branch, and the callback runs on the worker thread, not posted.
            // Without a callback nothing is reported and the archive is not unzipped.
            if(callback != null) {
                if(succeeded) {
                    Log.e("--------------下载完成：", "" + Calendar.getInstance().getTimeInMillis());
                    try {
                        Log.e("--------------开始解压：", "" + Calendar.getInstance().getTimeInMillis());
                        // The returned path is read whole, so success receives the text content
                        // rather than a file path.
                        String txtFilePath = ZipUtils.unzipFile(file.getAbsolutePath(), MediaStorageUtils.getZipDir());
                        Log.e("--------------解压完成：", "" + Calendar.getInstance().getTimeInMillis());
                        Log.e("--------------开始读取解压文件：", "" + Calendar.getInstance().getTimeInMillis());
                        String data=readFileToString(txtFilePath);
                        Log.e("--------------读取解压文件结束：", "" + Calendar.getInstance().getTimeInMillis());
                        callback.success(data);
                    }  catch (Exception e) {
                        callback.failed();
                        e.printStackTrace();
                    }

                } else {
                    callback.failed();
                }
            }

        }

    }

    /**
     * success gets the saved image's absolute path, or for a zip the extracted text; failed
     * reports any failure.
     */
    public interface DownloadCallback {
        void success(String filePath);

        void failed();
    }
}
