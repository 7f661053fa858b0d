/*
 * Downloads an APK from the "URL" extra of the start intent into the app's files directory, then
 * opens the package installer on it. onStartCommand recreates the file, posts an ongoing "0%"
 * notification and runs DownloadTask on a new thread. downloadFile writes the file and updates the
 * notification with a percentage. The task then sends downloadHandler a message: 0 for success, 1
 * for failure. The handler installs on success, or on failure shows a dismissable notification and
 * a toast. Every handler branch ends by stopping the service.
 */
package com.belleria.war2victory.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.info.ToastUtil;
import com.belleria.war2victory.render.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    private File downloadDir = null;
    private File apkFile = null;
    private String downloadUrl;
    private String appName;
    private NotificationManager notificationManager = null;
    private Notification notification = null;

    private boolean usingExternalStorage = false;

    /**
     * 下载结束后回调的Handler对象
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message codes are set by DownloadTask: 0 when some bytes were saved, 1 for an
            // empty download or any exception.
            switch (msg.what) {
                case 0:
                    Logger.error("UpdateService", "DOWNLOAD_COMPLETE");
                    // Chmod file
                    chmodFile("644", apkFile.getAbsolutePath());
                    // install file
                    Uri uri = Uri.fromFile(apkFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(installIntent);
                    // cancel notification
                    notificationManager.cancel(113685);
                    // stop service
                    UpdateService.this.stopSelf();
                    break;
                case 1:
                    Logger.error("UpdateService", "DOWNLOAD_FAIL");
                    String text = getString(R.string.download_file_fail);
                    // notification is dismissed when clicked
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.setLatestEventInfo(UpdateService.this, appName, text, contentIntent);
                    notificationManager.notify(113685, notification);
                    ToastUtil.show(UpdateService.this, R.string.update_server_fail);
                    // stop service
                    UpdateService.this.stopSelf();
                    break;
                default:
                    // stop service
                    UpdateService.this.stopSelf();
                    break;
            }
        }
    };
    private PendingIntent contentIntent;

    private String getDownloadDirectory() {
        String path;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            usingExternalStorage = true;
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            usingExternalStorage = false;
            path = getFilesDir().getAbsolutePath();
        }
        return path;
    }

    private void chmodFile(String mod, String filePath) {
        try {
            String command = "chmod " + mod + " " + filePath;
            Runtime runtime = Runtime.getRuntime();
            // An IOException from starting chmod is only printed, and the caller goes on to the
            // install step regardless.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams the response into saveFile and returns the number of bytes written. It throws on any
     * status other than 200 and lets I/O errors propagate to DownloadTask.
     */
    public long downloadFile(String downloadUrl, File saveFile) throws Exception {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection httpConnection = null;
        try {
            long downloadSize = 0;
            Logger.log("UpdateService", "downloadUrl == " + downloadUrl);
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();

            // Waits at most 10 seconds to connect and 20 seconds for each read.
            httpConnection.setConnectTimeout(10 * 1000);
            httpConnection.setReadTimeout(20 * 1000);
            // Content length is -1 when the server does not send it; the check below then skips
            // all progress updates.
            int responseLength = httpConnection.getContentLength();
            int responseCode = httpConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Logger.error("UpdateService", "httpConnection.getResponseCode() != httpConnection.HTTP_OK");
                throw new Exception("fail!");
            } else {
                Logger.log("UpdateService", "httpConnection.getResponseCode() == httpConnection.HTTP_OK");
            }

            inputStream = httpConnection.getInputStream();
            // The false flag truncates the file, so any earlier bytes are overwritten.
            fileOutputStream = new FileOutputStream(saveFile, false);

            byte[] buffer = new byte[4096];
            int readSize = 0;
            while ((readSize = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, readSize);
                downloadSize += readSize;
                if (responseLength > 0) {
                    // downloadSize is a long, so the multiplication cannot overflow; e.g. 500,000
                    // of 2,000,000 bytes gives 25%.
                    long progress = downloadSize * 100 / responseLength;
                    // The notification is re-posted after every chunk of up to 4096 bytes.
                    notification.setLatestEventInfo(this, this.appName, (progress) + "%", contentIntent);
                    notificationManager.notify(113685, notification);
                }
            }

            return downloadSize;
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    class DownloadTask implements Runnable {
        /**
         * The message is taken from the handler when the task is built and sent exactly once from
         * run.
         */
        Message message = downloadHandler.obtainMessage();

        @Override
        public void run() {
            message.what = 0;
            try {
                // Recreates the directory and file in case they were removed between
                // onStartCommand and the start of the thread.
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }
                long downloadSize = downloadFile(downloadUrl, apkFile);
                Logger.log("UpdateService", "downloadSize == " + downloadSize);
                // A download that wrote zero bytes counts as a failure.
                if (downloadSize > 0) {
                    downloadHandler.sendMessage(message);
                } else {
                    message.what = 1;
                    downloadHandler.sendMessage(message);
                }
            } catch (Exception e) {
                message.what = 1;
                downloadHandler.sendMessage(message);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so the service stops at once and asks not to be restarted.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            downloadUrl = intent.getExtras().getString("URL");
            appName = getString(R.string.app_name);
            downloadDir = getFilesDir();
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            // A fixed file name is used, and any previous copy is deleted so each run starts from
            // an empty file.
            apkFile = new File(downloadDir.getPath(), "war2victory.apk");
            if (apkFile.exists()) {
                apkFile.delete();
            }
            apkFile.createNewFile();
            // show a notification for the update download
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notification = new Notification();
            // ongoing notification
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.drawable.icon;
            String text = "0%";
            // This content intent wraps an empty Intent and is reused by the progress and failure
            // updates.
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK);
            notification.setLatestEventInfo(this, appName, text, contentIntent);
            notificationManager.notify(113685, notification);
            // The network transfer runs on its own thread; the result comes back through
            // downloadHandler.
            DownloadTask downloadTask = new DownloadTask();
            new Thread(downloadTask).start();
        } catch (IOException e) {
            ToastUtil.show(UpdateService.this, R.string.download_file_fail);
            UpdateService.this.stopSelf();
        }
        // Returns the default start mode of the Service superclass.
        return super.onStartCommand(intent, flags, startId);
    }
}
