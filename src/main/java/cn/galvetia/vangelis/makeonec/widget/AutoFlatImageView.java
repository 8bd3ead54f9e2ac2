/*
 * ImageView whose height follows its measured width times a ratio. setRatio requests a new layout,
 * and onMeasure replaces the height after normal measurement.
 */
package cn.galvetia.vangelis.makeonec.widget;

import android.content.Context;
import android.widget.ImageView;

//高度按宽度乘以比例显示的ImageView
public class AutoFlatImageView extends ImageView {
    private float ratio;

    public AutoFlatImageView(Context context) {
        super(context);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of 0 or less, the default, keeps normal measurement. Example: width 1080 with
        // ratio 0.5 gives height 540.
        if (ratio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }
}
