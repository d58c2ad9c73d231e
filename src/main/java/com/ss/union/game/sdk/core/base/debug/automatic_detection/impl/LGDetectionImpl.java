/*
 * Collects SDK self-check results while debug mode is on and posts them as a report. Callers feed
 * events through detection(), which builds the per-category DetectionItem entries on first use. On
 * the first event whose content names an ad kind, or on a category's first event, it registers
 * that category's check labels, then passes the event's state on to the item.
 * generateDetectionReport first records the app-config checks through the same path, then
 * serializes every item together with the ad unit ids and posts them. It reports the outcome, or
 * any exception thrown while building the request, to the callback.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.impl;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.in.ILGDetection;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionItem;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionParam;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionResult;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.recorder.DetectionRecorder;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton; the per-type items and the ad flags live in instance fields and are
 * shared by every caller of getInstance.
 */
public class LGDetectionImpl implements ILGDetection {
    private static final String TAG = "LGDetectionImpl";

    /**
     * LinkedHashMap keeps insertion order, so the report always lists categories in the order
     * initItems puts them: INIT, AD, APP_LOG, PRIVACY, ACCOUNT.
     */
    private Map<LGDetectionConstant.DetectionType, DetectionItem> itemsByType = new LinkedHashMap<>();

    /**
     * Ad-kind markers whose check labels are already registered on the AD item; only true is ever
     * stored, so a present key means the labels were added.
     */
    private Map<String, Boolean> adPassed = new HashMap<>();

    /**
     * Holder idiom: INSTANCE is built when the holder class is first loaded, that is, on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        static LGDetectionImpl INSTANCE = new LGDetectionImpl();
    }

    public static LGDetectionImpl getInstance() {
        return LGDetectionImpl.SingletonHolder.INSTANCE;
    }

    private LGDetectionImpl() {
    }

    /**
     * Copies the map's values in insertion order so buildItemsJson can serialize them as a list.
     */
    private List<DetectionItem> getItemList() {
        List<DetectionItem> itemList = new ArrayList<>();
        for (
                Map.Entry<LGDetectionConstant.DetectionType, DetectionItem> entry : itemsByType.entrySet()
        ) {
            itemList.add(entry.getValue());
        }
        return itemList;
    }

