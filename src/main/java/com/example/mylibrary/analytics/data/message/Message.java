/*
 * Groups what is sent for one session: message id, user id, session id, session start and end
 * times, and lists of count and page events. MessageManage creates each Message with just the
 * fields that call needs, so most instances carry one list or none. toJson serialises it by asking
 * every CountEvent and PageEvent for its own JSON.
 */
package com.example.mylibrary.analytics.data.message;

import com.example.mylibrary.common.ConsoleLog;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/* 统计信息 */
public class Message {
	
	private String id;
	private String uid;
	private String sid;
	private Long ss;
	private Long se;
	private LinkedList<CountEvent> evs;
	private LinkedList<PageEvent> pvs;
	
	/* 属性：信息编号(); */
	public void setId(String setValue) {
		id = setValue;
	}
	public String getId() {
		return id;
	}
	
	/* 属性：用户编号(); */
	public void setUid(String setValue) {
		uid = setValue;
	}
	public String getUid() {
		return uid;
	}
	
	/* 属性：会话编号(); */
	public void setSid(String setValue) {
		sid = setValue;
	}
	public String getSid() {
		return sid;
	}
	
	/* 属性：会话开始时间(); */
	public void setSs(Long setValue) {
		ss = setValue;
	}
	public Long getSs() {
		return ss;
	}
	
	/* 属性：会话结束时间(); */
	public void setSe(Long setValue) {
		se = setValue;
	}
	public Long getSe() {
		return se;
	}
	
	/* 属性：计数事件(); */
	public void setEvs(LinkedList<CountEvent> setValue) {
		evs = setValue;
	}
	public LinkedList<CountEvent> getEvs() {
		return evs;
	}
	
	/* 属性：页面事件(); */
	public void setPvs(LinkedList<PageEvent> setValue) {
		pvs = setValue;
	}
	public LinkedList<PageEvent> getPvs() {
		return pvs;
	}
	
	/* 函数：信息转换为JSON(); */
	public JSONObject toJson() {
		// Each null field is omitted, but a non-null empty list still yields an empty array; for
		// example, evs of size 0 gives "evs": []. An exception is logged and the partial object
		// returned.
		JSONObject msgObj = new JSONObject();
		try
		{
			if(id != null) 
				msgObj.put("id", id);
			if(uid != null) 
				msgObj.put("uid", uid);
			if(sid != null) 
				msgObj.put("sid", sid);
			if(ss != null) 
				msgObj.put("ss", ss);
			if(se != null) 
				msgObj.put("se", se);
			
			if(evs != null)
			{
				// Events keep their list order in the array.
				JSONArray eventJsons = new JSONArray();
				Iterator<CountEvent> it = evs.iterator();  
				while(it.hasNext()){  
					CountEvent event = it.next();
					eventJsons.put(event.toJson());
				}
				msgObj.put("evs", eventJsons);
			}
			
			if(pvs != null)
			{
				// Same pattern as evs, under the "pvs" key.
				JSONArray peventJsons = new JSONArray();
				Iterator<PageEvent> it = pvs.iterator();  
				while(it.hasNext()){  
					PageEvent pevent = it.next();
					peventJsons.put(pevent.toJson());
				}
				msgObj.put("pvs", peventJsons);
			}
		}
		catch (Exception e) {
			ConsoleLog.error("run error: " + e.getMessage());
			ConsoleLog.error("run error: " + e.getStackTrace());
		}
		return msgObj;
	}
}
