/*
 * Shows a notice screen whose title and content come from intent extras, with the content rendered
 * as HTML through SizeLabel and made link-clickable. onCreate builds the view directly from the
 * extras. notifyRequset fetches a notice from the server and either finishes the activity or calls
 * initView. When the isExit extra is true, destroying this activity also terminates the process.
 */
package com.vellalor.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalor.sdk.DeviceManager;
import com.vellalor.sdk.bean.BaseResponse;
import com.vellalor.sdk.bean.NotifyBean;
import com.vellalor.sdk.entity.BaseRequset;
import com.vellalor.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalor.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalor.sdk.util.MResource;
import com.vellalor.sdk.view.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NotifyActivity extends BaseActivity {
    /**
     * Filled from the intent in initView and read in onDestroy.
     */
    private boolean isExit = false;

    private void initView() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        isExit = intent.getBooleanExtra("isExit",false);
        setContentView(MResource.getIdByName(this, "layout", "vellalor_layout_fragment_notify"));
        ImageView closeIv = findViewById(MResource.getIdByName(getContext(), "id", "vellalor_close"));
        TextView titleTv = findViewById(MResource.getIdByName(getContext(), "id", "vellalor_title"));
        TextView contentTv = findViewById(MResource.getIdByName(getContext(), "id", "vellalor_content"));
        TextView confirmTv = findViewById(MResource.getIdByName(getContext(), "id", "vellalor_confirm"));
        closeIv.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        confirmTv.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        titleTv.setText(title);
        contentTv.setText(content);
        // The content extra must be non-null, since replace is called on it. "\r<br />" is
        // collapsed to "<br />" before parsing, and SizeLabel receives every tag that Html does
        // not handle itself.
        contentTv.setText(Html.fromHtml(content.replace("\r<br />","<br />"), null,
                new SizeLabel(getContext())));
        contentTv.setClickable(true);
        // LinkMovementMethod is what makes links in the parsed HTML respond to taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void notifyRequset() {
        DeviceManager deviceManager = DeviceManager.getInstance(getContext());
        BaseRequset entity = new BaseRequset();
        // Uses the HumeSDK channel parsed as an int when it is non-empty, so a non-numeric channel
        // throws NumberFormatException. Otherwise it falls back to DeviceManager's agentid.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getContext()))) {
            entity.channel_id = deviceManager.agentid;
        } else {
            entity.channel_id = Integer.parseInt(HumeSDK.getChannel(getContext()));
        }

        // The request runs on the io scheduler, and results are delivered on the main thread, so
        // finish and initView touch the UI from there.
        ServiceApi2.getInstance().getNotify(entity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<NotifyBean>>() {


                    @Override
                    public void onFail(String msg) {
                        NotifyActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(BaseResponse<NotifyBean> data) {
                        // A null payload closes the screen. Otherwise initView renders the intent
                        // extras, not fields of the response.
                        NotifyBean response = data.data;
                        /**
                         *data == null 直接关闭
                         */
                        if (response == null) {
                            NotifyActivity.this.finish();
                            return;
                        }
                        initView();
                    }
                });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.exit(0) ends the whole process, not just this activity.
        if (isExit){
            System.exit(0);
        }
    }

}
