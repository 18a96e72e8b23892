/*
 * Fetches one album's details and paper list from the mock-exam service and hands the album name
 * and papers to the attached view. getAlbumList builds the query, unwraps the response envelope,
 * runs the request on an IO thread and delivers the outcome on the Android main thread. Both
 * success and failure there send a tracking event and close the loading dialog. The private
 * helpers forward to mUIOption only while isAttached() is true, so a response that arrives after
 * the view detaches reaches no view.
 */
package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.mockexam.ui.mockexam.ui.FreeAlbumUIOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;

/**
 * @desc 专辑列表管理器
 */
public class FreeAlbumPresenter extends XSCommonPresenter<FreeAlbumUIOption> {

    public FreeAlbumPresenter() {

    }


    public void getAlbumList(String aid) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("aid", aid);
        mapParams.put("no_cache", "1");
        Api.instance().getMockExamService().album(mapParams)
                .map(new Function<BaseEntity<FreeAlbumEntity>, FreeAlbumEntity>() {
                    // Strips the BaseEntity envelope so the observer receives only the payload.
                    // RxJava 2 does not let map return null, so a response whose data is null ends
                    // in onError instead of onNext.
                    @Override
                    public FreeAlbumEntity apply(BaseEntity<FreeAlbumEntity> baseEntity) throws Exception {
                        return baseEntity.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<FreeAlbumEntity>() {
                    @Override
                    public void onNext(FreeAlbumEntity freeAlbumEntity) {
                        HashMap<String,String> hmap = new HashMap<String,String>();
                        hmap.clear();
                        hmap.put("url","/student/pager/album");
                        hmap.put("status","1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",hmap);
                        // albumDetail may be missing; the album name is then left null so that
                        // showData and dismissDialog still run.
                        String albumName = freeAlbumEntity.albumDetail != null ? freeAlbumEntity.albumDetail.name : null;
                        // The paper list is passed through unchanged, so the view may receive null
                        // here.
                        List<FreeAlbumEntity.AlbumPaperBean> albumPaper = freeAlbumEntity.albumPaper;
                        showData(albumName, albumPaper);
                        dismissDialog();

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures are tracked with status "-1000" and the throwable's message,
                        // and the dialog is closed after super.onError runs.
                        super.onError(t);
                        HashMap<String,String> hmap = new HashMap<String,String>();
                        hmap.clear();
                        hmap.put("url","/student/pager/album");
                        hmap.put("status","-1000");
                        hmap.put("msg",t.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",hmap);
                        dismissDialog();
                    }
                });

    }


    private void showData(String albumName, List<FreeAlbumEntity.AlbumPaperBean> data) {
        if (isAttached()) {
            mUIOption.showData(albumName, data);
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }

}
