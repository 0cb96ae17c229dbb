/*
 * Sends SOAP 1.1 requests to the platform's web services and turns each reply into a BaseEntity.
 * Each public method names one server operation and passes its two parameter maps to call. call
 * runs request, which builds the envelope, posts it and extracts the return element's text, and
 * then parseEntity, which turns that JSON into a BaseEntity. The server address is read from
 * SharePferenceUtil on every request, so a changed setting applies to the next call. Activities
 * wrap a method in a Call and hand it to post, which reports to a Handler with what 0, 1 or 2.
 */
package com.controller.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixdelix.model.BaseEntity;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 后台 WebService 客户端. Every call is a SOAP 1.1 POST to
 * http://ip:port/platform/WebService/{service}; the reply's &lt;return&gt; holds the JSON
 * {"state","msg","content","userid"} that becomes a BaseEntity. Calls block, so run them off the
 * main thread.
 */
public class WSClient {

	private static final String TAG = "WSClient";
	/**
	 * 接口命名空间
	 */
	private static final String NAMESPACE = "http://webservice.controller.com/";
	/**
	 * 预约接口所在的服务
	 */
	private static final String RESERVE_SERVICE = "serviceBaseService";
	/**
	 * 连接和读取超时(毫秒)
	 */
	private static final int TIMEOUT = 10 * 1000;
	/**
	 * I/O 失败时的提示
	 */
	private static final String MSG_NET_FAIL = "网络连接失败";

	/**
	 * Used only to read the server settings when each URL is built.
	 */
	private Context context = null;

	public WSClient(Context context) {
		this.context = context;
	}

