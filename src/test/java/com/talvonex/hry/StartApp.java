/*
 * Launches one screen of the app under Robolectric against a local backend, prints its shown texts
 * and writes a PNG of its window. The screen comes from the screen property, or from the package's
 * launch intent when that is empty. The same extras go to either screen. The backend starts first,
 * through TestSupport, so the app's base url points at it, and finally stops it even when launch
 * fails.
 */
package com.talvonex.hry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talvonex.hry.network.Urls;
import com.talvonex.hry.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start example (README): mvn -q test -Dtest=StartApp [-Dscreen=full.ActivityName].
 * Starts the backend stand-in, launches the screen with the extras it needs (a page url, an image
 * list and position), prints its texts, saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Backend backend = TestSupport.backend();
        try {
            String screen = System.getProperty("screen", "");
            Intent intent = screen.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, screen);
            intent.putExtra("url", backend.baseUrl() + Urls.LOGIN_PAGE).putExtra("position", 0)
                    .putExtra("imageList", new ArrayList<>(Arrays.asList(backend.baseUrl() + "/img/a.png", backend.baseUrl() + "/img/b.png")));
            // The class name is read back from the intent's component, so a named screen and the
            // launch intent resolve the same way.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // The condition is only a 3 s deadline, so the main looper keeps running until then
            // and replies and images can arrive, well inside idleUntil's 10 s timeout.
            long end = System.currentTimeMillis() + 3000;
            TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
            View decor = activity.getWindow().getDecorView();
            System.out.println("Screen " + cls.getName() + " shows:");
            for (String text : TestSupport.shownTexts(decor)) {
                System.out.println("  " + text);
            }
            // The size is the decor view's laid-out size from setup(); a zero width or height
            // makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target folder must already
            // exist, as it does under Maven.
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
