/*
 * Serializable holder of a region's name and code, filled through its setters; neither field is
 * checked, so either may be null.
 */
package com.ms.hzwldriver.bean;

import java.io.Serializable;

/**
 * 地区
 */
public class CityItem implements Serializable {

    private static final long serialVersionUID = -5402746382035915786L;

    private String name;// 地区名称
    private String code;// 地区编码

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
