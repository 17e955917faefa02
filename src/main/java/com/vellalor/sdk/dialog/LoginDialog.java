package com.vellalor.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellalor.sdk.UserManager;
import com.vellalor.sdk.base.BaseNothingDialog;
import com.vellalor.sdk.bean.account.UserEntity;
import com.vellalor.sdk.util.MResource;
import com.vellalor.sdk.view.OnClick;

/**
 * 账号密码登录，列出保存的账号
 */
public class LoginDialog extends BaseNothingDialog {

    public interface Callback {
        void login(String username, String password, boolean remember);
    }

    private final Callback mCallBack;
    private EditText accountEt;

    public LoginDialog(Context context, Callback callback) {
        super(context);
        mCallBack = callback;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "vellalor_layout_dialog_login"), null);
    }

    @Override
    public void initDialog() {
        accountEt = (EditText) mContentView.findViewById(MResource.getIdByName(mContext, "id", "vellalor_id_login_account"));
        final EditText passwordEt = (EditText) mContentView.findViewById(MResource.getIdByName(mContext, "id", "vellalor_id_login_password"));
        final CheckBox rememberCb = (CheckBox) mContentView.findViewById(MResource.getIdByName(mContext, "id", "vellalor_id_login_remember"));
        LinearLayout accounts = (LinearLayout) mContentView.findViewById(MResource.getIdByName(mContext, "id", "vellalor_id_login_accounts"));
        for (UserEntity user : UserManager.getInstance().getLoginUserList(mContext)) {
            addAccount(accounts, user.username);
        }
        mContentView.findViewById(MResource.getIdByName(mContext, "id", "vellalor_id_login_confirm")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = accountEt.getText().toString().trim();
                String password = passwordEt.getText().toString();
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    Toast.makeText(mContext, "请输入账号和密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                mCallBack.login(username, password, rememberCb.isChecked());
            }
        }));
    }

    /**
     * 保存的账号：点击填入账号，删除移出列表
     */
    private void addAccount(final LinearLayout accounts, final String username) {
        final LinearLayout row = new LinearLayout(mContext);
        TextView nameTv = new TextView(mContext);
        nameTv.setText(username);
        nameTv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountEt.setText(username);
            }
        });
        TextView deleteTv = new TextView(mContext);
        deleteTv.setText("删除");
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().deleteQuickUser(mContext, username);
                accounts.removeView(row);
            }
        });
        row.addView(nameTv);
        row.addView(deleteTv);
        accounts.addView(row);
    }
}
