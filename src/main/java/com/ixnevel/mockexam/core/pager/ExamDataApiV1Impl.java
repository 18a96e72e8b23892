/*
 * Serves the newer paper-view endpoint through IExamDataApi by forwarding fields to the shared
 * manager's getPagerViewInfoV1.
 */
package com.ixnevel.mockexam.core.pager;

import com.ixnevel.mockexam.core.network.MoldTestRSManager;

import java.util.Map;

import io.reactivex.Observable;

public class ExamDataApiV1Impl implements IExamDataApi {

    @Override
    public Observable<String> getPagerViewInfo(Map<String, String> fields) {
        return MoldTestRSManager.getInstance().getPagerViewInfoV1(fields);
    }

    /**
     * Returns a new object each call; it holds no state.
     */
    public static ExamDataApiV1Impl instance() {
        return new ExamDataApiV1Impl();
    }
}
