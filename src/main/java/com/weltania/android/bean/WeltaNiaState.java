package com.weltania.android.bean;

public class WeltaNiaState {

    public enum Code {
        success, fail, cancel
    }

    private final Code code;
    private final String msg;

    public WeltaNiaState(Code code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == Code.success;
    }

    public Code getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
