package com.ralnoro.analytics.ets.tsx.impllocal.analysis;

import com.ralnoro.analytics.ets.tsx.analysis.AnalysisException;
import com.ralnoro.analytics.ets.tsx.analysis.CompositeSingleSeriesAnalysisDescriptor;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

/** Implementation of composite single series analysis descriptor.
 */
public class CompositeSingleSeriesAnalysisDescriptorImpl implements CompositeSingleSeriesAnalysisDescriptor
{
	// the name of the persistence file
	public static final String FILE_NAME = "ANALYSIS_DESC.XML";
	
	// basic properties of the composite query
	private String name = null;					// analysis name
    private String description = null;			// analysis description
    
    // the owning analysis
    private CompositeSingleSeriesAnalysisImpl compositeAnalysisImpl = null;     

    
    /** Create from persistence bean.
     * 
     *  @param analysisDescriptorPersistenceBean persistence bean that serves for re-creation of the composite single series analysis descriptor
     *  @throws AnalysisException
     */
    public CompositeSingleSeriesAnalysisDescriptorImpl(CompositeSingleSeriesAnalysisDescriptorPersistenceBean analysisDescriptorPersistenceBean) throws AnalysisException
    {
		// get properties from the persistence bean
    	name = analysisDescriptorPersistenceBean.getName();
    	// The owning analysis is not restored here, so it stays null until it is set.
    	description = analysisDescriptorPersistenceBean.getDescription();
    }

    
    /** Create a new analysis descriptor.
     * 
     * @param compositeAnalysisImpl the underlying composite analysis
     * @throws AnalysisException
     */
    public CompositeSingleSeriesAnalysisDescriptorImpl(CompositeSingleSeriesAnalysisImpl compositeAnalysisImpl) throws AnalysisException
   	{
    	// mark the underlying composite analysis
    	this.name = compositeAnalysisImpl.getName();
    	// Name and description are copied once, so later renaming the descriptor does not rename
    	// the analysis, and the other way round.
    	this.description = compositeAnalysisImpl.getDescription();
    	this.compositeAnalysisImpl = compositeAnalysisImpl;
    }
    
    
    public String getName()
    {
    	return name;
    }
    
    
    public void setName(String name)
    {
    	this.name = name;
    }
    
    
    public String getDescription()
    {
    	return description;
    }
    
    
    public void setDescription(String description)
    {
    	this.description = description;
    }

    
    /** Yields the owning composite analysis.
     * 
     * @return The underlying composite analysis. It can be null if it has not been set before.
     */
    public CompositeSingleSeriesAnalysisImpl getCompositeAnalysisImpl()
    {
    	return compositeAnalysisImpl;
    }
    
    
    public void setCompositeAnalysisImpl(CompositeSingleSeriesAnalysisImpl compositeAnalysisImpl)
    {
    	this.compositeAnalysisImpl = compositeAnalysisImpl;
    }
    

	/**
	 * Requires the owning analysis to be set, because its directory and workspace session decide
	 * where the file goes. A descriptor built from a persistence bean has no owner until
	 * setCompositeAnalysisImpl is called.
	 */
	public void save() throws AnalysisException
	{
		String fullName = null;
		CompositeSingleSeriesAnalysisDescriptorPersistenceBean persistenceObject = null;
	
		// create the full name
		fullName = PathUtility.extendPath(compositeAnalysisImpl.getDirectory(), "COMPOSITE_ANALYSIS.XML", null, false);

		// create the persistence object and save
		persistenceObject = new CompositeSingleSeriesAnalysisDescriptorPersistenceBean(this);
		// Only the store call is guarded. The path is built above, outside the try, so anything
		// thrown while building it reaches the caller without being wrapped.
		try
	    {
			compositeAnalysisImpl.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(fullName, persistenceObject);
	    } catch (TSXSessionException e)
	    {
	    	throw new AnalysisException("Cannot save composite single series analysis.", e);
	    }
	}
} // of class
