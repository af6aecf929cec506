/*
 * Static helpers that use the current Unity activity's application context to report whether a
 * package is installed (1 or 0) and to map the default locale's language to 0, 1 or 2.
 */
package com.dorribex.adsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class AdService {

    //获取单例
    private static AdService _shareInstance;
    /**
     * Creates the shared instance on first call and returns that same object on later calls.
     */
    public static AdService shareInstance(){
        if(_shareInstance == null){
            _shareInstance = new AdService();
        }
        return _shareInstance;
    }

    //-----    接口方法    -----
    //判断安装了特定的packageName
    public static int hasInstalledPackage(String packageName) {
        Context context = getContext();
        PackageInfo packageInfo = null;
        try {
            PackageManager manager = context.getPackageManager();
            packageInfo = manager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // getPackageInfo throws NameNotFoundException for an absent package, which leaves
        // packageInfo null, so that case returns 0.
        if (packageInfo == null) {
            return 0;
        } else {
            return 1;
        }
    }
    //获取主Activity的applicationContext
    private static Context getContext(){
        return UnityPlayer.currentActivity.getApplicationContext();
    }
    //获取语言类型值
    public static int getSystemLanguage(){
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        int languageType;
        // Only the language part of the locale is compared, so zh_CN and zh_TW both give 0, en_US
        // gives 1 and, for example, fr gives 2.
        if(language.equals("zh")){
            languageType = 0;
        }else if (language.equals("en")){
            languageType = 1;
        }else{
            languageType = 2;
        }
        return languageType;
    }

}
