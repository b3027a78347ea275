/*
 * Refund request screen: the user attaches up to three photos and can open a bottom popup for the
 * goods state. The photo grid is driven by mRvImgList, which always ends with an empty string that
 * the adapter draws as the add tile. Tapping that tile goes through selectImage, the
 * CheckPermission built in createActivity, and chooseImage, which opens the Matisse picker.
 * onActivityResult replaces the grid with the picked paths and fills mImageList with one
 * compressed, string-encoded copy per photo, and a tile's delete button removes the same index
 * from both lists.
 */
package com.talvonex.hry.ui.community.aftersale;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseAutoLayoutActivity;
import com.talvonex.hry.permission.CheckPermission;
import com.talvonex.hry.permission.ToastUtils;
import com.talvonex.hry.utils.GifSizeFilter;
import com.talvonex.hry.utils.PhotoEditor;
import com.talvonex.hry.utils.ScreenUtil;
import com.talvonex.hry.utils.StatusBarUtils;
import com.talvonex.hry.widget.Glide4Engine;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请售后页面
 */

public class ApplicationRefundActivity extends BaseAutoLayoutActivity implements View.OnClickListener {
    private RecyclerView mRvSelect;
    private ImageAdapter mImageAdapter;
    private CheckPermission checkPermission;
    /**
     * Encoded bitmaps, one per photo tile in grid order; unlike mRvImgList, it has no entry for
     * the add tile.
     */
    private List<String> mImageList=new ArrayList<>();
    /**
     * Holds the latest compressed bitmap and is overwritten on each pass of the loop in
     * onActivityResult.
     */
    private Bitmap bm;
    /**
     * Grid data: photo paths followed by one empty string, which convert draws as the add tile.
     * The adapter is given this same list, so changes to it show after a notify or setNewData.
     */
    private List<String>mRvImgList =new ArrayList<>();

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_application_refund);
        // Built once here so selectImage can reuse it; a granted permission leads straight to
        // chooseImage.
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                chooseImage();
            }

            @Override
            public void negativeButton() {
                ToastUtils.showLongToast("权限申请失败！");
            }
        };
    }

    @Override
    public void initView() {
        StatusBarUtils.setStateBarTransparent(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout ll = findViewById(R.id.title_ll);
            int statusBarHeight = ScreenUtil.getStateHeight(this);
            // On KitKat and later, the title bar is padded down by the status bar height so it
            // stays clear of the transparent status bar.
            ll.setPadding(0, statusBarHeight, 0, 0);
        }
        mQuery.id(R.id.back).clicked(this);
        mQuery.id(R.id.tv_title).text("申请退款");

        mRvSelect = findViewById(R.id.rv_refund_img);
        // Three columns match the picker's limit of three photos, so the photos and the add tile
        // take two rows at most.
        mRvSelect.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid starts with only the add tile.
        mRvImgList.add("");
        mImageAdapter = new ImageAdapter(R.layout.item_upload_pic, mRvImgList);
        mRvSelect.setAdapter(mImageAdapter);


        mQuery.id(R.id.rl_goods_state).clicked(this);
    }

    @Override
    public void initData() {
    }

    private void publishData() {
        Map<String, String> datas = new HashMap<>();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            //弹窗 货物状态
            case R.id.rl_goods_state:
                // A new popup is built on each tap, so the goods-state check is not kept once the
                // popup closes.
                new XPopup.Builder(ApplicationRefundActivity.this)
                        .autoOpenSoftInput(true)
                        .asCustom(new GoodsStatePop(this))
                        .show();
                break;
        }
    }

    /**
     * 选择货物状态弹窗
     */
    private class GoodsStatePop extends BottomPopupView {
        private CheckedTextView mCtvNotGoods;

        public GoodsStatePop(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            mCtvNotGoods = findViewById(R.id.ctv_not_goods);
            mCtvNotGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checked state lives only in this view; nothing here passes it back to
                    // the activity.
                    mCtvNotGoods.toggle();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {

            return R.layout.item_refund_goods_state;
         }
    }

    //选择图片
    private void selectImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 111; below Android 6.0, permissions are granted at install, so the
            // picker opens directly.
            checkPermission.permission(111);
        } else {
            chooseImage();
        }
    }
    /**
     * 选择图片
     */
    private void chooseImage() {
        Matisse.from(mActivity)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(3)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(mActivity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .captureStrategy(new CaptureStrategy(true, mActivity.getPackageName() + ".fileprovider"))
                .imageEngine(new Glide4Engine())
                .capture(true)
                .forResult(1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a cancelled picker, leave both lists as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<String> photoList = Matisse.obtainPathResult(data);
            //清理原有的数据源
            mRvImgList.clear();
            mRvImgList.addAll(photoList);
            // The add tile is put back at the end so it stays after the photos.
            mRvImgList.add("");
            mImageAdapter.setNewData(mRvImgList);
            // Rebuilt so it holds one entry per photo shown, in the same order.
            mImageList.clear();
            for (int i = 0; i < photoList.size(); i++) {
                try {
                    // Each photo is compressed to a new file by Compressor and read back as a
                    // Bitmap before it is encoded.
                    bm = ImageUtils.getBitmap(new Compressor(this).compressToFile(new File(photoList.get(i))));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A photo that can't be compressed is dropped from the grid too, so both
                    // lists keep the same order.
                    mRvImgList.remove(photoList.get(i));
                    continue;
                }
                mImageList.add(PhotoEditor.bitmaptoString(bm));

            }
        }

    }

    private class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ImageAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // ll_type1 is made visible for every row, both the add tile and the photo tiles.
            helper.getView(R.id.ll_type1).setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item)) {
                Glide.with(ApplicationRefundActivity.this).load(R.drawable.upload_vouchers).into((ImageView) helper.getView(R.id.iv_type1));
                helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                helper.getView(R.id.iv_type1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectImage();
                    }
                });
            } else {
                // Rows are recycled, so the add tile's click listener is cleared here; otherwise a
                // photo tile could open the picker.
                helper.getView(R.id.iv_type1).setOnClickListener(null);
                // The project's ImageUtils is named in full because the com.blankj ImageUtils is
                // the one imported.
                com.talvonex.hry.utils.ImageUtils.setImage(item, helper.getView(R.id.iv_type1));
                helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the item at the row's current adapter position, and its encoded
                        // string. The tile never shows a delete button, so it cannot be removed
                        // this way.
                        mImageList.remove(helper.getAdapterPosition());
                        mRvImgList.remove(helper.getAdapterPosition());
                        mImageAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
