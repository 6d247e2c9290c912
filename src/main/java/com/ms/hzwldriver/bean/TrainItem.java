/*
 * Holds one transaction record that combines its own id, status and times, the linked ids
 * huozhuId, sijiId and huoyuanId, listing fields with the same names as in PublishItem, and
 * account and name fields for both parties. All twenty-five fields are Strings behind getters and
 * setters that store and return references unchanged, with no validation or conversion. Unlike
 * PublishItem it extends BaseBean, so it shares whatever that base type provides.
 */
package com.ms.hzwldriver.bean;

public class TrainItem extends BaseBean {
    /**
     * Keep this value fixed across compatible changes, or serialized TrainItem objects written
     * earlier will fail to deserialize.
     */
    private static final long serialVersionUID = -2758238416063516297L;
    private String id;// 交易记录Id
    /**
     * The three linked ids are plain Strings; nothing here checks that they refer to existing
     * records or that they match the name and account fields further down.
     */
    private String huozhuId;// 货主ID
    private String sijiId;// 司机ID
    /**
     * huoyuanId is stored apart from the listing fields, so changing either side here never
     * updates the other.
     */
    private String huoyuanId; // 货源ID
    /**
     * Compare this raw status String with equals; no allowed values are enforced.
     */
    private String zhuangtai;// 交易状态
    /**
     * Both times are Strings; checking that creation comes before completion needs both parsed
     * with one format, and either may be null.
     */
    private String chuangjianShijian;// 创建时间
    private String chengjiaoShijian; // 成交时间
    /**
     * jiaoyiBeizhu and beizhu are separate fields; setting one never fills the other, so a screen
     * showing both must read each getter.
     */
    private String jiaoyiBeizhu; // 交易描述
    private String shifadiName;// 始发地
    private String mudidiName;// 目的地
    private String chechang;// 车长
    private String chexing; // 车型
    private String huowuMingcheng;// 货物名称
    /**
     * Amount fields are text, so parse them before arithmetic and expect NumberFormatException on
     * a null or malformed value.
     */
    private String shuliang;// 数量
    private String danwei; // 单价
    private String fabuShijian; // 发布时间
    private String yaoqiuDaodaShijian;// 要求到达时间
    private String beizhu; // 备注
    /**
     * Name and account fields for each party are independent Strings that nothing here keeps
     * matched to sijiId or huozhuId.
     */
    private String sijiXingming;// 司机姓名
    private String huozhuZhanghao;// 货主账号
    private String huozhuXingming; // 货主姓名
    private String sijiZhanghao; // 司机账号
    private String bangongshiHao; // 办公室号码
    /**
     * Like every other field this is a plain String, and no loading or lookup happens here.
     */
    private String huozhuTouxiangMingcheng;
    /**
     * Like bangongshiHao, this phone-related String is stored as given, with no format check.
     */
    private String xiweiHao;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHuozhuTouxiangMingcheng() {
        return huozhuTouxiangMingcheng;
    }

    public void setHuozhuTouxiangMingcheng(String huozhuTouxiangMingcheng) {
        this.huozhuTouxiangMingcheng = huozhuTouxiangMingcheng;
    }

    public String getHuozhuId() {
        return huozhuId;
    }

    public void setHuozhuId(String huozhuId) {
        this.huozhuId = huozhuId;
    }

    public String getSijiId() {
        return sijiId;
    }

    public void setSijiId(String sijiId) {
        this.sijiId = sijiId;
    }

    public String getHuoyuanId() {
        return huoyuanId;
    }

    public void setHuoyuanId(String huoyuanId) {
        this.huoyuanId = huoyuanId;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    public String getChuangjianShijian() {
        return chuangjianShijian;
    }

    public void setChuangjianShijian(String chuangjianShijian) {
        this.chuangjianShijian = chuangjianShijian;
    }

    public String getChengjiaoShijian() {
        return chengjiaoShijian;
    }

    public void setChengjiaoShijian(String chengjiaoShijian) {
        this.chengjiaoShijian = chengjiaoShijian;
    }

    public String getJiaoyiBeizhu() {
        return jiaoyiBeizhu;
    }

    public void setJiaoyiBeizhu(String jiaoyiBeizhu) {
        this.jiaoyiBeizhu = jiaoyiBeizhu;
    }

    public String getHuozhuZhanghao() {
        return huozhuZhanghao;
    }

    public void setHuozhuZhanghao(String huozhuZhanghao) {
        this.huozhuZhanghao = huozhuZhanghao;
    }

    public String getHuozhuXingming() {
        return huozhuXingming;
    }

    public void setHuozhuXingming(String huozhuXingming) {
        this.huozhuXingming = huozhuXingming;
    }

    public String getSijiZhanghao() {
        return sijiZhanghao;
    }

    public void setSijiZhanghao(String sijiZhanghao) {
        this.sijiZhanghao = sijiZhanghao;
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

    public String getChechang() {
        return chechang;
    }

    public void setChechang(String chechang) {
        this.chechang = chechang;
    }

    public String getChexing() {
        return chexing;
    }

    public void setChexing(String chexing) {
        this.chexing = chexing;
    }

    public String getHuowuMingcheng() {
        return huowuMingcheng;
    }

    public void setHuowuMingcheng(String huowuMingcheng) {
        this.huowuMingcheng = huowuMingcheng;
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

    public String getFabuShijian() {
        return fabuShijian;
    }

    public void setFabuShijian(String fabuShijian) {
        this.fabuShijian = fabuShijian;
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

    public String getSijiXingming() {
        return sijiXingming;
    }

    public void setSijiXingming(String sijiXingming) {
        this.sijiXingming = sijiXingming;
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
