package com.vellalor.sdk;

import static org.junit.Assert.assertTrue;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Platform;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        RxAndroidPlugins.reset();
    }

    @Test
    public void uncaughtExceptionIsPostedToTheRobot() throws Exception {
        StandInServer server = Platform.server();
        // after the post LogUpload ends the process on the main thread: that task is dropped here
        final Scheduler dropped = Schedulers.from(command -> { });
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> dropped);
        LogUpload.getInstance().init(RuntimeEnvironment.getApplication());

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();

        for (long end = System.currentTimeMillis() + 10000; !server.robotMessages.containsKey("YOUR_ROBOT_KEY"); Thread.sleep(10)) {
            assertTrue("no report", System.currentTimeMillis() < end);
        }
        List<String> messages = server.robotMessages.get("YOUR_ROBOT_KEY");
        String markdown = messages.get(0);
        assertTrue(markdown, markdown.contains("- **渠道名**: vellalor"));
        assertTrue(markdown, markdown.contains("**错误日志**:\n```\njava.lang.IllegalStateException: boom\n"));
        assertTrue(markdown, markdown.contains("LogUploadTest"));
    }
}
