/*
 * Robolectric tests of the long-press menu on gallery thumbnails. The helpers long-press a tile,
 * read the menu as an AlertDialog and pass the items of one group to onContextItemSelected. Set as
 * wallpaper writes the full-size asset under the public Pictures folder and inserts a MediaStore
 * row. It then starts an ACTION_ATTACH_DATA chooser, or the system wallpaper picker when nothing
 * resolves. Without the storage permission it asks first, with request code 2, or shows a
 * rationale dialog. Share starts an ACTION_SEND chooser whose stream URI must read back the
 * asset's exact bytes.
 */
package com.quavinix.uut200418;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.quavinix.uut200418.GalleryTest.PHOTO_FOLDER;
import static com.quavinix.uut200418.GalleryTest.launchGallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoMenuTest {

	/**
	 * Group ids tell the two items apart, since both items carry item id 2.
	 */
	private static final int SET_AS = 1;
	private static final int SHARE = 3;

	// Long-presses the thumbnail at position and returns the context menu that shows
	private static AlertDialog longPress(Gallery133522 gallery, int position) {
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
		// The cast expects the long-pressed tile's context menu to be the latest dialog and to be
		// a platform AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static MenuItem item(AlertDialog menu, int index) {
		// Each adapter entry of the menu's list is the MenuItem itself, so its group and item ids
		// can be read.
		return (MenuItem) menu.getListView().getAdapter().getItem(index);
	}

	// Long-presses the thumbnail and chooses the menu's item of that group
	private static void select(Gallery133522 gallery, int position, int group) {
		AlertDialog menu = longPress(gallery, position);
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			// Every item of the group is chosen, so a group with two items would fire twice.
			if (item(menu, i).getGroupId() == group) {
				// Calls the handler directly instead of clicking the row, so the dialog's
				// dismissal plays no part.
				gallery.onContextItemSelected(item(menu, i));
			}
		}
	}

	private static byte[] photoBytes(Gallery133522 gallery, int position) throws Exception {
		// Reads the full-size photo file for that position, the bytes that export and share must
		// reproduce.
		String photoFile = gallery.getResources().getStringArray(R.array.Gallery133522_photo_files)[position];
		try (InputStream in = gallery.getAssets().open(PHOTO_FOLDER + photoFile)) {
			return in.readAllBytes();
		}
	}

	private static Intent startedChooser(Gallery133522 gallery, String action) {
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// intent started.
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real intent in EXTRA_INTENT; the check is made on that inner
		// action.
		Intent wrapped = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, wrapped.getAction());
		return chooser;
	}

	@Test public void longPressOffersSetAsAndShareForThatPosition() throws Exception {
		Gallery133522 gallery = launchGallery();
		AlertDialog menu = longPress(gallery, 2);
		assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
		assertEquals(2, menu.getListView().getAdapter().getCount());
		assertEquals("Set as wallpaper", item(menu, 0).getTitle().toString());
		assertEquals(SET_AS, item(menu, 0).getGroupId());
		assertEquals(2, item(menu, 0).getItemId());
		assertEquals("Share", item(menu, 1).getTitle().toString());
		assertEquals(SHARE, item(menu, 1).getGroupId());
		assertEquals(2, item(menu, 1).getItemId());
	}

	@Test public void setAsWallpaperExportsThePhotoAndOffersSetAs() throws Exception {
		Gallery133522 gallery = launchGallery();
		shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// The second export of the same photo must not overwrite the first; it is expected as
		// wallpaper1.jpg next to wallpaper.jpg.
		select(gallery, 3, SET_AS);
		select(gallery, 3, SET_AS);

		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(gallery.getContentResolver()).getInsertStatements();
		assertEquals(2, inserts.size());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
		File first = new File(inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
		File second = new File(inserts.get(1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
		assertEquals("wallpaper.jpg", first.getName());
		assertEquals("wallpaper1.jpg", second.getName());
		// Two levels up: the file is expected in a subfolder of the public Pictures directory, not
		// directly in it.
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), first.getParentFile().getParentFile());
		assertArrayEquals(photoBytes(gallery, 3), Files.readAllBytes(first.toPath()));

		// Only the chooser from the first selection is checked here.
		Intent chooser = startedChooser(gallery, Intent.ACTION_ATTACH_DATA);
		assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Uri row = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
		// Strips the trailing row id, so a URI such as the images table URI followed by /17 must
		// reduce to the table URI itself.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), row.toString().replaceAll("/[0-9]+$", ""));
	}

	@Test public void withoutPermissionItIsRequestedAndTheAnswerDecides() throws Exception {
		Gallery133522 gallery = launchGallery();
		select(gallery, 0, SET_AS);
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
		// Drops any intent already started, so the null check after the denial sees only what the
		// result handler starts.
		shadowOf(gallery).clearNextStartedActivities();

		// A denied answer must start nothing.
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(gallery).getNextStartedActivity());

		// The shadow is granted the permission as well, so the app's own permission check agrees
		// with the granted result.
		shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		startedChooser(gallery, Intent.ACTION_ATTACH_DATA);
	}

	@Test public void afterADenialTheRationaleAsksAgain() throws Exception {
		Gallery133522 gallery = launchGallery();
		// When a rationale is due, the app shows the explanation dialog instead of requesting the
		// permission at once.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
		select(gallery, 0, SET_AS);
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		// The rationale is a support-library AlertDialog, unlike the platform dialog used for the
		// context menu.
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		TextView message = rationale.findViewById(android.R.id.message);
		assertEquals(gallery.getString(R.string.file_save_permission_request), message.getText().toString());
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any work the positive button posts before the request is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test public void withoutAnAppToSetAsTheWallpaperPickerIsOffered() throws Exception {
		Gallery133522 gallery = launchGallery();
		shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// With activity checking on, only intents with a registered resolver can start; the
		// wallpaper picker is the only one registered here, so the attach-data chooser cannot be
		// used.
		shadowOf(gallery.getApplication()).checkActivities(true);
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "picker";
		picker.activityInfo.name = "Picker";
		shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		select(gallery, 0, SET_AS);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test public void shareHandsOnAUriThatReadsThePhoto() throws Exception {
		Gallery133522 gallery = launchGallery();
		select(gallery, 4, SHARE);
		Intent chooser = startedChooser(gallery, Intent.ACTION_SEND);
		assertEquals(gallery.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The type that the content resolver reports for the stream must be image/jpeg, the same
		// as the send intent's type.
		assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
		try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
			// The stream must read the asset byte for byte, so the photo is handed on unchanged
			// rather than re-encoded.
			assertArrayEquals(photoBytes(gallery, 4), in.readAllBytes());
		}
	}
}
