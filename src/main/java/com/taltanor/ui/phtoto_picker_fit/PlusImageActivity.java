/*
 * Shows the image list passed in the starting intent in a ViewPager, starting at the passed
 * position, and keeps a "n/total" label in step with the page shown. BaseActivity's hooks must run
 * in order: initView reads the extras before initData builds the adapter from imgList. Deleting
 * removes the current entry, clamps the position and refreshes the pager. The back icon, the
 * system back key and deleting the last image all end in back(), which hands the remaining list to
 * the caller.
 */
package com.taltanor.ui.phtoto_picker_fit;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;

import java.util.ArrayList;

/**
 * Browses the picked images from the given position and lets the user delete some. Leaving always
 * returns IMGS__BROWSE_RESULT_CODE with the remaining list under IMG_LIST_BROWSE.
 */
public class PlusImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private TextView positionTv;
    private ImageView backIv;
    private TextView deleteTv;
    private ArrayList<CommonMedia> imgList;
    /**
     * Index of the page on screen. onPageSelected keeps it current and deletePic clamps it. It is
     * 0 when the intent carries no position.
     */
    private int mPosition;
    private ViewPagerAdapter mAdapter;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_plus_image;
    }

    @Override
    public void initView() {
        backIv = findView(R.id.iv_plus_image_back);
        positionTv = findView(R.id.tv_plus_image_position);
        deleteTv = findView(R.id.tv_plus_image_delete);
        viewPager = findView(R.id.vp_plus_image);
        // Precondition: the caller must put the list under IMG_LIST_BROWSE, because initData and
        // showPosition use imgList without a null check.
        imgList = getIntent().getParcelableArrayListExtra(PhotoPickerFitCons.IMG_LIST_BROWSE);
        mPosition = getIntent().getIntExtra(PhotoPickerFitCons.IMG_LIST_BROWSE_POSITION, 0);
    }

    @Override
    public void initListener() {
        backIv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        mAdapter = new ViewPagerAdapter(this, imgList);
        viewPager.setAdapter(mAdapter);
        // The label is filled here directly, so it does not depend on a page-change callback
        // following setCurrentItem.
        viewPager.setCurrentItem(mPosition);
        showPosition();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plus_image_back:
                back();
                break;
            case R.id.tv_plus_image_delete:
                deletePic();
                break;
            default:
                break;
        }
    }

    // Removes the image shown; with none left the browser closes.
    private void deletePic() {
        // This is remove(int), so it removes by index. That is the entry on screen only because
        // onPageSelected keeps mPosition current.
        imgList.remove(mPosition);
        if (imgList.isEmpty()) {
            back();
            return;
        }
        // Removing the last page leaves mPosition one past the end. For example, with 3 images at
        // position 2, the size drops to 2 and the position clamps to 1, the new last image.
        if (mPosition >= imgList.size()) {
            mPosition = imgList.size() - 1;
        }
        // The adapter is notified before moving to mPosition, so the pager knows the new count
        // when the page is chosen.
        mAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(mPosition);
        showPosition();
    }

    private void showPosition() {
        // The label is 1-based: position 0 of 3 images shows "1/3".
        positionTv.setText((mPosition + 1) + "/" + imgList.size());
    }

    private void back() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(PhotoPickerFitCons.IMG_LIST_BROWSE, imgList);
        // The result code is IMGS__BROWSE_RESULT_CODE, not RESULT_OK, so the caller's
        // onActivityResult must match this code to read the list.
        setResult(PhotoPickerFitCons.IMGS__BROWSE_RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back also returns the list, so deletions made so far reach the caller.
        back();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This is the only place a swipe updates mPosition. deletePic relies on it to remove the
        // image on screen.
        mPosition = position;
        showPosition();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
