package utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

// 广播接收器
public class AlarmReceiver extends BroadcastReceiver {

    private static final int NOTIFICATION_ID = 0x3E8;


    @Override
    public void onReceive(Context context, Intent intent) {

        // Each extra is null when the sending intent did not set it.
        String title = intent.getStringExtra("msg");
        String text = intent.getStringExtra("sub");
        String tickerText = intent.getStringExtra("content");
        if(isTopActivity(context)){

        }

    }

    // 判断当前activity是否在前台
    protected static boolean isTopActivity(Context context){
        String packageName = context.getPackageName();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) ;
        // Looks only at the most recent task; an empty task list counts as not in the foreground.
        List<ActivityManager.RunningTaskInfo> mRunningProcess = mActivityManager.getRunningTasks(1);
        if(mRunningProcess.size()>0){
            String log = "---------------包名-----------" + mRunningProcess.get(0).topActivity.getPackageName() ;
            if(packageName.equals(mRunningProcess.get(0).topActivity.getPackageName())){
                return true ;
            }
            return false ;
        }else{
            return false ;
        }
    }
}
