/*
 * Downloads an APK over HTTP on a worker thread into app storage. It reports start, throttled
 * progress, and then completion or failure through DownloadCallBack, then hands the saved file to
 * the system installer through a FileProvider uri. An instance holds one url, one file name and
 * one callback. downloadAPK calls onStart on the caller's thread, and every later callback is
 * posted to the main looper. installAPK is static and independent: it takes the path that
 * onComplete delivered plus the provider authority.
 */
package com.mz.charge.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载并安装新版本的 APK。回调都在主线程
 */
public class InstallUtils {

    private Context mContext;
    private String mApkUrl;
    private String mApkName;
    private DownloadCallBack mCallBack;
    /**
     * Bound to the main looper; every callback from the worker thread goes through it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public InstallUtils(Context context, String apkUrl, String apkName, DownloadCallBack callBack) {
        // Only the application context is stored, so the worker thread keeps no reference to the
        // context that was passed in.
        mContext = context.getApplicationContext();
        mApkUrl = apkUrl;
        mApkName = apkName;
        mCallBack = callBack;
    }

    /**
     * 在子线程下载 APK
     */
    public void downloadAPK() {
        // onStart runs synchronously on the calling thread, before the worker starts. Each call
        // starts its own thread, and all of them write to the same file name.
        mCallBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Exception, not only an IOException, ends in onFail, and exactly one of
                    // onComplete or onFail is posted per download.
                    final String path = download();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onComplete(path);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onFail(e);
                        }
                    });
                }
            }
        }).start();
    }

    private String download() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(mApkUrl).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        InputStream in = null;
        OutputStream out = null;
        try {
            // Any status outside 200-299 fails. For example, 404 gives 404/100 = 4, which throws
            // "HTTP 404". The check comes before the file is opened, so an error reply never
            // overwrites an earlier download.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            File file = new File(getSaveDir(), mApkName + ".apk");
            // getContentLength gives -1 when the server sends no length, and that switches off
            // progress reports below.
            final long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long current = 0;
            long lastPost = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                //总长度未知时不报告进度（调用者要用 total 做除数）
                if (total > 0 && (current - lastPost >= total / 100 || current == total)) {
                    // Reached when at least total/100 bytes have arrived since the last post, or
                    // when the end is hit. For total 1,000,000 that is every 10,000 bytes or more,
                    // plus a post at exactly 1,000,000. Below 100 bytes, total/100 is 0, so every
                    // read posts.
                    lastPost = current;
                    // Copied into a final local because current keeps changing after the Runnable
                    // is posted.
                    final long progress = current;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onLoading(total, progress);
                        }
                    });
                }
            }
            out.flush();
            // The absolute path returned here is what onComplete receives and what installAPK
            // takes.
            return file.getAbsolutePath();
        } finally {
            // The streams stay null if the status check threw, and they are closed before the
            // connection is released.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
    }

    /**
     * 保存目录：外部存储的应用目录（file_paths.xml 的 external-path），没有时用缓存目录（cache-path）
     */
    private File getSaveDir() {
        // getExternalFilesDir gives null when external storage is not available.
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Falls back to the internal cache in three cases: there is no external dir, the dir lies
        // outside the external storage root, or the dir is missing and cannot be created.
        if (dir == null || !dir.getAbsolutePath().startsWith(root) || (!dir.exists() && !dir.mkdirs())) {
            dir = mContext.getCacheDir();
        }
        return dir;
    }

    /**
     * 通过 FileProvider 打开安装界面
     */
    public static void installAPK(Context context, String apkPath, String authority, InstallCallBack callBack) {
        try {
            // getUriForFile throws IllegalArgumentException for a file under no root configured
            // for that authority, and the catch turns that into onFail.
            Uri uri = FileProvider.getUriForFile(context, authority, new File(apkPath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK allows starting from a context that is not an Activity, and the read grant
            // lets the installer open the content uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            // onSuccess means only that the installer screen was started, not that the install
            // finished.
            callBack.onSuccess();
        } catch (Exception e) {
            callBack.onFail(e);
        }
    }

    /**
     * Delivered on the main thread, except onStart. After onStart comes exactly one of onComplete
     * or onFail, and any onLoading calls come before it.
     */
    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        /**
         * total is always positive when this is called.
         */
        void onLoading(long total, long current);

        void onFail(Exception e);
    }

    /**
     * Results of installAPK, delivered on the thread that called it.
     */
    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }
}
