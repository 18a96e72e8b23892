package com.ixnevel.corelib.core.network.service.mockexam.entity;

/** TODO-H5 */
public class MockExamItemPagerEntity {
}
