// The start command's launcher (not a test): does the host's part and no more. Under Robolectric,
// with native graphics, it starts the news-service stand-in, points the app at it, builds App and
// MainActivity, runs the main looper until the first answers (channels, news list) have landed,
// writes target/start-screen.png and prints the texts the screen shows.
// Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package newsservice;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.zzrb.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        NewsServer server = NewsServer.start(0);
        System.setProperty("news.service.url", server.url());
        System.setProperty("ad.service.url", server.url());
        System.out.println("News service stand-in at " + server.url());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 15000;
        while (!newsShown(screen) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < 25; i++) { // let the pictures and the rest of the answers land
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen.getWidth() + "x" + screen.getHeight() + " written to target/start-screen.png");
        System.out.println("Texts on the screen:");
        List<String> texts = new ArrayList<>();
        texts(screen, texts);
        for (String t : texts) System.out.println("  " + t);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            texts.clear();
            texts(d.getWindow().getDecorView(), texts);
            System.out.println("Over it, a " + d.getClass().getSimpleName() + " (not in the picture): " + texts);
        }
        server.stop();
    }

    /** True once a news list on screen has items beyond its header. */
    private static boolean newsShown(View v) {
        if (!v.isShown()) return false;
        if (v instanceof RecyclerView) return ((RecyclerView) v).getChildCount() > 1;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (newsShown(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The texts of the views on screen (pages a pager keeps beside the shown one left out). */
    private static void texts(View v, List<String> into) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            into.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
    }
}
