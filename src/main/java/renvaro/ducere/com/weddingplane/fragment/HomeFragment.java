/*
 * Hosts a swipeable pager whose pages ViewPagerAdapter builds, with a PageIndicatorView following
 * the current page. It passes a selected date on to that adapter. onDateSelected uses the pager
 * and adapter fields that onCreateView sets, so onCreateView must run first.
 */
package renvaro.ducere.com.weddingplane.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rd.PageIndicatorView;

import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.adapter.ViewPagerAdapter;

public class HomeFragment extends Fragment {

    ViewPager mViewPager;
    ViewPagerAdapter viewPagerAdapter;

    public HomeFragment(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View home = inflater.inflate(R.layout.home_fragment,container,false);



        mViewPager = (ViewPager) home.findViewById(R.id.pager2);

        mViewPager.setCurrentItem(0);
        // Keeps pages up to two positions away from the current one alive, so their views stay
        // built while off screen.
        mViewPager.setOffscreenPageLimit(2);
        // getChildFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // to the activity's.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);

        PageIndicatorView pageIndicatorView = (PageIndicatorView) home.findViewById(R.id.pageIndicatorView);
        // Links the indicator to the pager so it follows page swipes.
        pageIndicatorView.setViewPager(mViewPager);

        return home;
    }

    /**
     * Only the six listed values reach the adapter; each first returns the pager to page 0 and
     * then passes the same value on. ViewPagerAdapter therefore decides what the pages show. Other
     * values do nothing.
     */
    public void onDateSelected(int date) {
        switch (date){
            case 23:
                mViewPager.setCurrentItem(0);
                viewPagerAdapter.onDateSelected(23);
                break;
            case 25:
                mViewPager.setCurrentItem(0);
                viewPagerAdapter.onDateSelected(25);
                break;
            case 27:
                mViewPager.setCurrentItem(0);
                viewPagerAdapter.onDateSelected(27);
                break;
            case 28:
                mViewPager.setCurrentItem(0);
                viewPagerAdapter.onDateSelected(28);
                break;
            case 29:
                mViewPager.setCurrentItem(0);
                viewPagerAdapter.onDateSelected(29);
                break;
            case 31:
                mViewPager.setCurrentItem(0);
                viewPagerAdapter.onDateSelected(31);
                break;
            default:
        }
    }
}
