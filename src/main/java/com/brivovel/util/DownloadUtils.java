/*
 * Downloads a file over HTTP into external storage and reports its state through a single
 * notification. The constructor keeps the application context and, on Android O and later, creates
 * the low-importance channel that notify posts to. downloadAPK posts a start message, then OkHttp
 * runs the request off the calling thread, and its callbacks replace that message with a failure
 * or completion notice.
 */
package com.brivovel.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载安装包到存储卡，通知栏显示下载状态
 */
public class DownloadUtils {
    private static final String CHANNEL = "download";
    /**
     * Every message reuses this id, so each new text replaces the previous notification.
     */
    private static final int NOTIFY_ID = 1;
    private Context mContext;
    private NotificationManager manager;

    public DownloadUtils(Context context) {
        // Holds the application context rather than the caller's, since the download outlives the
        // call.
        mContext = context.getApplicationContext();
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void downloadAPK(String url, String name) {
        // Saved under the given name directly in the external storage root, replacing any file of
        // that name.
        final File file = new File(Environment.getExternalStorageDirectory(), name);
        notify("正在下载 " + name);
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Qualified because an unqualified notify inside the anonymous Callback would
                // resolve to Object.notify.
                DownloadUtils.this.notify("下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is reported like a network failure.
                if (!response.isSuccessful()) {
                    DownloadUtils.this.notify("下载失败");
                    return;
                }
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(file);
                // Copies the body in 8 KB chunks until read returns -1 at end of stream.
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.close();
                in.close();
                DownloadUtils.this.notify("下载完成");
            }
        });
    }

    private void notify(String text) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(mContext, CHANNEL) : new Notification.Builder(mContext);
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("版本更新").setContentText(text);
        manager.notify(NOTIFY_ID, builder.build());
    }
}
