package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.garvodex.cn.R;

import com.jalnolia.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

/**
 * Starts the app: the stand-in shop server on a free loopback port, then the launcher activity
 * under Robolectric with the shop.server setting pointing at it; waits for the home tab to load,
 * prints the texts on screen and writes a screenshot to target/screenshot.png.
 * Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Port 0 lets the server pick a free port, which url() reports.
		ShopServer server = ShopServer.start(0);
		// Set before the activity starts, so its requests go to this server.
		System.setProperty("shop.server", server.url());
		System.out.println("shop server: " + server.url());
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View root = activity.getWindow().getDecorView();
		// Robolectric's TabHost stand-in leaves every tab's content shown; show the current one
		// alone, as the platform's TabHost does.
		ViewGroup content = ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabContentView();
		for (int i = 0; i < content.getChildCount(); i++) {
			View tab = content.getChildAt(i);
			tab.setVisibility(tab.getId() == R.id.fragment_home ? View.VISIBLE : View.GONE);
		}
		// The home tab has loaded once the carousel shows the server's items.
		ViewPager carousel = (ViewPager) activity.findViewById(R.id.viewpager);
		// At most 150 rounds of 100 ms, about 15 s; on a timeout there is no failure, and whatever
		// is on screen is captured.
		for (int i = 0; i < 150 && (carousel.getAdapter() == null || carousel.getAdapter().getCount() == 0); i++) {
			Thread.sleep(100);
			// Worker threads post their results to the main looper, which runs here only when
			// idled.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Runs any work posted by the last answer.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("---- on screen ----");
		printTexts(root);
		// 720×1280 px is the configured 360×640 dp at xhdpi (×2).
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		// Native graphics mode is what gives this bitmap real pixels.
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
		server.stop();
	}

	private static void printTexts(View view) {
		// isShown is false when the view or any ancestor is hidden, so the hidden tabs' texts are
		// skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
