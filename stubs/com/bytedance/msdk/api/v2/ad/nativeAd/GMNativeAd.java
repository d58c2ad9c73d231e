// Stand-in for the GroMore mediation SDK's GMNativeAd: an ad SDK that isn't served here.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public class GMNativeAd {
}
