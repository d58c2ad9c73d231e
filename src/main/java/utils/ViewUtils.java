/*
 * Serves three Unity messages through an instance that init creates once. VIEWADAPTER_INIT stores
 * its params as adapter data and answers with SYSTEM_INFO_EVENT, which holds the device model, the
 * top cutout height and the app's SHA1 signing fingerprints. DEVICE_VIBRATOR vibrates for the
 * given time, and NATIVE_OPENURL opens a URL with an ACTION_VIEW intent. getDeviceScale reads
 * "scale" from the adapter data on first use and keeps the result.
 */
package utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.DisplayCutout;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class ViewUtils implements IMessage {
    /**
     * Params of the last VIEWADAPTER_INIT; null until one arrives.
     */
    public static JSONObject adapterData;
    /**
     * Zero means "scale" has not yet been read from adapterData.
     */
    public static double deviceScale;
    private static ViewUtils _instance;


    public ViewUtils() {
        EventManager.add("DEVICE_VIBRATOR", this);
        EventManager.add("NATIVE_OPENURL", this);
        EventManager.add("VIEWADAPTER_INIT", this);

    }
    @Override
    public void recvMsg(String _msgName, Object _msgData) {
        JSONObject jsonObject = (JSONObject) _msgData;
        if (_msgName.equals("VIEWADAPTER_INIT")) {
            adapterData = jsonObject;
            _initDeveiceInfo();
        } else if (_msgName.equals("DEVICE_VIBRATOR")) {
            vibrator(jsonObject);
        } else if (_msgName.equals("NATIVE_OPENURL")) {
            openUrl(jsonObject);
        }
    }

    // 初始化所有的功能
    public static void init() {
        if(_instance == null) {
            _instance = new ViewUtils();
        }
    }

    // 发送设备信息（机型、刘海高度、签名）
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private static void _initDeveiceInfo(){
        View decorView = UnityPlayer.currentActivity.getWindow().getDecorView();
        // Runs on the UI thread through the view's message queue, where the root window insets are
        // read.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                int toolBarHeight = 0;
                // Cutout data exists from Android 9; earlier devices report 0.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DisplayCutout cutout = decorView.getRootWindowInsets().getDisplayCutout();
                    if (cutout != null) {
                        // A top inset of 10 px or less counts as none: 8 gives 0, and 80 gives 80.
                        if (cutout.getSafeInsetTop() > 10) {
                            toolBarHeight = cutout.getSafeInsetTop();
                        } else {
                            toolBarHeight = 0;
                        }
                    }
                }

                // add sign 给android 提供
                ArrayList<String> signs = AppSigning.getSignInfo(UnityPlayer.currentActivity, "SHA1");
                String signStr = "";
                // Joins the fingerprints with commas, e.g. [A, B] gives "A,B"; a null or empty
                // list gives an empty string.
                if (signs != null && signs.size() >= 1) {
                    int len = signs.size();
                    for (int i = 0; i < len; i++) {
                        if (i < len - 1) {
                            signStr = signStr + signs.get(i) + ",";
                        } else {
                            signStr = signStr + signs.get(i);
                        }
                    }
                }
                NativeBridgeExpand.sendMessageToJs("SYSTEM_INFO_EVENT", JsonUtils.putMultyKeyValue(null, "model", Build.MODEL, "toolBarHeight", toolBarHeight, "sign", signStr));
            }
        });
    }

    public static double getDeviceScale(){
        if(adapterData == null) {
            // Before VIEWADAPTER_INIT the scale is 1.
            return 1;
        }
        if(deviceScale == 0) {
            // The value must be stored as a JSON double; a scale of 0 is read again on each call.
            deviceScale = (double) JsonUtils.getJsonValue(adapterData, "scale");
        }
        return deviceScale;
    }

    public static void vibrator(JSONObject jsonObject)
    {
        Vibrator vibrator = ((Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE));
        // "time" is in milliseconds and must be an integer; 0, or no params, falls back to 20 ms.
        int time = jsonObject == null ? 0 : (int) JsonUtils.getJsonValue(jsonObject, "time");
        if(time == 0) {
            time = 20;
        }
        // A device without a vibrator does nothing.
        if(vibrator.hasVibrator()) {	// 如果有振动器
            // VibrationEffect exists from Android 8; older versions use the overload that takes
            // milliseconds.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(time);
            }
        }
    }

    // 打开链接
    public static void openUrl(JSONObject jsonObject) {
        // The params must hold a "url" string.
        String url = (String) JsonUtils.getJsonValue(jsonObject, "url");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        UnityPlayer.currentActivity.startActivity(intent);
    }

}
