package com.vellalor.sdk.bean.account;

/**
 * 账号列表（UserManager 持有）
 */
public class UserListEntity {
}
