package com.vellalor.sdk.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface DownloaderListener {
    void completed(BaseDownloadTask task);

    void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes);

    void error(BaseDownloadTask task, Throwable e);

    void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);
}
