/*
 * Connects the Tapjoy SDK to the Cocos2d-x JavaScript layer, sending events through PluginManager
 * under the "{tapjoy}" tag. initOfferWallAd connects using a key read from manifest meta-data, and
 * requestOfferwallAd then loads the "offerwall" placement, which showOfferWall displays once it is
 * ready. When the offerwall is dismissed, JavaScript is told it closed, the whole currency balance
 * is spent and reported as credits, and a new request follows 500 ms later. The static flags are
 * shared and are written by SDK callbacks, so calls must go connect, then request, then show.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class TapJoyPlugin {

    /**
     * Set true on request success or content ready, and false on dismiss or request failure; it
     * gates both new requests and showing.
     */
    private static Boolean is_offerwall_ready = false;
    /**
     * Holds the placement from the latest request that passed the guard in requestOfferwallAd.
     */
    private static TJPlacement tapjoy_placement;
    /**
     * Written only by the connect listener.
     */
    private static Boolean tapjoy_connected  = false;
    private static String _tag = "{tapjoy}";

    /**
     * Callers pass a bare callback name with false, or a JSON string with true.
     */
    public static void callJSMethod(final String param, boolean isOnlyString){
        PluginManager.getInstance().sendNativeEvent(param,isOnlyString,_tag);
    }

    /**
     * Fetches the balance asynchronously; for example, a balance of 30 leads to spendCurrency(30),
     * then onOWAdCredited(currencyName, 30), and a failure is only logged.
     */
    public static void checkRewardAndCredit() {
        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                Log.d(_tag, " onGetCurrencyBalanceResponse currencyName: " + currencyName + " balance: " + balance);
                // Only a positive balance is spent, and it is credited once the spend has taken
                // it from the balance, so a failed spend leaves it for the next check.
                if (balance > 0) {
                    spendCurrency(balance);
                }

            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String error) {
                Log.d(_tag, " onGetCurrencyBalanceResponseFailure: " + error);
            }
        });
    }

    /**
     * Only records the connection result; it requests no content, so requestOfferwallAd has to be
     * called after a successful connect.
     */
    public static void initOfferWallAd() {

        Log.d(_tag, "Init offerwall Ad");

        String tapjoy_api_key ="";

        Hashtable<String,Object> connectFlags = new Hashtable<String,Object>();

        // Throws ClassCastException if the Cocos2d-x context is not an Activity.
        Activity context = (Activity) Cocos2dxActivity.getContext();
        PackageManager manager = context.getBaseContext().getPackageManager();

        // Extracting Tapjoy API Key from AndroidManifest
        try {
            // If metaData is null, getString throws a NullPointerException that the catch below
            // absorbs, and connect still runs with the key's initial value.
            ApplicationInfo applicationInfo = manager.getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            tapjoy_api_key = applicationInfo.metaData.getString("tapjoy_sdk_key");
        } catch (Exception e) {
            Log.d(_tag, "Exception while getting manifest keys:" + e);
        }

        Tapjoy.connect(context.getApplicationContext(), tapjoy_api_key, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectFailure() {
                tapjoy_connected = false;
                Log.d(_tag, "Offerwall onConnectFailure");
            }

            @Override
            public void onConnectSuccess() {
                tapjoy_connected = true;
                Log.d(_tag, "Offerwall onConnectSuccess");
            }

        });
    }
    /**
     * True only when connected and placement content has loaded.
     */
    public static boolean isOfferWallAvailable(){
        return tapjoy_connected && is_offerwall_ready;
    }
    public static boolean isTapJoyConnected(){
        return tapjoy_connected;
    }
    public static void onOWAdClosed(){
        callJSMethod("tapJoyOWClosed",false);
    }

    /**
     * Builds {callback, itemId, credits}; spendCurrency passes the currency name as itemId.
     */
    public static void onOWAdCredited(String itemId, int credits){
        Log.d(_tag, " onOWAdCredited() Credits received:" + itemId);
        JSONObject jsonGData = new JSONObject();
        try {
            jsonGData.put("callback", "tapJoyOWCredited");
            jsonGData.put("itemId", itemId);
            jsonGData.put("credits", credits);
            callJSMethod(jsonGData.toString(), true);
        } catch (JSONException e) {
            Log.d(_tag, "onOWAdCredited JSON-failure: " + e.getMessage());
        }
    }
    public static void requestOfferwallAd() {

        Log.d(_tag, "request Offerwall Ad");

        // Does nothing when not connected or when content is already loaded, so a ready placement
        // is never replaced.
        if(tapjoy_connected && !is_offerwall_ready) {
            tapjoy_placement = Tapjoy.getPlacement("offerwall", new TJPlacementListener() {

                @Override
                public void onClick(TJPlacement placement) {
                    Log.d(_tag, "Offerwall onClick");
                }
                @Override
                public void onContentDismiss(TJPlacement placement) {
                    // Cleared first so the delayed re-request gets past the guard in
                    // requestOfferwallAd.
                    is_offerwall_ready = false;
                    Log.d(_tag, "Offerwall onContentDismiss");
                    onOWAdClosed();
                    checkRewardAndCredit();
                    requestOfferwallAgain();
                }
                @Override
                public void onContentReady(TJPlacement placement) {
                    is_offerwall_ready = true;
                    Log.d(_tag, "Offerwall onContentReady");
                }
                @Override
                public void onContentShow(TJPlacement placement) {
                    Log.d(_tag, "Offerwall onContentShow");
                }
                @Override
                public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
                    Log.d(_tag, "Offerwall onPurchaseRequest");
                }
                @Override
                public void onRequestFailure(TJPlacement placement, TJError error) {
                    // Reported to JavaScript as a close, with no automatic retry.
                    is_offerwall_ready = false;
                    Log.d(_tag, "Offerwall onRequestFailure");
                    onOWAdClosed();
                }
                @Override
                public void onRequestSuccess(TJPlacement placement) {
                    is_offerwall_ready = true;
                    Log.d(_tag, "Offerwall onRequestSuccess");
                }
                @Override
                public void onRewardRequest(TJPlacement placement, TJActionRequest request,
                                            String itemId, int quantity) {
                    Log.d(_tag, "Offerwall onRewardRequest");
                }
            });
            tapjoy_placement.requestContent();
        }
    }
    public static void requestOfferwallAgain(){
        // new Handler() binds to the calling thread's Looper, so the thread that runs this must
        // have one or Android throws.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                requestOfferwallAd();
            }
        };
        handler.postDelayed(runnable, 500);
    }
    /**
     * Silently does nothing until content is ready.
     */
    public static void showOfferWall() {
        Log.d(_tag, "showOffers called");
        if (is_offerwall_ready && tapjoy_placement != null) {
            tapjoy_placement.showContent();
        }
    }
    /**
     * On success it reports the requested amount, not the remaining balance; on failure the
     * balance stays for the next checkRewardAndCredit.
     */
    public static void spendCurrency(int credits){
        Tapjoy.spendCurrency(credits, new TJSpendCurrencyListener() {
            @Override
            public void onSpendCurrencyResponse(String currencyName, int balance) {
                Log.d(_tag, "onSpendCurrencyResponse currencyName: " + currencyName + " balance: " + balance);
                onOWAdCredited(currencyName, credits);
            }

            @Override
            public void onSpendCurrencyResponseFailure(String error) {
                Log.d(_tag, "onSpendCurrencyResponseFailure: " + error);
            }
        });
    }
}
