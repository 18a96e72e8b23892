/*
 * Asks the composition service how many corrections have been used and, by comparing that count
 * with CURRENT_LIMIT_NUMBER, tells an XSCompositionCorrectUIOption either to prepare a photo or to
 * show the limit message. Both outcomes of the request are tracked as
 * "Custom_Event_Server-Response" events, and the UI calls go through guards that skip them when
 * isAttached() is false.
 */
package com.galnerex.composition.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectNumbersEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.composition.ui.XSCompositionCorrectUIOption;

import java.util.HashMap;

import unnamed.TrackerFacade;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class XSCompositionCorrectPresenter extends XSCommonPresenter<XSCompositionCorrectUIOption> {
    /**
     * Public so other code can read the same threshold; a count equal to it is already over the
     * limit.
     */
    public static final int CURRENT_LIMIT_NUMBER = 5;

    public void getCorrectNum() {
        Api.instance().getCompositionService().getCorrectNumber()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCorrectNumbersEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCorrectNumbersEntity> numbersEntityBaseEntity) {
                        HashMap<String, String> success = new HashMap<>();
                        success.put("url", "/student/correcting/correcting-numbers");
                        success.put("status", "1000");
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", success);
                        // Example: correctingNumbers 4 gives prepareTakePic, and 5 gives
                        // showLimitMsg.
                        if (numbersEntityBaseEntity.data.correctingNumbers < CURRENT_LIMIT_NUMBER) {
                            prepareTakePic();
                        } else {
                            //批阅次数超限
                            showLimitMsg();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the UI receives no callback; only the tracking event with
                        // status "-1000" and the message is sent.
                        super.onError(e);
                        HashMap<String, String> error = new HashMap<>();
                        error.put("url", "/student/correcting/correcting-numbers");
                        error.put("status", "-1000");
                        error.put("msg", e.getMessage());
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", error );
                    }
                });
    }


    private void prepareTakePic() {
        if (isAttached()) {
            mUIOption.prepareTakePic();
        }
    }

    private void showLimitMsg() {
        if (isAttached()) {
            mUIOption.showLimitMsg();
        }
    }

}
