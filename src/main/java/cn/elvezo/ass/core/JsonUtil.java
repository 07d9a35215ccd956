package cn.elvezo.ass.core;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * json工具类
 */
public class JsonUtil {

	/**
	 * 
	 * 自定义字符串转JSONObject
	 * @param jsonString
     * @return JSONObject
	 *
	 */
	public static JSONObject castStringToJSONObject(String jsonString) {	
        return JSON.parseObject(jsonString);
	}

	/**
	 * 
	 * 自定义JSON字符串转对象
	 * @param jsonString
	 * @param objectClass
     * @return T
	 * 
	 */
	public static <T> T castJSONStringToEntity(String jsonString, Class<T> objectClass) {
        return JSON.parseObject(jsonString, objectClass);
	}

	/**
	 * 自定义字符串转JSONArray
	 * @param jsonString
     * @return JSONArray
	 *
	 */
	public static JSONArray castStringToJSONArray(String jsonString) {	
        return JSON.parseArray(jsonString);
	}
	
	/**
	 * 自定义JSON字符串转对象列表
	 * @param jsonString
	 * @param objectClass
     * @return List<T>
	 */
	public static <T> List<T> castJSONStringToEntityList(String jsonString, Class<T> objectClass) {	
        return JSON.parseArray(jsonString, objectClass);
	}

	/**
	 * 转换JSON字符串为Map对象
	 * @param jsonString
	 * @return
	 */
	public static Map castJSONStringToMap(String jsonString) {
        // Returns a raw Map; nested objects and arrays come back as fastjson2 types.
        return JSON.parseObject(jsonString, Map.class);
	}
	
	/**
	 * 
	 * 自定义对象转JSONObject
	 * @param entity
     * @return JSONObject
	 * 
	 */
	public static JSONObject castEntityToJSONObject(Object entity) {
        // The cast fails with ClassCastException when the entity converts to a JSON array or
        // scalar instead of an object.
        return (JSONObject) JSON.toJSON(entity);
	}
	
	/**
	 * 自定义对象转JSON字符串
	 * @param entity
     * @return String
	 *
	 */
	public static String castEntityToJSONString(Object entity) {
        return JSON.toJSONString(entity);
	}
	
	/**
	 * 
	 * 自定义JSONObject转对象
	 * @param json
	 * @param objectClass
     * @return T
	 * 
	 */
	public static <T> T castJSONObjectToEntity(JSONObject json, Class<T> objectClass) {
        // Goes through a JSON string, so the conversion follows fastjson2's normal parsing rules
        // for objectClass.
        return JSON.parseObject(json.toJSONString(), objectClass);
	}

	/**
	 * 转换JSONObject对象为Map对象
	 * @param json
	 * @return
	 */
	public static Map castJSONObjectToMap(JSONObject json) {
        return JSON.parseObject(json.toJSONString(), Map.class);
	}

	/**
	 * 自定义JSONArray转对象列表
	 * @param json
	 * @param objectClass
     * @return List<T>
	 * 
	 */
	public static <T> List<T> castJSONArrayToEntityList(JSONArray json, Class<T> objectClass) {
        return JSON.parseArray(json.toJSONString(), objectClass);
	}
}
