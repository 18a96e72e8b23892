/*
 * Checks under Robolectric that a permission check fails on a plain activity holding none of the
 * wanted permissions, and that the check then asks for those permissions with the caller's request
 * code.
 */
package com.ixnevel.corelib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    /** Permissions never asked for before are requested on the first check. */
    @Test
    public void firstCheckRequestsTheMissingPermissions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] wanted = {Manifest.permission.RECORD_AUDIO};
        // False means not every permission is held. The request code, 7 here, has to come back
        // unchanged, because an activity matches the answer to its request by that code.
        assertFalse(ViewUtils.permissionChecks(activity, wanted, 7));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(wanted, request.requestedPermissions);
    }
}
