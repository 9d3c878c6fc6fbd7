/*
 * Shows a full-screen, swipeable set of three guide images with a counter text of the form
 * "n/total" that follows the selected page. initView builds the ViewPager and its adapter, and
 * initListener then uses the counter view that initView found, so initView must run first. The
 * user leaves the guide either by tapping the last image or by pressing Back. Both paths go
 * through onGuideFinish, which clears the "first_use" flag that SplashActivity reads and then
 * opens the login screen.
 */
package com.taltanor.ui.common.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.utils.IntentUtil;
import com.taltanor.common.utils.SharedPreUtil;

public class AppGuideActivity extends BaseActivity {


    private ViewPager viewpager;
    /**
     * Images in display order. The array length sets both the adapter's page count and the
     * counter's denominator, so adding a drawable here adds a page and a counter step with no
     * other change.
     */
    private int[] picResIds = {R.drawable.iv_app_guide_1, R.drawable.iv_app_guide_2, R.drawable.iv_app_guide_3};

    private TextView showVpChoosedTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window. Passing the flag as both value and mask changes
        // only the fullscreen bit.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.systemUiVisibility = 8;
        // The raw visibility value is written into the window's params, and setAttributes is
        // called so the window applies the modified params.
        getWindow().setAttributes(params);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_app_guide;
    }

    @Override
    public void initView() {
        viewpager = findViewById(R.id.vp_app_guide_pic);
        showVpChoosedTv = findViewById(R.id.tv_show_vp_selected_app_guide);
        // The adapter receives the activity's own array, so the page count and the counter size
        // stay in step.
        viewpager.setAdapter(new GuidePagerAdapter(picResIds));

    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        final int size = picResIds.length;
        // Seeds the counter for the first page before any swipe; with three images it reads "1/3".
        showVpChoosedTv.setText("1" + "/" + size);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // The position is zero-based, and position + 1 is added as ints before the string
                // concatenation. On the third page, position 2 gives 3 and the text "3/3", not
                // "21/3".
                showVpChoosedTv.setText(position + 1 + "/" + size);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds one full-size ImageView per page. The page object returned to the ViewPager is that
     * view itself, which is why isViewFromObject only compares identity.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private int[] picResIds;

        public GuidePagerAdapter(@NonNull int[] picResIds) {
            this.picResIds = picResIds;
        }

        @Override
        public int getCount() {
            return picResIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A new view is made on every call. destroyItem removes pages the ViewPager drops, so
            // a page scrolled back into range is rebuilt here.
            ImageView iv = new ImageView(AppGuideActivity.this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT));
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(picResIds[position]);
            // Only the last page is clickable to finish; with three images that is position 2.
            if (position == picResIds.length - 1) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGuideFinish();
                    }
                });
            }
            // The view must be added to the container and returned as the item, since
            // isViewFromObject matches the returned object against the view.
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 页面从容器中移除
            container.removeView((View) object);
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not return to a previous screen. It finishes the guide like a tap on the last
        // page, and returning true consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onGuideFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 说明app已使用过
     */
    private void onGuideFinish() {


        // SplashActivity reads this key with a default of true, so once false is stored here,
        // later launches skip the guide.
        SharedPreUtil.saveBoolean(this, "first_use", false);
        //跳转到登录页面
        IntentUtil.goLoginActiviy(this, true);

    }


}
