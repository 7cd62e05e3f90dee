package com.tapjoy;

/** Stand-in for Tapjoy's offerwall SDK (see Tapjoy). */
public interface TJGetCurrencyBalanceListener {
    void onGetCurrencyBalanceResponse(String currencyName, int balance);

    void onGetCurrencyBalanceResponseFailure(String error);
}
