/*
 * Html.TagHandler that, on any tag Html passes to it, sets a 16 dp absolute text size on the first
 * occurrence of a fixed marker phrase in the text built so far.
 */
package com.vellalor.sdk.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

public class SizeLabel implements Html.TagHandler {

    private Context context;
    private int size = 16;

    public SizeLabel(Context context) {
        this.context = context;
    }

    /**
     * Converts dp to pixels with rounding: at density 2.0, 16 dp gives (int)(32 + 0.5) = 32.
     */
    public int dip2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String text = output.toString();
        if (text.contains("《第三方服务共享清单》")) {
            int start = text.split("《第三方服务共享清单》")[0].length();
            int end = start + "《第三方服务共享清单》".length();
            output.setSpan(new AbsoluteSizeSpan(dip2px(size)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
