/*
 * Declares the game-facing ad API. Each load method takes the calling Activity, a request DTO
 * naming the slot, and a listener made for that kind of ad. Results come back as wrappers that
 * pair the mediation SDK's ad object with the request that produced it. Beside loading, it exposes
 * the personalised-ads and location switches, the user value group and the SDK version, all as
 * plain getters and setters.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.BannerAdWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.impl.FullVideoAdWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.impl.InterstitialFullAdWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.impl.RewardVideoAdWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.impl.SplashAdWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import java.util.List;

/**
 * The SDK's ad service: loads each kind of ad and hands the result to its listener on the main
 * thread; keeps the personalised-ads and location switches.
 */
public interface LGMediationAdService {

    /**
     * Receives a list rather than one wrapper because a native request can ask for several ads
     * through adCount, which AdSlotBuilder passes to the native slot. Each element is an
     * LGMediationAdNativeAd, the interface NativeAdWrapper implements.
     */
    interface MediationNativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<LGMediationAdNativeAd> ads);
    }

    /**
     * Like the full-screen video and reward listeners, this one splits success into a load
     * callback and a cached callback. Both receive the same wrapper type, whose dto tells which
     * request it answers.
     */
    interface MediationInterstitialFullAdListener {
        void onError(int code, String message);

        void onInterstitialFullAdLoad(InterstitialFullAdWrapper ad);

        void onInterstitialFullCached(InterstitialFullAdWrapper ad);
    }

    interface MediationFullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoAdLoad(FullVideoAdWrapper ad);

        void onFullVideoCached(FullVideoAdWrapper ad);
    }

    interface MediationRewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(RewardVideoAdWrapper ad);

        void onRewardVideoCached(RewardVideoAdWrapper ad);
    }

    interface MediationBannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(BannerAdWrapper ad);
    }

    /**
     * Has onTimeout beside onError, so a splash load can end with neither a wrapper nor an error
     * code.
     */
    interface MediationSplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(SplashAdWrapper ad);

        void onTimeout();
    }

    /**
     * Offers two separate entry points for personalised ads, a switch and a block flag, while
     * personalizedAdsStatus reports the status as a String rather than a boolean.
     */
    void configPersonalAdsSwitchIsOn(boolean enable);

    void blockPersonalizedAds(boolean block);

    String personalizedAdsStatus();

    void setLocationPermissionSwitch(boolean locationPermissionSwitch);

    boolean getLocationPermissionSwitch();

    /**
     * Each load method pairs one DTO type with one listener type. Note that loadBannerAd takes
     * LGMediationAdNativeBannerAdDTO.
     */
    void loadNativeAd(Activity activity, LGMediationAdNativeAdDTO dto, MediationNativeAdListener listener);

    void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO dto, MediationInterstitialFullAdListener listener);

    void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO dto, MediationFullScreenVideoAdListener listener);

    void loadRewardAd(Activity activity, LGMediationAdRewardVideoAdDTO dto, MediationRewardVideoAdListener listener);

    void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO dto, MediationBannerAdListener listener);

    /**
     * The splash request alone also carries defaultAdRitId next to codeID.
     */
    void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO dto, MediationSplashAdListener listener);

    String getUserValueGroup();

    String getSDKVersion();
}
