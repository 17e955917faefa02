/*
 * Shows a draggable floating button as a WindowManager overlay, with one shared instance created
 * lazily by getInstance. init(Context) stores the context, and createFloatView builds the window
 * parameters, inflates the layout as GONE, adds it to the window manager and wires the touch
 * handlers; showFloat makes it visible, while hideFloat and removeFloat detach it and drop the
 * layout reference. Dragging rewrites wmParams.x/y and pushes them with updateViewLayout, and on
 * release the button animates to the nearer horizontal edge. A delayed MSG_HIDE message,
 * rescheduled by resetTime after each interaction, slides the image half off-screen. The animating
 * and hide flags gate touch handling while an animation runs and while the button is tucked away.
 */
package com.vellalor.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.vellalor.sdk.UserManager;
import com.vellalor.sdk.ViewManager;
import com.vellalor.sdk.util.DimensionUtil;
import com.vellalor.sdk.util.MResource;
import com.vellalor.sdk.util.MgLog;
import com.vellalor.sdk.util.SimpleAnimateUtils;
import com.vellalor.sdk.view.OnClick;
import com.ql.sdk.screen.ScreenFactory;
import com.ql.sdk.utils.FileUtil;

public class FloatView {
    private static FloatView instance;
    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private RelativeLayout mFloatLayout;
    private ImageView mFloatView;
    public static boolean isGiveFromSDK_N;
    /**
     * Screen size captured in createFloatView; the width is the half-screen threshold and the snap
     * target on release, and the height gives the vertical-centre offset while dragging.
     */
    private int mWidth;
    private int mHeight;
    private int mStatusHeight;

    /**
     * The `what` code of the delayed auto-hide message; removeMessages with it cancels a pending
     * hide.
     */
    private final int MSG_HIDE = 0x01;

    /**
     * These bracket one press. A press longer than 200 ms is treated as a drag, and its click is
     * swallowed.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;

    /*
     * 虚拟键显示且非竖屏时返回虚拟键高度，否则返回 0
     * ****/
    private int getNavigationBarHeight() {
        // Reads the system dimen "navigation_bar_height" by name but returns it only when
        // isShowNavBar reports a visible bar and the orientation is not portrait. That requires
        // mContext to be an Activity. The hide handler treats an x equal to 0 or to this value as
        // the left edge.
        Resources resources = mContext.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        boolean isShowInRealHeight = isShowNavBar(mContext);
        if (isShowInRealHeight && mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return height;
        }
        return 0;
    }

