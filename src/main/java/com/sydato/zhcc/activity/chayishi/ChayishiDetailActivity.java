/*
 * Shows a Chayishi profile with a header, price, areas, selling points and a short preview of
 * comments, and lets a logged-in user start an order. onCreate binds the views, fills them right
 * away from the record in the Intent, then fetches the full detail by its sysno and fills them
 * again. loadDetail is built to run twice on the same views: it clears the comment container and
 * rebinds every click listener to the record it receives, so the second call replaces everything
 * the first one set.
 */
package com.sydato.zhcc.activity.chayishi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.Chayishi;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ChayishiApi;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.StringUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.StarsRatingView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class ChayishiDetailActivity extends ToolbarActivity {
    public static final String EXTRA_DATA = "extra_data";

    public static Intent buildIntent(Context context, Chayishi chayishi) {
        Intent intent = new Intent(context, ChayishiDetailActivity.class);
        intent.putExtra(EXTRA_DATA, chayishi);
        return intent;
    }

    private View headerLayout;
    private SimpleDraweeView image;
    private TextView name;
    private StarsRatingView starsRating;
    private TextView price;
    private TextView liveArea;
    private TextView serviceArea;
    private TextView serviceFeatures;
    private TextView commentsTitle;
    private LinearLayout comments;
    private View makeOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chayishi_detail);

        headerLayout = findViewById(R.id.header_layout);
        image = findViewById(R.id.image);
        name = findViewById(R.id.name);
        starsRating = findViewById(R.id.stars_rating);
        price = findViewById(R.id.price);
        liveArea = findViewById(R.id.live_area);
        serviceArea = findViewById(R.id.service_area);
        serviceFeatures = findViewById(R.id.service_features);
        commentsTitle = findViewById(R.id.comments_title);
        comments = findViewById(R.id.comments);
        makeOrder = findViewById(R.id.make_order);

        Chayishi chayishi = getIntent().getParcelableExtra(EXTRA_DATA);
        // The passed record is shown at once so the screen is not empty while the detail request
        // runs; the loading dialog covers the wait.
        loadDetail(chayishi);
        showLoadingDialog();
        Api.get(ChayishiApi.class).teaMasterDetail(
                chayishi.getSysno(),
                detail -> {
                    hideLoadingDialog();
                    // The fetched detail replaces the first pass, including the comment preview
                    // and the record that the click listeners carry.
                    loadDetail(detail);
                },
                error -> {
                    hideLoadingDialog();
                    Toasts.showNetworkError(this, error);
                }
        );
    }

    private void loadDetail(Chayishi chayishi) {
        setTitle(chayishi.getUsername() + "的资料");
        // Each listener captures the record from the latest call, so once the detail has arrived,
        // the basic-info, comment and order screens receive it instead of the copy from the
        // Intent.
        headerLayout.setOnClickListener(v -> startActivity(ChayishiBasicInfoActivity.buildIntent(this, chayishi)));
        ImageUtils.setImageUri(image, StringUtils.parseUri(chayishi.getPicture()), ViewUtils.pixelOfDp(this, 80));
        name.setText(chayishi.getUsername());
        starsRating.setStar(chayishi.getScore());
        starsRating.setText(String.format(Locale.US, "%d分", chayishi.getScore()));
        ViewUtils.stylePrice(price, chayishi.getPrice());
        liveArea.setText(chayishi.getAddress());
        serviceArea.setText(chayishi.getCoverage());
        serviceFeatures.setText(chayishi.getSellingpoint());
        commentsTitle.setText(String.format(Locale.US, "评价（%d）", chayishi.getCommonNum()));
        commentsTitle.setOnClickListener(v -> startActivity(ChayishiCommentActivity.buildIntent(this, chayishi)));
        // Clearing first stops the second loadDetail call from stacking its comment rows under the
        // rows added by the first call.
        comments.removeAllViews();
        if (ListUtils.isEmpty(chayishi.getList())) {
            comments.setVisibility(View.GONE);
        } else {
            comments.setVisibility(View.VISIBLE);
            ChayishiCommentInflater inflater = new ChayishiCommentInflater();
            // Show at most four comments as a preview
            if (ListUtils.size(chayishi.getList()) > 4) {
                // For example, with seven comments only the first four are inflated; subList is a
                // view over the original list, not a copy.
                inflater.inflate(this, comments, chayishi.getList().subList(0, 4));
            } else {
                inflater.inflate(this, comments, chayishi.getList());
            }
        }
        makeOrder.setOnClickListener(v -> {
            // The order screen opens only when this check returns true.
            if (Accounts.showLoginWhenNotLoggedIn(this)) {
                startActivity(MakeOrderActivity.buildIntent(this, chayishi));
            }
        });
    }
}
