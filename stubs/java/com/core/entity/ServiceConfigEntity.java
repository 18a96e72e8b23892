/* Stand-in for the speech-evaluation SDK's ServiceConfigEntity (SDK not served by any registry). */
package com.core.entity;

/** Service-side settings of the gate's config: SDK log level and the dynamic-route flag. */
public class ServiceConfigEntity {
    private GingerSdkBean ginger_sdk;
    private GingerDynamicRouteBean ginger_dynamic_route;

    public ServiceConfigEntity(GingerSdkBean gingerSdk, GingerDynamicRouteBean gingerDynamicRoute) {
        this.ginger_sdk = gingerSdk;
        this.ginger_dynamic_route = gingerDynamicRoute;
    }

    public GingerSdkBean getGinger_sdk() {
        return ginger_sdk;
    }

    public GingerDynamicRouteBean getGinger_dynamic_route() {
        return ginger_dynamic_route;
    }

    public static class GingerSdkBean {
        private int log_level;

        public GingerSdkBean(int logLevel) {
            this.log_level = logLevel;
        }

        public int getLog_level() {
            return log_level;
        }
    }

    public static class GingerDynamicRouteBean {
        private int force_renew;

        public GingerDynamicRouteBean(int forceRenew) {
            this.force_renew = forceRenew;
        }

        public int getForce_renew() {
            return force_renew;
        }
    }
}
