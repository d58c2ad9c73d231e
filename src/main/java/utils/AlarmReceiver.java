/*
 * Broadcast receiver that turns an incoming intent into a notification, but only while the app's
 * task is not in front. It reads the title, body and ticker text from the intent extras and
 * creates the notification channel on Android 8 and later. It then posts a notification that opens
 * the app's launch activity when tapped.
 */
package utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

// 广播接收器
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * A fixed ID, so each new notification replaces the one still shown.
     */
    private static final int NOTIFICATION_ID = 0x3E8;
    private static final String CHANNEL_ID = "alarm";


    @Override
    public void onReceive(Context context, Intent intent) {

        String title = intent.getStringExtra("msg");
        String text = intent.getStringExtra("sub");
        String tickerText = intent.getStringExtra("content");
        if(isTopActivity(context)){
            return;
        }
        // Not on top: post a notification that opens the app.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android 8; creating one again with the same ID and values
            // has no effect.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across alarms.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(tickerText)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());

    }

    // 判断当前activity是否在前台
    protected static boolean isTopActivity(Context context){
        String packageName = context.getPackageName();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) ;
        // Asks for only the most recent task. The app counts as in front only when that task's top
        // activity belongs to this package, and an empty list counts as not in front.
        List<ActivityManager.RunningTaskInfo> mRunningProcess = mActivityManager.getRunningTasks(1);
        if(mRunningProcess.size()>0){
            if(packageName.equals(mRunningProcess.get(0).topActivity.getPackageName())){
                return true ;
            }
            return false ;
        }else{
            return false ;
        }
    }
}
