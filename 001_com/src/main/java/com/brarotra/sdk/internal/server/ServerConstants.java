/*
 * Fixed server address and the API and SDK version numbers the SDK reports.
 */
package com.brarotra.sdk.internal.server;

public class ServerConstants {

	public static final String SERVER_URL = "https://api.sdk-server.example/";
	public static final int API_VERSION = 4;
	public static final String SDK_VERSION = "1.3.0";

}
