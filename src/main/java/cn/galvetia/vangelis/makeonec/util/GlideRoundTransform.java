/*
 * Glide bitmap transformation that clips each loaded bitmap to a rounded rectangle with its own
 * radius, given in dp, at each corner. The constructor converts dp to pixels once, using screen
 * density, and stores them in the order Path expects. transform then paints the source through a
 * shader onto a pooled bitmap. equals, hashCode and updateDiskCacheKey all derive from the same
 * radii, so Glide's memory and disk caches tell transforms with different corners apart.
 */
package cn.galvetia.vangelis.makeonec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;
import java.util.Arrays;

//四个角分别设置半径（dp）的圆角处理
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "cn.galvetia.vangelis.makeonec.util.GlideRoundTransform";
    /**
     * Eight pixel values, an x and a y radius for each corner.
     */
    private final float[] radii;

    public GlideRoundTransform(Context context, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 8 dp at density 2.0 gives 16 px for that corner.
        float tl = topLeftRadius * density, tr = topRightRadius * density;
        float bl = bottomLeftRadius * density, br = bottomRightRadius * density;
        //Path的顺序：左上、右上、右下、左下
        radii = new float[]{tl, tl, tr, tr, br, br, bl, bl};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source size rather than outWidth/outHeight. ARGB_8888 with alpha
        // lets the clipped corners stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader paints each source pixel at its own position, so filling the path shows
        // only the rounded area of the image.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && Arrays.equals(radii, ((GlideRoundTransform) o).radii);
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Arrays.hashCode(radii);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radii go into the key, so transforms with different corner sizes get separate disk
        // cache entries.
        messageDigest.update((ID + Arrays.toString(radii)).getBytes(CHARSET));
    }
}
