// Stand-in for the GroMore mediation SDK's GMAdSlotSplash: an ad SDK that isn't served here.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
}
