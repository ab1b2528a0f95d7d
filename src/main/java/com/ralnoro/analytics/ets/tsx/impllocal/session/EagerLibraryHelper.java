/*
 * Maintains the set of library names held in autolibs.config under the working environment's
 * configuration location, reading and writing it through the session's file handler. Names are
 * read as whitespace-separated tokens, upper-cased into a sorted set and written back one per
 * line. Add, remove and rename all go through one read-modify-write step that writes only when
 * every requested change applies.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;

import java.util.Set;
import java.util.TreeSet;

public abstract class EagerLibraryHelper {

	private static String[] readEagerLibrariesFile(TSXSessionImpl session) {
		final String path = EnvironmentLayout.getConfigurationBaseLocation(session.getWorkingEnvironment()
				.getContentPath());

		String filePath = PathUtility.extendPath(path, "autolibs.config", null, false);

		if (MVAFileSystemUtility.exists(session.getWsSessionImpl().fileHandler, filePath, false)) {
			final String contents = MVAFileSystemUtility.getTextContents(session.getWsSessionImpl().fileHandler,
					PathUtility.extendPath(path, "autolibs.config", null, false),
					MVAFileResourceType.FILESYSTEM, "utf-8", null);
			final String trimmed = contents.trim();
			// Whitespace-only content gives an empty array rather than one empty token, the same
			// result as a missing file.
			return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
		}

		return new String[0];
	}

	private static void writeEagerLibrariesFile(TSXSessionImpl session, String[] values)  {
		final String path = EnvironmentLayout.getConfigurationBaseLocation(session.getWorkingEnvironment()
				.getContentPath());

		// Writes one name per line with a trailing newline, so the order of the array passed in
		// becomes the file order.
		MVAFileSystemUtility.putTextContents(session.getWsSessionImpl().fileHandler, PathUtility.extendPath(path,
				"autolibs.config", null, false), MVAFileResourceType.FILESYSTEM,
				ConversionUtility.join(values, 0, values.length - 1, "\n") + "\n", "utf-8");
	}

	/**
	 * Both names are upper-cased first, so matching ignores case.
	 */
	private static boolean updateEagerLibrary(TSXSessionImpl session, String toRemove, String toAdd) {

		if (toAdd != null) {
			toAdd = toAdd.toUpperCase();
		}

		if (toRemove != null) {
			toRemove = toRemove.toUpperCase();
		}

		final Set<String> s = loadEagerLibraryNames(session);
		if (toRemove != null) {
			// Removing a name that is not present returns false before any add is attempted.
			if (!s.remove(toRemove)) {
				return false;
			}
		}

		if (toAdd != null) {
			// Nothing is written when the add fails; for example, with A and B stored, renaming a
			// to b removes A but cannot add B, so false is returned and the file still holds A and
			// B.
			if (!s.add(toAdd)) {
				return false;
			}
		}

		storeEagerLibraryNames(session, s);
		return true;
	}

	/**
	 * Add a new eager availability library to the specified session.
	 */
	public static boolean addEagerLibrary(TSXSessionImpl session, String name) {
		return updateEagerLibrary(session, null, name);
	}

	/**
	 * Remove an eager availability library from the specified session.
	 */
	public static boolean removeEagerLibrary(TSXSessionImpl session, String name) {
		return updateEagerLibrary(session, name, null);
	}

	/**
	 * Rename an eager availability library in the specified session.
	 */
	public static boolean renameEagerLibrary(TSXSessionImpl session, String name, String newName) {
		return updateEagerLibrary(session, name, newName);
	}

	/**
	 * Load the sorted set of eager availability libraries from the specified
	 * session. Library names are case-insensitive!
	 */
	public static Set<String> loadEagerLibraryNames(TSXSessionImpl session) {
		String[] names = readEagerLibrariesFile(session);
		// The TreeSet sorts the names and folds entries that differ only in case, because each one
		// is upper-cased first.
		TreeSet<String> s = new TreeSet<String>();
		for (String n : names) {
			s.add(n.toUpperCase());
		}
		return s;
	}

	/**
	 * Store the sorted set of eager availability libraries in the specified
	 * session. Library names are case-insensitive!
	 */
	public static void storeEagerLibraryNames(TSXSessionImpl session, Set<String> names)  {
		writeEagerLibrariesFile(session, names.toArray(new String[0]));
	}
}
