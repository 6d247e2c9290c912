/*
 * Carries a list of PublishItem entries in objs; setObjs stores the caller's list reference
 * without copying it.
 */
package com.ms.hzwldriver.bean;

import java.util.List;

public class PublishBean extends BaseBean {

    private static final long serialVersionUID = 319677960676428473L;

    private List<PublishItem> objs;

    public List<PublishItem> getObjs() {
        return objs;
    }

    public void setObjs(List<PublishItem> objs) {
        this.objs = objs;
    }
}
