/*
 * Shows one agreement text and reports the user's choice to the caller. The caller passes a title
 * and a content key as extras. onCreate binds views by resource name, fetches the policy texts
 * through PrivacyPolicyPresenter and fills the body with the HTML picked by that key. Cancel and
 * confirm both finish with RESULT_OK, putting "cancel" or "confirm" under the result extra. The
 * back icon finishes without setting a result.
 */
package com.vellalor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalor.sdk.bean.PrivacyPolicyBean;
import com.vellalor.sdk.listener.OnInterfaceCalledData;
import com.vellalor.sdk.mvp.presenter2.PrivacyPolicyPresenter;
import com.vellalor.sdk.util.MResource;

/**
 * 查看协议内容界面
 */
public class AgreementActivity extends BaseActivity {

    /**
     * Attached in onCreate and detached in onDestroy; its callback writes to this activity's
     * views.
     */
    private PrivacyPolicyPresenter presenter;

    /**
     * Title is shown as given; the content value selects which policy field is displayed.
     */
    public static final String KEY_TITLE_EXTRA = "title";
    public static final String KEY_CONTENT_EXTRA = "content";
    /**
     * Result extra holding CANCEL or CONFIRM; both come back with RESULT_OK, so callers must read
     * this extra rather than the result code.
     */
    public static final String KEY_RESULT_EXTRA = "result";
    public static final String CANCEL = "cancel";
    public static final String CONFIRM = "confirm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name at runtime through MResource rather than
        // through R constants.
        setContentView(MResource.getIdByName(this, "layout", "vellalor_layout_fragment_agreement"));
        ImageView backIv = findViewById(MResource.getIdByName(getContext(), "id", "vellalor_id_agreement_back"));
        TextView titleTv = findViewById(MResource.getIdByName(getContext(), "id", "vellalor_id_agreement_title"));
        TextView agreementContentTv = findViewById(MResource.getIdByName(getContext(), "id", "vellalor_id_agreement_content"));
        TextView cancelBtn = findViewById(MResource.getIdByName(getContext(), "id", "vellalor_id_agreement_btn_cancel"));
        TextView confirmBtn = findViewById(MResource.getIdByName(getContext(), "id", "vellalor_id_agreement_btn_confirm"));
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes without setResult, so the caller receives RESULT_CANCELED and no
                // result extra.
                finish();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RESULT_EXTRA, CANCEL);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RESULT_EXTRA, CONFIRM);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        Intent intent = getIntent();
        final String title = intent.getStringExtra(KEY_TITLE_EXTRA);
        final String content = intent.getStringExtra(KEY_CONTENT_EXTRA);
        presenter = new PrivacyPolicyPresenter();
        presenter.attachView(this);
        presenter.privacyPolicy(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean success, Object response) {
                if (success) {
                    PrivacyPolicyBean privacyPolicyBean = (PrivacyPolicyBean) response;
                    String data= "";
                    // The content extra must be present, since switching on a null String throws
                    // NullPointerException; any key other than the three listed leaves data empty,
                    // so nothing is shown.
                    switch (content){
                        case "anti_addiction_agreement":
                            data= privacyPolicyBean.preventing;
                            break;
                        case "privacy_agreement":
                            data= privacyPolicyBean.privacyAgreement;
                            break;
                        case "user_agreement":
                            data= privacyPolicyBean.userAgreement;
                            break;
                    }
                    // Empty or null text leaves the content view unchanged.
                    if (TextUtils.isEmpty(data)){
                        return;
                    }
                    // Drops the carriage return that precedes each <br /> tag.
                    data = data.replace("\r<br />","<br />").replace(" ", " ");
                    // SizeLabel is passed as the TagHandler, so Html.fromHtml hands it every tag
                    // it does not handle itself.
                    agreementContentTv.setText(Html.fromHtml(data,  null, new SizeLabel(getContext())));
                    agreementContentTv.setClickable(true);
                    // LinkMovementMethod makes links in the rendered HTML respond to taps.
                    agreementContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
        // The title is set at once, while the body fills in only when the presenter calls back.
        titleTv.setText(title);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        presenter.detachView();
    }
}