    /**
     * Returns -1 when the resource lookup throws; otherwise returns the system status bar height
     * in pixels.
     */
    private int getStatusHeight(Context context) {

        int statusHeight = -1;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private FloatView() {

    }

    /**
     * Returned from the image's onTouch. Set to true on ACTION_UP after a long press, so the UP
     * event is consumed and the click listener does not fire.
     */
    private boolean isInterceptClick = false;

    /**
     * True while a snap, hide or pull-out animation runs; every touch on the image is consumed
     * while it is set.
     */
    private boolean animating = false;

    /**
     * True once the auto-hide slide has finished. The next touch or click then pulls the button
     * back out instead of dragging or opening the activity.
     */
    private boolean hide = false;

    /**
     * The no-argument Handler binds to the creating thread's Looper. This field is built with the
     * instance, so the first getInstance call must happen on a looper thread such as the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE) {
                if (mWindowManager != null && mFloatLayout != null) {
                    animating = true;
                    // Picks the slide direction: -0.5 at the left edge, +0.5 elsewhere. For a 120
                    // px wide image this passes -60 at the left edge and +60 on the right.
                    float percent = (wmParams.x == 0 || wmParams.x == getNavigationBarHeight()) ? -0.5f : 0.5f;
                    ObjectAnimator animate = SimpleAnimateUtils.objectAnimate(mFloatView, percent * mFloatView.getMeasuredWidth());
                    animate.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            animating = false;
                            hide = true;
                        }
                    });
                }
            }
        }
    };

    /**
     * Needs mContext to be set. It recreates wmParams on every call, so a rebuilt button starts
     * again at x=0, y=0: the left edge, vertically centred because of the gravity.
     */
    private void createFloatView() {
        // 窗口属性
        wmParams = new WindowManager.LayoutParams();

        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        wmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;

        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;

        // 设置flags
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // 设置浮游窗口显示的位置,默认为左侧、垂直居中
        wmParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        mWidth = DimensionUtil.getWidth(mContext);
        mHeight = DimensionUtil.getHeight(mContext);

        mStatusHeight = getStatusHeight(mContext);

        wmParams.x = 0;
        wmParams.y = 0;

        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // 显示myFloatView图像
        mFloatLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout",
                "vellalor_layout_view_float"), null);
        // FLAG_WATCH_OUTSIDE_TOUCH makes touches elsewhere arrive here as ACTION_OUTSIDE, and each
        // one restarts the hide timer. Returning false leaves the event unconsumed.
        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    resetTime();
                }
                return false;
            }
        });
        // The view is added hidden; showFloat is what makes it visible.
        mFloatLayout.setVisibility(View.GONE);
        mWindowManager.addView(mFloatLayout, wmParams);

        // Must run after inflation, because it looks up the ImageView inside mFloatLayout and
        // measures it.
        init();

        resetTime();
    }

    /**
     * Lazy singleton; synchronized so concurrent first calls create only one instance.
     */
    public synchronized static FloatView getInstance() {
        if (instance == null) {
            instance = new FloatView();
        }
        return instance;
    }

    /**
     * Each call replaces mContext and builds a fresh layout and set of window parameters.
     */
    public void init(Context context) {
        mContext = context;
        createFloatView();
    }

    private void init() {
        mFloatView = (ImageView) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "vellalor_id_float_iv_float"));
        // Measuring with UNSPECIFIED specs gives the image a measured size before the window lays
        // out. The drag and hide calculations read getMeasuredWidth/Height from it.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // When the asset value read under "isHongBao" equals "true", Glide loads the named
        // drawable as an animated GIF; otherwise the layout's own image stays.
        if (TextUtils.equals(FileUtil.assetFileName(mContext, "isHongBao"), "true")) {
            Glide.with(mContext).asGif().load(MResource.getIdByName(mContext, "drawable", "vellalor_ic_hongbao_entrance")).into(mFloatView);
        }
        mFloatView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while tucked pulls the button out rather than starting the float
                // activity.
                if (hide) {
                    pullFloatViewHide();
                } else {
                    ViewManager.startFloatActivity(mContext);
                }
            }
        }));
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While animating, every event is consumed. While hidden, the first event starts
                // the pull-out and is consumed, so a drag cannot begin from the tucked state.
                if (animating) {
                    return true;
                } else if (hide) {
                    pullFloatViewHide();
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 鼠标按下
                        // Cleared at each new press so an earlier long press does not swallow this
                        // press's click.
                        isInterceptClick = false;
                        mStartTime = System.currentTimeMillis();
                        // Runs on the handler's looper after this event returns. It cancels any
                        // pending auto-hide and restores the normal or GIF image.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.removeMessages(MSG_HIDE);
                                if (TextUtils.equals(FileUtil.assetFileName(mContext, "isHongBao"), "true")) {
                                    Glide.with(mContext).asGif().load(MResource.getIdByName(mContext, "drawable", "vellalor_ic_hongbao_entrance")).into(mFloatView);
                                } else {
                                    mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable",
                                            "vellalor_image_float_normal"));
                                }

                            }
                        });
                        MgLog.msg("Down wmparams.y =" + wmParams.y + "..." +
                                "sheight =" + mStatusHeight / 2 + "..." +
                                "mHeight =" + mHeight / 2);
                        break;
                    case MotionEvent.ACTION_MOVE:// 鼠标移动
                        wmParams.alpha = 10f;
                        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // Landscape centres the button under the finger, subtracts the
                            // navigation bar offset, and adds the notch height when ScreenFactory
                            // reports notch support. Example: rawX 800 with a 120 px image and no
                            // bar or notch gives x=740. Portrait uses rawX minus the full width,
                            // so 800-120=680.
                            wmParams.x = (int) event.getRawX()
                                    - mFloatView.getMeasuredWidth() / 2 - getNavigationBarHeight() +
                                    (ScreenFactory.createScreen().isNotchSupport(mContext) ? ScreenFactory.createScreen().getNotchHeight(mContext) : 0);
                        } else {
                            wmParams.x = (int) event.getRawX()
                                    - mFloatView.getMeasuredWidth();
                        }

                        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // y is an offset from the vertical centre. With rawY 1000 and mHeight
                            // 1920, landscape gives 40; portrait also subtracts half the image
                            // height, so a 120 px image gives -20.
                            wmParams.y = (int) event.getRawY() - mHeight / 2;
                        } else {
                            wmParams.y = (int) event.getRawY() - mHeight / 2 - mFloatView.getMeasuredHeight() / 2;
                        }
                        // 刷新
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        break;
                    case MotionEvent.ACTION_UP:// 鼠标松开
                        mEndTime = System.currentTimeMillis();
                        // A press of 200 ms or less leaves isInterceptClick false, so the UP
                        // passes through and the click fires.
                        if (mEndTime - mStartTime > 200) {
                            isInterceptClick = true;
                        }
                        float endX = 0;
                        // Snaps right when the release point is past half the width: with mWidth
                        // 1080, rawX 600 is greater than 540. In portrait getNavigationBarHeight
                        // returns 0, so the right target there is also mWidth.
                        if ((int) event.getRawX() > mWidth / 2) {
                            endX = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                                    mWidth : mWidth - 2 * getNavigationBarHeight();
                        } else {
                            //吸附左侧
                            endX = 0;
                        }

                        animating = true;
                        // Animates x from its current value to endX, writing each value into
                        // wmParams and pushing it to the window; animating is cleared only in
                        // onFinish.
                        SimpleAnimateUtils.floatAnimate(wmParams.x, endX, new SimpleAnimateUtils.SimpleFloatCallback() {
                            @Override
                            public void onValue(float value) {
                                wmParams.x = (int) value;
                                // 刷新
                                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            }

                            @Override
                            public void onFinish() {
                                animating = false;
                            }
                        });
                        // Restarts the auto-hide countdown from the moment of release.
                        resetTime();
                        break;
                }
                // True only after a long press, which consumes the UP so the click listener does
                // not fire.
                return isInterceptClick;
            }
        });

    }

    /**
     * 隐藏浮窗
     */
    public void hideFloat() {
        // removeViewImmediate runs only for an attached layout. The reference is then dropped
        // either way, so a later showFloat rebuilds it if the user is logged in.
        if (mFloatLayout != null && mFloatLayout.isAttachedToWindow()) {
            mFloatLayout.clearAnimation();
            mFloatLayout.setVisibility(View.GONE);
            mWindowManager.removeViewImmediate(mFloatLayout);
        }
        mFloatLayout = null;
    }

    /**
     * 拉出悬浮框
     */
    private void pullFloatViewHide() {
        // Animates the image back to offset 0. hide stays true until the animation ends, and
        // touches are blocked meanwhile by animating.
        animating = true;
        ObjectAnimator animate = SimpleAnimateUtils.objectAnimate(mFloatView, 0
        );
        animate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                hide = false;
            }
        });
    }

    /**
     * Drops any pending hide and schedules a new one, so the hide fires 3000 ms after the last
     * call.
     */
    private void resetTime() {
        handler.removeMessages(MSG_HIDE);
        Message msg = handler.obtainMessage(MSG_HIDE);
        handler.sendMessageDelayed(msg, 3000);
    }

    /**
     * Full physical display height, including system bars, taken from Display.getRealSize.
     */
    public int getRealHeight() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point point = new Point();
        display.getRealSize(point);

        return point.y;
    }

    /**
     * 是否显示虚拟键
     */
    public boolean isShowNavBar(Context context) {
        // A null context or a non-Activity context (caught ClassCastException) yields false.
        // Otherwise any difference between the visible frame height and the real height minus the
        // status bar counts as a visible bar. Example: real 2340, status 80 and frame 2130 give
        // 2130 != 2260, so true. The status height is read through mContext, not the argument.
        if (context == null) {
            return false;
        }
        Rect rect = new Rect();
        try {
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }
        int smallHeight = rect.height();
        int realHeight = getRealHeight();
        //小于实际高度，则显示虚拟键
        int statusHeight = getStatusHeight(mContext);

        return smallHeight != realHeight - statusHeight;
    }

    /**
     * 显示浮点
     */
    public void showFloat() {
        // The button is rebuilt only for a logged-in user whose layout was dropped. If neither
        // holds and the layout is null, nothing is shown.
        if (UserManager.getInstance().isLogin() && mFloatLayout == null) {
            createFloatView();
        }
        if (mFloatLayout != null && mFloatLayout.getVisibility() != View.VISIBLE) {
            mFloatLayout.setVisibility(View.VISIBLE);
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }
        // Also runs when no layout exists; the hide handler checks for a null layout, so that
        // message then does nothing.
        resetTime();
    }

    /**
     * Unlike hideFloat, this uses the non-immediate removeView with no attachment check. It then
     * drops the layout reference the same way.
     */
    public void removeFloat() {
        if (mFloatLayout != null) {
            mFloatLayout.setVisibility(View.GONE);
        }
        if (mWindowManager != null && mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
        mFloatLayout = null;
    }
}
