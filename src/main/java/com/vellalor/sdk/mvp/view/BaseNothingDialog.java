/*
 * Base for untitled dialogs with a transparent background that neither the back key nor an outside
 * touch can dismiss. Subclasses supply the view in getContentView and configure it in initDialog,
 * both called from onCreate, which logs and swallows any exception they throw. show displays the
 * dialog only for an Activity context that is not finishing. It then dims what lies behind and
 * lets the window take focus and show the soft keyboard.
 */
package com.vellalor.sdk.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vellalor.sdk.util.MgLog;

public abstract class BaseNothingDialog extends Dialog {
    protected Context mContext;
    public View mContentView;

    public BaseNothingDialog(Context context) {
        super(context);

        // Passing the application context itself throws IllegalArgumentException, since a Dialog
        // needs an Activity's window to attach to.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }

        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // dialog背景透明
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // 控制点击dialog以外的区域是否让dialog消失
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public Context getBaseContext() {
        return mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exceptions from subclass setup are logged through MgLog and printed instead of crashing.
        // If getContentView throws, setContentView is never reached and the dialog has no content.
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initBaseView();
            initDialog();
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
        }
    }

    private void initBaseView() {
    }

    public abstract View getContentView();

    public abstract void initDialog();

    @Override
    public void show() {
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing())
                super.show();
        }
        // The window settings below are applied whether or not super.show() ran above.
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();// 获得当前窗体的布局参数
        params.alpha = 1;
        // Darkens the content behind the dialog by half. It takes effect together with
        // FLAG_DIM_BEHIND added below.
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Clearing these two flags lets the dialog window take focus and work with the input
        // method, so the visible keyboard state set next can apply.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
