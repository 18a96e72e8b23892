// Stand-in for the Orange remote-config SDK's OConfig (app identity and environment).
package com.taobao.orange;

public class OConfig {
    public final String appKey;
    public final String appVersion;
    public final int env;
    public final int serverType;
    public final int indexUpdateMode;

    private OConfig(Builder b) {
        appKey = b.appKey;
        appVersion = b.appVersion;
        env = b.env;
        serverType = b.serverType;
        indexUpdateMode = b.indexUpdateMode;
    }

    public static class Builder {
        private String appKey;
        private String appVersion;
        private int env;
        private int serverType;
        private int indexUpdateMode;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setEnv(int env) {
            this.env = env;
            return this;
        }

        public Builder setServerType(int serverType) {
            this.serverType = serverType;
            return this;
        }

        public Builder setIndexUpdateMode(int mode) {
            this.indexUpdateMode = mode;
            return this;
        }

        public OConfig build() {
            return new OConfig(this);
        }
    }
}
