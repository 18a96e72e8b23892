/*
 * Turns JSON arrays cached in preferences into system info and app info entities, and pushes one
 * SystemInfoEntity's values into global configuration. That configuration is held in AppConfigs
 * static fields and the BuildConfigs singleton. The two parse methods share one pattern: read a
 * stored string, parse it as a list of JsonObject, then map each object onto the target class.
 * updateAppConfigure is the writing side. It copies URLs, logos, texts and the app id, then
 * derives three agreement URLs from the app id it has just set.
 */
package com.galnerex.login.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.entity.baseinfo.SystemAppsEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemColorEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemImageEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemTextEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemUrlEntity;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainPreaseUtils {
    /**
     * 获取
     *
     * @return List<SystemInfoEntity>
     */
    public static List<SystemInfoEntity> preaseSystemInfoLists(Context context) {
        String mSystemInfokJson = PreferencesManager.getInstance(context).readSystemInfoArrayJson();
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        // Parsing goes in two stages, first into generic JsonObjects and then into
        // SystemInfoEntity one element at a time. A null result from Gson, when nothing is stored,
        // leaves the returned list empty rather than null.
        ArrayList<JsonObject> sysObt = new Gson().fromJson(mSystemInfokJson, type);
        List<SystemInfoEntity> list = new ArrayList<>();
        if (sysObt != null) {
            for (JsonObject jsonObject : sysObt) {
                list.add(new Gson().fromJson(jsonObject, SystemInfoEntity.class));
            }
        }
        return list;
    }

    /**
     * 获取
     *
     * @return List<AppInfoEntity>
     */
    public static List<AppInfoEntity> parseAppInfoInfoLists(Context context) {
        String atsSystemInfoJson = PreferencesManager.getInstance(context).readAtsSystemInfoArrayJson();
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        // Uses the same two-stage parse over the ats key. Callers always get a non-null list,
        // which is empty when nothing is stored.
        ArrayList<JsonObject> sysObt = new Gson().fromJson(atsSystemInfoJson, type);
        List<AppInfoEntity> list = new ArrayList<>();
        if (sysObt != null) {
            for (JsonObject jsonObject : sysObt) {
                list.add(new Gson().fromJson(jsonObject, AppInfoEntity.class));
            }
        }
        return list;
    }

    /**
     * 更新配置
     *
     * @param mSystemInfoEntity SystemInfoEntity
     */
    public static void updateAppConfigure(
            Context context,
            SystemInfoEntity mSystemInfoEntity) {
        // A null entity changes nothing. Otherwise each section (url, image, text, apps) is
        // applied only when present, so a missing section keeps whatever values were set earlier.
        if (mSystemInfoEntity == null) {
            return;
        }
        SystemUrlEntity url = mSystemInfoEntity.url;
        if (url != null) {
            AppConfigs.NATIVE_URL = url.api;
            AppConfigs.NATIVE_URL2 = url.api2;
            // The web base gets "/#" appended, so an m value of "X" becomes "X/#". The same string
            // is written to both AppConfigs and BuildConfigs.
            AppConfigs.H5_URL = url.m + "/#";
            BuildConfigs.getInstance().setH5Url(url.m + "/#");
            BuildConfigs.getInstance().setNativeUrl(url.api);
            BuildConfigs.getInstance().setNativeUrl2(url.api2);

        }
        SystemImageEntity images = mSystemInfoEntity.image;
        if (images != null) {
            BuildConfigs.getInstance().setAboutLogo(images.logo_about);
            BuildConfigs.getInstance().setLoginLogoUrl(images.logo_login);
        }
        SystemColorEntity color = mSystemInfoEntity.color;
        SystemTextEntity text = mSystemInfoEntity.text;
        if (text != null) {
            BuildConfigs.getInstance().setCompanyInfo(text.company_info);
        }
        SystemAppsEntity apps = mSystemInfoEntity.apps;
        if (apps != null) {
            BuildConfigs.getInstance().setNAppName(apps.appName);
            BuildConfigs.getInstance().setNAppIcon(apps.appIcon);
        }
        // The app id is set even when it is null. It has to be set before the three URLs below,
        // because each of them reads it back through getAppId.
        BuildConfigs.getInstance().setAppId(mSystemInfoEntity.appId);
        // Each URL joins the data host, "agreement/", the app id and a file name with no separator
        // added. With app id 7, the agreement URL is the data host followed by
        // "agreement/7/agreement.html".
        BuildConfigs.getInstance().setAgreementUrl(BuildConfigs.getInstance().getDataHost() + "agreement/"
                + BuildConfigs.getInstance().getAppId() + "/agreement.html");
        BuildConfigs.getInstance().setPrivacyUrl(BuildConfigs.getInstance().getDataHost() + "agreement/"
                + BuildConfigs.getInstance().getAppId() + "/private.htm");
        BuildConfigs.getInstance().setPaymentUrl(BuildConfigs.getInstance().getDataHost() + "agreement/"
                + BuildConfigs.getInstance().getAppId() + "/payment.html");
    }
}
