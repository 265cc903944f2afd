/*
 * Holds the start time of each open page by page id under the class lock, so MessageManage can
 * pair a page begin with its end.
 */
package com.example.mylibrary.analytics.data.message;

import com.example.mylibrary.common.Common;
import com.example.mylibrary.common.ConsoleLog;

import java.util.HashMap;
import java.util.Map;

/* 页面事件开始缓存 */
public class PageBeginCache {

	private static final int MAX_PAGECACHE_NUM = 100;
	private static final Map<String, Long> pageCache = new HashMap<String, Long>();
	
	/* 函数：清除缓存(); */
	public static void clear() {
		synchronized(PageBeginCache.class) {
			pageCache.clear();
		}
	}
	
	/* 函数：保存开始时间(String pageId); */
	public static void saveStartTime(String pageId) {
		synchronized(PageBeginCache.class) {
			// When full, every save is ignored, even an overwrite of an existing id; otherwise a
			// repeated begin replaces the earlier time.
			if(pageCache.size() < MAX_PAGECACHE_NUM)
				pageCache.put(pageId, Common.currentTime());
			else
				ConsoleLog.debug("saveStartTime(): page cache is full");
		}
	}
	
	/* 函数：提取开始时间(String pageId); */
	public static Long popStartTime(String pageId) {
		Long startTime = null;
		synchronized(PageBeginCache.class) {
			startTime = pageCache.get(pageId);
			// Removing on read means each begin pairs with at most one end.
			if(startTime != null)
				pageCache.remove(pageId);
			else
				ConsoleLog.debug("getStartTime(): page cache no pageId=" + pageId);
		}
		return startTime;
	}
}
