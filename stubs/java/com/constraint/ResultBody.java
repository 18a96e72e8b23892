/* Stand-in for the speech-evaluation SDK's ResultBody (SDK not served by any registry). */
package com.constraint;

/**
 * End of one evaluation as given to ResultListener.onEnd: code 0 after a result, otherwise the
 * error code and message. json holds the engine's raw text, wavPath the saved recording.
 */
public class ResultBody {
    private int code;
    private String message;
    private String requestId;
    private String applicationId;
    private String recordId;
    private String json;
    private String wavPath;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getWavPath() {
        return wavPath;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    @Override
    public String toString() {
        return "ResultBody{code=" + code + ", message='" + message + "', requestId='" + requestId
                + "', wavPath='" + wavPath + "', json=" + json + "}";
    }
}
