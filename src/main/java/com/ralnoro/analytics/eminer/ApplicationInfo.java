package com.ralnoro.analytics.eminer;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * The data-mining client's name and version, read from the Version.info resource beside this
 * class (each is null where the resource or the key is missing), its application id on the
 * application server, and the locale that the client shows its texts in.
 */
public final class ApplicationInfo {

	private static final String INFO_FILE = "Version.info";

	/** The id of the client's application on the application server. */
	public static final String ID = "EnterpriseMiner";

	public static final String NAME;

	public static final String VERSION;

	public static final String IMPLEMENTATION_VERSION;

	/** The locale of the client's texts; the start sets it from the user's choice. */
	public static Locale clientLocale = Locale.getDefault();

	static {
		Properties props = new Properties();
		try {
			InputStream in = ApplicationInfo.class.getResourceAsStream(INFO_FILE);
			if (in != null) {
				try {
					props.load(in);
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		NAME = props.getProperty("application.name");
		VERSION = props.getProperty("version");
		IMPLEMENTATION_VERSION = props.getProperty("implementation.version");
	}

	private ApplicationInfo() {
	}
}
