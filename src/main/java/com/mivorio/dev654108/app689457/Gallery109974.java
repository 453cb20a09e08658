/*
 * Shows the bundled photo assets as a grid of square thumbnails and lets a long press set a photo
 * as wallpaper or share it. A tap opens the content screen at the tapped index. The wallpaper
 * action first checks the storage-write permission, parking the photo's position in
 * pendingPosition until the permission result arrives, and then calls setWallpaper. That method
 * either streams the asset straight into WallpaperManager or copies it to the public pictures
 * folder, finds or creates its MediaStore row and opens a "Set as" chooser. The wallpaperPending
 * flag is shared with a receiver registered for the activity's lifetime, which shows a success
 * toast only after a direct set.
 */
package com.mivorio.dev654108.app689457;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

public class Gallery109974 extends MivorioActivity {
	/**
	 * -1 means not yet known; onCreate fills it from AppConfig once.
	 */
	int galleryId = -1;
	private int selectedIndex = -1;
	/**
	 * Read once per instance; it gates the wallpaper menu entry, whether view holders install a
	 * context menu at all, and every path in setWallpaper.
	 */
	private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	/**
	 * Set just before WallpaperManager.setStream and cleared on failure or by WallpaperSetReceiver
	 * after its toast, so only direct sets produce the success message.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Both are derived in onCreate from the display size; view holders read thumbnailSize for
	 * their square layout params.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value gives a plain vertical list.
	 */
	private int layoutType = 1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Holds the tapped position across the asynchronous permission request so
	 * onRequestPermissionsResult can resume with the same photo.
	 */
	private int pendingPosition;
	/**
	 * Set to 2 before any request; onRequestPermissionsResult acts only on that code.
	 */
	int permissionRequestCode;
	private Uri prepareWallpaperUri(int position, boolean isWallpaper) {
		Uri result = null;
		// Copy the photo asset into the public pictures folder and return its file URI.
		String photoAssetPath = getPhotoAssetPath(position);
		if (photoAssetPath != "") {
			Uri assetUri = Uri.parse(photoAssetPath);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				// Keeps the dot, e.g. "sea.view.jpg" gives ".jpg".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				String baseName;
				// Wallpaper copies get the base name "wallpaper"; otherwise the whole asset file
				// name becomes the base.
				if (isWallpaper) {
					baseName = "wallpaper";
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
					} else {
						extension = ".jpg";
					}
				} else {
					baseName = fileName;
					if (fileName == null || "".equals(fileName)) {
						baseName = "image";
						extension = ".jpg";
					}
				}
				File directory = null;
				// getExternalStoragePublicDirectory needs API 8, so older builds assemble the same
				// Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Rain Wallpapers");
				} else {
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rain Wallpapers");
				}
				// The mkdirs result is not checked; if the folder cannot be made, opening the
				// output file throws an IOException that the catch below handles.
				if (!directory.exists()) {
					directory.mkdirs();
				}
				String directoryPath = directory.getAbsolutePath();
				if (directoryPath != null) {
					fileName = uniqueFilePath(directoryPath, baseName, extension);
				} else {
					fileName = null;
				}
				if (fileName != null) {
					result = Uri.parse(fileName);
				}
				File targetFile = null;
				if (result != null) {
					targetFile = new File(result.getPath());
				}
				if (targetFile != null) {
					try {
						// openFd needs the asset stored uncompressed in the package, otherwise it
						// throws and the catch below runs.
						copyAsset(getResources().getAssets().openFd(photoAssetPath), targetFile);
						// Asks the media scanner to index the copy; scanning is asynchronous,
						// which is why setWallpaper also inserts a MediaStore row when its query
						// finds none.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is not offered to the chooser; setWallpaper then reports the failure.
						targetFile.delete();
					}
				}
			}
		}
		return result;
	}
	private String getPhotoAssetPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery109974_photo_files);
		// An empty array entry yields an empty path, which callers treat as "no photo"; the folder
		// prefix matches the one the adapter uses for thumbnails.
		String photoAssetPath = (photoFiles[position] != "" ? "Gallery109974/gallery_689457_654108_109974/" + photoFiles[position] : "");
		return photoAssetPath;
	}
	private static String uniqueFilePath(String parentDir, String baseName, String extension) {
		String name = baseName + extension;
		File file = new File(parentDir, name);
		int n = 0;
		while (file.exists()) {
			++n;
			name = baseName + n + extension;
			file = new File(parentDir, name);
		}
		return "file://" + parentDir + File.separator + name;
	}
	/**
	 * Streams the asset in 8 KB chunks, closes both streams in finally and logs then rethrows any
	 * IOException so the caller can delete the target.
	 */
	private static void copyAsset(AssetFileDescriptor fd, File targetLocation) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(fd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetLocation));
			int numRead;
			while (true) {
				numRead = in.read(buffer);
				if (numRead == -1) {
					break;
				}
				// Only numRead bytes are written because the final chunk is usually shorter than
				// the buffer.
				out.write(buffer, 0, numRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	/**
	 * Works only when wallpaper support is on; it picks between a direct set from the asset and a
	 * chooser over a MediaStore copy.
	 */
	private void setWallpaper(final int position) {
		if (wallpaperSupported) {
			// Below Gingerbread, unless WallpaperHelper prefers a chooser, the bytes go straight
			// into WallpaperManager and success is reported later by the receiver.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
				// Set the wallpaper directly from the asset
				String photoAssetPath = getPhotoAssetPath(position);
				if (photoAssetPath != "") {
					try {
						// Raised before setStream so the WALLPAPER_CHANGED broadcast caused by the
						// call finds it set.
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(photoAssetPath);
						WallpaperManager wpManager = WallpaperManager.getInstance(this);
						wpManager.setStream(inputStream);
						inputStream.close();
					} catch (IOException ioEx) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (wallpaperSupported) {
					String photoAssetPath = getPhotoAssetPath(position);
					if (photoAssetPath != "") {
						// wallpaperSupported is true here, so the copy is named "wallpaper" plus
						// the asset's extension.
						final Uri photoUri = prepareWallpaperUri(position, wallpaperSupported);
						String type = "image/*";
						final File photoFile = new File(photoUri.getPath());
						final String photoFilePath = photoFile.getAbsolutePath();
						// Looks up the MediaStore row whose DATA column equals the copy's path,
						// because the chooser target gets a content URI rather than the file URI.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { photoFilePath }, null);
						Uri effectiveUri = null;
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							effectiveUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else {
							// When the scanner has not indexed the copy yet, a row is inserted by
							// hand; when the copy is missing after a failed write, effectiveUri
							// stays null and the failure toast below appears.
							if (photoFile.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, photoFilePath);
								effectiveUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						if (cursor != null) {
							cursor.close();
						}
						if (effectiveUri != null) {
							// ACTION_ATTACH_DATA is the platform's "Set as" action; the "mimeType"
							// extra repeats the type for receivers that read it from extras.
							Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							attachIntent.setDataAndType(effectiveUri, type);
							attachIntent.putExtra("mimeType", type);
							Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException actEx) {
								// If no activity starts, WallpaperHelper's alternate handler is
								// tried first, and only without one is the wallpaper streamed
								// directly from the asset.
								if (WallpaperHelper.hasAlternateHandler()) {
									WallpaperHelper.openAlternateHandler(this);
								} else {
									try {
										if (photoAssetPath != "") {
											try {
												wallpaperPending = true;
												InputStream inputStream = getResources().getAssets().open(photoAssetPath);
												WallpaperManager wpManager = WallpaperManager.getInstance(this);
												wpManager.setStream(inputStream);
												inputStream.close();
											} catch (IOException ioEx) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {
									}
								}
							}
						} else {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}
	@Override
	protected final boolean usesCustomLayout() { return false; }
	@Override
	public final String[] getContentClassNames() { return getResources().getStringArray(R.array.activity_000_classes); }
	@Override
	protected final String getActivityTitle() { return getString(R.string.Gallery109974_activity_title); }
	@Override
	protected final boolean checkAdsAllowed() {
		return adHelper.isEnabled(this, "none");
	}
	@Override
	protected final void inflateContent() {
		setContentView(R.layout.photo_index_main);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		// The item id carries the adapter position and the group id the action: 1 wallpaper, 3
		// share, 2 consumed without action.
		final int position = item.getItemId();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperSupported) {
						// Code and position are stored before any asynchronous step so the
						// permission callback resumes the same photo.
						permissionRequestCode = 2;
						pendingPosition = position;
						// Writing the copy to the public pictures folder needs
						// WRITE_EXTERNAL_STORAGE.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// After an earlier denial a rationale dialog is shown first; only OK
							// goes on to request permission, while Cancel leaves the wallpaper
							// unset.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String msg = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery109974.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
											default:
												break;
										}
									}
								};
								AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
								dialogBuilder.setMessage(msg).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
							} else {
								ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
							}
						} else {
							// Permission already held, so the wallpaper is set at once.
							setWallpaper(pendingPosition);
						}
					}
					handled = true;
					break;
				case 2:
					handled = true;
					break;
				case 3:
					if (shareEnabled) {
						Intent shareIntent = null;
						if (shareEnabled) {
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String photoAssetPath = getPhotoAssetPath(item.getItemId());
							if (photoAssetPath != "") {
								// Shares the asset through the app's content provider authority
								// with the asset path appended, so no copy is written and no
								// permission is needed.
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + "com.mivorio.dev654108.app689457" + ".provider." + "FileAssetProvider" + "/" + photoAssetPath));
								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							} else {
								shareIntent = null;
							}
						}
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					handled = true;
					break;
				default:
					handled = super.onContextItemSelected(item);
					break;
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		if (galleryId == -1) {
			galleryId = AppConfig.getId(this);
		}
		initLayout();
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Compute appropriate image dimensions for current display
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Example: a 1000x1600 display gives min(333, 533) = 333, so 1000 / 333 = 3 columns.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width is not an exact multiple: 3 < 1000 / 333.0
			// = 3.003, so 4 columns.
			if (columnCount < (double)display.getWidth() / (double)thumbnailSize) {
				++columnCount;
			}
			// Recomputed so the columns fill the width: 1000 / 4 = 250 px per thumbnail.
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this);
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingItemDecoration(this));
			}
			recyclerView.setAdapter(adapter);
		}
		AdManager.loadAds(this, findViewById(R.id.contentAdLayout));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pendingPosition);
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Item count comes from the thumbnail index array, while wallpaper and share read the photo
	 * file array; the same position indexes both.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageCache imageLoader = null;
		int photoFilesRes = R.array.Gallery109974_photo_index_files;
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(photoFilesRes);
		private Context context;
		private final LayoutInflater inflater;

		public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
		}
		@Override
		public final int getItemCount() { return photoFiles.length; }
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
			if (photoHolder != null && photoHolder.thumbnail != null) {
				// When getDrawable returns a drawable it is shown at once and the tag is cleared;
				// when it returns null the tag keeps the path and the view is left to the task
				// handed to the cache.
				String photoFile = "Gallery109974/gallery_689457_654108_109974/" + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, photoFile);
				photoHolder.thumbnail.setTag(photoFile);
				BitmapDrawable d = imageLoader.getDrawable(photoFile, task);
				if (d != null) {
					photoHolder.thumbnail.setImageDrawable(d);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return (new PhotoViewHolder(view));
		}
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			public PhotoViewHolder(View view) {
				super(view);
				view.setOnClickListener(this);
				// A context menu is only attached when it would have at least one entry.
				if (wallpaperSupported || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces a square cell of the size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}
			@Override
			public final void onClick(View v) {
				int position = getAdapterPosition();
				try {
					// The content screen is found by name; if that class is absent, the tap does
					// nothing. CLEAR_TOP and the "index_position" extra pass the tapped index to
					// it.
					Class<?> contentClass = Class.forName("com.mivorio.dev654108.app689457.Gallery109974_Content");
					Intent contentIntent = new Intent(Gallery109974.this, contentClass);
					contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					contentIntent.putExtra("index_position", position);
					ActivityLauncher.launch(Gallery109974.this, contentIntent);
				} catch (ClassNotFoundException cne) {
				}
			}
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View menuView, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperSupported) {
					// Group ids match the cases in onContextItemSelected; the item id is the
					// adapter position it reads back.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
	/**
	 * Wallpaper changes seen while no direct set is pending, including those made by other apps,
	 * are ignored.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	/**
	 * Static, so one AdConfig is shared by every instance; checkAdsAllowed consults it.
	 */
	private static MivorioActivity.AdConfig adHelper = new MivorioActivity.AdConfig();
}
