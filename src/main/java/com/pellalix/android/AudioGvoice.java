/*
 * Wraps a voice engine in offline-message mode behind static calls that record, upload,
 * transcribe, download and play voice clips, and report every outcome to one registered listener.
 * All state lives in one lazily created instance, and initGvoice must succeed before the other
 * calls do anything except report an error. Initialization also starts a timer that drives the
 * engine's Poll through a handler. A stopped recording is uploaded. upLoadCallback stores the
 * returned file ID and requests speech-to-text, and when speechToTextCallback later receives that
 * same ID the text goes to onRecorderCallback rather than onSpeechToTextCallback.
 */
package com.pellalix.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pellalix.channel.ConfigHelper;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AudioGvoice {
    /**
     * Sole instance, created on the first getInstence call. Every static method reads and writes
     * its state through it.
     */
    private static AudioGvoice instance = null;

    private GCloudVoiceEngine engine = null;
    private AudioGvoiceListener listener = null;

    /**
     * Gate for every engine call. It is set true at the end of a full initGvoice run or by
     * initCallback(true), and false by any initCallback(false).
     */
    private Boolean initialized = false;
    /**
     * Empty until the first logs call, then "true" or "false" from the AudioGvoice_isDebug config,
     * so the config is read and engine logging switched only once.
     */
    private String logState = "";

    /**
     * Set by startPlay and read only by the log line in playDoneCallback.
     */
    private String currentPlayFileId = "";
    /**
     * ID of the last uploaded recording. It is set by upLoadCallback and cleared when its
     * transcription arrives. While it is empty, no transcription is routed to the recorder
     * callback.
     */
    private String currentRecordFileId = "";

    /**
     * Fixed file that every recording is written to and uploaded from, so each recording
     * overwrites the previous one. It is null until init reaches the directory step.
     */
    private String recordingPath;
    private String downloadDir;
    /**
     * Passed unchanged to the download, upload, speech-to-text and message-key requests.
     */
    private int timeout = 10000;
    /**
     * Stored by the static initGvoice before init runs and passed to every SpeechToText request.
     */
    private int language = 0;

    static {
        // Registered once when the class loads, so activity pause and resume reach the engine
        // without any caller wiring. Both handlers do nothing until init has succeeded.
        ActivityManager.registerListener(new DefaultActivityListener() {
            @Override
            public void onPause() {
                AudioGvoice.getInstence().onPause();
            }

            @Override
            public void onResume() {
                AudioGvoice.getInstence().onResume();
            }
        });
    }

    public static AudioGvoice getInstence() {
        if (instance == null) {
            synchronized (AudioGvoice.class) {
                if (instance == null) {
                    instance = new AudioGvoice();
                }
            }
        }
        return instance;
    }

    public static void initGvoice(String appID, String appKey, String openID, String serverIP, int language) {
        // The app key is masked in the log, but the app ID, open ID and server are logged in full.
        logs("initGvoice : appID:" + appID + " appKey:***" + " openID:" + openID + " ServerInfo:" + serverIP + " Language:" + language);

        // Missing IDs are reported through initCallback(false) without touching the engine. That
        // call also clears initialized, even after an earlier success. serverIP is not checked
        // here.
        if (openID == null || openID.equals("") || appID == null || appID.equals("") || appKey == null
                || appKey.equals("")) {
            getInstence().initCallback(false, "appID appKey openID 不能为空");
            return;
        }
        getInstence().language = language;

        getInstence().initGvoice(appID, appKey, openID, serverIP);
    }

    /**
     * The first call also switches the engine's own logging on or off, so logging touches the
     * engine even before init. Messages reach logcat only when the config says true.
     */
    public static void logs(String msg) {
        if (getInstence().logState.equals("")) {
            if (ConfigHelper.getConfig("AudioGvoice_isDebug").equals("true")) {
                getInstence().logState = "true";
                GCloudVoiceEngine.getInstance().EnableLog(true);
            } else {
                getInstence().logState = "false";
                GCloudVoiceEngine.getInstance().EnableLog(false);
            }
        }
        if (getInstence().logState.equals("true")) {
            Log.i("AudioGvoice", msg);
        }
    }

    public static void setListener(AudioGvoiceListener listener) {
        getInstence().listener = listener;
    }

    /**
     * If <downloadDir>/<fileID>.dat already exists it is played. Otherwise this call only starts a
     * download to that path. An empty fileID, a missing init or any nonzero engine code reaches
     * errorCallback with code -1.
     */
    public static void startPlay(String fileID) {
        String msg = "";
        if (fileID == null || fileID.equals("")) {
            msg = "fileID 为空";
            getInstence().errorCallback("-1", msg);
            return;
        }
        if (getInstence().initialized) {
            // Recorded before the cache check, so it is set whether playback or a download
            // follows.
            getInstence().currentPlayFileId = fileID;
            File file = new File(getInstence().getDownPath(fileID));
            if (file.exists()) {
                int per = getInstence().engine.PlayRecordedFile(getInstence().getDownPath(fileID));
                if (per == 0) {
                    msg = "开始播放录音文件...";
                    logs(msg);
                    return;
                } else {
                    msg = "播放录音文件遇到错误 \tError code: " + per;
                }
            } else {
                int per = getInstence().engine.DownloadRecordedFile(fileID, getInstence().getDownPath(fileID),
                        getInstence().timeout);
                if (per == 0) {
                    msg = "正在下载录音文件...";
                    logs(msg);
                    return;
                } else {
                    msg = "下载录音文件遇到错误 \tError code: " + per;
                }
            }
        } else {
            msg = "未初始化或者初始化出错";
        }

        getInstence().errorCallback("-1", msg);
    }

    public static void startRecorder() {
        String msg = "";
        if (getInstence().initialized) {

            // A zero return only means recording started. The file at recordingPath is complete
            // only after stopRecorder.
            int per = getInstence().engine.StartRecording(getInstence().recordingPath);
            if (per == 0) {
                msg = "录音开始...";
                logs(msg);
                return;
            } else {
                msg = "未能成功开始录音 \tError code: " + per;
            }
        } else {
            msg = "未初始化或者初始化出错";
        }
        getInstence().errorCallback("-1", msg);
    }

    public static void stopPlay() {
        String msg = "";
        if (getInstence().initialized) {
            int per = getInstence().engine.StopPlayFile();
            if (per == 0) {
                msg = "播放停止";
                logs(msg);
                return;
            } else {
                msg = "未能成功停止播放 \tError code: " + per;
            }


        } else {
            msg = "未初始化或者初始化出错";
        }

        getInstence().errorCallback("-1", msg);
    }

    /**
     * Stops recording and immediately uploads recordingPath. A StopRecording failure is only
     * logged, and the upload is still attempted.
     */
    public static void stopRecorder() {
        String msg = "";
        if (getInstence().initialized) {
            int per = getInstence().engine.StopRecording();
            if (per == 0) {
                msg = "录音停止...";
                logs(msg);
            } else {
                msg = "停止录音遇到错误 \tError code: " + per;
                logs(msg);
            }
            // Only an upload failure, or a missing init, reaches errorCallback. A zero code means
            // the upload was accepted and its result comes later.
            per = getInstence().engine.UploadRecordedFile(getInstence().recordingPath, getInstence().timeout);
            if (per == 0) {
                msg = "正在上传录音文件，上传结果通过回调方法OnUploadFile通知";
                logs(msg);
                return;
            } else {
                msg = "录音文件未能成功上传 \tError code: " + per;

            }
        } else {
            msg = "未初始化或者初始化出错";
        }
        getInstence().errorCallback("-1", msg);
    }

    public static void voiceToText(String fileID) {
        String msg = "";
        if (fileID == null || fileID.equals("")) {
            msg = "fileID 为空";
            getInstence().errorCallback("-1", msg);
            return;
        }
        if (getInstence().initialized) {
            // A zero code only means the request was accepted. The text is delivered separately
            // through speechToTextCallback.
            int per = getInstence().engine.SpeechToText(fileID, getInstence().timeout, getInstence().language);
            if (per == 0) {
                msg = "开始离线翻译...";
                logs(msg);
                return;
            } else {
                msg = "离线翻译遇到错误 \tError code: " + per;
            }
        } else {
            msg = "未初始化或者初始化出错";
        }
        getInstence().errorCallback("-1", msg);
    }

    /**
     * Always logs at error level, even when debug logging is off, then forwards the code and
     * message to the listener if one is set.
     */
    public void errorCallback(String code, String msg) {
        Log.e("AudioGvoice", "errorCallback  msg :" + msg);
        if (getInstence().listener != null)
            getInstence().listener.onErrorCallback(code, msg);
    }

    /**
     * Cache path for a clip. For example, downloadDir ".../files/sound" and fileID "abc" give
     * ".../files/sound/abc.dat".
     */
    public String getDownPath(String fileID) {
        return downloadDir + "/" + fileID + ".dat";
    }

    /**
     * Sets initialized from b, so a failure report also disables an engine that was ready before.
     */
    public void initCallback(boolean b, String msg) {
        if (b) {
            this.initialized = true;
            logs("初始化成功");
        } else {
            this.initialized = false;
            Log.e("AudioGvoice", "初始化失败, " + " msg :" + msg);
        }
        if (getInstence().listener != null)
            getInstence().listener.onInitCallback(b, msg);
    }

    /**
     * Runs the engine setup steps in a fixed order: attach to the activity, set app info, Init,
     * set the mode, start polling, set the notifier, request the message key, and optionally set
     * the server. Each nonzero code stops the setup with initCallback(false), and any exception is
     * reported the same way. A repeat call after success only re-reports success.
     */
    public void initGvoice(String appID, String appKey, String openID, String serverIP) {
        if (this.initialized) {
            getInstence().initCallback(true, "成功");
            return;
        }

        try {

            this.engine = GCloudVoiceEngine.getInstance();
            if (this.engine == null) {
                getInstence().initCallback(false, "GCloudVoiceEngine 获取失败");
                return;
            }


            // Needs ActivityManager.getActivity() to be non-null. Otherwise the exception ends
            // init as a failure.
            this.engine.init(ActivityManager.getActivity().getApplicationContext(), ActivityManager.getActivity());
            int per = this.engine.SetAppInfo(appID, appKey, openID);
            if (per != 0) {
                getInstence().initCallback(false, "SetAppInfo 遇到错误，Error code: " + per);
                return;
            }
            per = this.engine.Init();
            if (per != 0) {
                getInstence().initCallback(false, "GCloudVoiceEngine 初始化遇到错误，Error code: " + per);
                return;
            }

            // 1 = offline messages mode
            per = this.engine.SetMode(1);
            if (per != 0) {
                getInstence().initCallback(false, "设置GVoice为离线消息模式遇到错误!\n Error code: " + per);
                return;
            }
            // Started before the message-key request and left running even if a later step fails.
            // The handler skips Poll until initialized is set.
            startPollTimer();
            this.engine.SetNotify(new VoiceNotifyListener());
            per = this.engine.ApplyMessageKey(this.timeout);
            if (per != 0) {
                getInstence().initCallback(false, "ApplyMessageKey遇到错误 \tError code: " + per);
                return;
            }
            // An empty serverIP keeps the engine's default. A null serverIP throws here and is
            // reported as an init failure after the earlier steps have already run.
            if (!serverIP.equals("")) {
                this.engine.SetServerInfo(serverIP);
            }

            // Builds the parent of the external files directory plus "/files/sound". If
            // getExternalFilesDir returns null, the exception ends init as a failure.
            File parent = new File(ActivityManager.getActivity().getExternalFilesDir(null).getParent() + "/files/sound");
            if (!parent.exists()) {
                parent.mkdirs();
            }
            this.recordingPath = parent.getAbsolutePath() + "/recording.dat";

            this.downloadDir = parent.getAbsolutePath();

            // Set before the volume call, whose result is not checked.
            this.initialized = true;
            engine.SetSpeakerVolume(150);

        } catch (Exception e) {
            logs("initGvoice : " + e.toString());
            getInstence().initCallback(false, "initGvoice : " + e.toString());
        }
    }

    public void onPause() {
        if (getInstence().initialized) {
            getInstence().engine.Pause();
            logs("GVoice pause.");

        }
    }

    public void onResume() {
        if (getInstence().initialized) {
            getInstence().engine.Resume();
            logs("GVoice resume.");
        }
    }

    public void playDoneCallback() {
        logs("playDoneCallback curPlayFileID " + this.currentPlayFileId);
        if (getInstence().listener != null)
            getInstence().listener.onPlayerCallback();
    }

    /**
     * A transcription whose ID matches the last upload is treated as the recorder's result and
     * clears that ID. Any other ID is passed on as a plain speech-to-text result.
     */
    public void speechToTextCallback(String fileID, String result) {
        if (fileID == null || fileID.isEmpty()) {
            getInstence().errorCallback("-1", "SpeechToTextCallback fileID 空值");
            return;
        }
        if (getInstence().currentRecordFileId.equals(fileID)) {
            logs("RecorderCallback fileID " + fileID + " text " + result);
            if (getInstence().listener != null)
                getInstence().listener.onRecorderCallback(fileID, result);
            getInstence().currentRecordFileId = "";
            return;
        }
        logs("SpeechToTextCallback fileID " + fileID + " text " + result);
        if (getInstence().listener != null)
            getInstence().listener.onSpeechToTextCallback(fileID, result);
    }

    /**
     * An empty ID is dropped silently. The ID is stored before voiceToText so the coming
     * transcription can be matched. If that request fails, the ID stays stored.
     */
    public void upLoadCallback(String fileID) {
        if (fileID == null || fileID.isEmpty()) {
            return;
        }
        logs("upLoadCallback fileID " + fileID);
        getInstence().currentRecordFileId = fileID;
        voiceToText(fileID);
    }

    /**
     * Created along with the instance, so it is bound to the looper of the thread that first calls
     * getInstence. Message code 1 is the only one handled.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (AudioGvoice.getInstence().engine != null && AudioGvoice.getInstence().initialized) {
                        AudioGvoice.getInstence().engine.Poll();
                    }
                    break;
                }
            }
        }
    };

    private Timer pollTimer;

    // Posts a poll message every 500 ms so the engine is polled on the handler's thread; one timer however often init is retried
    private void startPollTimer() {
        if (pollTimer != null) {
            return;
        }
        // Daemon timer, so its thread does not keep the process alive.
        pollTimer = new Timer(true);
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message pollMsg = AudioGvoice.getInstence().pollHandler.obtainMessage();
                pollMsg.what = 1;
                AudioGvoice.getInstence().pollHandler.sendMessage(pollMsg);
            }
        }, 500, 500);
    }

}
