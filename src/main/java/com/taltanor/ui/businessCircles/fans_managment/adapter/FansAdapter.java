/*
 * Binds each fan row of a BaseQuickAdapter list: a circular avatar, the nickname, an optional
 * mobile number and the subscription date. The inner CircleTransform is a Picasso Transformation
 * that crops an image to a centred circle.
 */
package com.taltanor.ui.businessCircles.fans_managment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanor.R;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.model.bean.FansBean;
import com.squareup.picasso.Transformation;

import java.util.List;

public class FansAdapter extends BaseQuickAdapter {

    /**
     * Fixed at construction, it decides for every row whether the mobile number is shown.
     */
    private boolean isShowMobile;
    private Context context;

    public FansAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data,boolean isShowMobile) {
        super(layoutResId, data);
        this.context=context;
        this.isShowMobile=isShowMobile;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items come from a raw list, so any element that is not FansBean.DataBean throws
        // ClassCastException here.
        FansBean.DataBean bean = (FansBean.DataBean) item;
        ImageView pictureIv = (ImageView) helper.getView(R.id.iv_fans_picture);
        TextView nameTv = (TextView) helper.getView(R.id.tv_fans_name);
        TextView dataTv = (TextView) helper.getView(R.id.tv_fans_data);

        GlideUtil.loadIvWithTotalUrlToCircle(context,bean.getHeadingurl(),pictureIv);
        nameTv.setText(bean.getNickName());

        TextView tvFansMobileNumber = (TextView) helper.getView(R.id.tv_fans_mobile_number);
        // Both branches set visibility because row views are reused; without the GONE branch, a
        // row could keep showing a number set for an earlier fan.
        if (isShowMobile){
            tvFansMobileNumber.setVisibility(View.VISIBLE);
            tvFansMobileNumber.setText(bean.getMobile());
        }else {
            tvFansMobileNumber.setVisibility(View.GONE);
        }


        dataTv.setText(""+TimeUtils.stampToDate(bean.getSubscribeTime()));
    }

    class CircleTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // 获得图片的宽高
            int width = source.getWidth();
            int height = source.getHeight();
            // 取最短边做边长
            int size = Math.min(width, height);
            // 第一步：先按照最短边的长度截取一个最大的正方形
            Bitmap squared = Bitmap.createBitmap(source, (width - size) / 2, (height - size) / 2, size, size);
            // createBitmap can return the source itself when no cropping is needed, so the source
            // is recycled only when a new bitmap was made.
            if (squared != source) {
                // 如果新生成的图片不等于原图，那么回收掉原图
                source.recycle();
            }
            // 第二步：生成一个与正方形边长相等的最大圆形
            Bitmap result = Bitmap.createBitmap(size, size, squared.getConfig());
            // 第三步：将正方形图画到该原形画布上
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            // With radius size/2, a 100-pixel square gets a circle of radius 50 centred at (50,
            // 50), painted from the square through the shader.
            float r = size / 2f;
            // 在画布上画出圆形
            canvas.drawCircle(r, r, r, paint);
            // 回收
            squared.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so results of this transformation are cached
            // apart from the untransformed image.
            return "circle";
        }
    }


}
