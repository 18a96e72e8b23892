/*
 * View callback that hands a network-help screen an untyped list.
 */
package com.galnerex.interactive.netcheck.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

public interface NetHelpUIOption extends IUIOption {

    void showData(List list);
}
