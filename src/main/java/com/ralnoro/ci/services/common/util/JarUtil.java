package com.ralnoro.ci.services.common.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class JarUtil {

	private static final boolean developerModeEnabled = (System.getProperty("sas.development.mode") != null);

	private static volatile boolean testedJars = false;

	private static final Logger log = Logger.getLogger(JarUtil.class);

	/**
	 * Reads the Implementation-Version attribute from the manifest of the jar
	 * file that contains the provided class.
	 * 
	 * @param c
	 *            A class in the jar file you want to check the version of.
	 * 
	 * @return The SAS implementation version of a jar file or null if not in a
	 *         jar.
	 * 
	 * @throws IOException
	 */
	public static String getSASImplementationVersion(Class<?> c) throws IOException {

		String buildValue = null;
		String className = c.getSimpleName() + ".class";
		String classPath = c.getResource(className).toString();
		// Classes loaded from a directory have a file URL, so no manifest is read and null is
		// returned.
		if (classPath.startsWith("jar")) {
			// Keeps the jar URL up to and including "!" and points it at the manifest, so
			// "jar:file:/a/b.jar!/com/x/C.class" becomes
			// "jar:file:/a/b.jar!/META-INF/MANIFEST.MF".
			String manifestPath = classPath.substring(0, classPath.lastIndexOf("!") + 1) + "/META-INF/MANIFEST.MF";
			try (InputStream in = new URL(manifestPath).openStream()) {
				Manifest manifest = new Manifest(in);
				Attributes attr = manifest.getMainAttributes();
				String value = attr.getValue("Implementation-Version");
				buildValue = value;
			}
		}
		return buildValue;
	}

	/**
	 * Captures year, month and day from 14 digits followed by an underscore;
	 * "...20131127093000_..." gives 2013, 11, 27.
	 */
	private static Pattern SASVersionPattern = Pattern.compile("([0-9]{4})([0-9]{2})([0-9]{2})[0-9]{6}_");

	/**
	 * Determine if jar is on or after a specific date.
	 * 
	 * @param c
	 *            {@link Class} reference
	 * @param y
	 *            - 4 digit Year
	 * @param m
	 *            Month
	 * @param d
	 *            Day of Month
	 * @return null if the jar is on or after the date, otherwise the
	 *         implementation version found
	 * @throws IOException
	 */
	public static String isJarVersionOnOrAfterDate(@NonNull final Class<?> c, final int y, final int m, final int d)
			throws IOException {

		int jarYear;
		int jarMonth;
		int jarDay;

		String buildValue = getSASImplementationVersion(c);
		if (null == buildValue) {
			// A non-null result means the date was not confirmed, so a missing version fails the
			// check.
			return "CAN'T FIND VERSION";
		}
		Matcher m2 = SASVersionPattern.matcher(buildValue);

		// find matches anywhere in the value. If nothing matches, the version is returned as not
		// on or after the date.
		if (m2.find()) {

			jarYear = Integer.parseInt(m2.group(1));
			jarMonth = Integer.parseInt(m2.group(2));
			jarDay = Integer.parseInt(m2.group(3));

			Calendar inCal = getCalendar(y, m, d);
			Calendar jarCal = getCalendar(jarYear, jarMonth, jarDay);

			if (jarCal.equals(inCal) || jarCal.after(inCal)) {
				return null;
			}
		}

		return buildValue;
	}

	/**
	 * Both dates are built here, so their month values reach Calendar.MONTH the same way. The time
	 * fields are zeroed so equals and after compare the date only, not the moment each instance
	 * was created.
	 */
	private static Calendar getCalendar(final int y, final int m, final int d) {
		Calendar inCal = Calendar.getInstance(TimeZone.getDefault());
		inCal.set(Calendar.YEAR, y);
		inCal.set(Calendar.MONTH, m);
		inCal.set(Calendar.DAY_OF_MONTH, d);
		inCal.set(Calendar.HOUR_OF_DAY, 0);
		inCal.set(Calendar.MINUTE, 0);
		inCal.set(Calendar.SECOND, 0);
		inCal.set(Calendar.MILLISECOND, 0);
		return inCal;
	}

	/**
	 * Performs a sanity check against a few known key jars to ensure they're
	 * not out of date. This is only run in development mode and is a spot check
	 * (optimal jar level known at time of coding).
	 * 
	 * 
	 * @throws RuntimeException
	 *             If any of the libs are out of date.
	 */
	public static void sanityCheckJarDates() {
		if (developerModeEnabled && !testedJars) {
			// Set before the check so it runs once per JVM, even when it throws.
			testedJars = true;
			try {
				Class<?> c = Class.forName("com.ralnoro.svcs.data.vendor.DatabaseVendor");
				String versionTest = JarUtil.isJarVersionOnOrAfterDate(c, 2013, 11, 27);
				if (!(null == versionTest)) {
					throw new IllegalStateException(
							"DEVELOPER DEPLOYMENT ERROR: Your sas.svcs.data.jar is out of date.  You need to bundle-update and redeploy.  Deployed version is: "
									+ versionTest);
				}
			}
			catch (ClassNotFoundException cnfe) {
				// swallow - we just wanted to test jar version...
			}
			catch (RuntimeException re) {
				// Logged and rethrown as is, so the IllegalStateException above reaches the caller
				// unchanged; checked exceptions below are wrapped.
				log.error(re.getMessage(), re);
				throw re;
			}
			catch (Exception e) {
				log.error(e.getMessage(), e);
				RuntimeException re = new RuntimeException(e);
				throw re;
			}
		}

	}
}
