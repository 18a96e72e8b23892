/*
 * Data for the class header row, built by create; the header binder reads only className.
 */
package com.galnerex.my.ui.entity;

public class MyClassHeaderEntity {
    public int logo;
    public String className;


    public static MyClassHeaderEntity create(int logo, String className) {
        MyClassHeaderEntity entity = new MyClassHeaderEntity();
        entity.logo = logo;
        entity.className = className;
        return entity;
    }
}
