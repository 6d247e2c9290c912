/*
 * Holds one route record as plain String fields behind getters and setters that store and return
 * values unchanged, with no validation, conversion or defaults.
 */
package com.ms.hzwldriver.bean;

public class AlwaysItem extends BaseBean {
    private static final long serialVersionUID = -8828129576672606696L;
    private String id;// 常走路线id
    /**
     * Ids are Strings, so compare them with equals rather than ==.
     */
    private String sijiId; // 司机id
    /**
     * shifadi and shifadiName, like mudidi and mudidiName, are independent fields: setting one
     * never updates its partner, so whoever fills this object must keep each pair consistent.
     */
    private String shifadi;// 始发地
    private String mudidi;// 目的地
    private String shifadiName;// 始发地
    private String mudidiName;// 目的地

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSijiId() {
        return sijiId;
    }

    public void setSijiId(String sijiId) {
        this.sijiId = sijiId;
    }

    public String getShifadi() {
        return shifadi;
    }

    public void setShifadi(String shifadi) {
        this.shifadi = shifadi;
    }

    public String getMudidi() {
        return mudidi;
    }

    public void setMudidi(String mudidi) {
        this.mudidi = mudidi;
    }

    public String getShifadiName() {
        return shifadiName;
    }

    public void setShifadiName(String shifadiName) {
        this.shifadiName = shifadiName;
    }

    public String getMudidiName() {
        return mudidiName;
    }

    public void setMudidiName(String mudidiName) {
        this.mudidiName = mudidiName;
    }
}
