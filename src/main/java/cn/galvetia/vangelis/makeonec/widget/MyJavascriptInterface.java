/*
 * Holds the activity passed in when this object is handed to page scripts.
 */
package cn.galvetia.vangelis.makeonec.widget;

import android.app.Activity;

//网页中以"android"调用的对象
public class MyJavascriptInterface {
    private final Activity activity;

    public MyJavascriptInterface(Activity activity) {
        this.activity = activity;
    }
}
