/*
 * Turns a product into share content and sends it once a thumbnail is ready. Each share() overload
 * fills in the title, message and product link on the given builder. loadImageAndSend then shows a
 * progress dialog and fetches the product image through Fresco. On success or failure it dismisses
 * the dialog, sets a 100x100 icon and the image URL, and calls send(). The callbacks run on
 * whichever thread delivers the result, through CallerThreadExecutor.
 */
package com.sydato.zhcc.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sydato.zhcc.R;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.model.ShopProduct;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.ViewUtils;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Locale;

public class ShareHelper
{
    public static void share(final Activity activity, final IShare share, int type, ItemDetail itemDetail)
    {
        String title = itemDetail.getProductName();
        String message = itemDetail.getSubTitleName();
        // The shareid query part is added only when Accounts.getOffset() is non-empty: id 42 with
        // offset 7 ends in item?id=42&shareid=7, and with an empty offset it ends in just
        // item?id=42.
        String url = String.format(Locale.US, "%s/item?id=%s%s", "https://h5.shop.example",
            itemDetail.getId(), TextUtils.isEmpty(Accounts.getOffset()) ? "" : "&shareid=" + Accounts.getOffset());
        String imageUrl = null;
        // An empty image list leaves imageUrl null. loadImageAndSend then requests an empty URI,
        // and if no bitmap arrives the launcher icon is used.
        if (itemDetail.getImageFullPathList().size() > 0)
        {
            imageUrl = itemDetail.getImageFullPathList().get(0);
        }
        share.title(title).message(message).url(url);
        loadImageAndSend(activity, share, imageUrl);
    }

    public static void share(Activity activity, IShare share, int type, ShopProduct shopProduct)
    {
        String title = shopProduct.getShopName();
        String message = shopProduct.getName();
        String url = String.format(Locale.US, "%s/item?id=%s&smallShopSysNo=%s%s", "https://h5.shop.example",
            shopProduct.getAgentProductId(), shopProduct.getShopId(), TextUtils.isEmpty(Accounts.getOffset())?"": "&shareid=" + Accounts.getOffset());
        String imageUrl = shopProduct.getImage();
        share.title(title).message(message).url(url);
        // For types 3 and 4 the message is overwritten as #shop#product: shop Foo and product Bar
        // give #Foo#Bar.
        if (type == 3 || type == 4)
        {
            share.message("#" + shopProduct.getShopName() + "#" + shopProduct.getName());
        }
        loadImageAndSend(activity, share, imageUrl);
    }

    private static void loadImageAndSend(final Activity activity, final IShare share, final String imageUrl)
    {
        final Dialog loadingDialog = ViewUtils.newProgressDialog(activity, false);
        loadingDialog.show();
        ImageRequest request = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(imageUrl == null ? "" : imageUrl))
            .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, activity);
        dataSource.subscribe(new BaseBitmapDataSubscriber()
        {
            private Bitmap imageBitmap = null;

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap)
            {
                // A bitmap is kept only from the finished result, and it is copied so it stays
                // usable after the data source is closed on the next line.
                if (dataSource.isFinished() && bitmap != null)
                {
                    imageBitmap = Bitmap.createBitmap(bitmap);
                    dataSource.close();
                }
                share();
            }

            @Override
            public void onFailureImpl(DataSource dataSource)
            {
                if (dataSource != null)
                {
                    dataSource.close();
                }
                share();
            }

            // Falls back to the launcher icon when no bitmap was obtained, so send() always gets a
            // thumbnail. The icon is scaled to 100x100, while the URL, not the bitmap, is passed
            // as the image.
            private void share()
            {
                loadingDialog.dismiss();
                if (imageBitmap == null)
                {
                    imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                }
                share.icon(ImageUtils.resizeBitmap(imageBitmap, 100, 100)).image(imageUrl).send(activity);
            }
        }, CallerThreadExecutor.getInstance());
    }
}
