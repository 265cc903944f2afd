/*
 * Result codes as interface constants: the SELF_ codes are negative, -100 to -103, and the others
 * are positive, so the sign tells the two groups apart.
 */
package com.example.qsd.edictionary.config;

public interface CustomerResultCode
{
	/**
	 * 网络异常
	 */
	int SELF_NETWORK_ERROR = -100;
	/**
	 * API失败
	 */
	int SELF_API_FAILURE_ERROR = -101;
	/**
	 * 数据解析错误
	 */
	int SELF_DATA_PARSE_ERROR = -102;
	/**
	 * 其它网络异常
	 */
	int SELF_OTHER_NET_ERROR = -103;
	/**
	 * 用户登录成功/注册
	 */
	int LOGIN_PASSWD_SUCCESS = 102;
	/**
	 * 用户登录失败
	 */
	int LOGIN_PASSWD_ERROR = 105;
	/**
	 * 用户没有提问权限
	 */
	int QUESTION_NO = 106;
	/**
	 * 用户未登录
	 */
	int LOGIN_ERROR = 400;
}
