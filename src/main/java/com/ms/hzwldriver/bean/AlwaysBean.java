/*
 * Wraps a list of AlwaysItem records; objs stays null until setObjs stores the caller's list
 * reference, which is not copied.
 */
package com.ms.hzwldriver.bean;

import java.util.List;

/**
 * 常走路线
 */
public class AlwaysBean extends BaseBean {

    private static final long serialVersionUID = -3618037561926463668L;

    private List<AlwaysItem> objs;

    public List<AlwaysItem> getObjs() {
        return objs;
    }

    public void setObjs(List<AlwaysItem> objs) {
        this.objs = objs;
    }
}
