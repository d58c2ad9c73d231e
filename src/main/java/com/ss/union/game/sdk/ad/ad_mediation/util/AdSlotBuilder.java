/*
 * Maps each request DTO to the mediation SDK's slot type through overloads that the compiler picks
 * by the argument's static type. Because of that, a bare null literal would be ambiguous and needs
 * a cast. Only the native slot takes a value from the request, its adCount. The other slots are
 * built empty, so codeID and defaultAdRitId are not copied here.
 */
package com.ss.union.game.sdk.ad.ad_mediation.util;

import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;

/**
 * Turns a request into the mediation SDK's ad slot; null for a null request.
 */
public class AdSlotBuilder {

    public static GMAdSlotNative build(LGMediationAdNativeAdDTO dto) {
        // With the default adCount of 1 this yields new GMAdSlotNative(1), and adCount 3 yields
        // GMAdSlotNative(3). The value is passed as is, with no range check here.
        return dto == null ? null : new GMAdSlotNative(dto.adCount);
    }

    public static GMAdSlotInterstitialFull build(LGMediationAdInterstitialFullAdDTO dto) {
        return dto == null ? null : new GMAdSlotInterstitialFull();
    }

    public static GMAdSlotFullVideo build(LGMediationAdFullScreenVideoAdDTO dto) {
        return dto == null ? null : new GMAdSlotFullVideo();
    }

    public static GMAdSlotRewardVideo build(LGMediationAdRewardVideoAdDTO dto) {
        return dto == null ? null : new GMAdSlotRewardVideo();
    }

    public static GMAdSlotBanner build(LGMediationAdNativeBannerAdDTO dto) {
        return dto == null ? null : new GMAdSlotBanner();
    }

    /**
     * Builds the splash slot with no arguments even though the request also carries
     * defaultAdRitId.
     */
    public static GMAdSlotSplash build(LGMediationAdSplashAdDTO dto) {
        return dto == null ? null : new GMAdSlotSplash();
    }
}
