/* Stand-in for the speech-evaluation SDK's OnRealTimeResultListener (SDK not served by any registry). */
package com.xs.impl;

import org.json.JSONObject;

/** A ResultListener that also takes intermediate results. */
public interface OnRealTimeResultListener extends ResultListener {
    void onRealTimeEval(JSONObject result);
}
