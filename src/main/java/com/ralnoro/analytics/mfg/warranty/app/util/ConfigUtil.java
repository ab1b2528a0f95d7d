/*
 * Reads and writes the locale stored under the osgi.nl key of the platform's config.ini, and each
 * access loads the whole file into a Properties object first. When no code is stored, getLocale
 * falls back to the JVM default locale and writes it back through setLocale, so the file holds a
 * value after the first read.
 */
package com.ralnoro.analytics.mfg.warranty.app.util;

import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;

/**
 * Utility for handling reading and writing to the underlying Eclipse configuration file
 * <code>...<SWA>/configuration/config.ini</code>
 */
public class ConfigUtil {

	private static final Logger LOG = Logger.getLogger(ConfigUtil.class);

	/**
	 * Not instantiable.
	 */
	private ConfigUtil() {
		// do nothing
	}

	private static final String CONFIG_DIR = "configuration";
	private static final String CONFIG_INI_FILE = "config.ini";

	private static final String LOCALE_PROP_OSGI_NL = "osgi.nl";
	private static final String LOCALE_PROP_OSGI_INI = "osgi.ini";

	public static synchronized void setLocale(Locale locale) throws IOException {
		// need to keep the file reference up tp date
		File file = getConfigIniFile();
		// All existing entries are loaded first because store rewrites the whole file; comments in
		// the file are not kept, since load skips them.
		Properties props = new Properties();
		FileInputStream in = new FileInputStream(file);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		// With a null locale nothing changes, and the file is rewritten with only its loaded
		// entries.
		if (locale != null) {
			String localeStr = locale.toString();
			String localeDisplayName = locale.getDisplayName();
			props.setProperty(LOCALE_PROP_OSGI_NL, localeStr);
			// osgi.ini gets the display name in the JVM default locale, e.g. Locale.GERMANY gives
			// osgi.nl=de_DE and, under an English default, "German (Germany)".
			props.setProperty(LOCALE_PROP_OSGI_INI, localeDisplayName);
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			props.store(out, RB.getStringResource("config.ini.file.header.txt", locale));
		} finally {
			out.close();
		}
		LOG.debug("Wrote " + locale + " to " + file);
	}

	public static synchronized Locale getLocale() throws IOException {
		Locale locale = null;
		File file = getConfigIniFile();
		Properties props = new Properties();
		FileInputStream in = new FileInputStream(file);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		String localeCode = props.getProperty(LOCALE_PROP_OSGI_NL);
		if (localeCode != null && localeCode.length() > 0) {
			locale = LocaleDescriptor.createLocale(localeCode);
			LOG.debug("Read " + locale + " from " + file);
		} else {
			// set and write to file the default locale
			locale = Locale.getDefault();
			LOG.debug("Read system default locale: " + locale);
			// This call re-enters the class lock that is already held, which Java allows.
			setLocale(locale);
		}
		return locale;
	}

	private static File getConfigIniFile() throws IOException {
		// The install location is taken in URL form, so the finished path is parsed back as a URL
		// below.
		StringBuffer path = new StringBuffer(Platform.getInstallLocation().getURL().toExternalForm())
		    .append(CONFIG_DIR).append(File.separator).append(CONFIG_INI_FILE);

		// careful, osgi.configuration.area can be set to null
		String filePath = System.getProperty("osgi.configuration.area", null);
		if (filePath != null) {
			// A set osgi.configuration.area replaces the default and must also be URL text, or new
			// URL throws MalformedURLException, which is an IOException.
			path = new StringBuffer(filePath).append(File.separator).append(CONFIG_INI_FILE);
		}
		File file = new File(new URL(path.toString()).getPath());

		// Creates an empty file when none exists, so the callers' FileInputStream does not fail on
		// first use.
		file.createNewFile();
		return file;
	}
}
