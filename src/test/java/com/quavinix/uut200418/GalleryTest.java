/*
 * Robolectric tests of the gallery grid and the single-photo screen on a 360x640 dp xxhdpi screen,
 * where 1 dp is 3 px. launchGallery starts whatever activity the manifest marks as launcher, then
 * waits for each laid-out thumbnail. Images are decoded on ImageCache's worker thread and
 * delivered through the main looper, so waiting means sleeping and idling that looper. A view
 * counts as showing a photo when its tag has been cleared and its pixel at (48, 48) matches the
 * same pixel of the asset decoded directly.
 */
package com.quavinix.uut200418;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryTest {

	static final String PHOTO_FOLDER = "Gallery133522/gallery_761698_578290_133522/";

	// Starts the activity that the manifest names as launcher, as the system would, and waits for its thumbnails
	static Gallery133522 launchGallery() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast throws unless the manifest's launcher is Gallery133522 itself.
		Gallery133522 gallery = (Gallery133522) Robolectric.buildActivity(launcher, launch).setup().get();
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		for (int i = 0; i < recycler.getChildCount(); i++) {
			// Only children the RecyclerView has laid out exist here, so thumbnails off screen are
			// not waited for.
			awaitImage((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail));
		}
		return gallery;
	}

	// An image is shown when its view no longer holds the path it waits for
	static void awaitImage(ImageView view) throws InterruptedException {
		// Gives up silently after at most 500 rounds of 10 ms, about five seconds; a view that is
		// still loading then fails assertShows on its non-null tag.
		for (int i = 0; i < 500 && view.getTag() != null; i++) {
			Thread.sleep(10);
			// Runs the callbacks that the decoder thread posted to the main looper; without this
			// the tag would never clear.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// The centre pixel of the view's picture, or of the asset as decoded directly
	static int colourOf(ImageView view) {
		// Needs a bitmap at least 49 pixels wide and high.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(48, 48);
	}

	static int colourOf(String photoFile) throws Exception {
		return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(PHOTO_FOLDER + photoFile)).getPixel(48, 48);
	}

	static void assertShows(ImageView view, String photoFile) throws Exception {
		// A null tag shows that ImageLoadCallback has drawn this view.
		assertNull(view.getTag());
		assertEquals(colourOf(photoFile), colourOf(view));
	}

	@Test public void galleryShowsTitleAndOneThumbnailPerPhotoInThreeColumns() throws Exception {
		Gallery133522 gallery = launchGallery();
		assertEquals(gallery.getString(R.string.Gallery133522_activity_title), gallery.getSupportActionBar().getTitle());
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		String[] indexFiles = gallery.getResources().getStringArray(R.array.Gallery133522_photo_index_files);
		// Expects every index file to have a laid-out tile, so all thumbnails must fit on the test
		// screen at once.
		assertEquals(indexFiles.length, recycler.getChildCount());
		for (int i = 0; i < indexFiles.length; i++) {
			assertShows((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail), indexFiles[i]);
		}
		assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		// 4 dp between tiles: 2 dp each side, at 3 px a dp
		assertEquals(6, recycler.getLayoutManager().getLeftDecorationWidth(recycler.getChildAt(0)));
		// AdHelper hides the banner layout, so the ad area is expected to be gone.
		assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test @Config(qualifiers = "w640dp-h360dp-xxhdpi")
	public void landscapeRoundsColumnsUp() throws Exception {
		RecyclerView recycler = launchGallery().findViewById(R.id.recycler);
		assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
	}

	@Test public void tapOpensThatPhotoAndUpReturnsToGallery() throws Exception {
		Gallery133522 gallery = launchGallery();
		assertFalse(isUpShown(gallery.getSupportActionBar()));
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		recycler.getChildAt(1).performClick();
		Intent opened = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery133522_Content.class.getName(), opened.getComponent().getClassName());
		// This literal key must equal the extra name that IndexPosition reads, or the photo screen
		// would fall back to index 0.
		assertEquals(1, opened.getIntExtra("index_position", -1));

		Gallery133522_Content content = Robolectric.buildActivity(Gallery133522_Content.class, opened).setup().get();
		ImageView photo = content.findViewById(R.id.photo);
		awaitImage(photo);
		// Position 1 is checked against the full-size photo-files array, not the index thumbnails
		// shown in the grid.
		assertShows(photo, content.getResources().getStringArray(R.array.Gallery133522_photo_files)[1]);
		// Up shows because the parent class-name array holds a class other than
		// Gallery133522_Content.
		assertTrue(isUpShown(content.getSupportActionBar()));
		shadowOf(content).clickMenuItem(android.R.id.home);
		// Up starts the first name in that parent array with CLEAR_TOP and then calls finish.
		assertEquals(Gallery133522.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
		assertTrue(content.isFinishing());
	}

	private static boolean isUpShown(ActionBar actionBar) {
		// Tests the single DISPLAY_HOME_AS_UP bit among the action bar's display options.
		return (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}
}
