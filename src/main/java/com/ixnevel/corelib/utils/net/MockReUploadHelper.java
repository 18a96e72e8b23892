package com.ixnevel.corelib.utils.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.galnerex.mrouter.core.BuildConfigs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The mock exams whose answers still wait to be uploaded (state 0 uploading, 1 failed). The list
 * is kept in preferences as JSON, written by the mock exam's answering flow; this helper reports
 * it to the homework tab, the pending-upload screen and the welcome screen. startUploadMock posts
 * the stored hand-ins again (POST /examination/task, completed 1): an accepted one leaves the
 * list, a refused one is marked failed; event 60000101 follows each (true when accepted).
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

    /** Adds a hand-in that could not be uploaded (replacing an earlier one of its task). */
    public synchronized void addMockReUpload(MockReUploadEvalParamsEntity entity) {
        List<MockReUploadEvalParamsEntity> list = getMockReUploadList();
        remove(list, entity.taskId);
        list.add(entity);
        save(list);
    }

    private static void remove(List<MockReUploadEvalParamsEntity> list, String taskId) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).taskId, taskId)) {
                list.remove(i);
            }
        }
    }

    /** Takes up to num waiting exams (only taskId's when given) while active and uploads them. */
    public synchronized void startUploadMock(int num, String taskId) {
        if (!mIsActive) {
            return;
        }
        List<MockReUploadEvalParamsEntity> list = getMockReUploadList();
        List<MockReUploadEvalParamsEntity> taken = new ArrayList<>();
        for (MockReUploadEvalParamsEntity entity : list) {
            if (taken.size() < num && entity.state != 0 && (taskId == null || taskId.equals(entity.taskId))) {
                entity.state = 0;
                taken.add(entity);
            }
        }
        save(list);
        for (MockReUploadEvalParamsEntity entity : taken) {
            upload(entity);
        }
    }

    private void upload(MockReUploadEvalParamsEntity entity) {
        Map<String, String> params = new HashMap<>();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        params.put("task_id", entity.taskId);
        params.put("time", entity.time == null ? "0" : entity.time);
        params.put("completed", "1");
        params.put("result_id", entity.resultId == null ? "" : entity.resultId);
        Map<String, String> answers = entity.answers == null ? new HashMap<>() : entity.answers;
        Api.instance().getMockExamService().startTestTask(params, answers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> uploaded(entity.taskId, "1000".equals(e.status)), e -> uploaded(entity.taskId, false));
    }

    /** An accepted upload leaves the list; a refused one waits again as failed. */
    private synchronized void uploaded(String taskId, boolean ok) {
        List<MockReUploadEvalParamsEntity> list = getMockReUploadList();
        if (ok) {
            remove(list, taskId);
        } else {
            for (MockReUploadEvalParamsEntity entity : list) {
                if (TextUtils.equals(entity.taskId, taskId)) {
                    entity.state = 1;
                }
            }
        }
        save(list);
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_MOCK_REFRESH, ok));
    }
}
