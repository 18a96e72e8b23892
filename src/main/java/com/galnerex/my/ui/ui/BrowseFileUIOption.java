package com.galnerex.my.ui.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * The folder browser as BrowseFilePresenter sees it.
 */
public interface BrowseFileUIOption extends IUIOption {

    /** The names of the folders found. */
    void refresh(List<String> files);
}
