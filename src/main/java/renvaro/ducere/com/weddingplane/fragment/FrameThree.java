/*
 * Shows the third home-page image, with no countdown. The image is picked from the selected date
 * in the arguments and then from the stored wedding code. onCreateView binds the ImageView and
 * passes SELECTED_DATE_INDEX to onDateSelected when arguments exist. It then calls displayImage,
 * so a recognised wedding code overrides the date's image. onDateSelected can also be called
 * later, but only once the view is bound.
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

public class FrameThree extends Fragment {
    ImageView frameThree;

    public FrameThree(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.freame_three,container,false);
        frameThree= (ImageView) view.findViewById(R.id.frameThree);
        Bundle bundle=this.getArguments();
        if(bundle!=null){
            // A missing key gives 0, which matches no case and leaves the layout's image.
            int myInt = bundle.getInt("SELECTED_DATE_INDEX", 0);
            onDateSelected(myInt);
        }
        String weddingCode = SharePrefedUtile.getWeddingCode(getActivity());
        displayImage(weddingCode);
        return view;
    }


    private void displayImage(String weddingCode) {
        // parseInt throws NumberFormatException for a null or non-numeric code. Codes outside the
        // five listed leave the image unchanged.
        int code = Integer.parseInt(weddingCode);
        switch (code)
        {
            case 1515:
                frameThree.setImageResource(R.drawable.home_dec23_img3);
                break;
            case 2515:
                frameThree.setImageResource(R.drawable.home_dec23_img3);
                break;
            case 3515:
            case 4515:
            case 5515:
                frameThree.setImageResource(R.drawable.home_dec27_img3);
                break;
        }
    }


    /**
     * The values 23, 25, 27, 28, 29 and 31 each pick the img3 drawable carrying the same number in
     * its name; other values leave the image as it is. The drawing cache is dropped before each
     * new image is set.
     */
    public void onDateSelected(int date) {
        switch (date){
            case 23:
                frameThree.destroyDrawingCache();
                frameThree.setImageResource(R.drawable.home_dec23_img3);
                break;
            case 25:
                frameThree.destroyDrawingCache();
                frameThree.setImageResource(R.drawable.home_dec25_img3);
                break;
            case 27:
                frameThree.destroyDrawingCache();
                frameThree.setImageResource(R.drawable.home_dec27_img3);
                break;
            case 28:
                frameThree.destroyDrawingCache();
                frameThree.setImageResource(R.drawable.home_dec28_img3);
                break;
            case 29:
                frameThree.destroyDrawingCache();
                frameThree.setImageResource(R.drawable.home_dec29_img3);
                break;
            case 31:
                frameThree.destroyDrawingCache();
                frameThree.setImageResource(R.drawable.home_dec31_img3);
                break;
            default:
        }
    }
}
