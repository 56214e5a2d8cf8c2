/*
 * Launches the app the way the launcher does and follows each activity it opens in turn.
 * MainActivityTest reuses launch for its first-run test.
 */
package com.valdario.lwpnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The start: launches the app, prints the screen's texts and saves it as target/screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    // Follows the launcher's intent, and each activity opened after it.
    static Activity launch() throws Exception {
        Activity activity = null;
        // This is null when the package has no launcher activity, and launch then returns null.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.valdario.lwpnew");
        for (; intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            // setup runs the whole lifecycle, so any activity the new one starts shows up as its
            // next started intent.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }
        return activity;
    }

    @Test
    public void start() throws Exception {
        View screen = launch().getWindow().getDecorView();
        System.out.println(shadowOf(screen).innerText());
        // The class's native graphics mode makes draw produce real pixels. Writing the file needs
        // an existing target folder.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }
}
