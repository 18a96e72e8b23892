package com.ixnevel.mockexam.core.pager;

import java.util.Map;

import unnamed.cor;

/**
 * Lets callers switch between the two paper view endpoints. The result is raw JSON text that the
 * caller must parse.
 */
public interface IExamDataApi {
    cor<String> getPagerViewInfo(Map<String, String> fields);
}
