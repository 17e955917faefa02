package com.vellalor.sdk.weiget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 标签标题：选中与未选中颜色不同
 */
public class SimplePagerTitleView extends TextView {
    protected int mSelectedColor = Color.parseColor("#FF6A00");
    protected int mNormalColor = Color.parseColor("#666666");

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }
}
