/*
 * Carries paging totals and one page of data, with every count at -1 until it is set.
 * calcPageCountAndPageNo derives the page number and page count from pageSize and totalCount.
 * toJSONObject exposes the counts and pageData.
 */
package cn.elvezo.ass.dao;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.List;

public class PageInfo<T> {

	public long totalCount = -1;
	public long pageCount = -1;
	public long pageSize = -1;
	public long currentPageNo = -1;
	public JSONArray pageData = null;
	public List<T> pageList = null;

	/**
	 * pageSize must be set above zero first and start must be non-null. Both results round up:
	 * with pageSize 10, start 25 gives page 3 and start 20 gives page 2, and totalCount 95 gives
	 * 10 pages.
	 */
	public void calcPageCountAndPageNo(Long start) {

		if (start % this.pageSize > 0) {
			this.currentPageNo = start / this.pageSize + 1;
		} else {
			this.currentPageNo = start / this.pageSize;
		}

		if (this.totalCount % this.pageSize > 0) {
			this.pageCount = this.totalCount / this.pageSize + 1;
		} else {
			this.pageCount = this.totalCount / this.pageSize;
		}

	}

	public JSONObject toJSONObject() {

		JSONObject json = new JSONObject();
		json.put("totalCount", this.totalCount);
		json.put("pageCount", this.pageCount);
		json.put("pageSize", this.pageSize);
		json.put("currentPageNo", this.currentPageNo);
		// pageList is not included in the JSON.
		json.put("pageData", this.pageData);

		return json;
	}
}
