/*
 * Carries a list of TrainItem records in objs; getObjs returns null when nothing has been set.
 */
package com.ms.hzwldriver.bean;

import java.util.List;

public class TrainBean extends BaseBean {

    private static final long serialVersionUID = 5590627475130812725L;

    private List<TrainItem> objs;

    public List<TrainItem> getObjs() {
        return objs;
    }

    public void setObjs(List<TrainItem> objs) {
        this.objs = objs;
    }
}
