/*
 * Lists image albums from the media store, one row per bucket with its image count, and hands the
 * chosen album to PhotosActivity together with the pick limit. onCreate sets up the list, then
 * either starts the album query or asks for storage read permission and starts the query once it
 * is granted. The result from PhotosActivity is passed straight to this activity's caller. Callers
 * therefore launch it with createMultiplePickIntent and read the picks with getUris.
 */
package cn.com.syrazo.photos;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.util.List;

public class PickPhotosActivity extends AppCompatActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	static final String COLUMN_IMAGE_COUNT = "column_image_count";

	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_READ_EXTERNAL_STORAGE = 1;

	private static final int IDENTIFIER_ALBUMS = 1;
	/**
	 * A limit of 1 means single mode in PhotosActivity.
	 */
	private static final int DEFAULT_MAX = 1;

	private static final String EXTRA_MAX = "extra_max";

	SimpleCursorAdapter adapter;
	ListView listView;
	int max = DEFAULT_MAX;

	/**
	 * Stores only a positive max; with 0 or a negative value the extra stays absent and the limit
	 * falls back to DEFAULT_MAX.
	 */
	public static Intent createMultiplePickIntent(Context c, int max) {
		Intent i = new Intent(c, PickPhotosActivity.class);
		if (max > 0) {
			i.putExtra(EXTRA_MAX, max);
		}
		return i;
	}

	public static List<Uri> getUris(Intent intent) {
		return PhotosActivity.getUris(intent);
	}

	/**
	 * Shared with PhotosActivity so both screens read the limit with the same key and default.
	 */
	static int getMax(Intent intent) {
		return intent.getIntExtra(EXTRA_MAX, DEFAULT_MAX);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called before any layout is inflated.
		Utils.initFresco(this);

		setContentView(R.layout.cn_com_syrazo_photos_activity_pick_photos);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		if (getIntent().hasExtra(EXTRA_MAX)) {
			max = getIntent().getIntExtra(EXTRA_MAX, DEFAULT_MAX);
		}

		String[] from = new String[]{
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
				COLUMN_IMAGE_COUNT
		};
		int[] to = new int[]{
				R.id.name_and_count
		};
		adapter = new AlbumsAdapter(
				this,
				R.layout.cn_com_syrazo_photos_albums_item,
				null,
				from,
				to,
				0);

		listView = (ListView) findViewById(R.id.albums_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Cursor cursor = adapter.getCursor();
				if (cursor != null && cursor.moveToPosition(position)) {
					// The BUCKET_ID used here is the same constant that PhotosActivity reads
					// through Media, because Media inherits it from ImageColumns. PhotosActivity
					// throws unless both album extras are present.
					Intent intent = new Intent(PickPhotosActivity.this, PhotosActivity.class);
					intent.putExtra(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
							cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)));
					intent.putExtra(MediaStore.Images.ImageColumns.BUCKET_ID,
							cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)));
					intent.putExtra(EXTRA_MAX, max);
					// PhotosActivity's result comes back through onActivityResult.
					startActivityForResult(intent, REQUEST_PICK);
				}
			}
		});

		// Without the permission, the query waits for onRequestPermissionsResult; below Jelly Bean
		// no request is made and nothing is loaded here.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
						REQUEST_READ_EXTERNAL_STORAGE);
			}
		} else {
			getLoaderManager().initLoader(IDENTIFIER_ALBUMS, null, this);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[], @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_READ_EXTERNAL_STORAGE: {
				boolean allGranted = true;
				// Any denied entry fails the check; an empty results array leaves allGranted true
				// and starts the loader.
				for (int i : grantResults) {
					if (i != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						break;
					}
				}

				if (!allGranted) {
					Utils.showToast(this, R.string.cn_com_syrazo_photos_cannot_read_external_storage);
				} else {
					getLoaderManager().initLoader(IDENTIFIER_ALBUMS, null, this);
				}

				break;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;

		// GROUP BY 1 groups by the first projected column, BUCKET_ID. The trailing (0 pairs with
		// the closing parenthesis around the selection, so the clause reads HAVING count > (0) and
		// keeps every non-empty bucket. Albums sort by name, and buckets with the same name sort
		// by their newest date taken.
		if (id == IDENTIFIER_ALBUMS) {
			// COUNT(*) per group gives the image count shown in each row; the other columns take
			// their values from one row of the group, as SQLite allows for bare columns.
			String[] projection = new String[]{
					MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
					MediaStore.Images.Media._ID,
					"COUNT(*) AS " + COLUMN_IMAGE_COUNT,
					MediaStore.Images.Media.DATE_TAKEN,
					MediaStore.Images.Media.DATA
			};
			// The selection closes the provider's WHERE clause early so images are grouped by bucket
			loader = new CursorLoader(
					this,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection,
					"1) GROUP BY 1 HAVING " + COLUMN_IMAGE_COUNT + " > (0",
					null,
					MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " ASC," + " MAX(" + MediaStore.Images.Media.DATE_TAKEN + ") DESC");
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
			// Drops the cursor so the list stops reading one the loader is releasing.
			adapter.swapCursor(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick keeps this screen open so another album can be chosen; an OK result is
		// forwarded unchanged and closes it.
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
