package com.quavinix.uut200418;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would, on a 1080x1920 screen: mvn -q test -Dtest=StartGallery. Prints
 * what the screen shows and writes it to target/gallery.png. Not a test: surefire's plain run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartGallery {

	@Test public void start() throws Exception {
		Gallery133522 gallery = GalleryTest.launchGallery();
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		int shown = 0;
		for (int i = 0; i < recycler.getChildCount(); i++) {
			if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
				shown++;
			}
		}
		System.out.println("title: " + gallery.getSupportActionBar().getTitle());
		System.out.println("thumbnails shown with a picture: " + shown);
		System.out.println("columns: " + ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

		View screen = gallery.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/gallery.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/gallery.png");
	}
}
