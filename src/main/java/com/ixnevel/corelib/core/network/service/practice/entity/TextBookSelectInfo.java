package com.ixnevel.corelib.core.network.service.practice.entity;

/** TODO-H5 */
public class TextBookSelectInfo {
}
