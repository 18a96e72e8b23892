/*
 * Host-app contract for data and navigation that the Flutter side needs; lookups answer through
 * the nested callbacks, while the jump methods return nothing.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public  interface FlutterBridge {
    void getUserInfo(UserInfoCallback callback);

    void getExamPaperDetailUrl(String examId, String paperId, UrlCallback callback);

    void getNetData(String apiName, String postData, Map<String, Object> headers, DataCallback callback);

    void jumpToTaskAnswerDetails(int examId, String paperId, boolean isMine);

    void jumpToCategoryDetail(int used, int migu, String assetKey, String sceneUid);

    /**
     * Receives the result of getNetData as an untyped object.
     */
    interface DataCallback {
        void onResult(Object result);
    }
    interface UrlCallback {
        void onResult(String url);
    }
    interface UserInfoCallback {
        void onResult(JSONObject userInfo);
    }
}
