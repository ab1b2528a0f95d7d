/*
 * Publishes five configuration settings to remote clients over RMI. The settings are read once
 * from Configuration when the class loads and stored in an unmodifiable map under client-facing
 * key names. Each getter looks a key up in that map. A key that is absent gives null, false or 0
 * depending on the getter, and getConfigurations returns a new map for the keys asked for.
 */
package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteConfigurationInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RemoteConfigurationImpl extends UnicastRemoteObject implements
		RemoteConfigurationInterface {

	private static final long serialVersionUID = 16448L;
	/**
	 * Replaced in the static block by an unmodifiable map, so calls cannot change the settings
	 * after class load.
	 */
	private static Map CONFIG_MAP = new HashMap(0);
	
	static {
		HashMap configs = new HashMap();
		configs.put("maxPagedTablePagesForPdfExport", Configuration.MAX_PAGED_TABLE_PAGES_FOR_PDF_EXPORT.getValue());
		configs.put("maxIndividualPointsToAnalyzeAsSubset", Configuration.MAX_INDIVIDUAL_POINTS_TO_ANALYZE_AS_SUBSET.getValue()); 
		configs.put("periodBeforeInactiveFilterSubsetIsDeleted", Configuration.PERIOD_BEFORE_INACTIVE_FILTER_SUBSET_IS_DELETED.getValue()); 
		configs.put("eiAlertKeyColumnName", Configuration.EI_ALERT_KEY_COMLUMN_NAME.getValue());
		configs.put("allowFilterSubsetDeleteFromUI", Configuration.ALLOW_FILTER_SUBSET_DELETE_FROM_UI.getValue());
		CONFIG_MAP = Collections.unmodifiableMap(configs);
	}

	public RemoteConfigurationImpl() throws RemoteException {
		// The port and both SSL socket factories are looked up for this class through
		// SSLRMISocketFactories, with 0 passed to getPortForClass.
		super(SSLRMISocketFactories.getInstance().getPortForClass(0,
				RemoteConfigurationImpl.class), SSLRMISocketFactories
				.getInstance().getRMIClientSocketFactoryForClass(
						RemoteConfigurationImpl.class), SSLRMISocketFactories
				.getInstance().getRMIServerSocketFactoryForClass(
						RemoteConfigurationImpl.class));
	}


	@Override
	public boolean getBooleanValue(Object key) {
		String s = (String)CONFIG_MAP.get(key);
		// Boolean.valueOf returns true only for "true" in any case; any other text, or a missing
		// key, gives false.
		return (s==null) ? false : Boolean.valueOf(s).booleanValue();
	}

	
	@Override
	public int getNumericValue(Object key) {
		String s = (String)CONFIG_MAP.get(key);
		// A missing key gives 0, but a value that is not an integer throws NumberFormatException.
		return (s==null) ? 0 : Integer.parseInt(s);
	}

	
	@Override
	public String getValue(Object key) {
		return (String)CONFIG_MAP.get(key);
	}
	
	
	public void close(SessionInfo si) {
		// Nothing to do
	}

	@Override
	public Map getConfigurations(List keys) {
		HashMap rv = new HashMap();
		// A null key list gives an empty map. Unknown keys are kept and mapped to null.
		if(keys!=null) {
			Iterator itr = keys.iterator();
			while(itr.hasNext()) {
				Object key = itr.next();
				rv.put(key, CONFIG_MAP.get(key));
			}
		} 
		return rv;
	}	
}
