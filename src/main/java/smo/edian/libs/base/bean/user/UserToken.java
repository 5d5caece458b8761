/*
 * Login credential wrapper that counts as valid only when its token is neither null nor empty.
 */
package smo.edian.libs.base.bean.user;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户登录凭证
 */
public class UserToken implements Serializable {
    private String token;

    public boolean isValid() {
        return !TextUtils.isEmpty(token);
    }

    public String getToken() {
        return token;
    }
}
