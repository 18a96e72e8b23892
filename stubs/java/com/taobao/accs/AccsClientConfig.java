// Stand-in for the ACCS push SDK's AccsClientConfig (app key, environment, client tag).
package com.taobao.accs;

import android.text.TextUtils;

public class AccsClientConfig {
    final String appKey;
    final int configEnv;
    final String tag;

    private AccsClientConfig(String appKey, int configEnv, String tag) {
        this.appKey = appKey;
        this.configEnv = configEnv;
        this.tag = tag;
    }

    public static class Builder {
        private String appKey;
        private int configEnv;
        private String tag;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setConfigEnv(int env) {
            this.configEnv = env;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** A config needs a tag: clients are looked up by it. */
        public AccsClientConfig build() throws AccsException {
            if (TextUtils.isEmpty(tag)) {
                throw new AccsException("tag is empty");
            }
            return new AccsClientConfig(appKey, configEnv, tag);
        }
    }
}
