package com.ixnevel.mockexam.entity.v0.blanks;

import java.util.List;

/**
 * A fill-in-the-blanks question: its picture and one item a blank, in order.
 */
public class BlanksEntity {
    public String iconUrl;

    public List<BlanksItemEntity> blanksItems;
}
