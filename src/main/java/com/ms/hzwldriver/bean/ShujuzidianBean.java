/*
 * Carries a list of ShujuzidianItem entries; objs has package-private access, so classes in this
 * package can read it without the getter.
 */
package com.ms.hzwldriver.bean;

import java.util.List;

public class ShujuzidianBean extends BaseBean {

    private static final long serialVersionUID = -9190096177594828870L;

    List<ShujuzidianItem> objs;

    public List<ShujuzidianItem> getObjs() {
        return objs;
    }

    public void setObjs(List<ShujuzidianItem> objs) {
        this.objs = objs;
    }
}
