/*
 * Describes one published listing as eighteen String fields with getters and setters that neither
 * validate nor convert. shuliang, danwei, the three time fields and zhuangtai all stay as text, so
 * sorting by time or arithmetic on amounts must parse these Strings first and must handle null,
 * since every field starts unset. It implements Serializable itself instead of extending BaseBean.
 */
package com.ms.hzwldriver.bean;

import java.io.Serializable;

public class PublishItem implements Serializable {
    /**
     * Keep this constant unchanged across compatible edits, or previously serialized PublishItem
     * objects can no longer be read back.
     */
    private static final long serialVersionUID = 6700873283315743117L;

    private String id;// 货单id
    private String huozhuId;// 货主ID
    /**
     * Both phone fields are free-form Strings; nothing here checks their format.
     */
    private String bangongshiHao;// 卸货人电话
    private String xiweiHao; // 卸货人派送电话
    /**
     * Only display names are held for the two route ends, unlike AlwaysItem, which also keeps
     * shifadi and mudidi.
     */
    private String shifadiName; // 始发地
    private String mudidiName; // 目的地
    private String danwei;
    private String chexing; // 车型
    private String chechang;// 车长
    /**
     * Text, not a number: Integer.parseInt("12") gives 12, but a null or "12.5" throws
     * NumberFormatException.
     */
    private String shuliang; // 数量
    private String huowuMingcheng; // 货物名称
    private String huozhuZhanghao;// 货主账号
    private String beizhu; // 备注
    /**
     * Times are Strings in whatever format the sender used; comparing them as text orders
     * correctly only if all share one fixed-width format, e.g. "09:30" sorts before "10:05" but
     * "9:30" sorts after it.
     */
    private String yaoqiuDaodaShijian;// 要求到达时间
    private String fabuShijian; // 发布时间
    /**
     * Compare this raw status String with equals; no set of allowed values is enforced here.
     */
    private String zhuangtai; // 状态
    private String xingming;// 姓名
    private String zuihouGengxinShijian; // 最后更新时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHuozhuZhanghao() {
        return huozhuZhanghao;
    }

    public void setHuozhuZhanghao(String huozhuZhanghao) {
        this.huozhuZhanghao = huozhuZhanghao;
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

    public String getHuowuMingcheng() {
        return huowuMingcheng;
    }

    public String getChexing() {
        return chexing;
    }

    public void setChexing(String chexing) {
        this.chexing = chexing;
    }

    public void setHuowuMingcheng(String huowuMingcheng) {
        this.huowuMingcheng = huowuMingcheng;
    }

    public String getChechang() {
        return chechang;
    }

    public void setChechang(String chechang) {
        this.chechang = chechang;
    }

    public String getShuliang() {
        return shuliang;
    }

    public void setShuliang(String shuliang) {
        this.shuliang = shuliang;
    }

    public String getDanwei() {
        return danwei;
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }

    public String getYaoqiuDaodaShijian() {
        return yaoqiuDaodaShijian;
    }

    public void setYaoqiuDaodaShijian(String yaoqiuDaodaShijian) {
        this.yaoqiuDaodaShijian = yaoqiuDaodaShijian;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public String getXingming() {
        return xingming;
    }

    public void setXingming(String xingming) {
        this.xingming = xingming;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    public String getZuihouGengxinShijian() {
        return zuihouGengxinShijian;
    }

    public void setZuihouGengxinShijian(String zuihouGengxinShijian) {
        this.zuihouGengxinShijian = zuihouGengxinShijian;
    }

    public String getFabuShijian() {
        return fabuShijian;
    }

    public void setFabuShijian(String fabuShijian) {
        this.fabuShijian = fabuShijian;
    }

    public String getHuozhuId() {
        return huozhuId;
    }

    public void setHuozhuId(String huozhuId) {
        this.huozhuId = huozhuId;
    }

    public String getBangongshiHao() {
        return bangongshiHao;
    }

    public void setBangongshiHao(String bangongshiHao) {
        this.bangongshiHao = bangongshiHao;
    }

    public String getXiweiHao() {
        return xiweiHao;
    }

    public void setXiweiHao(String xiweiHao) {
        this.xiweiHao = xiweiHao;
    }
}
