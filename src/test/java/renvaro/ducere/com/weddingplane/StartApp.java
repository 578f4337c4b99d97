/*
 * Starts the app under Robolectric from its launcher intent, prints the visible view tree and
 * writes a rendered image of the first screen, so the start can be inspected without a device.
 * Native graphics mode makes drawing the decor view produce real pixels for the saved PNG.
 */
package renvaro.ducere.com.weddingplane;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start, not a test: with the wedding server replacement listening (AppHarness), it
 * does the phone's part under Robolectric. It launches the app's launcher activity as Android
 * does, prints what the screen shows and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Wedding server replacement listening at " + app.getString(R.string.base_url));
        // The launch intent comes from the package manager rather than a named class, so whichever
        // activity the manifest marks as launcher is the one opened.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \""
                + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + "\"");
        View root = activity.getWindow().getDecorView();
        print(root.findViewById(android.R.id.content), "  ");

        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Prints one line per visible view, depth first, with each level indented two more spaces; a
     * view that is not VISIBLE is skipped along with its whole subtree. Ids are shown as resource
     * entry names. EditText is tested first because it extends TextView, so it shows its hint
     * while other TextViews show their text.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof EditText) {
            line += " hint \"" + ((EditText) view).getHint() + "\"";
        } else if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
