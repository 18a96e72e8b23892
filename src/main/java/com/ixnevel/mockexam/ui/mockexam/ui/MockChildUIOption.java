package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;

import java.util.List;

/**
 * The album list of one mock exam mode as MockChildPresenter updates it.
 */
public interface MockChildUIOption extends IUIOption {

    void showDialog();

    void dismissDialog();

    void showToast(String message);

    /** Never null: a missing list arrives empty. */
    void showAlbumData(List<FreeAlbumItemEntity> list);
}
