package com.ixnevel.corelib.entity;

/**
 * A piece of audio to compose: its file and offsets.
 */
public class ComposeEntity {
    public String path;
    public double startOffset;
    public double endOffset;
}
