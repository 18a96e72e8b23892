/*
 * Marker object with no fields, bound as the no-class row.
 */
package com.galnerex.my.ui.entity;

public class MyClassEmptyEntity {
    public static MyClassEmptyEntity create() {
        return new MyClassEmptyEntity();
    }
}
