/*
 * Defines only a serialVersionUID; all other state comes from BaseBean.
 */
package com.ms.hzwldriver.bean;

public class UploadMsgBean extends BaseBean {
    private static final long serialVersionUID = 7085692591505896586L;
}
