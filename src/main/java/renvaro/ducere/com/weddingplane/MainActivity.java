/*
 * The main screen: the event days on top, then the Home, My Gallery and Share tabs over a
 * ViewPager. Choosing a day updates the Home frames, stores the day and shows Home; the menu opens
 * the notifications; Back asks through ExitDialogFragment before leaving.
 */
package renvaro.ducere.com.weddingplane;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import renvaro.ducere.com.weddingplane.activity.BaseActivity;
import renvaro.ducere.com.weddingplane.activity.NotificationActivity;
import renvaro.ducere.com.weddingplane.adapter.DateViewAdapter;
import renvaro.ducere.com.weddingplane.adapter.MainAdapter;
import renvaro.ducere.com.weddingplane.constans.RecyclerTouchListener;
import renvaro.ducere.com.weddingplane.dialog.ExitDialogFragment;
import renvaro.ducere.com.weddingplane.fragment.ListOfDates;
import renvaro.ducere.com.weddingplane.interfaces.ExitDialogCallBack;
import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;

/**
 * Both callbacks of ExitDialogCallBack are handled here: okClicked finishes the activity and
 * cancelClicked does nothing, so the main screen stays open.
 */
public class MainActivity extends BaseActivity implements ExitDialogCallBack {

    /**
     * These are the event days in list order. A row's position indexes this array, so the date
     * list and this array must keep the same length and order. For example, tapping the third row
     * (position 2) picks 27, the row labelled "27 Dec".
     */
    private static final int[] EVENT_DAYS = {23, 25, 27, 28, 29, 31};

    ViewPager viewPager;
    MainAdapter mainAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        actionBarTitle(getString(R.string.app_name));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter gets 3 pages to match the three tabs added below. Page 0 is Home, the first
        // tab, which selectHome relies on.
        mainAdapter = new MainAdapter(getSupportFragmentManager(), 3);
        viewPager.setAdapter(mainAdapter);
        // All three tabs stay created, so the Home frames can take a chosen day at any time.
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Home"));
        tabLayout.addTab(tabLayout.newTab().setText("My Gallery"));
        tabLayout.addTab(tabLayout.newTab().setText("Share"));
        // Two listeners keep tabs and pages in step both ways: swiping the pager moves the tab
        // indicator, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // Each row title is built from the same EVENT_DAYS array the click handler reads, so 23
        // becomes "23 Dec".
        List<ListOfDates> dates = new ArrayList<>();
        for (int day : EVENT_DAYS) {
            dates.add(new ListOfDates(day + " Dec"));
        }
        RecyclerView rvDates = (RecyclerView) findViewById(R.id.rvDates);
        // The list is horizontal and not reversed, so the days run left to right in array order.
        rvDates.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvDates.setAdapter(new DateViewAdapter(dates));
        rvDates.addOnItemTouchListener(new RecyclerTouchListener(this, rvDates, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The order is: the day goes to the Home pages through the adapter, then it is
                // stored as text (for example "27"), then the pager moves to Home.
                int day = EVENT_DAYS[position];
                mainAdapter.onDateSelected(day);
                SharePrefedUtile.setNotifiDate(MainActivity.this, String.valueOf(day));
                selectHome();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Page 0 is the Home tab, the first one added in onCreate.
     */
    public void selectHome() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the notification item is handled here. Every other item goes to the superclass.
        if (item.getItemId() == R.id.notification) {
            startActivity(new Intent(this, NotificationActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the activity closes only through okClicked.
        new ExitDialogFragment().show(getFragmentManager(), "Exit");
    }

    @Override
    public void okClicked() {
        // Closing the activity ends the main screen.
        finish();
    }

    @Override
    public void cancelClicked() {

    }
}
