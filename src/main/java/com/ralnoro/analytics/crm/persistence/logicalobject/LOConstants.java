package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;

import java.util.Map;

/**
 * Constants shared by the logical objects of promotion (import and export).
 */
public final class LOConstants {

	/**
	 * The classes that stand for older persisted classes when a stored object is turned back into
	 * its data object (the persistence layer's migration map).
	 */
	public static final Map MigrationMap = IODavUtil.getMigrationMap();

	/**
	 * The connection types of the definitions that refer to an information map.
	 */
	public static final Class[] CONN_TYPES_INFOMAP = { CIInformationMapConnectionType.class };

	private LOConstants() {
	}
}
