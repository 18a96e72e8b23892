// Stand-in for the Orange remote-config SDK's OConstant (server type, index update mode).
package com.taobao.orange;

public class OConstant {
    public enum SERVER {
        TAOBAO, YOUKU
    }

    public enum UPDMODE {
        O_XMD, O_ALL, O_EVENT
    }
}
