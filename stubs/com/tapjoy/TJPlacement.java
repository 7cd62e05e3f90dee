package com.tapjoy;

/** Stand-in for Tapjoy's offerwall SDK (see Tapjoy). */
public class TJPlacement {

    private final TJPlacementListener listener;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        // Here requests fail only when unconnected; content is always ready.
        if (!Tapjoy.connected) {
            listener.onRequestFailure(this, new TJError());
            return;
        }
        listener.onRequestSuccess(this);
        listener.onContentReady(this);
    }

    /** Shows the wall; the user closes it at once. */
    public void showContent() {
        listener.onContentShow(this);
        listener.onContentDismiss(this);
    }
}
