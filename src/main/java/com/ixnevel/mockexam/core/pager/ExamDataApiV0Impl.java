/*
 * Serves the original paper-view endpoint through IExamDataApi by forwarding fields to the shared
 * manager's getPagerViewInfo.
 */
package com.ixnevel.mockexam.core.pager;

import com.ixnevel.mockexam.core.network.MoldTestRSManager;

import java.util.Map;

import io.reactivex.Observable;

public class ExamDataApiV0Impl implements IExamDataApi {

    @Override
    public Observable<String> getPagerViewInfo(Map<String, String> fields) {
        return MoldTestRSManager.getInstance().getPagerViewInfo(fields);
    }

    /**
     * Returns a new object each call; it holds no state.
     */
    public static ExamDataApiV0Impl instance() {
        return new ExamDataApiV0Impl();
    }
}
