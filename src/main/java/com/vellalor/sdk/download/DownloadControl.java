/*
 * Keeps a single shared queue of file downloads that run through the FileDownloader library. init
 * must run first: it sets up the library's connections and the root folder that start and
 * updateVersion use to build each target path. start and updateVersion queue a DownloadBean and
 * start a task. The task's listener copies each state change into the queued bean with the same
 * URL and passes it on to that bean's own listener. A completed bean leaves the queue, and
 * DownloadManagerAdapter reads these beans and calls complete and remove.
 */
package com.vellalor.sdk.download;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.vellalor.sdk.listener.OnInterfaceCalled;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

public class DownloadControl {

    private List<DownloadBean> mDownloadList = new ArrayList<>();
    private OnInterfaceCalled mCompleteCallback;
    private String mRootPath;

    /**
     * The holder class is loaded only on the first getImpl call, and class initialization creates
     * INSTANCE exactly once, even across threads.
     */
    private static final class HolderClass {
        private static final DownloadControl INSTANCE = new DownloadControl();
    }

    public static DownloadControl getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * context and localPath are not read; this only reports true to the callback set through
     * setOnCompleteCallback, and does nothing when none is set.
     */
    public void complete(Context context, String localPath) {
        if (mCompleteCallback != null) {
            mCompleteCallback.onCall(true);
        }
    }

    public FileDownloadSampleListener createFileDownloadListener() {
        // A new listener is made per task; every callback finds the bean by the task's URL and
        // ignores tasks whose URL is not queued.
        return new FileDownloadSampleListener() {
            @Override
            protected void completed(final BaseDownloadTask task) {
                super.completed(task);
                if (DownloadControl.this.isDownloading(task.getUrl())) {
                    DownloadBean downloadBean = DownloadControl.this.getDownloadBean(task.getUrl());
                    // soFarBytes is set to totalBytes so the row shows full progress. The bean's
                    // listener is notified before the bean is removed, so later lookups by this
                    // URL return null.
                    downloadBean.soFarBytes = downloadBean.totalBytes;
                    downloadBean.status = FileDownloadStatus.completed;
                    downloadBean.speed = task.getSpeed();
                    DownloaderListener listener = downloadBean.listener;
                    if (listener != null) {
                        listener.completed(task);
                    }
                    mDownloadList.remove(downloadBean);
                }
            }

            @Override
            protected void connected(final BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                if (DownloadControl.this.isDownloading(task.getUrl())) {
                    DownloadBean downloadBean = DownloadControl.this.getDownloadBean(task.getUrl());
                    // The library task id is stored here so paused(int) can later pause this task.
                    downloadBean.taskId = task.getId();
                    downloadBean.status = FileDownloadStatus.connected;
                    downloadBean.speed = task.getSpeed();
                    DownloaderListener listener = DownloadControl.this.getDownloadBean(task.getUrl()).listener;
                    if (listener != null) {
                        listener.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }
                }
            }

            @Override
            protected void error(final BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                if (DownloadControl.this.isDownloading(task.getUrl())) {
                    DownloadBean downloadBean = DownloadControl.this.getDownloadBean(task.getUrl());
                    DownloaderListener listener = downloadBean.listener;
                    downloadBean.status = FileDownloadStatus.error;
                    if (listener != null) {
                        listener.error(task, e);
                    }
                }
            }

            @Override
            protected void paused(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                if (DownloadControl.this.isDownloading(task.getUrl())) {
                    DownloadBean downloadBean = DownloadControl.this.getDownloadBean(task.getUrl());
                    // Paused only updates the bean's state; the bean's listener is not called.
                    downloadBean.status = FileDownloadStatus.paused;
                    downloadBean.speed = task.getSpeed();
                }
            }

            @Override
            protected void progress(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                if (DownloadControl.this.isDownloading(task.getUrl())) {
                    DownloadBean downloadBean = DownloadControl.this.getDownloadBean(task.getUrl());
                    // Latest byte counts are kept for the adapter's progress percentage.
                    downloadBean.soFarBytes = soFarBytes;
                    downloadBean.totalBytes = totalBytes;
                    downloadBean.status = FileDownloadStatus.progress;
                    downloadBean.speed = task.getSpeed();
                    DownloaderListener listener = downloadBean.listener;
                    if (listener != null) {
                        listener.progress(task, soFarBytes, totalBytes);
                    }
                }
            }
        };
    }

    /**
     * Linear search that returns the first bean whose URL equals the given one; it returns null
     * when no bean matches.
     */
    public DownloadBean getDownloadBean(String url) {
        for (DownloadBean bean : mDownloadList) {
            if (bean.url != null && bean.url.equals(url)) {
                return bean;
            }
        }
        return null;
    }

