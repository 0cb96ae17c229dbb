/*
 * Renders one screen for viewing rather than testing. It builds the activity named by the
 * start.screen property, or MainActivity by default, and lets its requests run for three seconds.
 * It then lays the window out at 480×854, draws it into a PNG with native graphics, and prints
 * every visible text in layout order.
 */
package com.ixdelix.communservice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): MainActivity on a phone on Wi-Fi, pointed at the stub server that is
 * already running; saves target/start.png and prints the screen's texts. Run it alone with
 * mvn -B test -Dtest=StartApp (-Dstart.screen=<activity class> opens another screen from the app's own package).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Before
	@Override
	public void onWifiWithStub() {
		setWifi(true);
	}

	@Test
	public void start() throws Exception {
		// The class name must be a loadable Activity subclass; otherwise Class.forName or
		// asSubclass throws and the run fails.
		Class<? extends Activity> screen = Class.forName(System.getProperty("start.screen",
				MainActivity.class.getName())).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		long settled = System.currentTimeMillis() + 3000;
		// The looper keeps being idled for the full three seconds, so replies that come in during
		// that time are shown.
		waitFor(() -> System.currentTimeMillis() > settled); // the screen's requests have three seconds
		View root = activity.getWindow().getDecorView();
		// An exact measure and layout is needed, because nothing has sized the window before it is
		// drawn into the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 854);
		Bitmap bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which is the project root when run
		// through Maven.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + screen.getSimpleName() + " saved to " + png.getPath());
		for (String text : texts(root))
			System.out.println("  " + text);
	}
}
