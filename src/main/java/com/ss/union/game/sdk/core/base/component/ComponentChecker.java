package com.ss.union.game.sdk.core.base.component;

/**
 * Which optional components the game has; the SDK's caller sets them.
 */
public class ComponentChecker {
    public static boolean douyinEnabled = false;

    public static boolean isDouyinEnabled() {
        return douyinEnabled;
    }
}
