package com.ixnevel.mockexam.entity.v0.address;

/**
 * A row of the mock exam region list (MockExamItemAdapter).
 */
public class MockExamAddressEntity {
    public int itemType;

    public int getItemType() {
        return itemType;
    }
}
