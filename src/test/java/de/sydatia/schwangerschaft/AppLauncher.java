/*
 * Walks the app's chain of start screens under Robolectric, with native graphics on a 360×640 dp
 * xhdpi screen. Each step turns the current intent into an Activity subclass, builds it through
 * setup, draws its decor view into a bitmap and follows the intent it started. The walk ends when
 * nothing was started or after MAX_SCREENS steps.
 */
package de.sydatia.schwangerschaft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.sydatia.schwangerschaft.server.ServerStandIn;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the device's part only. It launches what the manifest's launcher intent names,
 * then each activity that the shown one starts, and saves every screen as a PNG under
 * target/screens/. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /**
     * Caps the loop so that a chain which keeps starting screens, or leads back to an earlier one,
     * still ends after ten PNGs.
     */
    private static final int MAX_SCREENS = 10;

    @BeforeClass
    public static void installServer() {
        ServerStandIn.install();
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();

        for (int i = 1; intent != null && i <= MAX_SCREENS; i++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // %02d pads the step number, so the files sort in launch order from 01 up to 99.
            File png = new File(screens, String.format("%02d-%s.png", i, type.getSimpleName()));
            save(activity, png);
            System.out.println(type.getName() + " -> " + png.getPath());
            shadowOf(getMainLooper()).idle();
            // getNextStartedActivity also removes the intent from the shadow's queue; null ends
            // the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void save(Activity activity, File png) throws Exception {
        // Idling first lets layout and posted work finish; createBitmap throws if the decor view
        // still has zero width or height.
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
