package com.ql.sdk.listener;

/**
 * 登录结果：渠道只设置外层字段时，getData() 由外层字段组成
 */
public class LoginResultParam {
    private int code;
    private String msg;
    private String username;
    private String token;
    private long logintime;
    private String sign;
    private String extparam;
    private LoginResultParamDataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getLogintime() {
        return logintime;
    }

    public void setLogintime(long logintime) {
        this.logintime = logintime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExtparam() {
        return extparam;
    }

    public void setExtparam(String extparam) {
        this.extparam = extparam;
    }

    public LoginResultParamDataBean getData() {
        if (data != null) {
            return data;
        }
        LoginResultParamDataBean bean = new LoginResultParamDataBean();
        bean.setUsername(username);
        bean.setToken(token);
        bean.setLogintime(logintime);
        bean.setSign(sign);
        bean.setExtparam(extparam);
        return bean;
    }

    public void setData(LoginResultParamDataBean data) {
        this.data = data;
    }

    public static class LoginResultParamDataBean {
        private String username;
        private String token;
        private long logintime;
        private String sign;
        private String extparam;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public long getLogintime() {
            return logintime;
        }

        public void setLogintime(long logintime) {
            this.logintime = logintime;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getExtparam() {
            return extparam;
        }

        public void setExtparam(String extparam) {
            this.extparam = extparam;
        }
    }
}
