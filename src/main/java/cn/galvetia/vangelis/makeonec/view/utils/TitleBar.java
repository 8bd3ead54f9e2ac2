/*
 * Horizontal bar built entirely in code, with a back label on the left and a title that fills the
 * remaining width. Callers set the text with setTitle and the back behaviour with setBackOnClick.
 * The back view is child 0 and the title is child 1, and the web activity tests read them by that
 * index.
 */
package cn.galvetia.vangelis.makeonec.view.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

//标题栏：左侧返回，中间标题
public class TitleBar extends LinearLayout {
    private TextView backView;
    private TextView titleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = ConvertUtils.dp2px(16);
        backView = new TextView(context);
        backView.setText("返回");
        backView.setTextColor(Color.BLUE);
        backView.setPadding(padding, 0, padding, 0);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        backView.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        // A right padding of three times 16 dp shifts the centred title text left, offsetting the
        // space the back label takes on the other side.
        titleView.setPadding(0, 0, padding * 3, 0);
        // Width 0 with weight 1 makes the title take whatever width the back label leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackOnClick(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
