/*
 * Decides whether one of four native ad kinds may be shown now: big picture, interstitial,
 * translucent or splash. Each take method first makes sure the dynamic config from MggControl is
 * parsed into fields. It then applies the same gates in order: the kind's switch, a start number
 * against a show counter, a minimum time since the last show, a maximum show count and a skip
 * counter. One static instance holds all settings and counters, so they last as long as the
 * process. dp2px and px2dp are separate density helpers.
 */
package com.torlavio.sdk.ad.mimo.formi;

import android.content.Context;

import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.log.Log;

import org.json.JSONObject;

public class DynamicMi{
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DynamicMi instance=null;
    /**
     * Once true, getDynamicInfo keeps the first parsed values and no longer reads new config.
     */
    private boolean isParse; //是否解析过
    /*********************   动态配置*********************/
    //Dynamic 动态配置解析值
    //原生插屏
    private boolean dynamic_nativeInters_switch; //是否开启原生插屏
    private int dynamic_nativeInters_startNumber;//开始显示的条数
    private int dynamic_nativeInters_maxNumber;//最多显示数量
    private int dynamic_nativeInters_intervalTime;// 间隔显示时间(秒)
    private int dynamic_nativeInters_intervalNumber;// 间隔多少次展示

    //原生大图
    public boolean dynamic_nativePaster_switch; //是否开启原生大图
    public boolean dynamic_nativePaster_maskSwitch; //原生大图是否开启阴影
    public int dynamic_nativePaster_heightRatio; // 原生banner显示大小
    public String dynamic_nativePaster_type=""; // 原生大图广告类型
    public int dynamic_nativePaster_startNumber;//开始显示的条数
    public int dynamic_nativePaster_intervalTime;// 间隔显示时间(秒)
    public int dynamic_nativePaster_maxNumber;//最多显示数量
    public int dynamic_nativePaster_intervalNumber;// 间隔多少次展示

    //原生半透明
    public boolean nativeLucencySwitch; //是否开启原生半透明
    public boolean nativeLucencyMaskSwitch;  //原生半透明是否开启阴影
    public int nativeLucencyHeightRatio; // 原生banner显示大小
    public int nativeLucencyStartNumber;//开始显示的条数
    public int nativeLucencyIntervalTime;// 间隔显示时间(秒)
    public int nativeLucencyMaxNumber;//最多显示数量
    public int nativeLucencyIntervalNumber;// 间隔多少次展示

    //原生开屏
    public boolean nativeSplashSwitch; //是否开启原生开屏
    public int nativeSplashStartNumber;//开始显示的条数
    public int nativeSplashIntervalTime;// 间隔显示时间(秒)
    public int nativeSplashMaxNumber;//最多显示数量
    public int nativeSplashIntervalNumber;// 间隔多少次展示

     /*********************   动态间隔时间*********************/
    //曝光次数
    public int dynamic_show_count; // 显示条数
    /**
     * Incremented by takePasterDynamic on each pass and checked against the big-picture maximum.
     */
    public int dynamic_count; // 已显示条数
    /**
     * Skip counter: it counts refused calls up to the interval number and is reset to zero on a
     * pass.
     */
    public int dynamic_native_paster_num; // 间隔条数

    /**
     * These show fields are compared with each kind's start number and are not changed in this
     * class.
     */
    public int dynamic_inters_show; // 显示条数
    public int dynamic_inters_count; // 已显示条数
    public int dynamic_inters_num; // 间隔条数

    public int dynamic_lucency_show; // 显示条数
    public int dynamic_lucency_count; // 已显示条数
    public int dynamic_lucency_num;

    public int dynamic_splash_show; // 显示条数
    public int dynamic_splash_count; // 已显示条数
    public int dynamic_splash_num;
    //上次显示时间

    public long dynamic_lastShow_time; //原生大图显示时间
    /**
     * These last-show times are compared with System.currentTimeMillis in the interval checks but
     * are never written in this class.
     */
    public long dynamic_lucency_lastTime; //原生半透明显示时间
    public long dynamic_splash_lastTime; //原生开屏显示时间
    public long dynamic_inters_lastTime; //原生插屏显示时间

    private DynamicMi(){}
    public static DynamicMi getInstance(){
        if(instance==null){
            instance=new DynamicMi();
        }
        return instance;
    }


