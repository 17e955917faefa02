/*
 * Shows a list of IssueItem entries as numbered, expandable rows, each with its title, its answer
 * as plain text when expanded, and an arrow drawable matching the state. Expanded state is kept by
 * item id in openIdList rather than in the view holders. A recycled holder is therefore reset to
 * the right state on every bind. A row click flips the views directly and updates that list.
 */
package com.vellalor.sdk.ui.my.service;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellalor.sdk.bean.my.IssueItem;
import com.vellalor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {

    private final List<IssueItem> list;
    /**
     * Ids of the currently expanded items, shared by every bind and click listener; it is the only
     * expansion state that survives holder reuse.
     */
    List<Integer> openIdList = new ArrayList<>();

    public ServiceAdapter(List<IssueItem> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final IssueItem item = list.get(position);
        // Held in a one-element array so the click listener created below can flip it; each bind
        // makes a fresh array, so a reused holder's listener never sees an earlier item's flag.
        final boolean[] isOpen = {openIdList.contains(item.id)};
        // Numbering is one-based, so position 0 shows as "1、" followed by the title.
        holder.titleView.setText((position + 1) + "、" + item.title);
        // The answer is treated as HTML: a carriage return before a break tag is dropped, then the
        // markup is parsed and flattened to plain text by toString.
        String content = Html.fromHtml(item.answer.replace("\r<br />", "<br />")).toString();
        holder.contentView.setText(content.replaceAll("\n+$", ""));//去掉尾部换行
        holder.contentView.setClickable(true);
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // 复用的 holder 按本项的展开状态显示
        holder.contentView.setVisibility(isOpen[0] ? View.VISIBLE : View.GONE);
        holder.arrowView.setBackgroundResource(MResource.getIdByName(holder.arrowView.getContext(), "drawable", isOpen[0] ? "vellalor_ic_arrow_down" : "vellalor_ic_join"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isOpen[0] = !isOpen[0];
                if (isOpen[0]) {
                    openIdList.add(item.id);
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.arrowView.setBackgroundResource(MResource.getIdByName(v.getContext(), "drawable", "vellalor_ic_arrow_down"));
                } else {//关闭
                    // Removes entries equal to this id; equals compares the Integer values, where
                    // == would compare the boxed objects.
                    for (int i = 0; i < openIdList.size(); i++) {
                        if (openIdList.get(i).equals(item.id)) {
                            openIdList.remove(i);
                        }
                    }

                    holder.contentView.setVisibility(View.GONE);
                    holder.arrowView.setBackgroundResource(MResource.getIdByName(v.getContext(), "drawable", "vellalor_ic_join"));
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalor_layout_item_issue"), null);
        return new ViewHolder(rootView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        ImageView arrowView;

        public ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_title_view"));
            contentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_content_view"));
            arrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_arrow_icon_view"));
        }
    }
}
