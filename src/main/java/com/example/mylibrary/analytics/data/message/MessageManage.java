/*
 * Keeps one global session in static fields and turns lifecycle, page and custom events into
 * Message objects to send, returning null when nothing should be sent. Only addResumeEvent opens a
 * session, so every other method does nothing until it has run. Session judges the pause gap,
 * PageBeginCache pairs page begins with ends, and a counter caps the messages per session.
 */
package com.example.mylibrary.analytics.data.message;

import com.example.mylibrary.common.Common;
import com.example.mylibrary.common.ConsoleLog;

import java.util.LinkedList;
import java.util.Map;

/* 统计信息管理 */
public class MessageManage {

	private static final int MAX_MSG_BODY_NUM = 500;
	private static String messageId;
	public static String sessionId;
	private static Long sessionStartTime;
	/**
	 * Counts messages produced in the current session; page end and custom events stop once it
	 * reaches 500, and a pause at that point closes the session.
	 */
	private static int msgBodyNum;
	
	/* 函数：获取当前统计信息ID(); */
	public static String getCurrentMessageId() {
		return messageId;
	}
	
	/* 函数：获取当前会话ID(); */
	public static String getsessionId() {
		return sessionId;
	}
	
	/* 函数：添加恢复信息事件(String uid); */
	public static Message addResumeEvent(String uid) {
		Message msg = null;
		// Called every time so the stored pause time is consumed; it is true only when the
		// previous pause lasted longer than the Session limit.
		boolean isNew = Session.onResume();
		do
		{
			// An existing session continues without a start message; with no session yet, as on
			// first launch or after the cap closed one, a new one opens even if isNew is false.
			if(isNew == false && sessionId != null) {
				ConsoleLog.debug("addResumeEvent(): sessionId is valid");
				break;
			}
			
			sessionId = Session.newSessionId();
			sessionStartTime = Common.currentTime();
			msgBodyNum = 0;
			
			// Page starts recorded under the old session must not pair with ends in the new one.
			PageBeginCache.clear();
			
			// The opening message gets suffix _1; later messages of the session all reuse _2, for
			// example abc_1 then abc_2.
			messageId = sessionId + "_1";
			msg = new Message();
			msg.setId(messageId);
			msg.setUid(uid);
			msg.setSid(sessionId);
			msg.setSs(sessionStartTime);
			messageId = sessionId + "_2";
		} while(false);
		return msg;
	}
	
	/* 函数：添加暂停事件(String uid); */
	public static Message addPauseEvent(String uid) {
		Message msg = null;
		do
		{
			if(sessionId == null) {
				
				ConsoleLog.debug("addPauseEvent(): sessionId is null");
				break;
			}
			
			Session.onPause();
			messageId = sessionId + "_2";
			msg = new Message();
			msg.setId(messageId);
			msg.setUid(uid);
			msg.setSid(sessionId);
			msg.setSs(sessionStartTime);
			msg.setSe(Common.currentTime());
			
			// The pause message is built before the cap check, so it is still returned; for
			// example, 499 becomes 500, the session is cleared, and the next resume opens a new
			// one regardless of the gap.
			msgBodyNum += 1;
			if(msgBodyNum >= MAX_MSG_BODY_NUM)
			{
				ConsoleLog.debug("addPauseEvent(): message num is max");
				
				sessionId = null;
				sessionStartTime = null;
				msgBodyNum = 0;
				
				PageBeginCache.clear();
			}
		} while(false);
		return msg;
	}
	
	/* 函数：添加页面开始事件(String pageId); */
	public static void addPageBeginEvent(String pageId)  {
		do
		{
			if(sessionId == null) {
				ConsoleLog.debug("addPageBeginEvent(): sessionId is null");
				break;
			}
			
			ConsoleLog.debug("addPageBeginEvent(): save pageCache pageId=" + pageId);
			PageBeginCache.saveStartTime(pageId);
		} while(false);
	}
	
