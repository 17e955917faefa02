package com.vellalor.sdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import standin.Platform;

@RunWith(RobolectricTestRunner.class)
public class DownloadControlTest {
    private int progressCalls;
    private final List<String> completed = new ArrayList<>();

    @Test
    public void filesFromTheServerAreDownloadedAtOnceWithProgress() throws Exception {
        byte[] file = new byte[300 * 1024];
        new Random(7).nextBytes(file);
        Platform.server().files.put("res.bin", file);
        Platform.server().files.put("small.bin", new byte[512]);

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
                completed.add(task.getUrl());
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
        DownloadBean small = new DownloadBean();
        small.url = Constants.API_BASE_URL + "/download/small.bin";
        small.name = "small.bin";
        small.listener = bean.listener;
        control.start(bean);
        control.start(small);
        // the host starts the download service the SDK asked for
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        Platform.idleUntil(() -> completed.size() == 2);
        assertTrue(progressCalls > 0);
        assertEquals(file.length, bean.totalBytes);
        assertArrayEquals(file, Files.readAllBytes(new File(bean.localpath).toPath()));
    }

    @Test
    public void removeAndCompletionTouchOnlyTheirOwnDownload() {
        DownloadControl control = DownloadControl.getImpl();
        List<DownloadBean> queue = control.getDownloadQueue();
        queue.clear();
        DownloadBean first = new DownloadBean();
        first.url = "http://127.0.0.1/download/a.bin";
        first.localpath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.bin").getPath();
        DownloadBean second = new DownloadBean();
        second.url = "http://127.0.0.1/download/b.bin";
        second.localpath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "b.bin").getPath();
        queue.add(first);
        queue.add(second);
        control.remove(second);
        assertEquals(Collections.singletonList(first), queue);

        final int[] handedOn = {0};
        control.setOnCompleteCallback(success -> handedOn[0]++);
        first.status = FileDownloadStatus.completed;
        DownloadManagerAdapter adapter = new DownloadManagerAdapter();
        adapter.setDownloads(Collections.singletonList(first));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, list);
        adapter.getView(0, row, list);
        assertEquals("a finished download is handed on once, however often its row is shown", 1, handedOn[0]);
    }
}