    /**
     * Nothing here is gated on debug mode; when debug was never on, no items exist and
     * detect_items is posted as "[]".
     */
    @Override
    public void generateDetectionReport(DetectionCallback<DetectionResult> callback) {
        try {
            // Must run before the params are built so the APP_LOG and PRIVACY states it sets are
            // already in the items when buildItemsJson serializes them.
            checkAppConfig();
            DetectionRecorder.record();
            // Any exception thrown while building or sending the request, including one from
            // checkAppConfig, skips the network call and lands in the catch below.
            CoreNetClient
                    .post("https://api.sdk-vendor.example/client/tools/behavior/detectionApi")
                    .param("init_param", AppIdManager.secretAppId())
                    .param("ad_rit", buildAdPositions())
                    .param("detect_items", buildItemsJson())
                    .json(new ICoreNetCallback() {
                        @Override
                        public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
                            handleError((ACoreRequestPost) request, response);
                        }

                        @Override
                        public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                            handleSuccess((ACoreRequestPost) request, response);
                        }

                        private void handleError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                            super.onNetError(request, response);
                            if (callback != null) {
                                // The failure reuses the response's code and message unchanged.
                                callback.onFail(response.code(), response.message());
                            }
                        }

                        private void handleSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                            super.onNetSuccess(request, response);

                            if (callback != null) {
                                DetectionResult result = new DetectionResult();
                                // Only the "data" object of the response body is handed on, as a
                                // JSON string; null when the body has none.
                                JSONObject data = response.data.optJSONObject("data");
                                result.setData(data == null ? null : data.toString());
                                callback.onSuccess(result);
                            }

                        }
                    });

        } catch (Exception e) {
            if (callback != null) {
                // -202 marks a failure raised locally before any response exists, as opposed to
                // the response code used in handleError.
                callback.onFail(-202, e.getMessage());
            }
        }

    }

    @Override
    public void detection(LGDetectionConstant.DetectionType type, String content, LGDetectionConstant.DetectionState
            state) {
        // Events are dropped entirely outside debug mode, so no items or ad flags accumulate then.
        if (!isDebugMode()) {
            return;
        }
        // Lazy setup: the items are created on the first debug-mode event; once filled, the map is
        // never cleared here.
        if (itemsByType.size() == 0) {
            initItems();
        }
        if (itemsByType.containsKey(type)) {
            DetectionItem item = itemsByType.get(type);
            if (item != null) {
                // Labels are registered once per category, or for AD once per ad kind, so repeated
                // events do not add duplicates; updateState runs on every event either way.
                if (!matchesDetection(type, content, item)) {
                    addCheckItems(type, content, item);
                }
                item.updateState(content, state);
            } else {
                LogCoreUtils.logAutomaticDetection("LGDetectionImpl 不包含当前检测类型");
            }
        } else {
            LogCoreUtils.logAutomaticDetection("LGDetectionImpl 不包含当前的检测类型");
        }
    }

    /**
     * 构建广告位id
     *
     * @return 广告位id
     */
    private String buildAdPositions() {
        // Each lookup may return null; a missing parameter simply leaves its key out of the JSON.
        DetectionParam awardRit = LGDetectionManager.getDetectionParamsApi().getParameterByKey("聚合激励视频广告位id");
        DetectionParam fullScreenRit = LGDetectionManager.getDetectionParamsApi().getParameterByKey("聚合全屏视频广告位id");
        DetectionParam splashRit = LGDetectionManager.getDetectionParamsApi().getParameterByKey("穿山甲开屏广告位id");
        JSONObject adRits = new JSONObject();
        try {
            if (awardRit != null) {
                // org.json putOpt skips the entry when the value is null, so with only the
                // rewarded id set the result is {"award_rits":"<id>"}, and with none set it is
                // "{}".
                adRits.putOpt("award_rits", awardRit.getValue());
            }
            if (fullScreenRit != null) {
                adRits.putOpt("interstitia_rits", fullScreenRit.getValue());
            }
            if (splashRit != null) {
                adRits.putOpt("splash_rits", splashRit.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception here sends an empty string as ad_rit instead of failing the whole
            // report.
            return "";
        }
        return adRits.toString();

    }

    /**
     * Tells detection whether the check labels for this event are already registered, so
     * addCheckItems is skipped.
     */
    private boolean matchesDetection(LGDetectionConstant.DetectionType type, String content, DetectionItem item) {
        if (type == LGDetectionConstant.DetectionType.AD) {
            for (
                    Map.Entry<String, Boolean> entry : adPassed.entrySet()
            ) {
                String ritKey = entry.getKey();
                Boolean ritValue = entry.getValue();
                // Matching is by substring: any content containing a registered marker such as
                // "激励视频" counts as already added, whatever the rest of the text is.
                if (content.contains(ritKey) && ritValue) {
                    return true;
                }
            }
            return false;

        } else {
            // Non-AD categories rely on the item's own itemsAdded flag rather than adPassed.
            return item.itemsAdded;
        }
    }

    private String buildItemsJson() {
        List<DetectionItem> items = getItemList();
        JSONArray itemContainer = new JSONArray();
        for (DetectionItem item : items) {
            itemContainer.put(item.toJson());
        }
        return itemContainer.toString();
    }

    /**
     * Repeats the debug guard so items are never created outside debug mode, even if this method
     * gets another caller.
     */
    private void initItems() {
        if (!isDebugMode()) {
            return;
        }
        itemsByType.put(LGDetectionConstant.DetectionType.INIT, new DetectionItem(LGDetectionConstant
                .DetectionType.INIT.getKey(), LGDetectionConstant.DetectionType.INIT.getValue()));
        itemsByType.put(LGDetectionConstant.DetectionType.AD, new DetectionItem(LGDetectionConstant.DetectionType
                .AD.getKey(), LGDetectionConstant.DetectionType.AD.getValue()));
        itemsByType.put(LGDetectionConstant.DetectionType.APP_LOG, new DetectionItem(LGDetectionConstant
                .DetectionType
                .APP_LOG.getKey(), LGDetectionConstant.DetectionType.APP_LOG.getValue()));
        itemsByType.put(LGDetectionConstant.DetectionType.PRIVACY, new DetectionItem(LGDetectionConstant
                .DetectionType.PRIVACY.getKey(), LGDetectionConstant.DetectionType.PRIVACY.getValue()));
        itemsByType.put(LGDetectionConstant.DetectionType.ACCOUNT, new DetectionItem(LGDetectionConstant
                .DetectionType.ACCOUNT.getKey(), LGDetectionConstant.DetectionType.ACCOUNT.getValue()));
    }

    /**
     * 添加检测项
     *
     * @param type    添加类型
     * @param content 添加的内容(用于广告类型)
     * @param item    检测项
     */
    private void addCheckItems(LGDetectionConstant.DetectionType type, String content, DetectionItem item) {
        // The labels registered here are the same strings that checkAppConfig and other callers
        // pass as content, which lets each later event be paired with its label.
        switch (type) {
            case INIT: {
                item.addCheckItem("初始化穿山甲SDK");
                item.addCheckItem("初始化深度转化SDK");
                // The third INIT label is added only when the component checker reports that
                // component enabled; otherwise INIT has two.
                if (com.ss.union.game.sdk.core.base.component.ComponentChecker.isDouyinEnabled()) {
                    item.addCheckItem("初始化抖音SDK");
                }
                break;
            }
            case AD: {
                // Branch order decides ambiguous content: text containing two markers registers
                // only the first matching kind, with rewarded video checked first.
                if (content.contains("激励视频")) {
                    item.addCheckItem("激励视频广告加载，检测未通过");
                    item.addCheckItem("激励视频广告加载成功回调，检测未通过");
                    item.addCheckItem("激励视频广告展示调用，检测未通过");
                    item.addCheckItem("激励视频广告展示成功回调，检测未通过");
                    item.addCheckItem("激励视频广告关闭回调，检测未通过");
                    // Marking the kind here is what makes matchesDetection return true for later
                    // events of this kind.
                    adPassed.put("激励视频", true);
                } else if (content.contains("全屏视频")) {
                    item.addCheckItem("全屏视频广告加载，检测未通过");
                    item.addCheckItem("全屏视频广告加载成功回调，检测未通过");
                    item.addCheckItem("全屏视频广告展示调用，检测未通过");
                    item.addCheckItem("全屏视频广告展示成功回调，检测未通过");
                    item.addCheckItem("全屏视频广告关闭回调，检测未通过");
                    adPassed.put("全屏视频", true);
                } else if (content.contains("开屏广告")) {
                    item.addCheckItem("开屏广告加载，检测未通过");
                    item.addCheckItem("开屏广告加载成功回调，检测未通过");
                    adPassed.put("开屏广告", true);
                } else {
                    LogCoreUtils.logAutomaticDetection("LGDetectionImpl 不包含当前的广告类型");
                }
                break;
            }
            case APP_LOG: {
                item.addCheckItem("深度转化返回did，检测未通过");
                item.addCheckItem("url scheme与后台比对，检测未通过");
                break;
            }
            case PRIVACY: {
                item.addCheckItem("游戏名称/主体名称/注册地址/更新时间/生效日期，不为空，检测未通过");
                item.addCheckItem("隐私弹窗调用，检测未通过");
                item.addCheckItem("隐私弹窗回调成功，检测未通过");
                break;
            }
            case ACCOUNT: {
                item.addCheckItem("登录接口调用，检测未通过，请尝试触发该功能或检查调用");
                item.addCheckItem("登录成功回调，检测未通过，请尝试触发该功能或检查调用");
                item.addCheckItem("切换账号接口调用，检测未通过，请尝试触发该功能或检查调用");
                item.addCheckItem("切换账号成功回调，检测未通过，请尝试触发该功能或检查调用");
                item.addCheckItem("游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用");
                item.addCheckItem("游客绑定成功回调，检测未通过，请尝试触发该功能或检查调用");
                break;
            }
            default:
                LogCoreUtils.logAutomaticDetection("LGDetectionImpl 不包含当前的检测类型");
                break;
        }
    }

    /**
     * Feeds two derived checks into detection() so they appear in the report.
     */
    private void checkAppConfig() throws Exception {
        if (!isDebugMode()) {
            return;
        }
        // PASS only when both scheme strings are equal; a null appLogScheme() throws here, which
        // generateDetectionReport turns into onFail(-202).
        boolean matches = AppIdManager.appLogScheme().equals(ConfigManager.AppConfig.appLogSchema());
        detection(LGDetectionConstant.DetectionType.APP_LOG,
                "url scheme与后台比对，检测未通过",
                matches ? LGDetectionConstant.DetectionState.PASS : LGDetectionConstant
                        .DetectionState.FAIL);
        // The privacy state depends only on whether appName is empty or null: empty gives FAIL,
        // anything else PASS.
        boolean empty = TextUtils.isEmpty(ConfigManager.AppConfig.appName());
        detection(LGDetectionConstant.DetectionType.PRIVACY,
                "游戏名称/主体名称/注册地址/更新时间/生效日期，不为空，检测未通过",
                empty ? LGDetectionConstant.DetectionState.FAIL : LGDetectionConstant.DetectionState
                        .PASS);

    }

    /**
     * Single source of the debug switch used by detection, initItems and checkAppConfig.
     */
    private boolean isDebugMode() {
        return ConfigManager.AppConfig.isDebug();
    }
}
