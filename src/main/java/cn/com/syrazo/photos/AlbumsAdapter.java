package cn.com.syrazo.photos;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Locale;

/**
 * One row per album: its name and its number of images in one text, such as "Camera (12)". The
 * first two "from" columns give the name and the count.
 */
class AlbumsAdapter extends SimpleCursorAdapter {

	private final String nameColumn;
	private final String countColumn;

	AlbumsAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		nameColumn = from[0];
		countColumn = from[1];
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView nameAndCount = (TextView) view.findViewById(R.id.name_and_count);
		String name = cursor.getString(cursor.getColumnIndexOrThrow(nameColumn));
		int count = cursor.getInt(cursor.getColumnIndexOrThrow(countColumn));
		nameAndCount.setText(String.format(Locale.getDefault(), "%s (%d)", name, count));
	}
}
