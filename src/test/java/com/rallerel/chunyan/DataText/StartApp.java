/*
 * Boots the app in Robolectric from its launch intent and follows each start-up screen that hands
 * over to the next. It then reports the visible texts of the final screen and an image drawn from
 * it.
 */
package com.rallerel.chunyan.DataText;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import adserver.AdServer;

/**
 * The start command (README): launches the manifest's launcher activity as Android does, with the
 * stand-in ad server from stubs/, lets its posted messages run, prints the screen it lands on and
 * saves a screenshot as target/start.png. It asserts nothing. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Stopped in the finally block even when a launch step throws.
		AdServer server = AdServer.start(0);
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The launcher class is loaded by name from the intent, so the test does not depend on
			// which activity the manifest marks.
			Activity activity = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			// Follow the screens the app itself opened while starting.
			for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null && activity.isFinishing();) {
				activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
			}
			View root = activity.getWindow().getDecorView();
			StringBuilder texts = new StringBuilder();
			collectTexts(root, texts);
			System.out.println("Screen: " + activity.getClass().getName());
			System.out.println("Texts:" + texts);
			// Math.max keeps both sides at least 1, because createBitmap rejects a zero width or
			// height, which a view without layout would give.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality value 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png.getAbsolutePath());
			System.out.println("Ad server requests: " + server.requests);
		} finally {
			server.stop();
		}
	}

	/**
	 * Walks the view tree depth first, skips any subtree that is not VISIBLE, and appends each
	 * non-empty TextView text as " [text]" in child order.
	 */
	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
