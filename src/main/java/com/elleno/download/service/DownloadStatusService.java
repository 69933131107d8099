package com.elleno.download.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.elleno.download.R;
import com.elleno.download.activity.DownLoadListActivity;

import java.util.ArrayList;

import data.DownloadTask;
import data.DownloadUtils;
import strings.ResourceStrings;
import support.ChannelOptions;
import support.ChannelSetup;
import support.StatusRunnable;
import util.DeviceUtils;
import util.ServiceInit;

public class DownloadStatusService extends Service {
    public static final String channelId; // 通知渠道 ID
    public final Handler handler = new Handler(Looper.getMainLooper());
    public NotificationManager notificationManager;
    public StatusRunnable pollTask; // 定时任务

    static {
        ResourceStrings.decode("", "");
        channelId = ResourceStrings.decode("", "");
        ResourceStrings.decode("", "");
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        ResourceStrings.decode("", "");

        try {
            notificationManager = (NotificationManager) getSystemService(
                    ResourceStrings.decode("", ""));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ServiceInit.init();
                NotificationChannel channel = new NotificationChannel(
                        channelId,
                        getString(R.string.download_service_channel_name),
                        NotificationManager.IMPORTANCE_LOW
                );
                channel.setDescription(getString(R.string.download_service_channel_description));
                channel.setShowBadge(false);
                ChannelSetup.configure(channel);
                ChannelOptions.configure(channel);
                notificationManager.createNotificationChannel(channel);
            }


            Notification notification;
            boolean isXiaomiDevice = DeviceUtils.isXiaomi(this);
            if (isXiaomiDevice) {
                notification = createDownloadNotification(
                        getString(R.string.vip_dt_01),
                        getString(R.string.vip_dt_02)
                );
            } else {
                notification = createDefaultNotification();
            }


            startForeground(1001, notification);

            ResourceStrings.decode("", "");
        } catch (Exception e) {

            ResourceStrings.decode("", "");
            e.printStackTrace();


            try {
                Notification fallbackNotification = createFallbackNotification();
                startForeground(1001, fallbackNotification);

                ResourceStrings.decode("", "");
            } catch (Exception e2) {

                ResourceStrings.decode("", "");
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (pollTask != null) handler.removeCallbacks(pollTask);
        stopForeground(true);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        ResourceStrings.decode("", "");

        try {

            DownloadUtils downloadUtils = DownloadUtils.getInstance();
            try {
                ArrayList<DownloadTask> taskList = downloadUtils.getAllTasks();
                for (DownloadTask task : taskList) {
                    // 状态码为 0 或 1 的任务改为状态 2
                    if (task.status == 0 || task.status == 1) {
                        downloadUtils.updateStatus(2, task.id);
                    }
                }
            } catch (Exception e) {

                ResourceStrings.decode("", "");
            }

            // 向主线程投递状态任务
            pollTask = new StatusRunnable(0, this);
            handler.post(pollTask);

        } catch (Exception e) {

            ResourceStrings.decode("", "");
            e.printStackTrace();
        }


        return START_STICKY; // 让系统在服务被杀死后重启
    }

    /**
     * 创建基本的前台服务通知
     * 
     * @return 基本通知对象
     */
    public final Notification createDefaultNotification() {
        String title = ResourceStrings.decode("", "");
        return new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_download_service)
                .setContentTitle(title)
                .setContentText(ResourceStrings.decode("", ""))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true)
                .setAutoCancel(false)
                .setSilent(true)
                .setShowWhen(false)
                .build();
    }

    /**
     * 当前台通知启动失败时创建的后备通知
     * 
     * @return 后备通知对象
     */
    public final Notification createFallbackNotification() {
        String title = ResourceStrings.decode("", "");
        return new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(ResourceStrings.decode("", ""))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true)
                .setAutoCancel(false)
                .setSilent(true)
                .setShowWhen(false)
                .build();
    }

    /**
     * 创建下载前台服务通知
     *
     * @param title       通知标题
     * @param contentText 通知内容
     * @return 自定义通知
     */
    public final Notification createDownloadNotification(String title, String contentText) {


        // 此处 Intent 打开界面根据需要自行修改
        Intent intent = new Intent(this, DownLoadListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_download_service)
                .setContentTitle(title)
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .build();
    }

}
