/*
 * Wraps a single HuozhufoItem in obj; getObj returns null until setObj supplies one.
 */
package com.ms.hzwldriver.bean;

public class HuozhuInfoBean extends BaseBean {
    private static final long serialVersionUID = 3251625421583042053L;
    private HuozhufoItem obj;

    public HuozhufoItem getObj() {
        return obj;
    }

    public void setObj(HuozhufoItem obj) {
        this.obj = obj;
    }
}
