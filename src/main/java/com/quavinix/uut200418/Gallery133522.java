package com.quavinix.uut200418;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery133522 extends AndromoActivity implements ItemClickListener {

	// Define flags for enabling/disabling key features
	private static boolean canSetWallpaper = !FeatureGate.isEnabled();
	/**
	 * Both flags are static so the static ThumbnailHolder can read them when building its context
	 * menu. canSetWallpaper is fixed when the class loads.
	 */
	private static boolean canShare        = true;
	
	private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    int permissionRequestCode;
    private int pendingItemId;

    static final String CONTENT_INDEX_POSITION_NAME = "index_position";
    /**
     * -1 means unset. onCreate fills it from IndexPosition only while it still holds -1.
     */
    int contentIndex = -1;

    private int lastSelectedIndex     = -1;
    private boolean wallpaperPending  = false;

    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutMode = 1; // 0 for list items, 1 for grid items

	@Override protected boolean isParentReachable() {
		return navHelper.isReachable(this, "material");
	}

	@Override protected boolean isToolbarEnabled() {
		return true;
	}

	@Override protected boolean isDetailActivity() {
		return false;
	}

	@Override protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	// for Analytics tracking
	@Override protected String getActivityTypeForAnalytics() {
		return "Photo Index";	}
	// for Analytics tracking
	@Override protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery133522_activity_title);	}

	// For Photo Index activities, layout is set by a property
	@Override protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register a broadcast receiver to listen for wallpaper set completion
		IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		registerReceiver(wallpaperChangeReceiver, filter);

		// Set content index position to the position defined for this view
		if (contentIndex == -1) {
			contentIndex = IndexPosition.get(this);
		}

		setToolbarTitle(R.string.Gallery133522_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			// Retrieve thumbnail size based on screen width
			// Use min. of width or height for smallest dimension regardless of device orientation
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Create 3 columns for grid in landscape and portrait, except for tiny screens
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Columns are derived from a tile of a third of the shorter side. Portrait 1080x1920
			// gives min(360, 640) = 360, so 1080 / 360 = 3 columns. Landscape 1920x1080 gives a
			// 360 tile and 1920 / 360 = 5.33, so 5 columns.
			columnCount = display.getWidth() / thumbnailSize;
			// Round a fractional column count up, so the tiles shrink to fill the width instead of
			// leaving a gap. The landscape example becomes 6 columns.
			if (columnCount < display.getWidth() / (double)thumbnailSize) {
				columnCount += 1;
			}
			// Recompute the tile so the columns span the width, e.g. 1920 / 6 = 320. Integer
			// division can leave up to columnCount - 1 pixels unused.
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			// Select a layout manager based on the specified layout mode
			switch (layoutMode) {
				case 0:
					// list items
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					// grid items
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					// list items
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// Add default or custom item decoration to RecyclerView.
			switch (layoutMode) {
				case 0:
					break;
				case 1:
					recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

					break;
			}

			// Set data for adapter to the gallery item file lists
			// Assign a click listener very simply, just pass the listener down to a custom
			// ViewHolder in the adapter
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			recyclerView.setAdapter(photoAdapter);
		}

		// Load banner ads if available
		LinearLayout bannerAdLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadBanner(this, bannerAdLayout);

	}

	@Override public void onDestroy() {
		super.onDestroy();

		// Un-register wallpaper change event receiver
		unregisterReceiver(wallpaperChangeReceiver);
	}

	// Examples of overloaded Activity lifecycle methods

	@Override protected void onStart() {
		super.onStart();
	}

	@Override protected void onStop() {
		super.onStop();
	}

	@Override protected void onPause() {
		super.onPause();
	}

	@Override protected void onResume() {
		super.onResume();
	}

	@Override public void onBackPressed() {

		super.onBackPressed();
	}

	/**
	 * OVERRIDE only as needed to handle menu item selections.
	 */
	@Override public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		int selectedIndex = item.getItemId();
		// The item id carries the adapter position from onCreateContextMenu. When the holder was
		// unbound, getAdapterPosition gives NO_POSITION, so the base class handles it.
		if (selectedIndex == RecyclerView.NO_POSITION) {
			handled = super.onContextItemSelected(item);
		} else {

			// Switch patterns:
			//   case: Wallpaper, check permissions
			//

			switch (item.getGroupId()) {
				default:
					handled = super.onContextItemSelected(item);
					break;
				
				case 1: /* Wallpaper */
					if (canSetWallpaper) {
						// The permission result arrives asynchronously, so the request code and
						// item are kept in fields. The code 2 must match the case in
						// onRequestPermissionsResult.
						permissionRequestCode = 2; // request code for the callback
						pendingItemId = selectedIndex;
						int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

						if (result != PackageManager.PERMISSION_GRANTED) {
							// permission has not been granted
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// User has previously denied permission, display a rationale
								String permissionRationale = getString(R.string.file_save_permission_request);
								// Positive re-requests with the stored code. Negative does
								// nothing, so no wallpaper is set and pendingItemId stays as it
								// was.
								DialogInterface.OnClickListener fileWriteListener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch (which){
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery133522.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												// Calls back to onRequestPermissionsResult method if permission is granted
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};
								AlertDialog dialog = new AlertDialog.Builder(this).setMessage(permissionRationale).setPositiveButton(android.R.string.ok, fileWriteListener).setNegativeButton(android.R.string.cancel, fileWriteListener).create();
								dialog.show();
							} else {
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								// Calls back to onRequestPermissionsResult method if permission is granted
							}
						} else {
							setAsWallpaper(pendingItemId);
						}
					}
					break;
				
				case 2: /* Video */
					// Video not currently supported
					break;

				case 3: /* Share */
					if (canShare) {
						Intent shareIntent = null;
						if (canShare) {
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String photoPath = getPhotoPath(selectedIndex);
							if (photoPath != "") {
								// The path is the asset-relative one from getPhotoPath. The
								// authority must match the provider that serves those asset paths.
								Uri uri = Uri.parse("content://com.quavinix.uut200418.provider.FileAssetProvider/" + photoPath);
								shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							} else {
								shareIntent = null;
							}
						}
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				
			}
		}
		return handled;
	}

	/**
	 * Override only if needed to implement permissions support.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		switch (requestCode) {

			// Both permission requests in onContextItemSelected use code 2. On denial or an empty
			// result array, nothing is set, and super is not called for this code.
			case 2: /* Write Photo To Storage */
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// permission was granted, proceed to set the wallpaper
					setAsWallpaper(pendingItemId);
				}
				return;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private String getPhotoPath(int index) {
		Resources resources = getResources();
		// The index is an adapter position into the index file array. This array must list the
		// same photos in the same order. An empty entry yields "", which callers take as nothing
		// to set or share.
		String[] photoFileNames = resources.getStringArray(R.array.Gallery133522_photo_files);
		String photoPath = null;
		if (!"".equals(photoFileNames[index])) {
			// This base folder must stay identical to the one in onBindViewHolder, or thumbnails
			// and exported photos diverge.
			String baseFilePath = "Gallery133522/gallery_761698_578290_133522/";
			photoPath = baseFilePath + photoFileNames[index];
		} else {
			photoPath = "";
		}
		return photoPath;
	}

	private void setAsWallpaper(int index) {
		if (canSetWallpaper) {
			// The in-process setStream path runs only below API 9 when WallpaperSupport reports no
			// stream support. Every other device exports the file and offers an attach-data
			// chooser.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperSupport.isSetStreamSupported())) {
				// Get the asset path for the photo as always
				String photoPath = getPhotoPath(index);
				// Check that selected file path is valid (e.g., not a video file)
				if (photoPath != "") {
					// Open the image for reading and set the result as wallpaper
					try {
						// Set before setStream, so the resulting WALLPAPER_CHANGED broadcast is
						// recognised as this activity's.
						wallpaperPending = true; // will receive broadcast on completion
						InputStream istr = getResources().getAssets().open(photoPath);
						try {
							WallpaperManager.getInstance(this).setStream(istr);
						} finally {
							istr.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// Cleared on failure, so a later unrelated wallpaper change does not show
						// the success toast.
						wallpaperPending = false; // clear pending flag
						// Use Toast to display an error notification if set wallpaper fails
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (canSetWallpaper) {
				// Modern OS supports intent to set as wallpaper, need to export the image
				// to disk to obtain a real URI (content provider copy won't work), then
				// get a real content URI from the media store for the exported file.
				Uri selectedImage = null;
				Intent chooserIntent = null;
				String photoPath = getPhotoPath(index);
				// Check that selected file path is valid (e.g., not a video file)
				if (photoPath != "") {
					// Export the selected image to disk
					File localPhotoFile = null;
					Uri localPhotoFileUri = exportPhotoUri(index, canSetWallpaper);
					if (localPhotoFileUri != null) {
						localPhotoFile = new File(localPhotoFileUri.getPath());
					}
					String localPhotoFilePath = localPhotoFile.getAbsolutePath();

					ContentResolver resolver = getContentResolver();
					// The scan broadcast sent by exportPhotoUri is asynchronous, so the media
					// store row may not exist yet. If the lookup finds nothing, a row is inserted
					// below.
					Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.ImageColumns._ID, }, MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[] { localPhotoFilePath }, null);
					if (cursor != null && cursor.moveToFirst()) {
						// The URI of the photo in the media store matches the URI of the cached photo
						// Use the Media Store URI for the selected photo
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						selectedImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (localPhotoFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, localPhotoFilePath);
						selectedImage = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}
					
					if (selectedImage != null) {
						Intent toSetAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						toSetAsIntent.setDataAndType(selectedImage, "image/*");
						toSetAsIntent.putExtra("mimeType", "image/*");
						// The receiving app needs these grants to open the media store URI.
						toSetAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						// Show a title in the chooser
						chooserIntent = Intent.createChooser(toSetAsIntent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException err) {
							// No activity can handle the chooser, fall back
							if (WallpaperSupport.isChooserAvailable()) {
								WallpaperSupport.showChooserFallback(this);
							} else {

								// Fall back to setting the wallpaper stream directly
								try {
									if (photoPath != "") {
										// Open the image for reading and set the result as wallpaper
										try {
											wallpaperPending = true; // will receive broadcast on completion
											InputStream istr = getResources().getAssets().open(photoPath);
											try {
												WallpaperManager.getInstance(this).setStream(istr);
											} finally {
												istr.close();
											}
											getActivityTitleForAnalytics();
										} catch (IOException e) {
											wallpaperPending = false; // clear pending flag
											// Use Toast to display an error notification if set wallpaper fails
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e) {
									// ignored
								}

							}
						}
					} else {
						// The photo could not be exported, so there is nothing to set as wallpaper
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	// Returns a Uri for the exported file, or null if the photo path is invalid
	private Uri exportPhotoUri(int photoIndex, boolean fileManaged) {
		Uri exportedPhotoUri = null;
		// Start by getting a URI for the file path
		String selectedPhotoPath = getPhotoPath(photoIndex);
		// Check that selected item is valid
		if (selectedPhotoPath != "") {
			// The last path segment is the file name. Its extension keeps the dot, e.g. "a.jpg"
			// gives ".jpg".
			Uri selectedPhoto = Uri.parse(selectedPhotoPath);
			if (selectedPhoto != null) {
				// Get filename for displaying an appropriate name for the new file
				String selectedFileName = selectedPhoto.getLastPathSegment();
				String selectedExtension = selectedFileName.substring(selectedFileName.lastIndexOf("."));
				String defaultFileName = null;
				String defaultExtension = null;
				// For a managed file, name it "wallpaper" and keep the original extension
				if (fileManaged) {
					if (selectedFileName == null || "".equals(selectedFileName)) {
						defaultFileName = "wallpaper";
						defaultExtension = ".jpg";
					} else {
						defaultExtension = selectedFileName.substring(selectedFileName.lastIndexOf("."));
						defaultFileName = "wallpaper";
					}
				} else {
					if (selectedFileName == null || "".equals(selectedFileName)) {
						defaultFileName = "image";
						defaultExtension = ".jpg";
					} else {
						defaultFileName = selectedFileName;
						defaultExtension = selectedExtension;
					}
				}

				// Create the directory if it does not exist
				File toPhotoDir = null;
				// getExternalStoragePublicDirectory exists from API 8. Older devices build the
				// Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					toPhotoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Catrina Wallpaper HD");
				} else {
					toPhotoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Catrina Wallpaper HD");
				}
				if (!toPhotoDir.exists()) {
					toPhotoDir.mkdirs();
				}

				String toPhotoPath = toPhotoDir.getAbsolutePath();
				// Check for a name conflict and get an alternate name
				String targetPhotoPath = null;
				if (toPhotoPath != null) {
					targetPhotoPath = uniqueFilePath(toPhotoPath, defaultFileName, defaultExtension);
				}
				File targetPhotoFile = null;
				if (targetPhotoPath != null) {
					Uri targetFileUri = Uri.parse(targetPhotoPath);
					if (targetFileUri != null) {
						targetPhotoFile = new File(targetFileUri.getPath());
						exportedPhotoUri = targetFileUri;
					}
				}
				// Save the photo to the target copy in the external storage Pictures directory
				if (targetPhotoFile != null) {
					try {
						// openFd works only for assets stored uncompressed in the package.
						// Otherwise it throws, no file is kept, and setAsWallpaper reports the failure.
						copyStream(getResources().getAssets().openFd(selectedPhotoPath), targetPhotoFile);
						// Broadcast an intent to let the system scan the newly available file
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedPhotoUri));
						// Note that this should make the file visible to the media store
					} catch (IOException e) {
						e.printStackTrace();
						// Remove a partial copy, so setAsWallpaper offers no broken file
						targetPhotoFile.delete();
					}
				}
			}
		}
		return exportedPhotoUri;
	}

	// Returns a "file://" path in baseDir that does not collide with an existing file
	private static String uniqueFilePath(String baseDir, String fileName, String extension)	{
		int num = 0;
		String newName = fileName + extension;
		File testFile = new File(baseDir, newName);
		while(testFile.exists()){
			num++;
			newName = fileName + num + extension;
			testFile = new File(baseDir, newName);
			}
		return "file://" + baseDir + File.separator + newName;
	}

	/**
	 * Failures are logged and rethrown, so the caller's catch decides what happens. The input
	 * stream is closed before the output stream.
	 */
	private static void copyStream(AssetFileDescriptor afd, File targetFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			byte[] buffer = new byte[8192];
			int len;

			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in  != null) { in.close();  }
				if (out != null) { out.close(); }
			} catch(IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// implement onItemClick from ItemClickListener
	@Override public final void onItemClick(int position) {
		// Pass in the ID of the selected item
		Class targetActivity = null; // Default for invalid item
		try{
			// The content activity is looked up by name. If that class is absent, the click does
			// nothing.
			targetActivity = Class.forName("com.quavinix.uut200418.Gallery133522_Content"); }
		catch (ClassNotFoundException e) {
		}
		if (targetActivity != null) {
			Intent launchContentIntent = new Intent(this, targetActivity);
			launchContentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Pass the position index (launching item) of the selected item
			launchContentIntent.putExtra(CONTENT_INDEX_POSITION_NAME, position);
			ActivityLauncher.launch(this, launchContentIntent);
		}
	}




	/*
	 * Custom adapter class for RecyclerView
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private ImageCache imageLoader = null;
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoPaths;
		int fileListResId = R.array.Gallery133522_photo_index_files;
		private int thumbnailSize;
		private ItemClickListener clickListener;

		/*
		 * Custom view holder for RecyclerView for item details
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			// ItemClickListener is the interface to set for an onItemClick listener
			private ItemClickListener clickListener;
				
			public ThumbnailHolder(View itemView, int tileDimension, ItemClickListener listener) {
					super(itemView);
					clickListener = listener;
					itemView.setOnClickListener(this);
					// Without either feature, long-press shows no context menu.
					if (canSetWallpaper || canShare) {
						itemView.setOnCreateContextMenuListener(this);
					}
					thumbnail = itemView.findViewById(R.id.thumbnail);
					if (thumbnail != null) {
						thumbnail.setLayoutParams(new LinearLayout.LayoutParams(tileDimension, tileDimension));
						}
					}

			@Override public final void onClick(View v) {
					if (clickListener != null) {
						// This can be -1 during a layout change, and it is passed to onItemClick
						// unchanged.
						int position = this.getAdapterPosition();
						clickListener.onItemClick(position);
					}
				}

			@Override public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// Set the ViewHolder position to be used to identify the item to the onContextItemSelected handler
				int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (canSetWallpaper) {
					// The item id is the adapter position. onContextItemSelected relies on this,
					// together with group 1 for wallpaper and 3 for share.
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}

		// These all must be provided by the Adapter
		@Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			View itemView = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);
			return new ThumbnailHolder(itemView, this.thumbnailSize, this.clickListener);
		}

		@Override public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			// Populate fields within the layout for each item
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder)viewHolder; // cast object to holder
			if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
				String imagePath = "Gallery133522/gallery_761698_578290_133522/" + photoPaths[position];
				ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, imagePath);
				// Set the imagePath as tag in the thumbnail image view, to verify the view tag when loading runs
				// and then is passed in the callback (this serves as a "race condition" check)
				thumbnailHolder.thumbnail.setTag(imagePath);

				// If the image is already cached, display it now
				// Otherwise, the callback receives the thumbnail when it is loaded
				BitmapDrawable thumbDrawable = imageLoader.load(imagePath, callback);
				if (thumbDrawable != null) {
					// Display the cached image now
					thumbnailHolder.thumbnail.setImageDrawable(thumbDrawable);
					// Clear tag to indicate view is loaded
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		// Provide a suitable constructor
		public PhotoAdapter(Context context, int size, ItemClickListener listener) {
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageCache.getInstance(context);

			resources = context.getResources();
			// The item count comes from this array, and its positions index the photo file array
			// in getPhotoPath.
			photoPaths = resources.getStringArray(fileListResId);
			this.thumbnailSize = size;
			this.clickListener = listener;
		}

		// Return the total number of items
		@Override public final int getItemCount() {
			return photoPaths.length;
		}
	}

	/*
	 * RECEIVER DEFINITIONS
	 */

	/**
	 * WallpaperChangeReceiver is a BroadcastReceiver extension to receive notification
	 * that a wallpaper change has completed
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override public final void onReceive(Context context, Intent intent) {
			// A pending flag marks wallpaper changes started by this activity.
			// If the wallpaper set was started by this activity and changed successfully,
			// notify the user
			if (wallpaperPending) {
				// wallpaper was changed here, display a toast to notify the user
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Reset so that only the first change after a set shows the toast.
				wallpaperPending = false; // reset the pending flag
			}
		}
	}
}
