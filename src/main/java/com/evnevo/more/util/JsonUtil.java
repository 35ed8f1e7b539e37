/*
 * Static helpers that take one top-level key out of a JSON object string with org.json; parserBean
 * and parserArray then bind that key's text to a class with fastjson.
 */
package com.evnevo.more.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {

	private JsonUtil() {
		super();
	}
	/**
	 * Blank input, text that is not an object, and a missing key all end in the empty catch, so
	 * null is returned.
	 */
	public static String getNodeJson(String json,String note){
		String resultString=null;
		try {
			if (!StringUtils.isNotBlank(json)) {
				throw new IllegalArgumentException("argument is not null");
			}
			//json Object
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jobj = (JSONObject) jsonTokener.nextValue();
			resultString = jobj.getString(note);
		} catch (Exception e) {
		}
	
		return resultString;
	}
	
	public static <T> T parserBean(String json,String note,Class<T> clazz){
		//非空判断
		if (!StringUtils.isNotBlank(json)||!StringUtils.isNotBlank(note)) {
			throw new IllegalArgumentException("argument is not null");
		}
		//根据节点解析数据格式
		String nodeJson  = getNodeJson(json, note);
		return JSON.parseObject(nodeJson,clazz);
	}
	
	public static <T> List<T> parserArray(String json,String note,Class<T> clazz){
		//非空判断
		if (!StringUtils.isNotBlank(json)||!StringUtils.isNotBlank(note)) {
			throw new IllegalArgumentException("argument is not null");
		}
		//根据节点解析数据格式
		String nodeJson  = getNodeJson(json, note);
		return JSON.parseArray(nodeJson,clazz);
	}
}
