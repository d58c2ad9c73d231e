// Stand-in for Unity's UnityPlayer: the Unity engine hosts the game and can't be had here.
// UnitySendMessage logs each message under the tag "UnitySendMessage", so a run shows it and a
// test reads it through Robolectric's ShadowLog.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }
}
