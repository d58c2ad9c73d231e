/*
 * Connects the AppsFlyer attribution SDK to the app's message bus. init creates one instance,
 * starts the SDK with a conversion listener that records the install's media source, and registers
 * for APPSFLYER_TRACK messages. Each such message carries an event name and values, which are
 * converted and logged through the SDK. getMediaSource returns the recorded source, which stays
 * empty until conversion data with a media source arrives.
 */
package platform.Appsflyer;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.UnityPlayer;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import utils.EventManager;
import utils.IMessage;
import utils.NativeBridgeExpand;

public class AppsflyerManager implements IMessage{
    //event
    private static final String APPSFLYER_TRACK     = "APPSFLYER_TRACK";


    private static final String AF_DEV_KEY        = "YOUR_AF_DEV_KEY";
    /**
     * The conversion callback writes this and getMediaSource reads it; it stays empty until the
     * callback runs.
     */
    private static String mediaSource = "";

    private static AppsflyerManager _instance;

    public static void init() {
        // Only the first call builds the instance, so the SDK is started and the receiver
        // registered once; later calls only log an error to the Unity side.
        if(_instance == null) {
            _instance = new AppsflyerManager();
            _instance.initSDK();
            EventManager.add(APPSFLYER_TRACK, _instance);
        } else {
            NativeBridgeExpand.callJSLogs("Appsflyer已经初始化过", "error", "Appsflyer");
        }
    }

    public static String getMediaSource() {
        return mediaSource;
    }

    @Override
    public void recvMsg(String _msgName, Object _msgData) {
        switch (_msgName) {
            case APPSFLYER_TRACK:
                // NativeBridgeExpand passes a JSONObject, or null when the message has no params;
                // trackEvent ignores null.
                JSONObject data = (JSONObject) _msgData;
                trackEvent(data);
                break;
        }
    }

    private void initSDK(){
        // The conversion data of the install names its media source.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                Object source = conversionData.get("media_source");
                // A callback without media_source leaves the earlier value in place.
                if (source != null) {
                    mediaSource = source.toString();
                }
            }
        }, UnityPlayer.currentActivity.getApplicationContext());
        AppsFlyerLib.getInstance().start(UnityPlayer.currentActivity);
    }


    /**
     * data is {"name": event name, "values": {key: value}}; double values are sent through
     * formatDouble.
     */
    private void trackEvent(JSONObject data){
        if (data == null) {
            return;
        }
        Map<String, Object> eventValues = new HashMap<String, Object>();
        JSONObject values = data.optJSONObject("values");
        if (values != null) {
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = values.opt(key);
                eventValues.put(key, value instanceof Double ? formatDouble((Double) value) : value);
            }
        }
        // optString gives an empty name when "name" is missing.
        AppsFlyerLib.getInstance().logEvent(UnityPlayer.currentActivity, data.optString("name"), eventValues);
    }

    /**
     * Uses the default locale's number format with grouping off and up to 20 fraction digits, so
     * 1234567.25 becomes "1234567.25" rather than "1,234,567.25"; the decimal separator still
     * follows the locale.
     */
    private String formatDouble(double f_num){
        NumberFormat nfFormat = NumberFormat.getInstance();
        nfFormat.setMaximumFractionDigits(20);
        nfFormat.setGroupingUsed(false);
        return nfFormat.format(f_num);
    }

}
