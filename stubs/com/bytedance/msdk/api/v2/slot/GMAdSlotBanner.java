// Stand-in for the GroMore mediation SDK's GMAdSlotBanner: an ad SDK that isn't served here.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner {
}
