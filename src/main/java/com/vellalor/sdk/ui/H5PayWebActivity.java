package com.vellalor.sdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vellalor.sdk.PayReceiver;
import com.vellalor.sdk.util.MResource;
import com.vellalor.sdk.util.MgLog;
import com.vellalor.sdk.view.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 支付页：微信、支付宝的支付链接交给对应应用，支付结果以广播通知 PayReceiver。
 * 支付页以返回地址的 pay_result 参数（success / error）报告结果，关闭页面为取消。
 */
public class H5PayWebActivity extends BaseActivity {
    public static final String KEY_SHOW_TITLE_BAR = "showTitleBar";
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_REFERER = "referer";
    public static final String KEY_ORDER_ID = "orderId";

    private final Map<String, String> headers = new HashMap<>();
    private boolean reported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "vellalor_layout_activity_h5_pay"));
        Intent intent = getIntent();
        MgLog.msg("H5 pay order " + intent.getStringExtra(KEY_ORDER_ID));
        if (!intent.getBooleanExtra(KEY_SHOW_TITLE_BAR, true)) {
            findViewById(MResource.getIdByName(this, "id", "vellalor_id_h5_title_bar")).setVisibility(View.GONE);
        }
        ((TextView) findViewById(MResource.getIdByName(this, "id", "vellalor_title"))).setText(intent.getStringExtra(KEY_TITLE));
        findViewById(MResource.getIdByName(this, "id", "vellalor_close")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        headers.put("Referer", intent.getStringExtra(KEY_REFERER));
        WebView webView = findViewById(MResource.getIdByName(this, "id", "vellalor_id_h5_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        report(PayReceiver.ERROR, "未安装支付应用");
                        finish();
                    }
                    return true;
                }
                String result = Uri.parse(url).getQueryParameter("pay_result");
                if (PayReceiver.SUCCESS.equals(result) || PayReceiver.ERROR.equals(result)) {
                    report(result, "支付失败");
                    finish();
                    return true;
                }
                view.loadUrl(url, headers);
                return true;
            }
        });
        webView.loadUrl(intent.getStringExtra(KEY_URL), headers);
    }

    private void report(String result, String message) {
        if (reported) {
            return;
        }
        reported = true;
        Intent intent = new Intent(PayReceiver.ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra(PayReceiver.KEY_RESULT, result);
        intent.putExtra(PayReceiver.KEY_MESSAGE, message);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        report(PayReceiver.CANCEL, "支付取消");
        super.onDestroy();
    }
}
