package com.ixnevel.corelib.entity.dub;

/**
 * A temporary cloud storage credential.
 */
public class CloudStorageTokenEntity {
    public String requestId;
    public AssumedRoleUserEntity assumedRoleUser;
    public CredentialsEntity credentials;
}
