package renvaro.ducere.com.weddingplane.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import renvaro.ducere.com.weddingplane.fragment.HomeFragment;
import renvaro.ducere.com.weddingplane.fragment.MyGalleryFragment;
import renvaro.ducere.com.weddingplane.fragment.ShareFragment;

/**
 * Builds the three main tabs; tabCount must not exceed 3 or getItem returns null for later
 * positions.
 */
public class MainAdapter extends FragmentStatePagerAdapter {
   private int tabCount;
   private HomeFragment homefragment;
    MyGalleryFragment myGalleryFragment;

    public MainAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }



    /**
     * Each call makes a fresh fragment and overwrites the stored field. After a state restore the
     * pager reuses the restored fragments without calling this; instantiateItem keeps the Home
     * field on the one in use.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment =null;
        switch (position) {
            case 0:
                homefragment = new HomeFragment();
                fragment = homefragment;
                break;
            case 1:
                  myGalleryFragment = new MyGalleryFragment();
            fragment = myGalleryFragment;
                break;
            case 2:
                fragment = new ShareFragment();
                break;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (position == 0) {
            homefragment = (HomeFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    /**
     * Only the dates 23, 25, 27, 28, 29 and 31 are forwarded; any other value is ignored.
     */
    public void onDateSelected(int date){
        switch (date){
            case 23:
                // homefragment is set once the pager has created or restored page 0, so calling
                // this earlier throws a NullPointerException.
                homefragment.onDateSelected(23);
                break;
            case 25:
                homefragment.onDateSelected(25);
                break;
            case 27:
                homefragment.onDateSelected(27);
                break;
            case 28:
                homefragment.onDateSelected(28);
                break;
            case 29:
                homefragment.onDateSelected(29);
                break;
            case 31:
                homefragment.onDateSelected(31);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null until getItem(1) has been called.
     */
    public MyGalleryFragment getMyGalleryFragment(){
        return  myGalleryFragment;
    }

}
