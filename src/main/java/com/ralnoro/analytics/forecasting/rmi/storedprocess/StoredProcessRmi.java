package com.ralnoro.analytics.forecasting.rmi.storedprocess;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.NamingConvention;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.StatisticsOfFitException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.rmi.ForecastingSessionRmi;
import com.ralnoro.analytics.forecasting.storedprocess.ParameterHasEmptySelectionException;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcess;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessDescription;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessException;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessParameter;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessResults;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.MutableTextDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.storage.valueprovider.StaticValueProvider;
import com.ralnoro.util.ValueItem;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This class is a proxy (delegate decorator) for remote access to a stored process.
 */
public class StoredProcessRmi implements StoredProcess, Serializable
{
    /**
     * The logger for debugging output.
     */
    protected static Logger logger=Logger.getLogger(StoredProcessRmi.class.getName());
 
    /**
     * A session on the remote server. This is required to run, get results and capture execution log.
     */
    private ForecastingSessionRmi forecastingSession=null;
    private RemoteSession remoteSession=null;
    
    /**
     * A corresponding remote stored process delegate.
     */
    private RemoteStoredProcessRmi delegate=null;
    
    /**
     * Results of a previous execution.
     */
    private StoredProcessResults results=null;
    
    /**
     * The static description of aspects of the stored process.
     */
    private StoredProcessDescription description=null;
	
	/**
	 * Constructor.
	 */
	public StoredProcessRmi(ForecastingSessionRmi forecastingSession,RemoteSession remoteSession,RemoteStoredProcessRmi delegate) throws RemoteException
	{
		this.forecastingSession=forecastingSession;
		this.remoteSession=remoteSession;
		this.delegate=delegate;
		// The description is fetched once here, so getDescription never makes a remote call, and a
		// RemoteException aborts construction.
		description=delegate.getDescription();
		results=null;
	}
   
