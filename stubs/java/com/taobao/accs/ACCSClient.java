// Stand-in for the ACCS push SDK's ACCSClient. There is no push server here: a client keeps the
// app and user it was bound to and answers the binding callbacks at once with status 200.
package com.taobao.accs;

import android.content.Context;
import android.util.Log;

import com.taobao.aranger.exception.IPCException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ACCSClient {
    private static final Map<String, ACCSClient> clients = new ConcurrentHashMap<>();
    private static int environment;

    private final AccsClientConfig config;
    private IAppReceiver receiver;
    private String ttid;
    private String userId;

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static void init(Context context, AccsClientConfig config) throws AccsException {
        if (config == null) {
            throw new AccsException("config is null");
        }
        clients.put(config.tag, new ACCSClient(config));
    }

    /** The client made by init with this tag. */
    public static ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = clients.get(tag);
        if (client == null) {
            throw new AccsException("no client for tag " + tag);
        }
        return client;
    }

    public void bindApp(String ttid, IAppReceiver receiver) {
        this.ttid = ttid;
        this.receiver = receiver;
        try {
            receiver.onBindApp(200);
        } catch (IPCException e) {
            Log.w("ACCS", "onBindApp: " + e.getMessage());
        }
    }

    public void bindUser(String userId) {
        this.userId = userId;
        if (receiver != null) {
            try {
                receiver.onBindUser(userId, 200);
            } catch (IPCException e) {
                Log.w("ACCS", "onBindUser: " + e.getMessage());
            }
        }
    }
}
