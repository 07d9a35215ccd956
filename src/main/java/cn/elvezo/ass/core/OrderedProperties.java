/*
 * Keeps the order in which keys enter a Properties table by recording each key in a LinkedHashSet
 * inside put, then rebuilds entrySet from that set. Loading from a stream adds entries through
 * put, so the keys come out in file order, and code that walks entrySet sees them in that order.
 * Putting a key a second time changes its value but leaves it in its first place.
 */
package cn.elvezo.ass.core;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 保留属性原始顺序的Properties：键按载入或放入的先后排列，store时按此顺序输出
 */
public class OrderedProperties extends java.util.Properties {

	/**
	 * A LinkedHashSet ignores a repeated add, so a key keeps the place it got the first time it
	 * was put.
	 */
	private final LinkedHashSet<Object> keys = new LinkedHashSet<Object>();

	@Override
	public synchronized Object put(Object key, Object value) {
		// The key is recorded before the table is updated so the order set always holds every key
		// that put has stored.
		keys.add(key);
		return super.put(key, value);
	}

	/** Properties.store 按 entrySet() 输出 */
	@Override
	public Set<Map.Entry<Object, Object>> entrySet() {
		// A new set is built on each call, so changes to the returned set do not reach the table.
		Set<Map.Entry<Object, Object>> entries = new LinkedHashSet<Map.Entry<Object, Object>>();
		for (Object key : keys) {
			// The value is read from the table at this moment, so a later put shows up in the next
			// call's entries.
			entries.add(new AbstractMap.SimpleEntry<Object, Object>(key, get(key)));
		}
		return entries;
	}
}
