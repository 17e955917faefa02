/*
 * Confirmation dialog with a toolbar title, title, optional content text and cancel and confirm
 * buttons, built on BaseNothingDialog. The constructor only stores the texts and callback.
 * initView runs from initDialog during onCreate, finds each view by resource name through
 * MResource and fills it. The close icon and cancel button just dismiss; confirm runs the callback
 * and then dismisses. Unlike the base class, this dialog can be cancelled with back or by touching
 * outside it.
 */
package com.vellalor.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellalor.sdk.base.BaseNothingDialog;
import com.vellalor.sdk.util.MResource;
import com.vellalor.sdk.view.OnClick;

public class NormalDialog extends BaseNothingDialog {

    private TextView titleView;
    /**
     * When true, the title is centred in the root layout instead of keeping its start margin.
     */
    private Boolean mTitleViewCenter = false;
    public interface Callback {
        void confirm();
    }

    private final String mToolbarTitle;
    private final String mTitle;
    private final String mContent;
    private final String mCancel;
    private final String mConfirm;
    private final Callback mCallBack;

    /**
     * Fields are assigned after super returns; this is early enough because onCreate, which reads
     * them, only runs when the dialog is first shown.
     */
    public NormalDialog(Context context, Boolean titleViewCenter,String toolbarTitle, String title, String content, String cancel, String confirm, Callback callback) {
        super(context);
        this.mTitleViewCenter = titleViewCenter;
        mToolbarTitle = toolbarTitle;
        mTitle = title;
        mContent = content;
        mCancel = cancel;
        mConfirm = confirm;
        mCallBack = callback;
        // Overrides the non-cancelable defaults set in the base constructor.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        // Each id is resolved by name at runtime, so the inflated layout must contain views with
        // these names, or findViewById returns null and the next call on it throws.
        TextView toolbarTitleTv = (TextView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_toolbar_title"));
        toolbarTitleTv.setText(mToolbarTitle);
        titleView = (TextView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_normal_title"));
        LinearLayout rootView = (LinearLayout) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_root"));
        titleView.setText(mTitle);
        // Centring sets the root's gravity and sets the title's start margin to 0, so the title
        // sits in the middle.
        if (mTitleViewCenter) {
            rootView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            params.setMarginStart(0);
            titleView.setLayoutParams(params);
        }
        ImageView iv = (ImageView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_close"));
        iv.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        TextView content = (TextView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_normal_content"));
        // Made visible only for non-empty text; otherwise the content view keeps the visibility
        // its layout gives it.
        if (!TextUtils.isEmpty(mContent)) {
            content.setVisibility(View.VISIBLE);
            content.setText(mContent);
        }
        TextView cancel = (TextView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_normal_cancel"));
        cancel.setText(mCancel);
        TextView confirm = (TextView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_normal_confirm"));
        confirm.setText(mConfirm);
        cancel.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        confirm.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so callers must pass a non-null Callback.
                mCallBack.confirm();
                dismiss();
            }
        }));
    }

    @Override
    public View getContentView() {
        // Inflated without a parent; the layout id is also looked up by name.
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "vellalor_layout_dialog_normal"), null);
    }

    @Override
    public void initDialog() {
        initView();

    }
}
