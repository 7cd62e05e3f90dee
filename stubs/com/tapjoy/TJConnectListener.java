package com.tapjoy;

/** Stand-in for Tapjoy's offerwall SDK (see Tapjoy). */
public interface TJConnectListener {
    void onConnectFailure();

    void onConnectSuccess();
}
