package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

/**
 * Stand-in for Tapjoy's offerwall SDK, an ad service that no registry here serves. Connecting
 * takes any non-empty key; the account's currency balance, which the service would hold, starts
 * from the system property tapjoy.balance. Callbacks come at once, on the caller's thread.
 */
public class Tapjoy {

    private static final String CURRENCY = "coins";
    static boolean connected;
    private static int balance;

    public static void connect(Context context, String key, Hashtable<String, ?> flags, TJConnectListener listener) {
        connected = key != null && !key.isEmpty();
        if (connected) {
            balance = Integer.getInteger("tapjoy.balance", 0);
            listener.onConnectSuccess();
        } else {
            listener.onConnectFailure();
        }
    }

    /**
     * The placement name is ignored here, unlike the SDK, where it selects the placement's
     * content.
     */
    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        listener.onGetCurrencyBalanceResponse(CURRENCY, balance);
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        if (amount > balance) {
            listener.onSpendCurrencyResponseFailure("balance " + balance + " is below " + amount);
            return;
        }
        balance -= amount;
        listener.onSpendCurrencyResponse(CURRENCY, balance);
    }
}
