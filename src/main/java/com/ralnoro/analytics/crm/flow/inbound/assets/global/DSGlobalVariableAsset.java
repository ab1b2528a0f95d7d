package com.ralnoro.analytics.crm.flow.inbound.assets.global;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetVersionCheck;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

/**
 * Abstract class providing basic functionality for deploying global variables.
 */
public abstract class DSGlobalVariableAsset implements DecisionServicesAsset
{

	private static Log log = LoggingService.getInstance().getLog(
			DSGlobalVariableAsset.class);

	/**
	 * The global variable version number
	 */
	public static final String GLOBAL_VARIABLE_VERSION = "6.5.0";
	
	/**
	 * The session
	 */
	public SID _session;
	
	/**
	 * Get the name of the global property.
	 * 
	 * @return the name.
	 * 
	 */
	public abstract String getName();

	/**
	 * Get a description of this variable
	 * 
	 * @return the description
	 */
	public abstract String getDescription();

	/**
	 * Get the value of the variable
	 * 
	 * @return the value
	 */
	public abstract Object getValue();
	
	/**
	 * Get the type for this variable
	 * 
	 * @return the type
	 */
	public abstract int getType();
	
	/**
	 * Deploy the global variable if the global variable is not present in the
	 * design repository.
	 *
	 * @param session the session for this request
	 * @param designServer the design server tier
	 * @return true if the global property was added<BR>
	 *         false if a previous version was found and nothing was added
	 * @throws ApplicationException on error
	 */
	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer)
			throws ApplicationException
	{
		_session = session;
		
        // Any existing entry, whatever its version, is left as is; deploy is the path that
        // upgrades.
        IBGlobalVariableDO globalVariableDO = designServer.getGlobalVariable(session, getPhysicalName());

        // if the global variable is already in the repository we
        // aren't going to change it
        if ( globalVariableDO != null )
        {
        	return false;
        }
        
        return deploy( session, designServer );
	
	}
	
	/**
	 * Deploy the global variable.  If a newer version is already
	 * present in the system then nothing is done.  Otherwise, 
	 * the variable is saved into the system with a version.
	 *
	 * @param session the session for this request
	 * @param designServer the design server tier
	 * 
	 * @return true if the global property was added<BR>
	 *         false if nothing was added
	 * 
	 * @throws ApplicationException on error
	 */
	@Override
	public boolean deploy(SID session, RDMDesignTime designServer)
			throws ApplicationException
	{
		// Stored so getSession can supply it to getValue and the library lookup; subclasses that
		// override getSession ignore this field.
		_session = session;
		
        IBGlobalVariableDO globalVariableDO = designServer.getGlobalVariable(session, getPhysicalName());

        if ( globalVariableDO != null )
        {
        	String version = globalVariableDO.getVersionNumber();
        	// An entry whose version is newer than GLOBAL_VARIABLE_VERSION is kept untouched;
        	// otherwise it is written again below.
        	if ( DecisionServicesAssetVersionCheck.isFirstNewerThanSecond(version, GLOBAL_VARIABLE_VERSION) )
        	{
        		log.debug("Current or newer " + getName() + " has been found [" + globalVariableDO.getVersionNumber() + "] in the design repository. Skipping deploy.");
        		return  false;
        	}
        }
        
		// The existing id is kept when upgrading; a new UUID is used only when no entry was found.
		String id = globalVariableDO != null ? globalVariableDO.getId() : UUID.next();
		
		IBGlobalVariableDO globalVar = new IBGlobalVariableDO( id );
		globalVar.setPhysicalName( getPhysicalName() );
		globalVar.setName( getName() );
		globalVar.setDescription( getDescription() );
		globalVar.setType( getType() );
		
		// Get the reporting libref from the reporting lib name 
		try
		{
			// Applied to every subclass: the value is treated as a library name and swapped for
			// its libref when the lookup succeeds.
			SASLibraryInterface lib = LibraryHelper.getLib( getSession(), (String)getValue() );
			String reportingLibRef =  lib.getLibref();
			globalVar.setValue( reportingLibRef);
		}
		catch (Exception e)
		{
			// Any exception, including a failed String cast for non-String values, falls back to
			// the raw value; getValue is then called a second time.
			log.error("Error getting libref from reporting library name, will use reporting library name instead");
			globalVar.setValue( getValue() );
		}
		// Later deploys compare against this version.
		globalVar.setVersionNumber( GLOBAL_VARIABLE_VERSION );
		
		designServer.saveGlobalVariable( session, globalVar );
		
		return true;
	}
	
	/**
	 * Get the session
	 * 
	 * @return the session
	 */
	public SID getSession()
	{
		return _session;
	}
	
	/**
	 * Set the session
	 * 
	 * @param value the session to set
	 */
	public void setSession( SID value )
	{
		_session = value;
	}
	

}
