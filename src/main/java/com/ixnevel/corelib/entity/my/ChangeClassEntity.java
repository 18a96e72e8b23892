package com.ixnevel.corelib.entity.my;

/** TODO-H5 */
public class ChangeClassEntity {
}
