package com.jaltarex.enver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jaltarex.enver.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the README says: the portal stand-in (seeded) and the device stand-in on
 * loopback, then the manifest's launcher activity under Robolectric, and saves a screenshot of
 * its first screen as target/login.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends DeviceTest {

    @Test
    public void startsTheLauncherAndSavesItsFirstScreen() throws Exception {
        portal.seed(new File("stubs/standin/portal-seed.json"));
        joinWifi("127.0.0.1", "HomeNet");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails if the manifest's launcher activity is no longer LoginActivity.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity first = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Drains queued main-looper work so the screen is laid out before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = first.getWindow().getDecorView();
        // The NATIVE graphics mode above is what gives the view a real size and real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "login.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
