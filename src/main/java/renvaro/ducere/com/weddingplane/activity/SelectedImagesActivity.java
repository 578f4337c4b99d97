/*
 * Shows the picked image paths in a grid and, when the share button is pressed, sends them to up
 * to three places: Utility.uploadFile for every path, with a folder code chosen from the file's
 * last-modified time; an Instagram share intent when exactly one image is picked; and Facebook
 * photo posts. The paths arrive as the "all_path" extra, and that list is state shared by every
 * step. onCreate fills the grid from it, the upload loop reads it, and the Facebook chain uses it
 * up from the front, one photo at a time. Facebook posting first makes sure a login with
 * publish_actions exists. Then uploadFacebook and sharePhotoCallback take turns until the list is
 * empty, and the activity finishes.
 */
package renvaro.ducere.com.weddingplane.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;

import renvaro.ducere.com.weddingplane.MyApplication;
import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.adapter.GalleryAdapter;
import renvaro.ducere.com.weddingplane.constans.Utility;
import renvaro.ducere.com.weddingplane.dialog.AlertMessage;
import renvaro.ducere.com.weddingplane.receiver.ConnectivityReceiver;
import renvaro.ducere.com.weddingplane.shareUtil.CustomGallery;

public class SelectedImagesActivity extends BaseActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener
{
    /**
     * Grid adapter built in init with the shared ImageLoader; onCreate fills it with one
     * CustomGallery per path and turns off multiple picking.
     */
    GalleryAdapter adapter;

    ImageLoader imageLoader;

    /**
     * Image paths from the launching intent; the Facebook chain removes the head after each share
     * attempt, so after that chain the list is empty.
     */
    ArrayList<String> all_path;

    GridView gridGallery;

