/*
 * Tests the mediation ad service singleton under Robolectric. Load callbacks are posted to the
 * main looper, so ShadowLooper decides when they arrive. A single Recorder implements every
 * listener interface and logs each callback as a name plus its argument. The tests can then
 * compare the exact callback sequence and which wrapper objects are shared. The privacy and
 * user-value tests read the same values back from GMMediationAdSdk that the service writes or
 * reads.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LGMediationAdServiceImplTest {
    /**
     * Taken from getInstance rather than built, so the tests exercise the same object the game
     * would use.
     */
    private final LGMediationAdServiceImpl service = LGMediationAdServiceImpl.getInstance();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * One recorder per test collects every callback from every load, in arrival order.
     */
    private final Recorder got = new Recorder();

    /** Every listener at once: records each call as its name and what it was handed. */
    static class Recorder implements LGMediationAdService.MediationNativeAdListener, LGMediationAdService.MediationInterstitialFullAdListener,
            LGMediationAdService.MediationFullScreenVideoAdListener, LGMediationAdService.MediationRewardVideoAdListener,
            LGMediationAdService.MediationBannerAdListener, LGMediationAdService.MediationSplashAdListener {
        /**
         * calls and ads are parallel lists: ads.get(i) is the argument of calls.get(i), and it is
         * null for onError and onTimeout.
         */
        final List<String> calls = new ArrayList<>();
        final List<Object> ads = new ArrayList<>();

        private void add(String call, Object ad) {
            calls.add(call);
            ads.add(ad);
        }

        public void onError(int code, String message) { add("onError " + code + " " + message, null); }
        /**
         * A native load of N ads adds N "native" entries in list order, so adCount 2 fills indexes
         * 0 and 1.
         */
        public void onNativeAdLoad(List<LGMediationAdNativeAd> list) { for (Object ad : list) add("native", ad); }
        public void onInterstitialFullAdLoad(InterstitialFullAdWrapper ad) { add("interstitialLoad", ad); }
        public void onInterstitialFullCached(InterstitialFullAdWrapper ad) { add("interstitialCached", ad); }
        public void onFullVideoAdLoad(FullVideoAdWrapper ad) { add("fullVideoLoad", ad); }
        public void onFullVideoCached(FullVideoAdWrapper ad) { add("fullVideoCached", ad); }
        public void onRewardVideoAdLoad(RewardVideoAdWrapper ad) { add("rewardLoad", ad); }
        public void onRewardVideoCached(RewardVideoAdWrapper ad) { add("rewardCached", ad); }
        public void onBannerAdLoad(BannerAdWrapper ad) { add("banner", ad); }
        public void onSplashAdLoad(SplashAdWrapper ad) { add("splash", ad); }
        public void onTimeout() { add("timeout", null); }
    }

    @Test
    public void eachKindReachesItsLoadedCallbackWithItsWrapper() {
        LGMediationAdNativeAdDTO nativeDto = new LGMediationAdNativeAdDTO();
        nativeDto.codeID = "n1";
        nativeDto.adCount = 2;
        LGMediationAdInterstitialFullAdDTO interstitialDto = new LGMediationAdInterstitialFullAdDTO();
        interstitialDto.codeID = "i1";
        LGMediationAdFullScreenVideoAdDTO fullVideoDto = new LGMediationAdFullScreenVideoAdDTO();
        fullVideoDto.codeID = "f1";
        LGMediationAdRewardVideoAdDTO rewardDto = new LGMediationAdRewardVideoAdDTO();
        rewardDto.codeID = "r1";
        LGMediationAdNativeBannerAdDTO bannerDto = new LGMediationAdNativeBannerAdDTO();
        bannerDto.codeID = "b1";
        LGMediationAdSplashAdDTO splashDto = new LGMediationAdSplashAdDTO();
        splashDto.codeID = "s1";
        service.loadNativeAd(activity, nativeDto, got);
        service.loadInterstitialFullAd(activity, interstitialDto, got);
        service.loadFullScreenVideoAd(activity, fullVideoDto, got);
        service.loadRewardAd(activity, rewardDto, got);
        service.loadBannerAd(activity, bannerDto, got);
        service.loadSplashAd(activity, splashDto, got);
        // Still empty after all six loads, because the results are posted rather than delivered
        // inside the load calls.
        assertTrue(got.calls.isEmpty());
        // Draining the main looper runs the posted callbacks, in the same order as the loads were
        // made.
        ShadowLooper.idleMainLooper();

        // There are ten entries: two native ads, a load and cached pair each for interstitial,
        // full video and reward, then one banner and one splash.
        assertEquals(List.of("native", "native", "interstitialLoad", "interstitialCached", "fullVideoLoad", "fullVideoCached",
                "rewardLoad", "rewardCached", "banner", "splash"), got.calls);
        // The two native wrappers hold different ads, and the first one keeps the request DTO by
        // reference.
        assertNotSame(((NativeAdWrapper) got.ads.get(0)).ad, ((NativeAdWrapper) got.ads.get(1)).ad);
        assertSame(nativeDto, ((NativeAdWrapper) got.ads.get(0)).dto);
        // The interstitial load and cached callbacks get two distinct wrappers around the same ad
        // object.
        assertNotSame(got.ads.get(2), got.ads.get(3));
        assertSame(((InterstitialFullAdWrapper) got.ads.get(2)).ad, ((InterstitialFullAdWrapper) got.ads.get(3)).ad);
        assertNotSame(got.ads.get(4), got.ads.get(5));
        // The reward load and cached callbacks get one and the same wrapper, unlike the
        // interstitial and full-video pairs.
        assertSame(got.ads.get(6), got.ads.get(7));
        assertSame(rewardDto, ((RewardVideoAdWrapper) got.ads.get(6)).dto);
    }

    @Test
    public void aNullRequestFailsAtOnceAndAnEmptyCodeIdOnTheMainThread() {
        // A null request fails inside the call itself with -203, before any looper run.
        service.loadRewardAd(activity, null, got);
        assertEquals(List.of("onError -203 参数错误"), got.calls);
        LGMediationAdNativeBannerAdDTO noCode = new LGMediationAdNativeBannerAdDTO();
        noCode.codeID = "";
        // An empty codeID is not rejected inline: its error only arrives after the looper is
        // idled, using the SDK's empty-code-id code.
        service.loadBannerAd(activity, noCode, got);
        assertEquals(1, got.calls.size());
        ShadowLooper.idleMainLooper();
        assertEquals("onError " + AdError.ERROR_CODE_EMPTY_CODE_ID + " empty code id", got.calls.get(1));
    }

    @Test
    public void personalAdsSwitchesLeaveOppositeStatusesWithTheSdk() {
        // Switching personal ads on gives "1", both from the service and under personal_ads_type
        // in the SDK privacy config.
        service.configPersonalAdsSwitchIsOn(true);
        assertEquals("1", service.personalizedAdsStatus());
        assertEquals("1", GMMediationAdSdk.getPrivacyConfig().get("personal_ads_type"));
        // Blocking with true gives "0" in both places, so the block flag and the switch flag are
        // opposites.
        service.blockPersonalizedAds(true);
        assertEquals("0", service.personalizedAdsStatus());
        assertEquals("0", GMMediationAdSdk.getPrivacyConfig().get("personal_ads_type"));
    }

    @Test
    public void userValueGroupIsTheSdksStringOrEmptyObject() {
        // With no extra info the service returns "{}"; once gm_usb is present, its string is
        // returned unchanged.
        GMMediationAdSdk.getGMSDKExtraInfo().clear();
        assertEquals("{}", service.getUserValueGroup());
        GMMediationAdSdk.getGMSDKExtraInfo().put("gm_usb", "{\"group\":2}");
        assertEquals("{\"group\":2}", service.getUserValueGroup());
    }
}
