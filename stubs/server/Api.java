package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Backend stand-in: the state and endpoints of the app's REST server (/acm/rest/api/...). Accounts,
 * tokens, content, comments, social actions and messages live in memory; stations, POIs, scenic
 * spots, categories, weather and documents come from seed.json. Callers synchronize on it.
 */
class Api {

	static final String API = "/acm/rest/api/";
	static final int PAGE_SIZE = 20;
	static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String[] TYPES = {"travelStrategies", "shits", "leavedMessages"};
	private static final String[][] POI_TYPES = {{"foods", "FoodInformation"}, {"hotels", "HotelInformation"},
			{"travels", "TravelInformation"}, {"medicals", "MedicalInformation"},
			{"relaxations", "RelaxationInformation"}, {"shoppings", "ShoppingInformation"},
			{"banks", "BankInformation"}, {"toilets", "ToiletInformation"},
			{"traffics", "TrafficInformation"}, {"others", "OtherInformation"}};
	private static final double METRES_PER_DEGREE = 111195;
	private static final double NEARBY_METRES = 3000;
	private static final long CODE_LIFETIME = 10 * 60 * 1000;

	/** A request as the endpoints see it: path segments after the API prefix and all parameters. */
	static class Req {
		String method;
		String path;
		String token;
		Map<String, String> params = new HashMap<String, String>();
		Multipart multipart;
	}

	/** A reply: HTTP code, content type and body. */
	static class Out {
		final int http;
		final String type;
		final byte[] body;

		Out(int http, String type, byte[] body) {
			this.http = http;
			this.type = type;
			this.body = body;
		}
	}

	/** An error reply inside the envelope (status 201 to 204). */
	static class Fail extends RuntimeException {
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private final String base;
	private final JsonObject seed;
	private long nextId = 1;
	private long seedClock = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
	private final Random random = new Random();
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private final Map<Long, JsonObject> accounts = new LinkedHashMap<Long, JsonObject>();
	private final Map<String, Long> tokens = new HashMap<String, Long>();
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	private final Map<String, String> lastCodes = new HashMap<String, String>();
	private final Map<String, Map<Long, JsonObject>> content = new HashMap<String, Map<Long, JsonObject>>();
	private final Map<Long, JsonObject> comments = new LinkedHashMap<Long, JsonObject>();
	private final JsonArray shitCategories = new JsonArray();
	private final JsonArray messageCategories = new JsonArray();
	/** Social actions as "type/id/action/account", in the order they were made. */
	private final LinkedHashSet<String> actions = new LinkedHashSet<String>();
	private final List<JsonObject> privateMessages = new ArrayList<JsonObject>();
	private final List<JsonObject> systemMessages = new ArrayList<JsonObject>();
	final List<JsonObject> tickets = new ArrayList<JsonObject>();
	private final Map<Long, JsonObject> stations = new LinkedHashMap<Long, JsonObject>();
	private final Map<Long, JsonObject> pois = new LinkedHashMap<Long, JsonObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, int[]> imageSizes = new HashMap<String, int[]>();
	private final Map<String, byte[]> placeholders = new HashMap<String, byte[]>();
	private JsonObject defaultAvatar;

	Api(String base, JsonObject seed) {
		this.base = base;
		this.seed = seed;
		for (String type : TYPES) {
			content.put(type, new LinkedHashMap<Long, JsonObject>());
		}
		loadSeed();
	}

	String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	// ---------------------------------------------------------------- routing

	Out handle(Req r) {
		String path = r.path;
		String[] m;
		if (path.startsWith("/files/")) {
			return file(path.substring(7), r);
		}
		if ((m = match(path, "/documents/([\\w.]+)")) != null && seed.getAsJsonObject("documents").has(m[1])) {
			return new Out(200, "text/html;charset=UTF-8", seed.getAsJsonObject("documents").get(m[1]).getAsString().getBytes(UTF8));
		}
		if (path.equals("/apistore/aqiservice/aqi")) {
			return aqi(r.params.get("city"));
		}
		if (!(path + "/").startsWith(API)) {
			return null;
		}
		String p = path.length() > API.length() ? path.substring(API.length()).replaceAll("/+$", "") : "";
		try {
			if (p.startsWith("weather/")) {
				return weather(p.substring(8));
			}
			Object data = route(p, r);
			if (data == null) {
				return null;
			}
			if (data instanceof Object[]) {
				Object[] pair = (Object[]) data;
				return envelope(200, (String) pair[1], (JsonElement) pair[0]);
			}
			return envelope(200, "操作成功", (JsonElement) data);
		} catch (Fail f) {
			return envelope(f.status, f.getMessage(), null);
		}
	}

	private Out envelope(int status, String message, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("message", message);
		if (data != null) {
			o.add("data", data);
		}
		return json(o);
	}

	private static Out json(JsonElement e) {
		return new Out(200, "application/json;charset=UTF-8", BackendServer.GSON.toJson(e).getBytes(UTF8));
	}

	private static String[] match(String path, String regex) {
		Matcher m = Pattern.compile(regex).matcher(path);
		if (!m.matches()) {
			return null;
		}
		String[] groups = new String[m.groupCount() + 1];
		for (int i = 0; i < groups.length; i++) {
			groups[i] = m.group(i);
		}
		return groups;
	}

	private static Object[] ok(JsonElement data, String message) {
		return new Object[] {data, message};
	}

