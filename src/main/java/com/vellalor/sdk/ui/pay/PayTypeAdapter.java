/*
 * Lists payment types as selectable rows, each showing an icon chosen by its payType string, its
 * payName, and a background marking whether it is the selected row. Selection is a single index. A
 * click stores the row's position and rebinds every row, so exactly one row shows the selected
 * background. It then passes the clicked item to the Callback.
 */
package com.vellalor.sdk.ui.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellalor.sdk.bean.pay.PayTypeBean;
import com.vellalor.sdk.util.MResource;
import com.vellalor.sdk.view.OnClick;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {

    private final List<PayTypeBean> list;
    private final Callback callback;
    /**
     * Starts at 0, so the first row is shown selected before any click; with an empty list no row
     * matches.
     */
    private int selectPosition = 0;

    public PayTypeAdapter(List<PayTypeBean> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final PayTypeBean item = list.get(position);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at this bind; notifyDataSetChanged rebinds every
                // row, so each listener then holds its current position.
                selectPosition = position;
                notifyDataSetChanged();
                // Called on every click, including a click on the row that is already selected.
                callback.callback(item);
            }
        }));

        // Several payType values share an icon, e.g. old-zfb-wap and xzzfbzf both get the alipay
        // drawable; a payType outside these cases sets no icon, so a recycled row keeps its
        // previous one.
        switch (item.payType) {
            case "old-zfb-wap":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_alipay"));
                break;

            case "wx-wap":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_wechat"));
                break;
            case "zfbsmzf":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_alipay_qrcode"));
                break;

            case "wxsmzf":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_wechat_qrcode"));
                break;

            case "xzzfbzf":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_alipay"));
                break;

            case "kdh5":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_wechat"));
                break;

            case "kdsm":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_wechat_qrcode"));
                break;
        }

        holder.typeView.setText(item.payName);

        // Set on every bind, both ways, because a reused holder would otherwise keep the
        // background from its last row.
        if (position == selectPosition) {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalor_drawable_account_pay"));
        } else {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalor_drawable_account_pay_other"));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalor_layout_item_pay_type"), null);
        return new ViewHolder(rootView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIconView;
        TextView typeView;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);

            typeIconView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_pay_type_icon"));
            typeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_pay_type"));
            // Found by id in the inflated layout; this view receives the selection background.
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_root"));
        }
    }

    /**
     * Package-private, so only code in this package can supply the object the adapter calls with
     * the chosen bean.
     */
    interface Callback {
        void callback(PayTypeBean bean);
    }
}
