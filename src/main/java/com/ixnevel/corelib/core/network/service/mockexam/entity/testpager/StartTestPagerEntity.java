package com.ixnevel.corelib.core.network.service.mockexam.entity.testpager;

/** TODO-H5 */
public class StartTestPagerEntity {
}
