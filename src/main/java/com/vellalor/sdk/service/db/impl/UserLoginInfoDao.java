/*
 * Keeps recently used login names and passwords in a local SQLite table through a singleton that
 * opens and closes the database inside every call. Saving first removes any row for the same name,
 * inserts a new row, then trims the table back to five rows by deleting the row with the lowest
 * id. Names pass through convertUserName both when written and when read, so a stored form with a
 * leading "|" is returned without it. Readers walk cursors from the last row, so the most recently
 * inserted entry comes first.
 */
package com.vellalor.sdk.service.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vellalor.sdk.bean.account.UserEntity;
import com.vellalor.sdk.service.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:数据库缓存用户登陆信息,保存一条,最多缓存5个历史用户
 */
public class UserLoginInfoDao {
    private static final String TAG = "UserLoginInfoDao";
    public final static String TABLENAME = "user";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static UserLoginInfoDao instance = null;
    private DBHelper dbHelper = null;

    private UserLoginInfoDao(Context context) {
        // Database file wl_userlogin.db at schema version 1, default cursor factory.
        dbHelper = new DBHelper(context, "wl_userlogin.db", null, 1);
    }

    /**
     * Toggles a leading "|" marker: "0123" becomes "|0123", "|0123" becomes "0123", and "abc" or
     * "" are returned unchanged. Applying it twice to a name starting with "0" gives the name
     * back, which is why both writers and readers call it. A null name throws
     * NullPointerException.
     */
    private String convertUserName(String username) {
        if (username.startsWith("|")) {
            return username.substring(1);
        } else if (username
                .startsWith("0")) {
            return "|" + username;

        } else {
            return username;
        }
    }

    /**
     * Only the context passed on the first call is used; later contexts are ignored.
     */
    public static UserLoginInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserLoginInfoDao(context);
        }
        return instance;
    }

    /**
     * 添加用户登陆信息
     **/
    public void saveUserLoginInfo(String username, String password) {
        // Dropping the old row keeps one row per name and lets the re-saved name be appended as
        // the newest row; both helpers convert the raw name themselves.
        if (findUserLoginInfoByName(username)) {
            deleteUserLoginByName(username);
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("username", convertUserName(username));
            cv.put("password", password);
            db.insert(TABLENAME, null, cv);
        }
        db.close();
        // Runs after close and reopens the database; one call removes at most one row.
        findAndDeleteLast();
    }

    /**
     * 利用游标查询所有登陆信息
     **/
    public List<UserEntity> getUserLoginInfo() {
        // Stays null if the database cannot be opened.
        List<UserEntity> lists = null;
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from user", null);
            lists = new ArrayList<UserEntity>();
            try {
                // Walks backwards, so rows a, b, c yield the list c, b, a; an exception while
                // reading the last row is swallowed and the loop still continues.
                if (cursor.moveToLast()) {
                    UserEntity entity = new UserEntity();
                    String username = convertUserName(cursor.getString(cursor.getColumnIndex(UserLoginInfoDao.USERNAME)));
                    String password = cursor.getString(cursor.getColumnIndex(UserLoginInfoDao.PASSWORD));
                    entity.username = username;
                    entity.password = password;
                    lists.add(entity);
                }
            } catch (Exception ex) {

            }
            while (cursor.moveToPrevious()) {
                UserEntity entity = new UserEntity();
                String username = convertUserName(cursor.getString(cursor.getColumnIndex(UserLoginInfoDao.USERNAME)));
                String password = cursor.getString(cursor.getColumnIndex(UserLoginInfoDao.PASSWORD));
                entity.username = username;
                entity.password = password;
                lists.add(entity);
            }
            cursor.close();
        }
        db.close();
        return lists;
    }

    /**
     * 删除用户登陆信息
     **/
    public void deleteUserLoginByName(String username) {
        String userN = convertUserName(username);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Matches on the converted form, the same form saveUserLoginInfo stores.
            db.execSQL("delete from user where username=?", new String[]{userN});
        }
        db.close();
    }

    /**
     * 根据用户名查询用户登陆信息
     **/
    public boolean findUserLoginInfoByName(String username) {
        boolean exists = false;
        String userN = convertUserName(username);
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cur = db.rawQuery("select * from user where username=?", new String[]{userN});
            // True when at least one row matches.
            exists = cur.moveToNext();
            cur.close();
        }
        db.close();
        return exists;
    }

    /**
     * 根据用户名查询密码
     **/
    public String getPwdByUsername(String username) {
        String userN = convertUserName(username);
        // Returned unchanged when no row matches.
        String pwd = "";
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cur = db.rawQuery("select * from user where username =?", new String[]{userN});
            if (cur.moveToNext()) {
                pwd = cur.getString(cur.getColumnIndex("password"));
            }
            cur.close();
        }
        db.close();
        return pwd;
    }

    /**
     * 查询最后一个用户登陆信息
     **/
    public UserEntity getUserInfoLast() {
        // With an empty table this entity is returned with its fields unset.
        UserEntity entity = new UserEntity();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cur = db.rawQuery("select * from  user", null);
            if (cur.moveToLast()) {
                String userN = convertUserName(cur.getString(cur.getColumnIndex("username")));
                String password = cur.getString(cur.getColumnIndex("password"));
                entity.username = userN;
                entity.password = password;
            }
            cur.close();
        }
        db.close();
        return entity;
    }

    /** 查询并删除最早登陆的一个用户信息 **/
    public void findAndDeleteLast() {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        SQLiteDatabase db2 = this.dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Uses the count to decide whether trimming is needed, for example six rows with ids 1
            // to 6 lead to deleting id 1.
            Cursor cur = db.rawQuery("select count(*) from user", new String[]{});
            int count = cur.moveToFirst() ? cur.getInt(0) : 0;
            cur.close();
            if (count > 5) {
                if (db2.isOpen()) {
                    db2.execSQL("delete from user where id = (select min(id) from user)", new String[]{});
                    db2.close();
                }
            }
        }
        db.close();
    }
}
