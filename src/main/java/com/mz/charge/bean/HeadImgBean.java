/*
 * Wraps a response in an error flag, false until set, and a message, null until set.
 */
package com.mz.charge.bean;

public class HeadImgBean {
    private boolean error;
    private HeadImgMsg msg;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public HeadImgMsg getMsg() {
        return msg;
    }

    public void setMsg(HeadImgMsg msg) {
        this.msg = msg;
    }
}
