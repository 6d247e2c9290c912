/*
 * Server reply whose single payload object carries three generic string fields. The same item type
 * serves both the update case and the share case, so the meaning of field1 to field3 depends on
 * which request produced the reply.
 */
package com.ms.hzwldriver.bean;

import java.io.Serializable;

/**
 * 公共信息：版本更新（field1版本号，field2更新说明，field3下载地址）
 * 或分享（field1内容，field2图片地址，field3链接）
 */
public class ShareUpdateBean extends BaseBean {

    private static final long serialVersionUID = -1553020879764120336L;

    private ShareUpdateItem obj;

    public ShareUpdateItem getObj() {
        return obj;
    }

    public void setObj(ShareUpdateItem obj) {
        this.obj = obj;
    }

    /**
     * Item fields start null and stay null unless set, so callers must handle a missing field1,
     * field2 or field3.
     */
    public static class ShareUpdateItem implements Serializable {

        private static final long serialVersionUID = 6043518874950826615L;

        private String field1;
        private String field2;
        private String field3;

        public String getField1() {
            return field1;
        }

        public void setField1(String field1) {
            this.field1 = field1;
        }

        public String getField2() {
            return field2;
        }

        public void setField2(String field2) {
            this.field2 = field2;
        }

        public String getField3() {
            return field3;
        }

        public void setField3(String field3) {
            this.field3 = field3;
        }
    }
}
