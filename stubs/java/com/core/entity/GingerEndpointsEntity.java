/* Stand-in for the speech-evaluation SDK's GingerEndpointsEntity (SDK not served by any registry). */
package com.core.entity;

import java.util.ArrayList;
import java.util.List;

/** The regular evaluation endpoints of the gate's config: a list of wss addresses. */
public class GingerEndpointsEntity {
    private ArrayList<String> wss;

    public GingerEndpointsEntity(ArrayList<String> wss) {
        this.wss = wss;
    }

    public List<String> getWss() {
        return wss;
    }
}
