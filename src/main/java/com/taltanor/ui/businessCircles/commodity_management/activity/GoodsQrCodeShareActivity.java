/*
 * Turns a product's ids from the launching intent into a product detail link, encodes that link as
 * a QR code bitmap on a background thread, and shows it. Two buttons act on the finished bitmap:
 * one saves it as a JPEG under the app's QR code folder, and the other opens a share panel with
 * the image. The isSuccssfulCreateQr flag is set only when encoding returns a bitmap, and it gates
 * both buttons. qrBitmap holds the image until onDestroy recycles it.
 */
package com.taltanor.ui.businessCircles.commodity_management.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.taltanor.R;
import com.taltanor.common.base.AppConstant;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.utils.ImageUtils;
import com.taltanor.common.widgets.CustomerToolbar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;

public class GoodsQrCodeShareActivity extends BaseActivity {

    private CustomerToolbar customerToolbar;
    private ImageView goodsQrCodeIv;
    private Button shareButton;
    /**
     * Stays false until CreateQrcodeTask delivers a non-null bitmap, so taps before that, or after
     * a failed encode, do nothing.
     */
    private boolean isSuccssfulCreateQr = false;
    private String shareUrl = "http://www.shop.example";
    private long tradeAreaId, storeId, goodId;
    private Button downLoadQrImage;
    private Bitmap qrBitmap;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_goods_qr_code_share;
    }

    @Override
    public void initView() {
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("商品二维码");
        customerToolbar.showButtomLine();

        goodsQrCodeIv = findView(R.id.iv_had_goods_qr_code);
        shareButton = findView(R.id.btn_app_share_goods_qr_code);
        downLoadQrImage = findView(R.id.btn_download_good_qr_code);
    }

    @Override
    public void initListener() {
        shareButton.setOnClickListener(this);
        downLoadQrImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Missing extras fall back to 0, and that 0 still ends up in the link and the file name.
        tradeAreaId = intent.getLongExtra("tradeAreaId_app", 0);
        storeId = intent.getLongExtra("storeId_app", 0);
        goodId = intent.getLongExtra("store_good_id", 0);
        // The ids are appended as query parameters, e.g. tradeAreaId 3, storeId 12 and goodId 7
        // give ?tradeAreaId=3&storeId=12&goodId=7; the encode task started next reads this field.
        shareUrl = "http://mobile.shop.example/exotic-web/goodDetail.html?tradeAreaId="+tradeAreaId+"&storeId="+storeId+"&goodId="+goodId;
        new CreateQrcodeTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download_good_qr_code:
                if(isSuccssfulCreateQr) {
                    // The two ids are joined as text with no separator, so storeId 12 and goodId 7
                    // give good_qr_code_127.
                    String shopName = "good_qr_code_" +storeId+goodId;
                    String shopPhotoUrl = AppConstant.APP_DIR_CAMERA_GOOD_QRCODE + shopName + ".jpg";
                    //保存二维码
                    try {
                        // A success toast appears only when the save returns true. An IOException
                        // shows the failure toast, and a false return shows nothing.
                        if (ImageUtils.saveImageToSDWithName(this, shopPhotoUrl, qrBitmap, 100)) {
                            Toast.makeText(Global.mContext, "图片保存成功 ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        Toast.makeText(Global.mContext, "图片保存失败 ", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_app_share_goods_qr_code:
                if (!isSuccssfulCreateQr) break;
                UMImage image = new UMImage(GoodsQrCodeShareActivity.this, qrBitmap);
                new ShareAction(GoodsQrCodeShareActivity.this)
                        .withText("好物小店商品详情")
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                        .withMedia(image)
                        .setCallback(umShareListener)
                        .open();
                break;
        }
    }

    /**
     * Shows a toast on success, on error (with the exception message) and on cancel; the start
     * callback is left empty.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(GoodsQrCodeShareActivity.this,"成功了",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(GoodsQrCodeShareActivity.this,"失败"+t.getMessage(),Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(GoodsQrCodeShareActivity.this,"取消了",Toast.LENGTH_LONG).show();

        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is null when encoding failed or never finished. Recycling frees its pixel
        // memory, and after that it can no longer be drawn or shared.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }

    private class CreateQrcodeTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {
            // 388 dp is converted to pixels for the device's screen density, so the code has the
            // same physical size on different screens.
            return QRCodeEncoder.syncEncodeQRCode(shareUrl, BGAQRCodeUtil.dp2px(GoodsQrCodeShareActivity.this, 388));
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, so the ImageView can be updated here. A null result only
            // shows the failure toast and leaves the flag false.
            if (bitmap != null) {
                isSuccssfulCreateQr = true;
                goodsQrCodeIv.setImageBitmap(bitmap);
                qrBitmap = bitmap;
            } else {
                Toast.makeText(GoodsQrCodeShareActivity.this, "生成中文二维码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
