/* Stand-in for the speech-evaluation SDK's BasicUrlsEntity (SDK not served by any registry). */
package com.core.entity;

/** Endpoint blocks of the gate's config; either may be null when absent. */
public class BasicUrlsEntity {
    private GingerEndpointsEntity gingerEndpoints;
    private StaticGingerEndpointsEntity staticGingerEndpoints;

    public BasicUrlsEntity(GingerEndpointsEntity gingerEndpoints, StaticGingerEndpointsEntity staticGingerEndpoints) {
        this.gingerEndpoints = gingerEndpoints;
        this.staticGingerEndpoints = staticGingerEndpoints;
    }

    public GingerEndpointsEntity getGingerEndpoints() {
        return gingerEndpoints;
    }

    public StaticGingerEndpointsEntity getStaticGingerEndpoints() {
        return staticGingerEndpoints;
    }
}
