package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;

import java.util.List;

/**
 * The album screen as FreeAlbumPresenter updates it.
 */
public interface FreeAlbumUIOption extends IUIOption {

    /** Shows the album's name and its papers. */
    void showData(String albumName, List<FreeAlbumEntity.AlbumPaperBean> data);

    void dismissDialog();
}
