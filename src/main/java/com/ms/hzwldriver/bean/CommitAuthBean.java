/*
 * Adds only its own serialVersionUID to what BaseBean provides.
 */
package com.ms.hzwldriver.bean;

public class CommitAuthBean extends BaseBean {

    private static final long serialVersionUID = -2333399120220097029L;
}
