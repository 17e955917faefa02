package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vellalor.sdk.DeviceManager;
import com.vellalor.sdk.mvp.BaseView;
import com.vellalor.sdk.util.MResource;
import com.vellalor.sdk.util.Constants;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The stand-in server on the port the shipped settings name, and waiting for the SDK's answers. */
public final class Platform {
    private static StandInServer server;

    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            DeviceManager.getInstance(RuntimeEnvironment.getApplication());
            server = new StandInServer(URI.create(Constants.API_BASE_URL).getPort(), DeviceManager.appKey).start();
        }
        return server;
    }

    /** Runs the main looper until done answers true: network answers arrive there. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Clicks the view of that id name under root. */
    public static void click(android.view.View root, String id) {
        root.findViewById(MResource.getIdByName(root.getContext(), "id", id)).performClick();
    }

    /** A presenter's view that records what it was told. */
    public static class View implements BaseView {
        public final List<String> toasts = new ArrayList<>();

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showToast(String msg) {
            toasts.add(msg);
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }
}
