/*
 * Drives the app from its launcher intent through up to three screens. For each screen it prints
 * the visible texts and saves a PNG. After each screen it waits up to 10 seconds for the next
 * started activity and builds that activity with Robolectric. If no activity starts but a dialog
 * is showing, the dialog gets its own screenshot and its confirm button is tapped before waiting
 * again. The run stops after the third screen number, or as soon as no activity follows.
 */
package start;


import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import cloud.CloudServer;

import java.io.File;
import java.io.FileOutputStream;

import net.jalvinex.wansviewplus.main.welcome.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start: runs the app from its launcher with the cloud stand-in, as `mvn test -Dtest=AppStart`. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** Runs before the app's classes load, so ServiceConfig reads the stand-in's address. */
    @BeforeClass
    public static void cloud() throws Exception {
        // Prints the value that useAsCloud returns, so the run log shows where the app's requests
        // go.
        System.out.println("cloud stand-in at " + new CloudServer().useAsCloud());
    }

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // A dialog takes a screen number of its own. For example, a dialog on screen 1 saves
        // start-1.png, its activity saves start-2.png, and the loop resumes at 3.
        for (int screen = 1; activity != null && screen <= 3; screen++) {
            Intent next = StartHelper.waitForNextActivity(10_000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that still shows while no activity has started counts as blocking.
            if (next == null && dialog != null && dialog.isShowing()) {
                // A consent or prompt dialog waits for the user: show it, then take its confirm button.
                show(activity.getClass().getName() + " with " + dialog.getClass().getName(), dialog.getWindow().getDecorView(), screen++);
                // The confirm button is looked up by id btn_formatting. If the dialog lacks it,
                // nothing is clicked and the wait simply runs again.
                View confirm = dialog.findViewById(net.jalvinex.tscloud.R.id.btn_formatting);
                if (confirm != null) confirm.performClick();
                next = StartHelper.waitForNextActivity(10_000);
            }
            show(activity.getClass().getName(), activity.getWindow().getDecorView(), screen);
            // asSubclass throws when the started component is not an Activity.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(String what, View root, int screen) throws Exception {
        System.out.println("== screen " + screen + ": " + what);
        printTexts(root);
        // createBitmap rejects a zero size, and a view that was never laid out measures 0, so each
        // side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // With the default classes.dir of target/classes, the file lands at target/start-N.png.
        File file = new File(new File(System.getProperty("classes.dir", "target/classes")).getParentFile(), "start-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
