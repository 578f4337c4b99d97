/*
 * Supplies three tabbed frames to a ViewPager and fans a selected date out to all of them. getItem
 * builds each frame with the current selectedIndex stored under SELECTED_DATE_INDEX in its
 * arguments. instantiateItem keeps the three fields on whichever frame instances the pager is
 * showing, and onDateSelected records the date and forwards it to every frame that exists. A frame
 * created after a selection therefore starts from that date through its arguments, while frames
 * already alive receive it through the call.
 */
package renvaro.ducere.com.weddingplane.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import renvaro.ducere.com.weddingplane.fragment.FrameOne;
import renvaro.ducere.com.weddingplane.fragment.FrameThree;
import renvaro.ducere.com.weddingplane.fragment.FrameTwo;

public class ViewPagerAdapter extends FragmentPagerAdapter{

    /**
     * One title per page; getPageTitle indexes this array directly, so it must hold at least
     * getCount entries.
     */
    private String[] titles = new String[] {"Tab1","Tab2","Tab3"};
    private FrameOne frameOne;
    private FrameTwo frameTwo;
    private FrameThree frameThree;
    /**
     * Holds the last accepted date. Until onDateSelected accepts one, it is 0, the int default,
     * and new frames receive that value.
     */
    private int selectedIndex;
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no frame for the position is already in the
        // FragmentManager, so each arguments Bundle reflects selectedIndex as it was when that
        // frame was first made.
        Fragment fragment = null;
        switch (position){
            case 0:
                frameOne = new FrameOne();
                Bundle bundle = new Bundle();
                bundle.putInt("SELECTED_DATE_INDEX",selectedIndex);
                this.frameOne.setArguments(bundle);
                fragment = this.frameOne;
                break;
            case 1:
                frameTwo = new FrameTwo();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("SELECTED_DATE_INDEX",selectedIndex);
                this.frameTwo.setArguments(bundle1);
                 fragment = frameTwo;

                break;
            case 2:
                frameThree =new FrameThree();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("SELECTED_DATE_INDEX",selectedIndex);
                this.frameThree.setArguments(bundle2);
                fragment = this.frameThree;
                break;
        }
        return  fragment;
    }

    /**
     * A restored pager reuses the frames it had without calling getItem, so the fields follow the
     * frames in use.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        switch (position){
            case 0:
                frameOne = (FrameOne) fragment;
                break;
            case 1:
                frameTwo = (FrameTwo) fragment;
                break;
            case 2:
                frameThree = (FrameThree) fragment;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // Fixed at three to match the cases in getItem and instantiateItem and the length of the
        // titles array.
        return 3;
    }

    public void onDateSelected(int date){
        // Only 23, 25, 27, 28, 29 and 31 are accepted; any other date leaves selectedIndex and the
        // frames unchanged.
        switch (date){
            case 23:
                selectedIndex=23;
                // Each frame field stays null until the pager has created or restored that page,
                // so these checks skip pages not yet made. For example, selecting 27 before page 2
                // exists sets selectedIndex to 27, and page 2 later gets 27 from its arguments
                // instead.
                if (frameOne != null)
                    frameOne.onDateSelected(23);
                if (frameTwo != null)
                    frameTwo.onDateSelected(23);
                if (frameThree != null)
                    frameThree.onDateSelected(23);
                break;
            case 25:
                selectedIndex=25;
                if (frameOne != null)
                    frameOne.onDateSelected(25);
                if (frameTwo != null)
                    frameTwo.onDateSelected(25);
                if (frameThree != null)
                    frameThree.onDateSelected(25);
                break;
            case 27:
                selectedIndex=27;
                if (frameOne != null)
                    frameOne.onDateSelected(27);
                if (frameTwo != null)
                    frameTwo.onDateSelected(27);
                if (frameThree != null)
                    frameThree.onDateSelected(27);
                break;
            case 28:
                selectedIndex=28;
                if (frameOne != null)
                    frameOne.onDateSelected(28);
                if (frameTwo != null)
                    frameTwo.onDateSelected(28);
                if (frameThree != null)
                    frameThree.onDateSelected(28);
                break;
            case 29:
                selectedIndex=29;
                if (frameOne != null)
                    frameOne.onDateSelected(29);
                if (frameTwo != null)
                    frameTwo.onDateSelected(29);
                if (frameThree != null)
                    frameThree.onDateSelected(29);
                break;
            case 31:
                selectedIndex=31;
                if (frameOne != null)
                    frameOne.onDateSelected(31);
                if (frameTwo != null)
                    frameTwo.onDateSelected(31);
                if (frameThree != null)
                    frameThree.onDateSelected(31);
                break;
        }
    }
}
