/*
 * Stand-in for org.raphets.roundimageview.RoundImageView, which no registry here serves:
 * a plain ImageView with the constructor that layout inflation needs. It rounds no corners.
 */
package org.raphets.roundimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
