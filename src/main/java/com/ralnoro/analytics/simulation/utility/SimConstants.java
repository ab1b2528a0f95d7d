/*
 * Holds static keys, host aliases, OS names and fixed values shared across packages. Several are
 * matched by value elsewhere: DEFAULT_DATA_FORMAT_KEY names the preference DataSetDriver watches,
 * and LOCAL_HOST and REMOTE_HOST steer writeDataSet. Changing one of these strings therefore
 * changes those lookups.
 */
package com.ralnoro.analytics.simulation.utility;

/** Nothing but a bench of constants to be shared among classes in different packages
 */
public class SimConstants 
{ 
	public static final String
	PRODUCT_KEY = "/com/ralnoro/simulation",
	DEFAULT_DATA_FORMAT_KEY = "DefaultDataFormat",
  	POPUP_MENU_KEYSTROKE = "shift F10";
	
	public static final boolean DEBUG = false;
	public static final String	EMPTY_STRING = "";
	public static final String TEXT_STRING = "text";
	/**
	 * A zero-length array has no elements to change, so one instance can be shared.
	 */
	public static final String EMPTY_STRINGS[]	= new String[0];
	public static final Number ZERO = new Integer(0);
	public static final double EPSILON = 2.5E-323;

	public static final String BLOCK = "block";
	/**
	 * Not final, so any code can replace this delimiter at run time.
	 */
	public static String BLOCK_TYPE_KEY_DELIMITER = ":";
	
	/**
	 * LOCAL_HOST is the alias writeDataSet uses for a null alias, and REMOTE_HOST is the alias for
	 * which an unresolved path stops a write.
	 */
	public static final String LOCAL_HOST = "LocalHost";
	public static final String LOCAL_PORT = "LocalPort";
	public static final String LOCAL_FOLDER = "LocalFolder";
	public static final String REMOTE_HOST = "RemoteHost";
	public static final String REMOTE_PORT = "RemotePort";
	public static final String REMOTE_FOLDER = "RemoteFolder";
	
	public static final String REMOTE_SYSTEM_TYPE = "RemoteSystemType";
	public static final String WINDOWS_OS = "Windows";
	public static final String UNIX_OS = "Unix";	

	public static final String WINDOWS_OS_LOWER_CASE = "windows";
	public static final String UNIX_OS_LOWER_CASE = "unix";
	public static final String LINUX_OS = "Linux";	
	
	public static final String AUTHINFO_FILE_PATH = "AuthinfoFilePath";
	
	public static final String CREDENTIAL_SOURCE = "CredentialSource";
	public static final String CREDENTIALS_AUTHINFO = "AuthinfoFile";
	public static final String CREDENTIALS_USER_INPUT = "UserInput";

	public static final String PREFERRED_CPU_COUNT = "PreferredCPUCount";
	
	
}
