package com.jalrodex.days.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public class JsonUtil {
	
	private JsonUtil() {}
	
	/**
	 * 得到json串里 某个节点的字符串
	 * @param json  String json的主串
	 * @param node  String 需要从将该节点的所有json字符串取出来
	 * @return String 该节点的所有json字符串，解析失败时为null
	 */
	public static String getNodeJson(String json, String node) {
		String result = null;
		try {
			// A blank or null json is raised here only to be swallowed by the catch below, so the
			// caller just sees null.
			if (!StringUtils.isNotBlank(json)) throw new IllegalArgumentException("argument is not null");
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jobj = (JSONObject)jsonTokener.nextValue();
			// Any failure, such as a non-object top level, a missing node or a cast error, is
			// caught and turns into a null result.
			result = jobj.getString(node);
		} catch (Exception jex) {
		}
		return result;
	}
	
	/**
	 * 将json 的note节点 转化为 T类型的实例
	 * @param json  java.lang.String json的主串
	 * @param note  java.lang.String 将该节点 转化为 T类型的实例
	 * @param clazz Class<T> 目标类型
	 * @return T类型的实例
	 */
	public static <T> T parserBean(String json, String note, Class<T> clazz) {
		if (!StringUtils.isNotBlank(json) || !StringUtils.isNotBlank(note)) throw new IllegalArgumentException("argument is not null");
		String nodeJson = getNodeJson(json, note);
		// When the node is missing, getNodeJson yields null and that null goes straight to
		// fastjson.
		return JSON.parseObject(nodeJson, clazz);
	}
	
	/**
	 * 将json 的note节点 转化为 T类型的实例的list
	 * @param json  java.lang.String json的主串
	 * @param note  java.lang.String 将该节点 转化为 T类型的实例数组
	 * @param clazz Class<T> 目标类型
	 * @return List<T>类型的实例
	 */
	public static <T> List<T> parserArray(String json, String note, Class<T> clazz) {
		if (!StringUtils.isNotBlank(json) || !StringUtils.isNotBlank(note)) throw new IllegalArgumentException("argument is not null");
		String nodeJson = getNodeJson(json, note);
		// A node that is an array comes back as its JSON text from getString and is then parsed
		// into a list of clazz.
		return JSON.parseArray(nodeJson, clazz);
	}
}
