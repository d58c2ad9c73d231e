/*
 * Singleton entry point that turns game-side ad requests into loads on the GM mediation SDK, and
 * holds the personalised-ads and location switches. Each load method follows the same path. It
 * builds an SDK slot from the DTO with AdSlotBuilder, creates an SDK ad object for the given
 * activity and the DTO's codeID, and starts the load with a callback. That callback reports
 * failures to the error-convert service and then posts every listener call onto the main thread,
 * wrapping the SDK ad in a matching wrapper that also carries the DTO. When no slot can be built,
 * the listener hears -203 at once, on the caller's thread, before any SDK object exists.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.MediationAppConfig;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.privacy.PersonalAdsConfig;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.util.AdSlotBuilder;
import com.ss.union.game.sdk.ad.ad_mediation.util.MediationLogger;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.debug.error_convert.entity.ErrorConvertEntity;
import com.ss.union.game.sdk.core.base.debug.error_convert.impl.ErrorConvertServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Has no per-ad state. Each load call creates its own SDK ad object and callback, so several loads
 * can run at once without sharing anything here.
 */
public class LGMediationAdServiceImpl implements LGMediationAdService {
    private static final String TAG = "LGUnifyAdManagerImpl";
    static final String REWARD_AD_KEY = "union_reward";
    static final String FULL_AD_KEY = "union_full";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile LGMediationAdServiceImpl instance;
    /**
     * Kept only in memory on the singleton, so it starts as true again in each new process. It is
     * read back through getLocationPermissionSwitch.
     */
    private boolean locationPermissionSwitch = true;

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private LGMediationAdServiceImpl() {
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static LGMediationAdServiceImpl getInstance() {
        if (instance == null) {
            synchronized (LGMediationAdServiceImpl.class) {
                if (instance == null) {
                    instance = new LGMediationAdServiceImpl();
                }
            }
        }
        return instance;
    }


    /**
     * The annotation keeps this method's name when code shrinking runs. The stored status is
     * written first and then read back, so the applied config reflects the new value.
     */
    @Keep
    @Override
    public void configPersonalAdsSwitchIsOn(boolean enable) {
        // For example, enable=true stores "1" and enable=false stores "0". Applying right after
        // the write makes the change take effect without another call.
        PersonalAdsConfig.setPersonalAdsStatus(enable ? "1" : "0");
        PersonalAdsConfig.applyPersonalAdsConfig(PersonalAdsConfig.getPersonalAdsConfig());
    }

    /**
     * Inverse of configPersonalAdsSwitchIsOn: block=true stores "0" and block=false stores "1". It
     * then reapplies the config in the same way.
     */
    @Override
    public void blockPersonalizedAds(boolean block) {
        PersonalAdsConfig.setPersonalAdsStatus(block ? "0" : "1");
        PersonalAdsConfig.applyPersonalAdsConfig(PersonalAdsConfig.getPersonalAdsConfig());
    }

    @Override
    public String personalizedAdsStatus() {
        // Returns whatever status string PersonalAdsConfig currently holds, such as the "1" or "0"
        // written by the two setters above.
        return PersonalAdsConfig.getPersonalAdsStatus();
    }

    @Override
    public void setLocationPermissionSwitch(boolean locationPermissionSwitch) {
        this.locationPermissionSwitch = locationPermissionSwitch;
    }

    @Override
    public boolean getLocationPermissionSwitch() {
        return locationPermissionSwitch;
    }

    /**
     * Loads native ads. On success the listener gets a list with one wrapper for each SDK ad, and
     * on failure it gets code and message. Both are delivered on the main thread.
     */
    @Override
    public void loadNativeAd(Activity activity, final LGMediationAdNativeAdDTO dto,
                             final MediationNativeAdListener listener) {
        MediationLogger.log("loadNativeAd() Start");
        GMAdSlotNative adSlot = AdSlotBuilder.build(dto);
        // A null slot means the DTO could not be turned into an SDK request. The method stops
        // here, so no SDK object is created or loaded.
        if (adSlot == null) {
            MediationLogger.log("adSlot is null...");
            // The -203 code and the parameter-error message go both to the error-convert service
            // and to the listener. Here the listener is called directly on the caller's thread,
            // not posted like the SDK callbacks below.
            int errorCode = -203;
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("03", errorCode, "参数错误"));
            listener.onError(errorCode, "参数错误");
            return;
        }
        String codeId = dto.codeID;
        final GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(activity, codeId);
        unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull List<GMNativeAd> list) {
                        MediationLogger.log("loadNativeAd() AdLoaded");
                        // The SDK may call back off the main thread, so building the list and
                        // notifying the listener are posted to the main thread.
                        MainThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                // Every SDK ad is wrapped with the same DTO. An empty result list
                                // still produces a call to onNativeAdLoad, with an empty list.
                                final List<LGMediationAdNativeAd> lgMediationAdNativeAds = new ArrayList<>();
                                for (GMNativeAd ad : list) {
                                    lgMediationAdNativeAds.add(new NativeAdWrapper(ad, dto));
                                }
                                listener.onNativeAdLoad(lgMediationAdNativeAds);
                            }
                        });
                    }

                    @Override
                    public void onAdLoadedFail(@NonNull AdError adError) {
                        final int code = adError.code;
                        // A null or empty SDK message becomes "", so the service and listener
                        // never receive null as the message.
                        final String errorMsg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                        MediationLogger.log("loadNativeAd() fail " + adError.toString());
                        // The failure is reported to the error-convert service on the callback
                        // thread, before the listener call is posted. So reporting happens even if
                        // the main thread is busy.
                        ErrorConvertServiceImpl.getErrorConvertService().handleError(
                                new ErrorConvertEntity("03"
                                        , code
                                        , errorMsg));
                        MainThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(code, errorMsg);
                            }
                        });
                    }
                });
    }

    @Override
    public void loadInterstitialFullAd(Activity activity, final LGMediationAdInterstitialFullAdDTO dto, final MediationInterstitialFullAdListener listener) {
        MediationLogger.log("loadInterstitialFullAd() Start");
        GMAdSlotInterstitialFull adSlot = AdSlotBuilder.build(dto);
        // Same null-slot handling as loadNativeAd: -203, reported and delivered synchronously,
        // then return.
        if (adSlot == null) {
            MediationLogger.log("adSlot is null...");
            int errorCode = -203;
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("03", errorCode, "参数错误"));
            listener.onError(errorCode, "参数错误");
            return;
        }
        String codeId = dto.codeID;
        // 加载广告
        final GMInterstitialFullAd gmInterstitialFullAd = new GMInterstitialFullAd(activity, codeId);
        // The callback captures gmInterstitialFullAd, so each wrapper handed to the listener
        // refers to the ad object created for this call.
        gmInterstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                final int code = adError.code;
                final String errorMsg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                MediationLogger.log("onInterstitialFullLoadFail() fail " + adError.toString());
                ErrorConvertServiceImpl.getErrorConvertService().handleError(
                        new ErrorConvertEntity("03"
                                , code
                                , errorMsg));
                // Failure path: the message is normalised, reported under category "03", then the
                // listener is notified on the main thread.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, errorMsg);
                    }
                });
            }

            @Override
            public void onInterstitialFullAdLoad() {
                MediationLogger.log("onInterstitialFullAdLoad() AdLoaded");
                // The load event builds its own wrapper.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInterstitialFullAdLoad(new InterstitialFullAdWrapper(gmInterstitialFullAd, dto));
                    }
                });
            }

            @Override
            public void onInterstitialFullCached() {
                MediationLogger.log("onInterstitialFullCached() Cached");
                // The cached event builds a second, separate wrapper. The listener therefore gets
                // two distinct wrapper objects around the same SDK ad for one load.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInterstitialFullCached(new InterstitialFullAdWrapper(gmInterstitialFullAd, dto));
                    }
                });
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(Activity activity, final LGMediationAdFullScreenVideoAdDTO dto, final MediationFullScreenVideoAdListener listener) {
        MediationLogger.log("loadFullScreenVideoAd() Start");
        GMAdSlotFullVideo adSlot = AdSlotBuilder.build(dto);
        // On a null slot, -203 is delivered synchronously and no SDK object is created.
        if (adSlot == null) {
            MediationLogger.log("adSlot is null...");
            int errorCode = -203;
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("03", errorCode, "参数错误"));
            listener.onError(errorCode, "参数错误");
            return;
        }
        String codeId = dto.codeID;
        // 加载广告
        final GMFullVideoAd gmFullVideoAd = new GMFullVideoAd(activity, codeId);
        gmFullVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                final int code = adError.code;
                final String errorMsg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                MediationLogger.log("loadFullScreenVideoAd() fail " + adError.toString());
                ErrorConvertServiceImpl.getErrorConvertService().handleError(
                        new ErrorConvertEntity("03"
                                , code
                                , errorMsg));
                // Failures reach the listener on the main thread, after being reported to the
                // error-convert service.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, errorMsg);
                    }
                });
            }

            @Override
            public void onFullVideoAdLoad() {
                MediationLogger.log("loadFullScreenVideoAd() AdLoaded");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new FullVideoAdWrapper is created here and another one in
                        // onFullVideoCached. Both wrap the same gmFullVideoAd.
                        listener.onFullVideoAdLoad(new FullVideoAdWrapper(gmFullVideoAd, dto));
                    }
                });
            }

            @Override
            public void onFullVideoCached() {
                MediationLogger.log("loadFullScreenVideoAd() Cached");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullVideoCached(new FullVideoAdWrapper(gmFullVideoAd, dto));
                    }
                });
            }
        });
    }

    @Override
    public void loadRewardAd(Activity activity, final LGMediationAdRewardVideoAdDTO dto, @NonNull final MediationRewardVideoAdListener listener) {
        MediationLogger.log("loadRewardAd() Start");
        GMAdSlotRewardVideo adSlot = AdSlotBuilder.build(dto);
        // On a null slot the listener receives -203 right away, on the caller's thread.
        if (adSlot == null) {
            MediationLogger.log("adSlot is null...");
            int errorCode = -203;
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("03", errorCode, "参数错误"));
            listener.onError(errorCode, "参数错误");
            return;
        }
        String codeId = dto.codeID;
        // 加载广告
        final GMRewardAd gmRewardedAd = new GMRewardAd(activity, codeId);
        // The wrapper is created before loadAd. onRewardVideoAdLoad and onRewardVideoCached
        // therefore both pass this same instance, so state kept in it carries from the load event
        // to the cached event.
        final RewardVideoAdWrapper rewardVideoAdWrapper = new RewardVideoAdWrapper(gmRewardedAd, dto);
        gmRewardedAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(@NonNull AdError adError) {
                final int code = adError.code;
                final String errorMsg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                MediationLogger.log("loadRewardAd() fail " + adError.toString());
                ErrorConvertServiceImpl.getErrorConvertService().handleError(
                        new ErrorConvertEntity("03"
                                , code
                                , errorMsg));
                // Listener failure delivery is posted to the main thread, after the error report.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, errorMsg);
                    }
                });
            }

            @Override
            public void onRewardVideoAdLoad() {
                MediationLogger.log("loadRewardAd() AdLoaded");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoAdLoad(rewardVideoAdWrapper);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                MediationLogger.log("loadRewardAd() Cached");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoCached(rewardVideoAdWrapper);
                    }
                });
            }
        });
    }

    @Override
    public void loadBannerAd(Activity activity, final LGMediationAdNativeBannerAdDTO dto, final MediationBannerAdListener listener) {

        MediationLogger.log("loadBannerAd() Start");
        GMAdSlotBanner adSlot = AdSlotBuilder.build(dto);
        // On a null slot, -203 goes to the error service and the listener synchronously, and the
        // method returns.
        if (adSlot == null) {
            MediationLogger.log("adSlot is null...");
            int errorCode = -203;
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("03", errorCode, "参数错误"));
            listener.onError(errorCode, "参数错误");
            return;
        }
        String codeId = dto.codeID;
        final GMBannerAd gmBannerAd = new GMBannerAd(activity, codeId);
        // 加载广告
        gmBannerAd.loadAd(adSlot, new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull AdError adError) {
                final int code = adError.code;
                final String errorMsg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                MediationLogger.log("loadBannerAd() fail " + adError.toString());
                ErrorConvertServiceImpl.getErrorConvertService().handleError(
                        new ErrorConvertEntity("03"
                                , code
                                , errorMsg));
                // The normalised code and message are captured as finals so the posted runnable
                // can use them.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, errorMsg);
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                MediationLogger.log("loadBannerAd() AdLoaded");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // The wrapper pairs the gmBannerAd created for this call with its DTO.
                        listener.onBannerAdLoad(new BannerAdWrapper(gmBannerAd, dto));
                    }
                });
            }
        });
    }

    @Override
    public void loadSplashAd(Activity activity, final LGMediationAdSplashAdDTO dto, final MediationSplashAdListener listener) {
        MediationLogger.log("loadSplashAd() Start");
        GMAdSlotSplash adSlot = AdSlotBuilder.build(dto);
        // On a null slot, -203 is delivered synchronously and no GMSplashAd is created.
        if (adSlot == null) {
            MediationLogger.log("adSlot is null...");
            int errorCode = -203;
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("03", errorCode, "参数错误"));
            listener.onError(errorCode, "参数错误");
            return;
        }
        String codeId = dto.codeID;
        // 加载广告
        final GMSplashAd gmSplashAd = new GMSplashAd(activity, codeId);
        // The anonymous request info reads dto.defaultAdRitId and MediationAppConfig.appId each
        // time the SDK calls its getters. So it returns the values current at that moment, not
        // those at load time.
        gmSplashAd.loadAd(adSlot, new GMNetworkRequestInfo() {
            @Override
            public String getAdNetworkSlotId() {
                return dto.defaultAdRitId;
            }

            @Override
            public String getAppId() {
                return MediationAppConfig.appId;
            }
        }, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(@NonNull AdError adError) {
                final int code = adError.code;
                final String errorMsg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                MediationLogger.log("loadSplashAd() fail " + adError.toString());
                ErrorConvertServiceImpl.getErrorConvertService().handleError(
                        new ErrorConvertEntity("03"
                                , code
                                , errorMsg));

                // The failure is reported first, then delivered to the listener on the main
                // thread.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, errorMsg);
                    }
                });
            }

            @Override
            public void onSplashAdLoadSuccess() {
                MediationLogger.log("loadSplashAd() load success");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // On success, the wrapper pairs the GMSplashAd created for this call with
                        // its DTO.
                        listener.onSplashAdLoad(new SplashAdWrapper(gmSplashAd, dto));
                    }
                });
            }

            // A timeout goes to listener.onTimeout rather than onError, and it is not sent to the
            // error-convert service.
            @Override
            public void onAdLoadTimeout() {
                MediationLogger.log("loadSplashAd() timeout");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeout();
                    }
                });
            }
        });
    }


    /**
     * Reads the "gm_usb" entry from the SDK's extra-info map and returns it only if it is a
     * String. For example, a null map, a missing key or a non-String value all give "{}".
     */
    @Override
    public String getUserValueGroup() {
        Map map = GMMediationAdSdk.getGMSDKExtraInfo();
        MediationLogger.log("getUserValueGroup() extraInfo = " + map);
        if (map != null) {
            Object gm_usb = map.get("gm_usb");
            // The instanceof test is already false for null, so a null value also falls through to
            // "{}".
            if (gm_usb != null && gm_usb instanceof String) {
                return (String) gm_usb;
            }
        }
        return "{}";
    }

    @Override
    public String getSDKVersion() {
        // Returns the version string reported by the mediation SDK itself.
        return GMMediationAdSdk.getSdkVersion();
    }

}
