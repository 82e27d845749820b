package com.ad.mean;

/**
 * 网络状态：connect 请求成功后 connected 置为 true，积分墙只在此时打开页面；
 * redirectHost 为积分墙服务器的主机，其链接留在积分墙自己的页面里打开
 */
public class NetworkState {
	/**
	 * Shared by the whole process. It starts false, so nothing waits on it until another class
	 * sets it.
	 */
	public static boolean connected = false;
	public static String redirectHost = "exp.adwall.example";
}
