package utils;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import iap.BillingUtils;
import platform.Appsflyer.AppsflyerManager;

/**
 * The launcher: Unity's activity, which starts each native part that the game's scripts talk to.
 */
public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.init();
        SensorUtils.init();
        BillingUtils.getInstance(this);
        AppsflyerManager.init();
    }
}
