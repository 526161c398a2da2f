/*
 * Runs the app's first screen once against the local backend replacement and leaves two records of
 * it: each visible text on standard output and a 480 by 800 picture of the screen. The binder has
 * to be registered before the activity is built. The calling library and the backend are stopped
 * last, after the picture is written.
 */
package com.selrivex.mobillo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.testutil.TestBackend;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (`mvn -B test -Dtest=AppStart`): starts the backend replacement, seeds
 * the app's settings to point at it, opens the launcher screen under Robolectric with the service
 * bound (the host's part), prints the texts on screen and writes target/app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend backend = TestBackend.start(app);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // This must happen before the activity is built, because setup() runs onCreate, which
        // binds. The binder comes from a service object that is built here but never created.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseConnectionService.class),
                Robolectric.buildService(BaseConnectionService.class).get().onBind(null));
        RegisterUserActivity activity = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        // Runs the messages posted during setup, such as the service connection, so the screen has
        // settled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The view is measured and laid out by hand at a fixed 480 by 800, so draw has sizes to
        // paint into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/app.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
        LimtLinphoneManager.getInstance(app).destroyLib();
        backend.stop();
    }

    /**
     * Walks the tree depth first. An invisible view is skipped along with its whole subtree. Any
     * TextView subclass, buttons and edit fields included, is printed only when its text is
     * non-empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
