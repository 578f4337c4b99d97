/*
 * Shows the first home page: an image plus a day countdown to a fixed target date. Either a
 * selected date or a stored wedding code chooses both. onCreateView binds the views and passes any
 * SELECTED_DATE_INDEX argument to onDateSelected. It then runs a fixed 23 12 2016 countdown and
 * finally displayImage, so later steps overwrite earlier ones wherever they touch the same view.
 * Every countdown goes through noOfDaysToGo, and onDateSelected may also be called from outside
 * once onCreateView has bound the views.
 */
package renvaro.ducere.com.weddingplane.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;

public class FrameOne extends Fragment {

    /**
     * Bound in onCreateView. Every other method writes to these views, so none of them may run
     * before it.
     */
    ImageView frameOne;
    LinearLayout llDay;
    TextView tvDays,tvRemainDays;
    /**
     * Holds the last target date string, in "dd MM yyyy" form, that was passed to noOfDaysToGo.
     */
    String inputString2;

    public FrameOne(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_one, container, false);
        frameOne= (ImageView) view.findViewById(R.id.frameOne);
        llDay = (LinearLayout) view.findViewById(R.id.llDay);
        tvDays = (TextView) view.findViewById(R.id.tvDays);
        tvRemainDays = (TextView) view.findViewById(R.id.tvRemainDays);

        // Arguments are optional; without them the image and countdown come only from the steps
        // below.
        Bundle bundle=this.getArguments();
        if(bundle!=null){
            // A missing key falls back to 0, which matches no case in onDateSelected and so
            // changes nothing.
            int myInt = bundle.getInt("SELECTED_DATE_INDEX", 0);
            onDateSelected(myInt);
        }
        // This countdown runs whatever date was selected, so unless its result is 0 it overrides
        // the count, label or visibility left by onDateSelected.
        inputString2 = "23 12 2016";
        long daysLeft = noOfDaysToGo(inputString2);
        // The three checks are not exclusive. For example, if today is 22 12 2016 the count is 1:
        // the first branch sets "Days To Go" and the second replaces it with "Day To Go". For 0 no
        // branch runs, and llDay keeps its earlier state.
        if(daysLeft>0)
        {
            llDay.setVisibility(View.VISIBLE);
            tvDays.setText(""+daysLeft);
            tvRemainDays.setText("Days To Go");
        }
        if(daysLeft==1)
        {
            llDay.setVisibility(View.VISIBLE);
            tvDays.setText(""+daysLeft);
            tvRemainDays.setText("Day To Go");
        }
        if(daysLeft<0)
        {
            llDay.setVisibility(View.GONE);
        }
        // The stored code is applied last, so for any code that displayImage handles, its image
        // wins over the one from the selected date.
        String weddingCode = SharePrefedUtile.getWeddingCode(getActivity());
        displayImage(weddingCode);

