/*
 * Holds the WeChat app id, merchant id and API key strings; AppRegister passes APP_ID to the SDK.
 */
package com.lannoren.www.net.sourceforge.simcpux;

public class Constants {


    public static final String APP_ID 			= "YOUR_WECHAT_APP_ID";

	public static final String MCH_ID 			= "YOUR_MCH_ID";

	public static final String API_KEY			= "YOUR_API_KEY";
}
