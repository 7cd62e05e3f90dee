package com.tapjoy;

/** Stand-in for Tapjoy's offerwall SDK (see Tapjoy). */
public interface TJSpendCurrencyListener {
    void onSpendCurrencyResponse(String currencyName, int balance);

    void onSpendCurrencyResponseFailure(String error);
}