	private Object route(String p, Req r) {
		String[] m;
		// security
		if (p.equals("security/registry/sendValidateCode")) {
			return sendCode("registry", r, false);
		}
		if (p.equals("security/resetPassword/sendValidateCode")) {
			return sendCode("resetPassword", r, true);
		}
		if (p.equals("security/resetPhone/sendValidateCode")) {
			return sendCode("resetPhone", r, false);
		}
		if (p.equals("security/registry")) {
			return register(r);
		}
		if (p.equals("security/login")) {
			JsonObject acc = accountByPhone(r.params.get("phone"));
			if (acc == null || !hash(r.params.get("password")).equals(str(acc, "_password"))) {
				throw new Fail(202, "手机号或密码错误");
			}
			return ok(user(acc), "登录成功");
		}
		if (p.equals("security/thirdPartyLogin")) {
			return thirdPartyLogin(r);
		}
		if (p.equals("security/resetPassword")) {
			String phone = r.params.get("phone");
			JsonObject acc = accountByPhone(phone);
			if (acc == null) {
				throw new Fail(202, "该手机号未注册");
			}
			checkCode("resetPassword", phone, r.params.get("code"));
			acc.addProperty("_password", hash(r.params.get("password")));
			return ok(null, "重置密码成功");
		}
		if (p.equals("security/modificationPhone")) {
			long me = need(r);
			String phone = r.params.get("phone");
			JsonObject other = accountByPhone(phone);
			if (other != null && id(other) != me) {
				throw new Fail(202, "该手机号已被绑定");
			}
			checkCode("resetPhone", phone, r.params.get("code"));
			accounts.get(me).addProperty("phone", phone);
			return ok(null, "绑定成功");
		}
		// profile and messages
		if (p.equals("profile/mine")) {
			return account(need(r));
		}
		if (p.equals("profile/messages/aboutMe")) {
			return conversations(need(r), r);
		}
		if (p.equals("profile/messages/FromMeToOther")) {
			return conversation(need(r), r);
		}
		if (p.equals("profile/messages/send")) {
			return sendPrivateMessage(need(r), r);
		}
		if ((m = match(p, "profile/(\\d+)/modification")) != null) {
			return modifyProfile(need(r), Long.parseLong(m[1]), r);
		}
		if ((m = match(p, "profile/(\\d+)")) != null) {
			if (!accounts.containsKey(Long.parseLong(m[1]))) {
				throw new Fail(202, "用户不存在");
			}
			return account(Long.parseLong(m[1]));
		}
		if (p.equals("system/message")) {
			List<JsonObject> list = new ArrayList<JsonObject>(systemMessages);
			Collections.reverse(list);
			// The app reads every page as a bare list.
			return page(list, r).get("data");
		}
		// content: social actions and comments
		if ((m = match(p, "content/(travelStrategies|shits|leavedMessages)/(\\d+)/(praise|step|favorate|cancelFavorate)")) != null) {
			return social(m[1], Long.parseLong(m[2]), m[3], need(r));
		}
		if ((m = match(p, "content/(travelStrategies|shits|leavedMessages)/(\\d+)/(comments|comment|praisers)")) != null) {
			return commentsOf(m[1], Long.parseLong(m[2]), m[3], r);
		}
		if ((m = match(p, "content/comment/(\\d+)/(praise|reply)")) != null) {
			return commentAction(Long.parseLong(m[1]), m[2], need(r), r);
		}
		if ((m = match(p, "content/comment/(my|commentsToMe|replaiesToMe)")) != null) {
			return myComments(m[1], need(r), r);
		}
		if ((m = match(p, "content/(travelStrategies|shits|leavedMessages)/(my|favorates)")) != null) {
			long me = need(r);
			return page(m[1], m[2].equals("my") ? mine(m[1], me) : favourites(m[1], me), r, me);
		}
		if ((m = match(p, "content/(shits|leavedMessages)/categories")) != null) {
			return m[1].equals("shits") ? shitCategories : messageCategories;
		}
		if ((m = match(p, "content/(travelStrategies|shits|leavedMessages)/(\\d+)")) != null) {
			return item(m[1], Long.parseLong(m[2]), optional(r));
		}
		if (p.equals("content/travelStrategies")) {
			return page("travelStrategies", newest("travelStrategies", null), r, optional(r));
		}
		if (p.equals("content/travelStrategies/recommends")) {
			return items("travelStrategies", recommended("travelStrategies", null), optional(r));
		}
		if (p.equals("content/travelStrategies/save")) {
			return savePlan(need(r), r);
		}
		if (p.equals("content/shits")) {
			return page("shits", newest("shits", r.params.get("categoryId")), r, optional(r));
		}
		if (p.equals("content/shits/recommends")) {
			return items("shits", recommended("shits", r.params.get("categoryId")), optional(r));
		}
		if (p.equals("content/shits/recommend")) {
			List<JsonObject> list = recommended("shits", null);
			if (list.isEmpty()) {
				list = newest("shits", null);
			}
			return list.isEmpty() ? null : view("shits", list.get(0), optional(r));
		}
		if (p.equals("content/leavedMessages")) {
			return page("leavedMessages", newest("leavedMessages", r.params.get("categoryId")), r, optional(r));
		}
		if (p.equals("content/leavedMessages/recommends")) {
			List<JsonObject> list = newest("leavedMessages", null);
			return items("leavedMessages", list.subList(0, Math.min(5, list.size())), optional(r));
		}
		if (p.equals("content/leavedMessages/getUnreadMessageFlag")) {
			JsonObject o = new JsonObject();
			o.addProperty("unreadflag", unread(need(r)) > 0);
			return o;
		}
		if (p.equals("content/leavedMessages/save")) {
			return saveMessage(need(r), r);
		}
		// informations
		if (p.equals("informations/travels")) {
			return mapPage(page(poisOf("TravelInformation"), r), new Mapper() {
				public JsonElement map(JsonObject poi) {
					return poi(poi, null);
				}
			});
		}
		if (p.equals("informations/travels/recommendTravel")) {
			for (JsonObject poi : poisOf("TravelInformation")) {
				if (poi.has("_recommend")) {
					return poi(poi, null);
				}
			}
			return null;
		}
		if ((m = match(p, "informations/travels/(\\d+)/(recommendFoods|recommendHotels|travelStrategies)")) != null) {
			return scenicExtra(scenic(Long.parseLong(m[1])), m[2], r);
		}
		if ((m = match(p, "informations/(\\w+)/nearby")) != null) {
			return nearby(m[1], r);
		}
		if ((m = match(p, "informations/(\\w+)/(\\d+)")) != null) {
			JsonObject poi = pois.get(Long.parseLong(m[2]));
			if (poi == null) {
				throw new Fail(202, "地点不存在");
			}
			String stationId = r.params.get("stationId");
			return poi(poi, stationId == null || !stationId.trim().matches("\\d+") ? null : stations.get(Long.parseLong(stationId.trim())));
		}
		// stations
		if (p.equals("stations")) {
			JsonArray a = new JsonArray();
			for (JsonObject s : stations.values()) {
				a.add(pub(s));
			}
			return a;
		}
		if ((m = match(p, "stations/(plan|notice)")) != null) {
			return station(r.params.get("stationId")).get(m[1].equals("plan") ? "_plans" : "_notices");
		}
		if ((m = match(p, "stations/(\\d+)")) != null) {
			return pub(station(m[1]));
		}
		if (p.equals("restbuyticket/restbuyticket/saveBuyTicket")) {
			JsonObject t = obj("trade_no", r.params.get("trade_no"), "out_trade_no", r.params.get("out_trade_no"),
					"account", tokens.get(r.token), "createDate", now());
			tickets.add(t);
			return ok(null, "保存成功");
		}
		return null;
	}

	// ---------------------------------------------------------------- accounts

