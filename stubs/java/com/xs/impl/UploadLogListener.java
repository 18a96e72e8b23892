/* Stand-in for the speech-evaluation SDK's UploadLogListener (SDK not served by any registry). */
package com.xs.impl;

public interface UploadLogListener {
    void uploadLogCallback(int code, String taskId);
}
