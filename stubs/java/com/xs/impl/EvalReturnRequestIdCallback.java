/* Stand-in for the speech-evaluation SDK's EvalReturnRequestIdCallback (SDK not served by any registry). */
package com.xs.impl;

public interface EvalReturnRequestIdCallback {
    void onGetEvalRequestId(String requestId);
}
