/* Stand-in for the speech-evaluation SDK's StaticGingerEndpointsEntity (SDK not served by any registry). */
package com.core.entity;

import java.util.ArrayList;
import java.util.List;

/** The fixed endpoints of the gate's config used by control devices. */
public class StaticGingerEndpointsEntity {
    private ArrayList<String> wss;

    public StaticGingerEndpointsEntity(ArrayList<String> wss) {
        this.wss = wss;
    }

    public List<String> getWss() {
        return wss;
    }
}
