package com.pellalix.android;

/**
 * 语音消息的结果，交给游戏
 */
public interface AudioGvoiceListener {
    void onInitCallback(boolean success, String msg);

    void onErrorCallback(String code, String msg);

    void onPlayerCallback();

    void onRecorderCallback(String fileID, String text);

    void onSpeechToTextCallback(String fileID, String text);
}
