/*
 * Lists payment types in a RecyclerView with at most one highlighted row. selectPosition starts at
 * 0, so the first item is highlighted until the user taps another. A tap records the new position,
 * rebinds every row so the old highlight is cleared, and then passes the tapped PayTypeEntity to
 * the Callback. Icons, layout and views are resolved by resource name through MResource.
 */
package com.vellalor.sdk.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellalor.sdk.bean.pay.PayTypeEntity;
import com.vellalor.sdk.util.MResource;
import com.vellalor.sdk.view.OnClick;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, and the adapter never modifies it.
     */
    private final List<PayTypeEntity> list;
    /**
     * Index of the highlighted row. It is 0 before any tap, so with an empty list no row matches
     * it.
     */
    private int selectPosition = 0;

    private final Callback callback;

    public interface Callback {
        void callback(PayTypeEntity payType);
    }

    public PayTypeAdapter(List<PayTypeEntity> payTypeEntities, Callback callback) {
        this.list = payTypeEntities;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PayTypeEntity item = list.get(position);
        // The listener is passed through OnClick.setOnClickListener before being set. position is
        // captured at bind time, which stays accurate because every tap triggers a full rebind.
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition = position;
                // Rebinding every row repaints both the previously selected row and the newly
                // selected one before the callback runs.
                notifyDataSetChanged();
                callback.callback(item);
            }
        }));
        // Maps each pay type code to one of four icon drawables. Any code not listed sets no icon,
        // so the view keeps whatever background it already had.
        switch (item.payType) {
            case "xzzfbzf":
            case "old-zfb-wap":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_alipay"));
                break;
            case "wxsmzf":
            case "kdsm":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_wechat_qrcode"));
                break;
            case "wx-wap":
            case "kdh5":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_wechat"));
                break;
            case "zfbsmzf":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_alipay_qrcode"));
                break;
        }
        holder.typeView.setText(item.payName);
        // For example, with selectPosition 2, row 2 gets vellalor_drawable_account_pay and rows 0,
        // 1 and 3 get vellalor_drawable_account_pay_other.
        if (position == selectPosition) {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalor_drawable_account_pay"));
        } else {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalor_drawable_account_pay_other"));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the view is not attached here and RecyclerView attaches
        // it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(MResource.getIdByName(viewGroup.getContext(), "layout", "vellalor_layout_item_game_pay_type"), null);
        return new ViewHolder(view);
    }

    /**
     * Holds the icon, label and root views, found once by resource name, so binding does not
     * search the hierarchy each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView typeIconView;
        TextView typeView;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            typeIconView = (ImageView) itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_pay_type_icon"));
            typeView = (TextView) itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_pay_type"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_root"));
        }
    }
}