    /**
     * Multiplies by the screen density and rounds by adding 0.5 before truncating: at density 1.5,
     * 11 dp gives 16.5 + 0.5 = 17 px.
     */
    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The inverse, rounded the same way: 25 px at density 1.5 gives 16.67 + 0.5 = 17.17, truncated
     * to 17 dp.
     */
    public int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Returns false whenever MggControl has no config, even after an earlier successful parse,
     * because the null check comes before the cached flag.
     */
    public boolean getDynamicInfo(){
        JSONObject info=MggControl.getInstance().getDynamicInfo();  //获取动态广告配置
        if(info==null){
            Log.d("MARSDK-MimoAd","getDynamicInfo fail");
            return false;
        }
        if(isParse){
            return true;
        }
        //原生插屏
        dynamic_nativeInters_switch=info.optBoolean("nativeIntersSwitch");
        dynamic_nativeInters_startNumber=info.optInt("nativeIntersStartNumber");
        dynamic_nativeInters_maxNumber=info.optInt("nativeIntersMaxNumber");
        dynamic_nativeInters_intervalTime=info.optInt("nativeIntersIntervalTime");
        dynamic_nativeInters_intervalNumber=info.optInt("nativeIntersIntervalNumber");

        //原生大图

        dynamic_nativePaster_switch=info.optBoolean("nativePasterSwitch");
        dynamic_nativePaster_maskSwitch= info.optBoolean("nativePasterMaskSwitch"); //原生大图是否开启阴影
        dynamic_nativePaster_heightRatio= info.optInt("nativePasterHeightRatio"); // 原生banner显示大小
        dynamic_nativePaster_startNumber= info.optInt("nativePasterStartNumber"); //开始显示的条数
        dynamic_nativePaster_intervalTime= info.optInt("nativePasterIntervalTime"); // 间隔显示时间(秒)
        // This kind's maximum is read from the key nativePasterMostNumber, unlike the MaxNumber
        // keys of the other kinds.
        dynamic_nativePaster_maxNumber= info.optInt("nativePasterMostNumber"); //最多显示数量
        dynamic_nativePaster_type= info.optString("nativePasterBigPicStyle"); // 原生大图广告类型
        dynamic_nativePaster_intervalNumber= info.optInt("nativePasterIntervalNumber"); // 间隔多少次展示


        //原生半透明
        nativeLucencySwitch=info.optBoolean("nativeLucencySwitch");
        nativeLucencyMaskSwitch= info.optBoolean("nativeLucencyMaskSwitch"); //原生半透明是否开启阴影
        nativeLucencyStartNumber= info.optInt("nativeLucencyStartNumber"); //开始显示的条数
        nativeLucencyMaxNumber= info.optInt("nativeLucencyMaxNumber"); //最多显示数量
        nativeLucencyIntervalTime= info.optInt("nativeLucencyIntervalTime"); // 间隔显示时间(秒)
        nativeLucencyIntervalNumber= info.optInt("nativeLucencyIntervalNumber"); // 间隔多少次展示
        nativeLucencyHeightRatio= info.optInt("nativeLucencyHeightRatio"); // 原生banner显示大小

        //原生开屏
        nativeSplashSwitch=info.optBoolean("nativeSplashSwitch");
        nativeSplashStartNumber= info.optInt("nativeSplashStartNumber"); //开始显示的条数
        nativeSplashMaxNumber= info.optInt("nativeSplashMaxNumber"); //最多显示数量
        nativeSplashIntervalTime= info.optInt("nativeSplashIntervalTime"); // 间隔显示时间(秒)
        nativeSplashIntervalNumber= info.optInt("nativeSplashIntervalNumber"); // 间隔多少次展示

        // Set only after every field is assigned.
        isParse=true;
        return true;
    }

