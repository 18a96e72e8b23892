// Stand-in for the ANetwork SDK's NetworkSdkSetting (network layer the ACCS channel runs on); the
// app's own traffic goes through OkHttp, so there is nothing to set up beyond the context.
package anetwork.channel.http;

import android.content.Context;

public class NetworkSdkSetting {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
