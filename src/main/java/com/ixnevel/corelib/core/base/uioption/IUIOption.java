package com.ixnevel.corelib.core.base.uioption;

/**
 * Marker for the UI side a presenter updates (see XSCommonPresenter).
 */
public interface IUIOption {
}
