/*
 * Shows the images of one media-store album in a grid, collects the ones the user picks and
 * returns them as the activity result. onCreate reads the album's bucket id, its name and the pick
 * limit from the launching intent. A loader query then fills PhotosAdapter with that bucket's
 * images. With a limit of one, tapping a cell returns that image at once. Otherwise the adapter's
 * toggles call onCheckedChange, which updates the selection list and lookup map together and
 * refreshes the count in the title; Done packs the selection through setResultIntent and finishes.
 */
package cn.com.syrazo.photos;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotosActivity extends AppCompatActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, PhotosAdapter.OnCheckedChangeListener {

	private static final String EXTRA_URIS = "extra_uris";

	private static final int IDENTIFIER_ALBUMS = 1;

	PhotosAdapter adapter;
	GridView gridView;
	String bucketId;
	String albumName;
	/**
	 * Selected images in the order they were picked; this list is what the result intent carries.
	 */
	ArrayList<Uri> uris = new ArrayList<>();
	/**
	 * Keyed by Uri.toString() so isChecked can answer for recycled cells without scanning the
	 * list; check and uncheck keep it in step with uris.
	 */
	Map<String, Boolean> indexes = new HashMap<>();
	/**
	 * Pick limit read in onCreate; a value of 1 switches the screen to single mode.
	 */
	int max;

	/**
	 * Reads the selection back from a result intent, giving an empty list rather than null when
	 * the extra is absent.
	 */
	static List<Uri> getUris(Intent intent) {
		ArrayList uris = intent.getParcelableArrayListExtra(EXTRA_URIS);
		if (uris == null) {
			uris = new ArrayList<>();
		}
		return uris;
	}

	/**
	 * Called by the adapter's toggles. A check at the limit is undone by resetting the button, so
	 * the grid stays in step with uris. For example, with max 3 and three images picked, a fourth
	 * check shows the toast and unchecks that toggle.
	 */
	@Override
	public void onCheckedChange(CompoundButton button, boolean checked, Uri uri) {
		if (inSingleMode()) {
			uris.add(uri);
			setResultIntent();
			finish();
		} else {
			if (checked && maxReached()) {
				Utils.showToast(this, String.format(getString(R.string.cn_com_syrazo_photos_max_reached), max));
				button.setChecked(false);
			} else if (checked) {
				check(uri);
			} else {
				uncheck(uri);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.cn_com_syrazo_photos_image_pick, menu);

		MenuItem item = menu.findItem(R.id.action_done);
		// Single picks return on tap, so there is no Done action to show.
		if (inSingleMode()) {
			item.setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		// Done returns whatever is selected at that moment, including an empty list.
		if (id == R.id.action_done) {
			setResultIntent();
			finish();
		} else if (id == android.R.id.home) {
			// Finishing without setResult leaves the caller with the default cancelled result.
			finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;

		// Selects only images in the album's bucket, newest first by date taken; any other id
		// yields a null loader.
		if (id == IDENTIFIER_ALBUMS) {
			String[] selectionArgs = new String[] {bucketId};
			String[] projection = new String[]{
					MediaStore.Images.Media._ID,
					MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
					MediaStore.Images.ImageColumns.DATA,
					MediaStore.Images.Media.DATE_TAKEN
			};
			loader = new CursorLoader(
					this,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection,
					MediaStore.Images.Media.BUCKET_ID + " = ?",
					selectionArgs,
					MediaStore.Images.Media.DATE_TAKEN + " DESC");
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (loader.getId() == IDENTIFIER_ALBUMS) {
			adapter.swapCursor(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == IDENTIFIER_ALBUMS) {
			// Clearing the adapter's cursor stops it from reading a cursor the loader is
			// releasing.
			adapter.swapCursor(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cn_com_syrazo_photos_activity_photos);

		Intent intent = getIntent();
		// Both extras are required; PickPhotosActivity puts them when an album row is tapped.
		if (intent == null || !intent.hasExtra(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)
				|| !intent.hasExtra(MediaStore.Images.Media.BUCKET_ID)) {
			// Album name and/or bucket id is missing
			throw new RuntimeException("Album name and bucket id are required");
		}

		// Falls back to 1, which is single mode, when the intent carries no limit.
		max = PickPhotosActivity.getMax(intent);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		albumName = intent.getStringExtra(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
		bucketId = intent.getStringExtra(MediaStore.Images.Media.BUCKET_ID);

		// The album name stays as the title only in single mode; otherwise updateTitle replaces it
		// with a count such as 0/5.
		setTitle(albumName);
		updateTitle();

		// Empty mappings and a null cursor are used because PhotosAdapter binds each cell itself,
		// and the loader supplies the cursor later through onLoadFinished.
		String[] from = new String[] {};
		int[] to = new int[] {};
		adapter = new PhotosAdapter(this, R.layout.cn_com_syrazo_photos_photos_item, null, from, to, 0, this);

		gridView = (GridView) findViewById(R.id.photos_list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps matter only in single mode; in multi mode selection goes through the
				// toggles. The tapped row's file path becomes a file URI, which is returned at
				// once.
				if (inSingleMode()) {
					Cursor cursor = adapter.getCursor();
					if (cursor != null && cursor.moveToPosition(position)) {
						String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
						uris.add(Uri.fromFile(new File(imagePath)));
						setResultIntent();
						finish();
					}
				}
			}
		});

		// Starts the bucket query; rows arrive in onLoadFinished.
		getLoaderManager().initLoader(IDENTIFIER_ALBUMS, null, this);
	}

	private void setResultIntent() {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra(EXTRA_URIS, uris);
		// With exactly one pick the URI is also set as the intent data, so callers can use getData
		// as well as the list extra.
		if (uris.size() == 1) {
			intent.setData(uris.get(0));
		}
		setResult(RESULT_OK, intent);
	}

	public boolean inSingleMode() {
		// The adapter also reads this to hide the toggles.
		return max == 1;
	}

	/**
	 * Appends without a duplicate check; onCheckedChange calls it only for a newly checked toggle
	 * below the limit.
	 */
	public void check(Uri uri) {
		uris.add(uri);
		indexes.put(uri.toString(), true);
		updateTitle();
	}

	/**
	 * Matches URIs by their string form and removes only the first match from both the list and
	 * the map, then refreshes the count.
	 */
	public void uncheck(Uri uri) {
		for (int i = 0; i < uris.size(); ++i) {
			if (uris.get(i).toString().equals(uri.toString())) {
				indexes.remove(uris.get(i).toString());
				uris.remove(i);
				updateTitle();
				break;
			}
		}
	}

	public boolean isChecked(Uri uri) {
		Boolean checked = indexes.get(uri.toString());
		return checked != null && checked;
	}

	public boolean maxReached() {
		// Compares for equality, so further checks are refused as soon as the list size reaches
		// max.
		return max == uris.size();
	}

	private void updateTitle() {
		if (!inSingleMode()) {
			// Shows the picked count over the limit, for example 2/5.
			setTitle(String.format("%s/%s", uris.size(), max));
		}
	}
}
