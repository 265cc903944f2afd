/*
 * Deep-merges one JSON object into another in place, recursing into nested objects and
 * concatenating arrays; AndroidFile uses it to fold a file's lines into one object.
 */
package com.example.mylibrary.common;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonMerge {
	//合并json
	public static void merge(JSONObject oldJson, JSONObject newJson) {
		// 当newJson的key在oldJson存在时：
		// 1. newJson的key对应的Value的类型和oldJson的key对应的Value的类型不一致，使用newJson的值覆盖
		// 2. newJson的key对应的Value的类型为String，Int，Boolean类型时，使用newJson的值覆盖oldJson的值
		// 3. newJson的key对应的Value的类型为JsonArray类型时
		//     1. newJson的key在oldJson存在对应的JsonArray时，将newJson的Jsonarray合并到oldJson的JsonArray中
		//     2. newJson的key在oldJson不存在对应的JsonArray时，将newJson对应的JsonArray插入到oldJson对应的位置
		// 4. newJson的key对应的Value的类型为JsonObject类型时：
		//     1. 如果旧的json的对应的key没有存放值,则放入新的hashmap
		//     2. 如果旧的json的对应的key有数据,则把两者的map进行合并,然后放入旧的json
		// 当newJson的key在oldJson中不存在时，将newJson内容插入到oldJson
		
		try {	
			Iterator<?> keys = newJson.keys();
		    while (keys.hasNext()) {
		    	String key = (String) keys.next();
		    	// opt returns null for an absent key instead of throwing, which selects the insert
		    	// branch.
		    	Object objectOld = oldJson.opt(key);
		    	Object objectNew = newJson.opt(key);
		    	
		    	if(null != objectNew) {	
		    		if(null == objectOld) {
		    			oldJson.put(key, newJson.get(key));
		    		} else {
		    			if(objectOld instanceof JSONArray && objectNew instanceof JSONArray) {
		    				
		    				JSONArray JSONArrayOld = (JSONArray)objectOld;
		    				JSONArray JSONArrayNew = (JSONArray)objectNew;
		    				// Example: old [1,2] and new [2,3] give [1,2,2,3], with duplicates
		    				// kept.
		    				for(int i = 0; i < JSONArrayNew.length(); i++) {
		    					// Elements of any type (objects, strings, numbers) are appended.
		    					JSONArrayOld.put(JSONArrayNew.get(i));
		    				}
		    				
		    				// The array was changed in place, so this put re-stores the same
		    				// instance.
		    				oldJson.put(key, JSONArrayOld);
		    			} else if(objectOld instanceof JSONObject && objectNew instanceof JSONObject) {
		    				JSONObject JSONObjectOld = (JSONObject)objectOld;
		    				JSONObject JSONObjectNew = (JSONObject)objectNew;
		    				// Nested objects recurse; e.g. {"a":{"x":1}} merged with {"a":{"y":2}}
		    				// gives {"a":{"x":1,"y":2}}.
		    				merge(JSONObjectOld, JSONObjectNew);
		    				oldJson.put(key, JSONObjectOld);
		    			} else {
		    				oldJson.put(key, newJson.get(key));
		    			}
		    		}
		    	}
		    }
		} catch (Exception e) {
			ConsoleLog.error("run error: " + e.getMessage());
			ConsoleLog.error("run error: " + e.getStackTrace());
		}
	}
}
