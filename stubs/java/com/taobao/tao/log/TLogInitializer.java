// Stand-in for the TLog SDK's TLogInitializer: sets up the file log that TLog writes to.
package com.taobao.tao.log;

import android.app.Application;
import android.content.Context;

import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;

import java.io.File;

public class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();

    public String accsServiceId;
    public String ossBucketName;

    Context context;
    LogLevel level = LogLevel.I;
    File logDir;
    String processName;
    String appKey;
    String appVersion;
    String appId;
    String utdid;
    String userNick;
    TLogUploader logUploader;
    TLogMessage messageSender;
    volatile boolean initialized;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    /** Starts the set-up; nothing is written before Builder.init(). */
    public Builder builder(Context context, LogLevel level, String dirName, String processName,
                           String appKey, String appVersion) {
        return new Builder(context, level, dirName, processName, appKey, appVersion);
    }

    public void setLogUploader(TLogUploader uploader) {
        this.logUploader = uploader;
    }

    public void setMessageSender(TLogMessage sender) {
        this.messageSender = sender;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public TLogUploader getLogUploader() {
        return logUploader;
    }

    /** Log file of this process, or null before init. */
    public File getLogFile() {
        if (!initialized) {
            return null;
        }
        String name = processName == null ? "main" : processName.replace(':', '_');
        return new File(logDir, name + ".log");
    }

    public class Builder {
        private final Context ctx;
        private final LogLevel lvl;
        private final String dirName;
        private String proc;
        private final String key;
        private final String version;
        private String nick;
        private String id;
        private String deviceId;

        Builder(Context context, LogLevel level, String dirName, String processName,
                String appKey, String appVersion) {
            this.ctx = context;
            this.lvl = level;
            this.dirName = dirName;
            this.proc = processName;
            this.key = appKey;
            this.version = appVersion;
        }

        /**
         * The application passed in is ignored in this stub, while the SDK's builder keeps it for
         * the set-up that init() does.
         */
        public Builder setApplication(Application application) {
            return this;
        }

        /** Key for the encrypted upload channel; this stand-in writes plain files. */
        public Builder setSecurityKey(String securityKey) {
            return this;
        }

        /**
         * The RSA key is ignored in this stub, while the SDK's builder keeps it for its upload
         * channel.
         */
        public Builder changeRsaPublishKey(String rsaKey) {
            return this;
        }

        public Builder setUserNick(String userNick) {
            this.nick = userNick;
            return this;
        }

        public Builder setUtdid(String utdid) {
            this.deviceId = utdid;
            return this;
        }

        public Builder setAppId(String appId) {
            this.id = appId;
            return this;
        }

        public Builder setProcessName(String processName) {
            this.proc = processName;
            return this;
        }

        /**
         * The package name is ignored in this stub, while the SDK's builder keeps it.
         */
        public Builder setPackageName(String packageName) {
            return this;
        }

        public void init() {
            TLogInitializer t = TLogInitializer.this;
            t.context = ctx.getApplicationContext();
            t.level = lvl == null ? LogLevel.I : lvl;
            t.logDir = new File(ctx.getFilesDir(), dirName);
            t.logDir.mkdirs();
            t.processName = proc;
            t.appKey = key;
            t.appVersion = version;
            t.appId = id;
            t.utdid = deviceId;
            t.userNick = nick;
            t.initialized = true;
        }
    }
}
