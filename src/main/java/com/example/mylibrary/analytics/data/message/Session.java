/*
 * Records the last pause time so a resume can tell whether the gap starts a new session.
 */
package com.example.mylibrary.analytics.data.message;

import com.example.mylibrary.common.Common;

/* 会话 */
public class Session {

	private static Long sessionPauseTime;
	private static final Long MAX_PAUSE_TIME = 30L;
	
	/* 函数：恢复事件(); */
	public static boolean onResume() {
		boolean isNew = false;
		do
		{
			if(sessionPauseTime == null) {
				break;
			}
			
			// Only a gap strictly greater than 30 in Common.currentTime units counts as new; no
			// recorded pause does not.
			if(Common.currentTime() - sessionPauseTime > MAX_PAUSE_TIME) {
				isNew = true;
				break;
			}
		} while(false);
		sessionPauseTime = null;
		return isNew;
	}
	
	/* 函数：暂停事件(); */
	public static void onPause() {
		sessionPauseTime = Common.currentTime();
	}
	
	/* 函数：新会话ID(); */
	public static String newSessionId() {
		return Common.getUUID();
	}
}
