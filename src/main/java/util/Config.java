package util;

/**
 * Config file for storing constants
 */
public final class Config {
	public static final String APP_SERVER_URL = "";

	/**
	 * Google project id
	 */
	public static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";

	public static final String MESSAGE_KEY = "message";
}
