/*
 * Lets callers fetch paper-view text without choosing between the V0 and V1 endpoints.
 */
package com.ixnevel.mockexam.core.pager;

import java.util.Map;

import io.reactivex.Observable;

public interface IExamDataApi {
    Observable<String> getPagerViewInfo(Map<String, String> fields);
}
