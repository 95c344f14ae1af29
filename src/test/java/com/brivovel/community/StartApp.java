/*
 * Walks the chain of screens the app opens by itself, starting at WelcomeActivity, and writes a
 * PNG of each. run points the HTTP and HTTPS proxy properties at the stub and makes the output
 * folder; launch follows the chain; shot draws each screen and names it from the shared `shots`
 * counter.
 */
package com.brivovel.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (run.sh), not a test: runs the app from its launcher twice (a first run, then a later one)
 * against the stub server on 127.0.0.1:${stub.port}, opening each screen the app starts by itself, and
 * saves a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Not reset between the two launches, so the second run's files are numbered after the first's
     * and nothing is overwritten.
     */
    private int shots;

    @Test
    public void run() throws Exception {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            // The port comes from the stub.port property, or 8089 when it is unset.
            System.setProperty(scheme + ".proxyPort", System.getProperty("stub.port", "8089"));
        }
        new File("target/screens").mkdirs();
        launch();
        // Same process, so the second run starts with whatever the first run left stored.
        launch();
    }

    private void launch() throws Exception {
        List<ActivityController<? extends Activity>> open = new ArrayList<>();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        // The chain ends when a screen starts no further activity in its wait time.
        while (next != null) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            open.add(screen);
            // Twenty rounds of idle plus 50 ms sleeps, about one second, let background work post
            // its results back before the screenshot.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shot(screen.get());
            // Advances the looper clock by 3 s so delayed posts, such as a timed move to the next
            // screen, fire.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Every screen is torn down only after the chain ends, in the order it was opened.
        for (ActivityController<? extends Activity> screen : open) {
            screen.pause().stop().destroy();
        }
    }

    private void shot(Activity activity) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        String name = "target/screens/" + ++shots + "-" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(name)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name);
    }
}
