package com.vellalor.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.vellalor.sdk.base.BaseNothingDialog;
import com.vellalor.sdk.download.DownloadManagerAdapter;
import com.vellalor.sdk.util.MResource;

/**
 * 新版本下载进度
 */
public class UpdateDialog extends BaseNothingDialog {
    private final DownloadManagerAdapter mAdapter;

    public UpdateDialog(Context context, DownloadManagerAdapter adapter) {
        super(context);
        mAdapter = adapter;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "vellalor_layout_dialog_update"), null);
    }

    @Override
    public void initDialog() {
        ListView list = (ListView) mContentView.findViewById(MResource.getIdByName(mContext, "id", "vellalor_id_update_list"));
        list.setAdapter(mAdapter);
    }
}
