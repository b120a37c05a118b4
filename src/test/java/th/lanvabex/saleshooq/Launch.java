/*
 * Starts the launch screen under native graphics and records what a user would see, for inspection
 * rather than for assertions. The root view is laid out at a fixed 480 by 800 so the output does
 * not depend on the emulated display. printTexts walks the visible view tree, and the same tree is
 * drawn into a bitmap.
 */
package th.lanvabex.saleshooq;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.lanvabex.ui.activity.SiginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.StubServer;

/**
 * Starts the app as a device would: the stub server, the api.url setting, then the launcher
 * screen, whose texts are printed and whose picture is written to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        // Port 0 lets the server take any free port, so its real address is read back from url().
        StubServer server = StubServer.start(0);
        // Must be set before the activity is built, since the screen may call the API as soon as
        // it starts.
        System.setProperty("api.url", server.url());
        SiginActivity activity = Robolectric.buildActivity(SiginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/launch.png");
        server.stop();
    }

    /**
     * Walks the tree depth first and skips any view that is not shown, along with its children. A
     * TextView prints its text, or its hint in brackets when the text is empty; one with neither
     * prints nothing. Inside a ViewPager only the child whose left edge equals the pager's scroll
     * position is followed, which is the page on screen, so off-screen pages add no lines.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0 || hint != null) {
                System.out.println(text.length() > 0 ? text : "[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    printTexts(child);
                }
            }
        }
    }
}
