/*
 * Keeps a list of library names in a text file named autolibs.config under the environment's
 * configuration base location, with one name per line. Loading reads the file, splits it on
 * whitespace and upper-cases each name into a sorted set. The add, remove and rename calls each
 * load that set, change it, and write the whole set back only if the change applied. Every call
 * rereads the file through the session's server file handler as UTF-8, so no names are held
 * between calls.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.library;

import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;

import java.util.Set;
import java.util.TreeSet;

public abstract class EagerLibraryHelper {
	private static String[] readEagerLibrariesFile(MidtierRequestContext request) {
		String path = EnvironmentLayout.getConfigurationBaseLocation(request.session.environment.path);
		String filePath = PathUtility.extendPath(path, "autolibs.config", null, false);
		// A missing file means no eager libraries
		if(MVAFileSystemUtility.exists(request.session.server.fileHandler, filePath, false)){
			String contents = MVAFileSystemUtility.getTextContents(
					request.session.server.fileHandler, 
					PathUtility.extendPath(path, "autolibs.config", null, false), 
					MVAFileResourceType.FILESYSTEM, "utf-8", null);
			// Splitting on runs of whitespace accepts names separated by spaces or newlines.
			final String trimmed = contents.trim();
			// An empty or whitespace-only file yields an empty array, because splitting an empty
			// string would return one empty name.
			return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
		}
		else {
			return new String[0];
		}
	}
	
	/**
	 * Joins the names with newlines and appends a final newline, replacing the whole file.
	 */
	private static void writeEagerLibrariesFile(MidtierRequestContext request, String[] values) {
		String path = EnvironmentLayout.getConfigurationBaseLocation(request.session.environment.path);
		MVAFileSystemUtility.putTextContents(
				request.session.server.fileHandler, 
				PathUtility.extendPath(path, "autolibs.config", null, false), 
				MVAFileResourceType.FILESYSTEM, ConversionUtility.join(values, 0, values.length - 1, "\n") + '\n', "utf-8");
	}

	/**
	 * Both names are upper-cased to match the loaded names, so matching ignores case. If toRemove
	 * is absent or toAdd is already present, the method returns false and nothing is written. For
	 * example, renaming "a" to "b" when the file holds A and B removes A, fails to add B, and
	 * leaves the file unchanged.
	 */
	private static boolean updateEagerLibrary(MidtierRequestContext request, String toRemove, String toAdd) {
		if(toAdd != null) {
			toAdd = toAdd.toUpperCase();
		}
		if(toRemove != null) {
			toRemove = toRemove.toUpperCase();
		}
		Set<String> s = loadEagerLibraryNames(request);
		if((toRemove != null) && !s.remove(toRemove)) {
			return false;
		}
		if((toAdd != null) && !s.add(toAdd)) {
			return false;
		}
		// Removing before adding lets a rename that changes only case succeed: "lib" to "LIB"
		// removes LIB and then adds it back.
		storeEagerLibraryNames(request, s);
		return true;
	}
	
	/**
	 * Returns false if the name is already listed in any case.
	 */
	public static boolean addEagerLibrary(MidtierRequestContext request, String name) {
		return updateEagerLibrary(request, null, name);
	}
	
	/**
	 * Returns false if the name is not listed.
	 */
	public static boolean removeEagerLibrary(MidtierRequestContext request, String name) {
		return updateEagerLibrary(request, name, null);
	}
	
	public static boolean renameEagerLibrary(MidtierRequestContext request, String name, String newName) {
		return updateEagerLibrary(request, name, newName);
	}

	public static Set<String> loadEagerLibraryNames(MidtierRequestContext request) {
		String[] names = readEagerLibrariesFile(request);
		// The TreeSet sorts the names and merges names that differ only in case, so the next store
		// writes them sorted and without duplicates.
		TreeSet<String> s = new TreeSet<String>();
		for(String n:names) {
			s.add(n.toUpperCase());
		}
		return s;
	}

	/**
	 * Writes names in the set's iteration order and as given, without upper-casing them.
	 */
	public static void storeEagerLibraryNames(MidtierRequestContext request, Set<String> names) {
		writeEagerLibrariesFile(request, names.toArray(new String[0]));
	}
}
