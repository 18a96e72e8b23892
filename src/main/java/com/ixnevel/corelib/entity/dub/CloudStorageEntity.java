package com.ixnevel.corelib.entity.dub;

/**
 * Where dubbing uploads go (cloud storage settings).
 */
public class CloudStorageEntity {
    public int cloudWeight;
    public String cloudEndpoint;
    public String cloudStorageBucket;
    public int cloudMaxRetry;
    public String cloudStorageFilekeyRule;
    public String cloudType;
}
