package com.vellalor.sdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.vellalor.sdk.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import standin.Platform;

@RunWith(RobolectricTestRunner.class)
public class DownloadControlTest {
    private int progressCalls;
    private BaseDownloadTask completed;

    @Test
    public void fileFromTheServerIsDownloadedWithProgress() throws Exception {
        byte[] file = new byte[300 * 1024];
        new Random(7).nextBytes(file);
        Platform.server().files.put("res.bin", file);

        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000); // the device's free space
        DownloadControl control = DownloadControl.getImpl();
        control.init(app);

        DownloadBean bean = new DownloadBean();
        bean.url = Constants.API_BASE_URL + "/download/res.bin";
        bean.name = "res.bin";
        bean.listener = new DownloaderListener() {
            @Override
            public void completed(BaseDownloadTask task) {
                completed = task;
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                progressCalls++;
            }
        };
        control.start(bean);
        // the host starts the download service the SDK asked for
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        Platform.idleUntil(() -> completed != null);
        assertTrue(progressCalls > 0);
        assertEquals(file.length, bean.totalBytes);
        assertArrayEquals(file, Files.readAllBytes(new File(bean.localpath).toPath()));
    }
}
