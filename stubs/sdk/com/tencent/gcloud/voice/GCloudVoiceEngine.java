package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent GVoice (offline voice messages), which no registry serves. A voice server and a device
 * are not rebuilt: recording writes a file, upload stores it under a new file id, download copies it back,
 * speech to text answers with the message's text, and Poll delivers the queued notifications. Calls answer 0,
 * or 1 when the engine was not set up or a file is missing.
 */
public class GCloudVoiceEngine {
    public static final int ERROR = 1;
    private static GCloudVoiceEngine instance;
    /** the voice server: messages by file id */
    private static final Map<String, byte[]> server = new HashMap<>();

    private final List<Runnable> queue = new ArrayList<>();
    private IGCloudVoiceNotify notify;
    private boolean ready;
    private String recordingPath;
    private int recordings;

    public static synchronized GCloudVoiceEngine getInstance() {
        if (instance == null) {
            instance = new GCloudVoiceEngine();
        }
        return instance;
    }

    public void EnableLog(boolean enable) {
    }

    public void init(Context context, Activity activity) {
    }

    public int SetAppInfo(String appID, String appKey, String openID) {
        return appID.isEmpty() || appKey.isEmpty() || openID.isEmpty() ? ERROR : 0;
    }

    public int Init() {
        ready = true;
        return 0;
    }

    public int SetMode(int mode) {
        return 0;
    }

    public void SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
    }

    public void SetServerInfo(String serverInfo) {
    }

    public void SetSpeakerVolume(int volume) {
    }

    public void Pause() {
    }

    public void Resume() {
    }

    private synchronized int post(Runnable notification) {
        if (!ready) {
            return ERROR;
        }
        queue.add(notification);
        return 0;
    }

    public int ApplyMessageKey(int timeout) {
        return post(new Runnable() {
            @Override
            public void run() {
                notify.OnApplyMessageKey(IGCloudVoiceNotify.SUCCESS);
            }
        });
    }

    public int StartRecording(String path) {
        recordingPath = path;
        return ready ? 0 : ERROR;
    }

    public int StopRecording() {
        try {
            recordings++;
            Files.write(new File(recordingPath).toPath(), ("语音消息 " + recordings).getBytes("UTF-8"));
            return 0;
        } catch (Exception e) {
            return ERROR;
        }
    }

    public int UploadRecordedFile(final String path, int timeout) {
        final String fileID;
        try {
            fileID = "voice-" + (server.size() + 1);
            server.put(fileID, Files.readAllBytes(new File(path).toPath()));
        } catch (Exception e) {
            return ERROR;
        }
        return post(new Runnable() {
            @Override
            public void run() {
                notify.OnUploadFile(IGCloudVoiceNotify.SUCCESS, path, fileID);
            }
        });
    }

    public int DownloadRecordedFile(final String fileID, final String path, int timeout) {
        return post(new Runnable() {
            @Override
            public void run() {
                try {
                    Files.write(new File(path).toPath(), server.get(fileID));
                    notify.OnDownloadFile(IGCloudVoiceNotify.SUCCESS, path, fileID);
                } catch (Exception e) {
                    notify.OnDownloadFile(ERROR, path, fileID);
                }
            }
        });
    }

    public int PlayRecordedFile(final String path) {
        if (!new File(path).exists()) {
            return ERROR;
        }
        return post(new Runnable() {
            @Override
            public void run() {
                notify.OnPlayRecordedFile(IGCloudVoiceNotify.SUCCESS, path);
            }
        });
    }

    public int StopPlayFile() {
        return 0;
    }

    public int SpeechToText(final String fileID, int timeout, int language) {
        return post(new Runnable() {
            @Override
            public void run() {
                byte[] message = server.get(fileID);
                notify.OnSpeechToText(message == null ? ERROR : IGCloudVoiceNotify.SUCCESS, fileID,
                        message == null ? "" : new String(message, java.nio.charset.StandardCharsets.UTF_8));
            }
        });
    }

    /** delivers the queued notifications */
    public void Poll() {
        List<Runnable> due;
        synchronized (this) {
            due = new ArrayList<>(queue);
            queue.clear();
        }
        for (Runnable notification : due) {
            notification.run();
        }
    }
}
