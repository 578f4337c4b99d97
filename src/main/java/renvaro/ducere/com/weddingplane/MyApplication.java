package renvaro.ducere.com.weddingplane;

import android.app.Application;

import renvaro.ducere.com.weddingplane.receiver.ConnectivityReceiver;

/**
 * Keeps the running application reachable from activities and fragments, and hands the listener of
 * the screen in front to ConnectivityReceiver.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
