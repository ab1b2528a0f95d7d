/*
 * Holds per-query values (the information map, the session SID, a source SID and a generation map)
 * in one static LocalContext, with begin, end and terminate passed straight through to it. The
 * information map and SID are stored under the enum constant names as strings, while the source
 * SID and generation map use the enum constants themselves as keys, so each value must be read
 * through its matching getter.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.cm.client.LocalContext;
import com.ralnoro.analytics.crm.cm.client.LocalContextImpl;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iquery.metadata.business.InformationMap;

public class QueryContext {

	private static enum Keys {
		INFOMAP, SID, SOURCE_SID, GENERATIONMAP
	}

	@SuppressWarnings("deprecation")
	private static final LocalContext context = new LocalContextImpl();

	public static int begin() {
		return context.begin();
	}

	public static int end() {
		return context.end();
	}

	public static int terminate() {
		return context.terminate();
	}

	public static InformationMap getInformationMap() {
		return (InformationMap) context.get(Keys.INFOMAP.name());
	}

	public static void setInformationMap(InformationMap map) {
		context.put(Keys.INFOMAP.name(), map);
	}

	/**
	 * Returns defaultSID when no SID has been stored under this key.
	 */
	public static SID getSID(SID defaultSID) {
		return (SID) context.get(Keys.SID.name(), defaultSID);
	}

	public static void setSID(SID sid) {
		context.put(Keys.SID.name(), sid);
	}

	public static void setSourceSID(SID sid) {
		context.put(Keys.SOURCE_SID, sid);
	}

	public static SID getSourceSID(SID defaultSID) {
		return context.getCastObject(Keys.SOURCE_SID, defaultSID);
	}

	public static void setGenerationMap(GenerationInformationMap genMap) {
		context.put(Keys.GENERATIONMAP, genMap);
	}

	public static GenerationInformationMap getGenerationMap() {
		return (GenerationInformationMap) context.getCastObject(Keys.GENERATIONMAP, null);
	}
}
