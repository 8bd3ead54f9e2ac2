/*
 * Static helpers that load an image URL into an ImageView with Glide. Both public methods build
 * base options from an optional placeholder and an optional error drawable. One adds a
 * rounded-corner transform and the other adds disk and memory cache settings. Both then hand off
 * to load, which prefixes relative paths with NetConfig.IMAGE_URL_PREFIX before the request
 * starts.
 */
package cn.galvetia.vangelis.makeonec.util;

import android.widget.ImageView;

import cn.galvetia.vangelis.makeonec.config.NetConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /**
     * 加载图片，radius大于0时四个角按radius做圆角处理
     */
    public static void loadPicture(ImageView imageView, String url, int placeholderResId, int errorResId, float radius) {
        RequestOptions options = options(placeholderResId, errorResId);
        if (radius > 0) {
            // The radius is truncated to whole dp: 0.5 passes the check but becomes 0, giving
            // square corners, and 2.9 becomes 2.
            int r = (int) radius;
            options.transform(new GlideRoundTransform(imageView.getContext(), r, r, r, r));
        }
        load(imageView, url, options);
    }

    /**
     * 加载图片并缓存到磁盘，skipMemoryCache为true时不使用内存缓存
     */
    public static void loadPictureWithCache(ImageView imageView, String url, int placeholderResId, int errorResId, boolean skipMemoryCache) {
        RequestOptions options = options(placeholderResId, errorResId);
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(skipMemoryCache);
        load(imageView, url, options);
    }

    /**
     * A resource id of 0 leaves that drawable unset, so callers pass 0 to skip it.
     */
    private static RequestOptions options(int placeholderResId, int errorResId) {
        RequestOptions options = new RequestOptions();
        //设置占位图片
        if (placeholderResId != 0)
            options.placeholder(placeholderResId);
        //设置加载失败图片
        if (errorResId != 0)
            options.error(errorResId);
        return options;
    }

    private static void load(ImageView imageView, String url, RequestOptions options) {
        //相对路径补全为完整地址
        if (url != null && !url.startsWith("http")) {
            // Any URL not starting with "http" counts as relative, so "/static/a.png" becomes the
            // prefix plus that path. https URLs also start with "http" and stay as they are, and
            // null goes to Glide unchanged.
            url = NetConfig.IMAGE_URL_PREFIX + url;
        }
        Glide.with(imageView)
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
