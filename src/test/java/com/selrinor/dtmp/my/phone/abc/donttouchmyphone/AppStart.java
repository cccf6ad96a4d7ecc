/*
 * Walks the app's screens under Robolectric, starting from the launcher intent. Each activity's
 * window is drawn into a bitmap and saved as a numbered PNG. The loop then takes whatever activity
 * that screen started and repeats. It stops when a screen starts nothing within three seconds, or
 * after ten screens. It relies on AppTestBase for a fresh app and for idle().
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, under Robolectric: the manifest's launcher activity first,
 * then each screen it opens, writing a PNG of every screen to target/screens.
 * Run with: mvn test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // A null intent ends the run, whether no launcher activity exists or the last screen
        // started nothing. The cap of ten stops two screens that open each other from looping
        // forever.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs the activity through create, start, resume and first layout, so its
            // decor view has a size to draw at.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(100);
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The name is the screen's order plus its class, so a class seen twice gives two
            // files, for example 1-SplashActivity.png.
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + screen + ": " + type.getSimpleName() + " -> " + png);
            // Waits up to three seconds of wall time. Each pass sleeps 50 ms and runs 50 ms of
            // main-looper time, so a start can come from a real-time wait or from a delayed post.
            long end = System.currentTimeMillis() + 3000;
            while ((intent = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                idle(50);
            }
        }
    }
}
