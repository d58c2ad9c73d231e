/*
 * Routes three accelerometer messages to one ShakeListener. NATIVE_ACCEL creates and starts it on
 * first use and resumes it afterwards, NATIVE_ACCEL_CLEAR resets its reported x bounds from the
 * params, and NATIVE_ACCEL_PAUSE stops it.
 */
package utils;

import android.hardware.SensorEventListener;

import org.json.JSONObject;

public class SensorUtils implements IMessage {
    public static SensorEventListener listener;// 重力感应监听
    private ShakeListener shakeListener;

    private SensorUtils(){
        EventManager.add("NATIVE_ACCEL",this);
        EventManager.add("NATIVE_ACCEL_CLEAR",this);
        EventManager.add("NATIVE_ACCEL_PAUSE",this);
    }

    private static SensorUtils _instance;
    @Override
    public void recvMsg(String _msgName, Object _msgData) {
        JSONObject jsonObject = (JSONObject) _msgData;
        if (_msgName.equals("NATIVE_ACCEL")) {
            if (shakeListener == null) {
                shakeListener = new ShakeListener();
                shakeListener.init();
            } else {
                shakeListener.onResume();
            }
        }
        if (_msgName.equals("NATIVE_ACCEL_CLEAR")) {
            shakeListener.clear(jsonObject);
        }
        if (_msgName.equals("NATIVE_ACCEL_PAUSE")){
            shakeListener.onPause();
        }
    }

    // 初始化所有的功能
    public static void init() {
        // Only one instance is made; a second one would be a new receiver, so every message would
        // be handled twice.
        if(_instance == null) {
            _instance = new SensorUtils();
        }
    }
}
