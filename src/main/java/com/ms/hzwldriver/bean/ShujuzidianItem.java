/*
 * Serializable data dictionary entry holding only a name, unvalidated and null until set.
 */
package com.ms.hzwldriver.bean;

import java.io.Serializable;

/**
 * 数据字典项（车型、车长、单位）
 */
public class ShujuzidianItem implements Serializable {

    private static final long serialVersionUID = 2978403362015284135L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
