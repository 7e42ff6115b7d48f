/*
 * Data-binding adapters that load images into an ImageView with Glide, picked by the type of the
 * bound value. String values are URLs that get center-cropped and rounded. Int resource ids and
 * drawables are only center-cropped.
 */
package com.telrevan.zhongjinhengxin.utils;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.data.ApiRetrofit;
import com.telrevan.zhongjinhengxin.widgets.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class DataBindUtils {
    private static String[] options = {"A", "B", "C", "D"};

    // Relative paths are resolved against the API host
    @BindingAdapter("imageUrl")
    public static void imageUrl(ImageView imageView, String url) {
        // A null value or the literal text "null" becomes empty, so startsWith below cannot throw.
        // An empty url then loads ApiRetrofit.HOST alone, with com_icon_def shown as placeholder
        // and on error.
        if (url == null || "null".equals(url)) {
            url = "";
        }
        Glide.with(imageView.getContext())
                .load(url.startsWith("http") ? url : ApiRetrofit.HOST + url)
                .placeholder(R.drawable.com_icon_def)
                .error(R.drawable.com_icon_def)
                .bitmapTransform(new CenterCrop(imageView.getContext()), new RoundedCornersTransformation(imageView.getContext(),
                        DeviceUtils.dp2Px(13.0F), 0))
                .into(imageView);
    }
    /**
     * Same string handling as imageUrl, but with a 7dp corner radius and no placeholder or error
     * drawable.
     */
    @BindingAdapter("itemImage")
    public static void itemImage(ImageView imageView, String url) {
        if (url == null || "null".equals(url)) {
            url = "";
        }
        Glide.with(imageView.getContext())
                .load(url.startsWith("http") ? url : ApiRetrofit.HOST + url)
                .bitmapTransform(new CenterCrop(imageView.getContext()), new RoundedCornersTransformation(imageView.getContext(),
                        DeviceUtils.dp2Px(7.0F), 0))
                .into(imageView);
    }
    /**
     * Overloads under one attribute let binding choose by value type, so an int is loaded as a
     * resource id.
     */
    @BindingAdapter("imageUrl")
    public static void imageUrl(ImageView imageView, int res) {
        Glide.with(imageView.getContext()).load(res).centerCrop().into(imageView);
    }

    @BindingAdapter("imageUrl")
    public static void imageUrl(ImageView imageView, Drawable res) {
        Glide.with(imageView.getContext()).load(res).centerCrop().into(imageView);
    }
}