	/**
	 * 热点服务 (districtId)
	 */
	public BaseEntity getHotServerList(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "getHotServerList", params, params_int);
	}

	/**
	 * 区划下的部门 (districtId)
	 */
	public BaseEntity getDepartmentsByAreaId(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "getDepartmentsByAreaId", params, params_int);
	}

	/**
	 * 个人/企业服务分类 (type "gr" 或 "qy", districtId)
	 */
	public BaseEntity getGuideTypeByType(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "getGuideTypeByType", params, params_int);
	}

	/**
	 * 分类下的办事指南 (pageNum, pageSize; typeId, districtId)
	 */
	public BaseEntity getGuideList(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "getGuideList", params, params_int);
	}

	/**
	 * 下级区划 (parentId, "" 为顶级)
	 */
	public BaseEntity getAreaByParentId(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "getAreaByParentId", params, params_int);
	}

	/**
	 * 绑定手机号 (userIdStr, telNum)
	 */
	public BaseEntity userBindTel(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "userBindTel", params, params_int);
	}

	/**
	 * 获取注册验证码 (userTel)
	 */
	public BaseEntity getNewUserValidCode(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "getNewUserValidCode", params, params_int);
	}

	/**
	 * 用户注册 (userType, userName, password, userTelNum, userEmail, userTrueName, code,
	 * address, userCardno)
	 */
	public BaseEntity userReg(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "userReg", params, params_int);
	}

	/**
	 * 用户登录 (userName, userPassword)
	 */
	public BaseEntity checkLogin(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "checkLogin", params, params_int);
	}

	/**
	 * 按条件查询办事指南 (pageNum, pageSize; orgId, typeId, classifyId, keyValue, districtId)
	 */
	public BaseEntity getGuideListByCondition(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "getGuideListByCondition", params, params_int);
	}

	/**
	 * 扫二维码查询办件进度 (qrValues)
	 */
	public BaseEntity progressQrSelect_EWM(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "progressQrSelect_EWM", params, params_int);
	}

	/**
	 * 按办件编号查询办件进度 (doIdStr)
	 */
	public BaseEntity progressSelect(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "progressSelect", params, params_int);
	}

	/**
	 * 查询投诉详情 (letterCode, searchCode)
	 */
	public BaseEntity getComplaintDetails(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "getComplaintDetails", params, params_int);
	}

	/**
	 * 查询咨询详情 (letterCode, searchCode)
	 */
	public BaseEntity getConsultDetails(String service, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		return call(service, "getConsultDetails", params, params_int);
	}

	/**
	 * 预约接口. Calls nameandkey[0] on serviceBaseService; content is taken from the reply key
	 * nameandkey[1] when that is not null or empty, else from "content". Returns null on any I/O
	 * or parse failure.
	 */
	public BaseEntity getBaseReserve(LinkedHashMap<String, Object> params, String[] nameandkey) {
		// Unlike call, both kinds of failure end as null here; a reply without a state also gives
		// null, because getInt throws JSONException.
		try {
			// params may hold any value type, since appendParams writes each value with
			// String.valueOf; for example, Integer 5 under pageNum becomes <pageNum>5</pageNum>.
			String json = request(RESERVE_SERVICE, nameandkey[0], params, null);
			// A one-element nameandkey means there is no content key, so content is read from
			// "content".
			String key = nameandkey.length > 1 ? nameandkey[1] : null;
			return parseEntity(json, key);
		} catch (IOException e) {
			Log.e(TAG, nameandkey[0] + " 请求失败: " + e);
		} catch (JSONException e) {
			Log.e(TAG, nameandkey[0] + " 返回解析失败: " + e);
		}
		return null;
	}

	/**
	 * One call of this client, as post runs it.
	 */
	public interface Call {
		BaseEntity run() throws JSONException;
	}

	/**
	 * Runs call on a worker thread and posts its reply to handler: what 1 with the BaseEntity when
	 * its state is 1, what 0 with it otherwise, what 2 when the reply does not parse.
	 */
	public static void post(final Call call, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Message.obtain takes a pooled Message; on what 2 obj stays null, so handlers
				// must not read it in that case.
				Message msg = Message.obtain();
				try {
					BaseEntity baseEntity = call.run();
					// Any state other than 1 goes out as what 0 with the entity attached,
					// including the state 0 that call builds for an I/O failure, so handlers can
					// show its msg.
					msg.what = baseEntity.getState() == 1 ? 1 : 0;
					msg.obj = baseEntity;
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * An I/O failure gives state 0 with "网络连接失败"; a reply that is not the expected JSON throws.
	 */
	private BaseEntity call(String service, String method, Map<String, String> params,
			Map<String, Integer> params_int) throws JSONException {
		String json = null;
		try {
			json = request(service, method, params, params_int);
		} catch (IOException e) {
			// Network errors, timeouts and non-200 statuses all arrive here as IOException; so
			// does a reply that is not XML, because parseXml wraps SAXException.
			Log.e(TAG, method + " 请求失败: " + e);
			BaseEntity baseEntity = new BaseEntity();
			baseEntity.setState(0);
			baseEntity.setMsg(MSG_NET_FAIL);
			return baseEntity;
		}
		return parseEntity(json, null);
	}

	/**
	 * 发送 SOAP 请求, 返回 &lt;return&gt; 中的文本. Each entry of both maps becomes one child of the
	 * method element; null values are left out.
	 * 
	 * @throws JSONException when the reply holds no return element
	 */
	@SuppressWarnings("deprecation")
	private String request(String service, String method, Map<String, ?> params,
			Map<String, ?> params_int) throws IOException, JSONException {
		String url = "http://" + SharePferenceUtil.get_IP(context) + ":"
				+ SharePferenceUtil.get_PORT(context) + "/"
				+ SharePferenceUtil.get_Platform(context) + "/WebService/" + service;

		StringBuilder body = new StringBuilder();
		body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		body.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
		body.append("<soap:Body>");
		// The method element declares the service namespace as its default, so the parameter
		// children written by appendParams fall in the same namespace.
		body.append("<").append(method).append(" xmlns=\"").append(NAMESPACE).append("\">");
		appendParams(body, params);
		// String parameters come first, then integers, each in its map's iteration order; a
		// LinkedHashMap keeps insertion order, but a HashMap does not.
		appendParams(body, params_int);
		body.append("</").append(method).append(">");
		body.append("</soap:Body></soap:Envelope>");

		// A new client is made per request; the finally block shuts down its connection manager
		// even when execute or parsing throws.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpParams httpParams = client.getParams();
			// 连接和读取各等 10 秒
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "text/xml; charset=utf-8");
			// Sends an empty quoted SOAPAction; SOAP 1.1 expects the header to be present, and the
			// operation is named by the method element in the body.
			post.setHeader("SOAPAction", "\"\"");
			post.setEntity(new StringEntity(body.toString(), "UTF-8"));

			HttpResponse response = client.execute(post);
			int code = response.getStatusLine().getStatusCode();
			// A reply without an entity is treated as "", which parseXml then rejects as an
			// IOException.
			String reply = response.getEntity() == null ? ""
					: EntityUtils.toString(response.getEntity(), "UTF-8");
			// Any status other than 200 counts as an I/O failure, so a SOAP fault sent with status
			// 500 never reaches the JSON step.
			if (code != 200)
				throw new IOException("HTTP " + code + " from " + url);

			// Matches return elements in any namespace, prefixed or not; only the first match is
			// used.
			NodeList returns = parseXml(reply).getElementsByTagNameNS("*", "return");
			if (returns.getLength() == 0)
				throw new JSONException("no <return> in reply of " + method);
			return returns.item(0).getTextContent();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	private void appendParams(StringBuilder body, Map<String, ?> params) {
		if (params == null)
			return;
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			// Null keys and values are skipped so that "null" is never written; for example, {a=1,
			// b=null} writes only <a>1</a>.
			if (entry.getKey() == null || entry.getValue() == null)
				continue;
			body.append("<").append(entry.getKey()).append(">");
			// Only the value is escaped, so a value such as a<b is sent as a&lt;b; the key is
			// written as it is.
			body.append(escapeXml(String.valueOf(entry.getValue())));
			body.append("</").append(entry.getKey()).append(">");
		}
	}

	/**
	 * 把返回的 JSON 转成 BaseEntity. state is required; msg, content and userid stay null when
	 * absent. With contentKey set, content comes from that key (falling back to "content").
	 */
	private BaseEntity parseEntity(String json, String contentKey) throws JSONException {
		// Throws JSONException when the text is not a JSON object, for example when it is a bare
		// array.
		JSONObject object = new JSONObject(json);
		BaseEntity baseEntity = new BaseEntity();
		// getInt accepts a number or a numeric string, so both 1 and "1" give state 1; a missing
		// state throws.
		baseEntity.setState(object.getInt("state"));
		baseEntity.setMsg(optString(object, "msg"));
		String content = null;
		// For example, with nameandkey {"x", "list"}, a reply that has a list key gives that value
		// as content and one without it uses "content"; an empty key goes straight to "content".
		if (contentKey != null && !contentKey.equals("") && object.has(contentKey))
			content = optString(object, contentKey);
		else
			content = optString(object, "content");
		baseEntity.setContent(content);
		baseEntity.setUserid(optString(object, "userid"));
		return baseEntity;
	}

	/**
	 * A missing key or JSON null gives null; an array or object gives its JSON text.
	 */
	private String optString(JSONObject object, String key) throws JSONException {
		// isNull is true both for a missing key and for JSON null, so getString runs only for
		// present values; numbers come back as text, for example 12 as "12".
		return object.isNull(key) ? null : object.getString(key);
	}

	private static String escapeXml(String text) {
		// & is replaced first so the & in the entities added later is not escaped again; for
		// example, "<&>" becomes "&lt;&amp;&gt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Document parseXml(String xml) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException e) {
			// Both parser failures leave as IOException, so call reports them with the network
			// failure message.
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException("reply is not XML", e);
		}
	}

}
