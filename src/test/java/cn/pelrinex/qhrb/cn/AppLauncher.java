/*
 * Runs the startup path from end to end and prints what each stage produced instead of asserting,
 * reusing the serve, webView and idle helpers from CordovaAppTest. Control goes from the served
 * images to CordovaApp, whose started intent is then passed unchanged to MySplashScreen. The
 * splash window is drawn to a PNG, and the run ends once the splash finishes, after which the app
 * and the server are shut down.
 */
package cn.pelrinex.qhrb.cn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its host would, under Robolectric: the news server's stand-in on the port that
 * domain names, CordovaApp, then the splash screen with the intent that the app sends. Run it with
 * mvn test -Dtest=AppLauncher [-Dimages=folder]; the README's test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // Sends android.util.Log output to the console, including the lines the JPush stub logs.
        ShadowLog.stream = System.out;
        File images = new File(System.getProperty("images", "stubs/images"));
        HttpServer server = CordovaAppTest.serve(images);
        System.out.println("news server stand-in serves " + images.getAbsolutePath());

        ActivityController<CordovaApp> app = Robolectric.buildActivity(CordovaApp.class).setup();
        System.out.println("WebView loaded " + shadowOf(CordovaAppTest.webView(app.get())).getLastLoadedUrl());
        // The poll below has no attempt limit, unlike the one in CordovaAppTest; each pass sleeps
        // 50 ms and then drains the main looper.
        Intent intent;
        while ((intent = shadowOf(app.get()).getNextStartedActivity()) == null) CordovaAppTest.idle();
        String path = intent.getStringExtra("SplashScreenfilePath");
        System.out.println("splash file " + path + (new File(path).exists() ? " written" : " not written"));

        MySplashScreen splash = Robolectric.buildActivity(MySplashScreen.class, intent).setup().get();
        View view = splash.getWindow().getDecorView();
        // Under the class's NATIVE graphics mode, drawing yields real pixels; the bitmap takes the
        // size the decor view has after setup.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView image = splash.findViewById(R.id.imageView1);
        System.out.println("splash shows a " + image.getDrawable().getIntrinsicWidth() + "x"
                + image.getDrawable().getIntrinsicHeight() + " image, saved as target/splash.png");
        while (!splash.isFinishing()) CordovaAppTest.idle();
        System.out.println("splash closed");
        // Takes CordovaApp through the rest of its lifecycle; stop(0) then closes the server
        // without waiting.
        app.pause().stop().destroy();
        server.stop(0);
    }
}
