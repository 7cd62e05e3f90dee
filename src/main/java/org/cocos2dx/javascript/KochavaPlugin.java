/*
 * Passes string calls from the script layer to the Tracker attribution SDK, with each argument
 * given as JSON text. initializeTracker configures the tracker with the app GUID from resources
 * and the uid as customer identity, and registers a listener that forwards later attribution
 * updates. Results go back through PluginManager.sendNativeEvent as JSON whose callback field
 * names the script handler. Each public entry point catches its own exceptions and only logs them.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.hashcube.mahjongfree.R;
import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.Tracker;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class KochavaPlugin {

    public static KochavaPlugin _kochavaObj;
    private static String TAG = "{kochava}";
    public static KochavaPlugin getInstance() {
        if (_kochavaObj == null) {
            _kochavaObj = new KochavaPlugin();
        }
        return _kochavaObj;
    }

    public static void initializeTracker(String responseString){
        try{
            // A missing uid makes getString throw before configure runs, so the tracker is left
            // unconfigured and the failure is only logged.
            JSONObject obj = new JSONObject(responseString);
            Tracker.configure(new Tracker.Configuration(Cocos2dxActivity.getContext().getApplicationContext())

                    //Android AppGUID
                    .setAppGuid(Cocos2dxActivity.getContext().getString(R.string.kochava_app_id))

                    //Set the identity link
                    .setIdentityLink(new Tracker.IdentityLink()
                            .add("customer_id", obj.getString("uid")))
                    //Configure log level

                    .setLogLevel(1)

                    .setAttributionUpdateListener(new AttributionUpdateListener() {
                        @Override
                        public void onAttributionUpdated(String attribution) {
                            try {
                                // Updates pushed by the SDK take the same reply path as
                                // getAttributionInfo.
                                sendAttributionInfo(attribution);
                            } catch (Exception e) {
                                Log.d(TAG, "setAttributionUpdateListener() failed: " + e.getMessage());
                            }
                        }
                    }));
        } catch(Exception e){
            Log.d(TAG, "configuration failed: " + e.getMessage());
        }
    }

    public static void getKochavaId(String responseString) {
        try {
            // A null id makes the equals call below throw, so no event is sent; an empty id is
            // still reported, with status failed.
            String kochavaId = Tracker.getDeviceId();
            JSONObject outputJson = new JSONObject();
            outputJson.put("callback", "onKochavaIdResponse");
            outputJson.put("kochava_id", kochavaId);

            if(kochavaId.equals("")) {
                outputJson.put("status", "failed");
            } else {
                outputJson.put("status", "success");
            }

            PluginManager.getInstance().sendNativeEvent(outputJson.toString(), true, TAG);
        } catch(Exception e) {
            Log.d(TAG, "getKochavaId failed: " + e.getMessage());
        }
    }

    public static void getAttributionInfo(String responseString) {
        try {
            sendAttributionInfo(Tracker.getAttribution());
        } catch(Exception e) {
            Log.d(TAG, "getAttributionInfo failed: " + e.getMessage());
        }
    }

    public static void setUserId(String jsonString){
    	try{
            JSONObject userData = new JSONObject(jsonString);
    		// A missing uid key throws and is logged; an empty uid leaves the existing identity
    		// link unchanged.
    		String uid = userData.getString("uid");

    		if(!uid.equals(""))
    		{
            	Tracker.setIdentityLink(new Tracker.IdentityLink()
                 .add("customer_id", uid));
    		}
		}catch(Exception e)
		{
			Log.d(TAG, "Exception while setting user id:" + e.getMessage());
		}
    }

    public static void trackPurchase(String purchaseString) {
        try {
            JSONObject purchaseData = new JSONObject(purchaseString);

            String productId = purchaseData.optString("productId","");
            String currency = purchaseData.optString("currency","");
            String receiptStr = purchaseData.optString("receipt","");
            // A missing receipt leaves an empty string, which the JSONObject constructor rejects,
            // so no event is sent.
            JSONObject receipt = new JSONObject(receiptStr);
            String signature = receipt.optString("purchaseToken","");
            // Revenue arrives as text, for example "4.99" becomes 4.99; a missing value defaults
            // to "", which parseDouble rejects with a NumberFormatException that is caught below.
            double revenue = Double.parseDouble(purchaseData.optString("revenue",""));

            // 6 is the purchase event type
            Tracker.sendEvent(new Tracker.Event(6)
                  .setPrice(revenue)
                  .setName(productId)
                  .setCurrency(currency)
                  .setGooglePlayReceipt(receipt.toString(), signature));
        }catch(Exception e)
        {
          Log.d(TAG, "Exception trackPurchase:" + e.getMessage());
        }
    }

    /**
     * Builds the onKochavaAttributionResponse reply: status failed when the attribution field is
     * the string "false", exception when the text is not a JSON object, and success otherwise,
     * with the parsed JSON under raw_dictionary. A JSONException from the outer put calls reaches
     * the caller, and both callers catch it.
     */
    public static void sendAttributionInfo(String attribution) throws JSONException {
        JSONObject outputJson = new JSONObject();
        outputJson.put("callback", "onKochavaAttributionResponse");
        try {
            JSONObject raw_attribution = new JSONObject(attribution);

            // A missing attribution field defaults to "" and so counts as success.
            if(raw_attribution.optString("attribution", "").equals("false")) {
                outputJson.put("status", "failed");
                outputJson.put("attribution_result", "");
            } else {
                JSONObject attributionJson = new JSONObject();
                attributionJson.put("retrieved", "true");
                attributionJson.put("attributed", "true");
                attributionJson.put("raw_dictionary", raw_attribution);

                outputJson.put("status", "success");
                outputJson.put("attribution_result", attributionJson);
            }
        } catch(JSONException e) {
            outputJson.put("status", "exception");
            outputJson.put("attribution_result", "");
            Log.d(TAG, "Exception while getting Attribution info: " + e.getMessage());
        }
        // Runs after any of the three outcomes, so the script side gets a reply even when parsing
        // fails.
        PluginManager.getInstance().sendNativeEvent(outputJson.toString(), true, TAG);
    }
}
