/*
 * Sizes each tab title to an equal share of a fixed width and enlarges the text of the selected
 * tab. The width is computed once in the constructor from the window size, so the context must be
 * an Activity.
 */
package com.vellalor.sdk.widget.tab;

import android.app.Activity;
import android.content.Context;

import com.vellalor.sdk.weiget.magicindicator.buildins.UIUtil;
import com.vellalor.sdk.weiget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ql.sdk.utils.DisplayUtil;

public class TabPageTitleView extends SimplePagerTitleView {
    public TabPageTitleView(Context context, int len) {
        super(context);
        init(context, len);
    }

    private void init(Context context, int len) {
        int widthPixels = DisplayUtil.getWindowsWidth((Activity) context);
        int heightPixels = DisplayUtil.getWindowsHeight((Activity) context);
        // Landscape splits 375dp across len tabs; portrait splits the window width less 20dp, e.g.
        // 1080px minus 60px over 3 tabs gives 340px each. A len of 0 throws ArithmeticException.
        boolean landscape = widthPixels > heightPixels;
        if (landscape) {
            int width = UIUtil.dip2px(context, 375.0);
            setWidth(width/len);
        } else {
            int padding = DisplayUtil.dp2px(context, 20);
            int width = widthPixels - padding;
            setWidth(width/len);
        }

    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(14);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextSize(16);
    }
}
