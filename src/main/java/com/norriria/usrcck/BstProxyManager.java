/*
 * Runs a game SDK session on top of ProxyManager. initSDK fetches a remote init configuration on a
 * background thread, stores the engine id and float-ball images, activates plugins and reports the
 * result through onInit. Once initStatus is 1, login shows a LoginView as an application window. A
 * later successful onLogin builds the float menu, starts shake detection, schedules pending
 * temporary web views, stores the uid and sets isLogin, which updateRole, createOrder,
 * switchAccount and showFloat check before acting. Payment runs as JavaScript inside the login web
 * view or in a RechargeView window, role data is posted on a worker thread, and most on* overrides
 * post their forwarding to mProxyCallback onto the UI thread.
 */
package com.norriria.usrcck;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norriria.proxy.ProxyError;
import com.norriria.proxy.ProxyLoginInfo;
import com.norriria.proxy.ProxyManager;
import com.norriria.proxy.ProxyPay;
import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.floatView.FloatMenu;
import com.norriria.usrcck.floatView.FloatViewConfig;
import com.norriria.usrcck.init.HttpInitReq;
import com.norriria.usrcck.login.LoginView;
import com.norriria.usrcck.model.SdkUserInfo;
import com.norriria.usrcck.model.UserInfoCenter;
import com.norriria.usrcck.plugin.OnLoginCallback;
import com.norriria.usrcck.plugin.PluginManager;
import com.norriria.usrcck.type.Orientation;
import com.norriria.usrcck.units.BaseTools;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.units.HttpUnit;
import com.norriria.usrcck.units.NoticeView;
import com.norriria.usrcck.units.ScreenShotUtil;
import com.norriria.usrcck.units.ShakeDetector;
import com.norriria.usrcck.units.TempView;
import com.norriria.usrcck.units.ThemeUtils;
import com.norriria.usrcck.units.ThemeUtilsModel;
import com.norriria.usrcck.units.URLImage;
import com.norriria.usrcck.util.TempHandler;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * mActivity, mProxyCallback, mBstConfig and runOnUiThread are not declared in this class; they are
 * inherited through ProxyManager, and nearly every method here expects mActivity to be set before
 * it runs.
 */
public class BstProxyManager extends ProxyManager {

    private static final String TAG = "BstProxyManager";

    /**
     * Created anew by each login() call and kept after logout, so other methods reuse it to run
     * JavaScript in its web view; it is null until the first login.
     */
    private LoginView loginView;
    private RechargeView rechargeView;
    /**
     * Last cp order id passed to the plugin pay report; onPay compares against it so a repeated
     * success for the same order is reported once.
     */
    protected String cpOrderID;
    /**
     * Set during a successful init and handed to LoginView.LoginGame; it stays null if login is
     * reached without that branch running.
     */
    private String btnBGUrl;
    /**
     * Only one temporary view exists at a time: showTempWebview creates it only while this is
     * null, and showTempView with show other than "1" removes it and resets it to null.
     */
    TempView tempView;
    NoticeView noticeView;
    /**
     * Created in initSDK; besides posting the delayed runnable it carries the url that the
     * runnable shows.
     */
    TempHandler handler;
    private ShakeDetector shakeDetector;
    /**
     * Screen metrics, filled in initSDK and refreshed by the float-ball touch listener, then
     * passed to ThemeUtils through themeUtilsModel.
     */
    DisplayMetrics dm;
    /**
     * Window manager used for the login, loading, notice, temp and bottom-bar windows; ButtonBar
     * sets it during initSDK and login() sets it again.
     */
    WindowManager wManager;
    /**
     * Shared layout parameters: each window setup method replaces this object, and loading() adds
     * its view with whatever the most recent setup left here.
     */
    WindowManager.LayoutParams wlayoutParams;
    private FloatMenu floatMenu;
    /**
     * True only between a successful onLogin and logout; showFloat, switchAccount, updateRole and
     * createOrder do nothing but report an error while it is false.
     */
    private Boolean isLogin = false;
    /**
     * True from pay(ProxyRole, ProxyPay) until close_sdk_rechargewindow; while true,
     * onActivityStop leaves the login window attached.
     */
    private boolean isOpenPay =false;
    /**
     * Obtained in SdkShowPay; the stop and resume handlers also remove and re-add the login window
     * through it.
     */
    WindowManager payManager;
    /**
     * Parsed from the init response, 0 when the key is absent; values 0 to 3 pick different window
     * flags and immersive behaviour in the methods below.
     */
    private static int engineId;
    /**
     * Becomes 1 only after an init response with status "1" is parsed; login, notice and
     * showTempView return early for any other value.
     */
    private int initStatus;
    /**
     * Float-ball side from the init response; "right" puts the badge on side 1, anything else on
     * side 0.
     */
    private String position;
    /**
     * Role last passed to updateRole; onPay reads its role id for the plugin report and uses ""
     * while it is null.
     */
    ProxyRole mProxyRole;
    String jsScript;

    /**
     * Created first in initSDK because the init response handler and every theme call write into
     * it; it carries activity, engine id, init status, login view, metrics and window manager to
     * ThemeUtils.
     */
    ThemeUtilsModel themeUtilsModel;


    /**
     * Set when createOrder asks the theme to show the recharge view, cleared by SdkHideLogin.
     */
    boolean rechargeIsShow=false;
    /**
     * Set after login() adds its window, cleared by SdkHideLogin.
     */
    boolean loginIsShow = false;
    // 切到后台时移除的登录窗口，回到前台时加回
    private boolean loginRemovedOnStop = false;

    /**
     * Scheme, host and explicit port of a login redirect that differs from the base domain, or ""
     * when none; volatile because the role upload worker thread reads it while the UI side writes
     * it. login() resets it.
     */
    private volatile String loginRedirectDomain = "";

