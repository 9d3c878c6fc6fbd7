/*
 * Downloads an APK on a worker thread, reports progress in a notification and to the bound
 * callback, then hands the file to the system installer. start launches the thread only while the
 * downloading flag is clear; a main-thread post clears it once the download has finished or
 * failed. From Android 7 on the APK is copied into a PackageInstaller session whose status returns
 * as a start command, handled by onInstallStatus. The service stops itself after a download or
 * install failure, after opening the installer screen below Android 7, and when a final install
 * status arrives.
 */
package com.taltanor.common.utils.appupgrade;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本APK并交给系统安装. Started and bound by UpdateManager with the extras "download_url"
 * and "title"; DownloadBinder.start() begins the download.
 */
public class DownloadService extends Service {
    private static final String CHANNEL_ID = "app_upgrade";
    private static final int NOTIFY_ID = 0x0dbb;

    private String downloadUrl;
    private String title;
    /**
     * One callback slot: addCallback replaces any earlier listener, and it is only called from
     * main-thread posts.
     */
    private ICallbackResult callback;
    /**
     * Set by start and cleared only in the main-thread posts after a download succeeds or fails,
     * so start is ignored until then.
     */
    private boolean downloading;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadBinder binder = new DownloadBinder();

    public interface ICallbackResult {
        void OnBackResult(Object result);
    }

    public class DownloadBinder extends Binder {
        /**
         * The callback gets the progress in percent (Integer) while downloading, then the APK File.
         */
        public void addCallback(ICallbackResult callback) {
            DownloadService.this.callback = callback;
        }

        public void start() {
            // UpdateManager binds again on each tap of "更新版本"; one download at a time.
            if (downloading) {
                return;
            }
            downloading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            }).start();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8 on; IMPORTANCE_LOW shows the notices without
            // sound.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Reading here too means the url and title are set whether the service got them by bind or
        // by start command.
        readExtras(intent);
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The installer's status arrives as a start of this service with EXTRA_STATUS added, which
        // tells it apart from the start carrying download_url.
        if (intent != null && intent.hasExtra(PackageInstaller.EXTRA_STATUS)) {
            // The package installer reports back here on the PendingIntent made in installApk.
            onInstallStatus(intent);
        } else if (intent != null) {
            readExtras(intent);
        }
        return START_NOT_STICKY;
    }

    private void readExtras(Intent intent) {
        downloadUrl = intent.getStringExtra("download_url");
        title = intent.getStringExtra("title");
    }

    private void download() {
        // getExternalFilesDir returns null when external storage is unavailable; the app's
        // internal files directory is used then.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        // Example: title "v2" gives dianbaobao_v2.apk, and a second download with that title
        // overwrites it.
        final File apk = new File(dir, "dianbaobao_" + title + ".apk");
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载 " + title)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        showProgress(0);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out;
            // If the file cannot be opened, the stream and connection are released here, since the
            // finally below covers only the case where both streams exist.
            try {
                out = new FileOutputStream(apk);
            } catch (IOException e) {
                in.close();
                conn.disconnect();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                long count = 0;
                int lastPercent = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    count += len;
                    // getContentLength is -1 without a Content-Length, which keeps percent at 0;
                    // example: 3,000,000 of 6,000,000 bytes gives 50, and count is a long so count
                    // * 100 cannot overflow past about 21 MB.
                    int percent = total > 0 ? (int) (count * 100 / total) : 0;
                    // Only whole-percent changes are posted, so the notification is updated once
                    // per percent rather than on every 8 KB read.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        showProgress(percent);
                    }
                }
            } finally {
                out.close();
                in.close();
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is removed so no truncated APK is left under the download name.
            apk.delete();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloading = false;
                    showResult("下载失败");
                    stopSelf();
                }
            });
            return;
        }
        notificationManager.cancel(NOTIFY_ID);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloading = false;
                if (callback != null) {
                    callback.OnBackResult(apk);
                }
            }
        });
        installApk(apk);
    }

    private void showProgress(final int percent) {
        // Indeterminate at 0%, which is also where it stays when the server sends no length.
        builder.setContentText(percent + "%").setProgress(100, percent, percent == 0);
        notificationManager.notify(NOTIFY_ID, builder.build());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.OnBackResult(percent);
                }
            }
        });
    }

    private void showResult(String text) {
        NotificationCompat.Builder result = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFY_ID, result.build());
    }

    /**
     * Hands the APK to the package installer: below Android 7 through a file Uri, from 7 on through
     * a PackageInstaller session (no FileProvider needed).
     */
    private void installApk(File apk) {
        // From Android 7 on, handing a file Uri to another app throws FileUriExposedException for
        // apps targeting that level, hence the session path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            stopSelf();
            return;
        }
        try {
            PackageInstaller installer = getPackageManager().getPackageInstaller();
            int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            PackageInstaller.Session session = installer.openSession(sessionId);
            try {
                // The name only identifies this file inside the session; passing the length lets
                // the installer reserve space for it.
                OutputStream out = session.openWrite("base.apk", 0, apk.length());
                InputStream in = new FileInputStream(apk);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    session.fsync(out);
                } finally {
                    in.close();
                    out.close();
                }
            } catch (IOException e) {
                // Abandoning discards the partial session, then the error reaches the outer catch,
                // which reports it and stops the service.
                session.abandon();
                throw e;
            }
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The installer adds its status extras to this intent.
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            // sessionId as request code keeps the PendingIntents of different sessions apart; this
            // bare service intent is what onStartCommand later receives with the status extras.
            PendingIntent statusIntent = PendingIntent.getService(this, sessionId, new Intent(this, DownloadService.class), flags);
            // commit returns at once and the result comes later through statusIntent; closing the
            // Session object does not cancel the committed install.
            session.commit(statusIntent.getIntentSender());
            session.close();
        } catch (IOException e) {
            e.printStackTrace();
            showResult("安装失败");
            stopSelf();
        }
    }

    private void onInstallStatus(Intent intent) {
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // The system's confirmation screen, where the user agrees to install the update.
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // Started from a service context, so FLAG_ACTIVITY_NEW_TASK is needed to launch the
            // activity.
            confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(confirm);
            // The service keeps running; the final status arrives later as another start command.
            return;
        }
        if (status != PackageInstaller.STATUS_SUCCESS) {
            showResult("安装失败");
        }
        // Reached for success and every other final status, so the service ends once installation
        // is settled.
        stopSelf();
    }
}
