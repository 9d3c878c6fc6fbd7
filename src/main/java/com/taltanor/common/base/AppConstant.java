package com.taltanor.common.base;

import android.os.Environment;

/**
 * 应用的文件目录
 */
public class AppConstant {
    public static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dianbaobao/";
    // 压缩图片的目录
    public static final String APP_DIR_IMAGE_COMPRESS = APP_DIR + "compress/";
    // 商品二维码图片的目录; callers append the file name directly, so it ends with "/".
    public static final String APP_DIR_CAMERA_GOOD_QRCODE = APP_DIR + "qrcode/";
}
