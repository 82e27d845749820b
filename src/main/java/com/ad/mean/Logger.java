package com.ad.mean;

/**
 * Debug logging hooks for the sdk; the methods do nothing.
 */
public class Logger {
	/**
	 * The methods never read this flag. Every call does nothing beyond building its message
	 * string.
	 */
	private static boolean debugEnabled = true;
	
    public static void info(String tag, String message) {
    }
    
    public static void error(String tag, String message) {
    }

    public static void debug(String tag, String message) {
    }

}
