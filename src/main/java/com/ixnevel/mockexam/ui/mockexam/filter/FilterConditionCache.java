/*
 * Keeps the mock exam filter state for two modes, chosen by isHearRead. The chosen option per
 * category (0 area, 1 grade, 2 category, 3 status) lives in mParams. mParams is saved as JSON
 * under one preference key per mode and is turned into request parameters and label text.
 * MemoryConditionCache holds list positions per category, plus the current tab under key 4.
 * getConditionData fills a static MockFilterEntity per mode from the cache or the network;
 * syncDiskToMemory then loads the saved choices and maps each option id to its index in that
 * entity's lists.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.mockexam.R;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import unnamed.TrackerFacade;
import unnamed.ViewUtil;

public class FilterConditionCache {


    /**
     * Process-wide store of list positions keyed by filter type; a missing key reads as positions
     * 0, 0.
     */
    public static class MemoryConditionCache {


        /**
         * Scroll and select positions of one filter list; syncSelectPosition sets both to the
         * matched index.
         */
        public static class Condition {
            public int scrollPosition = 0;
            public int selectPosition = 0;

            Condition(int scrollPosition, int selectPosition) {
                this.scrollPosition = scrollPosition;
                this.selectPosition = selectPosition;
            }
        }

        public static final int TYPE_AREA = 0;
        public static final int TYPE_GRADE = 1;
        public static final int TYPE_CATEGORY = 2;
        public static final int TYPE_STATUS = 3;
        /**
         * Holds the index of the selected filter tab in selectPosition, not a position inside a
         * list.
         */
        private static final int TYPE_SELECT_CONDITION = 4;

        static MemoryConditionCache instance = new MemoryConditionCache();


        private final SparseArray<Condition> mMap = new SparseArray();

        private MemoryConditionCache() {
        }

        public static MemoryConditionCache getSingleInstance() {
            return instance;
        }

        public static Condition create(int scrollPosition, int selectedPosition) {
            return new Condition(scrollPosition, selectedPosition);
        }

        public void reset() {
            mMap.clear();
        }

        public void saveCondition(int type, Condition condition) {
            mMap.put(type, condition);
        }


        /**
         * When the key is absent, this returns a fresh Condition without storing it, so changes to
         * that object only last if they are saved back.
         */
        Condition getCondition(int type) {
            Condition condition = mMap.get(type);
            if (condition == null) {
                condition = create(0, 0);
            }
            return condition;
        }


    }

    /**
     * Labels for the three tab headers, in the same order as getConditionCategory; status has no
     * tab here.
     */
    public static String[] getConditionTxt() {
        return new String[]{
                FilterConditionCache.getSingleInstance().getFilterAreaText(),//全部地区
                FilterConditionCache.getSingleInstance().getFilterGradeText(),//全部年级
                FilterConditionCache.getSingleInstance().getFilterTypeText()//全部分类
        };
    }

    public static int[] getConditionCategory() {
        return new int[]{//与上述文本按顺序对应
                MemoryConditionCache.TYPE_AREA,
                MemoryConditionCache.TYPE_GRADE,
                MemoryConditionCache.TYPE_CATEGORY
        };
    }

    /**
     * Clears both static filter entities and both stores, so the next getConditionData has no
     * cached entity and goes to the network.
     */
    public static void resetCache() {
        sConditionEntity = null;
        sConditionEntityV2 = null;
        MemoryConditionCache.getSingleInstance().reset();
        FilterConditionCache.getSingleInstance().reset();
    }


    private static FilterConditionCache instance = new FilterConditionCache();

    public static FilterConditionCache getSingleInstance() {
        return instance;
    }

    private SparseArray<ConditionDetailEntity> mParams = new SparseArray<>();

    public void saveConditionDetail(int category, ConditionDetailEntity entity) {
        mParams.put(category, entity);
    }

    public void reset() {
        mParams.clear();
    }

    /**
     * The label for a type is the saved option's txt. When nothing is saved or its id is 0, the
     * label is the default all-text instead. Type indexes the four defaults, so only 0 to 3 are
     * valid.
     */
    private String getFilterTxt(int type) {
        ConditionDetailEntity entity = mParams.get(type);
        if (entity == null || entity.id == 0) {
            String[] array = new String[]{
                    ViewUtil.getString(R.string.ssound_txt_filter_all_mock_exam),//全部地区
                    ViewUtil.getString(R.string.ssound_txt_filter_all_grade),//全部年级
                    ViewUtil.getString(R.string.ssound_txt_filter_all_category),//全部分类
                    ViewUtil.getString(R.string.ssound_txt_filter_all_status)//全部状态
            };
            return array[type];
        }
        return entity.txt;
    }

    /**
     * Finds the list index whose value equals the saved id and stores it as both positions.
     * Example: area values 0, 11, 12 with id 12 save (2, 2) under TYPE_AREA. No match saves
     * nothing. This needs the entity for the mode to be cached already, since it reads its lists
     * directly.
     */
    private void syncSelectPosition(boolean isHearRead, int type, int id) {
        if (type == MemoryConditionCache.TYPE_AREA) {
            List<MockFilterEntity.AreaBean> list = getFilterEntity(isHearRead).getArea();
            int size = list.size();
            for (int index = 0; index < size; index++) {
                MockFilterEntity.AreaBean bean = list.get(index);
                if (bean.getValue() == id) {
                    saveCondition(MemoryConditionCache.TYPE_AREA, index, index);
                    break;
                }
            }
        } else if (type == MemoryConditionCache.TYPE_GRADE) {
            List<MockFilterEntity.GradeBean> list = getFilterEntity(isHearRead).getGrade();
            int size = list.size();
            for (int index = 0; index < size; index++) {
                MockFilterEntity.GradeBean bean = list.get(index);
                if (bean.getValue() == id) {
                    saveCondition(MemoryConditionCache.TYPE_GRADE, index, index);
                    break;
                }
            }
        } else if (type == MemoryConditionCache.TYPE_CATEGORY) {
            List<MockFilterEntity.TypeBean> list = getFilterEntity(isHearRead).getType();
            int size = list.size();
            for (int index = 0; index < size; index++) {
                MockFilterEntity.TypeBean bean = list.get(index);
                if (bean.getValue() == id) {
                    saveCondition(MemoryConditionCache.TYPE_CATEGORY, index, index);
                    break;
                }
            }
        } else if (type == MemoryConditionCache.TYPE_STATUS) {
            List<MockFilterEntity.StatusBean> list = getFilterEntity(isHearRead).getStatus();
            int size = list.size();
            for (int index = 0; index < size; index++) {
                MockFilterEntity.StatusBean bean = list.get(index);
                if (bean.getValue() == id) {
                    saveCondition(MemoryConditionCache.TYPE_STATUS, index, index);
                    break;
                }
            }
        }

    }

    private static MockFilterEntity sConditionEntity;//听评缓存
    private static MockFilterEntity sConditionEntityV2;//听说缓存

    /**
     * true reads sConditionEntity and false reads sConditionEntityV2; either can be null until
     * getConditionData or the network map has filled it.
     */
    private MockFilterEntity getFilterEntity(boolean isHearRead) {
        if (isHearRead) {
            return sConditionEntity;
        }
        return sConditionEntityV2;
    }

    /**
     * Writes mParams as JSON under the key for the mode, so each mode keeps its own saved filters.
     */
    public void saveDiskCondition(boolean isHearRead) {
        Gson gson = new Gson();
        String json = gson.toJson(mParams);
        XSSpUtil.getSingleInstance().putString(isHearRead ? MOCK_FILTER_KEY : MOCK_FILTER_KEY_V1, json);
    }

    public void loadDiskCondition(boolean isHearRead) {
        Gson gson = new Gson();
        String json = XSSpUtil.getSingleInstance().getString(isHearRead ? MOCK_FILTER_KEY : MOCK_FILTER_KEY_V1);
        if (!TextUtils.isEmpty(json)) {
            // Gson is given no element type here, so values come back as LinkedTreeMap with
            // numbers as Double. Each entity is rebuilt by hand; for example, id 12 is read as
            // 12.0 and rounded back to 12.
            SparseArray<ConditionDetailEntity> array = gson.fromJson(json, SparseArray.class);
            if (array != null) {
                int size = array.size();
                for (int index = 0; index < size; index++) {
                    int key = array.keyAt(index);
                    Object o = array.get(key);
                    if (o instanceof LinkedTreeMap) {
                        LinkedTreeMap treeMap = (LinkedTreeMap) o;
                        ConditionDetailEntity conditionDetailEntity = new ConditionDetailEntity();
                        Double doubleId = (Double) treeMap.get("id");
                        conditionDetailEntity.id = (int) Math.round(doubleId);
                        conditionDetailEntity.isSelected = (boolean) treeMap.get("isSelected");
                        conditionDetailEntity.txt = (String) treeMap.get("txt");

                        // Merges into mParams without clearing it first; reload does the clearing
                        // beforehand.
                        mParams.put(key, conditionDetailEntity);
                    }

                }
            }
        }
    }

    private static final String MOCK_FILTER_KEY = "mock_filter_key";
    private static final String MOCK_FILTER_KEY_V1 = "mock_filter_key_v1";

    public void syncDiskToMemory(boolean isHearRead) {
        // Errors from the stored JSON are dropped so the memory sync still runs on whatever
        // mParams holds.
        try {
            loadDiskCondition(isHearRead);
        } catch (Exception e) {

        }
        syncConditionToMemory(isHearRead);
    }

    /**
     * Both stores are cleared before loading, so choices from the other mode do not carry over.
     */
    public void reload(boolean isHearRead) {
        reset();
        MemoryConditionCache.getSingleInstance().reset();
        syncDiskToMemory(isHearRead);
    }

    /**
     * Keys outside 0 to 3 are skipped.
     */
    public void syncConditionToMemory(boolean isHearRead) {
        int size = mParams.size();
        for (int index = 0; index < size; index++) {
            int key = mParams.keyAt(index);
            ConditionDetailEntity entity = mParams.get(key);
            switch (key) {
                case 0://全部 地区
                    syncSelectPosition(isHearRead, 0, entity.id);
                    break;
                case 1://全部 年级
                    syncSelectPosition(isHearRead, 1, entity.id);
                    break;
                case 2://全部 分类
                    syncSelectPosition(isHearRead, 2, entity.id);
                    break;
                case 3://全部 状态
                    syncSelectPosition(isHearRead, 3, entity.id);
                    break;
            }
        }

    }

    public String getFilterAreaText() {
        return getFilterTxt(0);
    }

    public String getFilterGradeText() {
        return getFilterTxt(1);
    }

    public String getFilterTypeText() {
        return getFilterTxt(2);
    }

    public String getFilterStatusText() {
        return getFilterTxt(3);
    }

    /**
     * Every one of the four keys is present in the result. Example: mParams holding only area id 5
     * gives area 5, grade 0, type 0 and status 0.
     */
    public Map<String, String> getFilterParams() {
        Map<String, String> params = new HashMap<>();
        int size = mParams.size();
        for (int index = 0; index < size; index++) {
            int key = mParams.keyAt(index);
            ConditionDetailEntity entity = mParams.get(key);
            switch (key) {
                case 0://全部 地区
                    params.put("area", String.valueOf(entity.id));
                    break;
                case 1://全部 年级
                    params.put("grade", String.valueOf(entity.id));
                    break;
                case 2://全部 分类
                    params.put("type", String.valueOf(entity.id));
                    break;
                case 3://全部 状态
                    params.put("status", String.valueOf(entity.id));
                    break;
            }
        }
        //未设置的筛选项默认为全部
        if (!params.containsKey("status")) {
            params.put("status", "0");
        }
        if (!params.containsKey("area")) {
            params.put("area", "0");
        }
        if (!params.containsKey("type")) {
            params.put("type", "0");
        }
        if (!params.containsKey("grade")) {
            params.put("grade", "0");
        }
        return params;
    }


    public void getConditionData(boolean isHearRead, XSObserver<MockFilterEntity> xsObserver) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        params.put("type_speak_listen", isHearRead ? "1" : "0");
        // The request runs on the io scheduler. The map stores the entity for the mode and applies
        // the saved choices against it before the result is delivered on the main thread.
        Observable<MockFilterEntity> network = Api.instance().getMockExamService().getMockExamCondition(params)
                .subscribeOn(Schedulers.io())
                .map((BaseEntity<MockFilterEntity> baseEntity) -> {
                    HashMap<String, String> props = new HashMap<>();
                    props.clear();
                    props.put("url", "/examination/pager/condition");
                    props.put("status", "1000");
                    // Each response is tracked with the same fixed status value, whatever the body
                    // holds.
                    TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", props);

                    if (baseEntity == null) {
                        return null;
                    }
                    MockFilterEntity entity = baseEntity.data;
                    if (isHearRead) {
                        sConditionEntity = entity;
                    } else {
                        sConditionEntityV2 = entity;
                    }
                    // The entity is stored before this call because syncSelectPosition reads its
                    // lists.
                    syncDiskToMemory(isHearRead);
                    return entity;
                })
                .observeOn(AndroidSchedulers.mainThread());

        // 先发出内存缓存（如有），再发出网络结果，只取第一个
        Observable<MockFilterEntity> loading = Observable.create(emitter -> {
            if (isHearRead) {
                if (sConditionEntity != null) {
                    emitter.onNext(sConditionEntity);
                }
            } else {
                if (sConditionEntityV2 != null) {
                    emitter.onNext(sConditionEntityV2);
                }
            }

            emitter.onComplete();
        });
        // concat subscribes to the network only after loading completes, and firstElement stops at
        // the first item. So when an entity is cached, no request is made; otherwise the network
        // result is delivered.
        Observable.concat(loading, network)
                .firstElement()
                .toObservable()
                .subscribe(new XSObserver<MockFilterEntity>() {
                    @Override
                    public void onSubscribe(Disposable subscription) {
                        xsObserver.onSubscribe(subscription);
                    }

                    @Override
                    public void onNext(MockFilterEntity result) {
                        // Stores a non-null result again, then forwards the static entity for the
                        // mode rather than the raw result.
                        if (isHearRead) {
                            if (result != null) {
                                sConditionEntity = result;
                            }
                            xsObserver.onNext(sConditionEntity);
                        } else {
                            if (result != null) {
                                sConditionEntityV2 = result;
                            }
                            xsObserver.onNext(sConditionEntityV2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        xsObserver.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        xsObserver.onComplete();
                    }
                });
    }

    /**
     * getCondition does not return null here, so this reads the selectPosition of key 4, which is
     * 0 when unset.
     */
    public int getSelectCondition() {
        MemoryConditionCache.Condition condition = getCondition(MemoryConditionCache.TYPE_SELECT_CONDITION);
        int selectCondition = 0;
        if (condition != null) {
            selectCondition = condition.selectPosition;
        }
        return selectCondition;
    }

    /**
     * The current tab index goes into the selectPosition of key 4, with scrollPosition fixed at 0.
     */
    public void saveSelectCondition(int selectCondition) {
        saveCondition(MemoryConditionCache.TYPE_SELECT_CONDITION, 0, selectCondition);
    }

    /**
     * Updates selectPosition in the current tab's Condition and keeps its scroll. Example: after
     * saveSelectCondition(1), saveSelectConditionDetail(3) stores select 3 under TYPE_GRADE. The
     * final save is needed because a missing entry comes back as an unstored object.
     */
    public void saveSelectConditionDetail(int detailCondition) {
        int select_condition = getSelectCondition();
        MemoryConditionCache.Condition condition = getCondition(select_condition);
        if (condition == null) {
            condition = MemoryConditionCache.create(0, 1);
        }
        condition.selectPosition = detailCondition;
        saveCondition(select_condition, condition);
    }

    private void saveCondition(int condition, int scrollPosition, int selectPosition) {
        MemoryConditionCache.Condition conditionItem = MemoryConditionCache.create(scrollPosition, selectPosition);
        saveCondition(condition, conditionItem);
    }

    private void saveCondition(int condition, MemoryConditionCache.Condition conditionItem) {
        MemoryConditionCache.getSingleInstance().saveCondition(condition, conditionItem);
    }

    public MemoryConditionCache.Condition getCondition(int condition) {
        return MemoryConditionCache.getSingleInstance().getCondition(condition);
    }

}
