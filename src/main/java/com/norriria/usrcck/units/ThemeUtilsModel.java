package com.norriria.usrcck.units;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.norriria.usrcck.login.LoginView;

/**
 * ThemeUtils 布置登录、充值、用户中心窗口所需的状态
 */
public class ThemeUtilsModel {
    private Activity activity;
    private LoginView loginView;
    private int engineId;
    private int initStatus;
    private boolean login;
    private WindowManager.LayoutParams wlayoutParams;
    private DisplayMetrics dm;
    private WindowManager wManager;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public LoginView getLoginView() {
        return loginView;
    }

    public void setLoginView(LoginView loginView) {
        this.loginView = loginView;
    }

    public int getEngineId() {
        return engineId;
    }

    public void setEngineId(int engineId) {
        this.engineId = engineId;
    }

    public void setInitStatus(int initStatus) {
        this.initStatus = initStatus;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public WindowManager.LayoutParams getWlayoutParams() {
        return wlayoutParams;
    }

    public void setWlayoutParams(WindowManager.LayoutParams wlayoutParams) {
        this.wlayoutParams = wlayoutParams;
    }

    public DisplayMetrics getDm() {
        return dm;
    }

    public void setDm(DisplayMetrics dm) {
        this.dm = dm;
    }

    public WindowManager getwManager() {
        return wManager;
    }

    public void setwManager(WindowManager wManager) {
        this.wManager = wManager;
    }
}
