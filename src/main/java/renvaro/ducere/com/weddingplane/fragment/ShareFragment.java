/*
 * Shows up to six clickable rows, and which of them are visible depends on the wedding code stored
 * in shared preferences. Tapping a row checks connectivity. When connected, it opens
 * ViewImagesActivity with that row's folder URL stored under a row-specific extra key; otherwise
 * it shows an alert. The fragment registers itself as the connectivity listener on resume, but its
 * callback does nothing, so the check in viewListImages is what decides.
 */
package renvaro.ducere.com.weddingplane.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import renvaro.ducere.com.weddingplane.MyApplication;
import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.activity.ViewImagesActivity;
import renvaro.ducere.com.weddingplane.dialog.AlertMessage;
import renvaro.ducere.com.weddingplane.receiver.ConnectivityReceiver;
import renvaro.ducere.com.weddingplane.shareUtil.SharePrefedUtile;

public class ShareFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener{

    View view;
    /**
     * One row for each folder; onClick sends every row through viewListImages with its own URL and
     * key.
     */
    LinearLayout llDate23,llDate25,llDate27,llDate28,llDate29,llDate31;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_share, container, false);
        llDate23=(LinearLayout)view.findViewById(R.id.llDate23);
        llDate25=(LinearLayout)view.findViewById(R.id.llDate25);
        llDate27=(LinearLayout)view.findViewById(R.id.llDate27);
        llDate28=(LinearLayout)view.findViewById(R.id.llDate28);
        llDate29=(LinearLayout)view.findViewById(R.id.llDate29);
        llDate31=(LinearLayout)view.findViewById(R.id.llDate31);
        llDate23.setOnClickListener(this);
        llDate25.setOnClickListener(this);
        llDate27.setOnClickListener(this);
        llDate28.setOnClickListener(this);
        llDate29.setOnClickListener(this);
        llDate31.setOnClickListener(this);

        // Read once, when the view is created; a code changed later is picked up only when the
        // view is created again.
        String weddingCode = SharePrefedUtile.getWeddingCode(getActivity());
        Log.e("weddingCode", "--->" + weddingCode);
        displayImage(weddingCode);
        return view;
    }

    private void displayImage(String weddingCode) {
        // A null or non-numeric code makes parseInt throw NumberFormatException, which is not
        // caught. A number outside the five cases leaves every row at its layout visibility. For
        // example, 1515 shows all six rows, 2515 hides llDate23, and 5515 leaves only llDate27.
        int value = Integer.parseInt(weddingCode);
        switch (value) {
            case 1515:
                llDate23.setVisibility(View.VISIBLE);
                llDate25.setVisibility(View.VISIBLE);
                llDate27.setVisibility(View.VISIBLE);
                llDate28.setVisibility(View.VISIBLE);
                llDate29.setVisibility(View.VISIBLE);
                llDate31.setVisibility(View.VISIBLE);
                break;
            case 2515:
                llDate23.setVisibility(View.GONE);
                llDate25.setVisibility(View.VISIBLE);
                llDate27.setVisibility(View.VISIBLE);
                llDate28.setVisibility(View.VISIBLE);
                llDate29.setVisibility(View.VISIBLE);
                llDate31.setVisibility(View.VISIBLE);
                break;
            case 3515:
                llDate23.setVisibility(View.GONE);
                llDate25.setVisibility(View.GONE);
                llDate27.setVisibility(View.VISIBLE);
                llDate28.setVisibility(View.VISIBLE);
                llDate29.setVisibility(View.VISIBLE);
                llDate31.setVisibility(View.VISIBLE);
                break;
            case 4515:
                llDate23.setVisibility(View.GONE);
                llDate25.setVisibility(View.GONE);
                llDate27.setVisibility(View.VISIBLE);
                llDate28.setVisibility(View.VISIBLE);
                llDate29.setVisibility(View.VISIBLE);
                llDate31.setVisibility(View.VISIBLE);
                break;
            case 5515:
                llDate23.setVisibility(View.GONE);
                llDate25.setVisibility(View.GONE);
                llDate27.setVisibility(View.VISIBLE);
                llDate28.setVisibility(View.GONE);
                llDate29.setVisibility(View.GONE);
                llDate31.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Makes this fragment the application's current connectivity listener each time it
        // resumes.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onClick(View view) {
        // Each row pairs one folder URL with an extra key named after it. For example, llDate27
        // sends its URL under "DEC_27", so the extra's name, not just its value, tells which row
        // was tapped.
        switch (view.getId()){
            case R.id.llDate23:
                String folder23 = "http://gallery-server.example/aboutHyd?folder=23";
                String key23 = "DEC_23";
                viewListImages(folder23,key23);
                break;
            case R.id.llDate25:
                String folder25 = "http://gallery-server.example/aboutHyd?folder=25";
                String key25 = "DEC_25";
                viewListImages(folder25,key25);
                break;
            case R.id.llDate27:
                String folder27 = "http://gallery-server.example/aboutHyd?folder=27";
                String key27 = "DEC_27";
                viewListImages(folder27,key27);
                break;
            case R.id.llDate28:
                String folder28 = "http://gallery-server.example/aboutHyd?folder=28";
                String key28 = "DEC_28";
                viewListImages(folder28,key28);
                break;
            case R.id.llDate29:
                String folder29 = "http://gallery-server.example/aboutHyd?folder=29";
                String key29 = "DEC_29";
                viewListImages(folder29,key29);
                break;
            case R.id.llDate31:
                String folder31 = "http://gallery-server.example/aboutHyd?folder=31";
                String key31 = "DEC_31";
                viewListImages(folder31,key31);
                break;
        }
    }

    private void viewListImages(String folder, String key) {
        // Checked at tap time through the static receiver method, not through the listener
        // callback.
        boolean isConnected = ConnectivityReceiver.isConnected();

        if(isConnected) {

            Intent listView = new Intent(getActivity(), ViewImagesActivity.class);
            // The extra's name is the row key and its value is the folder URL.
            listView.putExtra(key, folder);
            startActivity(listView);
        }else {
            AlertMessage alertInternet = new AlertMessage();
            Bundle bundle = new Bundle();
            // The text goes under "MESSAGE", unlike the "SERVER_ERROR" key that the gallery alerts
            // use.
            bundle.putString("MESSAGE", "Sorry! Please check internet");
            alertInternet.setArguments(bundle);
            alertInternet.show(getActivity().getSupportFragmentManager(), "Alert");
        }
    }
}
