package utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class ShakeListener implements SensorEventListener {
    // 已上报的x轴最小值和最大值
    private static float minX = 0.0f;
    /**
     * Bounds and sensor handles are static, so every instance shares them.
     */
    private static float maxX = 0.0f;
    private static SensorManager mSensorManager;
    private static Sensor mAccelerometer;

    public void init() {
        // Needs UnityPlayer.currentActivity to be set.
        mSensorManager = (SensorManager) UnityPlayer.currentActivity.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        onResume();
    }

    /***
     * 注册监听
     */
    void onResume() {
        mSensorManager.registerListener(this, mAccelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /***
     * 停止检测
     */
    void onPause() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //获取x轴数值
        float tempX = event.values[0];
        xValueBack(tempX);
    }

    private void xValueBack(float tempX)
    {
        // Only a new extreme is reported: from bounds 0 and 0, readings 2, 1, 3, -1 send 2, 3 and
        // -1.
        if (tempX > maxX){
            maxX = tempX;
            NativeBridgeExpand.sendMessageToJs("NATIVE_ACCEL_BACK",  JsonUtils.putMultyKeyValue(null , "x" , tempX));
        }else if (tempX < minX){
            minX = tempX;
            NativeBridgeExpand.sendMessageToJs("NATIVE_ACCEL_BACK",  JsonUtils.putMultyKeyValue(null , "x" , tempX));
        }
    }

    public void clear(JSONObject data){
        // "x" must be a string holding a float, e.g. "0.5". Both bounds reset to it, so the next
        // reading above or below it is reported; with no params they reset to 0, as at the start.
        minX = data == null ? 0.0f : Float.parseFloat((String) JsonUtils.getJsonValue(data, "x"));
        maxX = minX;
    }

}
