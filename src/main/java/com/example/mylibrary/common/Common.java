/*
 * Time and id helpers: currentTime gives whole seconds by integer division (12999 ms gives 12),
 * and getUUID gives a random UUID as 32 hex digits without hyphens.
 */
package com.example.mylibrary.common;

import java.util.UUID;

public class Common {

	/* 函数：当前时间（秒）(); */
	public static Long currentTime() {
		return System.currentTimeMillis() / 1000;
	}

	/* 函数：生成唯一ID(); */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
