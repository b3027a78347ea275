/*
 * Shows a list of image addresses as full-screen zoomable pages in a ViewPager, with Glide loading
 * each image, and adds one extra page at each end so the pager can wrap around. instantiateItem
 * turns a pager position into a list index through getListPosition, builds the page and adds it to
 * the container. destroyItem removes the page again. Tapping any image closes the host activity.
 */
package com.talvonex.hry.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvonex.hry.view.SwZoomDragImageView;

import java.util.ArrayList;

/**
 *  <p>图片查看的ViewPager适配器
 *
 */
public class ImageInspectViewPagerAdapter extends PagerAdapter {
    private Activity mActivity;
    private ArrayList<String> mImageList;

    public ImageInspectViewPagerAdapter(ArrayList<String> imageList, Activity activity) {
        mImageList = imageList;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // Two extra pages: page 0 repeats the last image and the final page repeats the first, so
        // 3 images give 5 pages.
        return mImageList.size() + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the image view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Exceptions from removing the view are printed and otherwise ignored.
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        SwZoomDragImageView imageView = new SwZoomDragImageView(mActivity);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The padded pager position has to be turned into a list index before the list is read.
        Glide.with(mActivity).load(mImageList.get(getListPosition(position))).into(imageView);
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Tapping the image ends the viewer by finishing the activity that owns this adapter.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        return imageView;
    }

    /**
     * Turns a pager position into a list index. With 3 images, page 0 gives 2, page 4 gives 0, and
     * pages 1 to 3 give 0 to 2 (the page minus one).
     */
    public int getListPosition(int pagePosition) {
        int realPosition;

        if (pagePosition == 0) {
            realPosition = mImageList.size() - 1;
        } else if (pagePosition == getCount() - 1) {
            realPosition = 0;
        } else {
            realPosition = pagePosition - 1;
        }

        return realPosition;
    }
}
