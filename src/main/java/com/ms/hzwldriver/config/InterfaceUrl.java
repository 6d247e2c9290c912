/*
 * Holds the request URLs for the server's actions as compile-time string constants, each built
 * from BASED_URL, an action name and any fixed query parameters. Constants ending in "&" or "="
 * are prefixes that callers complete with the remaining parameters. ShujuzidianActivity, for
 * example, appends a codeType value to Url_findShujuzidians, and FlashActivity appends shoujihao,
 * mima and userType to URL_Login. Constants without such an ending, like URL_findYuanqus, are
 * either complete requests or need the caller to add its own separator.
 */
package com.ms.hzwldriver.config;

/**
 * 接口管理类
 * 
 * 
 */
public class InterfaceUrl {
	/**
	 * Ends in "?", so each action name becomes the first query token; BASED_URL + "findYuanqus"
	 * yields a query that starts with findYuanqus.
	 */
	public static final String BASED_URL = "http://app.freight.example:7011/wuliu/wuliuController.do?";
	/**
	 * Starts with "&" so it can follow any other parameter. It is appended to the find-password,
	 * verification-code, password-change, profile and location-update URLs, and by FlashActivity
	 * after the password in the login URL.
	 */
	public static final String userType = "&type=01";
	/** 注册 */
	public static final String URL_Register = BASED_URL + "zhuce" + "&pingtai=android&leixing=01&";
	/** 登录 */
	public static final String URL_Login = BASED_URL + "denglu" + "&pingtai=android&";
	/** 找回密码 */
	public static final String URL_FINDPWD = BASED_URL + "zhaohuiMima&" + userType;
	/** 获取验证码 */
	public static final String URL_yanzhengma_register = BASED_URL + "fasongYanzhengma"
			+ "&leixing=01" + userType + "&shoujihao=";
	/**
	 * Same action as the register code request but with leixing=02. The trailing "&shoujihao="
	 * takes the phone number, which FindPwdActivity appends directly.
	 */
	public static final String URL_yanzhengma_findPwd = BASED_URL + "fasongYanzhengma"
			+ "&leixing=02" + userType + "&shoujihao=";
	/** 查询园区 */
	public static final String URL_yuanqu = BASED_URL + "findYuanqus";
	/** 更新经纬度 */
	public static final String URL_updateJingweidu = BASED_URL + "updateJingweidu" + userType;
	/** 车长、车型等数据字典 */
	public static final String Url_findShujuzidians = BASED_URL + "findShujuzidians" + "&codeType=";
	/** 热门城市 */
	public static final String URL_findRemenChengshis = BASED_URL + "findRemenChengshis";

	/**
	 * Carries the fixed showAll=02 parameter and has no trailing separator.
	 */
	public static final String URL_findDiqus = BASED_URL + "findDiqus" + "&showAll=02";
	/** 修改密码 */
	public static final String URL_updateMima = BASED_URL + "updateMima" + userType;
	/** 修改推送车长范围 */
	public static final String URL_updateTuisongChechangFanwei = BASED_URL
			+ "updateTuisongChechangFanwei" + "&";
	/** 发布货源 */
	public static final String URL_fabuHuoyuan = BASED_URL + "fabuHuoyuan" + "&";
	/** 发货列表 */
	public static final String URL_findFahuoliebiao = BASED_URL + "findFahuoliebiao";
	/** 查询货源 */
	public static final String URL_findHuoyuans = BASED_URL + "findHuoyuans&";
	/** 推荐货源 */
	public static final String URL_findTuijianHuoyuans = BASED_URL + "findTuijianHuoyuans";
	/** 货源明细 */
	public static final String URL_findHuoyuanMingxi = BASED_URL + "findHuoyuanMingxi&";
	/** 查询司机位置 */
	public static final String URL_findSijiWeizhi = BASED_URL + "findSijiWeizhi&";
	/** 查询公共资讯 */
	public static final String URL_findGonggongXinxi = BASED_URL + "findGonggongXinxi";
	/** 个人信息 */
	public static final String URL_findYonghuMingxi = BASED_URL + "findYonghuMingxi" + userType;
	/** 统计数量 */
	public static final String URL_tongjiShuliang = BASED_URL + "tongjiShuliang";
	/** 添加常跑路线 */
	public static final String URL_addChangpaoLuxian = BASED_URL + "addChangpaoLuxian";
	/** 查询常跑路线 */
	public static final String URL_findChangpaoxianlus = BASED_URL + "findChangpaoxianlus&";
	/** 删除常跑路线 */
	public static final String URL_deleteChangpaoluxian = BASED_URL + "deleteChangpaoluxian&";
	/** 添加常发路线 */
	public static final String URL_addChangfaluxian = BASED_URL + "addChangfaluxian&";
	/** 查询常发路线 */
	public static final String URL_findChangfaxianlus = BASED_URL + "findChangfaxianlus&";
	/** 删除常发路线 */
	public static final String URL_deleteChangfaluxian = BASED_URL + "deleteChangfaluxian&";
	/** 认证信息 */
	public static final String URL_renzheng = BASED_URL + "renzheng&";
	/** 获取图片url */
	public static final String URL_getTupian = BASED_URL + "getTupian&";
	/** 修改个人信息 */
	public static final String URL_updateXinxi = BASED_URL + "updateXinxi&";
	/** 取消货源 */
	public static final String URL_quxiaoHuoyuan = BASED_URL + "quxiaoHuoyuan&";
	/** 交易列表司机 */
	public static final String URL_findJiaoyiLiebiaos_siji = BASED_URL + "findJiaoyiLiebiaos_siji";
	/** 交易列表货主 */
	public static final String URL_findJiaoyiLiebiaos_huozhu = BASED_URL
			+ "findJiaoyiLiebiaos_huozhu";
	/** 同意交易 */
	public static final String URL_tongyiJiaoyi = BASED_URL + "tongyiJiaoyi&";
	/** 拒绝交易 */
	public static final String URL_jujueJiaoyi = BASED_URL + "jujueJiaoyi&";
	/** 下发交易 */
	public static final String URL_xiafaJiaoyi = BASED_URL + "xiafaJiaoyi";
	/** 完成交易,司机端 */
	public static final String URL_wanchengJiaoyi_siji = BASED_URL + "wanchengJiaoyi_siji&";
	/** 完成交易,货主端 */
	public static final String URL_wanchengJiaoyi_huozhu = BASED_URL + "wanchengJiaoyi_huozhu&";
}
