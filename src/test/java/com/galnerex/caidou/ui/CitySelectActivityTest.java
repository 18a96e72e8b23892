/*
 * Walks region selection from the login screen. setUp starts the server and loads the base info
 * for app id "xh" from it. The test then clicks the city button, opens the started
 * CitySelectActivity, lays out its list and taps the first region. The stored system info JSON is
 * emptied before the screen opens, so whatever is read back afterwards can only come from the tap.
 */
package com.galnerex.caidou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnerex.login.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * Region select from the login screen: the regions come with the base info, the current one is
 * marked, a tap stores the chosen one as the base info and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = LoginTestSupport.start();
        AppConfigHelper.instance().setAppId("xh");
        AppConfigHelper.instance().setAppInfoUrl(server.url());
        AppConfigHelper.instance().makeSureInfoExist(code -> { }, true);
    }

    @After
    public void tearDown() {
        LoginTestSupport.stop(server);
    }

    @Test
    public void chosenRegionBecomesBaseInfo() {
        LoginActivity login = LoginTestSupport.open(LoginActivity.class, null);
        login.findViewById(R.id.select_city).performClick();
        Intent intent = LoginTestSupport.nextStarted();
        assertEquals(CitySelectActivity.class.getName(), intent.getComponent().getClassName());
        PreferencesManager prefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.writeSystemInfoArrayJson("");

        CitySelectActivity city = LoginTestSupport.open(CitySelectActivity.class, intent);
        RecyclerView list = city.findViewById(R.id.recycler_view);
        // Both regions come from the server's base info.
        assertEquals(2, list.getAdapter().getItemCount());
        // The list is given an exact 1080 by 1920 measure and layout by hand, because without a
        // layout pass it has no child views to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View item = list.getChildAt(0);
        assertEquals("英语练习", ((TextView) item.findViewById(R.id.item_title)).getText().toString());
        // The marker dot shows on the first row because "xh" is the region loaded in setUp.
        assertEquals(View.VISIBLE, item.findViewById(R.id.itemc_select_city_point).getVisibility());
        item.findViewById(R.id.item_base_layout).performClick();

        assertTrue(city.isFinishing());
        // The chosen region is read back from the stored JSON. Its app id must be "xh", and the
        // config's native URL must now equal the server's URL.
        AppInfoEntity chosen = AppInfoEntity.instance(prefs.readSystemInfoArrayJson());
        assertEquals("xh", chosen.appId);
        assertEquals(server.url(), BuildConfigs.getInstance().getNativeUrl2());
    }
}
