package com.ixnevel.mockexam.utils;

import java.util.concurrent.CountDownLatch;

/**
 * A latch that carries a tag, so the UI side that releases it knows which wait it belongs to.
 */
public class CountDownLatchWithTag extends CountDownLatch {
    public Object tag;

    public CountDownLatchWithTag(int count, Object tag) {
        super(count);
        this.tag = tag;
    }
}
