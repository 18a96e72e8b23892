/*
 * Row data holding the module description text, built by the title-only factory.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * 模块说明
 */
public class SSTypeModuleDescEntity extends SSTypeEntity {
    public String title;

    public static SSTypeModuleDescEntity instance(String title) {
        SSTypeModuleDescEntity content = new SSTypeModuleDescEntity();
        content.title = title;
        return content;
    }
}
