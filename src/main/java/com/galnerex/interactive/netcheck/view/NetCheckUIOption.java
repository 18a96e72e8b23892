/*
 * View callbacks for a network check: overall success or failure, the row list, a single-row
 * refresh by index, and progress text.
 */
package com.galnerex.interactive.netcheck.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.netcheck.adapter.NetCheckEntity;

import java.util.List;

public interface NetCheckUIOption extends IUIOption {

    void showNetCheckSuccess();

    void showNetCheckFailed();

    void showData(List<NetCheckEntity> list);

    void notifyItem(int index);

    void notifyProgress(String netCheckProgressStr);
}
