/*
 * Tests NotificationActivity against the harness's server. A guest is registered through the app's
 * own Retrofit service, and that guest's id and a wedding code are written to shared preferences
 * before the activity is built to load its notifications. Rows are read by binding fresh view
 * holders from the adapter, and waits poll through idleUntil because loading is asynchronous. The
 * tests cover reading a notification, an empty list, a server error reply and being offline.
 */
package renvaro.ducere.com.weddingplane.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import renvaro.ducere.com.weddingplane.AppHarness;
import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.constans.RetroClient;
import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest extends AppHarness {

    /**
     * Application context used for the preference writes made before each activity is built.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The ids are stored before the activity is built so they are already in place when it starts.
     */
    private NotificationActivity open(String userId, String weddingCode) {
        SharePrefedUtile.setUserId(app, userId);
        SharePrefedUtile.setWeddingcode(app, weddingCode);
        return Robolectric.buildActivity(NotificationActivity.class).setup().get();
    }

    /**
     * Registers a guest synchronously with code "1515" and returns the userId field of the JSON
     * reply; execute blocks the test thread, and a missing body or field fails the test with an
     * exception.
     */
    private static String registeredGuest() throws Exception {
        String reply = RetroClient.getInstance().getService()
                .registerUser("1", "android", "", "guest@example.com", "+15550101", "Ravi", "Iyer", "1515").execute().body().string();
        return new JSONObject(reply).getString("userId");
    }

    /**
     * The rows as the list's adapter shows them: header texts and notification titles.
     */
    private static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are rebuilt position by position from the adapter instead of being read from
            // on-screen children, so rows outside the laid-out area are included. Each position
            // gets a new holder of its own view type. A row with a tvHeader view counts as a
            // header, and any other row is read from its title view.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = (TextView) holder.itemView.findViewById(R.id.tvHeader);
            rows.add((text != null ? text : (TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        }
        return rows;
    }

    /**
     * Polls until the adapter exists and one of its rows has the given text; the null check covers
     * the time before the first reply sets the adapter.
     */
    private static void waitFor(final RecyclerView list, final String row) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && rows(list).contains(row);
            }
        });
    }

    @Test
    public void tappedNotificationIsReportedReadAndItsLinkOpens() throws Exception {
        NotificationActivity activity = open(registeredGuest(), "1515");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(list, "Mehendi");
        // Fresh list: an "UnRead Message" header, then the five titles in server order.
        assertEquals(Arrays.asList("UnRead Message", "Welcome", "Mehendi", "Sangeet", "Wedding", "Reception"), rows(list));

        // Child 0 is the header, so child 2 is "Mehendi". Tapping it opens its link in
        // ViewImagesActivity under the LIST_LINK extra and marks it read. The list then regroups
        // as the unread items, a "Read Message" header and "Mehendi".
        tap(list, list.getChildAt(2));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImagesActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://gallery-server.example/aboutHyd?folder=23", link.getStringExtra("LIST_LINK"));
        waitFor(list, "Read Message");
        assertEquals(Arrays.asList("UnRead Message", "Welcome", "Sangeet", "Wedding", "Reception", "Read Message", "Mehendi"), rows(list));

        // Child 1 is "Welcome"; tapping it starts no activity.
        tap(list, list.getChildAt(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The home (up) menu item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNotificationsShowTheEmptyText() throws Exception {
        // Code "6515" gives this guest no notifications, so the empty text shows and the list is
        // set to GONE.
        final NotificationActivity activity = open(registeredGuest(), "6515");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void serverErrorAndOfflineShowAlerts() throws Exception {
        // The server does not know user "999999", so its alert must mention "Unknown user"; the
        // same start made with the network off shows the connectivity alert instead.
        open("999999", "1515");
        assertTrue(alertAfterLoading().contains("Unknown user"));

        goOffline();
        open("999999", "1515");
        assertEquals("Sorry! Please check internet", alertAfterLoading());
    }
}
