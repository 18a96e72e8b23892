// Stand-in for the TLog SDK's LogLevel (lowest level TLog writes).
package com.taobao.tao.log;

public enum LogLevel {
    V, D, I, W, E
}
