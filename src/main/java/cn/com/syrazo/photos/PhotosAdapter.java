/*
 * Binds media-store image rows from the cursor to grid cells that show a thumbnail and, outside
 * single mode, a toggle. The adapter keeps its own reference to the current cursor, which
 * swapCursor refreshes. It reads the file path at each position to build a file URI. Checked state
 * comes from the hosting PhotosActivity, and changes go back to it through the listener interface.
 */
package cn.com.syrazo.photos;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SimpleCursorAdapter;
import android.widget.ToggleButton;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

class PhotosAdapter extends SimpleCursorAdapter {

	private Context context;
	/**
	 * Copy of the adapter's cursor used by getView and the toggle callback; swapCursor keeps it
	 * current.
	 */
	private Cursor cursor;
	private OnCheckedChangeListener listener;
	private int layout;
	/**
	 * Computed once here and passed to Utils.setImageUri for every cell.
	 */
	private int resize;

	PhotosAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, OnCheckedChangeListener listener) {
		super(context, layout, c, from, to, flags);
		this.context = context;
		this.cursor = c;
		this.layout = layout;
		this.listener = listener;
		this.resize = Utils.pixel(context, 128);
	}

	/**
	 * Views are recycled: the holder is created only when a view is freshly inflated and is reused
	 * afterwards.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);

			ViewHolder h = new ViewHolder();
			h.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
			h.checkBox = (ToggleButton) convertView.findViewById(R.id.checkbox);
			convertView.setTag(h);
		}

		ViewHolder h = (ViewHolder) convertView.getTag();

		if (cursor != null && cursor.moveToPosition(position)) {
			String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			Uri uri = Uri.fromFile(new File(imagePath));

			Utils.setImageUri(h.image, uri, resize);

			if (getActivity().inSingleMode()) {
				h.checkBox.setVisibility(View.GONE);
			} else {
				h.checkBox.setVisibility(View.VISIBLE);
				// The old listener is removed before setChecked, so restoring a recycled cell's
				// state does not report a change for the row it showed before.
				h.checkBox.setOnCheckedChangeListener(null);
				h.checkBox.setChecked(getActivity().isChecked(uri));
				h.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Reads the row again at click time from whichever cursor is current,
						// using the position this cell was bound to.
						if (listener != null && cursor != null && cursor.moveToPosition(position)) {
							String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
							Uri uri = Uri.fromFile(new File(imagePath));

							listener.onCheckedChange(buttonView, isChecked, uri);
						}
					}
				});
			}
		}

		return convertView;
	}

	@Override
	public Cursor swapCursor(Cursor cursor) {
		this.cursor = cursor;
		return super.swapCursor(cursor);
	}

	/**
	 * Assumes the context passed to the constructor is a PhotosActivity; any other context makes
	 * this cast throw.
	 */
	private PhotosActivity getActivity() {
		return (PhotosActivity) context;
	}

	private static class ViewHolder {
		SimpleDraweeView image;
		ToggleButton checkBox;
	}

	interface OnCheckedChangeListener {
		void onCheckedChange(CompoundButton button, boolean checked, Uri uri);
	}
}
