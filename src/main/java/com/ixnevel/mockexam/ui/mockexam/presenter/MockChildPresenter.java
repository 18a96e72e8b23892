/*
 * Loads the first page of filtered mock-exam albums for one child page, choosing the speaking or
 * listening list by the isHear flag fixed at construction. getAlbumList opens a loading dialog and
 * adds token, page, VIP and type parameters to the map from FilterConditionCache. It then runs the
 * request on an IO thread and handles the result on the Android main thread. On success the view
 * always receives a non-null list before the dialog closes; on failure only a tracking event is
 * sent and the dialog closes. Every view call goes through a helper that does nothing unless
 * isAttached() is true.
 */
package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.ui.MockChildUIOption;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;

public class MockChildPresenter extends XSCommonPresenter<MockChildUIOption> {
    public static final int ID_SPRINT = 161;
    /**
     * Decides both the type_speak_listen value sent and which response list is read, and never
     * changes after construction.
     */
    private boolean isHear;

    public MockChildPresenter(boolean isHear) {
        this.isHear = isHear;
    }

    public void getAlbumList() {
        showDialog();
        // 真题模考过滤条件对象
        Map<String, String> params = FilterConditionCache.getSingleInstance().getFilterParams();
        // 参数准备
        // 1.添加用户标记
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        // 2.分页参数添加
        params.put("page", String.valueOf(1));
        // 3.添加真题模考过滤条件
        params.put("is_vip", BuildConfigs.getInstance().isMockExamVip() ? "1" : "0");
        // The two choices stay paired: isHear true sends "1" and later reads freeAlbums, false
        // sends "0" and reads freeAlbumsListen.
        params.put("type_speak_listen", !this.isHear ? "0" : "1");
        Api.instance().getMockExamService()
                .getFilterList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<MockExamItemPagerEntity>>() {
                    @Override
                    public void onNext(BaseEntity<MockExamItemPagerEntity> baseEntity) {
                        HashMap<String,String> hmap = new HashMap<String,String>();
                        hmap.clear();
                        hmap.put("url","/examination/pager/filter");
                        hmap.put("status","1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",hmap);

                        // A missing data payload leaves list null.
                        MockExamItemPagerEntity data = baseEntity.data;
                        List<FreeAlbumItemEntity> list;
                        if (data == null) {
                            list = null;
                        } else if (isHear) {
                            list = data.freeAlbums;
                        } else {
                            list = data.freeAlbumsListen;
                        }
                        // The view never gets null: a missing payload or an absent chosen list
                        // both become an empty list.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        showAlbumData(list);
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // showAlbumData is not called on failure; only the dialog is closed.
                        super.onError(t);
                        HashMap<String,String> hmap = new HashMap<String,String>();
                        hmap.clear();
                        hmap.put("url","/examination/pager/filter");
                        hmap.put("status","-1000");
                        hmap.put("msg",t.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",hmap);

                        dismissDialog();
                    }
                });
    }


    /**
     * These helpers are the only place mUIOption is touched, each guarded by isAttached().
     */
    private void showDialog() {
        if (isAttached()) {
            mUIOption.showDialog();
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }

    private void showToast(String message) {
        if (isAttached()) {
            mUIOption.showToast(message);
        }
    }

    private void showAlbumData(List<FreeAlbumItemEntity> list) {
        if (isAttached()) {
            mUIOption.showAlbumData(list);
        }
    }

}
