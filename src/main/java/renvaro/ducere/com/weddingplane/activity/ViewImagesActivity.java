/*
 * Shows a web page in a WebView, taking its URL from one of several intent extras, with a progress
 * dialog over the page while it loads. onCreate checks connectivity unless the extras hold
 * ABOUT_HYD or ABOUT_HELP, sets up the WebView with JavaScript on, shows the dialog and loads the
 * URL. MyWebViewClient keeps followed links inside the WebView and closes the dialog when a page
 * finishes. The up arrow closes the activity.
 */
package renvaro.ducere.com.weddingplane.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import renvaro.ducere.com.weddingplane.MyApplication;
import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.dialog.AlertMessage;
import renvaro.ducere.com.weddingplane.receiver.ConnectivityReceiver;

public class ViewImagesActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    WebView view_webView;
    /**
     * Shared by onCreate and MyWebViewClient: shown before the first load and on each followed
     * link, closed in onPageFinished.
     */
    ProgressDialog pd;
    Bundle extras;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_view_images);
        actionBarTitle(getString(R.string.main_title));
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        extras = getIntent().getExtras();
        // Local help pages don't need a connectivity check
        if (extras != null && (extras.containsKey("ABOUT_HYD") || extras.containsKey("ABOUT_HELP"))){

        }else{
            boolean conn = ConnectivityReceiver.isConnected();
            showSnack(conn);
        }

        view_webView = (WebView) findViewById(R.id.view_webView);
        // A wide viewport with overview mode lays a page out at its full width and scales it to
        // fit the screen.
        view_webView.getSettings().setUseWideViewPort(true);
        view_webView.getSettings().setLoadWithOverviewMode(true);
        // Clearing the cache means pages are fetched from the network rather than from earlier
        // visits.
        view_webView.clearCache(true);
        view_webView.clearHistory();
        view_webView.getSettings().setJavaScriptEnabled(true);
        view_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.show();
        view_webView.setWebViewClient(new MyWebViewClient());
        // Every key present is loaded in this order, so when several are set, each later loadUrl
        // replaces the load before it; for example ABOUT_HELP replaces WEB_URL.
        if (extras != null) {
            if (extras.containsKey("DEC_23")) {
                String DEC23_URL = extras.getString("DEC_23");
                view_webView.loadUrl(DEC23_URL);

            }
            if (extras.containsKey("DEC_25")) {
                String DEC25_URL = extras.getString("DEC_25");
                view_webView.loadUrl(DEC25_URL);
            }
            if (extras.containsKey("DEC_27")) {
                String DEC27_URL = extras.getString("DEC_27");
                view_webView.loadUrl(DEC27_URL);
            }

            if (extras.containsKey("DEC_28")) {
                String DEC28_URL = extras.getString("DEC_28");
                view_webView.loadUrl(DEC28_URL);
            }
            if (extras.containsKey("DEC_29")) {
                String DEC29_URL = extras.getString("DEC_29");
                view_webView.loadUrl(DEC29_URL);
            }
            if (extras.containsKey("DEC_31")) {
                String DEC31_URL = extras.getString("DEC_31");
                view_webView.loadUrl(DEC31_URL);
            }
            if (extras.containsKey("WEB_URL")) {
                String VIEW_URL = extras.getString("WEB_URL");
                view_webView.loadUrl(VIEW_URL);
            }
            if (extras.containsKey("LIST_LINK")){
                String AFTER_LIST_LINK = extras.getString("LIST_LINK");
                view_webView.loadUrl(AFTER_LIST_LINK);
            }

            if (extras.containsKey("ABOUT_HYD")){
                String ABOUT_HYD = extras.getString("ABOUT_HYD");
                view_webView.loadUrl(ABOUT_HYD);
            }

            if (extras.containsKey("ABOUT_HELP")){
                String ABOUT_HELP = extras.getString("ABOUT_HELP");
                view_webView.loadUrl(ABOUT_HELP);
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for connectivity changes; onNetworkConnectionChanged is empty, so a change of
        // state triggers nothing.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onDestroy() {
        // A page still loading leaves the dialog showing; it goes with the screen.
        if (pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case answers the up arrow enabled in onCreate and closes this activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs when online; when offline, shows an AlertMessage with the text under the "MESSAGE_VIEW"
     * key, a different key from the one VerificationActivity uses.
     */
    private void showSnack(boolean isConnected) {
        String message;
        if (isConnected) {
            Log.e("Internet","Good");
        } else {
            message = "Sorry! Please check internet";
            AlertMessage alertInternet = new AlertMessage();
            Bundle bundle = new Bundle();
            bundle.putString("MESSAGE_VIEW", message);
            alertInternet.setArguments(bundle);
            alertInternet.show(getSupportFragmentManager(), "Alert view");
        }
    }

    /**
     * Keeps navigation inside this WebView and ties the shared progress dialog to page loads.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps the link in this WebView instead of
            // handing it to another app; the dialog comes back for the new page.
            view.loadUrl(url);
            if (!pd.isShowing()) {
                pd.show();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            // onPageFinished can run more than once for a single navigation, for example after
            // redirects, so the dialog is dismissed only while it is still showing.
            if (pd.isShowing()) {
                pd.dismiss();
            }

        }
    }
}
