/*
 * Shows a list of image entries passed in the launching Intent in a full-screen pager that wraps
 * from either end, and saves the page on screen to a folder on external storage. initData reads
 * the start position and the list from the Intent, initView builds the pager from that list, and
 * onClick routes the save, back and background taps. Saving asks for a runtime permission on
 * Android 6.0 and later, then captures the pager as a bitmap and writes it under an MD5-based
 * name.
 */
package com.talvonex.hry.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.adapter.ImageInspectViewPagerAdapter;
import com.talvonex.hry.dao.BaseAutoLayoutActivity;
import com.talvonex.hry.permission.CheckPermission;
import com.talvonex.hry.permission.ToastUtils;
import com.talvonex.hry.utils.AppUtil;
import com.talvonex.hry.utils.ImageUtils;
import com.talvonex.hry.utils.Md5;
import com.talvonex.hry.utils.T;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class ImageInspectActivity extends BaseAutoLayoutActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private Button mBackBtn;
    private TextView mPositionTv;
    private TextView mTotalTv;
    /**
     * Set only by initData, and only when the "imageList" extra is an ArrayList; initView reads
     * its size, so it relies on initData having set it.
     */
    private ArrayList<String> mImageList;
    private ImageInspectViewPagerAdapter mInspectViewPagerAdapter;
    /**
     * Start index from the "position" extra, 1 when the extra is absent. The pager opens at
     * mPosition + 1, the same one-page offset that onPageSelected keeps at each end.
     */
    private int mPosition;
    private View mSaveImg;
    private LinearLayout mLinearLayout;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_img_inspect);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mPosition = intent.getIntExtra("position",1);
        try {
            Serializable list = intent.getSerializableExtra("imageList");
            // The instanceof check only confirms an ArrayList; the element type is not checked, so
            // the cast to ArrayList<String> is unchecked.
            if (list instanceof ArrayList){
                mImageList = (ArrayList<String>) list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        mLinearLayout = findViewById(R.id.activity_img_inspect_ll);
        mLinearLayout.setOnClickListener(this);
        mBackBtn = findViewById(R.id.activity_img_inspect_back);
        mBackBtn.setOnClickListener(this);
        mTotalTv = findViewById(R.id.activity_img_inspect_total);
        mTotalTv.setText(String.valueOf(mImageList.size()));
        mPositionTv = findViewById(R.id.activity_img_inspect_position);
        // Shows mPosition as passed in; once a page is selected, the label switches to
        // getListPosition(position) + 1.
        mPositionTv.setText(String.valueOf(mPosition));
        mSaveImg = findViewById(R.id.activity_img_inspect_save);
        mSaveImg.setOnClickListener(this);
        mViewPager = findViewById(R.id.activity_img_inspect_image_vp);
        mInspectViewPagerAdapter = new ImageInspectViewPagerAdapter(mImageList,this);
        mViewPager.setAdapter(mInspectViewPagerAdapter);
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // wrap around at the first and last pages
                if (position == 0) {
                    // Jumping without animation from page 0 to count - 2, or from the last page to
                    // 1, calls onPageSelected again for the new item. With a count of 6, page 0
                    // jumps to 4 and page 5 jumps to 1.
                    mViewPager.setCurrentItem(mInspectViewPagerAdapter.getCount() - 2, false);
                } else if (position == mInspectViewPagerAdapter.getCount() - 1) {
                    mViewPager.setCurrentItem(1, false);
                }
                // The label is one-based: list index 0 shows as 1.
                mPositionTv.setText(String.valueOf(mInspectViewPagerAdapter.getListPosition(position) + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mViewPager.setClickable(true);
        // Set after the listener is added, so this first selection also updates the label.
        mViewPager.setCurrentItem(mPosition + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_img_inspect_save:
                // From Android 6.0, storage access is granted at run time, so the save waits for
                // CheckPermission to report success for request code 111; older versions save at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    new CheckPermission(this) {
                        @Override
                        public void permissionSuccess() {
                            saveImage();
                        }

                        @Override
                        public void negativeButton() {
                            ToastUtils.showLongToast("权限申请失败！");
                        }
                    }.permission(111);
                } else {
                    saveImage();
                }
                break;
            case R.id.activity_img_inspect_back:
            // Tapping the back button or the outer layout both close the viewer.
            case R.id.activity_img_inspect_ll:
                finish();
                break;
        }
    }

    private void saveImage(){
        String path = createFile();
        // The file name is the MD5 of the list entry shown plus ".JPEG". Saving the same entry
        // again therefore produces the same name.
        String imageName = Md5.MD5(mImageList.get(mInspectViewPagerAdapter.getListPosition(mViewPager.getCurrentItem()))) + ".JPEG";
        // The bitmap is drawn from mViewPager itself, so what gets written is what the pager
        // shows, not the file behind the list entry.
        Bitmap bitmap = ImageUtils.getBitmapByView(mViewPager);
        // The final true is passed through to ImageUtils.saveBitmap; the toast reports only its
        // boolean result.
        if (ImageUtils.saveBitmap(getApplicationContext(), bitmap, path, imageName, true)) {
            T.showMessage(getApplicationContext(), R.string.already_save_to_photo_album);
        } else {
            T.showMessage(getApplicationContext(), R.string.save_fail);
        }
    }

    private String createFile() {
        String dir = "";
        try {
            //mkdirs可以创建多级文件夹 这个函数只能在外部存储器上创建文件夹
            String externPath = Environment.getExternalStorageDirectory().getCanonicalPath();
            // For example, with storage at /storage/emulated/0 and an app name of Demo, dir is
            // /storage/emulated/0/Demo/camera.
            dir = externPath + "/" + AppUtil.getAppName() + "/camera";
        } catch (IOException e) {
            e.printStackTrace();
        }
        File path = new File(dir);
        if (!path.exists()) {
            // mkdirs also creates any missing parent folders; its result is not checked, so the
            // path is returned either way.
            path.mkdirs();
        }
        return dir;
    }


}
