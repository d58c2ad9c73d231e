/*
 * Tests device features through the bridge on a launched MainActivity: accelerometer reports, view
 * adapter init with system info, vibration, opening URLs and alarm notifications. Robolectric
 * shadows stand in for the sensor, package, vibrator, activity and notification services. Tests
 * read back both the bridge messages and the shadow state.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Insets;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.DisplayCutout;
import android.view.ViewRootImpl;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

public class DeviceTest extends BridgeTestBase {

    @Test
    public void accelerometerReportsNewExtremesUntilPaused() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before NATIVE_ACCEL is sent.
        shadowOf(sensors).addSensor(accelerometer);
        send("NATIVE_ACCEL", "{}");
        // With x set to 0, the values 2, 1, 3 and -1 report 2, 3 and -1. The value 1 is skipped
        // because it is neither above 2 nor below the lowest value so far.
        send("NATIVE_ACCEL_CLEAR", "{\"x\":\"0\"}");
        for (float x : new float[] {2, 1, 3, -1}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, 0}).build());
        }
        // Clearing with x 0.5 starts over, so 0.75 is reported.
        send("NATIVE_ACCEL_CLEAR", "{\"x\":\"0.5\"}");
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0.75f, 0, 0}).build());
        // Clearing with null params also starts over, so 0.25 is reported.
        send("NATIVE_ACCEL_CLEAR", "null");
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0.25f, 0, 0}).build());
        // Once paused, the value 9 is not reported.
        send("NATIVE_ACCEL_PAUSE", "{}");
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {9, 0, 0}).build());

        StringBuilder xs = new StringBuilder();
        for (JSONObject params : sent("NATIVE_ACCEL_BACK")) {
            xs.append(params.getDouble("x")).append(' ');
        }
        assertEquals("2.0 3.0 -1.0 0.75 0.25 ", xs.toString());
    }

    @Test
    public void viewAdapterInitAnswersSystemInfoAndSetsTheScale() throws Exception {
        // With adapterData null and deviceScale 0, getDeviceScale returns 1.
        ViewUtils.adapterData = null;
        ViewUtils.deviceScale = 0;
        assertEquals(1, ViewUtils.getDeviceScale(), 0);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1}), new Signature(new byte[] {2})};
        // The first pass, with a top cutout of 80, reports toolBarHeight 80; the second, with 8,
        // reports 0.
        for (int top : new int[] {80, 8}) {
            setTopCutout(top);
            send("VIEWADAPTER_INIT", "{\"scale\":1.5}");
            // The system info is posted, so the looper is idled before it is read.
            ShadowLooper.idleMainLooper();
        }

        List<JSONObject> infos = sent("SYSTEM_INFO_EVENT");
        assertEquals(Build.MODEL, infos.get(0).getString("model"));
        assertEquals("BF8B4530D8D246DD74AC53A13471BBA17941DFF7,C4EA21BB365BBEEAF5F2C654883E56D11E43C44E",
                infos.get(0).getString("sign"));
        assertEquals(80, infos.get(0).getInt("toolBarHeight"));
        assertEquals(0, infos.get(1).getInt("toolBarHeight"));
        // The scale passed in VIEWADAPTER_INIT becomes the device scale.
        assertEquals(1.5, ViewUtils.getDeviceScale(), 0);
    }

    /** ShadowDisplay.setDisplayCutout does not reach the root insets, so the cutout goes into the view root's insets state. */
    private void setTopCutout(int top) {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        root.getInsetsController().getState().setDisplayCutout(new DisplayCutout(Insets.of(0, top, 0, 0), null, null, null, null));
        // The insets are requested again and the looper is idled so that the new cutout is
        // dispatched before the next init.
        root.requestFitSystemWindows();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void vibratorTakesTheTimeOrTwentyMilliseconds() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Null params or a time of 0 vibrate for 20 ms, while {"time":50} vibrates for 50 ms.
        send("DEVICE_VIBRATOR", "null");
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
        send("DEVICE_VIBRATOR", "{\"time\":50}");
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        send("DEVICE_VIBRATOR", "{\"time\":0}");
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void openUrlStartsAViewActivity() {
        // The URL becomes the data of an ACTION_VIEW intent.
        send("NATIVE_OPENURL", "{\"url\":\"https://example.org/a\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/a", started.getDataString());
    }

    @Test
    public void alarmNotifiesOnlyInTheBackground() {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification takes its title, text and ticker from the msg, sub and content extras.
        Intent alarm = new Intent(activity, AlarmReceiver.class)
                .putExtra("msg", "Title").putExtra("sub", "Text").putExtra("content", "Ticker");
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(activity, MainActivity.class);
        // While MainActivity is the top task, the receiver posts no notification.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
        new AlarmReceiver().onReceive(activity, alarm);
        assertNull(shadowOf(notifications).getNotification(0x3E8));

        // With no running tasks it posts one, with the app icon and a content intent that opens
        // MainActivity.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of());
        new AlarmReceiver().onReceive(activity, alarm);
        Notification posted = shadowOf(notifications).getNotification(0x3E8);
        assertEquals("Title", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Ticker", posted.tickerText.toString());
        assertEquals(activity.getApplicationInfo().icon, posted.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