        return view;
    }

    private void displayImage(String weddingCode) {
        // Integer.parseInt throws NumberFormatException when the stored string is null or not a
        // decimal integer, and that would fail onCreateView.
        int code = Integer.parseInt(weddingCode);
        // Codes not listed leave the image, count and label as the earlier steps left them.
        switch (code)
        {
            case 1515:
            case 2515:
                frameOne.setImageResource(R.drawable.home_dec23_img1);
                inputString2 = "23 12 2016";
                long daysLeft23 = noOfDaysToGo(inputString2);
                // The same date as the countdown in onCreateView, so only the number is set.
                tvDays.setText(""+daysLeft23);
                break;
            // These three codes move the whole countdown to the 27 12 2016 target. For example, if
            // today is 20 12 2016 the count becomes 7 instead of 3.
            case 3515:
            case 4515:
            case 5515:
                frameOne.setImageResource(R.drawable.home_dec27_img1);
                inputString2 = "27 12 2016";
                long daysLeft27 = noOfDaysToGo(inputString2);
                tvDays.setText(""+daysLeft27);
                // The 23rd countdown set the label and visibility; these follow the 27th instead.
                if(daysLeft27>0)
                {
                    llDay.setVisibility(View.VISIBLE);
                    tvRemainDays.setText(daysLeft27==1 ? "Day To Go" : "Days To Go");
                }
                if(daysLeft27<0)
                {
                    llDay.setVisibility(View.GONE);
                }
                break;
        }
    }

    // Whole days from today until the given "dd MM yyyy" date; 0 if it cannot be parsed.
    private long noOfDaysToGo(String inputString2) {

        // The pattern keeps only day, month and year, so formatting today and parsing it back
        // drops the time of day, and both dates are compared at midnight.
        SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
        Calendar calendar=Calendar.getInstance();
        String inputString1 = myFormat.format(calendar.getTime());
        long convert=0;
        try {
            Date date1 = myFormat.parse(inputString1);
            Date date2 = myFormat.parse(inputString2);
            // TimeUnit.DAYS.convert truncates toward zero, so 259200000 ms gives 3. A past target
            // gives a negative count, such as -2 two days after it.
            long diff = date2.getTime() - date1.getTime();
            System.out.println ("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            convert=TimeUnit.DAYS.convert(diff,TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Callers handle 0 the same way whether today is the target or the parse failed: none of
        // their branches run.
        return convert;
    }


    /**
     * Switches the image and countdown to the date whose number appears in the drawable name (23,
     * 25, 27, 28, 29 or 31); any other value changes nothing. Each case drops the drawing cache
     * and counts the days to that day of month 12, 2016. It then sets the text, label, image and
     * visibility according to the sign of the count.
     */
    public void onDateSelected(int date) {
        switch (date){
            case 23:
                // Frees any cached bitmap of the current image before a new resource is set.
                frameOne.destroyDrawingCache();

                inputString2 = "23 12 2016";
                long daysLeft = noOfDaysToGo(inputString2);

                        // As in onCreateView, a count of 1 passes this branch and then gets the
                        // singular label below. A count of 0 runs no branch, so even the image
                        // stays as it was.
                        if(daysLeft>0)
                        {
                            tvDays.setText(""+daysLeft);
                            tvRemainDays.setText("Days To Go");
                            // setImageResource(0) removes the current drawable before the new one
                            // is set. For a count of 1 this pair runs twice and ends on the same
                            // image.
                            frameOne.setImageResource(0);
                            frameOne.setImageResource(R.drawable.home_dec23_img1);
                            llDay.setVisibility(View.VISIBLE);
                        }
                if(daysLeft==1)
                {
                    tvDays.setText(""+daysLeft);
                    tvRemainDays.setText("Day To Go");
                            frameOne.setImageResource(0);
                            frameOne.setImageResource(R.drawable.home_dec23_img1);
                    llDay.setVisibility(View.VISIBLE);
                }
                        if(daysLeft<0)
                        {
                            // Past dates still show their image, but the count row is hidden.
                            llDay.setVisibility(View.GONE);
                            frameOne.setImageResource(0);
                            frameOne.setImageResource(R.drawable.home_dec23_img1);
                        }

                break;
            // Cases 25 to 31 repeat the 23 case; only the target string and the drawable differ.
            case 25:
                frameOne.destroyDrawingCache();

                inputString2 = "25 12 2016";
                long daysLeft25 = noOfDaysToGo(inputString2);

                    if(daysLeft25>0)
                    {
                        tvDays.setText(""+daysLeft25);
                        tvRemainDays.setText("Days To Go");
                        frameOne.setImageResource(0);
                        frameOne.setImageResource(R.drawable.home_dec25_img1);
                        llDay.setVisibility(View.VISIBLE);
                    }
                    if(daysLeft25==1)
                    {
                        tvDays.setText(""+daysLeft25);
                        tvRemainDays.setText("Day To Go");
                        frameOne.setImageResource(0);
                        frameOne.setImageResource(R.drawable.home_dec25_img1);
                        llDay.setVisibility(View.VISIBLE);
                    }
                    if(daysLeft25<0)
                    {
                        llDay.setVisibility(View.GONE);
                        frameOne.setImageResource(0);
                        frameOne.setImageResource(R.drawable.home_dec25_img1);
                    }

                break;
            case 27:
                frameOne.destroyDrawingCache();
                inputString2 = "27 12 2016";
                long daysLeft27 = noOfDaysToGo(inputString2);

                    if(daysLeft27>0)
                    {
                        tvDays.setText(""+daysLeft27);
                        tvRemainDays.setText("Days To Go");
                        frameOne.setImageResource(0);
                        frameOne.setImageResource(R.drawable.home_dec27_img1);
                        llDay.setVisibility(View.VISIBLE);
                    }
                    if(daysLeft27==1)
                    {
                        tvDays.setText(""+daysLeft27);
                        tvRemainDays.setText("Day To Go");
                        frameOne.setImageResource(0);
                        frameOne.setImageResource(R.drawable.home_dec27_img1);
                        llDay.setVisibility(View.VISIBLE);
                    }
                    if(daysLeft27<0)
                    {
                        llDay.setVisibility(View.GONE);
                        frameOne.setImageResource(0);
                        frameOne.setImageResource(R.drawable.home_dec27_img1);
                    }


                break;
            case 28:
                frameOne.destroyDrawingCache();
                inputString2 = "28 12 2016";
                long daysLeft28 = noOfDaysToGo(inputString2);

                if(daysLeft28>0)
                {
                    tvDays.setText(""+daysLeft28);
                    tvRemainDays.setText("Days To Go");
                    frameOne.setImageResource(0);
                    frameOne.setImageResource(R.drawable.home_dec28_img1);
                    llDay.setVisibility(View.VISIBLE);
                }
                if(daysLeft28==1)
                {
                    tvDays.setText(""+daysLeft28);
                    tvRemainDays.setText("Day To Go");
                    frameOne.setImageResource(0);
                    frameOne.setImageResource(R.drawable.home_dec28_img1);
                    llDay.setVisibility(View.VISIBLE);
                }
                if(daysLeft28<0)
                {
                    llDay.setVisibility(View.GONE);
                    frameOne.setImageResource(0);
                    frameOne.setImageResource(R.drawable.home_dec28_img1);
                }


                break;
            case 29:
                frameOne.destroyDrawingCache();
                inputString2 = "29 12 2016";
                long daysLeft29 = noOfDaysToGo(inputString2);

                if(daysLeft29>0)
                {
                    tvDays.setText(""+daysLeft29);
                    tvRemainDays.setText("Days To Go");
                    frameOne.setImageResource(0);
                    frameOne.setImageResource(R.drawable.home_dec29_img1);
                    llDay.setVisibility(View.VISIBLE);
                }
                if(daysLeft29==1)
                {
                    tvDays.setText(""+daysLeft29);
                    tvRemainDays.setText("Day To Go");
                    frameOne.setImageResource(0);
                    frameOne.setImageResource(R.drawable.home_dec29_img1);
                    llDay.setVisibility(View.VISIBLE);
                }
                if(daysLeft29<0)
                {
                    llDay.setVisibility(View.GONE);
                    frameOne.setImageResource(0);
                    frameOne.setImageResource(R.drawable.home_dec29_img1);
                }


                break;
            case 31:
                frameOne.destroyDrawingCache();
                inputString2 = "31 12 2016";
                long daysLeft31 = noOfDaysToGo(inputString2);

                if(daysLeft31>0)
                {
                    tvDays.setText(""+daysLeft31);
                    tvRemainDays.setText("Days To Go");
                    frameOne.setImageResource(0);
                    frameOne.setImageResource(R.drawable.home_dec31_img1);
                    llDay.setVisibility(View.VISIBLE);
                }
                if(daysLeft31==1)
                {
                    tvDays.setText(""+daysLeft31);
                    tvRemainDays.setText("Day To Go");
                    frameOne.setImageResource(0);
                    frameOne.setImageResource(R.drawable.home_dec31_img1);
                    llDay.setVisibility(View.VISIBLE);
                }
                if(daysLeft31<0)
                {
                    llDay.setVisibility(View.GONE);
                    frameOne.setImageResource(0);
                    frameOne.setImageResource(R.drawable.home_dec31_img1);
                }


                break;
            default:
        }
    }
}
