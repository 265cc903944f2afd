/*
 * Holds one counted event: an id with a timestamp, optional string attributes and an optional
 * count. MessageManage fills it and wraps it in a Message, and toJson produces the object that
 * Message places in its "evs" array.
 */
package com.example.mylibrary.analytics.data.message;

import com.example.mylibrary.common.ConsoleLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/* 计数事件 */
public class CountEvent {
	
	private String id;
	private Long ts;
	private Map<String, String> ps;
	private Integer val;
	
	/* 属性：事件编号(); */
	public void setId(String setValue) {
		id = setValue;
	}
	public String getId() {
		return id;
	}
	
	/* 属性：事件时间(); */
	public void setTs(Long setValue) {
		ts = setValue;
	}
	public Long getTs() {
		return ts;
	}
	
	/* 属性：事件属性(); */
	public void setPs(Map<String, String> setValue) {
		ps = setValue;
	}
	public Map<String, String> getPs() {
		return ps;
	}
	
	/* 属性：计数事件计数(); */
	public void setVal(Integer setValue) {
		val = setValue;
	}
	public Integer getVal() {
		return val;
	}
	
	/* 函数：计数事件转换为JSON(); */
	public JSONObject toJson() {
		// Null fields are left out rather than written as JSON null; if a put throws, the error is
		// logged and the object built so far is returned.
		JSONObject eventObj = new JSONObject();
		try
		{
			if(id != null) 
				eventObj.put("id", id);
			if(ts != null) 
				eventObj.put("ts", ts);
			
			if(ps != null)
			{
				// Attributes go into a nested object in the map's iteration order.
				JSONObject psJsons = new JSONObject();
				Iterator<Map.Entry<String, String>> it = ps.entrySet().iterator();
				while(it.hasNext()) { 
					Map.Entry<String, String> entry = it.next();
					psJsons.put(entry.getKey(), entry.getValue());
				}
				eventObj.put("ps", psJsons);
			}
			
			if(val != null) 
				eventObj.put("val", val);
		}
		catch (Exception e) {
			ConsoleLog.error("run error: " + e.getMessage());
			ConsoleLog.error("run error: " + e.getStackTrace());
		}
		return eventObj;
	}
}
