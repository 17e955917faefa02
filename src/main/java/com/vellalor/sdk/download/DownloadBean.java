package com.vellalor.sdk.download;

/**
 * 下载任务
 */
public class DownloadBean {
    public String url;
    public String name;
    public String localpath;
    public int gameId = -1;
    public int taskId;
    public byte status;
    public int soFarBytes;
    public int totalBytes;
    public int speed;
    public DownloaderListener listener;
}
