/*
 * Server configuration: curServerType is a mutable static that getBaseUrl maps to a base URL
 * string. Callers such as the forget-password link build page URLs from that string.
 */
package com.pelvavik.degao.config;

public class AppConfig {
	public static final String CLIENT_SERVER_URL_PROD = "http://club.example";
	public static final String CLIENT_SERVER_URL_UAT = "http://club.example";
	public static final String CLIENT_SERVER_URL_SIT = "http://club.example";
	public static final String CLIENT_SERVER_URL_DEV = "http://club.example";
	public static final String WX_PAY_APPID = "WX_PAY_APP_ID_PLACEHOLDER";

	public static final int SERVER_TYPE_PROD = 0;
	public static final int SERVER_TYPE_UAT = 1;
	public static final int SERVER_TYPE_SIT = 2;
	public static final int SERVER_TYPE_DEV = 3;

	/**
	 * 当前服务器类型,默认为生产
	 */
	public static int curServerType = SERVER_TYPE_PROD;

	/**
	 * 根据当前服务器类型返回服务器URL
	 *
	 * @return 服务器URL
	 */
	public static String getBaseUrl() {
		// Starts as null, so a curServerType outside 0 to 3 matches no case and getBaseUrl returns
		// null.
		String baseurl = null;
		switch (curServerType) {
			case AppConfig.SERVER_TYPE_PROD:
				baseurl = CLIENT_SERVER_URL_PROD;
				break;
			case AppConfig.SERVER_TYPE_UAT:
				baseurl = CLIENT_SERVER_URL_PROD;
				break;
			case AppConfig.SERVER_TYPE_SIT:
				baseurl = CLIENT_SERVER_URL_PROD;
				break;
			case AppConfig.SERVER_TYPE_DEV:
				baseurl = CLIENT_SERVER_URL_DEV;
				break;
		}
		return baseurl;
	}

	/**
	 * Both timeouts are 60 * 1000 = 60000.
	 */
	public static final int READ_TIMEOUT = 60 * 1000;
	public static final int CONNECTION_TIMEOUT = 60 * 1000;

}
