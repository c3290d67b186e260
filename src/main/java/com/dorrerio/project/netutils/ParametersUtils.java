package com.dorrerio.project.netutils;

import java.util.HashMap;
import java.util.Map;

/**
 * The request parameters the screens send; each call returns a new map the caller may add to.
 * Pages are counted from 0.
 */
public class ParametersUtils {

	public static Map<String, String> paramaterLogin(String phone, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("password", password);
		return params;
	}

	public static Map<String, String> paramaterRegister(String phone, String password, String code) {
		// Register sends the login fields plus code, so renaming a login key changes both
		// requests.
		Map<String, String> params = paramaterLogin(phone, password);
		params.put("code", code);
		return params;
	}

	public static Map<String, String> paramaterRegisterCode(String phone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		return params;
	}

	public static Map<String, String> paramaterBindPhone(String phone, String code) {
		// The phone key of the code request, plus the code the user received.
		Map<String, String> params = paramaterRegisterCode(phone);
		params.put("code", code);
		return params;
	}

	/**
	 * from: a RegisterFrom value; username: the platform's user id. The last argument is always
	 * empty and is not sent.
	 */
	public static Map<String, String> paramaterThirdLogin(String from, String username,
			String nickname, String sex, String nativePlace, String headImageUrl, String other) {
		Map<String, String> params = new HashMap<String, String>();
		// from goes out under the key registerFrom.
		params.put("registerFrom", from);
		params.put("username", username);
		params.put("nickname", nickname);
		params.put("sex", sex);
		params.put("nativePlace", nativePlace);
		params.put("headImageUrl", headImageUrl);
		return params;
	}

	public static Map<String, String> paramaterChangeUser(String nickname, String sign,
			String sex, String ageRange) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("nickname", nickname);
		params.put("sign", sign);
		params.put("sex", sex);
		params.put("ageRange", ageRange);
		return params;
	}

	/**
	 * Every paged request below starts from this map, so they all send the same "page" key, e.g.
	 * page 0 as "0".
	 */
	public static Map<String, String> paramaterDivider(int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		return params;
	}

	public static Map<String, String> paramaterPage(int page) {
		return paramaterDivider(page);
	}

	public static Map<String, String> paramaterComents(int page) {
		return paramaterDivider(page);
	}

	public static Map<String, String> paramaterNearJD(int page) {
		return paramaterDivider(page);
	}

	public static Map<String, String> paramaterNearbyPoi(String stationId, int page) {
		Map<String, String> params = paramaterDivider(page);
		params.put("stationId", stationId);
		return params;
	}

	public static Map<String, String> paramaterNearbyPoiAll(String stationId) {
		// The same single stationId map as paramaterStationId.
		return paramaterStationId(stationId);
	}

	public static Map<String, String> paramaterNearbyDetails(String stationId) {
		return paramaterStationId(stationId);
	}

	public static Map<String, String> paramaterStation() {
		// Empty but mutable, for requests that send no parameters or whose caller adds its own.
		return new HashMap<String, String>();
	}

	public static Map<String, String> paramaterStationId(String stationId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("stationId", stationId);
		return params;
	}

	public static Map<String, String> paramaterCategory(String categoryId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("categoryId", categoryId);
		return params;
	}

	public static Map<String, String> paramaterShitCategory(String categoryId, int page) {
		Map<String, String> params = paramaterDivider(page);
		params.put("categoryId", categoryId);
		return params;
	}

	public static Map<String, String> paramaterMessageList(String otherId, int page) {
		Map<String, String> params = paramaterDivider(page);
		params.put("otherId", otherId);
		return params;
	}

	public static Map<String, String> paramaterMessage(String otherId, String content) {
		// A message is a comment's content plus otherId.
		Map<String, String> params = paramaterSendComment(content);
		params.put("otherId", otherId);
		return params;
	}

	public static Map<String, String> paramaterSendComment(String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		return params;
	}

	public static Map<String, String> paramaterReplyComment(String content) {
		return paramaterSendComment(content);
	}

	public static Map<String, String> paramaterCity(String cityName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", cityName);
		return params;
	}

	/**
	 * The payment result the ticket site hands back; null values are not sent. The first and the
	 * last argument are not sent.
	 */
	public static Map<String, String> paramaterBuyTikets(String from, String tradeNo,
			String outTradeNo, String requestToken, String result, String sign, String signType,
			boolean isSuccess) {
		// Keys use the payment reply's underscore names, unlike the camelCase keys elsewhere.
		Map<String, String> params = new HashMap<String, String>();
		params.put("trade_no", tradeNo);
		params.put("out_trade_no", outTradeNo);
		params.put("request_token", requestToken);
		params.put("result", result);
		params.put("sign", sign);
		params.put("sign_type", signType);
		return params;
	}
}
