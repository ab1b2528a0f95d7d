/*
 * Reads the library-to-tables map for the session and collects its keys as libref names. It sorts
 * those names, and getList exposes them. The table values in the map are not used.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * List all the Librefs, sorted by name
 */
public class ListLibrefsCommand extends ProgressCommand {

	private MAConfigInterface config = MASession.getConfigManager();
	/**
	 * Created together with the command, so getList returns an empty list rather than null before
	 * execution. Each run appends to this same list.
	 */
	private List _librefs = new ArrayList();

	public ListLibrefsCommand() {
		super();
	}

	protected void executeProgress(Object args) throws Exception {
		Map refs = config.getLibnameTables(MASession.getSID());
		// A Map's key set has no guaranteed order, which is why the names are sorted once they are
		// collected.
		Set libraries = refs.keySet();

		for (Iterator libit = libraries.iterator(); libit.hasNext();) {
			// Every key must be a String; any other key type fails here with a ClassCastException.
			String librefName = (String) libit.next();
			_librefs.add(librefName);
		}

		Collections.sort(_librefs, new LibRefComparator());
	}

	/**
	 * A comparator to order objects in the tree by name.
	 */
	private class LibRefComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			// The "" prefix turns a null key into the text "null", so it sorts as that word.
			String s1 = "" + (String) o1;
			String s2 = "" + (String) o2;
			return BaseDO.compareStrings(s1, s2);
		}
	}

	/**
	 * Return the libref list
	 * 
	 * @return List of librefs
	 */
	public List getList() {
		return _librefs;
	}

	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ProgressCommand#getProgressMessage()
	 */
	public String getProgressMessage() {
		return SMCResources.getString("OutputLocations.getLibrefs.txt");
	}
}
