package com.ixnevel.corelib.entity.dub;

/**
 * The keys of a temporary cloud storage credential.
 */
public class CredentialsEntity {
    public String accessKeyId;
    public String accessKeySecret;
    public String expiration;
    public String securityToken;
}
