package com.galnerex.my.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.my.ui.ui.BrowseImageUIOption;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the screenshots saved in one folder.
 */
public class BrowseImagePresenter extends XSCommonPresenter<BrowseImageUIOption> {

    /**
     * Hands the absolute paths of the image files in path, by name, to the screen.
     */
    public void refresh(String path) {
        if (!isAttached()) {
            return;
        }
        List<String> images = new ArrayList<>();
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                String name = child.getName().toLowerCase(Locale.ROOT);
                if (child.isFile() && (name.endsWith(".png") || name.endsWith(".jpg")
                        || name.endsWith(".jpeg") || name.endsWith(".webp"))) {
                    images.add(child.getAbsolutePath());
                }
            }
        }
        Collections.sort(images);
        mUIOption.refresh(images);
    }
}
