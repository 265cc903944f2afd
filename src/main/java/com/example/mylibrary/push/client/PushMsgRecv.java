/*
 * Holds one received push message: setMsgFromJson copies whichever of nine known keys appear in a
 * JSON text into private fields, and the getters hand them back. Seven string fields also have
 * setters, but send_time and msgExpire_value can only come from JSON, as boxed Longs that stay
 * null when absent. A missing key leaves its field as it was, so reusing one object for several
 * messages can mix old and new values.
 */
package com.example.mylibrary.push.client;

import com.example.mylibrary.common.ConsoleLog;

import org.json.JSONObject;

public class PushMsgRecv {
	private String app_key;
	private String msg_id;
	private String msg_title;
	private String msg_params;
	private String token;
	private String notification_id;
	private String msg_extra;
    private Long send_time;
    private Long msgExpire_value;

	/* *
	 * Fills the fields present in the given JSON text; returns false if it cannot be parsed.
	 */
	public boolean setMsgFromJson(String msg)
	{
		// Starts false and becomes true only after every present key has been read, so any
		// exception skips that assignment.
		boolean ret = false;
		try
		{
			// Text that is not a JSON object makes this constructor throw, so the method returns
			// false with no field changed.
			JSONObject json_value = new JSONObject(msg);
			if (json_value.has("app_key"))
				this.app_key = json_value.getString("app_key");
			if (json_value.has("msg_id"))
				this.msg_id = json_value.getString("msg_id");
			if (json_value.has("msg_title"))
				this.msg_title = json_value.getString("msg_title");
			if (json_value.has("msg_params"))
				this.msg_params = json_value.getString("msg_params");
			if (json_value.has("token"))
				this.token = json_value.getString("token");
			if (json_value.has("notification_id"))
				this.notification_id = json_value.getString("notification_id");
			if (json_value.has("msg_extra"))
				this.msg_extra = json_value.getString("msg_extra");
            if (json_value.has("send_time"))
                this.send_time = json_value.getLong("send_time");
            if (json_value.has("msgExpire_value"))
                this.msgExpire_value = json_value.getLong("msgExpire_value");
			ret = true;
		}
		catch (Exception e)
		{
			ConsoleLog.error("run error: " + e.getMessage());
			ConsoleLog.error("run error: " +  e.getStackTrace());
		}
		return ret;
	}

	public void setAppKey(String app_key)
	{
		this.app_key = app_key;
	}

	public String getAppKey()
	{
		return app_key;
	}

	public void setMsgId(String msg_id)
	{
		this.msg_id = msg_id;
	}

	public String getMsgId()
	{
		return msg_id;
	}

	public void setMsgTitle(String msg_title)
	{
		this.msg_title = msg_title;
	}

	public String getMsgTitle()
	{
		return msg_title;
	}

	public void setMsgParams(String msg_params)
	{
		this.msg_params = msg_params;
	}

	public String getMsgParams()
	{
		return msg_params;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getToken()
	{
		return token;
	}

	public void setNotificationId(String notification_id)
	{
		this.notification_id = notification_id;
	}

	public String getNotificationId()
	{
		return notification_id;
	}

	public void setMsgExtra(String msg_extra)
	{
		this.msg_extra = msg_extra;
	}

	public String getMsgExtra()
	{
		return msg_extra;
	}

    public Long getSendTime()
    {
        return send_time;
    }

    public Long getMsgExpireValue() {
        return msgExpire_value;
    }
}
