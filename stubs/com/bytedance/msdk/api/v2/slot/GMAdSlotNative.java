// Stand-in for the GroMore mediation SDK's GMAdSlotNative: an ad SDK that isn't served here.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    public final int adCount;

    public GMAdSlotNative(int adCount) {
        this.adCount = adCount;
    }
}
