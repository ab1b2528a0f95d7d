package com.ralnoro.analytics.risk.erm.customwizardframework;

import com.ralnoro.analytics.risk.erm.metadata.SearchMetadataFacade;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored processes found at one metadata location, given as a path string, and runnable service
 * objects for them by name.
 */
public class CustomWizardStoredProcessProvider implements ICustomWizardStoredProcessProvider
{
	List<StoredProcessInterface> stps;
	String sbip;
	UserContextInterface userContext;
	

	public CustomWizardStoredProcessProvider( UserContextInterface userContext, String sbip )
	{
		this.userContext = userContext;
		this.sbip = sbip;
	}

	
	/*
	 * The STPs at the configured location, loaded once and then cached.
	 */
	public List<StoredProcessInterface> getSTPs() throws Exception
	{
		// Loaded on the first call and reused afterwards; later changes at the location are not
		// seen. The list is assigned only after the search succeeds, so if the search throws,
		// the next call searches again.
		if( stps == null )
		{
			PathUrl url = new PathUrl( sbip );
			List<StoredProcessInterface> tmp = SearchMetadataFacade.getStoredProcessesAtLoc( userContext, url );
			stps = new ArrayList<StoredProcessInterface>( tmp );
		}
		
		return stps;
	}
	
	public PromptGroupInterface getStoredProcPrompts( StoredProcessInterface storedProc) throws Exception
	{
		return null;
	}

	public PromptValuesInterface getStoredProcPromptValues(StoredProcessInterface storedProc) throws Exception
	{
		return null;
	}

	/**
	 * name must not be null. The first STP with that name wins; null when none matches.
	 */
	public StoredProcess2Interface getStoredProc( String name ) throws Exception
	{
		StoredProcess2Interface sp = null;
		
		StoredProcessInterface metadata = null;

		for( StoredProcessInterface spi : getSTPs() )
	    {
	    	if( name.equals( spi.getName() ) )
	    	{
	    		metadata = spi;
	    		break;
	    	}
	    }
	    
	    if( metadata != null )
	    {
		    Object svcObj = metadata.newServiceObject();
		    // Assumes the service object implements StoredProcess2Interface; otherwise a
		    // ClassCastException.
		    sp = (StoredProcess2Interface)svcObj;
	    }
	    
	    return sp;
	}
}
