package com.base.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 横向 ViewPager
 * <ul>
 *     <li>
 *         {@code onInterceptTouchEvent(MotionEvent event)}、{@code onTouchEvent(MotionEvent event)} 和 {@code arrowScroll(int direction)} 方法均不处理事件:<br>
 *         {@code return false}
 *     </li>
 *     <li>
 *         在{@link #init()}方法中，禁用越界滚动效果<br>
 *         {@code setOverScrollMode(OVER_SCROLL_NEVER)}
 *     </li>
 *     <li>
 *         在{@link #swapXY(MotionEvent)}方法中，利用 `父容器宽度/父容器高度` 的比率交换触摸事件的 X/Y 坐标
 *     </li>
 * </ul>
 */
public class HorizontalViewPager extends ViewPager {

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public HorizontalViewPager(Context context) {
        super(context);
        init();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化参数
     */
    private void init() {
        // 不显示最上面或最下面的阴影
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 按宽高比率交换触摸事件的 X/Y 坐标
     *
     * @param event 触摸事件
     * @return 坐标已交换的同一事件
     */
    private MotionEvent swapXY(MotionEvent event) {
        // Assumes the pager has been laid out; with a width or height of 0 the division gives NaN
        // or infinity.
        float w = getWidth();
        float h = getHeight();
        // Maps the vertical position onto the horizontal axis by proportion. With w=1080 and
        // h=1920, a touch at (0, 1920) becomes (1080, 0).
        float newX = (event.getY() / h) * w;
        float newY = (event.getX() / w) * h;
        // Changes the passed event in place; the caller's MotionEvent object is the one that is
        // altered.
        event.setLocation(newX, newY);
        return event;
    }

    /**
     * Never intercepts, so child views get every touch and a swipe never turns the page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Does not consume touches, so the pager cannot be dragged by the user.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Keyboard and arrow-key navigation never changes the page.
     */
    @Override
    public boolean arrowScroll(int direction) {
        return false;
    }

    /**
     * 实现垂直滑动
     */
    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                // Cancels the pager's own horizontal slide. At position 0.5 on a 1080x1920 page, X
                // is -540 and Y is 960, so the page moves down instead of sideways.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            } else {
                view.setAlpha(0);
            }
        }
    }
}
