/*
 * Server reply listing parks. The inherited status tells whether the request succeeded, while objs
 * holds one item per park with its number, name and address.
 */
package com.ms.hzwldriver.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 园区
 */
public class YuanquBean extends BaseBean {

    private static final long serialVersionUID = 8823165037412264571L;

    /**
     * Null until set, so check the status and check for null before iterating; an empty list means
     * no parks.
     */
    private List<YuanquItemBean> objs;

    public List<YuanquItemBean> getObjs() {
        return objs;
    }

    public void setObjs(List<YuanquItemBean> objs) {
        this.objs = objs;
    }

    /**
     * Static nested, so each item can be serialized and built without an outer bean instance.
     */
    public static class YuanquItemBean implements Serializable {

        private static final long serialVersionUID = -3409215587123046698L;

        private String orgNo;// 园区编号
        private String orgName;// 园区名称
        private String yuanquDizhi;// 园区地址

        public String getOrgNo() {
            return orgNo;
        }

        public void setOrgNo(String orgNo) {
            this.orgNo = orgNo;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getYuanquDizhi() {
            return yuanquDizhi;
        }

        public void setYuanquDizhi(String yuanquDizhi) {
            this.yuanquDizhi = yuanquDizhi;
        }
    }
}
