package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

/** TODO-H5 */
public class ScreeningEntity {
}
