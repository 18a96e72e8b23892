/*
 * Holds one static ISSoundFlutter built by reflection from a class name, and runs third-party SDK
 * setup. init(Application) starts logging, security, tracking, push, the SDK and crash reporting,
 * then asks the stored bridge to initialise flutter. In SSoundFlutter, that request calls back
 * into initFlutter here. init(String) must therefore run first, or flutter is not started.
 */
package com.galnerex.caidou.base;

import android.app.Application;
import android.util.Log;

import com.galnerex.caidou.HandlerFlutterDataImpl;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccsPushInitializer;
import unnamed.AvmpInitializer;
import unnamed.CrashReportTask;
import unnamed.FlutterFacade;
import unnamed.SdkInitializer;
import unnamed.TLogHelper;
import unnamed.TrackerFacade;
import unnamed.UtConfig;

/**
 * Description:  管理器
 */
public class ControllerManager {
    private static ISSoundFlutter soundFlutter;

    /**
     * 初始化
     * @param className
     */
    public static ISSoundFlutter init(String className) {
        // The class needs an accessible no-argument constructor. On the three caught failures, the
        // error is printed and the previous value, initially null, is returned. A class that does
        // not implement ISSoundFlutter throws an uncaught ClassCastException.
        try {
            Class<?> clazz = Class.forName(className);
            soundFlutter = (ISSoundFlutter) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return soundFlutter;
    }

    /**
     * 初始化
     * @param application
     */
    public static void init(Application application) {
        TLogHelper.initTLog(application);
        AvmpInitializer.initAvmp(application);
        // Debug mode is enabled before the tracker is initialised, so it is in effect from the
        // start.
        TrackerFacade.setDebugEnabled(true);
        AccsPushInitializer.init(application);
        TrackerFacade.init(application);
        SdkInitializer.init(application);
        CrashReportTask.reportCrash(application);

        if (soundFlutter != null) {
            Log.d("ControllerManager", " init flutter ..... ");
            soundFlutter.initFlutter(application);
        }

    }

    /**
     * 初始化flutter
     * @param application
     */
    public static void initFlutter(Application application) {
        // The flutter config map carries the hummer key and a fixed SPM_A value. After the facade
        // is set up, it receives the URL whitelist from HandleSchemeUri and a data bridge.
        String keyHummer = UtConfig.getHummerKey(application);
        Log.w("ControllerManager", "keyHummer   " + keyHummer);
        Map<String, String> config = new HashMap<>();
        config.put("keyHummer", keyHummer);
        config.put("SPM_A", "a1z24vz0");
        FlutterFacade.init(config, application);
        FlutterFacade.setWhiteList(HandleSchemeUri.whiteScheme);
        FlutterFacade.setBridge(new HandlerFlutterDataImpl());
    }
}