    public List<DownloadBean> getDownloadQueue() {
        return mDownloadList;
    }

    public String getLocalPath() {
        return mRootPath;
    }

    /**
     * Status comes from the library for this URL and path, not from the queued bean.
     */
    public byte getStatus(String url, String path) {
        return FileDownloader.getImpl().getStatus(url, path);
    }

    public int getTaskSize() {
        return mDownloadList.size();
    }

    public void init(Context context) {
        // Connect timeout is 80 * 1000 = 80000 ms, and Proxy.NO_PROXY makes connections direct,
        // ignoring any system proxy.
        FileDownloader.init(context, new DownloadMgrInitialParams.InitCustomMaker()
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(80 * 1000)
                        .proxy(Proxy.NO_PROXY))));

        // Files go under the app's private files directory in the folder "atmp".
        mRootPath = context.getFilesDir().getAbsolutePath() + File.separator + "atmp";
    }

    public boolean isDownloading(int gameid) {
        for (DownloadBean bean : mDownloadList) {
            // Beans with gameId -1 never match, so a query for -1 returns false even when such
            // beans are queued.
            if (bean.gameId != -1 && bean.gameId == gameid) {
                return true;
            }
        }
        return false;
    }

    public boolean isDownloading(String url) {
        for (DownloadBean bean : mDownloadList) {
            if (bean.url != null && bean.url.equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps library status to result codes: no queued bean gives -100, error or paused 6, pending
     * 0, progress -2, completed -3, and any other status, such as connected, 0. For example, a
     * paused queued URL returns 6.
     */
    public byte logic(String url) {
        DownloadBean downloadBean = getDownloadBean(url);
        if (downloadBean == null) {
            return -100;
        }
        byte status = getStatus(downloadBean.url, downloadBean.localpath);
        switch (status) {
            case FileDownloadStatus.error:
            case FileDownloadStatus.paused:
                return 6;
            case FileDownloadStatus.pending:
                return 0;
            case FileDownloadStatus.progress:
                return -2;
            case FileDownloadStatus.completed:
                return -3;
        }
        return 0;
    }

    public void paused(int taskId) {
        FileDownloader.getImpl().pause(taskId);
    }

    /**
     * 移除
     *
     * @param downloadBean
     */
    public void remove(DownloadBean downloadBean) {
        int index = -1;
        // Stops at the first match; beans with an empty URL are skipped even when their gameId
        // would match.
        for (int i = 0; i < mDownloadList.size(); i++) {
            DownloadBean bean = mDownloadList.get(i);
            if (TextUtils.isEmpty(bean.url)) {
                continue;
            }
            // && binds tighter than ||, so a bean matches when both gameIds are equal and not -1,
            // or when the URLs are equal.
            if (bean.gameId != -1 && bean.gameId == downloadBean.gameId || bean.url.equals(downloadBean.url)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mDownloadList.remove(index);
        }
        // The file at the given bean's localpath is deleted whether or not a queued bean matched,
        // and the delete result is ignored.
        File file = new File(downloadBean.localpath);
        file.delete();
    }

    public void setLocalPath(String path) {
        mRootPath = path;
    }

    public void setOnCompleteCallback(OnInterfaceCalled callback) {
        mCompleteCallback = callback;
    }

    public int start(DownloadBean downloadBean) {
        // The path is root + separator + name; the root must be set by init or setLocalPath first,
        // or string concatenation makes the path start with "null".
        String targetFilePath = mRootPath + File.separator + downloadBean.name;
        // setPath with false treats the path as a file, not a folder; progress is reported at most
        // 300 times per task, speed is recomputed at most every 400 ms, and the URL is the tag.
        BaseDownloadTask task = FileDownloader.getImpl().create(downloadBean.url)
                .setPath(targetFilePath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(downloadBean.url)
                .setListener(createFileDownloadListener());
        // localpath is set on the given bean even when it is not added to the queue.
        downloadBean.localpath = targetFilePath;
        // If a bean with this URL is already queued, the new bean is not added, and the callbacks
        // keep updating the queued one.
        if (!isDownloading(downloadBean.url)) {
            mDownloadList.add(downloadBean);
        }

        // Returns the id that the library assigns to the started task.
        return task.start();
    }

    public int updateVersion(DownloadBean downloadBean) {
        // Same as start, except ".apk" is appended to the file name.
        String targetFilePath = mRootPath + File.separator + downloadBean.name+".apk";
        BaseDownloadTask task = FileDownloader.getImpl().create(downloadBean.url)
                .setPath(targetFilePath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(downloadBean.url)
                .setListener(createFileDownloadListener());
        downloadBean.localpath = targetFilePath;
        if (!isDownloading(downloadBean.url)) {
            mDownloadList.add(downloadBean);
        }
        return task.start();
    }
}
