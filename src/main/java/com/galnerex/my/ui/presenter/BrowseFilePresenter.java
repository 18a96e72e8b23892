package com.galnerex.my.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.my.ui.ui.BrowseFileUIOption;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the folders inside one screenshot folder (days, then the papers of a day).
 */
public class BrowseFilePresenter extends XSCommonPresenter<BrowseFileUIOption> {

    /**
     * Hands the names of the child folders of path, newest name first, to the screen.
     */
    public void getFileData(String path) {
        if (!isAttached()) {
            return;
        }
        List<String> names = new ArrayList<>();
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    names.add(child.getName());
                }
            }
        }
        Collections.sort(names, Collections.reverseOrder());
        mUIOption.refresh(names);
    }
}
