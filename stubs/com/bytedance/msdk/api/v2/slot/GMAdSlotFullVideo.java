// Stand-in for the GroMore mediation SDK's GMAdSlotFullVideo: an ad SDK that isn't served here.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotFullVideo {
}
