package com.ralnoro.analytics.modelmanager.server.servlets;

import com.ralnoro.analytics.modelmanager.ApplicationInfo;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class Util {

	/**
	 * The ap.home system property must be set. For an existing directory, toURI adds a trailing
	 * "/", so subpaths are appended without one.
	 */
	private static final String AP_HOME=new File(System.getProperty("ap.home")).toURI().getPath();

	/**
	 * Accepts names ending in .jar or .zip; the match is case-sensitive.
	 */
	private  static FileFilter JAR_FILE_FILTER =
		new FileFilter() {
			public boolean accept(File pathname) {
				String name = pathname.getName();
				return name.endsWith(".jar") || name.endsWith(".zip");
			}
		};
	
	
	/**
	 * An empty array when the ext directory is missing or cannot be listed.
	 */
	public static File[] getExtensionJars() {
		String extDirName = AP_HOME + "apps/"+ApplicationInfo.NAME+"/ext/";
		File extDir = new File(extDirName);
		File[] jars = extDir.listFiles(JAR_FILE_FILTER);
		return jars == null ? new File[0] : jars;
	}
	       
	/**
	 * Find a jar file from several different directories into which client jars can be placed
	 */
	public static File findJar(String jarName) {
		// first look in AP_HOME/apps/<application name>/lib (for SVC jars)
		String dirName = AP_HOME + "apps/"+ApplicationInfo.NAME+"/lib";
		// jarName may start with the "/" separator; only add one when it is missing
		// to avoid a double separator in the file name
		dirName += (jarName.startsWith("/") ? "" : "/");
		// The first directory holding the name wins, so this search order decides which copy is
		// served when several exist.
		File jarFile = new File(dirName+jarName);
		if(jarFile.exists()) {
			return jarFile;
		}
		// next look in AP_HOME/apps/<application name>/guiLib (for lower level SAS jars)
		dirName = AP_HOME + "apps/"+ApplicationInfo.NAME+"/guiLib";
		dirName += (jarName.startsWith("/") ? "" : "/");
		jarFile = new File(dirName+jarName);
		if(jarFile.exists()) {
			return jarFile;
		}
		// next look in AP_HOME/ext  (for third-party jars)
		dirName = AP_HOME+"ext";
		dirName += (jarName.startsWith("/") ? "" : "/");
		jarFile = new File(dirName+jarName);
		if(jarFile.exists()) {
			return jarFile;
		}
		// next look in AP_HOME/lib  (for some SVC jars e.g. sas.svc.core)
		dirName = AP_HOME+"lib";
		dirName += (jarName.startsWith("/") ? "" : "/");
		jarFile = new File(dirName + jarName);
		if(jarFile.exists()) {
			return jarFile;
		}
			// next look in AP_HOME/apps/<application name>/ext  (for extension jars)
		dirName = AP_HOME+"apps/"+ApplicationInfo.NAME+"/ext";
		dirName += (jarName.startsWith("/") ? "" : "/");
		jarFile = new File(dirName + jarName);
		if(jarFile.exists()) {
			return jarFile;
		}

		// Not found in any of the five directories; callers answer 404 or log the missing jar.
		return null;
	}

	public static Properties getAppConfig() throws IOException {
		String appconfig = AP_HOME + "apps/" + ApplicationInfo.NAME + "/app.config";
		Properties config = new Properties();
		// Throws IOException when app.config is missing; JNLPProvider then keeps its defaults.
		FileInputStream in = new FileInputStream(appconfig);
		try {
			config.load(in);
		} finally {
			in.close();
		}
		return config;
	}

}