    /**
     * The gates run in a fixed order. Apart from a pass, the only refusal that changes state is
     * the one from the skip counter.
     */
    public boolean takePasterDynamic(){
        if(!getDynamicInfo()){
            return false;
        }
        if(dynamic_nativePaster_switch){
            // Refused while the start number is above dynamic_show_count; with a start number of
            // 3, counts 0 to 2 are refused.
            if(dynamic_nativePaster_startNumber>dynamic_show_count){
                Log.d("MARSDK-MimoAd","dynamic big fail for start number");
                return false;
            }

            // With a 30 s interval and a last show at t, a call at t + 20000 ms is refused and a
            // call at t + 30000 ms passes.
            if(System.currentTimeMillis()- dynamic_nativePaster_intervalTime*1000<dynamic_lastShow_time){
                Log.d("MARSDK-MimoAd","dynamic big fail for interval time ");
                return false;
            }

            // A maximum of 0 means unlimited.
            if(dynamic_nativePaster_maxNumber!=0&&dynamic_count>=dynamic_nativePaster_maxNumber){
                Log.d("MARSDK-MimoAd","dynamic big fail for max number");
                return false;
            }
            // With an interval number of 2, the first two calls that reach this check are refused
            // while the counter goes 0, 1, 2. The third passes, resets the counter and counts a
            // show, so at most one call in three succeeds.
            if(dynamic_nativePaster_intervalNumber!=0&&dynamic_native_paster_num<dynamic_nativePaster_intervalNumber){
                dynamic_native_paster_num++;
                Log.d("MARSDK-MimoAd","dynamic big fail for interval number");
                return false;
            }
            dynamic_native_paster_num=0;
            dynamic_count++;
            Log.d("MARSDK-MimoAd","dynamic take");
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same gates as takePasterDynamic, applied to the interstitial settings and counters.
     */
    public boolean takeIntersDynamic(){
        if(!getDynamicInfo()){
            return false;
        }
        if(dynamic_nativeInters_switch){
            if(dynamic_nativeInters_startNumber>dynamic_inters_show){
                Log.d("MARSDK-MimoAd","dynamic inters fail for start number");
                return false;
            }

            if(System.currentTimeMillis()- dynamic_nativeInters_intervalTime*1000<dynamic_inters_lastTime){
                Log.d("MARSDK-MimoAd","dynamic inters fail for interval time");
                return false;
            }

            if(dynamic_nativeInters_maxNumber!=0&&dynamic_inters_count>=dynamic_nativeInters_maxNumber){
                Log.d("MARSDK-MimoAd","dynamic inters fail for max number");
                return false;
            }
            if(dynamic_nativeInters_intervalNumber!=0&&dynamic_inters_num<dynamic_nativeInters_intervalNumber){
                dynamic_inters_num++;
                Log.d("MARSDK-MimoAd","dynamic inters fail for interval number");
                return false;
            }
            dynamic_inters_num=0;
            dynamic_inters_count++;
            Log.d("MARSDK-MimoAd","dynamic inters take");
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same gates for translucent ads, but a pass only resets the skip counter and leaves
     * dynamic_lucency_count unchanged. The maximum check therefore sees only the value held in
     * that public field.
     */
    public boolean takeLucencyDynamic(){
        if(!getDynamicInfo()){
            return false;
        }
        if(nativeLucencySwitch){
            if(nativeLucencyStartNumber>dynamic_lucency_show){
                android.util.Log.d("MARSDK-MimoAd","dynamic lucency fail for start number");
                return false;
            }

            if(System.currentTimeMillis()- nativeLucencyIntervalTime*1000L<dynamic_lucency_lastTime){
                android.util.Log.d("MARSDK-MimoAd","dynamic lucency fail for interval time");
                return false;
            }

            if(nativeLucencyMaxNumber!=0&&dynamic_lucency_count>=nativeLucencyMaxNumber){
                android.util.Log.d("MARSDK-MimoAd","dynamic lucency fail for max number");
                return false;
            }
            if(nativeLucencyIntervalNumber!=0&&dynamic_lucency_num<nativeLucencyIntervalNumber){
                dynamic_lucency_num++;
                android.util.Log.d("MARSDK-MimoAd","dynamic lucency fail for interval number");
                return false;
            }
            dynamic_lucency_num=0;
            android.util.Log.d("MARSDK-MimoAd","dynamic lucency take");
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same gates for splash ads; as in takeLucencyDynamic, a pass does not increment
     * dynamic_splash_count.
     */
    public boolean takeSplashDynamic(){
        if(!getDynamicInfo()){
            return false;
        }
        if(nativeSplashSwitch){
            if(nativeSplashStartNumber>dynamic_splash_show){
                android.util.Log.d("MARSDK-MimoAd","dynamic lucency fail for start number");
                return false;
            }

            if(System.currentTimeMillis()- nativeSplashIntervalTime*1000L<dynamic_splash_lastTime){
                android.util.Log.d("MARSDK-MimoAd","dynamic lucency fail for interval time");
                return false;
            }

            if(nativeSplashMaxNumber!=0&&dynamic_splash_count>=nativeSplashMaxNumber){
                android.util.Log.d("MARSDK-MimoAd","dynamic lucency fail for max number");
                return false;
            }
            if(nativeSplashIntervalNumber!=0&&dynamic_splash_num<nativeSplashIntervalNumber){
                dynamic_splash_num++;
                android.util.Log.d("MARSDK-MimoAd","dynamic lucency fail for interval number");
                return false;
            }
            dynamic_splash_num=0;
            android.util.Log.d("MARSDK-MimoAd","dynamic lucency take");
            return true;
        }else{
            return false;
        }
    }

}
