/*
 * Applies engine- and orientation-specific visibility and window settings to the login view held
 * in a ThemeUtilsModel. setLoginViewTheme only toggles the top bar, masks and backgrounds of that
 * view. The recharge and personal-information methods each build fresh WindowManager.LayoutParams
 * on the model, then adjust size, flags and system UI for the engine id and orientation. Finally
 * they add the view's root layout through the model's window manager. Both read the params back
 * from the model after setting them, and the root layout must not already be attached, because
 * WindowManager rejects adding a view that has a parent.
 */
package com.norriria.usrcck.units;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.norriria.usrcck.type.Orientation;

public class ThemeUtils {
    /**
     * Window flags for translucent status and navigation bars laid out across the whole screen.
     * The personal-information portrait branches use these in place of that method's default
     * flags, which keeps every default flag and adds FLAG_TRANSLUCENT_NAVIGATION.
     */
    private static final int TRANSLUCENT_BARS_FLAGS = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
            WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

    /**
     * Changes only visibility and colours; it creates no window params and adds nothing to the
     * window manager.
     */
    public static void setLoginViewTheme(ThemeUtilsModel model) {
        // Portrait always hides the mask first, then branches by engine id. Engine 2 shows the top
        // bar only when logged in. Engine 0 hides it when logged out and otherwise leaves it
        // alone. Engine 1 calls alphaTop. Any other id changes nothing more.
        if (BstConfig.getIsLandscape(model.getActivity()) == Orientation.Portrait) {
            model.getLoginView().invisibleMask();
            if (model.getEngineId() == 2) {
                if (!model.isLogin()) {
                    model.getLoginView().invisibleTop();
                } else {
                    model.getLoginView().visibleTop();
                }
                model.getLoginView().invisibleMask();
            }else if(model.getEngineId() == 0){
                if (!model.isLogin()) {
                    model.getLoginView().invisibleTop();
                }
            }else if (model.getEngineId() == 1) {
                model.getLoginView().alphaTop();
            }
        } else {
            // Any non-Portrait orientation: engine 2 hides the top bar and mask, engine 0 while
            // logged out hides the mask, and every other case, including engine 0 when logged in,
            // shows the mask.
            if (model.getEngineId() == 2) {
                model.getLoginView().invisibleTop();
                model.getLoginView().invisibleMask();
                //动态设置背景颜色
                if (BstConfig.getIsLandscape(model.getActivity()) == Orientation.Landscape) {
                    model.getLoginView().getRootLayout().setBackgroundColor(Color.TRANSPARENT);
                    model.getLoginView().getWebView().setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (!model.isLogin() && model.getEngineId() == 0) {
                model.getLoginView().invisibleMask();
            } else {
                model.getLoginView().visibleMask();
            }
        }
    }

    public static void setRechargeViewTheme(ThemeUtilsModel model) {
        // Fresh params on every call mean nothing from an earlier call carries over. Unlike the
        // personal-information page, the flags below include FLAG_FULLSCREEN.
        model.setWlayoutParams(new WindowManager.LayoutParams());
        model.getWlayoutParams().gravity = Gravity.LEFT;
        model.getWlayoutParams().format = PixelFormat.RGBA_8888;
        // The cutout mode field exists only from API 28 (P); older devices keep the default cutout
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            model.getWlayoutParams().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        model.getWlayoutParams().type=WindowManager.LayoutParams.TYPE_APPLICATION;
        model.getWlayoutParams().flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Default size comes from BstConfig; engines 1 and 2 may replace it below, and other
        // engines keep it.
        model.getWlayoutParams().width = BstConfig.getScreenWidth(model.getActivity());
        model.getWlayoutParams().height = BstConfig.setLoginScreenHeight(model.getActivity());
        // The corner radius is reset to 0 on each call; only engine 2 raises it to 30.
        model.getLoginView().getWebView().setRadius(0);
        //全屏
        if (model.getEngineId()==1 || model.getEngineId()==2) {
            model.getLoginView().invisibleTop();
            if(model.getEngineId()==2){
                if(BstConfig.getIsLandscape(model.getActivity())==Orientation.Portrait){
                    model.getLoginView().visibleMask2();
                    model.getLoginView().visibleMask();
                    model.getLoginView().invisibleText();
                }
            }
            // Engine 1 changes nothing more in landscape. In portrait it goes immersive full
            // screen with a light status bar, shows the top bar again and hides the mask.
            if(model.getEngineId()==1){
                if(BstConfig.getIsLandscape(model.getActivity())==Orientation.Portrait){
                    model.getLoginView().getRootLayout().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    // Height becomes MATCH_PARENT and width the display width from the model's
                    // metrics, replacing the BstConfig defaults.
                    model.getWlayoutParams().height=WindowManager.LayoutParams.MATCH_PARENT;
                    model.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
                    model.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 保持全屏
                    model.getLoginView().visibleTop();
                    model.getLoginView().invisibleMask();
                    model.getWlayoutParams().width= model.getDm().widthPixels;
                }
            }else if(model.getEngineId()==2){
                // Engine 2 always gets rounded corners and the immersive flags, followed by a
                // centred box sized by orientation.
                model.getLoginView().getWebView().setRadius(30);
                model.getLoginView().getRootLayout().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                //竖屏
                if(BstConfig.getIsLandscape(model.getActivity())==Orientation.Portrait){
                    // Portrait box: height is 9/20 and width 8/10 of the screen, with integer
                    // division done before multiplying. A 1080 × 2400 screen gives 2400/20*9 =
                    // 1080 high and 1080/10*8 = 864 wide.
                    model.getWlayoutParams().height= model.getDm().heightPixels/20*9;
                    model.getWlayoutParams().width= model.getDm().widthPixels/10*8;
                    model.getWlayoutParams().gravity= Gravity.CENTER;
                    model.getLoginView().invisibleMask();
                    model.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
                    model.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 保持全屏
                }else if(BstConfig.getIsLandscape(model.getActivity())==Orientation.Landscape) {
                    // Landscape swaps the ratios, so 2400 × 1080 gives height 1080/10*8 = 864 and
                    // width 2400/20*9 = 1080. An orientation that is neither keeps the BstConfig
                    // size with LEFT gravity.
                    model.getWlayoutParams().height= model.getDm().heightPixels/10*8;
                    model.getWlayoutParams().width= model.getDm().widthPixels/20*9;
                    model.getWlayoutParams().gravity= Gravity.CENTER;
                    model.getLoginView().invisibleMask();
                    model.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
                    model.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 保持全屏
                }
            }
        } else {
            model.getLoginView().visibleMask();
            model.getLoginView().invisibleText();//原先背景
        }
        // Every branch reaches this add, and this method does not catch the exception thrown when
        // the root layout is already attached.
        model.getwManager().addView(model.getLoginView().getRootLayout(), model.getWlayoutParams());
    }

    public static void presentPersonalInformation(ThemeUtilsModel model) {
        // Same base params as the recharge page but without FLAG_FULLSCREEN. They are built even
        // for a logged-out user, who only gets a toast, and nothing is added to the window.
        model.setWlayoutParams(new WindowManager.LayoutParams());
        model.getWlayoutParams().gravity = Gravity.LEFT;
        model.getWlayoutParams().format = PixelFormat.RGBA_8888;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            model.getWlayoutParams().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        model.getWlayoutParams().type=WindowManager.LayoutParams.TYPE_APPLICATION;
        model.getWlayoutParams().flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        model.getWlayoutParams().width = BstConfig.getScreenWidth(model.getActivity());
        model.getWlayoutParams().height = BstConfig.setLoginScreenHeight(model.getActivity());
        try {
            if (!model.isLogin()) {//未登录
                //弹出提示框
                Toast.makeText(model.getActivity(), "请先登录", Toast.LENGTH_LONG).show();
            } else {
                // Engines 1 and 3 in landscape show the text and mask, set immersive flags, and
                // use a full-width window with the default height.
                if ((model.getEngineId()==1||model.getEngineId()==3)
                        && BstConfig.getIsLandscape(model.getActivity()) == Orientation.Landscape) {
                    model.getLoginView().visibleText();
                    model.getLoginView().visibleMask();
                    model.getLoginView().getRootLayout().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    model.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    model.getWlayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
                } else if (model.getEngineId() == 2
                        && BstConfig.getIsLandscape(model.getActivity()) == Orientation.Portrait) {
                    // Engine 2 in portrait shows the top bar, hides the second mask, switches to
                    // the translucent bar flags, and uses a window as wide as the display and full
                    // height.
                    model.getLoginView().visibleTop();
                    model.getLoginView().invisibleMask2();
                    model.getWlayoutParams().flags = TRANSLUCENT_BARS_FLAGS;//状态栏、导航栏透明
                    model.getLoginView().getRootLayout().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    model.getWlayoutParams().width= model.getDm().widthPixels;
                    model.getWlayoutParams().height=WindowManager.LayoutParams.MATCH_PARENT;
                    model.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
                    model.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 保持全屏
                }else if((model.getEngineId()==1 || model.getEngineId()==3)
                        && BstConfig.getIsLandscape(model.getActivity()) == Orientation.Portrait){
                    if(!model.isLogin()){
                        model.getLoginView().invisibleTop();
                    }else{
                        // Engines 1 and 3 in portrait get the same full-screen, translucent-bar
                        // setup as engine 2, and the mask is then hidden.
                        model.getWlayoutParams().width= model.getDm().widthPixels;
                        model.getWlayoutParams().height=WindowManager.LayoutParams.MATCH_PARENT;
                        model.getLoginView().visibleTop();
                        model.getWlayoutParams().flags = TRANSLUCENT_BARS_FLAGS;
                        model.getLoginView().getRootLayout().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        model.getWlayoutParams().width= model.getDm().widthPixels;
                        model.getWlayoutParams().height=WindowManager.LayoutParams.MATCH_PARENT;
                        model.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
                        model.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 保持全屏
                    }
                    model.getLoginView().invisibleMask();
                } else {
                    // Every other engine and orientation keeps the default params, hides the top
                    // bar and text, and shows the mask.
                    model.getLoginView().invisibleTop();
                    model.getLoginView().invisibleText();
                    model.getLoginView().visibleMask();//原先背景
                }
                // Added only for logged-in users. Any exception thrown in this block, including
                // one from adding an already attached view, ends up in the catch below, which
                // neither logs nor rethrows it.
                model.getwManager().addView(model.getLoginView().getRootLayout(), model.getWlayoutParams());
            }
        }catch (Exception exception){
            exception.getMessage();
        }
    }
}
