package com.ixnevel.corelib.core.network.service.task.entity;

/** TODO-H5 */
public class XSRolePlayEntity {
}
