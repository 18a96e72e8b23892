/*
 * Command object for starting a scoring session: a cmd string defaulting to "start" and a
 * StartParam that groups the ParamApp, Audio and Request sent with it. The one-argument
 * constructor keeps the default cmd, and the two-argument one replaces it.
 */
package com.ixnevel.mockexam.entity.v2;

public class Start {

    public Start(StartParam param) {
        this.param = param;
    }

    public Start(String cmd, StartParam param) {
        this.cmd = cmd;
        this.param = param;
    }

    private String cmd = "start";

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setParam(StartParam param) {
        this.param = param;
    }

    public StartParam getParam() {
        return param;
    }

    private StartParam param;

    /**
     * The no-argument constructor leaves app, audio and request null until their setters run,
     * while the three-argument one sets all of them at once.
     */
    public static class StartParam {

        public StartParam(ParamApp app, Audio audio, Request request) {
            this.app = app;
            this.audio = audio;
            this.request = request;
        }

        public StartParam() {
        }

        private ParamApp app;

        public void setApp(ParamApp app) {
            this.app = app;
        }

        public ParamApp getApp() {
            return app;
        }

        private Audio audio;

        public void setAudio(Audio audio) {
            this.audio = audio;
        }

        public Audio getAudio() {
            return audio;
        }

        private Request request;

        public void setRequest(Request request) {
            this.request = request;
        }

        public Request getRequest() {
            return request;
        }
    }
}
