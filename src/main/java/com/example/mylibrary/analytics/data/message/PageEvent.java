/*
 * Holds one page visit, a page id with start and end times, which MessageManage builds from a
 * PageBeginCache entry and Message puts in its "pvs" array.
 */
package com.example.mylibrary.analytics.data.message;

import com.example.mylibrary.common.ConsoleLog;

import org.json.JSONObject;

/* 页面事件 */
public class PageEvent {
	
	private String id;
	private Long s;
	private Long e;
	
	/* 属性：页面编号(); */
	public void setId(String setValue) {
		id = setValue;
	}
	public String getId() {
		return id;
	}
	
	/* 属性：开始时间(); */
	public void setS(Long setValue) {
		s = setValue;
	}
	public Long getS() {
		return s;
	}
	
	/* 属性：结束时间(); */
	public void setE(Long setValue) {
		e = setValue;
	}
	public Long getE() {
		return e;
	}
	
	/* 函数：页面事件转换为JSON(); */
	public JSONObject toJson() {
		// Null fields are omitted; a thrown exception is logged and the partial object returned.
		JSONObject peventObj = new JSONObject();
		try
		{
			if(id != null)
				peventObj.put("id", id);
			if(s != null)
				peventObj.put("s", s);
			if(e != null)
				peventObj.put("e", e);
		}
		catch (Exception e) {
			ConsoleLog.error("run error: " + e.getMessage());
			ConsoleLog.error("run error: " + e.getStackTrace());
		}
		return peventObj;
	}
}
