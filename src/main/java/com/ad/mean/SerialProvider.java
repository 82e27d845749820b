/*
 * Returns a fixed fifteen-zero serial, which SdkCore's fallback check rejects.
 */
package com.ad.mean;

public class SerialProvider {
	public String getSerial(){
		return  "000000000000000";
	}
}
