package com.pellalix.android;

import com.tencent.gcloud.voice.IGCloudVoiceNotify;

/**
 * GVoice 的通知：消息密钥、上传、下载、播放、语音转文字
 */
public class VoiceNotifyListener implements IGCloudVoiceNotify {

    @Override
    public void OnApplyMessageKey(int code) {
        AudioGvoice.getInstence().initCallback(code == SUCCESS, code == SUCCESS ? "成功" : "ApplyMessageKey 失败，code: " + code);
    }

    @Override
    public void OnUploadFile(int code, String filePath, String fileID) {
        if (code == SUCCESS) {
            AudioGvoice.getInstence().upLoadCallback(fileID);
        } else {
            AudioGvoice.getInstence().errorCallback("-1", "上传录音文件失败，code: " + code);
        }
    }

    /**
     * 下载完成后播放
     */
    @Override
    public void OnDownloadFile(int code, String filePath, String fileID) {
        if (code == SUCCESS) {
            AudioGvoice.startPlay(fileID);
        } else {
            AudioGvoice.getInstence().errorCallback("-1", "下载录音文件失败，code: " + code);
        }
    }

    @Override
    public void OnPlayRecordedFile(int code, String filePath) {
        AudioGvoice.getInstence().playDoneCallback();
    }

    @Override
    public void OnSpeechToText(int code, String fileID, String result) {
        if (code == SUCCESS) {
            AudioGvoice.getInstence().speechToTextCallback(fileID, result);
        } else {
            AudioGvoice.getInstence().errorCallback("-1", "语音转文字失败，code: " + code);
        }
    }
}
