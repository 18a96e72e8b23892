/*
 * Checks that BuildConfigs takes its tab switches, labels, payment flags, remind value, app id and
 * hosts from the base-info JSON it is given, first with none and then with one parsed object.
 */
package com.galnerex.mrouter.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildConfigsTest {

    @After
    public void tearDown() {
        // BuildConfigs is a singleton, so the info is cleared after each test to keep it from
        // leaking into the next one.
        BuildConfigs.getInstance().setAppInfo(null);
    }

    @Test
    public void switchesAndTexts_comeFromBaseInfo() {
        BuildConfigs configs = BuildConfigs.getInstance();
        // Cleared here too, so the first asserts do not depend on anything that ran earlier in the
        // same process.
        configs.setAppInfo(null);
        // Without base info every tab switch is off.
        assertFalse(configs.isShowHomeWork());
        assertFalse(configs.isShowDubbing());

        // Only exam_model_display is given, as 0, so mock exam is the one tab off; homework gets
        // its own label while practice falls back to its default; show_novip_to_pay 1 turns
        // isTopay on; url.api feeds AppConfigs.NATIVE_URL and url.api2 the second native url.
        AppInfoEntity info = AppInfoEntity.instance("{\"app_id\":\"xh\","
                + "\"exam_model_display\":0,\"homeword_model_text\":\"作业本\","
                + "\"show_novip_to_pay\":1,\"remind\":30,"
                + "\"url\":{\"m\":\"http://127.0.0.1:9/h5\",\"api\":\"http://127.0.0.1:9/a/\",\"api2\":\"http://127.0.0.1:9/b/\"}}");
        configs.setAppInfo(info);

        // Missing display keys count as on; an explicit 0 turns the tab off.
        assertTrue(configs.isShowHomeWork());
        assertTrue(configs.isShowPractice());
        assertTrue(configs.isShowDubbing());
        assertFalse(configs.isShowMockExam());
        assertEquals("作业本", configs.getHomeWorkText());
        assertEquals("练习", configs.getPracticeText());
        assertTrue(configs.isTopay());
        assertFalse(configs.isPayAble());
        assertEquals(30, configs.getRemind());
        assertEquals("xh", configs.getAppId());
        // The base info's hosts replace the configured ones in both holders.
        assertEquals("http://127.0.0.1:9/b/", configs.getNativeUrl2());
        assertEquals("http://127.0.0.1:9/a/", AppConfigs.NATIVE_URL);
    }
}
