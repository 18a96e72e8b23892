/*
 * Checks, under Robolectric, that DeviceUtil.getDnsAddresses gives the two DNS entries of the
 * Wi-Fi DHCP info as dotted addresses, joined by a comma and a space.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    /** The Wi-Fi DNS pair is written as dotted addresses, first byte first. */
    @Test
    public void dnsAddressesAreDottedQuads() {
        Application app = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = 0x0101A8C0;
        dhcp.dns2 = 0x08080808;
        // Robolectric's shadow makes the app's WifiManager report this DhcpInfo, so the result
        // depends only on the two values set above.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        assertEquals("192.168.1.1, 8.8.8.8", DeviceUtil.getDnsAddresses(app));
    }
}
