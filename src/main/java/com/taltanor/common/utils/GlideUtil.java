/*
 * Loads images into an ImageView through Glide. loadNormalIv and both ErrorImage methods treat url
 * as a path on the image host and prepend that host. The other methods load the given string, file
 * or resource id as it is. The ErrorImage variants show a fixed drawable when loading fails, and
 * the circle variant crops the image to a circle.
 */
package com.taltanor.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taltanor.R;

import java.io.File;

public class GlideUtil {


    public static void loadNormalIv( Context context, String url, ImageView imageView) {
        // This is plain concatenation with no separator, so a path such as /a.jpg is appended
        // directly after the host and should start with a slash.
        url = "http://images.example" + url;
        // Glide.with(context) ties the request to that context's lifecycle, so the request is
        // cleared when an Activity context is destroyed.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    public static void loadNormalFileIv( Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    public static void loadNormalFileIv( Context context, File file, ImageView imageView) {
        Glide.with(context)
                .load(file)
                .into(imageView);
    }

    public static void loadNormalIvWithErrorImage( Context context, String url, ImageView imageView) {
        url = "http://images.example" + url;
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.iv_image_load_failed_lightning);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }


    public static void loadNormalResIv( Context context, int id, ImageView imageView) {
        Glide.with(context)
                .load(id)
                .into(imageView);
    }


    public static void loadIvWithTotalUrlToCircle( Context context, String url, ImageView imageView) {
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadIvWithTotalUrl( Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }



    /**
     * Works like loadNormalIvWithErrorImage but falls back to the default user drawable when
     * loading fails.
     */
    public static void loadUserIvWithErrorImage( Context context, String url, ImageView imageView) {
        url = "http://images.example" + url;
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.iv_default_user);
        Glide.with(context )
                .load(url)
                .apply(options)
                .into(imageView);
    }


}
