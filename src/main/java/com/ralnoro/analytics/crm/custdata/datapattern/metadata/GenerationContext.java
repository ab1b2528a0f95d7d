package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.communication.AsyncKey;

import java.util.List;

/**
 * Resources and settings available during metadata generation.
 */
public interface GenerationContext {

	// User information, security constraints, etc
	public SID getSID();
	public InformationMapPoolInterface getInformationMapPool();
	
	// Libnames and librefs for the execution
	public String mametaLibname();
	/**
	 * The input library is exposed both as a libname and as a libref, as two separate values.
	 */
	public String inputLibname();
	public String inputLibref();
	
	// More for communication
	public AsyncKey getCommunicationKey();
	
	// Hooks for modules to store user data
	public void putUserObject(String key, Object value);
	/**
	 * Modules share run-specific data through these string-keyed user objects.
	 */
	public Object getUserObject(String key);

	
	// Other parsed configuration and input objects
	public GenerationInformationMap getMAInfoMap();
	public List<DataPatternVar> filteredDataItems();
	public GenerationFilter getSharedFilter();
	/**
	 * Run settings such as mode, per-type enablement and the concurrency limit.
	 */
	public GenerationConfiguration getConfiguration();
}
