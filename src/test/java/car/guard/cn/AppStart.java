/*
 * Walks through the app's first launch under Robolectric and reports what a user would see,
 * instead of asserting anything. It resolves the activity behind the launcher intent and shows it:
 * it runs the paused main looper, prints the visible texts, and writes a PNG of the window and of
 * any dialog that is showing. If the notice's agree button is visible it taps it, then builds and
 * shows whichever activity that tap started. The cloud and dashcam servers are started first and
 * the app is pointed at them, so requests made during start-up get answers.
 */
package car.guard.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.cloud.CloudApiServer;
import standin.dashcam.DashcamServer;

/**
 * The start (README): opens the app from the launcher as a user does, prints the texts each screen shows and saves a
 * screenshot of it under target/, accepts the start notice and follows the screen it opens. Run with
 * {@code mvn -q test -Dtest=AppStart}; surefire leaves it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        CloudApiServer.startAndPointApp();
        DashcamServer.startAndPointApp();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup drives the activity through create, start and resume before show inspects it.
        Activity activity = show(Robolectric.buildActivity(activityClass(launcher), launcher).setup().get(), "start");
        View agree = activity.findViewById(R.id.notice_agree);
        // When the notice is missing or hidden, nothing is tapped. The next step then only looks
        // for an activity started at launch.
        if (agree != null && agree.isShown()) {
            System.out.println("[tap] " + ((TextView) agree).getText());
            agree.performClick();
            // The looper is paused, so the work the click posts runs only when it is idled here.
            ShadowLooper.idleMainLooper();
        }
        // Reads the first activity this activity asked to start. When it started none, this is
        // null and the run ends after the first screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // Prints the route URI when the intent has one, and otherwise its explicit component.
            System.out.println("[opens] " + (next.getData() != null ? next.getData() : next.getComponent()));
            try {
                show(Robolectric.buildActivity(activityClass(next), next).setup().get(), "start-next");
            } catch (ClassNotFoundException e) {
                System.out.println("  (not in the build yet: " + e.getMessage() + ")");
            }
        }
    }

    /** The activity an intent opens: its component, or the one that declares its route. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // An explicit intent names its class. An implicit route is matched against the manifest
        // through the package manager, and the first match is used.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return (Class<? extends Activity>) Class.forName(name);
    }

    /** Prints the visible texts of the activity and of a dialog over it, and saves both as target/NAME.png. */
    private static Activity show(Activity activity, String name) throws Exception {
        // Work posted during setup runs first, so the printed texts and the screenshot show the
        // settled screen.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        save(root, name);
        // Only the most recent dialog is checked, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
        return activity;
    }

    /** Prints the texts of the views a user sees: shown and on screen (not a pager's page beside the current one). */
    private static void printTexts(View view) {
        // A hidden view, or one with no visible area, is skipped together with all its children.
        // This drops pager pages that sit beside the current one, off screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View view, String name) throws Exception {
        // The bitmap uses the view's current laid-out size, so the screenshot matches what was
        // just laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which for a Maven run is the module root,
        // so the file lands in the build output folder.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }
}
