/*
 * Groups custom wizards under a key whose config entry names the metadata location their stored
 * processes are read from. The constructor builds the stored-process provider from that location,
 * and getWizards and getStoredProcess both scan the provider's STP list in its order. The provider
 * loads that list on first use and then caches it, so both methods see the same STPs.
 */
package com.ralnoro.analytics.risk.erm.customwizardframework;

import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A named group of custom wizards. Its stored processes come from the location configured under
 * "custom.wizard.group.sbip." plus the key.
 */
public class CustomWizardGroup
{
	static Logger log = Logger.getLogger( CustomWizardGroup.class );
			
	public static final String SESSION_KEY = "customWizard";
	public static final String NAME_PREFIX = "";
	public static final String DESC_PREFIX = "";
	
	private UserContextInterface userContext;
	private ICustomWizardStoredProcessProvider spp;
	private CustomWizardModel wizardModel;
	private String resourceKey;
	private String name;
	private String description;
	
	
	
	public CustomWizardGroup( UserContextInterface userContext, String key)
	{
		this.userContext = userContext;
		
		resourceKey = key;
		
		setName( "Custom Wizard Group Name" );
		setDescription( "Custom Wizard Group Description" );
		
		// For example, key "risk" reads "custom.wizard.group.sbip.risk".
		String sbip = Config.get("custom.wizard.group.sbip."+key);
		
		// The provider does not search the location here; the search runs on the first getSTPs
		// call.
		spp = new CustomWizardStoredProcessProvider( userContext, sbip );
	}
	
	public UserContextInterface getUserContext()
	{
		return userContext;
	}
	
	public CustomWizardModel getWizard()
	{
		return wizardModel;
	}
	
	public ICustomWizardStoredProcessProvider getStoredProcessProvider()
  	{
  		return spp;
  	}
	
	/*
  	 * These are WIZARD specific STPs - not just any STPs!
  	 */
  	public List<StoredProcessInterface> getWizards() throws Exception
  	{
  		List<StoredProcessInterface> wizards = new ArrayList<StoredProcessInterface>();
  		
  		List<StoredProcessInterface> stps = spp.getSTPs();
  		for( StoredProcessInterface stp : stps )
  		{
  			// Keeps only STPs whose keywords contain "CustomWizard", in the provider's order; an
  			// empty provider list gives an empty result.
  			if( stp.getKeywords().contains( "CustomWizard" ) )
  			{
  				wizards.add( stp );
  			}
  		}
  		
  		return wizards;
  	}
  	
  	/**
  	 * Returns the first STP whose name matches exactly, or null when none does.
  	 */
  	public StoredProcessInterface getStoredProcess( String name ) throws Exception
  	{
  		StoredProcessInterface storedProcess = null;
  		
  		List<StoredProcessInterface> stps = spp.getSTPs();
  		for( StoredProcessInterface stp : stps )
  		{
  			// A null name never matches, because equals(null) is false, so the method then returns
  			// null.
  			if( stp.getName().equals( name ) )
  			{
  				storedProcess = stp;
  				break;
  			}
  		}
  		
  		return storedProcess;
  	}
  	
  	public void destroy()
  	{
  		// Does nothing when no wizard model is held.
  		if( wizardModel != null )
  		{
  			wizardModel.destroy();
  		}
  	}
	
	public String getDescription()
  	{
      return description;
    }
    
    public void setDescription( String description )
    {
      this.description = description;
    }
    
    public String getName()
    {
      return name;
    }
    
    public void setName( String name )
    {
      this.name = name;
    }
    
    public String getKey()
    {
      return resourceKey;
    }
    
}
