/*
 * Runs the app's start and records what it shows: a fresh Device launches the app, the texts of
 * the front activity and of any showing dialog are printed, and both are drawn into one PNG. The
 * servers the Device started are stopped at the end.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import testkit.Device;

/**
 * The README's start: launches the app from its launcher icon with the stand-in servers up, lets
 * it run to its first question to the user, prints the screen in front and its texts, and saves
 * a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Device device = new Device();
        Activity front = device.launchApp();
        Dialog dialog = device.dialog();
        System.out.println("== in front: " + front.getClass().getName() + (dialog != null ? " with a dialog" : ""));
        for (String text : Device.texts(front.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        if (dialog != null) {
            System.out.println("== dialog:");
            for (String text : Device.texts(dialog.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
        }
        View screen = front.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a width or height of 0, which a view that was never laid
        // out reports, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // The dialog's window is drawn centred over the screen: for a 1080 by 1920 screen and
            // an 800 by 600 dialog, the canvas moves by 140 and 660.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to " + file.getAbsolutePath());
        device.servers.stop();
    }
}
