/*
 * Checks pure rules without the server: reading a v1 paper from JSON text, the summary parameter
 * and details path that depend on a paper id, minute formatting, date-to-seconds conversion and
 * the downloaded-file check. Each test calls static helpers directly and asserts their return
 * values, so the tests share no state and can run in any order.
 */
package com.ixnevel.mockexam.entity.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.utils.DateUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules answer home rests on: reading a v1 paper, the paper version, durations and dates,
 * and the check of downloaded files.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperRulesTest {

    @Test
    public void v1PaperReadsBothShapesOfEngineTextAndRefusesOtherText() {
        // engine_text_arr is a nested array on the first page and a flat array on the second, so
        // the parse has to accept both shapes for this test to reach its asserts.
        TestPaperV1Entity paper = TestPaperV1Entity.objectFromData("{\"status\":\"1000\",\"data\":{"
                + "\"paper_page_list\":[[{\"id\":\"a\",\"stitle_type\":\"3\",\"engine_text_arr\":[[\"x\",\"y\"],[\"z\"]]}],"
                + "[{\"id\":\"b\",\"stitle_type\":\"3\",\"engine_text_arr\":[\"p\",\"q\"]}]],"
                + "\"paper_detail_data\":{\"category\":2},\"prepare_load_list\":{\"sound_eng_urls\":[\"u\"]}}}");

        // The status arrives as the string "1000" but is read back as an int.
        assertEquals(1000, paper.getStatus());
        assertEquals("b", paper.getData().getPaper_page_list().get(1).get(0).getId());
        assertEquals("3", paper.getData().getPaper_page_list().get(0).get(0).getStitle_type());
        assertEquals(2, paper.getData().getPaper_detail_data().getCategory());
        assertEquals("u", paper.getData().getPrepare_load_list().getSound_eng_urls().get(0));
        // Text that is not JSON, such as an HTML error page, yields null rather than an exception.
        assertNull(TestPaperV1Entity.objectFromData("<html>502</html>"));
    }

    @Test
    public void versionDecidesTheSummaryParameterAndTheDetailsPage() {
        Map<String, String> params = new HashMap<>();
        // summaryInfoParam writes into the map it is given; for paper mp1 the v entry must equal
        // the fixed string asserted below.
        PagerVersionHelper.summaryInfoParam(params, "mp1");
        assertEquals("30001000", params.get("v"));
        assertTrue(PagerVersionHelper.getPagerDetailInfoCompat("mp1", "mr9").contains("/newexamdetails?result_id=mr9"));
    }

    @Test
    public void durationsRoundUpToMinutesAndDatesBecomeSeconds() throws Exception {
        assertEquals("25分钟", DateUtils.parseTime(1500));
        // 61 seconds is one minute and one second, yet the result is 2 minutes, so partial minutes
        // round up; 1500 seconds divides exactly into 25.
        assertEquals("2分钟", DateUtils.parseTime(61));
        // Two times ten minutes apart differ by 600, which shows that dateToStamp returns seconds,
        // not milliseconds.
        assertEquals(600, DateUtils.dateToStamp("2026-12-17 10:10:00") - DateUtils.dateToStamp("2026-12-17 10:00:00"));
    }

    @Test
    public void onlyNonEmptyFilesPassTheCheck() throws Exception {
        // createTempFile leaves this file at zero bytes, which the check rejects; a null path is
        // also rejected with false rather than an exception.
        File empty = File.createTempFile("mock", ".wav");
        File full = File.createTempFile("mock", ".wav");
        Files.write(full.toPath(), new byte[]{1, 2});
        assertFalse(PagerVersionHelper.checkFileCorrect(empty.getPath()));
        assertTrue(PagerVersionHelper.checkFileCorrect(full.getPath()));
        assertFalse(PagerVersionHelper.checkFileCorrect(null));
    }
}