	private Object sendCode(String purpose, Req r, boolean mustExist) {
		String phone = r.params.get("phone");
		if (phone == null || phone.trim().isEmpty()) {
			throw new Fail(202, "请输入手机号");
		}
		boolean exists = accountByPhone(phone) != null;
		if (mustExist && !exists) {
			throw new Fail(202, "该手机号未注册");
		}
		if (!mustExist && exists) {
			throw new Fail(202, purpose.equals("registry") ? "该手机号已注册" : "该手机号已被绑定");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(purpose + ":" + phone, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME)});
		lastCodes.put(phone, code);
		System.out.println("[server] verification code (" + purpose + ") for " + phone + ": " + code);
		return ok(null, "验证码已发送");
	}

	private void checkCode(String purpose, String phone, String code) {
		String[] stored = codes.get(purpose + ":" + phone);
		if (stored == null || !stored[0].equals(code) || Long.parseLong(stored[1]) < System.currentTimeMillis()) {
			throw new Fail(202, "验证码错误或已过期");
		}
		codes.remove(purpose + ":" + phone);
	}

	private Object register(Req r) {
		String phone = r.params.get("phone");
		String password = r.params.get("password");
		if (accountByPhone(phone) != null) {
			throw new Fail(202, "该手机号已注册");
		}
		if (password == null || password.isEmpty()) {
			throw new Fail(202, "请输入密码");
		}
		checkCode("registry", phone, r.params.get("code"));
		JsonObject acc = newAccount(phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
		acc.addProperty("phone", phone);
		acc.addProperty("_password", hash(password));
		return ok(user(acc), "注册成功");
	}

	private Object thirdPartyLogin(Req r) {
		String from = r.params.get("registerFrom");
		String username = r.params.get("username");
		if (from == null || username == null || username.isEmpty()) {
			throw new Fail(202, "登录信息不完整");
		}
		for (JsonObject acc : accounts.values()) {
			if (from.equals(str(acc, "_from")) && username.equals(str(acc, "username"))) {
				return ok(user(acc), "登录成功");
			}
		}
		String nickname = r.params.get("nickname");
		JsonObject acc = newAccount(username, nickname == null || nickname.isEmpty() ? "旅友" + (nextId) : nickname);
		acc.addProperty("_from", from);
		acc.addProperty("sex", r.params.get("sex"));
		String head = r.params.get("headImageUrl");
		if (head != null && !head.isEmpty()) {
			acc.add("headImage", obj("objectId", nextId++, "url", head, "realurl", head));
		}
		return ok(user(acc), "登录成功");
	}

	private JsonObject newAccount(String username, String nickname) {
		JsonObject acc = obj("objectId", nextId++, "username", username, "nickname", nickname);
		acc.add("headImage", defaultAvatar);
		accounts.put(id(acc), acc);
		return acc;
	}

	private JsonObject user(JsonObject acc) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, id(acc));
		JsonObject u = new JsonObject();
		u.addProperty("token", token);
		u.add("account", account(id(acc)));
		return u;
	}

	private JsonObject accountByPhone(String phone) {
		for (JsonObject acc : accounts.values()) {
			if (phone != null && phone.equals(str(acc, "phone"))) {
				return acc;
			}
		}
		return null;
	}

	/** The token's account; 201 without a token, 204 for an unknown one. */
	private long need(Req r) {
		if (r.token == null || r.token.isEmpty()) {
			throw new Fail(201, "请先登录");
		}
		Long id = tokens.get(r.token);
		if (id == null) {
			throw new Fail(204, "登录已过期，请重新登录");
		}
		return id;
	}

	/** The token's account, or 0 when there is none (the token only personalises the reply). */
	private long optional(Req r) {
		Long id = r.token == null ? null : tokens.get(r.token);
		return id == null ? 0 : id;
	}

	private JsonObject account(long id) {
		JsonObject a = pub(accounts.get(id));
		int released = mine("travelStrategies", id).size() + mine("leavedMessages", id).size();
		int collected = 0;
		for (String type : TYPES) {
			collected += favourites(type, id).size();
		}
		a.addProperty("releaseNum", released);
		a.addProperty("collectionNum", collected);
		a.addProperty("unReadedPrivateMessagesTotal", unread(id));
		return a;
	}

	private Object modifyProfile(long me, long id, Req r) {
		if (me != id) {
			throw new Fail(203, "不能修改他人的资料");
		}
		JsonObject acc = accounts.get(me);
		Map<String, String> f = r.params;
		for (String key : new String[] {"nickname", "sign", "sex"}) {
			if (f.get(key) != null) {
				acc.addProperty(key, f.get(key));
			}
		}
		String ages = f.get("ageRange");
		if (ages != null && ages.contains("-")) {
			acc.addProperty("ageRangeBegin", ages.substring(0, ages.indexOf('-')).trim());
			acc.addProperty("ageRangeEnd", ages.substring(ages.indexOf('-') + 1).trim());
		}
		if (f.containsKey("deleteBackgroundImg")) {
			acc.remove("backgroudImage");
		}
		if (r.multipart != null) {
			Multipart.FilePart head = r.multipart.file("headImage");
			Multipart.FilePart background = r.multipart.file("backgroundImage");
			if (head != null) {
				acc.add("headImage", store(head.filename, head.data));
			}
			if (background != null) {
				acc.add("backgroudImage", store(background.filename, background.data));
			}
		}
		return ok(account(me), "保存资料成功");
	}

	// ---------------------------------------------------------------- private messages

	private int unread(long me) {
		int n = 0;
		for (JsonObject pm : privateMessages) {
			if (pm.get("_to").getAsLong() == me && !pm.get("readed").getAsBoolean()) {
				n++;
			}
		}
		return n;
	}

	private JsonObject privateMessage(JsonObject pm) {
		JsonObject o = pub(pm);
		o.add("from", account(pm.get("_from").getAsLong()));
		o.add("to", account(pm.get("_to").getAsLong()));
		return o;
	}

	/** The latest message with each partner, newest first. */
	private Object conversations(long me, Req r) {
		List<JsonObject> latest = new ArrayList<JsonObject>();
		LinkedHashSet<Long> partners = new LinkedHashSet<Long>();
		for (int i = privateMessages.size() - 1; i >= 0; i--) {
			JsonObject pm = privateMessages.get(i);
			long from = pm.get("_from").getAsLong();
			long to = pm.get("_to").getAsLong();
			if ((from == me || to == me) && partners.add(from == me ? to : from)) {
				latest.add(pm);
			}
		}
		JsonObject page = page(latest, r);
		return mapPage(page, new Mapper() {
			public JsonElement map(JsonObject pm) {
				return privateMessage(pm);
			}
		});
	}

	/** The messages between me and otherId, newest first; those sent to me become read. */
	private Object conversation(long me, Req r) {
		long other = parseId(r.params.get("otherId"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (int i = privateMessages.size() - 1; i >= 0; i--) {
			JsonObject pm = privateMessages.get(i);
			long from = pm.get("_from").getAsLong();
			long to = pm.get("_to").getAsLong();
			if ((from == me && to == other) || (from == other && to == me)) {
				list.add(pm);
			}
		}
		JsonObject page = mapPage(page(list, r), new Mapper() {
			public JsonElement map(JsonObject pm) {
				return privateMessage(pm);
			}
		});
		for (JsonObject pm : list) {
			if (pm.get("_to").getAsLong() == me) {
				pm.addProperty("readed", true);
			}
		}
		return page;
	}

	private Object sendPrivateMessage(long me, Req r) {
		long other = parseId(r.params.get("otherId"));
		String text = r.params.get("content");
		if (!accounts.containsKey(other)) {
			throw new Fail(202, "用户不存在");
		}
		if (text == null || text.trim().isEmpty()) {
			throw new Fail(202, "内容不能为空");
		}
		JsonObject pm = obj("objectId", nextId++, "content", text, "createDate", now(), "readed", false,
				"_from", me, "_to", other);
		privateMessages.add(pm);
		return ok(privateMessage(pm), "发送成功");
	}

	// ---------------------------------------------------------------- content

	private List<JsonObject> newest(String type, String categoryId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject item : content.get(type).values()) {
			if (categoryId == null || categoryId.equals(str(item, "categoryId"))) {
				list.add(0, item);
			}
		}
		return list;
	}

	private List<JsonObject> recommended(String type, String categoryId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject item : newest(type, categoryId)) {
			if (item.has("_recommend")) {
				list.add(item);
			}
		}
		return list;
	}

	private List<JsonObject> mine(String type, long me) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject item : newest(type, null)) {
			if (item.has("_author") && item.get("_author").getAsLong() == me) {
				list.add(item);
			}
		}
		return list;
	}

	private List<JsonObject> favourites(String type, long me) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (String action : actions) {
			String[] a = action.split("/");
			if (a[0].equals(type) && a[2].equals("favorate") && Long.parseLong(a[3]) == me) {
				JsonObject item = content.get(type).get(Long.parseLong(a[1]));
				if (item != null) {
					list.add(0, item);
				}
			}
		}
		return list;
	}

	private JsonObject item(String type, long id, long me) {
		JsonObject item = content.get(type).get(id);
		if (item == null) {
			throw new Fail(202, "内容不存在");
		}
		return view(type, item, me);
	}

	private JsonObject view(String type, JsonObject item, long me) {
		JsonObject o = pub(item);
		if (item.has("_author")) {
			o.add("author", account(item.get("_author").getAsLong()));
		}
		statics(o, type, id(item), me);
		return o;
	}

	private JsonArray items(String type, List<JsonObject> list, long me) {
		JsonArray a = new JsonArray();
		for (JsonObject item : list) {
			a.add(view(type, item, me));
		}
		return a;
	}

	private void statics(JsonObject o, String type, long id, long me) {
		String key = type + "/" + id + "/";
		JsonObject global = new JsonObject();
		JsonObject self = new JsonObject();
		for (String[] names : new String[][] {{"praise", "praisedTotal"}, {"step", "stepedTotal"}, {"favorate", "favoratedTotal"}}) {
			int n = 0;
			for (String action : actions) {
				if (action.startsWith(key + names[0] + "/")) {
					n++;
				}
			}
			global.addProperty(names[1], n);
			self.addProperty(names[1], actions.contains(key + names[0] + "/" + me) ? 1 : 0);
		}
		global.addProperty("sharedTotal", 0);
		self.addProperty("sharedTotal", 0);
		if (!type.equals("comment")) {
			int n = 0;
			for (JsonObject c : comments.values()) {
				if (str(c, "_type").equals(type) && c.get("_target").getAsLong() == id) {
					n++;
				}
			}
			global.addProperty("commentedTotal", n);
		}
		o.add("globalActionStatics", global);
		o.add("selfActionStatics", self);
	}

	private Object social(String type, long id, String action, long me) {
		if (!content.get(type).containsKey(id)) {
			throw new Fail(202, "内容不存在");
		}
		String key = type + "/" + id + "/";
		if (action.equals("cancelFavorate")) {
			if (!actions.remove(key + "favorate/" + me)) {
				throw new Fail(202, "尚未收藏");
			}
			return ok(null, "已取消收藏");
		}
		if (!actions.add(key + action + "/" + me)) {
			throw new Fail(202, action.equals("favorate") ? "已经收藏过了" : action.equals("praise") ? "已经赞过了" : "已经踩过了");
		}
		return ok(null, action.equals("favorate") ? "收藏成功" : "操作成功");
	}

	private Object savePlan(long me, Req r) {
		JsonObject edit = editJson(r);
		String title = str(edit, "title");
		if (title == null || title.trim().isEmpty()) {
			throw new Fail(202, "请填写攻略标题");
		}
		Map<Integer, List<JsonObject>> images = new HashMap<Integer, List<JsonObject>>();
		for (Map.Entry<String, JsonObject> image : unzip(r).entrySet()) {
			Matcher m = Pattern.compile("paragraph_(\\d+)").matcher(image.getKey());
			if (m.find()) {
				int index = Integer.parseInt(m.group(1));
				if (!images.containsKey(index)) {
					images.put(index, new ArrayList<JsonObject>());
				}
				images.get(index).add(image.getValue());
			}
		}
		JsonArray paragraphs = new JsonArray();
		JsonArray given = edit.has("paragraphs") && edit.get("paragraphs").isJsonArray() ? edit.getAsJsonArray("paragraphs") : new JsonArray();
		for (int i = 0; i < given.size(); i++) {
			List<JsonObject> pictures = images.containsKey(i) ? images.get(i) : new ArrayList<JsonObject>();
			paragraphs.add(paragraph(str(given.get(i).getAsJsonObject(), "content"), pictures));
		}
		long start = edit.has("travelStartDate") ? edit.get("travelStartDate").getAsLong() : 0;
		JsonObject plan = plan(me, title, str(edit, "travelPath"), start > 0 ? dateFormat.format(new Date(start)) : now(), paragraphs, now());
		return ok(view("travelStrategies", plan, me), "上传成功");
	}

	private JsonObject paragraph(String text, List<JsonObject> images) {
		JsonObject p = new JsonObject();
		p.addProperty("content", text);
		JsonArray a = new JsonArray();
		for (JsonObject image : images) {
			a.add(image);
		}
		p.add("images", a);
		return p;
	}

	private JsonObject plan(long author, String title, String path, String start, JsonArray paragraphs, String created) {
		JsonObject mainImage = null;
		StringBuilder summary = new StringBuilder();
		for (JsonElement p : paragraphs) {
			JsonArray images = p.getAsJsonObject().getAsJsonArray("images");
			if (mainImage == null && images.size() > 0) {
				mainImage = images.get(0).getAsJsonObject();
			}
			summary.append(str(p.getAsJsonObject(), "content") == null ? "" : str(p.getAsJsonObject(), "content"));
		}
		JsonObject plan = obj("objectId", nextId++, "title", title, "travelPath", path, "traveStartDate", start,
				"summary", cut(summary.toString()), "createDate", created, "_author", author);
		plan.add("mainImage", mainImage);
		plan.add("paragraphs", paragraphs);
		content.get("travelStrategies").put(id(plan), plan);
		return plan;
	}

	private Object saveMessage(long me, Req r) {
		JsonObject edit = editJson(r);
		String categoryId = str(edit, "categoryId");
		if (categoryId == null || category(messageCategories, categoryId) == null) {
			throw new Fail(202, "请选择留言分类");
		}
		String text = str(edit, "content");
		if (text == null || text.trim().isEmpty()) {
			throw new Fail(202, "留言内容不能为空");
		}
		JsonObject message = message(me, Long.parseLong(categoryId), str(edit, "title"), text,
				new ArrayList<JsonObject>(unzip(r).values()), now());
		return ok(view("leavedMessages", message, me), "发布成功");
	}

	private JsonObject message(long author, long categoryId, String title, String text, List<JsonObject> images, String created) {
		JsonObject message = obj("objectId", nextId++, "title", title, "summary", cut(text), "content", text,
				"createDate", created, "categoryId", categoryId, "_author", author);
		JsonArray a = new JsonArray();
		for (JsonObject image : images) {
			a.add(image);
		}
		message.add("images", a);
		message.add("mainImage", images.isEmpty() ? null : images.get(0));
		content.get("leavedMessages").put(id(message), message);
		return message;
	}

	private JsonObject editJson(Req r) {
		try {
			return JsonParser.parseString(r.params.get("editJson")).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Fail(202, "提交的数据有误");
		}
	}

	/** The images in the uploaded "attachment" zip, stored, by entry name. */
	private Map<String, JsonObject> unzip(Req r) {
		Map<String, JsonObject> images = new TreeMap<String, JsonObject>();
		Multipart.FilePart zip = r.multipart == null ? null : r.multipart.file("attachment");
		if (zip == null) {
			return images;
		}
		try {
			ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip.data));
			ZipEntry entry;
			Map<String, byte[]> entries = new TreeMap<String, byte[]>();
			while ((entry = in.getNextEntry()) != null) {
				if (!entry.isDirectory() && entry.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
					entries.put(entry.getName(), readAll(in));
				}
			}
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				images.put(e.getKey(), store(e.getKey(), e.getValue()));
			}
		} catch (IOException e) {
			throw new Fail(202, "附件无法解压");
		}
		return images;
	}

	// ---------------------------------------------------------------- comments

	private JsonObject comment(JsonObject c, long me) {
		JsonObject o = pub(c);
		o.add("author", account(c.get("_author").getAsLong()));
		if (c.has("_replyTo")) {
			JsonObject parent = comments.get(c.get("_replyTo").getAsLong());
			o.add("replayTo", obj("objectId", id(parent), "content", str(parent, "content")));
			o.getAsJsonObject("replayTo").add("author", account(parent.get("_author").getAsLong()));
		}
		String type = str(c, "_type");
		JsonObject target = content.get(type).get(c.get("_target").getAsLong());
		o.add("commentTo", obj("objectId", id(target), "title",
				type.equals("leavedMessages") ? str(target, "summary") : str(target, "title")));
		statics(o, "comment", id(c), me);
		return o;
	}

	private Object commentsOf(String type, long id, String what, Req r) {
		if (!content.get(type).containsKey(id)) {
			throw new Fail(202, "内容不存在");
		}
		if (what.equals("comment")) {
			long me = need(r);
			String text = r.params.get("content");
			if (text == null || text.trim().isEmpty()) {
				throw new Fail(202, "评论内容不能为空");
			}
			JsonObject c = obj("objectId", nextId++, "content", text, "writeDate", now(), "_author", me,
					"_type", type, "_target", id);
			comments.put(id(c), c);
			return ok(comment(c, me), "评论成功");
		}
		final long me = optional(r);
		if (what.equals("praisers")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (String action : actions) {
				if (action.startsWith(type + "/" + id + "/praise/")) {
					list.add(0, accounts.get(Long.parseLong(action.substring(action.lastIndexOf('/') + 1))));
				}
			}
			return mapPage(page(list, r), new Mapper() {
				public JsonElement map(JsonObject acc) {
					return account(id(acc));
				}
			});
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : comments.values()) {
			if (str(c, "_type").equals(type) && c.get("_target").getAsLong() == id) {
				list.add(0, c);
			}
		}
		return commentPage(list, r, me);
	}

	private Object commentAction(long cid, String action, long me, Req r) {
		JsonObject parent = comments.get(cid);
		if (parent == null) {
			throw new Fail(202, "评论不存在");
		}
		if (action.equals("praise")) {
			if (!actions.add("comment/" + cid + "/praise/" + me)) {
				throw new Fail(202, "已经顶过了");
			}
			return ok(null, "顶成功");
		}
		String text = r.params.get("content");
		if (text == null || text.trim().isEmpty()) {
			throw new Fail(202, "回复内容不能为空");
		}
		JsonObject c = obj("objectId", nextId++, "content", text, "writeDate", now(), "_author", me,
				"_type", str(parent, "_type"), "_target", parent.get("_target").getAsLong(), "_replyTo", cid);
		comments.put(id(c), c);
		return ok(comment(c, me), "回复成功");
	}

	private Object myComments(String which, long me, Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : comments.values()) {
			long author = c.get("_author").getAsLong();
			boolean take;
			if (which.equals("my")) {
				take = author == me;
			} else if (which.equals("replaiesToMe")) {
				take = c.has("_replyTo") && author != me
						&& comments.get(c.get("_replyTo").getAsLong()).get("_author").getAsLong() == me;
			} else {
				JsonObject target = content.get(str(c, "_type")).get(c.get("_target").getAsLong());
				take = author != me && target.has("_author") && target.get("_author").getAsLong() == me;
			}
			if (take) {
				list.add(0, c);
			}
		}
		return commentPage(list, r, me);
	}

	private JsonObject commentPage(List<JsonObject> list, Req r, final long me) {
		return mapPage(page(list, r), new Mapper() {
			public JsonElement map(JsonObject c) {
				return comment(c, me);
			}
		});
	}

	// ---------------------------------------------------------------- paging

	interface Mapper {
		JsonElement map(JsonObject o);
	}

	/** A page object: the requested slice under both "data" and "content", with paging fields. */
	private JsonObject page(List<JsonObject> all, Req r) {
		String index = r.params.containsKey("page") ? r.params.get("page") : r.params.get("index");
		int page = index == null || index.isEmpty() ? 0 : Integer.parseInt(index.trim());
		int size = r.params.containsKey("size") ? Integer.parseInt(r.params.get("size").trim()) : PAGE_SIZE;
		JsonArray slice = new JsonArray();
		for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
			slice.add(all.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("data", slice);
		o.add("content", slice);
		o.addProperty("page", page);
		o.addProperty("size", size);
		o.addProperty("total", all.size());
		return o;
	}

	private JsonObject page(final String type, List<JsonObject> all, Req r, final long me) {
		return mapPage(page(all, r), new Mapper() {
			public JsonElement map(JsonObject item) {
				return view(type, item, me);
			}
		});
	}

	private JsonObject mapPage(JsonObject page, Mapper mapper) {
		JsonArray mapped = new JsonArray();
		for (JsonElement e : page.getAsJsonArray("data")) {
			mapped.add(mapper.map(e.getAsJsonObject()));
		}
		page.add("data", mapped);
		page.add("content", mapped);
		return page;
	}

	// ---------------------------------------------------------------- stations and POIs

	private JsonObject station(String id) {
		JsonObject s = id == null || !id.trim().matches("\\d+") ? null : stations.get(Long.parseLong(id.trim()));
		if (s == null) {
			throw new Fail(202, "车站不存在");
		}
		return s;
	}

	private List<JsonObject> poisOf(String className) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject poi : pois.values()) {
			if (className == null || className.equals(str(poi, "type"))) {
				list.add(poi);
			}
		}
		return list;
	}

	private JsonObject scenic(long id) {
		JsonObject poi = pois.get(id);
		if (poi == null || !"TravelInformation".equals(str(poi, "type"))) {
			throw new Fail(202, "景点不存在");
		}
		return poi;
	}

	/** The POI as sent; with a station, stationMapData holds the route on that station's map. */
	private JsonObject poi(JsonObject poi, JsonObject station) {
		JsonObject o = pub(poi);
		if (station != null) {
			int[] at = mapPoint(station, o);
			int x = station.get("mapX").getAsInt();
			int y = station.get("mapY").getAsInt();
			// Half-scale pairs (the app doubles them); the last pair is replaced by the pin itself.
			o.addProperty("stationMapData", "[[" + x / 2 + "," + y / 2 + "],[" + at[0] / 2 + "," + y / 2 + "],["
					+ at[0] / 2 + "," + at[1] / 2 + "]]");
		}
		return o;
	}

	/** Pixel of a place on the station's 2048 map: metres from the station times mapScale. */
	private static int[] mapPoint(JsonObject station, JsonObject place) {
		double scale = station.get("mapScale").getAsDouble();
		double lat = station.get("latitude").getAsDouble();
		double dx = (place.get("longitude").getAsDouble() - station.get("longitude").getAsDouble())
				* METRES_PER_DEGREE * Math.cos(Math.toRadians(lat));
		double dy = (place.get("latitude").getAsDouble() - lat) * METRES_PER_DEGREE;
		return new int[] {(int) (station.get("mapX").getAsInt() + dx * scale), (int) (station.get("mapY").getAsInt() - dy * scale)};
	}

	private static double distance(JsonObject a, JsonObject b) {
		double lat = Math.toRadians(a.get("latitude").getAsDouble());
		double dx = (b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble()) * Math.cos(lat);
		double dy = b.get("latitude").getAsDouble() - a.get("latitude").getAsDouble();
		return Math.sqrt(dx * dx + dy * dy) * METRES_PER_DEGREE;
	}

	private Object nearby(String type, Req r) {
		String className = null;
		if (!type.equals("all")) {
			for (String[] t : POI_TYPES) {
				if (t[0].equals(type)) {
					className = t[1];
				}
			}
			if (className == null) {
				return null;
			}
		}
		final JsonObject station = station(r.params.get("stationId"));
		List<JsonObject> near = new ArrayList<JsonObject>();
		for (JsonObject poi : poisOf(className)) {
			if (distance(station, poi) <= NEARBY_METRES) {
				near.add(poi);
			}
		}
		Collections.sort(near, new java.util.Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(distance(station, a), distance(station, b));
			}
		});
		if (type.equals("all")) {
			r.params.put("page", "0");
			r.params.put("size", String.valueOf(Math.max(1, near.size())));
		}
		return mapPage(page(near, r), new Mapper() {
			public JsonElement map(JsonObject poi) {
				return poi(poi, station);
			}
		});
	}

	private Object scenicExtra(JsonObject spot, String what, Req r) {
		if (what.equals("travelStrategies")) {
			List<JsonObject> related = new ArrayList<JsonObject>();
			for (JsonObject plan : newest("travelStrategies", null)) {
				String text = str(plan, "title") + str(plan, "travelPath") + plan.get("paragraphs");
				if (text.contains(str(spot, "shortName")) || text.contains(str(spot, "name"))) {
					related.add(plan);
				}
			}
			return page("travelStrategies", related, r, optional(r));
		}
		boolean foods = what.equals("recommendFoods");
		String title = spot.get("name").getAsString() + (foods ? "·美食推荐" : "·住宿推荐");
		JsonObject image = image("spot" + id(spot) + (foods ? "-foods.png" : "-hotels.png"), 480, 320);
		JsonArray images = new JsonArray();
		images.add(image);
		JsonObject o = obj("objectId", id(spot), "title", title, "createdFrom", spot.get("name").getAsString(),
				"createDate", now(), "content", "<h3>" + title + "</h3><p>" + str(spot, foods ? "_foods" : "_hotels")
						+ "</p><img src=\"" + image.get("url").getAsString() + "\"/>");
		o.add("images", images);
		o.add("mainImage", image);
		return o;
	}

	// ---------------------------------------------------------------- third-party look-alikes

	private Out weather(String code) {
		JsonObject all = seed.getAsJsonObject("weather");
		if (!all.has(code)) {
			return new Out(404, "text/plain", "unknown city code".getBytes(UTF8));
		}
		JsonObject o = new JsonObject();
		o.add("weatherinfo", all.get(code));
		return json(o);
	}

	private Out aqi(String city) {
		JsonObject all = seed.getAsJsonObject("aqi");
		JsonObject o = new JsonObject();
		JsonObject data = new JsonObject();
		if (city != null && all.has(city)) {
			o.addProperty("errNum", 0);
			o.addProperty("errMsg", "success");
			data.addProperty("city", city);
			data.add("aqi", all.get(city));
		} else {
			o.addProperty("errNum", -1);
			o.addProperty("errMsg", "no data for this city");
		}
		o.add("retData", data);
		return json(o);
	}

	// ---------------------------------------------------------------- files and images

	private JsonObject image(String name, int width, int height) {
		imageSizes.put(name, new int[] {width, height});
		String url = base + "/files/" + name;
		return obj("objectId", nextId++, "url", url, "realurl", url);
	}

	private JsonObject store(String filename, byte[] data) {
		String ext = filename != null && filename.matches(".*\\.\\w+$") ? filename.substring(filename.lastIndexOf('.') + 1).toLowerCase() : "jpg";
		long id = nextId++;
		files.put("u" + id + "." + ext, data);
		String url = base + "/files/u" + id + "." + ext;
		return obj("objectId", id, "url", url, "realurl", url);
	}

	/** An uploaded file, or a placeholder of the asked size (name_WxH.ext or ?w=&h=). */
	private Out file(String name, Req r) {
		String[] m = match(name, "(.+?)(?:_(\\d+)x(\\d+))?\\.(\\w+)");
		if (m == null) {
			return null;
		}
		String ext = m[4].toLowerCase();
		byte[] stored = files.get(m[1] + "." + ext);
		if (stored != null) {
			return new Out(200, ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : "image/jpeg", stored);
		}
		int[] size = imageSizes.containsKey(m[1] + "." + m[4]) ? imageSizes.get(m[1] + "." + m[4]) : new int[] {320, 240};
		int width = m[2] != null ? Integer.parseInt(m[2]) : r.params.containsKey("w") ? Integer.parseInt(r.params.get("w")) : size[0];
		int height = m[3] != null ? Integer.parseInt(m[3]) : r.params.containsKey("h") ? Integer.parseInt(r.params.get("h")) : size[1];
		width = Math.max(1, Math.min(2048, width));
		height = Math.max(1, Math.min(2048, height));
		String key = m[1] + "_" + width + "x" + height;
		if (!placeholders.containsKey(key)) {
			placeholders.put(key, Png.solid(width, height, Png.colourOf(m[1])));
		}
		return new Out(200, "image/png", placeholders.get(key));
	}

	// ---------------------------------------------------------------- seed

	private void loadSeed() {
		defaultAvatar = image("avatar.png", 120, 120);
		List<Long> seedAccounts = new ArrayList<Long>();
		for (JsonElement e : seed.getAsJsonArray("accounts")) {
			JsonObject s = e.getAsJsonObject();
			JsonObject acc = newAccount(str(s, "phone"), str(s, "nickname"));
			for (String key : new String[] {"phone", "sex", "ageRangeBegin", "ageRangeEnd", "sign"}) {
				acc.add(key, s.get(key));
			}
			acc.addProperty("_password", hash(str(s, "password")));
			acc.add("headImage", image("head" + id(acc) + ".png", 120, 120));
			acc.add("backgroudImage", image("background" + id(acc) + ".png", 720, 360));
			seedAccounts.add(id(acc));
		}
		for (JsonElement e : seed.getAsJsonArray("stations")) {
			JsonObject s = e.getAsJsonObject();
			long id = nextId++;
			JsonObject station = obj("objectId", id, "name", str(s, "name"), "latitude", s.get("latitude").getAsDouble(),
					"longitude", s.get("longitude").getAsDouble(), "address", str(s, "address"), "telephone", str(s, "telephone"),
					"description", str(s, "description"), "mapX", 1400, "mapY", 1400, "mapScale", 0.4);
			station.add("location", obj("city", str(s, "city")));
			station.add("innerImage", image("station" + id + "-inner.png", 640, 400));
			station.add("mapBackgroud", image("station" + id + "-map.png", 2048, 2048));
			station.add("mapIcon", image("station-icon.png", 64, 64));
			JsonArray plans = new JsonArray();
			for (JsonElement p : s.getAsJsonArray("plans")) {
				JsonArray row = p.getAsJsonArray();
				plans.add(obj("planType", row.get(0).getAsString(), "destination", row.get(1).getAsString(),
						"content", row.get(2).getAsString(), "price", row.get(3).getAsDouble()));
			}
			station.add("_plans", plans);
			JsonArray notices = new JsonArray();
			for (JsonElement n : s.getAsJsonArray("notices")) {
				JsonObject notice = n.getAsJsonObject().deepCopy();
				notice.addProperty("objectId", nextId++);
				notices.add(notice);
			}
			station.add("_notices", notices);
			stations.put(id, station);
			seedPois(station);
		}
		for (JsonElement e : seed.getAsJsonArray("scenics")) {
			JsonObject s = e.getAsJsonObject();
			long id = nextId++;
			JsonObject nearest = null;
			for (JsonObject station : stations.values()) {
				if (nearest == null || distance(s, station) < distance(s, nearest)) {
					nearest = station;
				}
			}
			String name = str(s, "name");
			String via = str(nearest, "name");
			JsonObject spot = obj("objectId", id, "type", "TravelInformation", "name", name, "shortName", str(s, "shortName"),
					"latitude", s.get("latitude").getAsDouble(), "longitude", s.get("longitude").getAsDouble(),
					"address", nearest.getAsJsonObject("location").get("city").getAsString() + "·" + name,
					"content", str(s, "content"), "telephone", String.format("028-8%07d", id), "priority", s.get("priority").getAsInt(),
					"priceDescription", str(s, "price"), "openTiemDescription", str(s, "open"),
					"trafficInfo", "距" + via + "约" + Math.round(distance(s, nearest) / 1000) + "公里",
					"regularbus", via + "有班车前往", "charteredbus", "可在" + via + "包车前往", "selfdriving", "导航至“" + name + "”即可",
					"_foods", str(s, "foods"), "_hotels", str(s, "hotels"));
			spot.add("tags", s.get("tags"));
			spot.add("isRecommend", new JsonPrimitive(s.has("recommend")));
			if (s.has("recommend")) {
				spot.addProperty("_recommend", true);
			}
			JsonArray images = new JsonArray();
			for (int i = 1; i <= 3; i++) {
				images.add(image("spot" + id + "-" + i + ".png", 640, 400));
			}
			spot.add("images", images);
			spot.add("mainImage", image("spot" + id + "-main.png", 640, 400));
			spot.add("homeImage", image("spot" + id + "-home.png", 720, 360));
			spot.add("mapIcon", image("icon-travels.png", 64, 64));
			pois.put(id, spot);
		}
		for (JsonElement e : seed.getAsJsonArray("shitCategories")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject category = obj("objectId", nextId++, "name", str(c, "name"));
			shitCategories.add(category);
			for (JsonElement i : c.getAsJsonArray("items")) {
				seedShit(id(category), i.getAsJsonObject());
			}
		}
		for (JsonElement e : seed.getAsJsonArray("messageCategories")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject category = obj("objectId", nextId++, "name", str(c, "name"));
			messageCategories.add(category);
			for (JsonElement i : c.getAsJsonArray("items")) {
				JsonObject s = i.getAsJsonObject();
				message(seedAccounts.get(s.get("author").getAsInt()), id(category), "天府行", str(s, "content"),
						new ArrayList<JsonObject>(), seedDate());
			}
		}
		for (JsonElement e : seed.getAsJsonArray("plans")) {
			JsonObject s = e.getAsJsonObject();
			JsonArray paragraphs = new JsonArray();
			for (JsonElement p : s.getAsJsonArray("paragraphs")) {
				List<JsonObject> images = new ArrayList<JsonObject>();
				for (int i = 0; i < p.getAsJsonObject().get("images").getAsInt(); i++) {
					images.add(image("plan" + nextId + "-" + i + ".png", 640, 400));
				}
				paragraphs.add(paragraph(str(p.getAsJsonObject(), "content"), images));
			}
			JsonObject plan = plan(seedAccounts.get(s.get("author").getAsInt()), str(s, "title"), str(s, "travelPath"),
					str(s, "traveStartDate"), paragraphs, seedDate());
			if (s.has("recommend")) {
				plan.addProperty("_recommend", true);
			}
		}
		for (JsonElement e : seed.getAsJsonArray("systemMessages")) {
			systemMessages.add(obj("objectId", nextId++, "content", e.getAsString(), "createDate", seedDate()));
		}
	}

	/** Places each named POI of each type around the station, within its map and the nearby radius. */
	private void seedPois(JsonObject station) {
		int k = 0;
		for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("poiTypes").entrySet()) {
			JsonObject type = t.getValue().getAsJsonObject();
			for (JsonElement n : type.getAsJsonArray("names")) {
				long id = nextId++;
				double lat = station.get("latitude").getAsDouble() + ((k * 53) % 19 - 9) * 0.0012;
				double lng = station.get("longitude").getAsDouble() + ((k * 37) % 21 - 10) * 0.0012;
				String name = n.getAsString();
				JsonObject poi = obj("objectId", id, "type", str(type, "class"), "name", name, "shortName", name,
						"latitude", lat, "longitude", lng, "address", str(station, "address") + "附近",
						"content", name + "，位于" + str(station, "name") + "周边。", "telephone", String.format("028-6%07d", id),
						"openTime", "08:00", "closeTime", "22:00", "priority", 3,
						"peolePrice", (20 + k % 8 * 5) + "元", "lowestPrice", (120 + k % 5 * 20) + "元", "highestPrice", (260 + k % 5 * 40) + "元");
				poi.add("tags", type.get("tags"));
				JsonArray images = new JsonArray();
				images.add(image("poi" + id + ".png", 480, 320));
				poi.add("images", images);
				poi.add("mainImage", image("poi" + id + "-main.png", 480, 320));
				poi.add("mapIcon", image("icon-" + t.getKey() + ".png", 64, 64));
				pois.put(id, poi);
				k++;
			}
		}
	}

	private void seedShit(long categoryId, JsonObject s) {
		long id = nextId++;
		JsonObject first = image("shit" + id + "-1.png", 640, 360);
		JsonObject second = image("shit" + id + "-2.png", 640, 360);
		StringBuilder html = new StringBuilder();
		JsonObject[] pictures = {first, second};
		String[] lines = str(s, "content").split("\n");
		for (int i = 0; i < Math.max(lines.length, 2); i++) {
			if (i < lines.length) {
				html.append("<p>").append(lines[i]).append("</p>");
			}
			if (i < 2) {
				html.append("<img src=\"").append(pictures[i].get("url").getAsString()).append("\"/>");
			}
		}
		JsonObject shit = obj("objectId", id, "title", str(s, "title"), "summary", str(s, "summary"),
				"createdFrom", str(s, "createdFrom"), "createDate", seedDate(), "categoryId", categoryId, "content", html.toString());
		JsonArray images = new JsonArray();
		images.add(first);
		images.add(second);
		shit.add("images", images);
		shit.add("mainImage", first);
		if (s.has("recommend")) {
			shit.addProperty("_recommend", true);
		}
		content.get("shits").put(id, shit);
	}

	// ---------------------------------------------------------------- small helpers

	private String seedDate() {
		seedClock += 3600 * 1000;
		return dateFormat.format(new Date(seedClock));
	}

	private String now() {
		return dateFormat.format(new Date());
	}

	private static String cut(String text) {
		return text.length() > 50 ? text.substring(0, 50) + "…" : text;
	}

	private static JsonObject category(JsonArray categories, String id) {
		for (JsonElement c : categories) {
			if (str(c.getAsJsonObject(), "objectId").equals(id.trim())) {
				return c.getAsJsonObject();
			}
		}
		return null;
	}

	private static long parseId(String id) {
		if (id == null || !id.trim().matches("\\d+")) {
			throw new Fail(202, "参数错误");
		}
		return Long.parseLong(id.trim());
	}

	/** Builds an object from key/value pairs; null values are left out. */
	static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			String key = (String) pairs[i];
			if (v instanceof JsonElement) {
				o.add(key, (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty(key, (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty(key, (Boolean) v);
			} else if (v != null) {
				o.addProperty(key, v.toString());
			}
		}
		return o;
	}

	/** A copy without the server-only keys (those starting with "_"). */
	private static JsonObject pub(JsonObject o) {
		JsonObject copy = o.deepCopy();
		Iterator<Map.Entry<String, JsonElement>> it = copy.entrySet().iterator();
		while (it.hasNext()) {
			if (it.next().getKey().startsWith("_")) {
				it.remove();
			}
		}
		return copy;
	}

	private static long id(JsonObject o) {
		return o.get("objectId").getAsLong();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e instanceof JsonNull ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static String hash(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((password == null ? "" : password).getBytes(UTF8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
