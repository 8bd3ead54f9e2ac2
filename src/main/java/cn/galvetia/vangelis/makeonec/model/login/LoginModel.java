/*
 * Reads the login token saved in the default SPUtils preferences under key_token.
 */
package cn.galvetia.vangelis.makeonec.model.login;

import com.blankj.utilcode.util.SPUtils;

public class LoginModel {

    //登录后保存的token
    public static String getToken() {
        return SPUtils.getInstance().getString("key_token");
    }
}
