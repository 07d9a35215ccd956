/*
 * Round-trips the Yx_check_rule entity through JsonUtil's JSON string, JSON object, JSON array and
 * map conversions. Field names are used as JSON keys.
 */
package cn.elvezo.ass.core;

import static org.junit.Assert.assertEquals;

import cn.elvezo.ass.dao.Yx_check_rule;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonUtilTest {

	@Test
	public void entityToJsonStringAndBack() {
		Yx_check_rule rule = new Yx_check_rule();
		rule.setRule_id(7);
		rule.setRule_name("规则");
		rule.setScore(1.5);
		String json = JsonUtil.castEntityToJSONString(rule);
		// The JSON key is the field name rule_name, with its underscore.
		assertEquals("规则", JsonUtil.castStringToJSONObject(json).getString("rule_name"));
		Yx_check_rule back = JsonUtil.castJSONStringToEntity(json, Yx_check_rule.class);
		assertEquals(Integer.valueOf(7), back.getRule_id());
		// The Integer and Double wrapper fields come back with their values.
		assertEquals(Double.valueOf(1.5), back.getScore());
	}

	@Test
	public void jsonArrayToEntityList() {
		JSONArray array = new JSONArray();
		array.add(JSONObject.of("rule_id", 1, "rule_name", "a"));
		array.add(JSONObject.of("rule_id", 2, "rule_name", "b"));
		// Each JSONObject becomes one entity, and the array's order is kept.
		List<Yx_check_rule> list = JsonUtil.castJSONArrayToEntityList(array, Yx_check_rule.class);
		assertEquals(2, list.size());
		assertEquals("b", list.get(1).getRule_name());
	}

	@Test
	public void jsonStringToMap() {
		Map map = JsonUtil.castJSONStringToMap("{\"a\":1,\"b\":{\"c\":\"d\"}}");
		// A whole number comes back as Integer 1, and a nested object comes back as a Map.
		assertEquals(1, map.get("a"));
		assertEquals("d", ((Map) map.get("b")).get("c"));
	}
}
