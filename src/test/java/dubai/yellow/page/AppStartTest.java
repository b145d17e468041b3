/*
 * Launches StartActivity, follows it to the screen it opens and records that screen. It prints
 * every visible text and draws the window into target/start.png. It then checks that the screen is
 * sign-up with its country list.
 */
package dubai.yellow.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as its host does: launches the manifest's launcher, follows it to the screen it
 * reaches, prints that screen's visible texts and saves a picture of it as target/start.png.
 */
public class AppStartTest extends ScreenTest {

    @Test
    public void launcherOpensSignUp() throws Exception {
        Activity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        Activity screen = next(launcher);
        // The condition is already true; this only runs the helper once before the window is read.
        waitFor("settled", () -> true);

        View root = screen.getWindow().getDecorView();
        String texts = texts(root);
        System.out.println("Screen " + screen.getClass().getSimpleName() + ":\n" + texts);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // FileOutputStream needs the target directory to exist already.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(screen instanceof LoginActivity);
        assertTrue(texts.contains("New User Registration"));
        Spinner countries = screen.findViewById(R.id.spinner);
        assertEquals("Select Country", countries.getItemAtPosition(0));
        // Seven entries: the prompt at position 0 and six countries, the last at position 6.
        assertEquals(7, countries.getCount());
        assertEquals("Bahrain", countries.getItemAtPosition(6));
    }
}
