/*
 * Checks the AppsFlyer bridge against the test AppsFlyerLib, which logs "logEvent ..." lines under
 * its TAG and exposes conversionListener. Tests drive the bridge with APPSFLYER_TRACK messages and
 * read back those logs, the CALL_JSLOGS messages, and the media source.
 */
package platform.Appsflyer;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import utils.BridgeTestBase;

public class AppsflyerTest extends BridgeTestBase {

    private static List<String> loggedEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppsFlyerLib.TAG)) {
            if (item.msg.startsWith("logEvent ")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void trackLogsTheNamedEventWithItsValues() {
        // The event is logged with its name and its values map, and a "null" params message logs
        // nothing.
        send("APPSFLYER_TRACK", "{\"name\":\"af_purchase\",\"values\":{\"af_revenue\":1234567.5}}");
        send("APPSFLYER_TRACK", "null");
        assertEquals(List.of("logEvent af_purchase {af_revenue=1234567.5}"), loggedEvents());
    }

    @Test
    public void secondInitSendsAnErrorLog() throws Exception {
        // MainActivity already called init during launch, so this second call sends an error to
        // CALL_JSLOGS.
        AppsflyerManager.init();
        assertEquals("Appsflyer已经初始化过", sent("CALL_JSLOGS").get(0).getString("message"));
    }

    @Test
    public void conversionDataSetsTheMediaSource() {
        // The media_source field of the conversion data becomes the media source.
        AppsFlyerLib.getInstance().conversionListener.onConversionDataSuccess(Map.of("media_source", "adnet"));
        assertEquals("adnet", AppsflyerManager.getMediaSource());
    }
}
