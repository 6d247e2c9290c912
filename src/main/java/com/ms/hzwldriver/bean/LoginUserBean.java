/*
 * Adds nothing beyond BaseBean except its own serialVersionUID constant.
 */
package com.ms.hzwldriver.bean;

public class LoginUserBean extends BaseBean {

    private static final long serialVersionUID = 7698857196369677308L;
}