	/**
	 * @see com.ralnoro.analytics.forecasting.storedprocess.StoredProcess#execute(java.util.Map,com.ralnoro.prompts.PromptValuesInterface,com.ralnoro.analytics.forecasting.ForecastableUnit)
	 */
	public boolean execute(Map parameterValues,PromptValuesInterface promptValues,ForecastableUnit unit) throws StoredProcessException
	{
		// Results are cleared first, so if anything below throws, getResults returns null instead
		// of the previous run's results.
		results=null;
        
        // Inject common (project-based) parameters
        ForecastingProject project=getCurrentProject();
        // The caller's map is replaced by one with project and unit values injected. A missing
        // project throws here, before any remote call.
        parameterValues=StoredProcessHelper.getParameterValues(project,unit,parameterValues,true);
		
		try
		{
			boolean rc=delegate.execute(remoteSession,parameterValues,promptValues);
			// The result package is requested only on success, but the SAS log is always fetched
			// so that failures can still be inspected.
			results=StoredProcessResults.processResults(rc?delegate.getResultPackage():null,delegate.getSASLog());
			return rc;
		}
		catch (RemoteException re)
		{
			StoredProcessHelper.log(re);
			throw new StoredProcessException(re);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.storedprocess.StoredProcess#getDescription()
	 */
	public StoredProcessDescription getDescription() {return description;}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.storedprocess.StoredProcess#getResults()
	 */
	public StoredProcessResults getResults() throws StoredProcessException{return results;}
	
	/**
	 * @return The current project in the local session.
	 * @throws StoredProcessException      When the current project context cannot be determined.
	 */
	private ForecastingProject getCurrentProject() throws StoredProcessException
	{
	    try
	    {
	        // Any failure is reported as the same "No project context" exception, including a null
	        // project (turned into an exception just below) and any error from the session. The
	        // original cause is not attached.
	        ForecastingProject p=forecastingSession.getCurrentProject();
	        if (p==null) throw new NullPointerException();
	        return p;
	    }
	    catch (Exception ex)
	    {
	        throw new StoredProcessException("No project context",24576,null);
	    }
	}
	
	/**
	 * @return The current data specification in the local session.
	 * @throws StoredProcessException      When the current data specification cannot be determined.
	 */
	private DataSpecification getCurrentDataSpecification() throws StoredProcessException
	{
	    ForecastingProject p=getCurrentProject();
	    
	    try
	    {
	        // As with the project, a null or failed data specification gives a single exception
	        // with key 24576 and no cause.
	        DataSpecification ds=p.openDataSpecification();
	        if (ds==null) throw new NullPointerException();
	        return ds;
	    }
	    catch (Exception ex)
	    {
	        throw new StoredProcessException("No data specificaiton in project context",24576,null);
	    }
	}
	
	/**
	 * Determines a parameter base name that may apply to more than one sub-parameter,
	 * and which may be used in a switch operation to provide common behavior for a
	 * set of related parameter names, as long as all sub-parameters may be derived from the
	 * base name.
	 */
	private String getParameterBaseName(String name)
	{
	    // Upper-cased first, so the prefixes and the codes match regardless of case.
	    name=name.toUpperCase();
	    if (name.startsWith("FS_"))
	    {
	        // 11 is the length of "FS_CURRENT_" and 3 is the length of "FS_". Letters after the
	        // prefix are kept up to the first non-letter, so "fs_byVar2" gives "FS_BYVAR" and
	        // "FS_CURRENT_X_1" gives "FS_CURRENT_X".
	        int mark=name.startsWith("FS_CURRENT_") ? 11 : 3;
	        int len=name.length();
	        while (mark<len && Character.isLetter(name.charAt(mark))) mark++;
	        return name.substring(0,mark);
	    }
	    
	    // Names without the "FS_" prefix have no base name.
	    return null;
	}
	
	/**
	 * @return An array of name strings applying the system name of the input NamingConvention objects.
	 */
	private String[] toNames(NamingConvention[] names)
	{
	    // A null array stays null, and applyDynamicOptions treats null as an empty option list.
	    if (names==null) return null;
	    String[] rv=new String[names.length];
	    for (int i=0;i<names.length;i++) rv[i]=names[i].getSystemName();
	    return rv;
	}
	
	/**
	 * Uses dynamic information applicable at this point (for example project and particular unit information)
	 * to set values and/or parameters of prompts.
	 * @param pvi  The prompt values interface.
	 * @param unit The unit for which this request is performed.
	 * @return The new PromptValuesInterface, which is produced by reference (that is, nothing new).
	 * @throws StoredProcessException When some information required by aspects of the implementation could not be resolved.
	 */
	private PromptValuesInterface applyDynamicOptions(PromptValuesInterface pvi,ForecastableUnit unit) throws StoredProcessException
	{
	    // Resolved once before the loop, so every call needs a project with a data specification,
	    // even if no prompt uses it. On failure no prompt has been changed yet.
	    DataSpecification ds=getCurrentDataSpecification();
	    
	    List<PromptDefinitionInterface> prompts=pvi.getPromptGroup().getPromptDefinitions(true);
	    
	    // Do it, prompt by prompt
	    for (PromptDefinitionInterface prompt : prompts)
	    {
	        // Only the default branch clears this flag, so prompts with unrecognized codes are
	        // left untouched.
	        boolean dynamic=true;
	        String[] options=null,labels=null;
	        
	        // Choose the options by the parameter code derived from the prompt's base name
	        switch (StoredProcessParameter.getCode(getParameterBaseName(prompt.getPromptName())))
	        {
	            case 1:
	                labels=options=toNames(ds.getByVariables());
	                break;
	            
                case 2:
                    try
                    {
                        // The unit may be null or lack a hierarchy level. Any such failure is
                        // wrapped with key 24579.
                        labels=options=toNames(unit.getHierarchyLevel().getByVariables());
                    }
                    catch (Exception ex)
                    {
                        throw new StoredProcessException("Failed to read unit hierarchy information",24579,null,ex);
                    }
                    break;
                    
                case 3:
                    labels=options=toNames(ds.getDependentVariables());
                    break;
                
                case 4:
                    labels=options=toNames(ds.getInputVariables());
                    break;
                
                case 5:
                    labels=options=toNames(ds.getAuxiliaryVariables());
                    break;
                 
                case 6:
                {
                    try
                    {
                        EventRepository er=getCurrentProject().getEventRepository();
                        // With no event repository, options stay null and later become an empty
                        // list.
                        if (er!=null) labels=options=er.getEventNames();
                    }
                    catch (Exception ex)
                    {
                        throw new StoredProcessException("Failed to read project event information",24579,null,ex);
                    }
                    break;
                }
                
                case 7:
                    // Options are criterion codes and labels are their descriptions. A code
                    // without a description aborts the whole call.
                    options=StatisticsOfFit.getSelectionCriteria();
                    try
                    {
                        labels=new String[options.length];
                        for (int i=0;i<labels.length;i++) labels[i]=StatisticsOfFit.getDescriptionForCriteria(options[i]);
                    }
                    catch (StatisticsOfFitException ex)
                    {
                        throw new StoredProcessException("Incomplete statistics definition encountered",24579,null,ex);
                    }
                    break;
                
                case 8:
                    options=StatisticsOfFit.getStatistics();
                    try
                    {
                        labels=new String[options.length];
                        for (int i=0;i<labels.length;i++) labels[i]=StatisticsOfFit.getDescriptionForStatistic(options[i]);
                    }
                    catch (StatisticsOfFitException ex)
                    {
                        throw new StoredProcessException("Incomplete statistics definition encountered",24579,null,ex);
                    }
                    break;
                    
                case 9:
                {
                    try
                    {
                        // Remote lookups run again for every matching prompt. Nothing is cached
                        // between prompts or calls.
                        labels=options=delegate.getOLAPSchemas(remoteSession);
                    }
                    catch (Exception ex)
                    {
                        throw new StoredProcessException("Failed to read OLAP schema information",24579,null,ex);
                    }
                    break;
                }
                
                case 10:
                {
                    try
                    {
                        labels=options=delegate.getLibraryNames(remoteSession);
                    }
                    catch (Exception ex)
                    {
                        throw new StoredProcessException("Failed to read library information",24579,null,ex);
                    }
                    break;
                }
                
                case 11:
                {
                    try
                    {
                        labels=options=delegate.getWritableLibraryNames(remoteSession);
                    }
                    catch (Exception ex)
                    {
                        throw new StoredProcessException("Failed to read library information",24579,null,ex);
                    }
                    break;
                }
                
                default:
                    dynamic=false;
	        }
	        
	        // If we get here options is either null or something to work with.
	        if (dynamic && !prompt.isFixed() && prompt instanceof MutableTextDefinitionInterface)
	        {
                // Allow no values though this may not be valid in the context
                if (options==null) labels=options=new String[0];
                else if (labels==null) labels=options;
                // A required prompt with nothing to choose aborts before its value provider is
                // replaced. The label and description use the default locale.
                if (options.length==0 && prompt.isRequired())
                {
                    ParameterHasEmptySelectionException e=new ParameterHasEmptySelectionException();
                    e.setParameterName(prompt.getPromptLabel(Locale.getDefault()));
                    e.setParameterDescription(prompt.getPromptDescription(Locale.getDefault()));
                    throw e;
                }
                
	            List<ValueItem> optionsList=new ArrayList<ValueItem>();
	            // labels and options must have the same length. Most branches use the same array
	            // for both.
	            for (int i=0;i<options.length;i++) optionsList.add(new ValueItem(labels[i],options[i]));
	            StaticValueProvider svp=new StaticValueProvider(optionsList,Locale.getDefault());
	            
	            // Dynamic text values are to be selected only
	            MutableTextDefinitionInterface textPrompt=(MutableTextDefinitionInterface)prompt;
	            textPrompt.setValueProvider(svp);
	            // Dynamic lists are pick-only, so values the user types cannot slip past the list.
	            textPrompt.setAllowUserValues(false);
	            // A required prompt with exactly one choice gets it as the default.
	            if (textPrompt.isRequired() && options.length==1) textPrompt.setDefaultValue(optionsList.get(0));
	        }
	    }
        
	    // Return that object.
		return pvi;
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.storedprocess.StoredProcess#getPromptValues(com.ralnoro.analytics.forecasting.ForecastableUnit)
	 */
	public PromptValuesInterface getPromptValues(ForecastableUnit unit) throws StoredProcessException
	{
		try
		{
		    // The delegate's prompt values object is changed in place and returned, not copied.
		    return applyDynamicOptions(delegate.getPromptValues(),unit);
		}
		catch (RemoteException re)
		{
			// Unlike execute, the RemoteException is wrapped without logging.
			throw new StoredProcessException(re);
		}
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.storedprocess.StoredProcess#getSourceCode()
	 */
	public String getSourceCode() throws StoredProcessException
	{
		try
		{
			return delegate.getSourceCode(remoteSession);
		}
		catch (RemoteException re)
		{
			throw new StoredProcessException(re);
		}
	}
	
	/**
	 * Performs cleanup if any.
	 */
	public void destroy() throws StoredProcessException
	{
		try
		{
			// Only the remote delegate is destroyed. The local description and results stay
			// readable.
			delegate.destroy();
		}
		catch (RemoteException re)
		{
			throw new StoredProcessException(re);
		}
	}
}
