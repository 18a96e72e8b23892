package com.galnerex.my.ui.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * The image grid as BrowseImagePresenter sees it.
 */
public interface BrowseImageUIOption extends IUIOption {

    /** The paths of the images found. */
    void refresh(List<String> images);
}
