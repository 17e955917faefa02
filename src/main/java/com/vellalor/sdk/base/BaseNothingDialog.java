/*
 * Base for borderless modal dialogs that are owned by an Activity. The constructor removes the
 * title and background and turns off cancelling. onCreate asks the subclass for its content view
 * and then for its setup. show displays the dialog only while the owning Activity is not
 * finishing, then applies a half dim and focus flags that let the keyboard appear.
 */
package com.vellalor.sdk.base;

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
    public View mContentView;
    protected Context mContext;

    public BaseNothingDialog(Context context) {
        super(context);
        // A dialog window needs an Activity context, so the application context is refused with an
        // IllegalArgumentException.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        } else {
            mContext = context;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getWindow() != null) {
                // ColorDrawable(0) is fully transparent, so only the content view's own background
                // is visible.
                getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            // Subclasses can turn cancelling back on after calling this constructor.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    private void initBaseView() {
    }

    public Context getBaseContext() {
        return mContext;
    }

    public abstract View getContentView();

    public abstract void initDialog();

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Order is getContentView, setContentView, then initDialog; any exception is logged and
        // swallowed, so a failing subclass leaves a partly built dialog instead of crashing.
        try {
            this.mContentView = this.getContentView();
            setContentView(this.mContentView);
            initBaseView();
            initDialog();
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
        }

    }

    public void show() {
        // For a finishing Activity or a non-Activity context, super.show is skipped, but the
        // window attributes below are still applied.
        if (this.mContext instanceof Activity && !((Activity) this.mContext).isFinishing()) {
            super.show();
        }

        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.alpha = 1.0F;
            attributes.dimAmount = 0.5F;
            this.getWindow().setAttributes(attributes);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Clearing these flags lets the dialog take focus and the input method;
            // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when it shows.
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

    }
}
