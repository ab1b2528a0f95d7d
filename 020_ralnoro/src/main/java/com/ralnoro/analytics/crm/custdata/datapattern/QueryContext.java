/*
 * Static access to one shared LocalContext that holds the current information map, SID and source
 * SID, with begin, end and terminate passed straight through to it.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.cm.client.LocalContext;
import com.ralnoro.analytics.crm.cm.client.LocalContextImpl;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iquery.metadata.business.InformationMap;

public class QueryContext {
	private static final LocalContext context = new LocalContextImpl(); 
	/**
	 * INFOMAP and SID are stored under the enum constant's name string, while SOURCE_SID is stored
	 * under the enum constant itself.
	 */
	private enum Keys {INFOMAP,SID,SOURCE_SID};

	public static int begin() {return context.begin();}
	public static int end() {return context.end();}
	public static int terminate() {return context.terminate();}

	public static InformationMap getInformationMap() {return (InformationMap)context.get(Keys.INFOMAP.name());}
	public static void setInformationMap(InformationMap map) {context.put(Keys.INFOMAP.name(), map);}
	
	public static SID getSID(SID defaultSID) {return (SID)context.get(Keys.SID.name(),defaultSID);}
	public static void setSID(SID sid) {context.put(Keys.SID.name(), sid);}

	public static void setSourceSID(SID sid) {context.put(Keys.SOURCE_SID, sid);}
	public static SID getSourceSID(SID defaultSID) {return (SID)context.getCastObject(Keys.SOURCE_SID,defaultSID);}

}
