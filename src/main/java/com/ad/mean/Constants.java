package com.ad.mean;

/**
 * 服务器地址和路径
 */
public class Constants {
	
     public static final CharSequence serverHost = "192.168.188.72";
	
	/**
	 * The trailing "?" lets request parameters be appended directly.
	 */
	protected static String installedPath ="stat/installed?"; // Path for creating installed url
	 
}
