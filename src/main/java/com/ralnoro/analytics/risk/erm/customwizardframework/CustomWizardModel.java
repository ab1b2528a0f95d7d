/*
 * Holds the steps of one custom wizard in a Vector together with a current-step pointer. Steps
 * also link to each other through their own prev and next references. The constructor always seeds
 * index 0 with a SelectWizardStep, and reset and getFirstStep rely on that element. The stored
 * process provider is configured from the Config entry "custom.wizard.group.sbip." plus the key.
 * getWizards filters the provider's stored processes down to wizard ones. reset tears the wizard
 * back to its first step, while destroy empties it completely.
 */
package com.ralnoro.analytics.risk.erm.customwizardframework;

import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CustomWizardModel
{
	static Logger log = Logger.getLogger( CustomWizardModel.class );
	
	public static final String SESSION_KEY = "customWizard";
	public static final String RB_NAME_PREFIX = "customwizard.name.";
	public static final String RB_DESC_PREFIX = "customwizard.desc.";
	
	private UserContextInterface userContext;
	private ICustomWizardStoredProcessProvider spp;
	
	private String resourceKey;
	private String name;
  	private String description;
	
  	protected Vector<ICustomWizardStep> wizardSteps = new Vector<ICustomWizardStep>();
  	protected ICustomWizardStep currentStep;
  	
  	
  	public CustomWizardModel( UserContextInterface userContext, String key)
  	{
  		this.userContext = userContext;
  		
  		resourceKey = key;
  		
  		// These fixed name and description values apply to every model, whatever the key.
  		setName( "Analysis Configuration Wizards" );
  		setDescription( "Select an Analysis Configuration Wizard to execute" );
  		
  		String sbip = Config.get("custom.wizard.group.sbip."+key);
  		
  		// The provider loads nothing here; its first getSTPs call performs the search and caches
  		// the result.
  		spp = new CustomWizardStoredProcessProvider( userContext, sbip );
  		
  		/* first step is the select wizard step */
  		CustomWizardStepAdapter step = new SelectWizardStep( this );
  		wizardSteps.add( step );
  		setCurrentStep( step );
  	}
  	
  	public UserContextInterface getUserContext()
  	{
  		return userContext;
  	}
  	
  	public void reset()
  	{
  		/* return to the first step in the routine */
  		ICustomWizardStep first = wizardSteps.get( 0 );
  		// Steps are removed by index here rather than through removeStep, so no prev or next links
  		// are rewritten, including those of the first step.
  		currentStep = first;
  		
  		/* remove and destroy all steps except the first step (select wizard) */
  		for( int index=wizardSteps.size()-1; index>0; index-- )
  		{
  			ICustomWizardStep step = wizardSteps.get( index );
  			step.destroy();
  			wizardSteps.remove( index );
  		}
  	}
  	
  	public void destroy()
  	{
  		/* destroy every step so that no stored process outlives this model */
  		for( ICustomWizardStep step : wizardSteps )
  		{
  			step.destroy();
  		}
  		wizardSteps.clear();
  		// After this the list is empty, so getFirstStep and reset, which read element 0, throw
  		// ArrayIndexOutOfBoundsException.
  		currentStep = null;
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
    
    /*
  	 * These are WIZARD specific STPs - not just any STPs!
  	 */
  	public List<StoredProcessInterface> getWizards() throws Exception
  	{
  		List<StoredProcessInterface> wizards = new ArrayList<StoredProcessInterface>();
  		
  		// This uses the provider's cached list, so stored processes added later at the location
  		// are not picked up.
  		List<StoredProcessInterface> stps = spp.getSTPs();
  		for( StoredProcessInterface stp : stps )
  		{
  			// Only entries whose keywords contain "CustomWizard" are kept, in the provider's
  			// order. If none match, the result is an empty list.
  			if( stp.getKeywords().contains( "CustomWizard" ) )
  			{
  				wizards.add( stp );
  			}
  		}
  		
  		return wizards;
  	}
  	
  	public StoredProcess2Interface getStoredProcess( String name ) throws Exception
  	{
  	    // The lookup is by name. The provider shown here returns null when no stored process has
  	    // that name.
  	    return spp.getStoredProc( name );
  	}

	public ICustomWizardStep getFirstStep()
	{
		return wizardSteps.get( 0 );
	}
  	
	public ICustomWizardStep getCurrentStep()
	{
		return currentStep;
	}
  	  	
  	public void removeStep( ICustomWizardStep step )
  	{
  		ICustomWizardStep prev = step.getPrev();
  		ICustomWizardStep next = step.getNext();
  		
  		if( next != null )
  		{
  			// Only the neighbours are relinked; the removed step keeps its own prev and next.
  			// Vector.remove drops the first equal element and does nothing if the step is absent.
  			next.setPrev( prev );
  		}
  		if( prev != null )
  		{
  			prev.setNext( next );
  		}
  		
  		wizardSteps.remove( step );
  	}
  	
  	public void setCurrentStep(ICustomWizardStep currentStep)
  	{
  		this.currentStep = currentStep;
  	}
  	  	
	public boolean addStep( ICustomWizardStep step )
	{
	  // The step is only appended. Callers must set its prev and next links and the current step
	  // themselves.
	  return wizardSteps.add( step );
	}
	
	protected ICustomWizardStep getStep( String name )
	{
		ICustomWizardStep result = null;
		for( ICustomWizardStep step : wizardSteps )
		{
			// The search is linear and returns the first step with that name, or null. A step
			// whose name is null makes this throw NullPointerException.
			if( step.getName().equals( name ) )
			{
				result = step;
				break;
			}
		}
		
		return result;
	}

}
