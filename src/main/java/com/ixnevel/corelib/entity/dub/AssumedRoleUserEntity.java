package com.ixnevel.corelib.entity.dub;

/**
 * The role of a temporary cloud storage credential.
 */
public class AssumedRoleUserEntity {
    public String assumedRoleId;
    public String arn;
}
