/*
 * Builds the app's storage directories under CacheUtils.externalFilesDir, and each getter creates
 * its directory before returning the path, which ends in a slash. addAppCachePaths gathers twelve
 * of these paths into one shared static list, but only while that list is null. getAppCachePaths
 * and getAppCacheSize both run that fill first. Measuring and clearing the cache are left to
 * CacheUtils.
 */
package com.galnerex.mrouter.core;

import android.content.Context;

import com.galnerex.mrouter.utils.CacheUtils;

import java.util.ArrayList;

/**
 * Application path management
 */
public class NativeConfigs {

    /**
     * Shared by every caller. It stays null until the first addAppCachePaths call. Being public,
     * it can also be replaced or reset from outside.
     */
    public static ArrayList<String> mAppCachePath;

    public static void addAppCachePaths(Context context) {
        // The null check means the list is built once. Later calls, even with another Context,
        // keep the paths from the first build. Every add also creates its directory on disk,
        // because each getter calls createFileDir.
        if (mAppCachePath == null) {
            mAppCachePath = new ArrayList<>();
            mAppCachePath.add(getDownLoadPath(context));
            mAppCachePath.add(getUserAvatarPath(context));
            mAppCachePath.add(getRecordDownloadPath(context));
            // These two getters take no Context. They resolve the base directory from the
            // application held by BuildConfigs, not from the context passed in here.
            mAppCachePath.add(getTaskDownloadPath());
            mAppCachePath.add(getTaskRecordPath());
            mAppCachePath.add(getOrgVideoPath(context));
            mAppCachePath.add(getToDrySoundAudioPath(context));
            mAppCachePath.add(getComposeAudioPath(context));
            mAppCachePath.add(getExercisePath(context));
            mAppCachePath.add(getDubbingVideoRecordPath(context));
            mAppCachePath.add(getMockExamRecordPath(context));
            mAppCachePath.add(getMockExamDownloadPath(context));
        }
    }

    public static ArrayList<String> getAppCachePaths(Context context) {
        addAppCachePaths(context);
        return mAppCachePath;
    }

    /**
     * Fills the list first, so the directories exist and the list is set before CacheUtils
     * computes the size. clearAppCache below skips this step.
     */
    public static String getAppCacheSize(Context context) {
        addAppCachePaths(context);
        return CacheUtils.getAppCacheSize(context);
    }

    public static boolean clearAppCache(Context context) {
        return CacheUtils.clearAppCache(context);
    }

    /**
     * Get localization download path
     */
    public static String getDownLoadPath(Context context) {
        // Example: a base directory B gives "B/download/record/". The trailing slash lets callers
        // append a file name directly.
        String downLoadPath = CacheUtils.externalFilesDir(context) + "/download/record/";
        CacheUtils.createFileDir(downLoadPath);
        return downLoadPath;
    }

    /**
     * Get a custom avatar path
     */
    public static String getUserAvatarPath(Context context) {
        String userAvatarPath = CacheUtils.externalFilesDir(context) + "/core/avater/";
        CacheUtils.createFileDir(userAvatarPath);
        return userAvatarPath;
    }

    /**
     * Localization of recording directory
     */
    public static String getRecordDownloadPath(Context context) {
        String recordDownloadPath = CacheUtils.externalFilesDir(context) + "/h5/recordDownload/";
        CacheUtils.createFileDir(recordDownloadPath);
        return recordDownloadPath;
    }

    /**
     * Homework download resource directory
     */
    public static String getTaskDownloadPath() {
        // Uses BuildConfigs' application as the Context, so the result does not depend on any
        // caller's context.
        String taskDownloadPath = CacheUtils.externalFilesDir(BuildConfigs.getInstance().getApplication()) + "/task/recordDownload/";
        CacheUtils.createFileDir(taskDownloadPath);
        return taskDownloadPath;
    }

    /**
     * Homework specific record audio path
     */
    public static String getTaskRecordPath() {
        String taskRecordPath = CacheUtils.externalFilesDir(BuildConfigs.getInstance().getApplication()) + "/myRecord/";
        CacheUtils.createFileDir(taskRecordPath);
        return taskRecordPath;
    }

    /**
     * Dubbing from the original file path
     */
    public static String getOrgVideoPath(Context context) {
        String orgVideoPath = CacheUtils.externalFilesDir(context) + "/dubbing/orgVideo/";
        CacheUtils.createFileDir(orgVideoPath);
        return orgVideoPath;
    }

    /**
     * Dry audio path
     */
    public static String getToDrySoundAudioPath(Context context) {
        String toDrySoundAudioPath = CacheUtils.externalFilesDir(context) + "/dubbing/toDrySound/";
        CacheUtils.createFileDir(toDrySoundAudioPath);
        return toDrySoundAudioPath;
    }

    /**
     * A comprehensive way to audio
     */
    public static String getComposeAudioPath(Context context) {
        String composeAudioPath = CacheUtils.externalFilesDir(context) + "/dubbing/composeAudio/";
        CacheUtils.createFileDir(composeAudioPath);
        return composeAudioPath;
    }

    /**
     * Dubbing Subtitle file path
     */
    public static String getExercisePath(Context context) {
        // The local name does not match the directory. This path is "/dubbing/exercise/", and the
        // same local name is reused in the getters below.
        String composeAudioPath = CacheUtils.externalFilesDir(context) + "/dubbing/exercise/";
        CacheUtils.createFileDir(composeAudioPath);
        return composeAudioPath;
    }

    /**
     * Dubbing recording path
     */
    public static String getDubbingVideoRecordPath(Context context) {
        String composeAudioPath = CacheUtils.externalFilesDir(context) + "/dubbing/videoRecord/";
        CacheUtils.createFileDir(composeAudioPath);
        return composeAudioPath;
    }

    /**
     * Simulation examination recording path
     */
    public static String getMockExamRecordPath(Context context) {
        String composeAudioPath = CacheUtils.externalFilesDir(context) + "/mockExam/record/";
        CacheUtils.createFileDir(composeAudioPath);
        return composeAudioPath;
    }
    /**
     * Download the path of the mock exam
     */
    public static String getMockExamDownloadPath(Context context) {
        String composeAudioPath = CacheUtils.externalFilesDir(context) + "/mockExam/download/";
        CacheUtils.createFileDir(composeAudioPath);
        return composeAudioPath;
    }
    /**
     * Path to save pictures for the simulation exam
     */
    public static String getMockExamShotScreenPicPath(Context context) {
        // This directory is not one of the paths added to mAppCachePath.
        String composeAudioPath = CacheUtils.externalFilesDir(context) + "/mockExam/shotScreen/";
        CacheUtils.createFileDir(composeAudioPath);
        return composeAudioPath;
    }
}
