/*
 * Collects a reply's app key, token, message id and module through setters and turns them into a
 * JSONObject with toJson, the only place the values are read back.
 */
package com.example.mylibrary.push.client;

import com.example.mylibrary.common.ConsoleLog;

import org.json.JSONObject;

public class PushMsgReply {
	private String app_key;
	private String token;
	private String msg_id;
	private String module;

	public void setAppKey(String app_key)
	{
		this.app_key = app_key;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public void setMsgId(String msg_id)
	{
		this.msg_id = msg_id;
	}

	public void setModule(String module)
	{
		this.module = module;
	}

	/* *
	 * Builds a JSON object holding only the fields that are set.
	 */
	public JSONObject toJson()
	{
		// Fields never set stay null and are left out, so with no setter called the result is an
		// empty object.
		JSONObject json = new JSONObject();
		try 
		{
			if (app_key != null)
			{
				json.put("app_key", this.app_key);
			}

			if (token != null)
			{
				json.put("token", this.token);
			}

			if (msg_id != null)
			{
				json.put("msg_id", this.msg_id);
			}

			if (module != null)
			{
				json.put("module", this.module);
			}
		} 
		catch (Exception e) 
		{
			ConsoleLog.error("run error: " + e.getMessage());
			ConsoleLog.error("run error: " +  e.getStackTrace());
		}
		return json;
	}
}
