package com.ixnevel.corelib.entity.baseinfo;

/**
 * The colours of the base info (none read).
 */
public class SystemColorEntity implements java.io.Serializable {
}
