/*
 * Gray loading dialog built entirely in code, created only through initGrayDialog because the
 * constructor is private. The factory stacks a spinner above a white message view on a dark gray
 * padded layout. It also clears the window background and blocks cancelling by outside touches.
 * setMessage then fills the text and hides the message view when the text is empty.
 */
package cn.galvetia.vangelis.makeonec.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

//加载中的灰色进度框
public class ProgressDialog extends Dialog {
    private TextView messageView;

    private ProgressDialog(Context context) {
        super(context);
    }

    public static ProgressDialog initGrayDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Must come before setContentView, because Android rejects window feature requests after
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ConvertUtils.dp2px(16);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.DKGRAY);
        layout.addView(new ProgressBar(context));
        dialog.messageView = new TextView(context);
        dialog.messageView.setTextColor(Color.WHITE);
        layout.addView(dialog.messageView);
        dialog.setContentView(layout);
        // A transparent window background lets only the gray layout show, without the default
        // dialog frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // A null or empty message hides the view, leaving just the spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
