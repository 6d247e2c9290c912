/*
 * Wraps one UserInfoItem in obj, the same shape as RegisterBean; getObj is null until setObj runs.
 */
package com.ms.hzwldriver.bean;

public class UserInfoBean extends BaseBean {
    private static final long serialVersionUID = 3251625421583042053L;
    private UserInfoItem obj;

    public UserInfoItem getObj() {
        return obj;
    }

    public void setObj(UserInfoItem obj) {
        this.obj = obj;
    }
}
