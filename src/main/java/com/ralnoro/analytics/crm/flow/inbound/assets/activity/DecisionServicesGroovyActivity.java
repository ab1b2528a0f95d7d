package com.ralnoro.analytics.crm.flow.inbound.assets.activity;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.implementation.activity.groovy.GroovyLoader;

/**
 * Generate a Groovy activity process from the configured code.  
 * Fields with setters are configuration.
 * 
 *
 */
public class DecisionServicesGroovyActivity implements DecisionServicesAsset {

	private static final String JAVA_CLASS_NAME = "com.ralnoro.rtdm.implementation.activity.groovy.GroovyActivity";

	private String groovyCode = null;
	private String physicalName = null;
	
	private String nameKey = null;
	private String descriptionKey = null;

	public void setGroovyCode(String groovyCode) {
		this.groovyCode = groovyCode;
	}

	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public void setDescriptionKey(String descriptionKey) {
		this.descriptionKey = descriptionKey;
	}

	/**
	 * Deploy the asset if it doesn't exist in the Design Repository.
	 * 
	 * @param session: decision management session identifier
	 * @param designServer: RDMDesignTime reference
	 * @return true if the asset was deployed
	 */
	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {
		// Existence is checked by physical name only, so an existing activity is never replaced,
		// even if the configured code changed.
		boolean isExistingActivity = designServer.isActivityNameExists(session, physicalName);
		if ( isExistingActivity ) {
			return false;
		} else {
			return deploy(session, designServer);
		}
	}

	@Override
	public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
		StringBuffer code = new StringBuffer();
		
		GroovyLoader groovyLoader = new GroovyLoader();
		// The configured code is passed through GroovyLoader, and that result becomes the process
		// code.
		code.append( groovyLoader.createCode(groovyCode) );

		// The physical name fills both of the first two name arguments. Each deploy gets a new
		// UUID.
		ProcessDO process = new ProcessDO( UUID.next(), getPhysicalName(), getPhysicalName(), getName(), getDescription() );
		process.setPhysicalActivityMethodName("execute");
		process.setDs2Code(code.toString());
		process.setProcessType(11);
		process.setCodeClassName(JAVA_CLASS_NAME);
		// The process returned by updateProcessFromActivity is the one that gets saved, not the
		// one built above.
		process = designServer.updateProcessFromActivity(session, process);
		designServer.saveProcess(session, process);
		
		// Always true. Failures surface as ApplicationException instead.
		return true;
	}

	/**
	 * This value is not externalized.
	 * 
	 */
	@Override
	public String getPhysicalName() {
		return physicalName;
	}

	/**
	 * Translate the resource key to a human readable name.
	 * 
	 * @return translated name
	 */
	private String getName() {
		return CmResources.getResource(nameKey);
	}
	
	/**
	 * Translate the resource key to a human readable description.
	 * 
	 * @return translated description
	 */
	private String getDescription() {
		return CmResources.getResource(descriptionKey);
	}

	
	
}
