/*
 * Carries one record as a mutable, serializable bean whose fields are all String references, each
 * starting as null. Every field has one getter and one setter that return or store the reference
 * as given, with no validation, trimming, conversion or defaulting. Null, empty and malformed text
 * therefore pass through unchanged, and callers must check values themselves. No method links one
 * field to another, so values that belong together stay consistent only if callers set each of
 * them.
 */
package com.ms.hzwldriver.bean;

import java.io.Serializable;

/**
 * Implements Serializable directly rather than extending another bean, so only the fields declared
 * here are written out.
 */
public class UserInfoItem implements Serializable {

    /**
     * Fixed version number for Java serialization. A serialized instance can be read back only by
     * a class declaring the same value, so changing it makes previously written instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -691430831300625100L;
    /**
     * Like every field here, a plain String with no format enforced; it stays null until setId is
     * called.
     */
    private String id;
    private String xingming;
    private String xingbie;
    private String zhanghao;
    private String shenfenzhenghao;
    private String shenfenzhengZhengmianMingcheng;
    private String shenfenzhengFanmianMingcheng;
    private String touxiangMingcheng;
    private String renzhengZhuangtai;
    private String lianxiDianhua1;
    private String beizhu;
    private String orgName;
    private String yuanquDizhi;
    /**
     * Not marked transient, so it is written out together with all other fields whenever an
     * instance is serialized.
     */
    private String token;
    /**
     * Also not transient; its text is kept exactly as set and is included in any serialized copy.
     */
    private String mima;
    private String jiashizhengMingcheng;
    private String xingshizhengMingcheng;
    private String cheliangZhaopianMingcheng;
    private String sijiZhuangtai;
    private String dunwei;
    private String chepaihao;
    private String chexing;
    private String chechang;
    
    
    /**
     * Set independently of chengshiName; updating one leaves the other as it was, so callers that
     * change one must set both.
     */
    private String chengshi;
    private String chengshiName;
    
    
    
    /**
     * Returns the stored reference directly, which is null if no value was ever set.
     */
    public String getId() {
        return id;
    }
    /**
     * Accepts null and empty strings without complaint; the last call wins.
     */
    public void setId(String id) {
        this.id = id;
    }
    public String getXingming() {
        return xingming;
    }
    public void setXingming(String xingming) {
        this.xingming = xingming;
    }
    public String getXingbie() {
        return xingbie;
    }
    public void setXingbie(String xingbie) {
        this.xingbie = xingbie;
    }
    public String getZhanghao() {
        return zhanghao;
    }
    public void setZhanghao(String zhanghao) {
        this.zhanghao = zhanghao;
    }
    public String getShenfenzhenghao() {
        return shenfenzhenghao;
    }
    public void setShenfenzhenghao(String shenfenzhenghao) {
        this.shenfenzhenghao = shenfenzhenghao;
    }
    public String getShenfenzhengZhengmianMingcheng() {
        return shenfenzhengZhengmianMingcheng;
    }
    public void setShenfenzhengZhengmianMingcheng(
            String shenfenzhengZhengmianMingcheng) {
        this.shenfenzhengZhengmianMingcheng = shenfenzhengZhengmianMingcheng;
    }
    public String getShenfenzhengFanmianMingcheng() {
        return shenfenzhengFanmianMingcheng;
    }
    public void setShenfenzhengFanmianMingcheng(String shenfenzhengFanmianMingcheng) {
        this.shenfenzhengFanmianMingcheng = shenfenzhengFanmianMingcheng;
    }
    public String getTouxiangMingcheng() {
        return touxiangMingcheng;
    }
    public void setTouxiangMingcheng(String touxiangMingcheng) {
        this.touxiangMingcheng = touxiangMingcheng;
    }
    public String getRenzhengZhuangtai() {
        return renzhengZhuangtai;
    }
    public void setRenzhengZhuangtai(String renzhengZhuangtai) {
        this.renzhengZhuangtai = renzhengZhuangtai;
    }
    public String getLianxiDianhua1() {
        return lianxiDianhua1;
    }
    public void setLianxiDianhua1(String lianxiDianhua1) {
        this.lianxiDianhua1 = lianxiDianhua1;
    }
    public String getBeizhu() {
        return beizhu;
    }
    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }
    public String getOrgName() {
        return orgName;
    }
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
    public String getYuanquDizhi() {
        return yuanquDizhi;
    }
    public void setYuanquDizhi(String yuanquDizhi) {
        this.yuanquDizhi = yuanquDizhi;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public String getMima() {
        return mima;
    }
    public void setMima(String mima) {
        this.mima = mima;
    }
    public String getJiashizhengMingcheng() {
        return jiashizhengMingcheng;
    }
    public void setJiashizhengMingcheng(String jiashizhengMingcheng) {
        this.jiashizhengMingcheng = jiashizhengMingcheng;
    }
    public String getXingshizhengMingcheng() {
        return xingshizhengMingcheng;
    }
    public void setXingshizhengMingcheng(String xingshizhengMingcheng) {
        this.xingshizhengMingcheng = xingshizhengMingcheng;
    }
    public String getCheliangZhaopianMingcheng() {
        return cheliangZhaopianMingcheng;
    }
    public void setCheliangZhaopianMingcheng(String cheliangZhaopianMingcheng) {
        this.cheliangZhaopianMingcheng = cheliangZhaopianMingcheng;
    }
    public String getSijiZhuangtai() {
        return sijiZhuangtai;
    }
    public void setSijiZhuangtai(String sijiZhuangtai) {
        this.sijiZhuangtai = sijiZhuangtai;
    }
    public String getDunwei() {
        return dunwei;
    }
    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }
    public String getChepaihao() {
        return chepaihao;
    }
    public void setChepaihao(String chepaihao) {
        this.chepaihao = chepaihao;
    }
    public String getChexing() {
        return chexing;
    }
    public void setChexing(String chexing) {
        this.chexing = chexing;
    }
    public String getChechang() {
        return chechang;
    }
    public void setChechang(String chechang) {
        this.chechang = chechang;
    }
    public String getChengshi() {
        return chengshi;
    }
    public void setChengshi(String chengshi) {
        this.chengshi = chengshi;
    }
    /**
     * Returns whatever text was last given to setChengshiName, with no lookup from chengshi.
     */
    public String getChengshiName() {
        return chengshiName;
    }
    public void setChengshiName(String chengshiName) {
        this.chengshiName = chengshiName;
    }

    
}
