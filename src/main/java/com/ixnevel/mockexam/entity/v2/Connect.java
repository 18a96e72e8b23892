/*
 * Command object for opening the long connection: a cmd string plus a ConnectParam that groups a
 * ParamApp with an SDK value. PostRootBean pairs it with a Start.
 */
package com.ixnevel.mockexam.entity.v2;

/**
 * 长连接展开json
 */

public class Connect {
    /**
     * Keeps the default cmd "connect"; the two-argument constructor replaces it.
     */
    public Connect(ConnectParam param) {
        this.param = param;
    }

    public Connect(String cmd, ConnectParam param) {
        this.cmd = cmd;
        this.param = param;
    }

    //long_connect
    private String cmd = "connect";

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setParam(ConnectParam param) {
        this.param = param;
    }

    public ConnectParam getParam() {
        return param;
    }

    /**
     * param : {"app":{"applicationId":"APPLICATION_ID","sig":"SIGNATURE","userId":"USER_ID","timestamp":"TIMESTAMP"},"sdk":{"version":16777472,"source":9}}
     */
    private ConnectParam param;

    /**
     * Holds the app and sdk parts of the connect command; the no-argument constructor leaves both
     * null, to be filled later through the setters.
     */
    public static class ConnectParam {

        /**
         * app : {"applicationId":"APPLICATION_ID","sig":"SIGNATURE","userId":"USER_ID","timestamp":"TIMESTAMP"}
         * sdk : {"version":16777472,"source":9}
         */


        public ConnectParam() {
        }

        public ConnectParam(ParamApp app, SDK sdk) {
            this.app = app;
            this.sdk = sdk;
        }

        private ParamApp app;
        private SDK sdk;

        public void setApp(ParamApp app) {
            this.app = app;
        }

        public ParamApp getApp() {
            return app;
        }

        public void setSdk(SDK sdk) {
            this.sdk = sdk;
        }

        public SDK getSdk() {
            return sdk;
        }

    }
}
