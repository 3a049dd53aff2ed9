/*
 * Runs the app without a device: main hands this class to JUnit, and its one test builds
 * IPAddresses under Robolectric with native graphics, prints each address in the list and draws
 * the window's decor view into an ARGB bitmap saved as target/screen.png.
 */
package web.webvos3000;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import web.webvos3000.app.IPAddresses;
import web.webvos3000.model.IpAddress;

/**
 * Starts the app in its host, Robolectric: opens IPAddresses, prints the addresses its list shows
 * and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        JUnitCore.main(Start.class.getName());
    }

    @Test
    public void start() throws Exception {
        IPAddresses activity = Robolectric.buildActivity(IPAddresses.class).setup().get();
        ListView list = activity.findViewById(R.id.ipsListView);
        for (int i = 0; i < list.getCount(); i++) {
            // Each list item is cast to IpAddress, so the adapter must hold IpAddress objects.
            System.out.println(((IpAddress) list.getItemAtPosition(i)).getAddress());
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view is measured by setup; a width or height of 0 would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
