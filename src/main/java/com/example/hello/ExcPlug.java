/*
 * Cordova plugin that routes each JavaScript call to a handler chosen by its action name from a
 * map filled once in the constructor. execute checks that the arguments form a JSON array, then
 * doMessage posts the matching handler to the UI thread of MainActivity.self, so handlers can
 * touch views and the ad and platform singletons directly. Most handlers answer at once through
 * their CallbackContext. The interstitial, video, exit and download handlers instead keep the
 * callback in a field, and MainActivity answers it later through callInters, callVideo,
 * callExitGame and callDownAndUnZip. The static initFlag, set by the sdkInit route, also gates the
 * exit route and the back-key handling in MainActivity.
 */
package com.example.hello;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.SDKTools;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.platform.MARPlatform;
import com.torlavio.sdk.plugin.MARSpecialInterface;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExcPlug extends CordovaPlugin {

    /**
     * Set by the constructor, so the plugin object Cordova creates becomes the one MainActivity
     * reaches through getInstance; any later construction replaces it.
     */
    public static ExcPlug instance;
    /**
     * False until the first sdkInit call and never reset afterwards, so SDK initialisation runs
     * once and the exit route and back-key exit flow stay enabled from then on.
     */
    public static Boolean initFlag = false;
    /**
     * Maps an action name to its handler; a route absent from this map yields a null handler in
     * doMessage.
     */
    private HashMap<String,Run> hashMap;
    private String TAG = "MARSDK-ExcPlug";

    //CallBack
    private CallbackContext intersCb;
    /**
     * These callbacks are stored by their routes and answered later from MainActivity: intersCb
     * and videoCb are answered once and then cleared, while exitGameCb and downAndUnZipCb keep
     * their channel open for repeated results.
     */
    private CallbackContext videoCb;
    private CallbackContext exitGameCb;
    private CallbackContext downAndUnZipCb;

    /**
     * Builds the whole route table; each handler reads its parameters from message, which is JSON
     * array text.
     */
    public ExcPlug() {
        instance = this;
        hashMap = new HashMap<>();

        hashMap.put("getChannelId", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                int channel = MARSDK.getInstance().getCurrChannel();

                String idName = "";

                if (!TextUtils.isEmpty(channel+"")){
                    try {
                        // Keeps the last four characters of the channel number as text, e.g.
                        // channel 20031007 gives "1007"; a channel shorter than four characters
                        // makes substring throw, the empty catch swallows it and an empty string
                        // is returned.
                        idName = (channel + "").substring((channel + "").length() - 4);
                        Log.d(TAG, "getChannelId:" + idName);
                    } catch (Exception e) {

                    }
                }
                cb.success(idName);
            }
        });

        /**
         * 横幅banner
         */
        hashMap.put("showBanner", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                // Neither this route nor hideBanner answers the callback, so JavaScript gets no
                // result from them.
                MARGgPlatform.getInstance().showBanner(0);
            }
        });
        hashMap.put("hideBanner", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                MARGgPlatform.getInstance().hideBanner();
            }
        });

        /**
         * 广告
         */
        hashMap.put("getIntersFlag", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                Boolean f = MARGgPlatform.getInstance().getIntersFlag();
                // Flags go back to JavaScript as integers, 1 for true and 0 for false, here and in
                // the other flag routes.
                cb.success(f?1:0);
            }
        });
        hashMap.put("showInters", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                // Stored before showing so that callInters, triggered by MainActivity's ad
                // listener when the interstitial ends, can answer this call; a second showInters
                // before then overwrites the earlier callback, which then gets no answer.
                intersCb = cb;
                MARGgPlatform.getInstance().showInters();
            }
        });
        hashMap.put("getVideoFlag", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                Boolean f = MARGgPlatform.getInstance().getVideoFlag();
                Log.d(TAG, "video flag:" + f);
                cb.success(f?1:0);
            }
        });
        hashMap.put("showVideo", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                // Answered later by callVideo with the result text from the ad listener, which
                // MainActivity delivers about 200 ms after receiving it.
                videoCb = cb;
                MARGgPlatform.getInstance().showVideo();
            }
        });

        hashMap.put("getNativeIconFlag", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                // The native-icon routes map onto MARGgPlatform's float-icon methods.
                Boolean f = MARGgPlatform.getInstance().getFloatIconFlag();
                cb.success(f?1:0);
            }
        });
        hashMap.put("showNativeIcon", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                // Both coordinates fall back to 0.0 when the arguments are missing or cannot be
                // parsed.
                double x = 0.0;
                double y = 0.0;
                try{
                    JSONArray marr = new JSONArray(message);
                    // Fewer than two elements leaves both coordinates at 0.0 and only logs the
                    // problem.
                    if(marr.length()<2){
                        Log.e(TAG, "showNativeIcon 缺少参数 x | y.");
                    }else {
                        x = marr.getDouble(0);
                        y = marr.getDouble(1);
                        // Coordinates must lie between 0 and 1; a value outside that range is
                        // replaced by 0.0 rather than moved to the nearest bound, e.g. [1.5, 0.3]
                        // shows the icon at (0.0, 0.3).
                        if (x<0 || x>1)
                            x = 0.0;

                        if (y<0 || y>1)
                            y = 0.0;
                    }
                }catch (Exception e){
                    Log.e(TAG, e.toString());
                }

                MARGgPlatform.getInstance().showFloatIcon(x,y);
            }
        });
        hashMap.put("hideNativeIcon", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                MARGgPlatform.getInstance().hideFloatIcon();
            }
        });

        hashMap.put("getNativeImageFlag", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                Boolean f = MARGgPlatform.getInstance().getBigNativeFlag();
                cb.success(f?1:0);
            }
        });
        hashMap.put("showNativeImage", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                MARGgPlatform.getInstance().showBigNative();
            }
        });
        hashMap.put("hideNativeImage", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                MARGgPlatform.getInstance().hideBigNative();
            }
        });

        hashMap.put("phoneVibrate", new Run() {
            @Override
            public void run(String func, String message, CallbackContext callbackContext) {
                Vibrator vibrator = (Vibrator)MARSDK.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
                try {
                    JSONArray marr = new JSONArray(message);
                    // The value "short" vibrates for 50 ms and any other first element for 500 ms;
                    // an empty array throws on getString(0), so nothing vibrates and the error is
                    // logged.
                    if(marr.getString(0).equals("short")){
                        vibrator.vibrate(50);
                    }else {
                        vibrator.vibrate(500);
                    }
                }catch(Exception e){
                    Log.e(TAG, e.toString());
                }
            }
        });

        hashMap.put("exitTheGame", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                Log.e(TAG, "exitTheGame");

                // Ignored until sdkInit has run; MainActivity.exitGame first notifies JavaScript
                // through exitGameCb and then starts the SDK exit handling.
                if(ExcPlug.initFlag) MainActivity.self.exitGame();
            }
        });

        /**
         * 上报
         */
        hashMap.put("reportAnalytics", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                try {
                    // Expects [eventId, {attributes}]; json2params copies only scalar attribute
                    // values before the event is passed to UmCustomEvent.
                    JSONArray pms = new JSONArray(message);
                    String id = pms.getString(0);
                    JSONObject attrs = pms.getJSONObject(1);
                    SDKParams p = json2params(attrs);
                    MARPlatform.getInstance().UmCustomEvent(id, p);
                    Log.d(TAG, "reportAnalytics: "+ id + "  " + p);
                }catch(Exception e){
                    Log.e(TAG, e.toString());
                }
            }
        });
        /**
         * 下载升级
         */
        hashMap.put("downAndUnZip", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                try {
                    // Kept for the whole download, because progress and unzip results arrive
                    // through callDownAndUnZip with keepCallback set, so this one callback
                    // receives many results.
                    downAndUnZipCb = cb;
                    JSONArray pms = new JSONArray(message);
                    // Arguments are [version, url].
                    String ver = pms.getString(0);
                    String url = pms.getString(1);
                    Log.e(TAG, ver+": "+url);

                    MainActivity.self.downloadZIP(ver, url);

                }catch(Exception e){
                    Log.e(TAG, e.toString());
                }
            }
        });

        hashMap.put("openProtocol", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                MARPlatform.getInstance().showProtocol(MARSDK.getInstance().getContext());
            }
        });
        /**
         * init SDK
         */
        hashMap.put("sdkInit", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                // The flag is set as soon as initSDK returns, not when the SDK reports success, so
                // a failed initialisation is not retried by later sdkInit calls.
                if(ExcPlug.initFlag == false) {
                    Log.d(TAG, "sdkInit:");
                    MainActivity.self.initSDK();
                    ExcPlug.initFlag = true;
                }
            }
        });

        //JsConsole
        hashMap.put("jsConsole", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                try {
                    JSONArray pms = new JSONArray(message);
                    String cmd = pms.getString(0);
                    JSONArray contents = pms.getJSONArray(1);
                    if("error".equals(cmd)) {
                        Log.e(TAG, "jsConsole.error: "+contents);
                    }else{
                        Log.d(TAG, "jsConsole.log: "+contents);
                    }
                }catch(Exception e){
                    Log.e(TAG, e.toString());
                }
            }
        });

        hashMap.put("getDeviceInfo", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                ActivityManager am=(ActivityManager)MARSDK.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                // availMem and totalMem are in bytes; dividing by 1048576 gives whole mebibytes,
                // e.g. 3221225472 bytes becomes 3072.
                int availableMegs = (int)(mi.availMem / 1048576L);
                int totalMegs = (int)(mi.totalMem / 1048576L);
                Log.d(TAG, "getDeviceInfo:"+availableMegs+"/"+totalMegs);
                JSONObject inf = new JSONObject();
                try {
                    inf.put("availRuntimeMemory",availableMegs);
                    inf.put("totalRuntimeMemory",totalMegs);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Answers with JSON text such as
                // {"availRuntimeMemory":1024,"totalRuntimeMemory":3072}; if a put failed, that key
                // is missing from the text.
                cb.success(inf.toString());

                Log.d(TAG, "getDeviceInfo:"+ inf);
            }
        });

        hashMap.put("showGameView", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                Log.d(TAG, "showWebView:" + message);
            }
        });

        hashMap.put("showMainView", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {

            }
        });

        hashMap.put("buyProps", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {

            }
        });



        hashMap.put("payComplete", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                // Reports delivery to the platform with a null argument; nothing is sent back to
                // JavaScript.
                MARPlatform.getInstance().setPropDeliveredComplete(null);
            }
        });

        hashMap.put("getNetworkstatus", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                Boolean bf = SDKTools.isNetworkAvailable(MARSDK.getInstance().getContext());
                // Sends 1 when a network is available, otherwise 0.
                cb.success(bf?1:0);
            }
        });

        hashMap.put("exitGameCall", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                // Only registers the callback; callExitGame answers it every time the exit flow
                // starts, keeping the channel open.
                exitGameCb = cb;
            }
        });

        hashMap.put("getAssetsList", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                try{
                    AssetManager aman = MARSDK.getInstance().getContext().getAssets();
                    // Lists only the direct entries of www/assets inside the app's assets, without
                    // descending into subfolders.
                    String[] assets = aman.list("www/assets");

                    // Builds the JSON array text by hand: two entries a.png and b.json give
                    // ["a.png","b.json"], and no entries give [].
                    String rs = "[";
                    if (assets.length == 0) rs += "]";
                    for(int i = 0; i<assets.length; i++){
                        rs += "\"" + assets[i] + "\"";
                        if(i != assets.length - 1) {
                            rs += ",";
                        }else{
                            rs += "]";
                        }
                    }
                    cb.success(rs);
                }catch(Exception e){
                    Log.e(TAG, e.toString());
                }
            }
        });

        hashMap.put("getOPPOShowMoreGameFlag", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {

                int channel = MARSDK.getInstance().getCurrChannel();

                String idName = "";

                if (!TextUtils.isEmpty(channel+"")){
                    try {
                        // Uses the same last-four-character rule as getChannelId.
                        idName = (channel + "").substring((channel + "").length() - 4);
                        Log.e(TAG, "getChannelId:" + idName);
                    } catch (Exception e) {

                    }
                }

                // Sends 1 only when those four characters are exactly "1007", otherwise 0,
                // including when the channel was too short and idName stayed empty.
                cb.success(idName.equals("1007")?1:0);
            }
        });

        hashMap.put("showOPPOMoreGame", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                MARSpecialInterface.getInstance().gotoMoreGame();
            }
        });

        hashMap.put("setRequestedOrientation", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                try{
                    JSONArray marr = new JSONArray(message);
                    String param = marr.getString(0);
                    // 设置屏幕方向
                    if(param.equals("portrait")) {
                        // Only "portrait" selects portrait; every other value selects sensor
                        // landscape.
                        MARSDK.getInstance().getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }else{
                        MARSDK.getInstance().getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }catch(Exception e){
                    Log.e(TAG, e.toString());
                }
            }
        });

        hashMap.put("setUser", new Run() {
            @Override
            public void run(String route, String message, CallbackContext cb) {
                try{
                    JSONArray marr = new JSONArray(message);
                    // Expects [{properties}]; the object is passed on as its JSON text.
                    JSONObject param = marr.getJSONObject(0);
                    Log.d(TAG, "setUser:"+param.toString());

                    MARGgPlatform.getInstance().setUserProperty(param.toString());
                }catch(Exception e){
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    /**
     * Normally returns the object Cordova constructed; it creates a new ExcPlug only if none
     * exists yet, and that object starts with no stored callbacks.
     */
    public static ExcPlug getInstance() {
        if(instance == null)
            instance = new ExcPlug();
        return instance;
    }

    /**
     * Looks the handler up on the calling thread but runs it on the UI thread, so execute returns
     * before the handler runs. An unknown route gives a null action, so the call throws inside the
     * runnable, the catch logs it, and the callback is never answered.
     */
    private  void doMessage(String route, String message, CallbackContext cb) throws Exception {
        final Run action = hashMap.get(route);
        MainActivity.self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    action.run(route,message,cb);
                }catch(Exception e){
                    Log.e(TAG, "doMessage:"+route+": "+e.toString());
                }
            }
        });
    }

    /**
     * Copies each key whose value is exactly a String, Integer, Float, Double, Long, Boolean or
     * Short into SDKParams with the matching typed put; values of other classes, such as nested
     * objects, arrays or JSONObject.NULL, are dropped without an error.
     */
    private SDKParams json2params(JSONObject j)  throws JSONException{
        SDKParams d = new SDKParams();
        Iterator<String> keys = j.keys();
        while(keys.hasNext()){
            String key = keys.next();
            Object data = j.get(key);
            Class clazz = data.getClass();
            if(clazz==String.class){
                d.put(key, (String)data);
            }else if(clazz==Integer.class){
                d.put(key, (Integer)data);
            }else if(clazz==Float.class){
                d.put(key, (Float)data);
            }else if(clazz==Double.class){
                d.put(key, (Double)data);
            }else if(clazz==char.class){
                d.put(key, (Character)data);
            }else if(clazz==Long.class){
                d.put(key, (Long)data);
            }else if(clazz==Boolean.class){
                d.put(key, (Boolean)data);
            }else if(clazz==Short.class){
                d.put(key, (Short)data);
            }
        }

        return d;
    }

    /**
     * Answers the stored interstitial callback with an empty success and clears it, so each
     * showInters gets at most one answer; with no stored callback it does nothing.
     */
    public void callInters() {
        if(intersCb != null)
            intersCb.success();
        intersCb = null;
    }

    /**
     * Works like callInters but passes on the ad result text from MainActivity's listener.
     */
    public void callVideo(String code) {
        if(videoCb != null)
            videoCb.success(code);
        videoCb = null;
    }

    /**
     * Sends an empty JSON array with keepCallback set, so the exitGameCall callback stays usable
     * and fires again on every later exit; the field is never cleared.
     */
    public void callExitGame() {
        if(exitGameCb != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, new JSONArray());
            result.setKeepCallback(true);  // 保持连接通道
            exitGameCb.sendPluginResult(result);
        }
    }

    /**
     * Forwards either a progress object like {"progress":42} or the unzip result object;
     * keepCallback lets the same downAndUnZip callback receive every update.
     */
    public void callDownAndUnZip(JSONObject obj){
        if(downAndUnZipCb != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, obj.toString());
            result.setKeepCallback(true);  // 保持连接通道
            downAndUnZipCb.sendPluginResult(result);
        }
    }

    /**
     * Handler shape for the route table: func receives the route name and message the raw JSON
     * array text.
     */
    public interface Run
    {
        void run(String func, String message, CallbackContext callbackContext);
    }

    @Override
    public boolean execute(String route, String message, CallbackContext callbackContext) throws JSONException {

        try {
            // Parsing here only checks that the arguments form a JSON array; if they do not, the
            // error is logged and no handler runs.
            JSONArray marr = new JSONArray(message);
            Log.d(TAG, "execute:"+route+"-"+marr);
            doMessage(route, message, callbackContext);
        }
        catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // Returns true in every case, so Cordova never reports an unknown action and errors appear
        // only in the log.
        return true;
    }
}
