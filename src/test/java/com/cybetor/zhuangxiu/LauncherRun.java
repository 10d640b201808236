/*
 * Renders the launched home screen once its cases have loaded, prints the texts it shows and saves
 * a PNG of the whole window. NATIVE graphics mode lets the draw call produce real pixels.
 */
package com.cybetor.zhuangxiu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.cybetor.zhuangxiu.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Launches MainActivity through the real MyApplication, lets the first requests finish, prints
 * the texts the screen shows and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRun extends AppTest {

	@Test
	public void run() throws Exception {
		MainActivity activity = launch(MainActivity.class);
		final LinearLayout cases = (LinearLayout) activity.findViewById(R.id.house_fm);
		waitUntil(() -> cases.getChildCount() > 0);
		// The wait only shows that the home reply arrived; the extra second lets other pending
		// work run before the capture.
		idleFor(1000);
		View window = activity.getWindow().getDecorView();
		for (String text : texts(window)) {
			System.out.println(text);
		}
		// The bitmap takes the laid-out size of the decor view. For PNG the quality argument of
		// 100 is ignored, since the format is lossless.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}
}
