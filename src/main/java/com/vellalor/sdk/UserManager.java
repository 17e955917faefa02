/*
 * Keeps the signed-in account's session for the SDK on one shared instance. The token, user name,
 * display sub name, offline time and auto-login flag live in the private "wl" SharedPreferences
 * file, while the login flag, user info and user list live only in memory. saveToken writes the
 * session, sets the user id for log upload, stores a salted PBKDF2 digest of the password through
 * UserLoginInfoDao and marks the instance logged in. logout clears the flag and token and signs
 * out of the QQ and log managers. Because isLogin is not persisted, it starts false in each new
 * process even when a token is still stored.
 */
package com.vellalor.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellalor.sdk.bean.account.UserEntity;
import com.vellalor.sdk.bean.account.UserListEntity;
import com.vellalor.sdk.bean.my.UserInfoBean;
import com.vellalor.sdk.service.db.impl.UserLoginInfoDao;
import com.vellalor.sdk.util.HexUtil;
import com.vellalor.sdk.util.MgLog;

import java.security.SecureRandom;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class UserManager {
    private static UserManager mUserManager;

    private static final String KEY = "wl";
    private static final String KEY_TOKEN = "wl_token";
    private static final String KEY_USERNAME = "wl_username";
    private static final String KEY_OFFLINETIME = "wl_offlinetime";
    private static final String KEY_USERINFO = "wl_userinfo";
    private static final String KEY_ISAUTO = "wl_isAuto_login";
    private static final String KEY_SUB_USERNAME = "wl_sub_username";

    private UserListEntity entity;

    private boolean isLogin = false;

    private UserInfoBean userInfo;

    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static UserManager getInstance() {
        if (mUserManager == null) {
            synchronized (UserManager.class) {
                if (mUserManager == null) {
                    mUserManager = new UserManager();
                }
            }
        }
        return mUserManager;
    }


    /**
     * 本地只保存加盐的 PBKDF2 摘要，不保存可还原的密码
     */
    private static String hashPassword(String password) throws Exception {
        // A fresh random 16-byte salt is drawn on every call, so hashing the same password twice
        // gives two different strings.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
        // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key; salt and digest are joined
        // with a colon, salt first, so both are kept together in one stored string.
        return HexUtil.toHex(salt) + ":" + HexUtil.toHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded());
    }

    private void saveUser(Context context, String username, String password) {
        try {
            password = hashPassword(password);
        } catch (Exception e) {
            e.printStackTrace();
            // If hashing throws, an empty string is stored in place of the digest, so the user
            // entry is still written.
            password = "";
        }
        UserLoginInfoDao.getInstance(context).saveUserLoginInfo(username, password);
    }

    public void cleanToken(Context context) {
        // Only the token is removed; user name, sub name and offline time stay in the file.
        SharedPreferences sp = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(KEY_TOKEN);
        editor.apply();
    }

    public void deleteQuickUser(Context context, String username) {
        UserLoginInfoDao.getInstance(context).deleteUserLoginByName(username);
    }

    public long getKeyOfflinetime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
        MgLog.msg("getToken manager get name =" + sp.getLong(KEY_OFFLINETIME, 0));
        // Returns 0 when no offline time has been saved.
        return sp.getLong(KEY_OFFLINETIME, 0);
    }

    public List<UserEntity> getLoginUserList(Context context) {

        return UserLoginInfoDao.getInstance(context).getUserLoginInfo();

    }


    public String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
        // Logs "***" in place of a stored token, or an empty string when none is stored.
        MgLog.msg("getToken manager get token =" + (sp.getString(KEY_TOKEN, "").isEmpty() ? "" : "***"));
        MgLog.msg("getToken manager get name =" + sp.getString(KEY_USERNAME, ""));
        // Returns an empty string, not null, when no token is stored.
        return sp.getString(KEY_TOKEN, "");
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public UserListEntity getUserList() {
        return entity;
    }

    public String getUsername(Context context) {
        return getUsername(context,false);
    }

    /**
     * With isSubUser true this reads the sub name that saveToken stores from showUserName; both
     * keys default to an empty string.
     */
    public String getUsername(Context context,boolean isSubUser) {
        SharedPreferences sp = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
        if(isSubUser){
            return sp.getString(KEY_SUB_USERNAME, "");
        }
        return sp.getString(KEY_USERNAME, "");
    }

    public boolean isAutoLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
        return sp.getBoolean(KEY_ISAUTO, false);
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void login() {
        isLogin = true;
    }

    public void logout(Context context) {
        MgLog.msg("调用了logout");
        isLogin = false;
        // Only the token is cleared here; the user name and offline time written by saveToken
        // remain.
        cleanToken(context);
        //退出qq登录
        LoginQqManager.getInstance().logout(context);
        //退出使用日志上传
        AppLogManager.getInstance().setUserId(null);
    }

    public void saveAutoLogin(Context context, boolean isAuto) {
        SharedPreferences sp = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
        // Saving the choice also marks the in-memory session as logged in through login().
        sp.edit().putBoolean(KEY_ISAUTO, isAuto).apply();
        login();
    }

    public void saveToken(Context context,boolean isRemember, String token, String username,
                          String password,String showUserName,long offLinetime) {
        // The log user id is set first, and logout resets it to null.
        AppLogManager.getInstance().setUserId(username);
        SharedPreferences sp = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_USERNAME, username);
        editor.putLong(KEY_OFFLINETIME, offLinetime);
        editor.putString(KEY_SUB_USERNAME, showUserName);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the reads logged below already see the new values.
        editor.apply();
        MgLog.msg("saveToken manager get token =" + (sp.getString(KEY_TOKEN, "").isEmpty() ? "" : "***"));
        MgLog.msg("saveToken manager get name =" + sp.getString(KEY_USERNAME, ""));
        MgLog.msg("saveToken manager get sub_name =" + sp.getString(KEY_SUB_USERNAME, ""));
        // Without remember, the digest is always saved again. With remember, it is saved only when
        // the DAO has no entry for this name, so an existing entry keeps its earlier digest.
        if (!isRemember) {
            saveUser(context, username, password);
        } else {
            if(!UserLoginInfoDao.getInstance(context).findUserLoginInfoByName(username)){
                saveUser(context, username, password);
            }
        }
        login();
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserList(UserListEntity entity) {
        this.entity = entity;
    }
}
