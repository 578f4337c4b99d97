/*
 * Shows the second home-page image, with no countdown. It follows the same two-step choice as the
 * third page: first the date from the SELECTED_DATE_INDEX argument, then the stored wedding code.
 * Because displayImage runs after onDateSelected in onCreateView, a recognised code decides the
 * final image. External calls to onDateSelected need the view bound by onCreateView first.
 */
package renvaro.ducere.com.weddingplane.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;

public class FrameTwo extends Fragment {

    ImageView frameTwo;

    public FrameTwo(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frame_two,container,false);
        frameTwo= (ImageView) view.findViewById(R.id.frameTwo);
        Bundle bundle=this.getArguments();
        if(bundle!=null){
            // A missing key yields 0, which no case matches, so the layout's image stays.
            int myInt = bundle.getInt("SELECTED_DATE_INDEX", 0);
            onDateSelected(myInt);
        }
        String weddingCode = SharePrefedUtile.getWeddingCode(getActivity());
        displayImage(weddingCode);
        return view;
    }

    private void displayImage(String weddingCode) {
        // Null or non-numeric codes make parseInt throw NumberFormatException. Unlisted codes fall
        // through the switch and change nothing.
        int code = Integer.parseInt(weddingCode);
        switch (code)
        {
            case 1515:
                frameTwo.setImageResource(R.drawable.home_dec23_img2);
                break;
            case 2515:
                frameTwo.setImageResource(R.drawable.home_dec23_img2);
                break;
            case 3515:
            case 4515:
            case 5515:
                frameTwo.setImageResource(R.drawable.home_dec27_img2);
                break;

        }
    }


    /**
     * Maps 23, 25, 27, 28, 29 or 31 to the img2 drawable carrying that number, after dropping the
     * drawing cache. Any other value is ignored.
     */
    public void onDateSelected(int date) {
        switch (date){
            case 23:
                frameTwo.destroyDrawingCache();
                frameTwo.setImageResource(R.drawable.home_dec23_img2);
                break;
            case 25:
                frameTwo.destroyDrawingCache();
                frameTwo.setImageResource(R.drawable.home_dec25_img2);
                break;
            case 27:
                frameTwo.destroyDrawingCache();
                frameTwo.setImageResource(R.drawable.home_dec27_img2);
                break;
            case 28:
                frameTwo.destroyDrawingCache();
                frameTwo.setImageResource(R.drawable.home_dec28_img2);
                break;
            case 29:
                frameTwo.destroyDrawingCache();
                frameTwo.setImageResource(R.drawable.home_dec29_img2);
                break;
            case 31:
                frameTwo.destroyDrawingCache();
                frameTwo.setImageResource(R.drawable.home_dec31_img2);
                break;
            default:
        }
    }
}
