/**
 * 货运配货平台服务端的替身：代替 http://&lt;主机&gt;:7011/wuliu/wuliuController.do?&lt;方法&gt;&amp;&lt;参数&gt;
 * （司机端调用的那一个接口），在 127.0.0.1:7011 上监听，数据只在内存中，每次 start() 从 seed.json 重新载入。
 * 账号、token、验证码、常跑路线、货源、交易、图片都按请求真实计算。验证码和找回的密码不发短信，
 * 而是以“短信 手机号: 内容”打印到标准输出。应用里的七个主机名由 stubs/hosts（-Djdk.net.hosts.file）指向本机。
 * 7011 上是一个转发口：应用有些地址把中文原样放在请求行里（如 fabuHuoyuan 的 chexing、danwei），
 * JDK 的 HttpURLConnection 照发 UTF-8 字节，HttpServer 会以 400 拒绝，所以先把这些字节百分号编码再转给 HttpServer。
 */
package com.ms.hzwldriver.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class FreightServer {
	private static final int PAGE_SIZE = 10;
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	/** 需要校验 token 的方法 */
	private static final List<String> XUYAO_TOKEN = Arrays.asList("updateMima", "updateXinxi", "getTupian",
			"renzheng", "updateTuisongChechangFanwei", "findChangpaoxianlus", "addChangpaoLuxian",
			"deleteChangpaoluxian", "findHuoyuans", "findTuijianHuoyuans", "tongjiShuliang", "findGonggongXinxi",
			"findJiaoyiLiebiaos_siji", "tongyiJiaoyi", "jujueJiaoyi", "wanchengJiaoyi_siji", "updateJingweidu");
	private static final List<String> XINXI = Arrays.asList("xingming", "xingbie", "lianxiDianhua1",
			"shifouJieshouHuoyuanTuisong", "shifouJieshouJiaoyiTuisong");
	private static final List<String> TUPIAN = Arrays.asList("touxiangFile", "shenfenzhengZhengmianFile",
			"shenfenzhengFanmianFile", "jiashizhengFile", "xingshizhengFile", "cheliangZhaopianFile");
	private static FreightServer sCurrent;

	private final HttpServer mServer;
	private final ServerSocket mZhuanfakou = new ServerSocket();
	private final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "FreightServer");
		t.setDaemon(true);
		return t;
	});
	private final long mStart = System.currentTimeMillis();
	private final Random mRandom = new Random();
	private int mXuhao = 9000;
	private JSONObject mSeed;
	private final Map<String, JSONObject> mDiqus = new LinkedHashMap<>();
	private final Map<String, String> mYanzhengmas = new HashMap<>();
	private final Map<String, byte[]> mTupians = new HashMap<>();
	private List<JSONObject> mYuanqus, mHuozhus, mHuoyuans, mSijis, mJiaoyis, mLuxians;

	/** 停掉上一个实例，以种子数据启动一个新的 */
	public static synchronized FreightServer start() {
		if (sCurrent != null) {
			sCurrent.stop();
		}
		try {
			sCurrent = new FreightServer();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return sCurrent;
	}

	public static void main(String[] args) {
		start();
		System.out.println("货运服务替身已启动：http://127.0.0.1:7011/wuliu/wuliuController.do");
	}

	private FreightServer() throws IOException {
		load();
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::handle);
		mServer.setExecutor(mExecutor);
		mServer.start();
		mZhuanfakou.setReuseAddress(true);
		try {
			mZhuanfakou.bind(new InetSocketAddress("127.0.0.1", 7011));
		} catch (IOException e) {
			mServer.stop(0);
			mExecutor.shutdownNow();
			throw e;
		}
		mExecutor.execute(() -> {
			while (!mZhuanfakou.isClosed()) {
				try {
					Socket kehu = mZhuanfakou.accept();
					mExecutor.execute(() -> zhuanfa(kehu));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	public void stop() {
		try {
			mZhuanfakou.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mServer.stop(0);
		mExecutor.shutdownNow();
		synchronized (FreightServer.class) {
			if (sCurrent == this) {
				sCurrent = null;
			}
		}
	}

	/** 最近一次发给该手机号的验证码（leixing 01 注册，02 找回密码），供测试读取 */
	public synchronized String code(String shoujihao, String leixing) { return mYanzhengmas.get(shoujihao + "_" + leixing); }

	private void load() throws IOException {
		try (InputStream in = FreightServer.class.getResourceAsStream("seed.json")) {
			mSeed = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
		}
		for (JSONObject d : list("diqus")) {
			mDiqus.put(d.getString("code"), d);
		}
		mYuanqus = list("yuanqus");
		mHuozhus = list("huozhus");
		mHuoyuans = list("huoyuans");
		mSijis = list("sijis");
		mJiaoyis = list("jiaoyis");
		mLuxians = list("luxians");
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mStart);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		long jintian = c.getTimeInMillis();
		for (JSONObject h : mHuoyuans) {
			long fenzhong = h.getLongValue("fenzhongQian");
			// 不足一天的算作今天发布的，不早于今天零点
			long t = fenzhong < 1440 ? Math.max(mStart - fenzhong * 60000, jintian) : mStart - fenzhong * 60000;
			h.put("fabuShijian", shijian(t));
			h.put("zuihouGengxinShijian", shijian(t));
			h.put("yaoqiuDaodaShijian", new SimpleDateFormat("yyyy/M/d").format(new Date(mStart + h.getLongValue("daodaTian") * 86400000L)));
			h.remove("fenzhongQian");
			h.remove("daodaTian");
		}
		for (JSONObject j : mJiaoyis) {
			j.put("chuangjianShijian", shijian(mStart - j.getLongValue("chuangjianFenzhongQian") * 60000));
			if (j.containsKey("chengjiaoFenzhongQian")) {
				j.put("chengjiaoShijian", shijian(mStart - j.getLongValue("chengjiaoFenzhongQian") * 60000));
			}
			j.remove("chuangjianFenzhongQian");
			j.remove("chengjiaoFenzhongQian");
		}
		for (JSONObject s : mSijis) {
			s.put("chengshiName", mingcheng(s.getString("chengshi")));
		}
	}

	private List<JSONObject> list(String key) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = mSeed.getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	/** 一个连接只转一个请求：请求行里 0x80 以上的字节改成 %XX，并要求 HttpServer 答完即关 */
	private void zhuanfa(Socket kehu) {
		try (kehu; Socket nei = new Socket(InetAddress.getLoopbackAddress(), mServer.getAddress().getPort())) {
			InputStream in = kehu.getInputStream();
			OutputStream out = nei.getOutputStream();
			StringBuilder hang = new StringBuilder();
			for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
				hang.append(b < 0x80 ? String.valueOf((char) b) : String.format("%%%02X", b));
			}
			out.write((hang + "\nConnection: close\r\n").getBytes(ISO_8859_1));
			mExecutor.execute(() -> {
				try {
					in.transferTo(out);
				} catch (IOException e) {
					// 连接已关
				}
			});
			nei.getInputStream().transferTo(kehu.getOutputStream());
		} catch (IOException e) {
			// 客户端已断开
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.endsWith(".apk")) {
				fasong(ex, 200, "application/vnd.android.package-archive", "hzwldriver placeholder apk\n".getBytes(UTF_8));
				return;
			}
			if (!path.equals("/wuliu/wuliuController.do")) {
				fasong(ex, 404, "text/html;charset=UTF-8", "没有这个地址".getBytes(UTF_8));
				return;
			}
			Map<String, String> p = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			String method = raw == null ? "" : fenjie(raw, p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				duobufen(body, type, p, files);
			} else if (body.length > 0) {
				fenjie(new String(body, UTF_8), p);
			}
			Object daan;
			synchronized (this) {
				daan = chuli(method == null ? "" : method, p, files);
			}
			if (daan == null) {
				fasong(ex, 404, "text/html;charset=UTF-8", "图片不存在".getBytes(UTF_8));
			} else if (daan instanceof byte[]) {
				byte[] b = (byte[]) daan;
				fasong(ex, 200, b.length > 1 && b[0] == (byte) 0x89 && b[1] == 'P' ? "image/png" : "image/jpeg", b);
			} else {
				fasong(ex, 200, "text/html;charset=UTF-8", JSON.toJSONString(daan).getBytes(UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			fasong(ex, 500, "text/html;charset=UTF-8", "服务器错误".getBytes(UTF_8));
		}
	}

	private static void fasong(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/** 拆分 a=1&b=2 形式的参数，返回第一个不带“=”的段（方法名） */
	private static String fenjie(String s, Map<String, String> p) {
		String method = null;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i < 0) {
				if (method == null && !kv.isEmpty()) {
					method = kv;
				}
			} else {
				p.put(jiema(kv.substring(0, i)), jiema(kv.substring(i + 1)));
			}
		}
		return method;
	}

	private static String jiema(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** multipart/form-data：文本字段进参数，文件字段以字段名存字节 */
	private static void duobufen(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int i = part.indexOf("\r\n\r\n");
			if (i < 0) {
				continue;
			}
			String head = new String(part.substring(0, i).getBytes(ISO_8859_1), UTF_8);
			byte[] data = part.substring(i + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(ISO_8859_1);
			Matcher m = NAME.matcher(head);
			if (m.find()) {
				if (head.contains("filename=")) {
					files.put(m.group(1), data);
				} else {
					p.put(m.group(1), new String(data, UTF_8));
				}
			}
		}
	}

	private Object chuli(String m, Map<String, String> p, Map<String, byte[]> files) {
		JSONObject siji = zhaoSiji(p);
		if (siji != null && "禁用".equals(siji.getString("sijiZhuangtai")) && !m.equals("denglu")) {
			return jieguo("-1", "-3");
		}
		if (XUYAO_TOKEN.contains(m) && (siji == null || p.get("token") == null || !p.get("token").equals(siji.getString("token")))) {
			return jieguo("-1", "-2");
		}
		switch (m) {
		case "fasongYanzhengma":
			return fasongYanzhengma(p, siji);
		case "zhuce":
			return zhuce(p, siji);
		case "denglu":
			if (siji == null || !siji.getString("mima").equals(p.get("mima"))) {
				return jujue("账号或密码错误");
			}
			siji.put("token", UUID.randomUUID().toString().replace("-", ""));
			return chenggong("登录成功", "obj", siji);
		case "zhaohuiMima":
			return zhaohuiMima(p, siji);
		case "updateMima":
			if (!siji.getString("mima").equals(p.get("yuanMima"))) {
				return jujue("原密码错误");
			}
			if (kong(p.get("xianMima"))) {
				return jujue("请填写新密码");
			}
			siji.put("mima", p.get("xianMima"));
			return chenggong("密码修改成功", null, null);
		case "findYuanqus":
			return chenggong("", "objs", mYuanqus);
		case "findShujuzidians":
			return findShujuzidians(p.get("codeType"));
		case "findRemenChengshis":
			List<JSONObject> remen = new ArrayList<>();
			for (Object code : mSeed.getJSONArray("remenChengshis")) {
				remen.add(mDiqus.get(code));
			}
			return chenggong("", "objs", remen);
		case "findDiqus":
			return findDiqus(p.get("pcode"));
		case "updateXinxi":
			return updateXinxi(p, files, siji);
		case "getTupian":
			return mTupians.get(p.get("tupianMingcheng"));
		case "renzheng":
			for (String k : new String[] {"shenfenzhenghao", "chepaihao", "chexing", "chechang", "dunwei"}) {
				if (kong(p.get(k))) {
					return jujue("请填写完整的认证信息");
				}
				siji.put(k, p.get(k));
			}
			siji.put("renzhengZhuangtai", "审核中");
			return chenggong("提交成功，请等待审核", "obj", siji);
		case "updateTuisongChechangFanwei":
			return updateTuisongChechangFanwei(p, siji);
		case "findChangpaoxianlus":
			return chenggong("", "objs", luxians(siji));
		case "addChangpaoLuxian":
			return addChangpaoLuxian(p, siji);
		case "deleteChangpaoluxian":
			JSONObject lx = zhao(luxians(siji), "id", p.get("id"));
			if (lx == null) {
				return jujue("路线不存在");
			}
			mLuxians.remove(lx);
			return chenggong("删除成功", null, null);
		case "findHuoyuans":
			return findHuoyuans(p, null);
		case "findTuijianHuoyuans":
			return findHuoyuans(p, siji);
		case "tongjiShuliang":
			return tongjiShuliang();
		case "findYonghuMingxi":
			JSONObject hz = zhao(mHuozhus, "id", p.get("id"));
			if (hz == null) {
				return jujue("货主不存在");
			}
			JSONObject mingxi = new JSONObject(new HashMap<>(hz));
			mingxi.put("chengshiName", mingcheng(hz.getString("chengshi")));
			return chenggong("", "obj", mingxi);
		case "findGonggongXinxi":
			String key = "01".equals(p.get("dataType")) ? "gengxin" : "02".equals(p.get("dataType")) ? "fenxiang" : null;
			return key == null ? jujue("没有这类信息") : chenggong("", "obj", mSeed.getJSONObject(key));
		case "findJiaoyiLiebiaos_siji":
			return findJiaoyiLiebiaos(p, siji);
		case "tongyiJiaoyi":
			return jiaoyi(p, siji, "已下发");
		case "jujueJiaoyi":
			return jiaoyi(p, siji, "已拒绝");
		case "wanchengJiaoyi_siji":
			return jiaoyi(p, siji, "已完成");
		case "updateJingweidu":
			for (String k : new String[] {"jingdu", "weidu", "weizhiXiangqing"}) {
				siji.put(k, p.get(k));
			}
			return chenggong("位置已更新", null, null);
		case "fabuHuoyuan":
			return fabuHuoyuan(p);
		default:
			return jujue("不支持的请求：" + m);
		}
	}

	/** 按 sijiId、id、huozhuId 或 shoujihao、zhanghao 找到请求所属的司机 */
	private JSONObject zhaoSiji(Map<String, String> p) {
		for (String k : new String[] {"sijiId", "id", "huozhuId"}) {
			JSONObject s = zhao(mSijis, "id", p.get(k));
			if (s != null) {
				return s;
			}
		}
		JSONObject s = zhao(mSijis, "zhanghao", p.get("shoujihao"));
		return s != null ? s : zhao(mSijis, "zhanghao", p.get("zhanghao"));
	}

	private Object fasongYanzhengma(Map<String, String> p, JSONObject siji) {
		String shoujihao = p.get("shoujihao"), leixing = p.get("leixing");
		if (shoujihao == null || !shoujihao.matches("1\\d{10}")) {
			return jujue("手机号码不正确");
		}
		if ("01".equals(leixing) && siji != null) {
			return jujue("该手机号已注册");
		}
		if (!"01".equals(leixing) && siji == null) {
			return jujue("该手机号未注册");
		}
		String ma = String.format("%06d", mRandom.nextInt(1000000));
		mYanzhengmas.put(shoujihao + "_" + leixing, ma);
		System.out.println("短信 " + shoujihao + ": " + ma);
		return chenggong("验证码已发送", null, null);
	}

	private boolean yanzheng(String shoujihao, String leixing, String ma) {
		if (ma == null || !ma.equals(mYanzhengmas.get(shoujihao + "_" + leixing))) {
			return false;
		}
		mYanzhengmas.remove(shoujihao + "_" + leixing);
		return true;
	}

	private Object zhuce(Map<String, String> p, JSONObject siji) {
		String zhanghao = p.get("zhanghao");
		if (siji != null) {
			return jujue("该手机号已注册");
		}
		JSONObject yuanqu = zhao(mYuanqus, "orgNo", p.get("orgNo"));
		if (yuanqu == null) {
			return jujue("请选择园区");
		}
		if (kong(p.get("xingming")) || kong(p.get("mima"))) {
			return jujue("请填写姓名和密码");
		}
		if (!yanzheng(zhanghao, "01", p.get("yanzhengma"))) {
			return jujue("验证码错误");
		}
		JSONObject s = new JSONObject();
		s.put("id", String.valueOf(++mXuhao));
		s.put("zhanghao", zhanghao);
		for (String k : new String[] {"mima", "xingming", "xingbie", "tuijianma"}) {
			s.put(k, p.get(k));
		}
		s.put("orgNo", yuanqu.getString("orgNo"));
		s.put("orgName", yuanqu.getString("orgName"));
		s.put("yuanquDizhi", yuanqu.getString("yuanquDizhi"));
		s.put("chengshi", yuanqu.getString("city"));
		s.put("chengshiName", mingcheng(yuanqu.getString("city")));
		s.put("renzhengZhuangtai", "未认证");
		s.put("sijiZhuangtai", "正常");
		s.put("token", UUID.randomUUID().toString().replace("-", ""));
		mSijis.add(s);
		return chenggong("注册成功", "obj", s);
	}

	private Object zhaohuiMima(Map<String, String> p, JSONObject siji) {
		if (siji == null) {
			return jujue("该手机号未注册");
		}
		if (!yanzheng(p.get("shoujihao"), "02", p.get("yanzhengma"))) {
			return jujue("验证码错误");
		}
		String mima = String.format("%06d", mRandom.nextInt(1000000));
		siji.put("mima", mima);
		System.out.println("短信 " + siji.getString("zhanghao") + ": " + mima);
		return chenggong("新密码已发送至短信", null, null);
	}

	private Object findShujuzidians(String codeType) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = mSeed.getJSONObject("shujuzidians").getJSONArray(codeType == null ? "" : codeType);
		for (int i = 0; a != null && i < a.size(); i++) {
			JSONObject o = new JSONObject();
			o.put("name", a.getString(i));
			l.add(o);
		}
		return chenggong("", "objs", l);
	}

	/** 没有 pcode 时给出各省（含全国），有时给出它的下一级 */
	private Object findDiqus(String pcode) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject d : mDiqus.values()) {
			String c = d.getString("code");
			if (kong(pcode) ? c.endsWith("0000") || c.equals("111111")
					: !c.equals(pcode) && (pcode.endsWith("0000") ? c.startsWith(pcode.substring(0, 2)) && c.endsWith("00")
							: pcode.endsWith("00") && c.startsWith(pcode.substring(0, 4)))) {
				l.add(d);
			}
		}
		return chenggong("", "objs", l);
	}

	private Object updateXinxi(Map<String, String> p, Map<String, byte[]> files, JSONObject siji) {
		String flag = p.getOrDefault("flag", "");
		if (TUPIAN.contains(flag)) {
			byte[] tupian = files.get(flag);
			if (tupian == null || tupian.length == 0) {
				return jujue("请选择图片");
			}
			String ziduan = flag.substring(0, flag.length() - 4);
			String ming = siji.getString("id") + "_" + ziduan + "_" + (++mXuhao) + (tupian[0] == (byte) 0x89 ? ".png" : ".jpg");
			mTupians.put(ming, tupian);
			siji.put(ziduan + "Mingcheng", ming);
		} else if (XINXI.contains(flag) && !kong(p.get(flag))) {
			siji.put(flag, p.get(flag));
		} else {
			return jujue("修改内容不正确");
		}
		return chenggong("修改成功", "obj", siji);
	}

	private Object updateTuisongChechangFanwei(Map<String, String> p, JSONObject siji) {
		try {
			if (Double.parseDouble(p.get("chechangFanweiMin")) > Double.parseDouble(p.get("chechangFanweiMax"))) {
				return jujue("最小车长不能大于最大车长");
			}
		} catch (NullPointerException | NumberFormatException e) {
			return jujue("车长范围不正确");
		}
		siji.put("chechangFanweiMin", p.get("chechangFanweiMin"));
		siji.put("chechangFanweiMax", p.get("chechangFanweiMax"));
		return chenggong("设置成功", null, null);
	}

	private List<JSONObject> luxians(JSONObject siji) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject lx : mLuxians) {
			if (lx.getString("sijiId").equals(siji.getString("id"))) {
				l.add(lx);
			}
		}
		return l;
	}

	private Object addChangpaoLuxian(Map<String, String> p, JSONObject siji) {
		String shifadi = p.get("shifadi"), mudidi = p.get("mudidi");
		if (!mDiqus.containsKey(shifadi) || !mDiqus.containsKey(mudidi)) {
			return jujue("请选择始发地和目的地");
		}
		for (JSONObject lx : luxians(siji)) {
			if (lx.getString("shifadi").equals(shifadi) && lx.getString("mudidi").equals(mudidi)) {
				return jujue("该路线已添加");
			}
		}
		JSONObject lx = new JSONObject();
		lx.put("id", String.valueOf(++mXuhao));
		lx.put("sijiId", siji.getString("id"));
		lx.put("shifadi", shifadi);
		lx.put("mudidi", mudidi);
		lx.put("shifadiName", mingcheng(shifadi));
		lx.put("mudidiName", mingcheng(mudidi));
		mLuxians.add(lx);
		return chenggong("添加成功", "obj", lx);
	}

	/** 地区 q 是否包含地区 c：全国包含一切，省包含其市县，市包含其县 */
	private static boolean baohan(String q, String c) {
		return q == null || q.equals("111111") || q.equals(c) || c != null
				&& (q.endsWith("0000") && c.startsWith(q.substring(0, 2)) || q.endsWith("00") && c.startsWith(q.substring(0, 4)));
	}

	/** siji 为空时按始发地、目的地查询；否则按该司机的常跑路线推荐，没有路线时推荐从其所在城市出发的 */
	private Object findHuoyuans(Map<String, String> p, JSONObject siji) {
		List<JSONObject> l = new ArrayList<>();
		List<JSONObject> luxians = siji == null ? null : luxians(siji);
		for (JSONObject h : mHuoyuans) {
			if (!"有效".equals(h.getString("zhuangtai"))) {
				continue;
			}
			boolean hao = false;
			if (siji == null) {
				hao = baohan(p.get("shifadi"), h.getString("shifadi")) && baohan(p.get("mudidi"), h.getString("mudidi"));
			} else if (luxians.isEmpty()) {
				hao = baohan(siji.getString("chengshi"), h.getString("shifadi"));
			}
			for (int i = 0; !hao && luxians != null && i < luxians.size(); i++) {
				hao = baohan(luxians.get(i).getString("shifadi"), h.getString("shifadi"))
						&& baohan(luxians.get(i).getString("mudidi"), h.getString("mudidi"));
			}
			if (hao) {
				l.add(h);
			}
		}
		l.sort((a, b) -> b.getString("fabuShijian").compareTo(a.getString("fabuShijian")));
		List<JSONObject> objs = new ArrayList<>();
		for (JSONObject h : yiye(l, p.get("page"))) {
			objs.add(huoyuanItem(h));
		}
		return chenggong("", "objs", objs);
	}

	private static List<JSONObject> yiye(List<JSONObject> l, String page) {
		int ye;
		try {
			ye = Math.max(1, Integer.parseInt(page));
		} catch (NumberFormatException e) {
			ye = 1;
		}
		int from = Math.min(l.size(), (ye - 1) * PAGE_SIZE);
		return l.subList(from, Math.min(l.size(), from + PAGE_SIZE));
	}

	private Object tongjiShuliang() {
		String jintian = shijian(System.currentTimeMillis()).substring(0, 10);
		int zongshu = 0, youxiao = 0;
		for (JSONObject h : mHuoyuans) {
			if (h.getString("fabuShijian").startsWith(jintian)) {
				zongshu++;
				youxiao += "有效".equals(h.getString("zhuangtai")) ? 1 : 0;
			}
		}
		JSONObject o = new JSONObject();
		o.put("zongshu", String.valueOf(zongshu));
		o.put("youxiao", String.valueOf(youxiao));
		return chenggong("", "obj", o);
	}

	/** 货主：先找货主，再找司机（司机端发布货源时以自己的 id 作货主） */
	private JSONObject yonghu(String id) {
		JSONObject hz = zhao(mHuozhus, "id", id);
		return hz != null ? hz : zhao(mSijis, "id", id);
	}

	/** 货源加上地名和货主信息（PublishItem） */
	private JSONObject huoyuanItem(JSONObject h) {
		JSONObject o = new JSONObject(new HashMap<>(h));
		JSONObject hz = yonghu(h.getString("huozhuId"));
		o.put("shifadiName", mingcheng(h.getString("shifadi")));
		o.put("mudidiName", mingcheng(h.getString("mudidi")));
		if (hz != null) {
			o.put("huozhuZhanghao", hz.getString("zhanghao"));
			o.put("xingming", hz.getString("xingming"));
			o.put("bangongshiHao", hz.getString("bangongshiHao"));
			o.put("xiweiHao", hz.getString("xiweiHao"));
			o.put("huozhuTouxiangMingcheng", hz.getString("touxiangMingcheng"));
		}
		return o;
	}

	/** 交易加上货源、货主和司机信息（TrainItem） */
	private JSONObject jiaoyiItem(JSONObject j) {
		JSONObject t = huoyuanItem(zhao(mHuoyuans, "id", j.getString("huoyuanId")));
		JSONObject siji = zhao(mSijis, "id", j.getString("sijiId"));
		t.put("huozhuXingming", t.getString("xingming"));
		t.put("sijiXingming", siji.getString("xingming"));
		t.put("sijiZhanghao", siji.getString("zhanghao"));
		t.putAll(j);
		return t;
	}

	private Object findJiaoyiLiebiaos(Map<String, String> p, JSONObject siji) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject j : mJiaoyis) {
			if (j.getString("sijiId").equals(siji.getString("id"))) {
				l.add(j);
			}
		}
		l.sort((a, b) -> b.getString("chuangjianShijian").compareTo(a.getString("chuangjianShijian")));
		List<JSONObject> objs = new ArrayList<>();
		for (JSONObject j : yiye(l, p.get("page"))) {
			objs.add(jiaoyiItem(j));
		}
		return chenggong("", "objs", objs);
	}

	/** 交易状态：待接受 → 已下发 / 已拒绝，已下发 → 已完成 */
	private Object jiaoyi(Map<String, String> p, JSONObject siji, String dao) {
		JSONObject j = zhao(mJiaoyis, "id", p.get("jiaoyiId"));
		if (j == null || !j.getString("sijiId").equals(siji.getString("id"))) {
			return jujue("交易不存在");
		}
		String cong = dao.equals("已完成") ? "已下发" : "待接受";
		if (!cong.equals(j.getString("zhuangtai"))) {
			return jujue("该交易" + j.getString("zhuangtai") + "，不能" + (dao.equals("已下发") ? "接受" : dao.equals("已拒绝") ? "拒绝" : "完成"));
		}
		j.put("zhuangtai", dao);
		if (dao.equals("已下发")) {
			j.put("chengjiaoShijian", shijian(System.currentTimeMillis()));
		}
		return chenggong("操作成功", "obj", jiaoyiItem(j));
	}

	private Object fabuHuoyuan(Map<String, String> p) {
		if (yonghu(p.get("huozhuId")) == null) {
			return jujue("货主不存在");
		}
		if (!mDiqus.containsKey(p.get("shifadi")) || !mDiqus.containsKey(p.get("mudidi"))) {
			return jujue("请选择始发地和目的地");
		}
		JSONObject h = new JSONObject();
		for (String k : new String[] {"huowuMingcheng", "chexing", "chechang", "shuliang", "danwei", "yaoqiuDaodaShijian"}) {
			if (kong(p.get(k))) {
				return jujue("请填写完整的货源信息");
			}
			h.put(k, p.get(k));
		}
		// 应用发来的车长带“米”，列表显示时会再加“米”
		h.put("chechang", p.get("chechang").replaceAll("米$", ""));
		h.put("id", String.valueOf(++mXuhao));
		h.put("huozhuId", p.get("huozhuId"));
		h.put("shifadi", p.get("shifadi"));
		h.put("mudidi", p.get("mudidi"));
		h.put("beizhu", p.getOrDefault("beizhu", ""));
		h.put("zhuangtai", "有效");
		h.put("fabuShijian", shijian(System.currentTimeMillis()));
		h.put("zuihouGengxinShijian", h.getString("fabuShijian"));
		mHuoyuans.add(h);
		return chenggong("发布成功", "obj", huoyuanItem(h));
	}

	private String mingcheng(String code) {
		JSONObject d = code == null ? null : mDiqus.get(code);
		return d == null ? null : d.getString("name");
	}

	private static JSONObject zhao(List<JSONObject> l, String key, String value) {
		for (JSONObject o : l) {
			if (value != null && value.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	private static boolean kong(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String shijian(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	private static JSONObject jieguo(String status, String statusMessage) {
		JSONObject o = new JSONObject();
		o.put("status", status);
		o.put("statusMessage", statusMessage);
		return o;
	}

	private static JSONObject jujue(String statusMessage) {
		return jieguo("0", statusMessage);
	}

	private static JSONObject chenggong(String statusMessage, String key, Object value) {
		JSONObject o = jieguo("1", statusMessage);
		if (key != null) {
			o.put(key, value);
		}
		return o;
	}
}
