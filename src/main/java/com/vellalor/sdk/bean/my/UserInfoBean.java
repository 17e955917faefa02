package com.vellalor.sdk.bean.my;

public class UserInfoBean {
    public String username;
    public String phone;
    /** 是否已实名 */
    public boolean realName;
    /** 是否成年 */
    public boolean adult;
}
