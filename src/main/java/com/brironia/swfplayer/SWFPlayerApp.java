/*
 * Application class holding process-wide static state: the ad-removed flag, per-screen flags
 * recording an opened ad, the Chinese-locale flag and the application context. onCreate starts
 * analytics, creates the history database and sets the locale flag before any activity runs.
 */
package com.brironia.swfplayer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.mcxiaoke.packer.helper.PackerNg;
import com.umeng.analytics.MobclickAgent;
import com.brironia.swfplayer.history.HistoryDatabase;

import java.util.Locale;

public class SWFPlayerApp extends Application {

    public static boolean adRemoved = false;
    public static boolean fileBrowserAdOpened = false;
    public static boolean sampleAdOpened = false;
    public static boolean historyAdOpened = false;
    public static boolean settingsAdOpened = false;
    public static boolean chineseLocale = false;

    /**
     * Assigned in onCreate; getAppContext returns null if it is called before that.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;

        //init umeng analysis
        String channelName = PackerNg.getMarket(this, "default");
        Log.e("SWFPlayerApp", "channelName:" + channelName);
        // The analytics agent is configured with the channel name from PackerNg, falling back to
        // "default" when none is found.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,
                "YOUR_UMENG_APPKEY",
                channelName,
                MobclickAgent.EScenarioType.E_UM_NORMAL));

        //init database
        HistoryDatabase.getInstance(this);

        // Compares the language code only, so both zh_CN and zh_TW set the flag.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            chineseLocale = true;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

}
