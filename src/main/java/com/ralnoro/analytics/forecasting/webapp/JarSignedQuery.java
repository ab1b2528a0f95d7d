package com.ralnoro.analytics.forecasting.webapp;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Decides whether a JAR is signed by looking for a signature file under META-INF. It can also be
 * run from the command line.
 */
public class JarSignedQuery {

	private static void usage() {
		System.out.println("usage: <jar>+");
		System.exit(1);
	}

	static boolean isJarSigned(JarFile jar) {
		if (jar == null) {
			return false;
		}

		final int metaInfLength = META_INF.length();
		final int signatureSuffixLength = SIGNATURE_SUFFIX.length();

		// loop through all the entries
		Enumeration <JarEntry> entries = jar.entries();
		while (entries.hasMoreElements()) {
			JarEntry entry = entries.nextElement();
			if (entry.isDirectory()) {
				continue;
			}

			// clean up the entry name
			String name = entry.getName();
			// Strips one leading "./" or "/" so that the slash index below is measured from the
			// folder name.
			if (name.startsWith("./")) {
				name = name.substring(2);
			} else if (name.startsWith("/")) {
				name = name.substring(1);
			}

			name = name.replace(File.separatorChar, '/');

			// if it's not directly inside a top-level directory of that length, then keep going
			final int lastSlash = name.lastIndexOf('/');
			// Only files directly inside a top-level folder of the same length as "META-INF" pass.
			// "META-INF/A.RSA" has its last slash at index 8; "META-INF/sub/a.rsa" is skipped.
			if (lastSlash != metaInfLength) {
				continue;
			}

			// if it's in META-INF, and has an .rsa extension then it's signed
			if (name.regionMatches(true, 0, META_INF, 0, metaInfLength)
					&& name.regionMatches(true, name.length()
							- signatureSuffixLength, SIGNATURE_SUFFIX, 0,
							signatureSuffixLength)) {
				// Folder and suffix are compared ignoring case, so "meta-inf/A.RSA" counts. Other
				// signature file types don't.
				return true;
			}
		}

		// no good
		return false;
	}

	/**
	 * Open failures are printed and rethrown. Once the JAR is open, it is always closed
	 * afterwards.
	 */
	public static boolean isJarSigned(File jar) throws SecurityException,
			IOException {
		if (jar == null) {
			return false;
		}

		// try to open the jar
		JarFile jarFile = null;
		try {
			jarFile = new JarFile(jar);
		} catch (SecurityException e) {
			System.out.println("Access to " + jar + " denied");
			throw e;
		} catch (IOException e) {
			System.out.println("Unable to open " + jar + " as a jar");
			e.printStackTrace();
			throw e;
		}

		try {
			return isJarSigned(jarFile);
		} finally {
			close(jarFile);
		}
	}

	/**
	 * Close errors are ignored so that a finally block can't throw.
	 */
	static void close(JarFile jar) {
		if (jar == null) {
			return;
		}

		try {
			jar.close();
		} catch (IOException e) {
			// ignored
		}
	}

	/**
	 * Prints a result for each argument. Exits with status 1 if there are no arguments, or if none
	 * of them names an existing file.
	 */
	public static void main(String[] args) {
		if (args == null || args.length <= 0) {
			usage();
		}

		// process each argument as a possible jar file name
		boolean anyGood = false;
		for (int i = 0; i < args.length; i++) {
			// skip empty arguments
			String arg = args[i];
			if (arg == null || arg.trim().length() <= 0) {
				continue;
			}

			// ensure it's a file
			File f = new File(arg);
			if (!f.isFile()) {
				System.out.println(f + " is not a file");
				continue;
			}

			anyGood = true;

			// try to open the jar
			JarFile jar = null;
			try {
				jar = new JarFile(f);
			} catch (SecurityException e) {
				System.out.println("Access to " + f + " denied");
				continue;
			} catch (IOException e) {
				System.out.println("Unable to open " + f + " as a jar");
				e.printStackTrace();
				continue;
			}

			try {
				System.out.println(f
						+ (isJarSigned(jar) ? " is signed" : " is not signed"));
			} finally {
				close(jar);
			}
		}

		if (!anyGood) {
			usage();
		}
	}

	private static final String META_INF = "META-INF";
	private static final String SIGNATURE_SUFFIX = ".rsa";
}
