/*
 * Finds the launcher activity from the launch intent and builds it with that same intent, so it
 * gets the extras a device launch would carry. Native graphics mode is what lets draw() fill real
 * pixels in the bitmap that is saved.
 */
package com.solmedex.mygarage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would on a device (the host's part only): mounts external storage,
 * launches the manifest's launcher activity, saves a PNG of the screen under target/ and prints
 * the texts shown on it. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class is looked up by the name in the launch intent's component. The cast is
		// unchecked because the launcher entry is taken to be an Activity.
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(start, launch).setup().get();
		// Runs posted UI work so that it is on screen before the window is drawn.
		ShadowLooper.idleMainLooper();
		View screen = activity.getWindow().getDecorView();
		// The size comes from the decor view after setup's layout pass. A width or height of 0
		// would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		// Creates target/ when it is missing. The PNG is overwritten on each run.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png.getAbsolutePath());
		printTexts(screen);
	}

	/**
	 * Walks the view tree depth-first in child order. A view that is not visible is skipped
	 * together with all its children, and only TextViews with non-empty text are printed, buttons
	 * included.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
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
