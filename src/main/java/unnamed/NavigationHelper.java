/*
 * Wraps calls into Nav for one context and an optional bundle. When the class loads, a static
 * block installs a hook, and that hook consults a process-wide list of interceptors. The hook
 * returns true as soon as any interceptor's beforeNavTo returns true; otherwise it returns false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NavigationHelper {

    private Context context;
    private Bundle bundle;

    private NavigationHelper(Context context) {
        this.context = context;
    }

    public static NavigationHelper create(Context context) {
        return new NavigationHelper(context);
    }

    public boolean navigate(String targetUri) {
        // A null or empty URI returns false without calling Nav.
        if (TextUtils.isEmpty(targetUri)) {
            return false;
        }
        return Nav.a(context).a(bundle).a(targetUri);
    }

    public boolean navigateToUri(UriRouteBuilder builder) {
        return Nav.a(context).a(bundle).a(builder.build());
    }

    static {
        // The hook reads interceptors only when it is invoked, after class initialisation has
        // finished. Reading the list directly in this block would see null, because its
        // initializer comes later in the file.
        Nav.a(new Nav.d() {
            @Override
            public boolean a(Intent intent) {
                boolean navCancel = false;
                // The iteration walks a copy-on-write snapshot, so an addInterceptor call during
                // the loop does not throw, and the loop does not see the new entry.
                for (NavInterceptor interceptor : interceptors) {
                    if (interceptor.beforeNavTo(intent)) {
                        navCancel = true;
                        break;
                    }
                }
                return navCancel;
            }
        });
    }

    private static final List<NavInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public static void addInterceptor(NavInterceptor interceptor) {
        // A null interceptor is ignored. Duplicates are not checked, so adding the same one twice
        // makes it run twice.
        if (interceptor == null) {
            return;
        }
        interceptors.add(interceptor);
    }

    public interface NavInterceptor {
        boolean beforeNavTo(Intent intent);
    }
}
