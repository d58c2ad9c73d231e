package com.ss.union.game.sdk.common.net.http.base.in;

/**
 * A request of the SDK's network client.
 */
public interface ICoreNetRequest {
}
