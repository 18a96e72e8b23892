// Stand-in for the ACCS push SDK's AccsException.
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
