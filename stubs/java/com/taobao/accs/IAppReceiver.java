// Stand-in for the ACCS push SDK's IAppReceiver (binding callbacks and the app's service map).
package com.taobao.accs;

import com.taobao.aranger.exception.IPCException;

import java.util.Map;

public interface IAppReceiver {
    void onBindApp(int status) throws IPCException;

    void onData(String userInfo, String dataId, byte[] data) throws IPCException;

    void onUnbindApp(int status) throws IPCException;

    void onBindUser(String userId, int status) throws IPCException;

    void onSendData(String userInfo, int dataId) throws IPCException;

    Map<String, String> getAllServices() throws IPCException;

    String getService(String serviceId) throws IPCException;

    void onUnbindUser(int status) throws IPCException;
}
