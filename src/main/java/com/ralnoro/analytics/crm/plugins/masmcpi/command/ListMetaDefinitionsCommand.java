/*
 * Retrieves all metadata generate definitions for the session, stores them as the definition list
 * and sorts that list by information map name.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;

/**
 * Command to list all MetaData Definitions.
 */
public class ListMetaDefinitionsCommand extends ListDefinitionsCommand {
	/**
	 * The metadata manager is read from the session when the command object is built, not when it
	 * runs.
	 */
	private MetadataManagerInterface manager = MASession.getMetadataManager();

	/**
	 * Constructor
	 */
	public ListMetaDefinitionsCommand() {
		super();
	}

	protected void executeProgress(Object args) throws Exception {
		setDefinitionList(manager.getMetadataGenerateDefinitions(MASession
				.getSID()));
		// Collections.sort is stable, so definitions that share an information map keep the order
		// in which the manager returned them.
		Collections.sort(getList(), new IMapComparator());

	}

	/**
	 * A comparator to order objects by information map name.
	 */
	private class IMapComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			MetadataGenerateDO b1 = (MetadataGenerateDO) o1;
			MetadataGenerateDO b2 = (MetadataGenerateDO) o2;
			// A null information map name becomes the text "null" through the concatenation, so it
			// sorts as that word.
			String s1 = "" + b1.getInfoMapName();
			String s2 = "" + b2.getInfoMapName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}
