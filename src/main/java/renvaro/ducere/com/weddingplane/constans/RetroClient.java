/*
 * Lazily builds one Retrofit instance and its WeddingService proxy. getInstance is synchronized so
 * that concurrent first calls create a single client. The base URL is read from app resources
 * through MyApplication, so MyApplication.onCreate must have run before the first call.
 */
package renvaro.ducere.com.weddingplane.constans;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

import renvaro.ducere.com.weddingplane.MyApplication;
import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.interfaces.WeddingService;

/**
 * One Retrofit client for the wedding server whose base URL is the base_url setting. Callbacks
 * run on the main thread, since they touch views.
 */
public class RetroClient {

    private static RetroClient instance;
    private final WeddingService service;

    private RetroClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyApplication.getInstance().getString(R.string.base_url))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Each callback is posted to the main looper instead of running on the
                        // network thread.
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
        // The service proxy is created once and shared by every caller of getService.
        service = retrofit.create(WeddingService.class);
    }

    public static synchronized RetroClient getInstance() {
        if (instance == null) {
            instance = new RetroClient();
        }
        return instance;
    }

    public WeddingService getService() {
        return service;
    }
}
