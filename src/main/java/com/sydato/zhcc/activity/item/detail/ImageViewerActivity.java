/*
 * Shows a list of image URLs as full-screen swipeable pages. Callers start it through open, which
 * puts the URL list and a starting index into the intent. onCreate reads them back, builds the
 * pager adapter, binds the page indicator and jumps to the start page. Tapping the close view or
 * any image finishes the activity.
 */
package com.sydato.zhcc.activity.item.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.adapter.ImageViewPagerAdapter;
import com.sydato.zhcc.view.HackyViewPager;
import com.sydato.zhcc.view.ViewPagerIndicator;

import java.util.ArrayList;

public class ImageViewerActivity extends BaseActivity {

    private static final String EXTRA_IMAGE_URLS = "extra_image_urls";
    private static final String EXTRA_INITIAL_INDEX = "extra_initial_index";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        ViewPager viewPager = (HackyViewPager) findViewById(R.id.view_pager);

        findViewById(R.id.close).setOnClickListener((view) -> finish());

        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // With no URLs the method returns before the adapter and indicator are set up, so only the
        // close button works.
        if (urls == null || urls.size() == 0) {
            return;
        }
        ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(urls);
        adapter.setOnItemClickListener((position) -> finish());
        viewPager.setAdapter(adapter);
        ViewPagerIndicator pagerIndicator = (ViewPagerIndicator) findViewById(R.id.pager_indicator);
        pagerIndicator.bind(viewPager);
        int initialIndex = getIntent().getIntExtra(EXTRA_INITIAL_INDEX, 0);
        // An index past the end is clamped to the last page; for example, index 5 with 3 URLs
        // opens page 2.
        viewPager.setCurrentItem(initialIndex >= urls.size() ? urls.size() - 1 : initialIndex);
    }

    public static void open(Context context, ArrayList<String> imageUrls, int initialIndex) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, imageUrls);
        intent.putExtra(EXTRA_INITIAL_INDEX, initialIndex);
        context.startActivity(intent);
    }

}
