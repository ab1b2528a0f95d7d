package com.ralnoro.ci.services.common.util;

import java.util.Set;
import java.util.TreeSet;

public class SpringUtil {

	/**
	 * Adds the array of active profiles to the current profiles.
	 * 
	 * @param currentProfiles
	 *            The current active profiles, may be null.
	 * @param newProfiles
	 *            The additional active profiles to add.
	 * @return The sorted union of both profile sets.
	 */
	public static String[] addActiveProfiles(String[] currentProfiles, String... newProfiles) {
		// TreeSet drops duplicates and sorts, so current {"b","a"} plus "a" gives ["a","b"].
		Set<String> profiles = new TreeSet<String>();

		// A null current array is allowed and contributes nothing.
		if (null != currentProfiles) {
			for (String s : currentProfiles) {
				profiles.add(s);
			}
		}

		for (String p : newProfiles) {
			profiles.add(p);
		}

		return profiles.toArray(new String[profiles.size()]);
	}

}
