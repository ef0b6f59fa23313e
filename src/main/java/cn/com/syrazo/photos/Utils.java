package cn.com.syrazo.photos;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Small helpers shared by the photo picking screens.
 */
final class Utils {
	private Utils() {
	}

	static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The given dp in pixels, rounded down.
	 */
	static int pixel(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Shows the image decoded down to about resize x resize pixels, so a grid of photos does not
	 * hold full-size bitmaps.
	 */
	static void setImageUri(SimpleDraweeView view, Uri uri, int resize) {
		view.setController(Fresco.newDraweeControllerBuilder()
				.setOldController(view.getController())
				.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
						.setResizeOptions(new ResizeOptions(resize, resize))
						.build())
				.build());
	}

	/**
	 * The screens may be opened before the app has set Fresco up; it is set up only once.
	 */
	static void initFresco(Context context) {
		if (!Fresco.hasBeenInitialized()) {
			Fresco.initialize(context.getApplicationContext());
		}
	}
}
