/*
 * Wraps a single UserInfoItem in obj; until setObj is called, getObj returns null.
 */
package com.ms.hzwldriver.bean;

public class RegisterBean extends BaseBean {

    private static final long serialVersionUID = 7698857196369677308L;

    private UserInfoItem obj;

    public UserInfoItem getObj() {
        return obj;
    }

    public void setObj(UserInfoItem obj) {
        this.obj = obj;
    }
}
