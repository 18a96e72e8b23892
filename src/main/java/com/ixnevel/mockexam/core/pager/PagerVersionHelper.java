package com.ixnevel.mockexam.core.pager;

import com.ixnevel.h5.utils.H5PathUtils;

import java.io.File;
import java.util.Map;

/**
 * The paper format the app reads. Papers of version 30001000 (v1) come from /exam/newpaper/view
 * and their details open on the new H5 page; any other version uses the older endpoints.
 */
public class PagerVersionHelper {
    public static final int VERSION_V1 = 30001000;
    /** The paper version this app asks for. */
    private static final int CURRENT_VERSION = VERSION_V1;

    /** Tells the summary request which paper version the app reads. */
    public static void summaryInfoParam(Map<String, String> param, String pagerId) {
        param.put("v", String.valueOf(getCurrentPagerVersion(pagerId)));
    }

    public static int getCurrentPagerVersion(String pagerId) {
        return CURRENT_VERSION;
    }

    /** The paper view source for this paper's version. */
    public static IExamDataApi getPagerInfoCompat(String pagerId) {
        if (getCurrentPagerVersion(pagerId) == VERSION_V1) {
            return ExamDataApiV1Impl.instance();
        }
        return ExamDataApiV0Impl.instance();
    }

    /** A downloaded file is usable when it exists and is not empty. */
    public static boolean checkFileCorrect(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return file.isFile() && file.length() > 0;
    }

    /** The H5 page with the details of one result. */
    public static String getPagerDetailInfoCompat(String pagerId, String resultId) {
        if (getCurrentPagerVersion(pagerId) == VERSION_V1) {
            return H5PathUtils.h5NewExamDetails(resultId);
        }
        return H5PathUtils.h5ExamDetails(resultId);
    }
}
