/*
 * Loads the practice list for one tab, sending type "0" when constructed for the synchronous class
 * and "1" otherwise. initLayout first fetches the textbook in use and builds a header entity from
 * it. If that textbook has an id, performLoadTextBookDetails fetches its units and builds a list
 * of the header followed by unit rows holding lesson rows. showData then expands or collapses a
 * unit directly in the adapter's list. View calls are skipped while the view is detached.
 */
package com.galnerex.practive.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.ui.view.XSNPracticeUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CollectionUtil;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;
import io.reactivex.functions.Function;

public class NPracticePresenter extends XSCommonPresenter<XSNPracticeUIOption> {

    private ChooseTextBookEntity chooseTextBookEntity;
    private String type;
    private TextBookInfo mTextBookInfo;
    /**
     * Chooses the type sent to getTextBookInfo and whether the view may add sync-class rows to the
     * list.
     */
    private boolean isSynClass;

    public NPracticePresenter(boolean isSynClass) {
        this.isSynClass = isSynClass;
        type = isSynClass ? "0" : "1";
    }

    /**
     * 初始化布局
     */
    public void initLayout() {
        Api.instance().getPracticeService().getTextBookInfo(type)
                .map(entity -> entity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<TextBookInfo>() {
                    @Override
                    public void onNext(TextBookInfo textBook) {

                        // Each request's outcome is reported to TrackerFacade under a fixed path
                        // label.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/training/base/getCurrentTextBook");
                        map.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

                        mTextBookInfo = textBook;
                        chooseTextBookEntity = new ChooseTextBookEntity();
                        chooseTextBookEntity.textBook = textBook;
                        chooseTextBookEntity.period = type;
                        chooseTextBookEntity.isSynClass = isSynClass;
                        // An empty id means no textbook is chosen for this tab, so the not-chosen
                        // state is shown and no lessons load. mTextBookInfo is still stored above,
                        // so a later refresh goes straight to loading lessons.
                        if (TextUtils.isEmpty(textBook.getId())) {
                            notifyShowEmptyTextBookInfo();
                        } else if (isAttached()) {
                            performLoadTextBookDetails(textBook);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/training/base/getCurrentTextBook");
                        map.put("status", "-1000");
                        map.put("msg", e.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);


                        notifyShowNetError();
                    }
                });
    }

    /**
     * Once initLayout has stored any textbook info, only the lessons are reloaded; before that,
     * the whole two-step load restarts.
     */
    public void refresh() {
        if (mTextBookInfo != null) {
            performLoadTextBookDetails(mTextBookInfo);
        } else {
            initLayout();
        }
    }

    public ChooseTextBookEntity getChooseBookEntity() {
        return chooseTextBookEntity;
    }

    private void performLoadTextBookDetails(TextBookInfo textBookInfo) {
        Api.instance().getPracticeService().getTextBookDetailInfo(textBookInfo.getBook_id())
                .map(new Function<BaseEntity<List<TextBookDetail>>, List<TextBookDetail>>() {
                    @Override
                    public List<TextBookDetail> apply(BaseEntity<List<TextBookDetail>> listBaseEntity) throws Exception {
                        return listBaseEntity.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookDetail>>() {
                    @Override
                    public void onNext(List<TextBookDetail> list) {

                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/training/book/getlessons");
                        map.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);



                        // The header from initLayout is always the first row, then any sync-class
                        // rows the view adds, then one row per unit that has kept lessons.
                        List<Object> result = new ArrayList<>();
                        result.add(chooseTextBookEntity);

                        if (isSynClass && isAttached()) {
                            mUIOption.addSyncClassInfo(result, textBookInfo);
                        }

                        // position counts every unit from 1, including units dropped for having no
                        // kept lessons, so the numbers can skip. Example: U1 (lesson types "1" and
                        // "2"), U2 (type "2") and U3 (type "") give U1 at 1 with one lesson, no
                        // row for U2, and U3 at 3.
                        int position = 0;
                        for (TextBookDetail detail : list) {
                            position++;
                            String unit_name = detail.getUnit_name();
                            List<TextBookDetail.LessonsBean> lessons = detail.getLessons();
                            List<TextDetailLessonEntity> lessonEntities = new ArrayList<>();
                            for (TextBookDetail.LessonsBean bean : lessons) {
                                String type = bean.getLesson_type();
                                if (!TextUtils.isEmpty(type) && !TextUtils.equals(type, "1")) {
                                    continue;
                                }
                                TextDetailLessonEntity lessonEntity = new TextDetailLessonEntity();
                                lessonEntity.textBookDetail = detail;
                                lessonEntity.lessonsBean = bean;
                                lessonEntity.parentPos = position;
                                // Builds the display name as "version content-unit" from the
                                // version name, content name and unit name.
                                lessonEntity.fullName = textBookInfo.getVersion_name() + " " + textBookInfo.getContent_name() + "-" + unit_name;
                                lessonEntity.isSynClass = true;
                                lessonEntities.add(lessonEntity);
                            }
                            if (CollectionUtil.isNotEmpty(lessonEntities)) {
                                TextUnitsEntity unitsEntity = TextUnitsEntity.createEntity(
                                        unit_name, lessonEntities, false, NPracticePresenter.this, position
                                );
                                result.add(unitsEntity);
                            }
                        }
                        notifyShowTextBookDetailInfo(result);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A network exception shows the no-network state and reports its own code
                        // as the status. Any other failure shows the not-chosen state and reports
                        // "-1000".
                        String code;

                        if (e instanceof XSNetWorkException) {
                            notifyShowNetError();
                            code = "" + ((XSNetWorkException) e).code;
                        } else {
                            notifyShowEmptyTextBookInfo();
                            code = "-1000";

                        }


                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/training/book/getlessons");
                        map.put("status", code);
                        map.put("msg", e.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

                    }
                });
    }

    private void notifyShowEmptyTextBookDetailInfo() {

    }

    /**
     * Toggles one unit's lessons in the adapter's list and returns early if that list is empty.
     * Collapsing removes them from the list returned by getList and reports a removed range
     * starting right after the unit. Expanding inserts them after the unit, or appends them when
     * the unit is last. Example: [header, U1, U2] with U1 holding three lessons expands to
     * [header, U1, l1, l2, l3, U2]. Collapsing then reports three items removed from position 2.
     */
    public void showData(PracticeAdapter adapter, TextUnitsEntity unitsEntity) {
        List<Object> list = adapter.getList();
        if (!CollectionUtil.isNotEmpty(list)) {
            return;
        }
        boolean isShowData = unitsEntity.isExpand;
        int index = list.indexOf(unitsEntity);
        List<TextDetailLessonEntity> details = unitsEntity.textDetailLessonEntities;
        if (isShowData) {
            unitsEntity.isExpand = false;
            list.removeAll(details);
            adapter.notifyItemRangeRemoved(index + 1, details.size());
        } else {
            unitsEntity.isExpand = true;
            if (index + 1 < list.size()) {
                adapter.addAll(details, index + 1);
            } else {
                adapter.addAll(details);
            }
        }
    }

    private void notifyShowTextBookDetailInfo(List<Object> objects) {
        if (isAttached()) {
            mUIOption.showUIAllDetails(objects);
        }
    }

    private void notifyShowEmptyTextBookInfo() {
        if (isAttached()) {
            mUIOption.showUINotChooseTextBook();
        }
    }

    private void notifyShowNetError() {
        if (isAttached()) {
            mUIOption.showUINoNet();
        }
    }
}
