package renvaro.ducere.com.weddingplane;

import android.net.Uri;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import weddingserver.WeddingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone and the wedding's server do around the app in every test: the server replacement
 * from stubs/ answers on the port of the base_url setting, and the Facebook SDK is initialised as
 * its provider would be, with its background requests kept off the network.
 */
public abstract class AppHarness {

    @Before
    public void startAround() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        WeddingServer.start(Uri.parse(baseUrl).getPort());
        FacebookSdk.setExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
            }
        });
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    /**
     * Runs the main looper until the condition holds, as the phone would while the server or a
     * worker thread answers; fails after ten seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        looper.idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            looper.idle();
        }
    }
}
