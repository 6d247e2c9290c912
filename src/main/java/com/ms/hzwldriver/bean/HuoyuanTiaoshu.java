/*
 * Wraps one Tiaoshu value whose two fields are Strings; because Tiaoshu is a non-static inner
 * class, creating one needs an enclosing HuoyuanTiaoshu instance.
 */
package com.ms.hzwldriver.bean;

import java.io.Serializable;

public class HuoyuanTiaoshu extends BaseBean {
    private Tiaoshu obj;

    public Tiaoshu getObj() {
        return obj;
    }

    public void setObj(Tiaoshu obj) {
        this.obj = obj;
    }

    /**
     * Being non-static, code outside this class must write outer.new Tiaoshu() to construct it.
     */
    public class Tiaoshu implements Serializable {
        private static final long serialVersionUID = -8462712843252789021L;

        /**
         * Both values are Strings, so parse them before arithmetic; Integer.parseInt on a null or
         * non-numeric value throws NumberFormatException.
         */
        private String youxiao;
        private String zongshu;

        public String getYouxiao() {
            return youxiao;
        }

        public void setYouxiao(String youxiao) {
            this.youxiao = youxiao;
        }

        public String getZongshu() {
            return zongshu;
        }

        public void setZongshu(String zongshu) {
            this.zongshu = zongshu;
        }
    }
}
