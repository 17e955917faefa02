package com.vellalor.sdk.ui.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellalor.sdk.base.BaseNothingDialog;
import com.vellalor.sdk.bean.pay.PayTypeBean;
import com.vellalor.sdk.util.MResource;
import com.vellalor.sdk.view.OnClick;

import java.util.List;

/**
 * 选择支付方式
 */
public class PayDialog extends BaseNothingDialog {

    public interface Callback {
        void pay(PayTypeBean payType);
    }

    private final String mProductName;
    private final double mMoney;
    private final List<PayTypeBean> mPayTypes;
    private final Callback mCallBack;
    private PayTypeBean selected;

    public PayDialog(Context context, String productName, double money, List<PayTypeBean> payTypes, Callback callback) {
        super(context);
        mProductName = productName;
        mMoney = money;
        mPayTypes = payTypes;
        mCallBack = callback;
        selected = payTypes.isEmpty() ? null : payTypes.get(0);
        setCancelable(true);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "vellalor_layout_dialog_pay"), null);
    }

    @Override
    public void initDialog() {
        ((TextView) mContentView.findViewById(MResource.getIdByName(mContext, "id", "vellalor_id_pay_product"))).setText(mProductName);
        ((TextView) mContentView.findViewById(MResource.getIdByName(mContext, "id", "vellalor_id_pay_money"))).setText("￥" + mMoney);
        RecyclerView types = (RecyclerView) mContentView.findViewById(MResource.getIdByName(mContext, "id", "vellalor_id_pay_types"));
        types.setLayoutManager(new LinearLayoutManager(mContext));
        types.setAdapter(new PayTypeAdapter(mPayTypes, new PayTypeAdapter.Callback() {
            @Override
            public void callback(PayTypeBean bean) {
                selected = bean;
            }
        }));
        mContentView.findViewById(MResource.getIdByName(mContext, "id", "vellalor_close")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        mContentView.findViewById(MResource.getIdByName(mContext, "id", "vellalor_id_pay_confirm")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected != null) {
                    mCallBack.pay(selected);
                }
            }
        }));
    }
}
