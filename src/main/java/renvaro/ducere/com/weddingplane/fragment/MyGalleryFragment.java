/*
 * Shows the device's stored images in a multi-select grid and forwards the chosen file paths to
 * SelectedImagesActivity. The shared ImageLoader is configured first, and each grid (re)load
 * builds a new GalleryAdapter and fills it through a handler on the main thread with paths from a
 * MediaStore query. A selection of one to ten images is checked with
 * SelectedImagesActivity.getFolderName. If every path passes, the activity starts right away.
 * Otherwise a dialog asks first, and its positive answer comes back through onActivityResult,
 * which forwards only the passing paths. The cancel button reloads the grid the same way and asks
 * the host activity to go to its home screen.
 */
package renvaro.ducere.com.weddingplane.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import renvaro.ducere.com.weddingplane.MainActivity;
import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.activity.SelectedImagesActivity;
import renvaro.ducere.com.weddingplane.adapter.GalleryAdapter;
import renvaro.ducere.com.weddingplane.dialog.AlertMessage;
import renvaro.ducere.com.weddingplane.dialog.InValidImageSelectionDialogFragment;
import renvaro.ducere.com.weddingplane.shareUtil.CustomGallery;

public class MyGalleryFragment extends Fragment implements View.OnClickListener{

    /**
     * Root view inflated in onCreateView; init looks up every child widget through it, so it must
     * be set first.
     */
    View view;
    GridView gridGallery;
    /**
     * Created in init, which runs from onCreateView on the main thread, so everything posted to it
     * runs on the main thread.
     */
    Handler handler;
    /**
     * Replaced on every reload, so the click listeners and onActivityResult always read the
     * selection of the current adapter.
     */
    GalleryAdapter adapter;
    private ImageLoader imageLoader;
    Button btnCancel,btnGalleryOk;
    String action;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_camre_mygallery, container, false);
        // Must come before init, because init hands imageLoader to the adapter and to the
        // PauseOnScrollListener.
        initImageLoader();

        init();
        return view;
    }

    private void initImageLoader() {
        try {
            // The folder sits at the external storage root, under the same relative name that is
            // passed to getOwnCacheDirectory below.
            String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
            new File(CACHE_DIR).mkdirs();

            // getOwnCacheDirectory takes the folder relative to external storage.
            File cacheDir = StorageUtils.getOwnCacheDirectory(
                    getActivity().getBaseContext(), ".temp_tmp");

            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the
            // memory of each decoded thumbnail; EXACTLY scales images to the target view size.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();



            // UnlimitedDiscCache puts no size cap on cacheDir; WeakMemoryCache keeps bitmaps only
            // through weak references, so the garbage collector can reclaim them.
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                    getActivity().getBaseContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .memoryCache(
                            new WeakMemoryCache());

            ImageLoaderConfiguration config = builder.build();
            // ImageLoader is a process-wide singleton, so this configuration applies to every user
            // of getInstance, not just this fragment.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

        } catch (Exception e) {

        }
    }

    private void init(){
        handler = new Handler();
        gridGallery = (GridView) view.findViewById(R.id.gridGallery);
        btnCancel = (Button)view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        gridGallery.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(getActivity(), imageLoader);
        adapter.clearCache();
        // The two true flags pause image loading while the grid scrolls and while it flings, then
        // resume it when the grid stops.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        gridGallery.setOnScrollListener(listener);
        gridGallery.setOnItemClickListener(mItemMulClickListener);
        // Lets item clicks toggle several cells; the adapter keeps the selection, and getSelected
        // reads it later.
        adapter.setMultiplePick(true);
        gridGallery.setAdapter(adapter);

        btnGalleryOk = (Button)view.findViewById(R.id.btnGalleryNext);
        btnGalleryOk.setOnClickListener(mOkClickListener);

        // The posted runnable goes to a handler created on the main thread, so addAll and the
        // media query both run on the main thread. The worker thread's looper never receives
        // work, so it is quit before it loops and the thread ends.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        adapter.addAll(getGalleryPhotos());
                    }
                });
                Looper.myLooper().quit();
                Looper.loop();
            };
        }.start();

    }


    @Override
    public void onResume() {
        super.onResume();
        gridGallery.setFastScrollEnabled(true);
        // Rebuilds the adapter from scratch on every resume, which includes the first one right
        // after init, so the grid is refilled from a fresh query and earlier selections are not
        // kept.
        adapter = new GalleryAdapter(getActivity(), imageLoader);
        adapter.clearCache();
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        gridGallery.setOnScrollListener(listener);
        adapter.setMultiplePick(true);
        gridGallery.setAdapter(adapter);

        // Same pattern as in init: the query and addAll run on the main thread through handler.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        adapter.addAll(getGalleryPhotos());
                    }
                });
                Looper.myLooper().quit();
                Looper.loop();
            };
        }.start();
    }

    View.OnClickListener mOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<CustomGallery> list = adapter.getSelected();
            // Chooses by count. Zero shows an alert, one to ten are validated, and more than ten
            // shows the limit alert. For example, 12 selected goes to the final else.
            if (list.size() == 0) {
                AlertMessage alertMessage = new AlertMessage();
                Bundle bundle = new Bundle();
                bundle.putString("SERVER_ERROR", "Select at least one image to share");
                alertMessage.setArguments(bundle);
                alertMessage.show(getFragmentManager(), "Alert Error");

            } else if (list.size() <= 10) {

                // The sizes match only when every selected path passes validation. For example,
                // with 4 selected and 3 valid, 3 is not 4, so the dialog is shown instead.
                ArrayList<String> allPath = getValidImagePaths(list);
                if(list.size() == allPath.size()){
                    Intent i = new Intent(getActivity(), SelectedImagesActivity.class);
                    Bundle filePathBundle = new Bundle();
                    // Uses the same "all_path" key as the positive-answer path in
                    // onActivityResult.
                    filePathBundle.putStringArrayList("all_path", allPath);
                    i.putExtras(filePathBundle);
                    getActivity().startActivity(i);
                }else{
                    InValidImageSelectionDialogFragment inValidImageSelectionDialogFragment = new InValidImageSelectionDialogFragment();
                    // REQUEST_CODE_ACCEPT must match the case in onActivityResult, which is where
                    // the dialog's answer arrives.
                    inValidImageSelectionDialogFragment. setTargetFragment(MyGalleryFragment.this, InValidImageSelectionDialogFragment.REQUEST_CODE_ACCEPT);
                    inValidImageSelectionDialogFragment.show(getFragmentManager(), InValidImageSelectionDialogFragment.class.getSimpleName());

                }

            } else {
                AlertMessage alertMessage = new AlertMessage();
                Bundle bundle = new Bundle();
                bundle.putString("SERVER_ERROR", "Can't share more than 10 media items");
                alertMessage.setArguments(bundle);
                alertMessage.show(getFragmentManager(), "Alert Error");
            }
        }
    };

    AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter.changeSelection(view, position);
        }
    };

    /**
     * Keeps, in selection order, each path for which getFolderName returns more than zero; a
     * result of zero or less drops that path. An empty input gives an empty list.
     */
    @NonNull
    private ArrayList<String> getValidImagePaths(ArrayList<CustomGallery> list) {
        ArrayList<String> allPath = new ArrayList<>();

        for (CustomGallery filePath : list) {
            int folderNumber = SelectedImagesActivity.getFolderName(filePath.sdcardPath);
            if(folderNumber > 0){
                allPath.add(filePath.sdcardPath);
            }

        }
        return allPath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case InValidImageSelectionDialogFragment.REQUEST_CODE_ACCEPT:
                switch (resultCode) {
                    // Only a positive answer acts; any other result code closes the dialog with
                    // nothing started. The selection is read again and only valid paths are sent,
                    // so 4 selected with 3 valid forwards 3.
                    case DialogInterface.BUTTON_POSITIVE:
                        ArrayList<CustomGallery> list = adapter.getSelected();
                        ArrayList<String> allPath = getValidImagePaths(list);
                        Intent i = new Intent(getActivity(), SelectedImagesActivity.class);
                        Bundle filePathBundle = new Bundle();
                        filePathBundle.putStringArrayList("all_path", allPath);
                        i.putExtras(filePathBundle);
                        getActivity().startActivity(i);

                        break;

                }
                break;

        }
    }

    /**
     * Runs on the main thread when called through handler. Any exception is printed, and the items
     * gathered up to that point are still returned.
     */
    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
        try {
            String[] columns = {MediaStore.Images.Media.DATA,
                    MediaStore.Images.ImageColumns._ID};

            // Selects only the file path and _ID columns, with no filter, sorted by _ID ascending.
            Cursor imagecursor = getActivity().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null,
                    MediaStore.Images.ImageColumns._ID);

            // A null or empty cursor yields an empty list.
            if (imagecursor != null && imagecursor.getCount() > 0) {

                while (imagecursor.moveToNext()) {
                    // Only sdcardPath is filled in; the _ID column is used for sorting alone.
                    CustomGallery item = new CustomGallery();

                    int dataColumnIndex = imagecursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);

                    item.sdcardPath = imagecursor.getString(dataColumnIndex);

                    galleryList.add(item);
                }


            }
            if (imagecursor != null) {
                imagecursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reversing the ascending _ID order puts the highest ids first; for example, ids 5, 9, 12
        // become 12, 9, 5.
        Collections.reverse(galleryList);

        return galleryList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnCancel:
                gridGallery.setFastScrollEnabled(true);
                // Cancel discards the current selection by rebuilding the adapter and refilling
                // it, exactly as onResume does.
                adapter = new GalleryAdapter(getActivity(), imageLoader);
                adapter.clearCache();
                PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
                gridGallery.setOnScrollListener(listener);
                adapter.setMultiplePick(true);
                gridGallery.setAdapter(adapter);

                new Thread() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                adapter.addAll(getGalleryPhotos());
                            }
                        });
                        Looper.myLooper().quit();
                        Looper.loop();
                    };
                }.start();
                ((MainActivity)getActivity()).selectHome();
                break;
        }
    }
}
