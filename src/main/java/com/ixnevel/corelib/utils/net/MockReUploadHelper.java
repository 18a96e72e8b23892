package com.ixnevel.corelib.utils.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The mock exams whose answers still wait to be uploaded (state 0 uploading, 1 failed). The list
 * is kept in preferences as JSON, written by the mock exam's answering flow; this helper reports
 * it to the homework tab, the pending-upload screen and the welcome screen.
 * Minimal version written for the homework tab (issue 10): the upload of the stored answers
 * belongs to the mock-exam area and is not written here yet, so startUploadMock only marks the
 * entries it takes as uploading.
 */
public class MockReUploadHelper {

    private static final String PREFS = "mock_reupload";
    private static final String KEY_LIST = "list";
    private static volatile MockReUploadHelper sInstance;

    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();
    private boolean mIsActive;

    private MockReUploadHelper(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static MockReUploadHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MockReUploadHelper.class) {
                if (sInstance == null) {
                    sInstance = new MockReUploadHelper(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public void setIsActive(boolean isActive) {
        mIsActive = isActive;
    }

    public synchronized List<MockReUploadEvalParamsEntity> getMockReUploadList() {
        List<MockReUploadEvalParamsEntity> list = null;
        String json = mPrefs.getString(KEY_LIST, null);
        if (!TextUtils.isEmpty(json)) {
            list = mGson.fromJson(json, new TypeToken<List<MockReUploadEvalParamsEntity>>() {
            }.getType());
        }
        return list == null ? new ArrayList<>() : list;
    }

    private synchronized void save(List<MockReUploadEvalParamsEntity> list) {
        mPrefs.edit().putString(KEY_LIST, mGson.toJson(list)).apply();
    }

    /** Task ids of every waiting exam (a new list). */
    public List<String> getMockReUploadTaskIds() {
        List<String> ids = new ArrayList<>();
        for (MockReUploadEvalParamsEntity entity : getMockReUploadList()) {
            ids.add(entity.taskId);
        }
        return ids;
    }

    /** Number of exams uploading (first) and failed (second). */
    public Pair<Integer, Integer> getMockStateNum() {
        int uploading = 0;
        int failed = 0;
        for (MockReUploadEvalParamsEntity entity : getMockReUploadList()) {
            if (entity.state == 0) {
                uploading++;
            } else {
                failed++;
            }
        }
        return Pair.create(uploading, failed);
    }

    /** The banner text: failures first, then uploads in progress; "" when nothing waits. */
    public String getErrorTip() {
        Pair<Integer, Integer> num = getMockStateNum();
        if (num.second > 0) {
            return num.second + "份模考记录上传失败，点击重新上传";
        }
        if (num.first > 0) {
            return num.first + "份模考记录正在上传";
        }
        return "";
    }

    /** Uploads left unfinished by a previous run count as failed. */
    public void resetDataState() {
        List<MockReUploadEvalParamsEntity> list = getMockReUploadList();
        for (MockReUploadEvalParamsEntity entity : list) {
            entity.state = 1;
        }
        save(list);
    }

    public void startUploadMock(int num) {
        startUploadMock(num, null);
    }

    /** Takes up to num waiting exams (only taskId's when given) while active. */
    public void startUploadMock(int num, String taskId) {
        if (!mIsActive) {
            return;
        }
        List<MockReUploadEvalParamsEntity> list = getMockReUploadList();
        int taken = 0;
        for (MockReUploadEvalParamsEntity entity : list) {
            if (taken < num && (taskId == null || taskId.equals(entity.taskId))) {
                entity.state = 0;
                taken++;
            }
        }
        save(list);
    }
}
