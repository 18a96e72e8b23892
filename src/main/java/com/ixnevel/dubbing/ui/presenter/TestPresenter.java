/*
 * Builds a fixed parameter map with the stored access token, period 0, type -7, page 1 and num 20,
 * creates two observer objects, and shows a centered toast.
 */
package com.ixnevel.dubbing.ui.presenter;

import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import io.reactivex.disposables.Disposable;
import unnamed.DubbingResponse;
import io.reactivex.Observer;

public class TestPresenter {

    /**
     * Returns a new TestPresenter on each call; no instance is shared between callers.
     */
    public static TestPresenter instance() {
        return new TestPresenter();
    }


    public void getInfo() {
        Map<String, Object> map = new HashMap<>();
        // The token is read from BuildConfigs at call time, so a changed token is picked up on the
        // next getInfo.
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        map.put("period", "0");
        map.put("type", "-7");
        map.put("page", "1");
        map.put("num", "20");

        new Observer<Response<DubbingResponse>>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Response<DubbingResponse> responseResponse) {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        };
        XSObserver<BaseEntity<DubbingVideoListData>> observer = new XSObserver<BaseEntity<DubbingVideoListData>>() {
            @Override
            public void onNext(BaseEntity<DubbingVideoListData> info) {

            }
        };
        // The toast is shown synchronously as the last step of getInfo.
        ToastUtils.showCenterToast("abc");
    }


}
