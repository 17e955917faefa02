package com.vellalor.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vellalor.sdk.util.MResource;
import com.vellalor.sdk.view.OnClick;

/**
 * 隐私协议弹窗：同意后继续，不同意退出游戏
 */
public class PopupWindowAgreement extends PopupWindow {

    public interface OnAgreementClick {
        void onClick();
    }

    private final Context mContext;
    private OnAgreementClick onAgreementClick;

    public PopupWindowAgreement(Context context) {
        super(LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "vellalor_layout_popup_agreement"), null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        setOutsideTouchable(false);
        View view = getContentView();
        link(view, "vellalor_id_popup_user_agreement", "用户协议", "user_agreement");
        link(view, "vellalor_id_popup_privacy_agreement", "隐私协议", "privacy_agreement");
        link(view, "vellalor_id_popup_anti_addiction_agreement", "防沉迷协议", "anti_addiction_agreement");
        view.findViewById(MResource.getIdByName(context, "id", "vellalor_id_popup_agree")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAgreementClick != null) {
                    onAgreementClick.onClick();
                }
                dismiss();
            }
        }));
        view.findViewById(MResource.getIdByName(context, "id", "vellalor_id_popup_disagree")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                Process.killProcess(Process.myPid());
            }
        }));
    }

    private void link(View view, String id, final String title, final String content) {
        view.findViewById(MResource.getIdByName(mContext, "id", id)).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AgreementActivity.class);
                intent.putExtra(AgreementActivity.KEY_TITLE_EXTRA, title);
                intent.putExtra(AgreementActivity.KEY_CONTENT_EXTRA, content);
                mContext.startActivity(intent);
            }
        }));
    }

    public void setOnAgreementClick(OnAgreementClick onAgreementClick) {
        this.onAgreementClick = onAgreementClick;
    }

    /**
     * 界面显示后弹出
     */
    public void show(final View parent) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        });
    }
}
