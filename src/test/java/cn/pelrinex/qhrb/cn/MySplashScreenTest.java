/*
 * Tests MySplashScreen on its own. It shows the image named by the SplashScreenfilePath extra in
 * imageView1, and falls back to the R.drawable.screen bitmap when the extra is absent or names no
 * file. It finishes itself about three seconds after starting. Images are compared pixel by pixel
 * with sameAs.
 */
package cn.pelrinex.qhrb.cn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MySplashScreenTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit makes a new instance for each test, so putExtra changes to this intent don't carry
     * over between tests.
     */
    private final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySplashScreen.class);

    private static Bitmap shown(MySplashScreen splash) {
        return ((BitmapDrawable) ((ImageView) splash.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
    }

    private MySplashScreen start(Intent intent) {
        return Robolectric.buildActivity(MySplashScreen.class, intent).setup().get();
    }

    @Test
    public void showsStoredFileThenFinishesAfterThreeSeconds() throws Exception {
        File file = folder.newFile("SplashScreen.jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        MySplashScreen splash = start(intent.putExtra("SplashScreenfilePath", file.getPath()));
        byte[] jpeg = Files.readAllBytes(file.toPath());
        // Compared with the decoded file rather than the source bitmap, because JPEG is lossy.
        assertTrue(shown(splash).sameAs(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length)));
        // About 2.55 s in (2500 ms plus idle's 50 ms), the splash must still be open; after a
        // further 1.05 s, about 3.6 s in, it must be finishing.
        Thread.sleep(2500);
        CordovaAppTest.idle();
        assertFalse(splash.isFinishing());
        Thread.sleep(1000);
        CordovaAppTest.idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsScreenWhenFileOrExtraIsMissing() {
        Bitmap screen = ((BitmapDrawable) RuntimeEnvironment.getApplication().getDrawable(R.drawable.screen)).getBitmap();
        assertTrue(shown(start(intent)).sameAs(screen));
        // The first start gets no extra; the second reuses the intent with a path that doesn't
        // exist.
        assertTrue(shown(start(intent.putExtra("SplashScreenfilePath", folder.getRoot() + "/none.jpeg"))).sameAs(screen));
    }
}
