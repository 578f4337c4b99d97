/*
 * Shows the user's notifications in a RecyclerView, fetched from the server through RetroClient
 * when the activity is created online. The notification callback parses the reply into
 * messageList, sorts it by status and inserts two header rows before handing it to a new
 * MessageAdapter. Tapping a row reports it through notificationStatus, whose callback clears the
 * list and fetches it again. A tap also opens ViewImagesActivity when the row has a link. Offline
 * starts show an AlertMessage instead of loading.
 */
package renvaro.ducere.com.weddingplane.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import renvaro.ducere.com.weddingplane.MyApplication;
import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.adapter.MessageAdapter;
import renvaro.ducere.com.weddingplane.constans.DividerItemDecoration;
import renvaro.ducere.com.weddingplane.constans.Message;
import renvaro.ducere.com.weddingplane.constans.RecyclerTouchListener;
import renvaro.ducere.com.weddingplane.constans.RetroClient;
import renvaro.ducere.com.weddingplane.constans.Utility;
import renvaro.ducere.com.weddingplane.dialog.AlertMessage;
import renvaro.ducere.com.weddingplane.interfaces.WeddingService;
import renvaro.ducere.com.weddingplane.receiver.ConnectivityReceiver;
import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;

public class NotificationActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    RecyclerView recyclerView;
    MessageAdapter messageAdapter;
    TextView tvEmpty;
    /**
     * Shared by both callbacks and the click listener. Row positions from the RecyclerView index
     * straight into it, header rows included.
     */
    private List<Message> messageList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        actionBarTitle("Notification");
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                String userId = SharePrefedUtile.getUserId(NotificationActivity.this);
                String notificationId = messageList.get(position).getNotificationId();
                String notifiDate = SharePrefedUtile.getNotifiDate(NotificationActivity.this);
                // Reports the tapped notification along with the stored notification date, and the
                // reply goes to callback, which reloads the list.
                Call<okhttp3.ResponseBody> responseBodyCall = RetroClient.getInstance().getService().notificationStatus(WeddingService.NOTIFICATION_STATUS, userId, notificationId, notifiDate);
                responseBodyCall.enqueue(callback);
                /**
                 * for image show
                 */
                String link = messageList.get(position).getLink();
                // Header rows carry an empty link, so tapping them opens nothing. A real link is
                // passed to ViewImagesActivity as LIST_LINK.
                if (link.length() > 0) {
                    Intent imageIntent = new Intent(NotificationActivity.this, ViewImagesActivity.class);
                    imageIntent.putExtra("LIST_LINK", link);
                    startActivity(imageIntent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Offline, showSnack raises an alert, and nothing in this class starts a load later
        // because onNetworkConnectionChanged is empty.
        boolean b = ConnectivityReceiver.isConnected();
        showSnack(b);
        if (b) {
            // The dialog is dismissed in every branch of the notification callback.
            showProgressDialog("Please wait", "Showing list of notifications");
            String userId = SharePrefedUtile.getUserId(NotificationActivity.this);
            String weddingCode = SharePrefedUtile.getWeddingCode(NotificationActivity.this);
            Log.e("Notification", "Date--->" + weddingCode + "User id" + userId);
            Call<okhttp3.ResponseBody> responseBodyCall = RetroClient.getInstance().getService().notificationList(WeddingService.NOTIFICATION_LIST, userId, weddingCode);
            responseBodyCall.enqueue(notification);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity for connectivity changes on each resume, but
        // onNetworkConnectionChanged ignores them.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow in the action bar closes the screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the notificationStatus reply, whose body is logged. Only status 150 with an empty
     * error triggers a reload, and parse or read errors are just printed.
     */
    retrofit2.Callback<ResponseBody> callback = new retrofit2.Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                try {
                    String value = Utility.getString(responseBody.byteStream());
                    Log.e("Response", "Notification_Id--->" + value);
                    JSONObject jsonObject = new JSONObject(value);
                    String status = jsonObject.getString("status");
                    String error = jsonObject.getString("error");
                    if ((status.equals("150")) && error.equals("")) {
                        // The rows are emptied until the reload below refills the list.
                        // messageAdapter is already set here, since rows can only be tapped after
                        // the notification callback created it.
                        messageAdapter.clearList(messageList);
                        String userId = SharePrefedUtile.getUserId(NotificationActivity.this);
                        String weddingCode = SharePrefedUtile.getWeddingCode(NotificationActivity.this);
                        Log.e("Notification", "Date--->" + weddingCode + "User id" + userId);
                        Call<okhttp3.ResponseBody> responseBodyCall = RetroClient.getInstance().getService().notificationList(WeddingService.NOTIFICATION_LIST, userId, weddingCode);
                        responseBodyCall.enqueue(notification);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ResponseBody responseBody = response.errorBody();
                try {
                    String value = Utility.getString(responseBody.byteStream());
                    Log.e("Status", "Error" + value);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.e("Status", "Failure");
        }
    };


    /**
     * Handles the notificationList reply. It builds messageList, swaps the empty-state text and
     * the list, and installs a fresh adapter. Read or JSON errors and error replies show an
     * AlertMessage with their text.
     */
    retrofit2.Callback<ResponseBody> notification = new retrofit2.Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                hideProgressDialog();
                ResponseBody responseBody = response.body();
                InputStream inputStream = responseBody.byteStream();
                try {
                    String values = Utility.getString(inputStream);
                    JSONObject jsonObj = new JSONObject(values);
                    JSONArray data = jsonObj.getJSONArray("data");
                    // Each load replaces the rows, so two reloads in flight don't show them twice.
                    messageList.clear();
                    // An empty data array shows tvEmpty, but the header row below is still added
                    // to the hidden list.
                    if (data.length() == 0) {
                        tvEmpty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject notificationData = data.getJSONObject(i);
                        String message = notificationData.getString("message");
                        int notificationStatus = notificationData.getInt("notification_status");
                        // Each element's message field is a JSON string that is parsed a second
                        // time. Every key read here, days_to_go included, must be present, or
                        // JSONException aborts the whole load.
                        JSONObject msg_data = new JSONObject(message);
                        String notification_id = msg_data.getString("notification_id");
                        String title = msg_data.getString("title");
                        String viewMessage = msg_data.getString("message");
                        msg_data.getString("days_to_go");
                        String link = msg_data.getString("link");
                        messageList.add(new Message(viewMessage, title, notificationStatus, notification_id, link));
                    }
                    // Sorting happens before the headers are added, so their statuses 10 and 20
                    // never take part in the ordering.
                    Collections.sort(messageList, new MessageSort());
                    // Headers are placed by position: Unread goes at the top and Read goes just
                    // before the first status-1 row. For example, statuses 0, 1, 0 sort to 0, 0,
                    // 1, then become 10, 0, 0, 1, then 10, 0, 0, 20, 1. With no status-1 row the
                    // Read header is never added. Without break, the same status-1 row, now at
                    // i+1, would trigger endless inserts.
                    messageList.add(0, new Message("Unread Message", "", 10, "", ""));
                    for (int i = 0; i < messageList.size(); i++) {
                        int status = messageList.get(i).getStatus();
                        if (status == 1) {
                            messageList.add(i, new Message("Read Message", "", 20, "", ""));
                            break;
                        }
                    }
                    // A new adapter is created on each load rather than updating the old one, and
                    // callback later relies on this field.
                    messageAdapter = new MessageAdapter(messageList);
                    recyclerView.setAdapter(messageAdapter);
                } catch (IOException | JSONException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                    AlertMessage alertMessage = new AlertMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("NOTIFICATION_ERROR", "" + e.getMessage());
                    alertMessage.setArguments(bundle);
                    alertMessage.show(getSupportFragmentManager(), "Alert Error");
                }
            } else {
                hideProgressDialog();
                ResponseBody responseBody = response.errorBody();
                try {
                    String value = Utility.getString(responseBody.byteStream());
                    AlertMessage alertMessage = new AlertMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("NOTIFICATION_ERROR", "" + value);
                    alertMessage.setArguments(bundle);
                    alertMessage.show(getSupportFragmentManager(), "Alert Error");
                    Log.e("Error", "" + value);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // A network failure only dismisses the dialog, and no alert or empty-state text is
            // shown.
            hideProgressDialog();
        }
    };

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    /**
     * Shows an AlertMessage dialog, not a snackbar, carrying the MESSAGE argument when offline.
     * Online it only logs.
     */
    private void showSnack(boolean isConnected) {
        String message = "";
        if (isConnected) {
            Log.e("Internet", "Good");
        } else {
            message = "Sorry! Please check internet";
            AlertMessage alertInternet = new AlertMessage();
            Bundle messageBundle = new Bundle();
            messageBundle.putString("MESSAGE", message);
            alertInternet.setArguments(messageBundle);
            alertInternet.show(getSupportFragmentManager(), "Alert");
        }
    }
}