    /**
     * Runs the init request off the calling thread and reports through onInit in every branch:
     * success needs HTTP 200 plus status "1", and every other outcome, including a parse or URL
     * exception, becomes onInit(false) with a message.
     */
    public void initPost(final Context context, BstConfig config) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpInitReq.post(context, new HttpUnit.HttpJsonResponseListener() {
                        @Override
                        public void onResponse(HttpUnit.HttpJsonResponse result) {
                            BstLog.i(TAG, String.valueOf(result.code) + result.data);
                            ProxyError error = new ProxyError();

                            if (result.code == 200) {
                                try {
                                    // result.data is used as a JSON object below (getString,
                                    // optString), and this line builds a separate JSONObject from
                                    // its text for status and engineid.
                                    final JSONObject jsonObject = new JSONObject(result.data + "");
                                    String status = jsonObject.optString("status");
                                    // Any exception in this branch, such as a missing border or
                                    // ball key, a malformed URL or a non-numeric engineid, jumps
                                    // to the catch and reports init failure instead.
                                    if (status.equals("1")) {

                                        //浮球初始化
                                        URL urlBall;
                                        //浮球边框初始化
                                        URL urlBorder;
                                        // getString throws when the key is absent, unlike
                                        // optString, so both image URLs are required for init to
                                        // succeed.
                                        urlBorder = new URL(result.data.getString("border"));

                                        urlBall = new URL(result.data.getString("ball"));
                                        // optString gives "" when absent, which later selects
                                        // badge side 0.
                                        position = result.data.optString("position");

                                        btnBGUrl = "https://cdn.example/sdktools/images/leftarrow.png";

                                        // The images are stored on the FloatViewConfig singleton
                                        // so the FloatMenu built after login can use them.
                                        FloatViewConfig.getInstance().ballImage = URLImage.getURLimage(urlBall.toString());
                                        FloatViewConfig.getInstance().borderImage = URLImage.getURLimage(urlBorder.toString());
                                        // Missing engineid falls back to "0" and parses to 0; for
                                        // example "engineid":"2" gives 2, while a value such as
                                        // "x" throws and init fails.
                                        engineId = Integer.parseInt(BaseTools.get_json_value(jsonObject, "engineid", "0"));
                                        // Set before onInit(true) so calls made from the host's
                                        // init callback already pass the initStatus checks.
                                        initStatus = 1;
                                        themeUtilsModel.setEngineId(engineId);
                                        themeUtilsModel.setInitStatus(initStatus);

                                        // Plugin activation is handed to the UI thread because
                                        // this listener runs inside the background request.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PluginManager.getInstance().activate(mActivity);
                                            }
                                        });

                                        onInit(true, new ProxyError());

                                    } else {
                                        error.msg = jsonObject.optString("msg");
                                        onInit(false, error);
                                    }
                                } catch (Exception e) {
                                    BstLog.e(TAG, "init get data failed", e);
                                    error.msg = e.getMessage();
                                    onInit(false, error);
                                }
                            } else {
                                // A non-200 response reports its data text as the message, or a
                                // fixed server-error text when data is null.
                                error.msg = result.data != null ? result.data.toString() : "服务器异常";
                                onInit(false, error);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches exceptions thrown synchronously by HttpInitReq.post itself; such
                    // failures report error code 0.
                    BstLog.e(TAG, "init post failed", e);
                    ProxyError error = new ProxyError();
                    error.code = 0;
                    error.msg = e.getMessage();
                    onInit(false, error);
                }
            }
        }).start();
    }


    //全屏模式下浮动窗展示
    private void addWindowView(WindowManager wManager, WebView webView, String method) {
        wlayoutParams = new WindowManager.LayoutParams();
        wlayoutParams.format = PixelFormat.RGBA_8888;
        wlayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wlayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        BstLog.i("addWindowView", "addWindowView: ");
        if (method == "login") {
            // For login the window spans the screen width and full height.
            wlayoutParams.width = BstConfig.getScreenWidth(mActivity);
            wlayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // From Android P on, the window may lay out into the short-edge display cutout instead
            // of being letterboxed below it.
            wlayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Converts 20 dp to pixels with rounding; at density 2.75 this is 20 × 2.75 + 0.5 = 55.5,
        // truncated to 55 px.
        int loginViewY = (int) (20 * mActivity.getResources().getDisplayMetrics().density + 0.5f);
        wlayoutParams.y = loginViewY;
        // Checked after the offset is applied, so the pay window takes the recharge size from
        // BstConfig and sits at y 0.
        if (method == "pay") {
            wlayoutParams.width = BstConfig.setRechargeWidth(mActivity);
            wlayoutParams.height = BstConfig.setRechargeHeight(mActivity);
            wlayoutParams.y = 0;
        }
        // 添加view到窗口
        try {
            wManager.addView(webView, wlayoutParams);
        } catch (Exception e) {
            String errorMessage = e.getMessage();
        }
    }

    //全屏模式下 浮动窗展示
    private void addWindowView(WindowManager wManager, LinearLayout linearLayout, String method) {
        wlayoutParams = new WindowManager.LayoutParams();
        wlayoutParams.format = PixelFormat.RGBA_8888;
        wlayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wlayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        BstLog.i("addWindowView", "addWindowView: ");
        if (method == "login") {
            // Both orientations get full width here; only the flags and immersive setup below
            // differ by engine.
            if (BstConfig.getIsLandscape(mActivity).equals(Orientation.Landscape)) {
                wlayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                wlayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            wlayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            wlayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        try {
            // Engines 1 and 3 go immersive and show the login mask only before login and in
            // landscape; otherwise the window is added with system bars untouched.
            if (engineId == 1 || engineId == 3) {
                if (!isLogin && BstConfig.getIsLandscape(mActivity)== Orientation.Landscape){
                    linearLayout.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    loginView.visibleMask();
                }
            }
            // Engine 2 uses the same landscape-before-login immersive rule, but gives the web view
            // a transparent background in every case.
            if (engineId == 2) {

                if (!isLogin && BstConfig.getIsLandscape(mActivity)== Orientation.Landscape){
                    linearLayout.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                loginView.getWebView().setBackgroundColor(Color.TRANSPARENT);
            }
            // Engine 0 goes immersive and transparent unconditionally; any other engine id reaches
            // addView without these steps.
            if (engineId == 0) {
                 linearLayout.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                loginView.getWebView().setBackgroundColor(Color.TRANSPARENT);
            }
            wManager.addView(linearLayout, wlayoutParams);
        } catch (Exception e) {
            String errorMessage = e.getMessage();
        }
    }


    /**
     * Each call creates a new RechargeView, loads the url into it with this manager as its host,
     * and shows its web view with the pay sizing.
     */
    private void SdkShowPay(String url) {
        rechargeView = new RechargeView(mActivity);
        rechargeView.recharge(mActivity, url, this);
        payManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        addWindowView(payManager, rechargeView.getWebView(), "pay");
    }

    /**
     * Removes the login window if one was created, logging a removal failure such as a view not
     * currently attached, then clears both show flags and, when logged in, dismisses the float
     * menu.
     */
    public void SdkHideLogin() {
        BstLog.d(TAG, "SdkHideLogin");
        if (loginView != null) {
            try {
                wManager.removeView(loginView.getRootLayout());
                BstLog.d(TAG, "remove loginView");
            } catch (Exception e) {
                BstLog.e(TAG, "remove loginView error", e);
            }
        }
        if (loginIsShow){
            loginIsShow = false;
        }
        if (rechargeIsShow){
            rechargeIsShow =false;
        }
        if (isLogin) {
            BstLog.d(TAG, "showFloat(false)");
            showFloat(false);
        }
    }

    /**
     * Only the weixin, alipays, mailto and tel schemes are launched; any other url is ignored. The
     * clearing of the component leaves the system to resolve the intent from its data and the
     * BROWSABLE category, and a launch failure such as no handling app is only printed.
     */
    public void pay(String url) {
        try {
            if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("tel://")) {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                mActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overlay built by loading(1) and removed by loading(2); a second loading(1) replaces the
     * reference, so loading(2) removes only the newest overlay.
     */
    LinearLayout linearLayout;

    /**
     * Code 1 adds a centred spinner with the given text to wManager using the current shared
     * wlayoutParams; code 2 removes it; other codes do nothing.
     */
    public void loading(int code, String str) {
        if (code == 1) {
            linearLayout = new LinearLayout(mActivity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(linearLayoutParams);
            // 创建进度条
            ProgressBar progressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleInverse);
            ViewGroup.LayoutParams progressParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressBar.setLayoutParams(progressParams);
            // 设置进度条的属性
            progressBar.setMax(100);
            progressBar.setProgress(50);
            // Tints the indeterminate spinner red regardless of theme.
            progressBar.getIndeterminateDrawable().setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_IN);
            // 创建文本视图
            TextView textView = new TextView(mActivity);
            ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(textParams);
            textView.setText(str);
            textView.setPadding(16, 8, 16, 8);  // 设置上下左右的内边距
            // 将进度条和文本视图添加到线性布局中
            linearLayout.addView(progressBar);
            linearLayout.addView(textView);
            linearLayout.setGravity(Gravity.CENTER);//水平和垂直方向居中
            wManager.addView(linearLayout, wlayoutParams);
        } else if (code == 2) {
            wManager.removeView(linearLayout);
        }
    }

    /**
     * For engines 1 to 3, once the float menu exists, replaces the float view's touch listener
     * with one that drives the bottom hide bar; engine 0 and a missing menu leave it untouched.
     */
    public void hideFloat() {
        if (engineId == 1 || engineId == 2 || engineId == 3) {
            if (floatMenu == null) {
                return;
            }
            floatMenu.getAsideFloatView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // This screen position is not used; the runnable below reads the position
                    // again when it runs.
                    int[] pos = new int[2];
                    floatMenu.getAsideFloatView().getLocationOnScreen(pos);
                    int x = pos[1];
                    // This local window manager shadows the field, so the field is not changed;
                    // only the shared dm is refreshed here.
                    WindowManager wManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                    dm = new DisplayMetrics();
                    wManager.getDefaultDisplay().getMetrics(dm);
                    // Captured for the runnable; meta value 1 widens the hit box to the left,
                    // everything else uses the narrower portrait box.
                    int landscape = BstConfig.getIntMeta(mActivity, "Landscape");
                    // Each touch event shows the bar, tests the float view against the target,
                    // recolours the target and, on UP or CANCEL, closes the bar.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (landscape == 1) {
                                layout.setVisibility(View.VISIBLE);
                                int[] viewXY = new int[2];
                                floatMenu.getAsideFloatView().getLocationOnScreen(viewXY);
                                int[] textV = new int[2];
                                hideTarget.getLocationOnScreen(textV);
                                // Hit box on the float view's top-left corner: with the target at
                                // 500,1800 and width 175 the x range is 325 to 675 and y is 1713
                                // to 1975, using integer width / 2 = 87.
                                if (textV[0] - hideTarget.getWidth() < viewXY[0] && viewXY[0] < textV[0] + hideTarget.getWidth() && textV[1] - hideTarget.getWidth() / 2 < viewXY[1] && viewXY[1] < textV[1] + hideTarget.getWidth()) {
                                    // 圆形Drawable
                                    GradientDrawable circularDrawable = new GradientDrawable();
                                    circularDrawable.setShape(GradientDrawable.OVAL);
                                    circularDrawable.setColor(Color.parseColor("#FF6633")); // 背景颜色
                                    circularDrawable.setCornerRadius(1000); // 圆角半径
                                    circularDrawable.setStroke(5, Color.WHITE); // 边框
                                    hideTarget.setBackground(circularDrawable);
                                    // Releasing inside the box hides the float menu as well as the
                                    // bar; releasing outside only hides the bar.
                                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                                        //判断此时iv在哪个范围,如果在就隐藏掉floatMenu并且layout.setVisibility(View.GONE);
                                        showFloat(false);
                                        layout.setVisibility(View.GONE);
                                    }
                                } else {
                                    // 圆形Drawable
                                    GradientDrawable circularDrawable = new GradientDrawable();
                                    circularDrawable.setShape(GradientDrawable.OVAL);
                                    circularDrawable.setColor(Color.GRAY); // 背景颜色
                                    circularDrawable.setCornerRadius(1000); // 圆角半径
                                    circularDrawable.setStroke(5, Color.WHITE); // 边框
                                    hideTarget.setBackground(circularDrawable);
                                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                                        layout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                layout.setVisibility(View.VISIBLE);
                                int[] viewXY = new int[2];
                                floatMenu.getAsideFloatView().getLocationOnScreen(viewXY);
                                int[] textV = new int[2];
                                hideTarget.getLocationOnScreen(textV);
                                // Same test as landscape except the left bound uses half the
                                // width: for the target at 500,1800 and width 175 the x range is
                                // 413 to 675.
                                if (textV[0] - hideTarget.getWidth() / 2 < viewXY[0] && viewXY[0] < textV[0] + hideTarget.getWidth() && textV[1] - hideTarget.getWidth() / 2 < viewXY[1] && viewXY[1] < textV[1] + hideTarget.getWidth()) {
                                    // 圆形Drawable
                                    GradientDrawable circularDrawable = new GradientDrawable();
                                    circularDrawable.setShape(GradientDrawable.OVAL);
                                    circularDrawable.setColor(Color.parseColor("#FF6633")); // 背景颜色
                                    circularDrawable.setCornerRadius(1000); // 圆角半径
                                    circularDrawable.setStroke(5, Color.WHITE); // 边框
                                    hideTarget.setBackground(circularDrawable);
                                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                                        //判断此时iv在哪个范围,如果在就隐藏掉floatMenu并且layout.setVisibility(View.GONE);
                                        showFloat(false);
                                        layout.setVisibility(View.GONE);
                                    }
                                } else {
                                    // 圆形Drawable
                                    GradientDrawable circularDrawable = new GradientDrawable();
                                    circularDrawable.setShape(GradientDrawable.OVAL);
                                    circularDrawable.setColor(Color.GRAY); // 背景颜色
                                    circularDrawable.setCornerRadius(1000); // 圆角半径
                                    circularDrawable.setStroke(5, Color.WHITE); // 边框
                                    hideTarget.setBackground(circularDrawable);
                                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                                        layout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
                    // Returning false leaves the event unconsumed, so the float view's own drag
                    // handling still receives it.
                    return false;
                }
            });
        }

    }

    /**
     * Bottom hide bar created in ButtonBar; hideFloat shows it during a drag and hides it on
     * release.
     */
    LinearLayout layout;
    TextView hideHint;
    LinearLayout hideTargetRow;
    /**
     * Round X target whose screen position defines the hit box in hideFloat; it turns orange while
     * the ball is inside and grey otherwise.
     */
    TextView hideTarget;

    /**
     * Builds the hidden, 70% opaque bottom bar with the X target above a hint line and adds it to
     * the activity's window manager, also storing that manager in wManager. initSDK calls it right
     * after starting init, so the bar exists before any login.
     */
    public void ButtonBar() {
        layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setVisibility(View.GONE);
        layout.setGravity(Gravity.BOTTOM);
        layout.setAlpha(0.7f);


        hideTargetRow = new LinearLayout(mActivity);
        ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hideTargetRow.setLayoutParams(rowParams);

        hideTarget = new TextView(mActivity);
        // Target size is 175 by 175 raw pixels, not dp, so it looks smaller on dense screens.
        ViewGroup.LayoutParams targetParams = new ViewGroup.LayoutParams(175, 175);
        hideTarget.setLayoutParams(targetParams);
        hideTarget.setText("X");
        hideTarget.setTextSize(35);
        hideTarget.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        hideTarget.setTextColor(Color.WHITE);
        hideTarget.setGravity(Gravity.CENTER);
        // 圆形Drawable
        GradientDrawable circularDrawable = new GradientDrawable();
        circularDrawable.setShape(GradientDrawable.OVAL);
        circularDrawable.setColor(Color.GRAY); // 背景颜色
        circularDrawable.setCornerRadius(1000); // 圆角半径
        circularDrawable.setStroke(5, Color.WHITE); // 边框
        hideTarget.setBackground(circularDrawable);
        hideTargetRow.setBackgroundColor(Color.GRAY);
        hideTargetRow.setGravity(Gravity.CENTER);
        //字体加粗
        hideTarget.setTypeface(null, Typeface.BOLD);
        hideTargetRow.addView(hideTarget);


        hideHint = new TextView(mActivity);
        ViewGroup.LayoutParams hintParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hideHint.setLayoutParams(hintParams);
        hideHint.setTextColor(Color.WHITE);
        hideHint.setTextSize(20);
        hideHint.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        hideHint.setBackgroundColor(Color.GRAY);
        hideHint.setText("拖动到此处隐藏悬浮球");
        layout.addView(hideTargetRow);
        layout.addView(hideHint);


        // Overwrites the shared wlayoutParams with a full-width bar anchored to the bottom edge.
        wlayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        wlayoutParams.gravity = Gravity.BOTTOM;
        wlayoutParams.format = PixelFormat.RGBA_8888;
        wlayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wlayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        // Assigns the field before the local of the same name below shadows it; later login,
        // notice and temp windows use this field.
        wManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        //获取屏幕参数
        WindowManager wManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(dm);

        // Bar height is a quarter of the screen height for landscape meta 1, otherwise an eighth;
        // with heightPixels 2400 in portrait that is 300 px, with 1080 in landscape 270 px.
        if (BstConfig.getIntMeta(mActivity, "Landscape") == 1) {
            wlayoutParams.height = dm.heightPixels / 4;
        } else {
            // In the portrait branch the activity's navigation bar is also hidden.
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            wlayoutParams.height = dm.heightPixels / 8;

        }
        wManager.addView(layout, wlayoutParams);

    }

    /**
     * Shows a full-screen notice built from str, only after successful init. Each call creates a
     * new NoticeView and replaces the field, and an addView failure is caught so no notice
     * appears.
     */
    public void notice(String str) {
        if (initStatus != 1) {
            return;
        }
        noticeView = new NoticeView(mActivity);
        noticeView.loadNotice(mActivity, this, engineId, str);
        wlayoutParams = new WindowManager.LayoutParams();
        wlayoutParams.format = PixelFormat.RGBA_8888;
        wlayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        // Landscape engines 1 and 3 get a fullscreen window without FLAG_LAYOUT_IN_SCREEN, with
        // status and navigation bars hidden on the root; all other cases share the
        // translucent-status flag set.
        if (engineId == 1 || engineId == 3) {
            if (BstConfig.getIsLandscape(mActivity)== Orientation.Landscape){
                wlayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                noticeView.getRootLayout().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                noticeView.getWebView().setForegroundGravity(Gravity.CENTER);
            }else {
                wlayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
        }else {
            wlayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        BstLog.i("addWindowView", "addWindowView: ");
        wlayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            wlayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        try {
            wManager.addView(noticeView.getRootLayout(), wlayoutParams);
        } catch (Exception e) {
            String errorMessage = e.getMessage();
        }
    }

    /**
     * Expects notice() to have created noticeView and removes only the most recent notice window.
     */
    public void removeNotice() {
        wManager.removeView(noticeView.getRootLayout());
    }

    /**
     * Stops any earlier detector first so only one listener is active, then reshows the float menu
     * on a shake if it exists and its view is not on screen.
     */
    public void shake(Activity activity) {
        stopShake();
        shakeDetector = new ShakeDetector(activity);
        if (shakeDetector != null) {
            shakeDetector.startListening(new ShakeDetector.OnShakeListener() {
                @Override
                public void onShake() {
                    if (floatMenu != null) {
                        if (!floatMenu.getAsideFloatView().isShown()) {
                            floatMenu.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Stops listening but keeps the reference, so shake() can replace it.
     */
    private void stopShake() {
        if (shakeDetector != null) {
            shakeDetector.stopListening();
        }
    }

    public void screenshot() {
        ScreenShotUtil.screenshot(mActivity);
    }

    /**
     * Nothing to release here; cleanup happens in logout and the activity destroy hook.
     */
    @Override
    public void clean() {

    }

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        // Logged at error level, so it appears even when lower log levels are filtered.
        Log.e("[NorriRia]", "onAppCreate");
    }

    /**
     * Accepts the protocol at once without any UI: notifies the callback when present and returns
     * true.
     */
    @Override
    public boolean protocol() {
        if (mProxyCallback != null) {
            mProxyCallback.onProtocol(true);
        }
        return true;
    }

    @Override
    public void onProtocol(boolean accept) {
    }

    /**
     * Needs mActivity set. themeUtilsModel is created first because the init response handler
     * writes into it, initPost returns before the response arrives, and its catch sees only
     * synchronous failures; ButtonBar then runs on the calling thread and sets wManager.
     */
    @Override
    public void initSDK(Context context) {
        themeUtilsModel = new ThemeUtilsModel();
        themeUtilsModel.setActivity(mActivity);
        WindowManager wManager1 = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        wManager1.getDefaultDisplay().getMetrics(dm);
        try {
            handler = new TempHandler();
            initPost(context, mBstConfig);
        } catch (Exception e) {
            BstLog.e(TAG, "initSDK error", e);
            this.onInit(false, new ProxyError());
        }
        ButtonBar();
    }

    /**
     * Does nothing before login or before onLogin has created the float menu; otherwise shows or
     * dismisses it.
     */
    @Override
    public void showFloat(boolean isShow) {
        if (!isLogin) {
            return;
        }
        if (floatMenu == null) {
            return;
        }
        if (isShow) {
            floatMenu.show();
        } else {
            floatMenu.dismiss();
        }
    }

    /**
     * Before successful init it reports failure code 1 directly to mProxyCallback, without posting
     * to the UI thread. Otherwise each call builds a new LoginView, applies the theme through
     * themeUtilsModel and shows it as a full-screen window.
     */
    @Override
    public void login() {

        if (initStatus != 1) {
            ProxyError error = new ProxyError();
            error.code = 1;
            error.msg = "未初始化";
            mProxyCallback.onLogin(false, "", error);
            return;
        }
        BstLog.d(TAG, "login()");
        // Cleared so a redirect seen during a previous login no longer counts as an allowed
        // domain.
        loginRedirectDomain = "";
        loginView = new LoginView(mActivity);
        loginView.LoginGame(mActivity, this, engineId, btnBGUrl);
        wManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        loginView.getWebView().setRadius(0);
        themeUtilsModel.setLoginView(loginView);
        ThemeUtils.setLoginViewTheme(themeUtilsModel);

        addWindowView(wManager, loginView.getRootLayout(), "login");
        loginIsShow = true;
    }

    /**
     * Records the redirect's scheme, host and explicit port only when it parses and differs from
     * the base domain; a redirect back to the base domain or an unparsable url keeps the previous
     * value.
     */
    public void updateLoginRedirectDomain(String redirectUrl) {
        String redirectDomain = getUrlDomain(redirectUrl);
        String baseDomain = getUrlDomain(BstConfig.DOMAIN);
        if (!TextUtils.isEmpty(redirectDomain) && !TextUtils.equals(redirectDomain, baseDomain)) {
            loginRedirectDomain = redirectDomain;
            BstLog.i(TAG, "login redirect domain:" + loginRedirectDomain + ", url:" + redirectUrl);
        }
    }

    /**
     * 站外（不是 NorriRia 服务器或登录跳转的域名）的 http(s) 页面交给浏览器，不在带 android 对象的页面里打开；交出时返回 true
     */
    public boolean openOutsidePage(String url) {
        // Non-http schemes return false so the caller handles them itself.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return false;
        }
        String domain = getUrlDomain(url);
        // Matching includes the port, and a url whose domain cannot be read goes to the browser; a
        // blank loginRedirectDomain never matches because domain is non-empty here.
        if (!TextUtils.isEmpty(domain) && (TextUtils.equals(domain, getUrlDomain(BstConfig.DOMAIN)) || TextUtils.equals(domain, loginRedirectDomain))) {
            return false;
        }
        openBrowser(url);
        return true;
    }

    /**
     * Role uploads go to the login redirect domain when one was recorded, otherwise to the base
     * domain.
     */
    private String getRoleUploadDomain() {
        return !TextUtils.isEmpty(loginRedirectDomain) ? loginRedirectDomain : BstConfig.DOMAIN;
    }

    private String getUrlDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            URL u = new URL(url);
            String protocol = u.getProtocol();
            String host = u.getHost();
            if (TextUtils.isEmpty(protocol) || TextUtils.isEmpty(host)) {
                return "";
            }
            String domain = protocol + "://" + host;
            int port = u.getPort();
            return port != -1 ? domain + ":" + port : domain;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * If json does not parse, the error is only logged and no callback is made. Otherwise the
     * plugin login runs, its openid is verified with the server, and only a verification with
     * status "1" is passed to the plugin and to the login page; every other outcome reports
     * onLogin failure with code 1.
     */
    public void pluginLogin(String json) {
        try {
            BstLog.i(TAG, "pluginLogin json：" + json);
            JSONObject jsonObject = new JSONObject(json);
            PluginManager.getInstance().login(new OnLoginCallback() {
                @Override
                public void onLoginResult(boolean success, String openid, String errorMsg) {
                    if (success) {
                        // 请求服务端进行登录校验
                        HttpInitReq.pluginLoginPost(mActivity, jsonObject, openid, new HttpUnit.HttpJsonResponseListener() {
                            @Override
                            public void onResponse(HttpUnit.HttpJsonResponse result) {
                                ProxyError error = new ProxyError();
                                error.code = 1;
                                if (result != null) {
                                    try {
                                        JSONObject json = new JSONObject(String.valueOf(result.data));
                                        BstLog.i(TAG, "pluginLoginPost data：" + json);
                                        if (json.optString("status").equals("1")) {
                                            //登录成功，执行js方法
                                            PluginManager.getInstance().loginResult(json.toString());
                                            // JSONObject.quote turns the reply into a quoted,
                                            // escaped string literal, so the page receives the
                                            // JSON as one string argument.
                                            String jsLoginCallbackScript = "douyinxsb.login_callback(" + JSONObject.quote(json.toString()) + ")";

                                            loginView.getWebView().evaluateJavascript(jsLoginCallbackScript, new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String value) {
                                                    BstLog.e(TAG, "login_callback value：" + value);
                                                }
                                            });
                                            // Returns before the shared failure report; on success
                                            // mProxyCallback is not called here.
                                            return;
                                        }else {
                                            error.msg="登录校验失败";
                                        }
                                    }catch (Exception e){
                                        BstLog.e(TAG, "pluginLoginPost error：", e);
                                        error.msg="登录校验解析异常";
                                    }
                                } else {
                                    error.msg="登录校验请求异常";
                                }
                                // Reached by every failed verification branch: bad status,
                                // unparsable data or a null result.
                                mProxyCallback.onLogin(false, "", error);
                            }
                        });


                    } else {
                        ProxyError error = new ProxyError();
                        error.code = 1;
                        error.msg = errorMsg;
                        mProxyCallback.onLogin(false, "", error);
                    }

                }
            });
        }catch (Exception e){
            BstLog.e(TAG, "pluginLogin error", e);
        }

    }


    /**
     * Everything runs on the UI thread. showFloat(false) runs while isLogin is still true, because
     * showFloat returns early once it is false and the menu would stay visible; the login view is
     * destroyed but its reference is kept.
     */
    @Override
    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //取消缓存数据
                UserInfoCenter.getInstance().setGameRoleData(null);
                UserInfoCenter.getInstance().setSdkUserInfo(null);
                PluginManager.getInstance().logout();
                showFloat(false);
                stopShake();
                if (loginView != null) {
                    loginView.destroy();
                }
                mProxyCallback.onLogout(true, new ProxyError());
                if (loginView != null) {
                    loginView.setLoginStatus(false);
                }
                isLogin = false;
                themeUtilsModel.setLogin(isLogin);
            }
        });
    }

    /**
     * Before login it reports failure code -1; after login it only posts logout, and a new login
     * has to be started separately.
     */
    @Override
    public void switchAccount() {
        if(!isLogin){
            ProxyError error = new ProxyError();
            error.code = -1;
            error.msg = "请先登录";
            mProxyCallback.onChangeAccount(false, "", error);
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logout();
            }
        });
    }

    /**
     * Before login it reports failure code -1. Otherwise it builds the role JSON, remembers the
     * role, and posts it as a form to the upload domain on a one-off worker thread; success means
     * HTTP 200, and any exception reports false with its message.
     */
    @Override
    public void updateRole(final ProxyRole proxyRole) {
        if(!isLogin){
            ProxyError error = new ProxyError();
            error.code = -1;
            error.msg = "请先登录";
            mProxyCallback.onUpdateRole(false, proxyRole, error);
            return;
        }

        // The uid comes from the SdkUserInfo stored by onLogin, which is set before isLogin
        // becomes true.
        final String uid = UserInfoCenter.getInstance().getSdkUserInfo().getUid();
        final String appId = BstConfig.APP_ID;
        //角色上报
        JSONObject jsonObject = new JSONObject();
        // A put failure is only printed, and the upload continues with whatever fields were added
        // before it.
        try {
            jsonObject.put("serverid", proxyRole.getServerid());
            jsonObject.put("servername", proxyRole.getServername());
            jsonObject.put("roleid", proxyRole.getRoleid());
            jsonObject.put("rolename", proxyRole.getRolename());
            jsonObject.put("rolebalance", proxyRole.getRolebalance());
            jsonObject.put("rolelevel", proxyRole.getRolelevel());
            jsonObject.put("viplevel", proxyRole.getViplevel());
            jsonObject.put("partyid", proxyRole.getPartyid());
            jsonObject.put("partyname", proxyRole.getPartyname());
            jsonObject.put("rolegender",  proxyRole.getRolegender());
            jsonObject.put("rolepower", proxyRole.getRolepower());
            jsonObject.put("partyroleid", proxyRole.getPartyroleid());
            jsonObject.put("partyrolename", proxyRole.getPartyrolename());
            jsonObject.put("professionid", proxyRole.getProfessionid());
            jsonObject.put("friendlist", proxyRole.getFriendlist());
            jsonObject.put("eventname", proxyRole.getEventname());

        } catch (Exception e) {
            e.printStackTrace();
        }

        runOnUiThread(new Runnable() {
            // Declared inside the runnable, so each updateRole call gets its own single-thread
            // executor that shutdown ends once its task finishes.
            private final ExecutorService ROLE_UPLOAD_EXECUTOR = Executors.newSingleThreadExecutor();

            @Override
            public void run() {
                mProxyRole = proxyRole;
                BstLog.e(TAG, "SdkUploadGameRoleInfo direct post form start");
                String uploadDomain = getRoleUploadDomain();
                BstLog.e(TAG, "debug role upload domain:" + uploadDomain
                        + ", url:" + uploadDomain + "/controller/gamerole.ashx?action=uploadgameroleinfo"
                        + ", params:appid=" + appId + "&uid=" + uid + "&roleplat=android&gamerole=" + jsonObject.toString());
                ROLE_UPLOAD_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        HttpURLConnection conn = null;
                        try {
                            // The domain is read again on the worker, so the posted url follows
                            // any redirect domain recorded after the log line above.
                            String domain = getRoleUploadDomain();
                            String urlStr = domain + "/controller/gamerole.ashx?action=uploadgameroleinfo";
                            // Each value is URL-encoded separately; for example a role name "a
                            // b&c" is sent as a+b%26c, so it cannot split the form fields.
                            String params = "appid=" + URLEncoder.encode(appId, "UTF-8")
                                    + "&uid=" + URLEncoder.encode(uid, "UTF-8")
                                    + "&roleplat=" + URLEncoder.encode("android", "UTF-8")
                                    + "&gamerole=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
                            URL url = new URL(urlStr);
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setDoOutput(true);
                            conn.setDoInput(true);
                            conn.setRequestMethod("POST");
                            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            conn.setRequestProperty("Charset", "utf-8");
                            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                            os.write(params.getBytes(StandardCharsets.UTF_8));
                            os.flush();
                            os.close();
                            BstLog.e(TAG, "SdkUploadGameRoleInfo direct post done, code:" + conn.getResponseCode() + ",msg:" + conn.getResponseMessage()
                                    + ", url:" + urlStr + ", domain:" + domain);
                            // The response code read for the log is cached by the connection, so
                            // this check sees the same value.
                            onUpdateRole(conn.getResponseCode() == HttpURLConnection.HTTP_OK, proxyRole, new ProxyError());
                        } catch (Exception e) {
                            BstLog.e(TAG, "SdkUploadGameRoleInfo direct post error", e);
                            ProxyError error = new ProxyError();
                            error.msg = e.getMessage();
                            onUpdateRole(false, proxyRole, error);
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }
                });
                // Shutdown lets the already submitted upload run to completion and then ends the
                // thread.
                ROLE_UPLOAD_EXECUTOR.shutdown();
            }
        });
    }

    /**
     * Expects the pay extras JSON to contain a "url" key; it marks payment as open before showing
     * the recharge window so stopping the activity leaves the login window attached.
     */
    @Override
    public void pay(ProxyRole role, final ProxyPay payInfo) {
        Map maps = BaseTools.jsonToMap(payInfo.getExtrasParams());
        isOpenPay =true;
        SdkShowPay(maps.get("url").toString());
    }

    /**
     * Calls the base implementation first, then, on the UI thread and only once a login view
     * exists, runs the page's customer service script and shows the personal-information panel;
     * without a login view it only logs.
     */
    @Override
    public void customerService() {
        super.customerService();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BstLog.e(TAG, "JsCustomerService");
                if (loginView != null) {
                    themeUtilsModel.getLoginView().setClickOutSideClose(true);
                    loginView.getWebView().evaluateJavascript("JsCustomerService()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            BstLog.e(TAG, "JsCustomerService value：" + value);
                        }
                    });
                    themeUtilsModel.setDm(dm);
                    themeUtilsModel.setwManager(wManager);
                    ThemeUtils.presentPersonalInformation(themeUtilsModel);

                } else {
                    BstLog.e(TAG, "请先登录");
                }
            }
        });
    }


    /**
     * Forwards the create event to the base class and then to plugins.
     */
    @Override
    public void onActivityCreate(android.app.Activity activity) {
        super.onActivityCreate(activity);
        PluginManager.getInstance().onCreate(activity);
    }

    @Override
    public void onActivityRestart() {
        PluginManager.getInstance().onRestart();
    }

    @Override
    public void onActivityStart() {
        PluginManager.getInstance().onStart();
    }

    @Override
    public void onActivityPause() {
        PluginManager.getInstance().onPause();
    }

    /**
     * Re-adds the login window that onActivityStop removed, using its previous layout params. The
     * flag is cleared before addView, so a failed re-add is not retried on the next resume.
     */
    @Override
    public void onActivityResume() {
        try {
            PluginManager.getInstance().onResume();
            BstLog.i(TAG, "isOpenPay===" + isOpenPay);
            if (loginView != null) {
                if (loginRemovedOnStop) {
                    loginRemovedOnStop = false;
                    payManager.addView(loginView.getRootLayout(), loginView.getRootLayout().getLayoutParams());
                }
            }
        } catch (Exception e) {
            String errorMessage = e.getMessage();
        }
    }

    /**
     * Unless a payment window is open, removes the login window when the activity stops; the flag
     * is set only after a successful removal, so resume never re-adds a view that was not removed.
     */
    @Override
    public void onActivityStop() {
        try {
            PluginManager.getInstance().onStop();
            if (loginView != null) {
                if (!isOpenPay) {
                    payManager.removeView(loginView.getRootLayout());
                    loginRemovedOnStop = true;
                }
            }
        } catch (Exception e) {
            String errorMessage = e.getMessage();
        }
    }

    /**
     * Stops shake detection so the detector does not keep listening after the activity is gone.
     */
    @Override
    public void onActivityDestroy() {
        PluginManager.getInstance().onDestroy();
        stopShake();
    }


    /**
     * Posts the result to the UI thread; a missing callback drops it silently.
     */
    @Override
    public void onInit(final boolean success, final ProxyError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProxyCallback != null) {
                    mProxyCallback.onInit(success, error);
                }
            }
        });
    }

    /**
     * Failure is forwarded as is. Success builds the float menu, schedules pending temp views,
     * starts shake detection, sets isLogin, stores the uid from the login ext data, reports to
     * plugins and the host, and adds any badge; all of it runs on the UI thread.
     */
    @Override
    public void onLogin(final boolean success, final ProxyLoginInfo proxyLoginInfo, final ProxyError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!success) { //登录失败
                    if (mProxyCallback != null) {
                        mProxyCallback.onLogin(false, "", error);
                    }
                } else { //登录成功

                    //创建悬浮窗
                    floatMenu = new FloatMenu(mActivity, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The placeholder is replaced by the orientation string from
                            // BstConfig, giving for example JsShowUsercenter('value') with that
                            // string inside the quotes.
                            jsScript = "JsShowUsercenter('Orientation')";
                            jsScript = jsScript.replace("Orientation", BstConfig.getIsLandscape(mActivity));
                            if (loginView != null) {
                                themeUtilsModel.getLoginView().setClickOutSideClose(true);
                                themeUtilsModel.getLoginView().getWebView().evaluateJavascript(jsScript, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        BstLog.e("", "");
                                    }
                                });

                                themeUtilsModel.setDm(dm);
                                themeUtilsModel.setwManager(wManager);
                                ThemeUtils.presentPersonalInformation(themeUtilsModel);
                            }


                        }


                    });
                    try {
                        // Taken and cleared before scheduling, so each seconds list from
                        // showTempView is scheduled on only one login.
                        if (timeArray != null) {
                            JSONArray timesArr = timeArray;
                            timeArray = null;
                            for (int i = 0; i < timesArr.length(); i++) {
                                // Entries are seconds converted to milliseconds; a list of 5 and
                                // 60 schedules the temp view at 5000 ms and 60000 ms.
                                long time = timesArr.getLong(i) * 1000L;
                                //延迟time时间执行搞活动请求
                                if (handler != null) {
                                    // Every post reuses the same runnable, and showTempWebview
                                    // does nothing while a temp view already exists.
                                    handler.postDelayed(runnable, time);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    //启动摇晃检测
                    shake(mActivity);

                    // Set only after the float menu exists, so showFloat calls from here on can
                    // act on it.
                    isLogin = true;
                    themeUtilsModel.setLogin(isLogin);


                    try {
                        JSONObject json = proxyLoginInfo.getExt();
                        BstLog.i(TAG, "onLogin -- data:" + json);
                        // optString yields "" when the ext data has no uid, and that empty uid is
                        // stored and reported.
                        String uid = json.optString("uid");
                        SdkUserInfo sdkUserInfo = new SdkUserInfo();
                        sdkUserInfo.setUid(uid);
                        UserInfoCenter.getInstance().setSdkUserInfo(sdkUserInfo);
                        if (mProxyCallback != null) {
                            PluginManager.getInstance().registerReport(uid, BstConfig.getPromotionId(mActivity));
                            PluginManager.getInstance().loginReport(uid);
                            mProxyCallback.onLogin(true, uid, error);
                        }
                        // Runs after the host callback, so an exception from here on is printed
                        // without undoing the login already reported.
                        loginView.setLoginStatus(true);


                        JSONObject icon = json.optJSONObject("badge");
                        if (icon != null && floatMenu != null) {
                            // The badge goes on side 1 when position is "right", otherwise side 0.
                            floatMenu.getAsideFloatView().addTextView(mActivity, icon, TextUtils.equals(position, "right") ? 1 : 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }
        });
    }

    @Override
    public void onLogout(boolean success, ProxyError error) {

    }

    @Override
    public void onChangeAccount(boolean success, ProxyLoginInfo proxyLoginInfo, ProxyError error) {

    }

    @Override
    public void onExit(boolean isSuccess) {
        // Forwards directly on the calling thread, without the null check the other forwarders
        // use.
        mProxyCallback.onExit(isSuccess);
    }

    @Override
    public boolean exit() {
        // Reports false and does nothing else.
        return false;
    }

    @Override
    public void doChangeAccount() {
        // Signs out and starts a fresh login; the new login still requires initStatus 1.
        logout();
        login();
    }

    /**
     * The plugin role report is sent only when a host callback is present, then the result is
     * forwarded on the UI thread.
     */
    @Override
    public void onUpdateRole(final boolean success, final ProxyRole proxyRole, final ProxyError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProxyCallback != null) {
                    PluginManager.getInstance().roleInfoReport(proxyRole);
                    mProxyCallback.onUpdateRole(success, proxyRole, error);
                }
            }
        });
    }

    /**
     * Before login it reports failure code -1 with the cp order id, or "" for a null pay.
     * Otherwise it builds role and recharge JSON and asks the login page to show recharge; the
     * payment result arrives later through onPay.
     */
    @Override
    public void createOrder(final ProxyPay pay, ProxyRole role) {
        BstLog.i(TAG, "onCreateOrder -- 执行=js_create_order_success_callback");

        if(!isLogin){
            ProxyError error = new ProxyError();
            error.code = -1;
            error.msg = "请先登录";
            String cpOrderId = pay!=null? pay.getCp_order_id() : "";
            mProxyCallback.onPay(false, cpOrderId, error);
            return;
        }

        final String uid = UserInfoCenter.getInstance().getSdkUserInfo().getUid();
        final String appId = BstConfig.APP_ID;

        //角色数据
        final JSONObject jsonObject = new JSONObject();
        JSONObject rechargeData = new JSONObject();
        try {
            jsonObject.put("serverid", role.getServerid());
            jsonObject.put("servername", role.getServername());
            jsonObject.put("roleid", role.getRoleid());
            jsonObject.put("rolename", role.getRolename());
            jsonObject.put("rolebalance", role.getRolebalance());
            jsonObject.put("rolelevel", role.getRolelevel());
            jsonObject.put("viplevel", role.getViplevel());
            jsonObject.put("partyid", role.getPartyid());
            jsonObject.put("partyname", role.getPartyname());
            jsonObject.put("rolegender",  role.getRolegender());
            jsonObject.put("rolepower", role.getRolepower());
            jsonObject.put("partyroleid",  role.getPartyroleid());
            jsonObject.put("partyrolename",  role.getPartyrolename());
            jsonObject.put("professionid", role.getProfessionid());
            jsonObject.put("friendlist", role.getFriendlist());
            jsonObject.put("eventname", role.getEventname());

            rechargeData.put("cporderid", pay.getCp_order_id());
            rechargeData.put("goodsid", pay.getGoods_id());
            rechargeData.put("goodsname", pay.getGoods_name());
            rechargeData.put("goodsdesc", pay.getGoods_desc());
            rechargeData.put("extrasparams", pay.getExtrasParams());
            // Amount and count are stored as strings, so the page receives for example "6" rather
            // than the number 6.
            rechargeData.put("amount", String.valueOf(pay.getOrder_amount()));
            rechargeData.put("count", String.valueOf(pay.getGamecount()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // gamerole and rechargeData are URL-encoded before insertion, so quotes and
                    // braces cannot end the quoted arguments; a recharge object with amount 6
                    // becomes %7B%22amount%22%3A%226%22%7D. uid, appid, timestamp and sign are
                    // inserted unencoded.
                    String script = "JsShowRecharge('{uid}','{appid}', '{timestamp}','{sign}','{gamerole}', '{rechargeData}')".replace("{uid}", uid)
                            .replace("{appid}", appId)
                            .replace("{timestamp}", pay.getTimestamp())
                            .replace("{gamerole}", URLEncoder.encode(jsonObject.toString(), "UTF-8"))
                            .replace("{rechargeData}", URLEncoder.encode(rechargeData.toString(), "UTF-8"))
                            .replace("{sign}", pay.getSign());
                    BstLog.i(TAG, "jsScript:" + script);

                    loginView.getWebView().evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });

                    themeUtilsModel.setDm(dm);
                    themeUtilsModel.setwManager(wManager);
                    // Shows the recharge view through the theme with the current metrics and
                    // window manager, then marks it shown.
                    ThemeUtils.setRechargeViewTheme(themeUtilsModel);
                    rechargeIsShow=true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the string as an intent URI, so a plain http or https url becomes a VIEW intent;
     * NEW_TASK is added, the component cleared, and any parse or launch failure shows a long toast
     * with a fixed message.
     */
    public void openBrowser(String strurl) {
        try {
            Intent intent = Intent.parseUri(strurl, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(null);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mActivity, "请检查是否已经安装微信", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Seconds list saved by showTempView and consumed once by the next successful onLogin.
     */
    JSONArray timeArray;
    /**
     * Shared task that shows the temp web view for the url currently held by handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //要执行的任务代码
            if (handler != null) {
                showTempWebview(handler.url);
            }
        }
    };

    /**
     * After successful init, a "show" of "1" stores the url and seconds and shows the view at
     * once; any other value removes the current temp view. Malformed input is ignored.
     */
    public void showTempView(String str) {
        if (initStatus != 1) {
            return;
        }
        try {
            JSONObject json = new JSONObject(str);
            String show = json.optString("show");
            if (TextUtils.equals(show, "1")) {
                String url = json.optString("url");
                timeArray = json.optJSONArray("seconds");
                if (handler != null) {
                    handler.url = url;
                    handler.postDelayed(runnable, 0);
                }
            } else {
                try {
                    // With no temp view present the removal throws, is caught, and tempView stays
                    // null.
                    wManager.removeView(tempView);
                    tempView = null;
                } catch (Exception e) {
                    String message = e.getMessage();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Creates and shows the temp view only when none exists, as a full-screen immersive window; it
     * also sets the activity window to fullscreen.
     */
    private void showTempWebview(String url) {
        if (tempView == null) {
            tempView = new TempView(mActivity);
            tempView.loadUrl(mActivity, this, url);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            BstLog.i("addWindowView", "addWindowView: ");
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            tempView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            try {
                wManager.addView(tempView, layoutParams);
            } catch (Exception e) {
                String errorMessage = e.getMessage();
            }
        }
    }

    /**
     * Forwards the result first, then, for non-empty json, reports the payment to plugins.
     * goodsID, goodsName, goodsdesc, cpOrderID and count are required, and a missing one stops the
     * report with only a log.
     */
    @Override
    public void onPay(final boolean success, final String json, final ProxyError error) {
        BstLog.i(TAG, "onPay -- success：+" + success + "json：" + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProxyCallback != null) {
                    mProxyCallback.onPay(success, json, error);
                }
                try {
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    String goodsid = jsonObject.getString("goodsID");
                    String goodsname = jsonObject.getString("goodsName");
                    String goodsdesc = jsonObject.getString("goodsdesc");
                    String cporderid = jsonObject.getString("cpOrderID");
                    // Read only to require a numeric count; getInt throws when it is missing or
                    // not a number.
                    jsonObject.getInt("count");
                    double amount = jsonObject.optDouble("amount");
                    //note 同一笔订单上报这里有可能返回两次
                    if (success && !TextUtils.equals(cpOrderID, cporderid)) {
                        cpOrderID = cporderid;
                        BstLog.e(TAG, "onPay cpOrderID：" + cpOrderID);
                        PluginManager.getInstance().payReport(success, mProxyRole != null ? mProxyRole.getRoleid() : "", goodsid, goodsname, goodsdesc, amount, cpOrderID, BstConfig.getPromotionId(mActivity));
                    }
                } catch (Exception e) {

                    BstLog.e(TAG, "onPay error", e);
                }
            }
        });
    }

    /**
     * Clears the pay flag before removing the recharge web view, so a failed removal still lets
     * onActivityStop manage the login window again.
     */
    public void close_sdk_rechargewindow() {

        BstLog.i(TAG, "close_sdk_rechargewindow");
        try {
            isOpenPay = false;
            payManager.removeView(rechargeView.getWebView());
         } catch (Exception e) {
            String errorMessage = e.getMessage();
        }

    }

    /**
     * Removes only the login window; unlike SdkHideLogin it leaves the show flags and the float
     * menu as they are.
     */
    public void hide_sdk_loginwindow() {
        BstLog.i(TAG, "hide_sdk_loginwindow");
        try {
            wManager.removeView(loginView.getRootLayout());
        } catch (Exception e) {
            String errorMessage = e.getMessage();
        }
    }

    /**
     * Hands the account switch to the host callback, which decides how to sign in again.
     */
    public void relogin() {
        if (mProxyCallback != null) {
            mProxyCallback.doChangeAccount();
        }
    }

    /**
     * Activity results are not used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Permission results are not used.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
