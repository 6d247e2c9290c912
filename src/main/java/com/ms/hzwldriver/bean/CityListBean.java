/*
 * Carries a list of CityItem records; setObjs keeps the given list reference and getObjs hands
 * back that same list.
 */
package com.ms.hzwldriver.bean;

import java.util.List;

public class CityListBean extends BaseBean {

    private static final long serialVersionUID = 7698857196369677308L;

    private List<CityItem> objs;

    public List<CityItem> getObjs() {
        return objs;
    }

    public void setObjs(List<CityItem> objs) {
        this.objs = objs;
    }
}
