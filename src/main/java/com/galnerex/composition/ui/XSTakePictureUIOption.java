/*
 * Picture-taking callbacks, extending IUIOption: success with a string, failure, ready, and a
 * request to take the picture again.
 */
package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

public interface XSTakePictureUIOption extends IUIOption {
    void onSuccess(String s);

    void onFailed();

    void onReady();

    void showTakePicAgain();
}
