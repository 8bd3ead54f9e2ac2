/*
 * Shows a QR code image fetched from a remote URL through GlideUtils. A long press asks for
 * storage write permission, and once it is granted, a background thread saves whatever bitmap the
 * ImageView is showing as a JPEG in the public DCIM directory. After a successful save it
 * broadcasts a media scan so the gallery lists the file. If the image is not yet a BitmapDrawable,
 * it shows a toast and saves nothing.
 */
package cn.galvetia.vangelis.makeonec.view.activity.main.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import cn.galvetia.vangelis.makeonec.R;
import cn.galvetia.vangelis.makeonec.base.BaseActivity;
import cn.galvetia.vangelis.makeonec.util.GlideUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.Action;

import java.io.File;

//技术支持
public class SkillSupportActivity extends BaseActivity implements View.OnLongClickListener {
    private ImageView mQrCodeImage;
    /**
     * Written by each FileSaveThread run from the ImageView's current drawable, so it always
     * reflects what was on screen at the moment of the press.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_support);
        mQrCodeImage = findViewById(R.id.qr_code_image);
        GlideUtils.loadPictureWithCache(mQrCodeImage, "http://api.vendor.example//static/images/kefu/make1_wechat.png",0, 0, false);
        mQrCodeImage.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {
        // The save thread starts only from the granted-permission action, so a denial writes
        // nothing.
        requestPermission("必须打开存储照片权限，否则无法分享二维码", new Action() {
            @Override
            public void onAction(Object data) {
                new FileSaveThread().start();
            }
        }, SkillSupportActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }

    class FileSaveThread extends Thread {

        @Override
        public void run() {
            File destFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MAKE1微信客服中心.jpg");
            Drawable drawable = mQrCodeImage.getDrawable();
            // Any drawable other than a BitmapDrawable, including none, is treated as not loaded,
            // because only a BitmapDrawable gives direct access to pixels.
            bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
            if (bitmap == null) {
                ToastUtils.showShort("二维码尚未加载完成，请稍后再试！");
                return;
            }
            boolean result = ImageUtils.save(bitmap, destFile, Bitmap.CompressFormat.JPEG);
            mQrCodeImage.setDrawingCacheEnabled(false);
            if (result) {
                // Sent only when the save reports success; it asks the media scanner to index the
                // new file so gallery apps can show it.
                Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(destFile);
                in.setData(uri);
                sendBroadcast(in);
                ToastUtils.showShort("已保存二维码到相册！");
            }
        }
    }
}
