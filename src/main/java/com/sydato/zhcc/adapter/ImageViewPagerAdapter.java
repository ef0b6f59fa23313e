/*
 * Shows a swipeable image gallery. instantiateItem builds a new SimpleDraweeView for each page,
 * loads the url at that position and adds it to the pager's container. destroyItem takes it out
 * again. Because the view itself is returned as the page key, isViewFromObject can compare by
 * identity.
 */
package com.sydato.zhcc.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * One full-size image page per url, scaled to fit. Tapping a page reports its position.
 */
public class ImageViewPagerAdapter extends PagerAdapter {

    /**
     * The given list is stored as is, so getCount follows later changes to it.
     */
    private final ArrayList<String> urls;
    private OnItemClickListener onItemClickListener;

    public ImageViewPagerAdapter(ArrayList<String> urls) {
        this.urls = urls;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        SimpleDraweeView image = new SimpleDraweeView(container.getContext());
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        image.setImageURI(urls.get(position));
        // The listener field is read at tap time, so a listener set after pages exist still
        // receives clicks.
        image.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
