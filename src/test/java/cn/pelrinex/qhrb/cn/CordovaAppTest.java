/*
 * Checks how CordovaApp starts under Robolectric: the WebView's launch page, the push calls that
 * the JPush stub logs, and the hand-off to MySplashScreen after the app fetches an image from the
 * server at R.string.domain and stores it as SplashScreen.jpeg in the external cache. A test that
 * serves images binds a NewsServer to the domain's port and keeps it in server. The @After method
 * stops that server, so the next test can bind the same port again. The static helpers are shared
 * with AppLauncher and MySplashScreenTest.
 */
package cn.pelrinex.qhrb.cn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import news.NewsServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CordovaAppTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final String domain = RuntimeEnvironment.getApplication().getString(R.string.domain);
    private final File splashFile = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "SplashScreen.jpeg");
    private HttpServer server;

    @After
    public void stopServer() {
        // Null when the test never started a server.
        if (server != null) server.stop(0);
    }

    static void idle() throws InterruptedException {
        // The sleep gives work off the main thread real time to run; idle then runs whatever that
        // work posted to the main looper.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the news server's stand-in on the port that domain names. */
    static HttpServer serve(File images) throws Exception {
        // Uri.getPort gives -1 when domain names no explicit port.
        return NewsServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.domain)).getPort(), images);
    }

    static WebView webView(CordovaApp app) {
        return (WebView) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Starts CordovaApp, serving the images in the given folder, or with no server. */
    private Intent startUntilSplash(File images) throws Exception {
        // Kept in the field so that stopServer closes it.
        if (images != null) server = serve(images);
        CordovaApp app = Robolectric.buildActivity(CordovaApp.class).setup().get();
        Intent intent;
        // At most 200 rounds of about 50 ms each, roughly 10 s in all; if nothing starts in that
        // time, intent stays null and the next line throws NullPointerException.
        for (int i = 0; (intent = shadowOf(app).getNextStartedActivity()) == null && i < 200; i++) idle();
        assertEquals(MySplashScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals(android.R.anim.slide_in_left, shadowOf(app).getPendingTransitionEnterAnimationResourceId());
        return intent;
    }

    @Test
    public void startLoadsLaunchPageAndRunsPushLifecycle() {
        ActivityController<CordovaApp> app = Robolectric.buildActivity(CordovaApp.class).setup();
        assertEquals("https://localhost/index.html", shadowOf(webView(app.get())).getLastLoadedUrl());
        assertEquals(R.drawable.icon, CordovaApp.iconid);
        app.pause();
        // init and onResume come from setup, and onPause comes from pause.
        assertEquals("[init, onResume, onPause]", ShadowLog.getLogsForTag("JPushInterface").stream().map(log -> log.msg).toList().toString());
    }

    @Test
    public void servedImageIsStoredAsJpegAndHandedToSplash() throws Exception {
        Intent intent = startUntilSplash(new File("stubs/images"));
        assertEquals(Arrays.asList(domain, "1", splashFile.getPath()), Arrays.asList(intent.getStringExtra("domain"),
                intent.getStringExtra("imgclassid"), intent.getStringExtra("SplashScreenfilePath")));
        // Every JPEG opens with the bytes 0xFF 0xD8, so this shows the stored file is
        // JPEG-encoded.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(Files.readAllBytes(splashFile.toPath()), 2));
    }

    @Test
    public void bytesThatAreNoImageLeaveEarlierFileAndSplashOpens() throws Exception {
        // NewsServer matches file names with the extension stripped, so 1.txt answers classid 1
        // with bytes that decode to no image.
        Files.write(folder.newFile("1.txt").toPath(), "no image".getBytes());
        Files.write(splashFile.toPath(), "earlier".getBytes());
        startUntilSplash(folder.getRoot());
        assertEquals("earlier", new String(Files.readAllBytes(splashFile.toPath())));
    }

    @Test
    public void noServerStillOpensSplash() throws Exception {
        startUntilSplash(null);
        assertFalse(splashFile.exists());
    }
}
