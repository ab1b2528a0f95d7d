package com.ralnoro.analytics.risk.c_shared.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.Format;
import java.text.MessageFormat;
import java.util.MissingResourceException;

/**
 * The intent is to ensure that all programmatically generated SAS code is
 * retrieved via this class using getSASCode("filename").  Existing SAS code
 * files are in the sascode package.
 */
public class SASCodeManager {
	private static String PACKAGE = SASCodeManager.class.getPackage().getName();
	private static String CODE_PACKAGE;
	static {
		// build up the code package, replace the last package with sascode since these files
		// live in the sascode package
		int offset = PACKAGE.lastIndexOf(".");
		// Example: "com.ralnoro.analytics.risk.c_shared.util" gives
		// "com.ralnoro.analytics.risk.c_shared.", so CODE_PACKAGE becomes
		// "com/ralnoro/analytics/risk/c_shared/sascode".
		String pkg = PACKAGE.substring(0,offset+1);
		// after this next line, CODE_PACKAGE is the resource path of the sibling sascode package
		CODE_PACKAGE = pkg.replace('.','/') + "sascode";
	}
	private SASCodeManager() { }

	public static String getSASCode(String filename) {
		Reader reader = getSASCodeAsReader(filename);
		int len = 512;
		char[] chars = new char[len];
		StringBuffer buffer = new StringBuffer(len);
		try {
			// len is reused to hold the count of chars actually read, so only that many are
			// appended.
			while((len = reader.read(chars)) != -1)
				buffer.append(chars,0,len);
		} catch(IOException e) {
			throw getMissingResourceException(e.getMessage(), filename);
		} finally {
			try {
				reader.close();
			} catch(IOException e) {
				// nothing more to do once the code has been read or has failed
			}
		}

		return buffer.toString();
	}

	public static InputStream getSASCodeAsStream(String filename) {
		// The class loader path has no leading slash. A null stream means the file is not on the
		// classpath.
		InputStream is = SASCodeManager.class.getClassLoader()
			.getResourceAsStream(CODE_PACKAGE + "/" + filename);
		if(is == null)
			throw getMissingResourceException("", filename);
		
		return is;
	}

	public static Reader getSASCodeAsReader(String filename) {
		// Decodes with the platform default charset.
		return new InputStreamReader(getSASCodeAsStream(filename));
	}

	/**
	 * Returns a java.text.Format which can be used to populate the SAS code when
	 * you generate the template.  All single quotes in the code are doubled so
	 * they stay literal in the resulting MessageFormat.
	 */
	public static Format getSASCodeAsFormat(String filename) {
		String code = getSASCode(filename);
		// Braces are not touched, so "{0}" style placeholders still take arguments.
		code = code.replace("'","''");
		return new MessageFormat(code);
	}

	/**
	 * Prints the package and key, then throws itself and never returns. The throw at each call
	 * site is never reached.
	 */
	private static MissingResourceException getMissingResourceException(String message, String key) {
		System.out.println("Message: package=" + CODE_PACKAGE + " key=" + key);
		MissingResourceException me = new MissingResourceException(message, CODE_PACKAGE, key);
		System.out.println(me.getMessage());
		throw me;
	}
}
