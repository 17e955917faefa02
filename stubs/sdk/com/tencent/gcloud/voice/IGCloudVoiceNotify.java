package com.tencent.gcloud.voice;

/** Stand-in for Tencent GVoice: the notifications Poll delivers; code SUCCESS (0) when the step succeeded. */
public interface IGCloudVoiceNotify {
    int SUCCESS = 0;

    void OnApplyMessageKey(int code);

    void OnUploadFile(int code, String filePath, String fileID);

    void OnDownloadFile(int code, String filePath, String fileID);

    void OnPlayRecordedFile(int code, String filePath);

    void OnSpeechToText(int code, String fileID, String result);
}
