/*
 * List adapter that shows a private copy of download beans, one row per bean, with a name, a
 * progress bar and speed text chosen from each bean's status. setDownloads replaces the copy;
 * delete removes a bean from DownloadControl's queue and from this copy. The first time a row
 * renders a completed bean, the adapter calls DownloadControl.complete once for that URL, which
 * fires the completion callback. setType hides the name and icon in rows made after it is called.
 */
package com.vellalor.sdk.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.vellalor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadManagerAdapter extends BaseAdapter {

    /**
     * A separate copy, so changes to DownloadControl's queue appear only after setDownloads is
     * called again.
     */
    private List<DownloadBean> mDownloadList = new ArrayList<>();
    // 已通知完成的下载，每个只通知一次
    private Set<String> mCompletedUrls = new HashSet<>();
    /**
     * Read when each view holder is built, so setType must run before rows are created; rows
     * already made keep their earlier visibility.
     */
    private boolean isUpdate = false;

    public void delete(DownloadBean bean) {
        // DownloadControl.remove also deletes the file on disk; then the first bean here with the
        // same URL is removed and the list refreshes.
        DownloadControl.getImpl().remove(bean);
        for (int i = 0; i < mDownloadList.size(); i++) {
            if (mDownloadList.get(i).url.equals(bean.url)) {
                mDownloadList.remove(i);
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDownloadList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDownloadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalor_layout_item_download_list"), null);
            viewHolder = new DownloadViewHolder(convertView, parent);
            // The holder is kept under a keyed tag because the plain tag is overwritten with the
            // bean's URL on every bind below.
            convertView.setTag(MResource.getIdByName(parent.getContext(), "id", "layout_download_item"), viewHolder);
        } else {
            viewHolder = (DownloadViewHolder) convertView.getTag(MResource.getIdByName(parent.getContext(), "id", "layout_download_item"));
        }
        DownloadBean downloadBean = (DownloadBean) getItem(position);
        convertView.setTag(downloadBean.url);
        viewHolder.setup(parent, downloadBean);
        return convertView;
    }

    public void setDownloads(List<DownloadBean> downloadList) {
        // A null list leaves the current rows in place; nothing is refreshed here, so callers call
        // notifyDataSetChanged.
        if (downloadList != null) {
            mDownloadList.clear();
            mDownloadList.addAll(downloadList);
        }
    }

    public void setType(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public class DownloadViewHolder {
        View view;
        ProgressBar progress;
        ImageView iconIv;
        TextView speedTv, nameTv;

        public DownloadViewHolder(View itemView, ViewGroup parent) {
            view = itemView.findViewById(MResource.getIdByName(parent.getContext(), "id", "front"));
            progress = (ProgressBar) itemView.findViewById(MResource.getIdByName(parent.getContext(), "id", "progress_download_item"));
            iconIv = (ImageView) itemView.findViewById(MResource.getIdByName(parent.getContext(), "id", "iv_icon_download_item"));
            speedTv = (TextView) itemView.findViewById(MResource.getIdByName(parent.getContext(), "id", "tv_speed_download_item"));
            nameTv = (TextView) itemView.findViewById(MResource.getIdByName(parent.getContext(), "id", "tv_name_download_item"));

            if (isUpdate) {
                nameTv.setVisibility(View.GONE);
                iconIv.setVisibility(View.GONE);
            }
        }

        public int getProgressScale(int soFarBytes, int totalBytes) {
            // Percentage from a float division: 512 of 2048 bytes gives 25. With a total of 0 and
            // 0 bytes done, NaN casts to 0; with a total of 0 and some bytes done, Infinity casts
            // to Integer.MAX_VALUE, which the check caps at 100.
            int scale = (int) ((((float) soFarBytes) / totalBytes) * 100f);
            if (scale >= 100) {
                return 100;
            }
            return scale;
        }

        void setup(View convertView, DownloadBean downloadBean) {
            nameTv.setText(downloadBean.name);
            updateControlViewForStatus(downloadBean);
        }

        public void updateControlViewForStatus(DownloadBean downloadBean) {
            int status = downloadBean.status;
            switch (status) {
                // -100, started, invalid, pending and connected all reset the row to zero progress
                // with no speed.
                case -100:
                case FileDownloadStatus.started:
                case FileDownloadStatus.INVALID_STATUS:
                case FileDownloadStatus.pending:
                case FileDownloadStatus.connected:
                    //执行执行或者继续
                    speedTv.setText("速度: ---");
                    progress.setProgress(0);
                    break;
                case FileDownloadStatus.completed:
                    //完成 open
                    progress.setProgress(100);
                    speedTv.setText("下载完成");
                    //安装
                    if (mCompletedUrls.add(downloadBean.url)) {
                        DownloadControl.getImpl().complete(iconIv.getContext(), downloadBean.localpath);
                    }
                    break;
                case FileDownloadStatus.paused:
                case FileDownloadStatus.error:
                    //继续
                    int scale = getProgressScale(downloadBean.soFarBytes, downloadBean.totalBytes);
                    // Both branches show the same percentage; only the error branch also sets the
                    // bar's maximum to 100.
                    if (status == FileDownloadStatus.paused) {
                        progress.setProgress(scale);
                        speedTv.setText("速度: ---");
                    } else {
                        progress.setMax(100);
                        progress.setProgress(scale);
                        speedTv.setText("速度: ---");
                    }
                    break;
                case FileDownloadStatus.progress:
                    //暂停
                    int progressScale = getProgressScale(downloadBean.soFarBytes, downloadBean.totalBytes);
                    progress.setMax(100);
                    progress.setProgress(progressScale);
                    // Speeds above 1000 are divided by 1000 and shown with "MB / s"; smaller
                    // values are shown as they are with "KB / s".
                    String speed = downloadBean.speed > 1000 ? String.valueOf(downloadBean.speed / 1000) + "MB / s" : downloadBean.speed + "KB / s";
                    speedTv.setText("速度: " + speed);
                    break;
            }
        }
    }
}