	/* 函数：添加页面结束事件(String pageId); */
	public static Message addPageEndEvent(String pageId) {
		Message msg = null;
		do
		{
			if(sessionId == null) {
				ConsoleLog.debug("addPageEndEvent(): sessionId is null");
				break;
			}
			
			// At the cap the event is dropped and null returned; the session stays open until the
			// next pause closes it.
			if(msgBodyNum >= MAX_MSG_BODY_NUM) {
				ConsoleLog.debug("addPageEndEvent(): message num is max");
				break;
			}
			
			// Without a matching begin, or if a new session cleared its entry, no message is
			// produced.
			Long startTime = PageBeginCache.popStartTime(pageId);
			if(startTime == null)
				break;
			
			messageId = sessionId + "_2";
			// Only resume and pause messages carry uid; event messages have just the session
			// fields.
			msg = new Message();
			msg.setId(messageId);
			msg.setSid(sessionId);
			msg.setSs(sessionStartTime);
			
			PageEvent pevent = new PageEvent();
			pevent.setId(pageId);
			pevent.setS(startTime);
			pevent.setE(Common.currentTime());
			
			LinkedList<PageEvent> pvs = new LinkedList<PageEvent>();
			pvs.addLast(pevent);
			msg.setPvs(pvs);
			
			msgBodyNum += 1;
		} while(false);
		return msg;
	}
	
	/* 函数：添加事件(String eventId); */
	public static Message addEvent(String eventId) {
		Message msg = null;
		do
		{
			if(sessionId == null) {
				ConsoleLog.debug("addEvent(1): sessionId is null");
				break;
			}
			
			if(msgBodyNum >= MAX_MSG_BODY_NUM) {
				ConsoleLog.debug("addEvent(1): message num is max");
				break;
			}
			
			messageId = sessionId + "_2";
			msg = new Message();
			msg.setId(messageId);
			msg.setSid(sessionId);
			msg.setSs(sessionStartTime);
			
			CountEvent event = new CountEvent();
			event.setId(eventId);
			event.setTs(Common.currentTime());
			
			LinkedList<CountEvent> evs = new LinkedList<CountEvent>();
			evs.addLast(event);
			msg.setEvs(evs);
			
			msgBodyNum += 1;
		} while(false);
		return msg;
	}
	
	/* 函数：添加事件(String eventId, Map<String, String> attrs); */
	public static Message addEvent(String eventId, Map<String, String> attrs) {
		Message msg = null;
		do
		{
			if(sessionId == null) {
				ConsoleLog.debug("addEvent(2): sessionId is null");
				break;
			}
			
			if(msgBodyNum >= MAX_MSG_BODY_NUM) {
				ConsoleLog.debug("addEvent(2): message num is max");
				break;
			}
			
			messageId = sessionId + "_2";
			msg = new Message();
			msg.setId(messageId);
			msg.setSid(sessionId);
			msg.setSs(sessionStartTime);
			
			CountEvent event = new CountEvent();
			event.setId(eventId);
			event.setTs(Common.currentTime());
			event.setPs(attrs);
			
			LinkedList<CountEvent> evs = new LinkedList<CountEvent>();
			evs.addLast(event);
			msg.setEvs(evs);
			
			msgBodyNum += 1;
		} while(false);
		return msg;
	}
	
	/* 函数：添加事件(String eventId, Map<String, String> attrs, int value); */
	public static Message addEvent(String eventId, Map<String, String> attrs, int value) {
		Message msg = null;
		do
		{
			if(sessionId == null) {
				ConsoleLog.debug("addEvent(3): sessionId is null");
				break;
			}
			
			if(msgBodyNum >= MAX_MSG_BODY_NUM) {
				ConsoleLog.debug("addEvent(3): message num is max");
				break;
			}
			
			messageId = sessionId + "_2";
			msg = new Message();
			msg.setId(messageId);
			msg.setSid(sessionId);
			msg.setSs(sessionStartTime);
			
			CountEvent event = new CountEvent();
			event.setId(eventId);
			event.setTs(Common.currentTime());
			event.setPs(attrs);
			event.setVal(value);
			
			LinkedList<CountEvent> evs = new LinkedList<CountEvent>();
			evs.addLast(event);
			msg.setEvs(evs);
			
			msgBodyNum += 1;
		} while(false);
		return msg;
	}
}
