/*
 * Base activity that gives subclasses one permission helper built on AndPermission. The helper
 * runs the given action once every requested runtime permission is granted, and shows the message
 * as a short toast when any is denied.
 */
package cn.galvetia.vangelis.makeonec.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * 申请权限，全部授予后执行action，被拒绝时提示message
     */
    public void requestPermission(final String message, Action action, Context context, String... permissions) {
        // The builder does nothing until start() is called, so both callbacks must be set first.
        // The denied list passed to the callback is ignored, so every denial shows the same
        // message.
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(action)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtils.showShort(message);
                    }
                })
                .start();
    }
}
