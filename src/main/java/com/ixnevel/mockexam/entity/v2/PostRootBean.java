/*
 * Top-level message that pairs a Start command with a Connect command; either may be null when
 * built with the no-argument constructor and set later.
 */
package com.ixnevel.mockexam.entity.v2;

/**
 * 分段评分wsjson对象
 */

public class PostRootBean {

    public PostRootBean() {
    }

    public PostRootBean(Start start, Connect connect) {
        this.start = start;
        this.connect = connect;
    }

    private Start start;
    private Connect connect;

    public void setStart(Start start) {
        this.start = start;
    }

    public Start getStart() {
        return start;
    }

    public void setConnect(Connect connect) {
        this.connect = connect;
    }

    public Connect getConnect() {
        return connect;
    }

}
