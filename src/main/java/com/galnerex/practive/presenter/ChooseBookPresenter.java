/*
 * Drives a textbook picker. Each period entity given to loadData gets its version list from the
 * practice service, and the presenter keeps one flat list, mDatas, where an expanded period is
 * followed by its versions. The period requests run in parallel and are merged. Every response or
 * error then either shows the empty state or pushes mDatas to the view. operationChild expands and
 * collapses periods, handleTextBookDetails opens one version's books, and
 * performConfirmChooseTextBook saves the chosen book and closes the screen. View calls are skipped
 * while the view is detached.
 */
package com.galnerex.practive.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.adapter.delegate.ChooseBookEntity;
import com.galnerex.practive.ui.view.XSChooseBookUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CollectionUtil;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.TrackerFacade;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class ChooseBookPresenter extends XSCommonPresenter<XSChooseBookUIOption> {

    /**
     * Flat display list of ChooseBookEntity rows, each followed by its own TextBookSelectInfo rows
     * while expanded. The shown code only adds to it with addAll and takes from it with removeAll;
     * it is never cleared.
     */
    private List<Object> mDatas = new ArrayList<>();

    /**
     * Entity last toggled. It is set on the first complete load from the entity marked selected,
     * then by operationChild, and it decides whose versions are removed on the next tap.
     */
    private ChooseBookEntity laseSelect;

    /**
     * Textbook currently in use, passed to loadData; the selectedTextBook methods return false
     * while it is null.
     */
    private TextBookInfo textBookInfo;

    /**
     * True while one version's book details are shown or being fetched.
     */
    private boolean selectTextBookDetails;

    private List<ChooseBookEntity> chooseBookEntities;


    public boolean isSelectTextBookDetails() {
        return selectTextBookDetails;
    }

    public TextBookInfo getTextBookInfo() {
        return textBookInfo;
    }

    /**
     * Must run before refresh, since loadData() loops over chooseBookEntities. The entities are
     * appended to mDatas, so a second call adds them again.
     */
    public void loadData(List<ChooseBookEntity> chooseBookEntities, TextBookInfo textBookInfo) {
        this.textBookInfo = textBookInfo;
        this.chooseBookEntities = chooseBookEntities;
        mDatas.addAll(chooseBookEntities);
        loadData();
    }

    private void loadData() {
        List<Observable<List<TextBookSelectInfo>>> taskList = new ArrayList<>();
        for (ChooseBookEntity entity : chooseBookEntities) {
            Observable<List<TextBookSelectInfo>> dataObservable = Api.instance().getPracticeService().
                    getTextBookPeriodInfo(String.valueOf(entity.period))
                    .map(entity1 -> entity1.data);
            taskList.add(dataObservable);
        }

        // merge emits each period's list as it arrives, in arrival order, which is why onNext
        // matches a list to its entity by period rather than by position. An error from any one
        // request ends the whole merged stream.
        Observable.merge(taskList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookSelectInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<TextBookSelectInfo> textBookSelectInfo) {

                        // Each request's outcome is reported to TrackerFacade under a fixed path
                        // label: status "1000" on success, or "-1000" with the error message on
                        // failure.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/user/school/getVersion");
                        map.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

                        // A list is matched by the period of its first item. For example, a list
                        // whose first item has period "2" is stored on the entity with period 2.
                        // An empty or null list is not stored, so that entity stays empty.
                        if (CollectionUtil.isNotEmpty(textBookSelectInfo)) {
                            String period = textBookSelectInfo.get(0).getPeriod();

                            for (ChooseBookEntity entity : chooseBookEntities) {
                                if (TextUtils.equals(String.valueOf(entity.period), period)) {
                                    entity.textBookSelectInfo = textBookSelectInfo;
                                    break;
                                }
                            }
                        }
                        // Runs after every response, not only the last, so the view is redrawn as
                        // each period arrives.
                        onMyComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/user/school/getVersion");
                        map.put("status", "-1000");
                        map.put("msg", e.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                        // onMyComplete runs first, so the view may get the empty state or the data
                        // before being switched to the network-error state.
                        onMyComplete();
                        notifyErrorNet();
                    }

                    // Shows the empty state while any entity lacks versions. Otherwise, on the
                    // first complete load, it inserts the selected entity's versions right after
                    // it. Example: [P1, P2, P3] with P2 selected gives position 1 and [P1, P2, v1,
                    // v2, P3]. The laseSelect null check stops later calls from inserting them
                    // again. The load-complete callback fires in both branches.
                    private void onMyComplete() {
                        boolean hasEmptyData = false;
                        for (ChooseBookEntity entity : chooseBookEntities) {
                            if (!CollectionUtil.isNotEmpty(entity.textBookSelectInfo)) {
                                hasEmptyData = true;
                                break;
                            }
                        }
                        if (hasEmptyData) {
                            notifyEmptyNet();
                        } else {

                            int position = selectedIndex();
                            if (position != -1) {
                                Object object = mDatas.get(position);
                                if (object instanceof ChooseBookEntity) {
                                    if (laseSelect == null) {
                                        laseSelect = (ChooseBookEntity) object;
                                        int size = mDatas.size();
                                        if (position + 1 < size) {
                                            mDatas.addAll(position + 1, laseSelect.textBookSelectInfo);
                                        } else {
                                            mDatas.addAll(laseSelect.textBookSelectInfo);
                                        }
                                    }
                                }
                            }
                            notifyShowLoadDataUI(mDatas);
                        }
                        notifyLoadDataCompleteUI();
                    }
                });
    }

    private void notifyErrorNet() {
        if (isAttached()) {
            mUIOption.showUIErrorNetState();
        }
    }


    private void notifyEmptyNet() {
        if (isAttached()) {
            mUIOption.showUIEmptyState();
        }
    }

    /**
     * Index of the first selected ChooseBookEntity in mDatas, skipping version rows; -1 if none.
     */
    private int selectedIndex() {
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            Object object = mDatas.get(i);
            if (object instanceof ChooseBookEntity) {
                ChooseBookEntity entity = (ChooseBookEntity) object;
                if (entity.selected) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Matches a version row to the current textbook by period and by its id against version_id.
     */
    public boolean selectedTextBook(TextBookSelectInfo textBookSelectInfo) {
        return textBookInfo != null && TextUtils.equals(textBookSelectInfo.getPeriod(), textBookInfo.getPeriod()) &&
                TextUtils.equals(textBookSelectInfo.getId(), textBookInfo.getVersion_id());
    }


    /**
     * Matches a book row to the current textbook by period, version_id, and its id against
     * book_id.
     */
    public boolean selectedTextBookDetail(TextBookSelectInfoDetail textBookSelectInfoDetail) {
        return textBookInfo != null && TextUtils.equals(textBookSelectInfoDetail.getPeriod(), textBookInfo.getPeriod())
                && TextUtils.equals(textBookSelectInfoDetail.getVersion_id(), textBookInfo.getVersion_id()) &&
                TextUtils.equals(textBookSelectInfoDetail.getId(), textBookInfo.getBook_id());
    }

    private void notifyShowLoadDataUI(List<Object> list) {
        if (isAttached()) {
            mUIOption.showUILoadDataUI(list);
        }
    }

    private void notifyLoadDataCompleteUI() {
        if (isAttached()) {
            mUIOption.showUILoadComplete();
        }
    }

    /**
     * Returns the previously toggled entity unless it is the given one. It returns null when
     * nothing has been toggled yet or when the same row is tapped again.
     */
    public ChooseBookEntity getLastSelect(ChooseBookEntity entity) {
        if (laseSelect != entity) {
            return laseSelect;
        }
        return null;
    }

    /**
     * Toggles one period's versions in mDatas and returns the same list. Example: with [A, a1, a2,
     * B, C] and A open, tapping B removes a1 and a2, selects B at index 1, and inserts its
     * versions at 2, giving [A, B, b1, b2, C]. A second tap on B removes b1 and b2. A third tap
     * reopens it, because laseSelect already equals B and the first block is skipped.
     */
    public List<Object> operationChild(ChooseBookEntity entity) {
        if (laseSelect != null && laseSelect != entity) {
            List<TextBookSelectInfo> list = laseSelect.textBookSelectInfo;
            // removeAll drops every element equal to any of that entity's versions, wherever it
            // sits in mDatas.
            mDatas.removeAll(list);
            laseSelect.selected = false;
        }
        if (entity.selected) {
            List<TextBookSelectInfo> list = entity.textBookSelectInfo;
            mDatas.removeAll(list);
            entity.selected = false;
        } else {
            entity.selected = true;
            int index = mDatas.indexOf(entity);
            int size = mDatas.size();
            // When the entity is last, index + 1 equals size, so the versions are appended
            // instead.
            if (index + 1 < size) {
                mDatas.addAll(index + 1, entity.textBookSelectInfo);
            } else {
                mDatas.addAll(entity.textBookSelectInfo);
            }
        }
        laseSelect = entity;
        return mDatas;
    }


    private void notifyRemoveLastSelected(ChooseBookEntity laseSelect) {
        if (isAttached()) {
            mUIOption.removeLastList(laseSelect);
        }
    }

    public void handleTextBookDetails(TextBookSelectInfo data) {
        // The flag is set before any request and cleared by backToTextBookList, so repeated
        // taps open the details once; it is also cleared when the request fails.
        if (selectTextBookDetails) {
            return;
        }
        selectTextBookDetails = true;
        // Books fetched earlier are cached on the version (see setTextBookSelectInfoDetails
        // below), so reopening it makes no request.
        List<TextBookSelectInfoDetail> details = data.getTextBookSelectInfoDetails();
        if (CollectionUtil.isNotEmpty(details)) {
            notifyShowTextBookDetails(details);
            return;
        }
        notifyShowLoadingDialog();
        Api.instance().getPracticeService().getTextBookVersionInfo(data.getPeriod(), data.getId())
                .map(entity -> entity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookSelectInfoDetail>>() {
                    @Override
                    public void onNext(List<TextBookSelectInfoDetail> list) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/user/school/getTextBook");
                        map.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);


                        data.setTextBookSelectInfoDetails(list);
                        notifyShowTextBookDetails(list);
                        notifyHideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/user/school/getTextBook");
                        map.put("status", "-1000");
                        map.put("msg", e.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

                        selectTextBookDetails = false;
                        notifyHideLoadingDialog();
                    }
                });

    }

    private void notifyShowTextBookDetails(List<TextBookSelectInfoDetail> list) {
        if (isAttached()) {
            mUIOption.showTextBookDetails(list);
        }
    }

    private void notifyHideLoadingDialog() {
        if (isAttached()) {
            mUIOption.hideUILoadingDialog();
        }
    }

    private void notifyShowLoadingDialog() {
        if (isAttached()) {
            mUIOption.showUILoadingDialog();
        }
    }

    public boolean isDetails() {
        return selectTextBookDetails;
    }

    /**
     * Hands the current flat list back to the view for a full reset. Clearing the flag lets
     * handleTextBookDetails open details again.
     */
    public void backToTextBookList() {
        selectTextBookDetails = false;
        notifySetLoadDataUI(mDatas);
    }

    private void notifySetLoadDataUI(List<Object> mDatas) {
        if (isAttached()) {
            mUIOption.notifySetLoadData(mDatas);
        }
    }

    /**
     * Only forwards the book and both listeners to the view's confirm dialog; nothing is saved
     * here.
     */
    public void ensureDialog(TextBookSelectInfoDetail detail, DialogInterface.OnClickListener clicker, DialogInterface.OnClickListener cancel) {
        notifyShowConfirmDialog(detail, clicker, cancel);
    }

    private void notifyShowConfirmDialog(TextBookSelectInfoDetail detail, DialogInterface.OnClickListener clicker, DialogInterface.OnClickListener cancel) {
        if (isAttached()) {
            mUIOption.showUIConfirmDialog(detail, clicker, cancel);
        }
    }

    /**
     * Saves the book as the one in use, sending an empty first argument plus the period,
     * version_id and book id. On success, other screens are told to reload and this screen closes.
     * On failure, the given cancel listener runs.
     */
    public void performConfirmChooseTextBook(TextBookSelectInfoDetail detail, DialogInterface.OnClickListener cancelClickListener) {
        notifyShowLoadingDialog();
        Api.instance().getPracticeService()
                .setUseTextBookVersion("", detail.getPeriod(), detail.getVersion_id(), detail.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                    @Override
                    public void onNext(BaseEntity<Boolean> booleanBaseEntity) {

                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/training/base/setCurrentTextBook");
                        map.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

                        // is_expands "" sets the synchronous-class book, so the tab of "0" reloads.
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                                EventType.EVENT_REFRESH_PRACTICE_DATA, "0"));
                        notifyHideLoadingDialog();
                        notifyUIClose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/training/base/setCurrentTextBook");
                        map.put("status", "-1000");
                        map.put("msg", e.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

                        notifyHideLoadingDialog();
                        // The listener is called with a null dialog and which set to -1, so it
                        // must not use the dialog argument.
                        cancelClickListener.onClick(null, -1);
                    }
                });
    }

    private void notifyUIClose() {
        if (isAttached()) {
            mUIOption.performUIClose();
        }
    }

    /**
     * Re-requests every period without clearing mDatas. Because laseSelect is already set by then,
     * no versions are inserted again.
     */
    public void refresh() {
        loadData();
    }
}
