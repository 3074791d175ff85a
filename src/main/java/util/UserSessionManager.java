package util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import parent.carmel.carmelparent.Login_Activity;

/**
 * Reads and writes the login session in the private "sessionPref" preferences file. One editor is
 * reused for every write from this instance.
 */
public class UserSessionManager {

	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Sharedpref file name
	private static final String PREFER_NAME = "sessionPref";

	// All Shared Preferences Keys
	private static final String IS_USER_LOGIN = "IsUserLoggedIn";

	// User name (make variable public to access from outside)
	public static final String KEY_USERNAME = "username";

	public static final String KEY_USERID = "userid";

	public static final String KEY_USEREMAIL = "email";
	public static final String KEY_NAME = "name";

	public static final String KEY_CLASSNAME = "class";
	public static final String KEY_SECTIONNAME = "section";

	public static final String KEY_PIN = "pin";
	public static final String KEY_MOBILENO = "mobile";
	public static final String KEY_IMAGE = "photo";
	public static final String KEY_ADDRESS = "address";

	public static final String KEY_MOTHERPROFESSION = "mprofession";
	public static final String KEY_FATHERPROFESSION = "fprofession";
	public static final String KEY_MOTHERNAME = "mothername";

	public static final String KEY_PRO1 = "Pro1";

	public static final String KEY_PRO2 = "Pro2";
	public static final String KEY_PRO3 = "Pro3";
	public static final String KEY_PRO4 = "Pro4";

	// Constructor
	public UserSessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
		// Edits made through this editor stay pending until the next commit() on it.
		editor = pref.edit();
	}

	/**
	 * Create login session
	 * */
	public void createUserLoginSession(String username, String userid,
			String useremail, String name, String classname,
			String sectionname, String pin, String mobile, String image,String address,String mprofession,String fprofession,String mothername,
									   String Pro1,String Pro2,String Pro3,String Pro4) {
		// Storing login value as TRUE
		editor.putBoolean(IS_USER_LOGIN, true);

		// Storing name in pref
		editor.putString(KEY_USERNAME, username);

		// Android treats putString with null as remove, so a null argument clears that key.
		// getUserDetails then returns null for it.
		editor.putString(KEY_USERID, userid);

		editor.putString(KEY_USEREMAIL, useremail);
		editor.putString(KEY_NAME, name);

		editor.putString(KEY_CLASSNAME, classname);
		editor.putString(KEY_SECTIONNAME, sectionname);

		editor.putString(KEY_PIN, pin);
		editor.putString(KEY_MOBILENO, mobile);
		editor.putString(KEY_IMAGE, image);
		editor.putString(KEY_ADDRESS, address);

		editor.putString(KEY_MOTHERPROFESSION, mprofession);
		editor.putString(KEY_FATHERPROFESSION, fprofession);
		editor.putString(KEY_MOTHERNAME, mothername);
		editor.putString(KEY_PRO1, Pro1);
		editor.putString(KEY_PRO2, Pro2);
		editor.putString(KEY_PRO3, Pro3);
		editor.putString(KEY_PRO4, Pro4);

		// commit changes
		editor.commit();
	}

	/**
	 * Check login method wil check user login status If false it will redirect
	 * user to login page Else do anything
	 * */
	public boolean checkLogin() {
		// Check login status
		boolean redirect = false;
		// Returns true only when it has just started Login_Activity; the caller is expected to
		// stop its own flow then. NEW_TASK is needed when _context is not an activity, and
		// CLEAR_TASK takes effect only together with NEW_TASK.
		if (!this.isUserLoggedIn()) {

			// user is not logged in redirect him to Login Activity
			Intent i = new Intent(_context, Login_Activity.class);

			// Closing all the Activities from stack
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			// Add new Flag to start new Activity
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Staring Login Activity
			_context.startActivity(i);
			redirect = true;

		}
		return redirect;
	}

	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserDetails() {

		// The map always has every key. Fields never stored, or stored as null, map to null.
		HashMap<String, String> user = new HashMap<String, String>();
		// user name
		user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));

		user.put(KEY_USERID, pref.getString(KEY_USERID, null));

		// user email id
		user.put(KEY_USEREMAIL, pref.getString(KEY_USEREMAIL, null));
		user.put(KEY_NAME, pref.getString(KEY_NAME, null));
		user.put(KEY_CLASSNAME, pref.getString(KEY_CLASSNAME, null));
		user.put(KEY_SECTIONNAME, pref.getString(KEY_SECTIONNAME, null));
		user.put(KEY_PIN, pref.getString(KEY_PIN, null));
		user.put(KEY_MOBILENO, pref.getString(KEY_MOBILENO, null));
		user.put(KEY_IMAGE, pref.getString(KEY_IMAGE, null));
		user.put(KEY_ADDRESS, pref.getString(KEY_ADDRESS, null));
		user.put(KEY_MOTHERPROFESSION, pref.getString(KEY_MOTHERPROFESSION, null));
		user.put(KEY_FATHERPROFESSION, pref.getString(KEY_FATHERPROFESSION, null));
		user.put(KEY_MOTHERNAME, pref.getString(KEY_MOTHERNAME, null));

		user.put(KEY_PRO1, pref.getString(KEY_PRO1, null));
		user.put(KEY_PRO2, pref.getString(KEY_PRO2, null));
		user.put(KEY_PRO3, pref.getString(KEY_PRO3, null));
		user.put(KEY_PRO4, pref.getString(KEY_PRO4, null));
		// return user
		return user;
	}

	/**
	 * Clear session details
	 * */
	public void logoutUser() {
		// Clearing all data from Shared Preferences
		editor.clear();
		// clear() also removes IS_USER_LOGIN, so isUserLoggedIn() returns false afterwards.
		editor.commit();

		// After logout redirect user to Loing Activity
		Intent i = new Intent(_context, Login_Activity.class);

		// Closing all the Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// Add new Flag to start new Activity
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Staring Login Activity
		_context.startActivity(i);
	}

	/**
	 * Quick check for login
	 * **/
	// Get Login State
	public boolean isUserLoggedIn() {
		// Defaults to false when no session has ever been stored.
		return pref.getBoolean(IS_USER_LOGIN, false);
	}
}
