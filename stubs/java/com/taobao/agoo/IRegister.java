// Stand-in for the Agoo push SDK's IRegister (device registration result).
package com.taobao.agoo;

public abstract class IRegister {
    public abstract void onSuccess(String deviceId);

    public abstract void onFailure(String errorCode, String errorDesc);
}
