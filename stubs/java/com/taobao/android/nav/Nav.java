// Stand-in for the Taobao Nav SDK's Nav (URI navigation; the app calls its obfuscated names:
// Nav.a(ctx).a(extras).a(uri) = from(ctx).withExtras(extras).toUri(uri), Nav.a(d) = register a
// preprocessor). Opens the app's own activities through their manifest intent filters.
package com.taobao.android.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Nav {

    /**
     * Preprocessor: gets the VIEW intent before it is resolved and may change its data; returning
     * false stops the navigation.
     */
    public interface d {
        boolean a(Intent intent);
    }

    private static final List<d> preprocessors = new CopyOnWriteArrayList<>();

    private final Context context;
    private Bundle extras;

    private Nav(Context context) {
        this.context = context;
    }

    /** Registers a preprocessor; they run in the order registered. */
    public static void a(d preprocessor) {
        if (preprocessor != null) {
            preprocessors.add(preprocessor);
        }
    }

    /** Starts a navigation from the given context. */
    public static Nav a(Context context) {
        return new Nav(context);
    }

    /** Extras put on the intent; null means none. */
    public Nav a(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public boolean a(String uri) {
        return a(Uri.parse(uri));
    }

    /**
     * Builds an ACTION_VIEW intent for the URI, lets the preprocessors see it, then resolves it
     * among this app's activities and starts the match. False when stopped or nothing matches.
     */
    public boolean a(Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (extras != null) {
            intent.putExtras(extras);
        }
        for (d preprocessor : preprocessors) {
            if (!preprocessor.a(intent)) {
                Log.d("Nav", "stopped by preprocessor: " + uri);
                return false;
            }
        }
        intent.setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            Log.w("Nav", "no activity for " + intent.getData());
            return false;
        }
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
