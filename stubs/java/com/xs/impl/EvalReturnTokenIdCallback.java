/* Stand-in for the speech-evaluation SDK's EvalReturnTokenIdCallback (SDK not served by any registry). */
package com.xs.impl;

public interface EvalReturnTokenIdCallback {
    void onGetEvalTokenId(String tokenId);
}
