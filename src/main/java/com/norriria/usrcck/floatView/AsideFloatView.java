package com.norriria.usrcck.floatView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norriria.usrcck.util.WindowBoundUtils;

import org.json.JSONObject;

/**
 * 悬浮球：拖动时保持在屏幕内，轻点为点击
 */
public class AsideFloatView extends FrameLayout {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private float downX, downY;
    private int startX, startY;
    private boolean dragging;

    public AsideFloatView(Activity activity, WindowManager windowManager, WindowManager.LayoutParams params) {
        super(activity);
        this.windowManager = windowManager;
        this.params = params;
        FloatViewConfig config = FloatViewConfig.getInstance();
        ImageView ball = new ImageView(activity);
        if (config.borderImage != null) {
            ball.setBackground(new BitmapDrawable(getResources(), config.borderImage));
        }
        if (config.ballImage != null) {
            ball.setImageBitmap(config.ballImage);
        }
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(ball, new LayoutParams(size, size));
    }

    /**
     * 角标：side 为 0 在左上，1 在右上
     */
    public void addTextView(Activity activity, JSONObject badge, int side) {
        TextView textView = new TextView(activity);
        textView.setText(badge.optString("text"));
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.RED);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | (side == 1 ? Gravity.END : Gravity.START)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                dragging = dragging || Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging) {
                    Rect screen = new Rect(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                    Rect moved = new Rect(startX + dx, startY + dy, startX + dx + getWidth(), startY + dy + getHeight());
                    Rect bounded = WindowBoundUtils.correctWindowRect(moved, screen);
                    params.x = bounded.left;
                    params.y = bounded.top;
                    windowManager.updateViewLayout(this, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
