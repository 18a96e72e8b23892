package com.ixnevel.mockexam.entity.v2;

/**
 * The SDK part of a connect request: {"version":16777472,"source":9}.
 */
public class SDK {
    public int version;
    public int source;
}
