/*
 * Scores the device on several independent emulator signs and treats a total of 3 or more as an
 * emulator. Build-string and brand matches weigh 3 each. Kernel build, pre-O serial and emulator
 * device files weigh 2. Missing cameras, fewer than four sensors, no plug state, an empty baseband
 * and a running qemu-system process weigh 1 each. A single string match therefore decides alone,
 * while hardware-absence signs must combine. It needs a current activity from ActivityManager for
 * the camera, sensor and battery checks.
 */
package com.pellalix.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public final class EmulatorDetector {

    /**
     * Reads a system property through reflection on the hidden SystemProperties class. Any failure
     * returns null, which the callers treat as a missing value.
     */
    private static String getProp(String key) {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            return (String) sp.getMethod("get", String.class)
                    .invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isEmulator() {

        int score = 0;

        String hw = nvl(getProp("ro.hardware")).toLowerCase();
        String board = Build.BOARD.toLowerCase();
        String product = Build.PRODUCT.toLowerCase();

        // Each group adds its weight once, however many of its markers match.
        if (hw.contains("ranchu") || hw.contains("goldfish") || hw.contains("qemu")
                || board.contains("leidian") || board.contains("nox") || board.contains("ttvm")
                || board.contains("mumu") || board.contains("gameloop") || board.contains("droid4x")
                || product.contains("sdk") || product.contains("sdk_google")
                || product.contains("leidian") || product.contains("nox")
                || product.contains("mumu") || product.contains("microvirt")) {
            score += 3;
        }

        String brand = Build.BRAND.toLowerCase();
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (brand.contains("generic") || manufacturer.contains("unknown") ||
                (manufacturer.contains("google") && board.contains("goldfish")) ||
                manufacturer.contains("netease") || manufacturer.contains("leidian") ||
                manufacturer.contains("nox")) {
            score += 3;
        }

        String incremental = Build.VERSION.INCREMENTAL.toLowerCase();
        if (incremental.contains("ranchu") || incremental.contains("emulator")) {
            score += 2;
        }

        // Android 8 起应用读到的 SERIAL 都是 unknown，只在更早的系统上看序列号
        String serial = Build.SERIAL;
        // On O and later this check never scores.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && (serial == null || serial.isEmpty() || serial.equals("unknown") ||
                serial.startsWith("emulator") || serial.equals("0123456789abcdef"))) {
            score += 2;
        }

        try {
            // A camera lookup that throws adds nothing.
            CameraManager cm = (CameraManager) ActivityManager.getActivity().getSystemService(Context.CAMERA_SERVICE);
            if (cm.getCameraIdList().length == 0) {
                score += 1;
            }
        } catch (Exception ignored) {}

        SensorManager sm =
                (SensorManager) ActivityManager.getActivity().getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ALL);
        if (sensors.size() < 4) score += 1;

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver only returns the last sticky battery broadcast. A missing broadcast, or
        // EXTRA_PLUGGED absent (default -1), adds 1.
        Intent batteryStatus = ActivityManager.getActivity().registerReceiver(null, ifilter);
        if (batteryStatus == null ||
                batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == -1) {
            score += 1;
        }

        // A null result from a failed property read counts as empty.
        String baseband = getProp("gsm.version.baseband");
        if (baseband == null || baseband.isEmpty()) {
            score += 1;
        }

        List<String> paths = Arrays.asList(
                "/dev/qemu_pipe", "/dev/socket/qemud", "/sys/qemu_trace",
                "/dev/goldfish_pipe", "/system/bin/qemu-props"
        );
        // The first existing file adds 2 and stops the loop, so this group weighs at most 2.
        for (String p : paths) {
            if (new File(p).exists()) {
                score += 2;
                break;
            }
        }

        if (isRunningProcess("qemu-system")) score += 1;

        Log.d("EmulatorDetector", "final score=" + score);
        // Example: no cameras (1), three sensors (1) and an empty baseband (1) total 3, which is
        // judged an emulator.
        return score >= 3;
    }

    private static String nvl(String s) { return s == null ? "" : s; }

    /**
     * Scans every /proc directory's cmdline for the name as a substring. Entries that cannot be
     * read are skipped, and a failure to list /proc returns false.
     */
    private static boolean isRunningProcess(String name) {
        try {
            File[] procs = new File("/proc").listFiles(File::isDirectory);
            if (procs == null) return false;
            for (File dir : procs) {
                try {
                    File cmdline = new File(dir, "cmdline");
                    // The NUL-separated bytes are decoded as one string, so a match can fall
                    // inside any single argument.
                    String cmd = cmdline.exists() ? new String(Files.readAllBytes(dir.toPath().resolve("cmdline"))) : "";
                    if (cmd.contains(name)) return true;
                } catch (Exception ignored) {}
            }
        } catch (Exception ignored) {}
        return false;
    }
}
