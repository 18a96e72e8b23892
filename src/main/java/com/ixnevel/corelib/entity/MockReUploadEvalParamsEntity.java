package com.ixnevel.corelib.entity;

/** TODO-H5 */
public class MockReUploadEvalParamsEntity {
}
