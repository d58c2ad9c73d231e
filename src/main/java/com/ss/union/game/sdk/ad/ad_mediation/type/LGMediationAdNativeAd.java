package com.ss.union.game.sdk.ad.ad_mediation.type;

/**
 * A loaded native ad, as the game receives it.
 */
public interface LGMediationAdNativeAd {
}
