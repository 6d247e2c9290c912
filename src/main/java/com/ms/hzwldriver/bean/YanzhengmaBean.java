/*
 * Subclasses BaseBean without adding any state beyond a fixed serialization version.
 */
package com.ms.hzwldriver.bean;

public class YanzhengmaBean extends BaseBean{

    private static final long serialVersionUID = 3649394194206441659L;

}
