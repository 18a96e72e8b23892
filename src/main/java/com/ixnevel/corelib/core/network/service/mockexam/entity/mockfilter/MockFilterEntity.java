package com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter;

/** TODO-H5 */
public class MockFilterEntity {
}
