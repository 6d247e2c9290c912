/*
 * Holds one user profile record as twenty-one String fields, each with a getter and setter that
 * store or return the reference unchanged. No setter checks format, length or null, so values such
 * as the id number, phone fields or status codes must be checked before they reach this object. It
 * implements Serializable directly rather than extending BaseBean, and its fixed serialVersionUID
 * lets instances written before a compatible field change still deserialize.
 */
package com.ms.hzwldriver.bean;

import java.io.Serializable;

public class HuozhufoItem implements Serializable {
    /**
     * Fixed so serialization does not derive an id from the class shape; changing it makes
     * previously serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -691430831300625100L;
    private String id;// 用户ID
    private String zhanghao;// 用户账号
    /**
     * Stored as an ordinary String with no processing; whatever setMima receives is exactly what
     * getMima returns.
     */
    private String mima;// 用户密码
    private String xingming; // 用户姓名
    private String xingbie; // 用户性别
    private String shenfenzhenghao; // 身份证号
    /**
     * Each side of the id card has its own String, and nothing here ties the two together or
     * checks that both are present.
     */
    private String shenfenzhengZhengmianMingcheng; // 身份证正面
    private String shenfenzhengFanmianMingcheng; // 身份证反面
    private String xiweiHao; // 卸货人派送电话
    private String touxiangMingcheng; // 用户头像名称
    /**
     * chengshi and chengshiName are independent; setChengshi does not refresh chengshiName, so
     * update both together when the city changes.
     */
    private String chengshi;// 所属城市
    /**
     * Both status fields are raw Strings with no enum or range check; compare them with equals,
     * never ==.
     */
    private String huozhuZhuangtai; // 黑名单
    private String renzhengZhuangtai;// 审核状态
    private String gongsiMingcheng; // 公司名称
    private String lianxiDianhua1;// 用户电话
    private String beizhu; // 备注
    private String bangongshiHao;// 办公室电话
    private String orgName;// 货主名称
    /**
     * An ordinary mutable field with no expiry or refresh logic; the value set last is the one
     * getToken returns.
     */
    private String token;
    private String yuanquDizhi;// 园区地址
    private String chengshiName;// 城市名称


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXingming() {
        return xingming;
    }

    public String getChengshi() {
        return chengshi;
    }

    public void setChengshi(String chengshi) {
        this.chengshi = chengshi;
    }

    public String getChengshiName() {
        return chengshiName;
    }

    public void setChengshiName(String chengshiName) {
        this.chengshiName = chengshiName;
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

    public String getTouxiangMingcheng() {
        return touxiangMingcheng;
    }

    public void setTouxiangMingcheng(String touxiangMingcheng) {
        this.touxiangMingcheng = touxiangMingcheng;
    }

    public String getHuozhuZhuangtai() {
        return huozhuZhuangtai;
    }

    public void setHuozhuZhuangtai(String huozhuZhuangtai) {
        this.huozhuZhuangtai = huozhuZhuangtai;
    }

    public String getRenzhengZhuangtai() {
        return renzhengZhuangtai;
    }

    public void setRenzhengZhuangtai(String renzhengZhuangtai) {
        this.renzhengZhuangtai = renzhengZhuangtai;
    }

    public String getGongsiMingcheng() {
        return gongsiMingcheng;
    }

    public void setGongsiMingcheng(String gongsiMingcheng) {
        this.gongsiMingcheng = gongsiMingcheng;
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
}
