package com.galnerex.composition.views;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Camera sizes grouped by their aspect ratio.
 */
public class SizeMap {
    private final Map<AspectRatio, SortedSet<Size>> mRatios = new HashMap<>();

    /**
     * Adds a size; false when it is already there.
     */
    public boolean add(Size size) {
        AspectRatio ratio = AspectRatio.of(size);
        SortedSet<Size> sizes = mRatios.get(ratio);
        if (sizes == null) {
            sizes = new TreeSet<>();
            mRatios.put(ratio, sizes);
        }
        return sizes.add(size);
    }

    public void clear() {
        mRatios.clear();
    }
}