    Handler handler;
    ImageView btnShareImage, instagramIv;
    EditText edtcomments;
    private CallbackManager fbCallbackManager;
    private LoginButton loginButton;
    /**
     * Holds the bitmap of the photo now being shared, from uploadFacebook until
     * uploadNextPathToFacebook recycles it in the share callback.
     */
    private Bitmap bitmap;
    LinearLayout llInsta;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_activity);
        // The image loader must be set up before init, because init passes imageLoader into the
        // GalleryAdapter constructor.
        initImageLoader();
        init();
        Intent intent = getIntent();
        // The extras must hold a "all_path" list; each entry becomes a grid item whose sdcardPath
        // is the raw path.
        all_path = intent.getExtras().getStringArrayList("all_path");
        ArrayList<CustomGallery> dataT = new ArrayList<>();

        for (String string : all_path)
        {
            CustomGallery item = new CustomGallery();
            item.sdcardPath = string;
            dataT.add(item);
        }
        adapter.addAll(dataT);
        try
        {
            // getApplicationInfo throws NameNotFoundException when Instagram is not installed. The
            // Instagram row is then hidden; otherwise it shows only for a single image, matching
            // the single-path rule in onClick.
            getPackageManager().getApplicationInfo("com.instagram.android", 0);
            if (all_path.size() == 1)
            {
                llInsta.setVisibility(View.VISIBLE);
            } else
            {
                llInsta.setVisibility(View.GONE);
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            llInsta.setVisibility(View.GONE);
        }

    }

    /**
     * Formats an epoch-millisecond value with the given SimpleDateFormat pattern, in the device's
     * default time zone and locale, by way of a Calendar set to that instant.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registers this activity as the application's connectivity listener each time it comes to
        // the front; onNetworkConnectionChanged takes no action on the calls.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    private void initImageLoader()
    {

        // Default display options cache images on disk, stretch them to the target view size and
        // decode as RGB_565, which uses two bytes per pixel instead of four. WeakMemoryCache lets
        // the garbage collector reclaim cached bitmaps.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache());
        ImageLoaderConfiguration config = builder.build();
        // ImageLoader is a process-wide singleton, so this configuration is applied to the shared
        // instance.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes login and permission results to fbCallbackManager, which is how the Facebook
        // login flows started from this screen report back to their callbacks.
        if (fbCallbackManager.onActivityResult(requestCode, resultCode, data))
        {
        }
    }

    private void init()
    {
        handler = new Handler();
        gridGallery = (GridView) findViewById(R.id.gridGallery);
        gridGallery.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
        adapter.setMultiplePick(false);
        gridGallery.setAdapter(adapter);
        edtcomments = (EditText) findViewById(R.id.edtcomments);
        loginButton = (LoginButton) findViewById(R.id.login_button);
        llInsta = (LinearLayout) findViewById(R.id.llInsta);
        // The callback manager links the LoginButton, and the permission request made by
        // LoginManager in onLoginSuccess, to onActivityResult.
        fbCallbackManager = CallbackManager.Factory.create();
        // The button asks only for read permissions; publish_actions is requested separately in
        // onLoginSuccess, once the user is logged in.
        loginButton.setReadPermissions("public_profile", "email");
        loginButton.registerCallback(fbCallbackManager, loginResultFacebookCallback);
        btnShareImage = (ImageView) findViewById(R.id.btnShareImage);
        btnShareImage.setOnClickListener(this);
        instagramIv = (ImageView) findViewById(R.id.instagramIv);
        instagramIv.setOnClickListener(this);
        findViewById(R.id.btnDropBoxShare).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    /**
     * A successful login moves on to onLoginSuccess; cancel and error only log, so the share chain
     * does not start and the screen stays open.
     */
    FacebookCallback<LoginResult> loginResultFacebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.i("fbook", "On Success");
            onLoginSuccess();
        }

        @Override
        public void onCancel() {
            Log.i("Facebook login", "On Cancel");
        }

        @Override
        public void onError(FacebookException error) {
            Log.i("Facebook login", "On Error");
        }
    };

    /**
     * Starts the Facebook upload chain if the current token already grants publish_actions. It
     * shows a progress dialog and posts the first path; the rest follow from sharePhotoCallback.
     * Otherwise it asks for the publish permission.
     */
    private void onLoginSuccess()
    {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Set<String> permissions = accessToken.getPermissions();
        String publish_actions = "publish_actions";
        if (permissions.contains(publish_actions))
        {
            showProgressDialog("Alert", "Please wait for the images to get uploaded...");
            final String path = all_path.get(0);
            uploadFacebook(path);
        } else
        {
            LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList(publish_actions));
        }
    }

    /**
     * Re-encodes the image to cut its size, then posts it. The file is decoded at full size and
     * compressed to JPEG at quality 50 in memory. The full bitmap is recycled, and the smaller
     * JPEG bytes are decoded again into the field bitmap that the share uses. The text in
     * edtcomments is the post message, and the result goes to sharePhotoCallback.
     */
    public void uploadFacebook(final String path)
    {
        bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        bitmap.recycle();
        bitmap=null;
        byte[] byteArray = stream.toByteArray();
        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray));
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        SharePhotoContent contentBuilder = new SharePhotoContent.Builder().addPhoto(photo).build();
        ShareApi shareApi = new ShareApi(contentBuilder);
        shareApi.setMessage(edtcomments.getText().toString());
        shareApi.share(sharePhotoCallback);
    }

    /**
     * Decodes an image file reduced by a power-of-two factor. The first decode with
     * inJustDecodeBounds reads only outWidth and outHeight, without allocating pixels. The second
     * decode applies the inSampleSize computed from those bounds.
     */
    public static Bitmap decodeSampledBitmapFromResource(String pathName,
                                                         int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Doubles the factor while both halved dimensions, divided by it, stay above the request. For
     * a 4000x3000 image and a request of 1000x750, halfWidth is 2000 and halfHeight is 1500. With
     * factor 1 both exceed the request, so it becomes 2. Then 1500/2 = 750 is not above 750, so 2
     * is returned and the decode is 2000x1500. Images already inside the request return 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Success, cancel and error all advance to the next path, so one failed or cancelled photo
     * does not stop the remaining posts.
     */
    FacebookCallback<Sharer.Result> sharePhotoCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.i("Share", "success");
            uploadNextPathToFacebook();
        }

        @Override
        public void onCancel() {
            Log.i("Share", "cancel");
            uploadNextPathToFacebook();
        }

        @Override
        public void onError(FacebookException error) {
            Log.i("Share", "error--" + error);
            uploadNextPathToFacebook();
        }
    };

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Only the share button and the cancel button act here; the Instagram and image
            // buttons fall through with no action.
            case R.id.instagramIv:
                break;
            case R.id.btnDropBoxShare:
                // Without a connection, a message dialog is shown and nothing is uploaded or
                // shared.
                if (!ConnectivityReceiver.isConnected())
                {
                    AlertMessage alertInternet = new AlertMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("MESSAGE", "Sorry! Please check internet");
                    alertInternet.setArguments(bundle);
                    alertInternet.show(getSupportFragmentManager(), "Alert");
                } else
                {
                    boolean instaStatus = ((Switch) findViewById(R.id.instaSwitch)).isChecked();
                    boolean fbStatus = ((Switch) findViewById(R.id.faceSwitch)).isChecked();
                    // The Instagram intent is sent only for a single picked image with its switch
                    // on; with several images the Instagram switch is ignored.
                    if (all_path.size() == 1)
                    {
                        if (instaStatus)
                        {
                            createInstagramIntent(all_path.get(0));
                        }
                    }
                    int folderName;
                    // Every path gets its folder code before Utility.uploadFile is called. This
                    // loop has to run before the Facebook chain, because that chain empties
                    // all_path.
                    for (String path : all_path)
                    {
                        folderName = getFolderName(path);
                        Utility.uploadFile(this, path, folderName);
                    }
                    if (fbStatus)
                    {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        // A valid token goes straight to the permission check and upload.
                        // Otherwise the login button is clicked in code, and its success callback
                        // reaches onLoginSuccess.
                        if (accessToken != null && !accessToken.isExpired())
                        {
                            onLoginSuccess();
                        } else
                        {
                            loginButton.performClick();
                        }
                    } else
                    {
                        // Without Facebook, the activity closes at once after the uploads and
                        // Instagram intent are handed off, and a success toast is shown.
                        finish();
                        Toast.makeText(this, "Photos shared successfully.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btnShareImage:
                break;
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    /**
     * Maps a file to the code of the first time window that holds its last-modified time, testing
     * the windows in this order. It returns -1 when none matches. A missing file has lastModified
     * 0, which is before every window, so it also gets -1.
     */
    public static int getFolderName(String filePath) {
        return is23rdFile(filePath) ? 2300 : (
                is25thFile(filePath) ? 2500 : (
                        is27thFile(filePath) ? 2700 : (
                                is28thFile(filePath) ? 2800 : (
                                        is29thFile(filePath) ? 2900 : (
                                                is31stFile(filePath) ? 3100 : -1
                                        )))));
    }

    /**
     * Both bounds start from the current time, and their fields are then overwritten. Calendar
     * months are zero-based, so 11 is the last month of the year. The window runs from hour 14 of
     * day 23 to hour 6 of day 24. The test is inclusive at both ends: it is true when from <=
     * lastModified <= to.
     */
    static boolean is23rdFile(String filePath) {
        File file = new File(filePath);
        Calendar from = Calendar.getInstance();
        from.set(Calendar.DATE, 23);
        from.set(Calendar.MONTH, 11);
        from.set(Calendar.HOUR_OF_DAY, 14);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.YEAR, 2016);
        Log.i("Calender 23rd", from.getTime().toString());

        Calendar to = Calendar.getInstance();
        to.set(Calendar.DATE, 24);
        to.set(Calendar.MONTH, 11);
        to.set(Calendar.HOUR_OF_DAY, 6);
        to.set(Calendar.MINUTE, 0);
        to.set(Calendar.SECOND, 0);
        to.set(Calendar.YEAR, 2016);
        Log.i("Calender", to.getTime().toString());
        return !(file.lastModified() < from.getTimeInMillis() || file.lastModified() > to.getTimeInMillis());
    }

    /**
     * Same inclusive test, covering the whole of day 25, from midnight to midnight of day 26.
     */
    static boolean is25thFile(String filePath) {
        File file = new File(filePath);
        Calendar from = Calendar.getInstance();
        from.set(Calendar.DATE, 25);
        from.set(Calendar.MONTH, 11);
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.YEAR, 2016);
        Log.i("Calender 25th", from.getTime().toString());

        Calendar to = Calendar.getInstance();
        to.set(Calendar.DATE, 26);
        to.set(Calendar.MONTH, 11);
        to.set(Calendar.HOUR_OF_DAY, 0);
        to.set(Calendar.MINUTE, 0);
        to.set(Calendar.SECOND, 0);
        to.set(Calendar.YEAR, 2016);
        Log.i("Calender", to.getTime().toString());

        return !(file.lastModified() < from.getTimeInMillis() || file.lastModified() > to.getTimeInMillis());
    }

    /**
     * Same inclusive test, from hour 14 of day 27 to hour 6 of day 28. This ends before the day-28
     * window opens at hour 11, so the two never overlap.
     */
    static boolean is27thFile(String filePath) {
        File file = new File(filePath);
        Calendar from = Calendar.getInstance();
        from.set(Calendar.DATE, 27);
        from.set(Calendar.MONTH, 11);
        from.set(Calendar.HOUR_OF_DAY, 14);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.YEAR, 2016);
        Log.i("Calender 27th", from.getTime().toString());

        Calendar to = Calendar.getInstance();
        to.set(Calendar.DATE, 28);
        to.set(Calendar.MONTH, 11);
        to.set(Calendar.HOUR_OF_DAY, 6);
        to.set(Calendar.MINUTE, 0);
        to.set(Calendar.SECOND, 0);
        to.set(Calendar.YEAR, 2016);
        Log.i("Calender", to.getTime().toString());
        return !(file.lastModified() < from.getTimeInMillis() || file.lastModified() > to.getTimeInMillis());
    }

    /**
     * Same inclusive test, from hour 11 of day 28 to hour 2 of day 29.
     */
    static boolean is28thFile(String filePath) {
        File file = new File(filePath);
        Calendar from = Calendar.getInstance();
        from.set(Calendar.DATE, 28);
        from.set(Calendar.MONTH, 11);
        from.set(Calendar.HOUR_OF_DAY, 11);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.YEAR, 2016);
        Log.i("Calender 28th", from.getTime().toString());

        Calendar to = Calendar.getInstance();
        to.set(Calendar.DATE, 29);
        to.set(Calendar.MONTH, 11);
        to.set(Calendar.HOUR_OF_DAY, 2);
        to.set(Calendar.MINUTE, 0);
        to.set(Calendar.SECOND, 0);
        to.set(Calendar.YEAR, 2016);
        Log.i("Calender ", to.getTime().toString());
        return !(file.lastModified() < from.getTimeInMillis() || file.lastModified() > to.getTimeInMillis());
    }

    /**
     * Same inclusive test, from hour 14 of day 29 to hour 6 of day 30.
     */
    static boolean is29thFile(String filePath) {
        File file = new File(filePath);
        Calendar from = Calendar.getInstance();
        from.set(Calendar.DATE, 29);
        from.set(Calendar.MONTH, 11);
        from.set(Calendar.HOUR_OF_DAY, 14);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.YEAR, 2016);
        Log.i("Calender 29th", from.getTime().toString());

        Calendar to = Calendar.getInstance();
        to.set(Calendar.DATE, 30);
        to.set(Calendar.MONTH, 11);
        to.set(Calendar.HOUR_OF_DAY, 6);
        to.set(Calendar.MINUTE, 0);
        to.set(Calendar.SECOND, 0);
        to.set(Calendar.YEAR, 2016);
        Log.i("Calender ", to.getTime().toString());

        return !(file.lastModified() < from.getTimeInMillis() || file.lastModified() > to.getTimeInMillis());
    }

    /**
     * The end bound uses month 0, day 1 and the following year, so this window runs from hour 14
     * of day 31 across the year boundary to hour 6 of the next day.
     */
    static boolean is31stFile(String filePath) {
        File file = new File(filePath);
        Calendar from = Calendar.getInstance();
        from.set(Calendar.DATE, 31);
        from.set(Calendar.MONTH, 11);
        from.set(Calendar.HOUR_OF_DAY, 14);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.YEAR, 2016);
        Log.i("Calender 31st", from.getTime().toString());

        Calendar to = Calendar.getInstance();
        to.set(Calendar.DATE, 1);
        to.set(Calendar.MONTH, 0);
        to.set(Calendar.HOUR_OF_DAY, 6);
        to.set(Calendar.MINUTE, 0);
        to.set(Calendar.SECOND, 0);
        to.set(Calendar.YEAR, 2017);
        Log.i("Calender", to.getTime().toString());
        return !(file.lastModified() < from.getTimeInMillis() || file.lastModified() > to.getTimeInMillis());
    }

    private void createInstagramIntent(String mediaPath)
    {
        // A send intent pinned to the Instagram package carries the file as a file Uri stream,
        // with the comment text as EXTRA_TEXT.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        File media = new File(mediaPath);
        Uri uri = Uri.fromFile(media);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setPackage("com.instagram.android");
        share.putExtra(Intent.EXTRA_TEXT, edtcomments.getText().toString());
        try
        {
            // The install is checked again here. If Instagram is missing, an alert is shown under
            // the "INSTAGRAM_SHARE" key instead of starting the intent.
            getPackageManager().getApplicationInfo("com.instagram.android", 0);
            startActivity(share);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            AlertMessage alertMessage = new AlertMessage();
            Bundle bundle = new Bundle();
            bundle.putString("INSTAGRAM_SHARE", "You don't have INSTAGRAM APP Please install it");
            alertMessage.setArguments(bundle);
            alertMessage.show(getSupportFragmentManager(), "Alert Instagram");
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {

    }
    /**
     * Advances the Facebook chain. It frees the bitmap just shared, drops the head of all_path,
     * and posts the new head. When the list is empty, it closes the progress dialog and finishes
     * the activity, which ends the share flow.
     */
    private void uploadNextPathToFacebook() {
        bitmap.recycle();
        bitmap = null;
        all_path.remove(0);
        if (all_path.size() > 0) {
            uploadFacebook(all_path.get(0));
        } else {
            hideProgressDialog();
            finish();
        }
    }
}
