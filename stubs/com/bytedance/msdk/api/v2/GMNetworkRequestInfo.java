// Stand-in for the GroMore mediation SDK's GMNetworkRequestInfo: an ad SDK that isn't served here.
package com.bytedance.msdk.api.v2;

public interface GMNetworkRequestInfo {
    String getAdNetworkSlotId();

    String getAppId();
}
