/*
 * Turns HTTP outcomes into typed exceptions inside an OkHttp chain: 2xx responses pass through,
 * 401 becomes a token-invalid exception, other 4xx a network exception, 5xx a server exception,
 * and everything else an unknown exception. The static check lets callers recognise a
 * token-invalid failure later and fire the callback registered in BuildConfigs.
 */
package com.ixnevel.corelib.core.network.interceptor;

import android.util.Log;

import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;
import com.ixnevel.corelib.core.network.error.XSUnKnowException;
import com.galnerex.mrouter.callback.TokenInvalidCallback;
import com.galnerex.mrouter.core.BuildConfigs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 异常处理
 **/
public class ErrorHandingInterceptor implements Interceptor {
    /**
     * Returns true only for XSTokenInvalidException, running the registered callback if one is
     * set; any other throwable, null included, returns false with no side effect.
     */
    public static boolean checkXSTokenInvalidException(Throwable throwable) {
        if (throwable instanceof XSTokenInvalidException) {
            TokenInvalidCallback tokeInvalidCallback = BuildConfigs.getInstance().getTokeInvalidCallback();
            if (tokeInvalidCallback != null) {
                tokeInvalidCallback.tokenInvalid();
            }
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        // Transport errors are rethrown as they are; other failures reach the checks below as code -1.
        try {
            response = chain.proceed(chain.request());
            Log.w("errorHandingInter", response.toString());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int code = 0;
        if (response != null) {
            code = response.code();
        } else {
            code = -1;
        }
        if (code >= 200 && code < 300) {
            return response;
        }
        // Checked before the 4xx range so that 401 becomes a token-invalid exception rather than a
        // network one.
        if (code == 401) {
            throw new XSTokenInvalidException(response);
        }
        if (code >= 400 && code < 500) {
            throw new XSNetWorkException(response);
        }
        if (code >= 500 && code < 600) {
            throw new XSServerException(response);
        }

        // Reached by 1xx, 3xx, codes of 600 and up, and -1, in which case the exception carries a
        // null response.
        throw new XSUnKnowException(response);
    }
}
