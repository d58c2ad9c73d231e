// Stand-in for AppsFlyer's AppsFlyerConversionListener: an ad-attribution service that no machine
// here may reach.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);
}
