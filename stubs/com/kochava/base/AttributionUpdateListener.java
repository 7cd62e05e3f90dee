package com.kochava.base;

/** Stand-in for Kochava's SDK (see Tracker). */
public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
