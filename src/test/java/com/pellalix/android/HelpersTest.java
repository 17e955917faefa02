package com.pellalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.Platform;

/** The helpers the game engine calls directly, on the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Activity game = Robolectric.setupActivity(Activity.class);
    private final List<String> heard = new ArrayList<>();

    /** The next thing heard (GVoice notifications come with the engine's poll). */
    private String awaitHeard() throws Exception {
        final int count = heard.size();
        Platform.idleUntil(() -> heard.size() > count);
        return heard.get(count);
    }

    @Test
    public void voiceMessagesAreRecordedUploadedTranscribedAndPlayed() throws Exception {
        AudioGvoice.setListener(null);
        AudioGvoice.initGvoice("app", "key", "", "", 0); // no listener yet: nobody to tell, and no crash
        ActivityManager.setActivity(null);
        AudioGvoice.setListener(new AudioGvoiceListener() {
            @Override
            public void onInitCallback(boolean success, String msg) {
                heard.add("init " + success);
            }

            @Override
            public void onErrorCallback(String code, String msg) {
                heard.add("error " + msg);
            }

            @Override
            public void onPlayerCallback() {
                heard.add("played");
            }

            @Override
            public void onRecorderCallback(String fileID, String text) {
                heard.add("recorded " + fileID + " " + text);
            }

            @Override
            public void onSpeechToTextCallback(String fileID, String text) {
                heard.add("text " + fileID + " " + text);
            }
        });
        AudioGvoice.initGvoice("app", "key", "player1", "", 0); // before the game's activity: the engine can't start
        assertEquals("init false", heard.remove(0));
        ActivityManager.setActivity(game);
        AudioGvoice.startRecorder();
        assertEquals("error 未初始化或者初始化出错", heard.get(0));
        AudioGvoice.startPlay("");
        assertEquals("error fileID 为空", heard.get(1));
        AudioGvoice.initGvoice("app", "key", "", "", 0);
        assertEquals("init false", heard.get(2));

        AudioGvoice.initGvoice("app", "key", "player1", "", 0);
        assertEquals("init true", awaitHeard());
        AudioGvoice.startRecorder();
        AudioGvoice.stopRecorder();
        String recorded = awaitHeard();
        assertTrue(recorded, recorded.matches("recorded voice-\\d+ 语音消息 \\d+"));
        String fileID = recorded.split(" ")[1];

        AudioGvoice.voiceToText(fileID);
        assertEquals("text " + fileID + " " + recorded.substring(recorded.indexOf("语音")), awaitHeard());
        AudioGvoice.startPlay(fileID);
        assertEquals("played", awaitHeard());
    }

    @Test
    public void emulatorIsDetectedOnThisHostAndByAnEmulatorsBoard() {
        ActivityManager.setActivity(game);
        assertTrue(EmulatorDetector.isEmulator());

        // a phone: its own hardware, maker, serial, build, baseband, sensors, two cameras and charger
        ShadowSystemProperties.override("ro.hardware", "qcom");
        ShadowSystemProperties.override("gsm.version.baseband", "MPSS.1");
        ShadowBuild.setBrand("xiaomi");
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setSerial("8f3a2c1d");
        ShadowBuild.setVersionIncremental("V14.0.1");
        CameraManager cameras = (CameraManager) game.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_LIGHT, Sensor.TYPE_PROXIMITY}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        game.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        assertFalse(EmulatorDetector.isEmulator());
        ShadowBuild.setSerial("unknown"); // what apps read on Android 8 and later
        assertFalse(EmulatorDetector.isEmulator());
        ReflectionHelpers.setStaticField(Build.class, "BOARD", "MuMu");
        assertTrue(EmulatorDetector.isEmulator());
    }

    @Test
    public void webViewDialogShowsTheUrlAndCloses() {
        UnityWebViewDialog.show(game, "https://example.com/notice");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("https://example.com/notice", shadowOf(findWebView((ViewGroup) dialog.getWindow().getDecorView())).getLastLoadedUrl());
        UnityWebViewDialog.close(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static WebView findWebView(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WebView) {
                return (WebView) root.getChildAt(i);
            }
            if (root.getChildAt(i) instanceof ViewGroup) {
                WebView web = findWebView((ViewGroup) root.getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }
}
