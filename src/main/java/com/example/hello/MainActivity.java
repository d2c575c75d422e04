/*
 * Cordova host activity that loads the web game and connects it to the SDK singletons. It stores
 * itself in the static self field so ExcPlug handlers can call back into it, and it registers the
 * download listener that feeds ExcPlug's download callback. When ExcPlug's sdkInit route calls
 * initSDK, it runs the SDK chain of init, then login, then the ad-control request. Ad results from
 * the SDK listener are forwarded to ExcPlug to answer pending JavaScript calls, and once
 * ExcPlug.initFlag is set the back key starts the exit flow instead of closing the activity. Each
 * lifecycle, activity-result and permission callback is passed to MARSDK before the Cordova
 * superclass.
 */
package com.example.hello;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.downloadzip.CallBackListener;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.platform.MARExitListener;
import com.torlavio.sdk.platform.MARInitListener;
import com.torlavio.sdk.platform.MARPlatform;
import com.torlavio.sdk.verify.UToken;

import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity {

    /**
     * Assigned at the start of onCreate; ExcPlug calls exitGame, downloadZIP, initSDK and
     * runOnUiThread through it, so those routes need this activity to have been created.
     */
    public static MainActivity self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so anything that reaches MainActivity.self during Cordova
        // start-up already sees this activity.
        self = this;
        super.onCreate(savedInstanceState);
        // enable Cordova apps to be started in the background
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        // Registered before the page loads, so a download started from JavaScript reports through
        // the listener; the listener field is set when the object is constructed, so it is not
        // null here.
        DownLoadZip.getInstance().init(updateProgressListener);
        loadUrl(launchUrl);

        hideNav();
    }

    /**
     * Turns download events into results on ExcPlug's downAndUnZip callback; progress and unzip
     * results share that one channel, so the page must tell them apart by their content.
     */
    CallBackListener updateProgressListener = new CallBackListener() {
        @Override
        public void unZipCallBack(int progress, JSONObject jsonObject) {
                ExcPlug.getInstance().callDownAndUnZip(jsonObject);
        }

        @Override
        public void downLoadCallBack(int progress, Object jsonObject) {
        }

        @Override
        public void downLoadProgress(int progress) {
                // Progress is wrapped as a one-key object, e.g. 42 becomes {"progress":42}.
                JSONObject json = new JSONObject();
                try {
                    json.put("progress", progress);
                    ExcPlug.getInstance().callDownAndUnZip(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    };

    public void exitGame(){
        // JavaScript is notified first, before the SDK's exit handling begins.
        ExcPlug.getInstance().callExitGame();

        MARPlatform.getInstance().exitSDK(new MARExitListener() {
            @Override
            public void onGameExit() {
                // The dialog is cancelable, so back or an outside touch closes it and the game
                // continues.
                AlertDialog.Builder ab = new AlertDialog.Builder(MARSDK.getInstance().getContext());
                ab.setTitle("退出确认");
                ab.setMessage("主公，现在还早，要不要再玩一会？");

                ab.setCancelable(true);
                // The positive button only closes the dialog, and play continues.
                ab.setPositiveButton("好吧", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)

                    {

                    }

                });
                ab.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)

                    {
                        // The neutral button finishes the activity and then ends the whole
                        // process.
                        MARSDK.getInstance().getContext().finish();
                        System.exit(0);
                    }
                });
                ab.show();
            }
        });
    }

    /**
     * Called from ExcPlug's downAndUnZip route; DownLoadZip receives the URL first and the version
     * second.
     */
    void downloadZIP(String ver, String url){
        Log.d(TAG, "downloadZIP: "+ver+url);

        DownLoadZip.getInstance().downloadFile(url, ver);
    }

    public void hideNav() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Display-cutout mode exists only from Android 9 (API 28); short-edges lets the content
        // extend into the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(layoutParams);
        // These flags lay the content out behind the system bars while keeping the layout stable.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent: "+ event.getKeyCode());
        // Once the SDK is initialised, back is handled here and never reaches the superclass: the
        // down event is swallowed and the exit flow starts on the following event, so one press
        // opens one dialog. Before sdkInit, back keeps Cordova's default handling.
        if( event.getKeyCode() == KeyEvent.KEYCODE_BACK && ExcPlug.initFlag ){
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return false;
            }
            //屏蔽系统的返回键
            exitGame();
            return false;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: "+ keyCode);
        // Back with the SDK initialised starts the exit flow and is not passed to the superclass;
        // other keys keep the default handling.
        if( keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN && ExcPlug.initFlag){
            exitGame();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called once through ExcPlug's sdkInit route; the listener drives login and ad setup and
     * relays ad results to ExcPlug.
     */
    public void initSDK(){
        MARPlatform.getInstance().init(this, new MARInitListener() {
            /**
             *
             * @param statusCode 初始化结果码:1:成功 ;2:失败
             * @param msg 返回描述信息
             */
            @Override
            public void onInitResult(int statusCode, String msg) {
                // Login is attempted after either result, so a failed initialisation still leads
                // to a login attempt.
                switch (statusCode) {
                    case 1:
                        // 初始化成功
                        Log.d(TAG, "mar init success");
                        break;
                    case 2:
                        // 初始化失败
                        Log.d(TAG, "mar init fail");
                        break;
                    default:
                        break;
                }
                // 初始化成功后或失败后再登录
                MARPlatform.getInstance().login(MainActivity.self);
            }

            /**
             * 登录结果回调: 4 登录成功, 5 登录失败
             */
            @Override
            public void onLoginResult(int statusCode, UToken uToken) {
                switch (statusCode) {
                    case 4: {
                        // 登录成功
                        Log.d(TAG, " mar login success");
                        // 广告控制初始化
                        MggControl.getInstance().reqAdControlInfo();
                        break;
                    }
                    case 5: {

                        // 登录失败
                        Log.d(TAG, "login fail");
                        // After a failed login, game type 1 falls back to visitor login; other
                        // types do nothing further here.
                        if(MARSDK.getInstance().getGameType() == 1){
                            //游客登陆
                            Log.d(TAG, "visitor login ----");
                            MARPlatform.getInstance().visitorLogin();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            /**
             * 支付回调
             */
            @Override
            public void onPayResult(int statusCode, String msg) {
            }

            @Override
            public void onSwitchAccount(UToken uToken) {
            }

            /**
             * 广告回调: 100 通知视频结果, 101/103/104/105 通知插屏结束
             */
            @Override
            public void onResult(int type, String msg) {
                switch (type){
                    case 100:
                        // Delivers the video result to JavaScript 200 ms later through a Handler
                        // bound to the thread running this callback, which must have a Looper.
                        new Handler().postDelayed(new Runnable(){
                                                            public void run() {
                                                                ExcPlug.getInstance().callVideo(msg);
                                                            }
                                                        },
                                200);

                        break;
                    case 101:
                    case 103:
                    case 104:
                    case 105:
                        // Any of these interstitial-end codes answers the pending showInters
                        // callback, at most once.
                        ExcPlug.getInstance().callInters();
                        break;
                    default:
                        break;
                }
            }

            /**
             * 兑换码回调
             */
            @Override
            public void onRedeemResult(String s) {

            }

            /**
             * logout回调
             */
            @Override
            public void onLogout() {
                Log.d(TAG, "onLogout");
                // After logout the login flow starts again, and a successful login again requests
                // ad control.
                MARPlatform.getInstance().login(MainActivity.self);
            }
        });
    }

    @Override
    protected void onStart() {
        // Each lifecycle event reaches MARSDK before the Cordova superclass handles it.
        MARSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        MARSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MARSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        MARSDK.getInstance().onPause();

        super.onPause();
    }

    @Override
    protected void onStop() {
        MARSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        MARSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MARSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MARSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
