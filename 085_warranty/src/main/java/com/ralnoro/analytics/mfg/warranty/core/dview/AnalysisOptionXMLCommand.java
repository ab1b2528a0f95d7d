package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.stub.ISampleDynamicViews;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Gets the analysis options XML for the given analysis types.
 * <br/>
 * -- If the AOXML is already in the metadata cache, then the cached AOXML is returned.
 * <br/>
 * -- If the cache doesn't contain the AOXML, the AOXML is retrieved as follows: first the STP code is run followed by reading the XML from the SAS catalog.
 * <br/>
 * Note that in the implementation, the postprocess() method returns a map of the AOXML for all given analysis types.
 */
public class AnalysisOptionXMLCommand extends BaseCommand {

	/**
	 * The constructor fills _inputFieldViewXMLMap with cache hits and postprocess adds the task
	 * results, so the returned map holds both.
	 */
	private List<TaskInterface>							_tasks;
	private AnalysisOptionsRetrievalMode		_mode;
	private Locale									_locale;
	private Map<AnalysisType, String>				_inputFieldViewXMLMap = new HashMap<AnalysisType, String>();

	/**
	 * Constructs a new instance with the given session info, analysis option retrieval mode, and data selection ID.
	 *
	 * @param si the session info.
	 * @param locale the locale to use. If <code>null</code>, the locale will be retrieved from the session info.
	 * @param mode the analysis option retrieval mode used.
	 * @param dataSourceId the data source ID, which may be <code>null</code> only if mode is equal to
	 * <code>AnalysisOptionsRetrievalMode.DSSPECIFIC</code>
	 * @param dataSelectionId the data selection ID, which may be <code>null</code> only when the given
	 * mode is not equal to <code>AnalysisOptionsRetrievalMode.DSSPECIFIC</code>.
	 * @param wrtyType the warranty type.
	 * @param analTypes the analysis types to retrieve.
	 * @throws WarrantyException if an unrecoverable error occurs.
	 */
	public AnalysisOptionXMLCommand(SessionInfo si, Locale locale, AnalysisOptionsRetrievalMode mode, ID dataSourceId,
			ID dataSelectionId, WarrantyType wrtyType, Collection<AnalysisType> analTypes) throws WarrantyException {
		
		this(si, locale, mode, dataSourceId, dataSelectionId, wrtyType, analTypes, true);
	}
	
	public AnalysisOptionXMLCommand(SessionInfo si, Locale locale, AnalysisOptionsRetrievalMode mode, ID dataSourceId,
			ID dataSelectionId, WarrantyType wrtyType, Collection<AnalysisType> analTypes, boolean cacheAOXML) throws WarrantyException
	{
		super(si);
		// SAS logging stays off unless XML log capture is enabled.
		setDisableSASLogging(!LogCaptureUtil.isCaptureXMLEnabled());
		_locale = locale;
		// A null locale falls back to the session's. This locale is part of the cache key and is
		// what getOverrideLocale reports.
		if(_locale == null)
			_locale = si.getLocale();
		
		if(mode == null)
		   throw new IllegalArgumentException("null analysis options retrieval mode");
		_mode = mode;

		if(analTypes == null || analTypes.isEmpty())
		   throw new IllegalArgumentException("null or empty analTypes: " + analTypes);
		// Which ID is required depends on the mode. DSSPECIFIC needs a data selection ID; every
		// other mode needs a data source ID.
		if(dataSourceId == null && !mode.equals(AnalysisOptionsRetrievalMode.DSSPECIFIC))
			   throw new IllegalArgumentException("null dataSourceId for data selection-agnostic AOXML retrieval");
		if(dataSelectionId == null && mode.equals(AnalysisOptionsRetrievalMode.DSSPECIFIC))
			throw new IllegalArgumentException("null dataSelectionId for data selection-specific AOXML retrieval");
		if(wrtyType == null)
		   throw new IllegalArgumentException("null wrtyType");

		// If AOXML retrieval mode is DS-specific then the cache and the AOXML retriever only use the data selection ID
		// (not the data source ID). Otherwise they only use the data source ID.
		ID dataSourceIdToUseAsCachingParameter = (!_mode.equals(AnalysisOptionsRetrievalMode.DSSPECIFIC) ? dataSourceId : null);
		// Exactly one key ID is non-null, and the other is forced to null even if the caller
		// supplied it. Cache lookups and tasks therefore key only on the ID the mode uses.
		ID dataSelectionIdToUseAsCachingParameter = (_mode.equals(AnalysisOptionsRetrievalMode.DSSPECIFIC) ? dataSelectionId : null);

		_tasks = new ArrayList<TaskInterface>();
		
		boolean stubOutModeEnabled = Configuration.isStubOutModeEnabled();
		
		// Only STP tasks take an index, numbered over the uncached types alone. For types A, B, C
		// with B cached, A gets 0 and C gets 1.
		int resultIdx = 0;
		Iterator<AnalysisType> itr = analTypes.iterator();
		while(itr.hasNext()) {
		   AnalysisType analType = itr.next();
		   // A null element aborts construction, even after earlier types have already been looked
		   // up.
		   if(analType == null)
		      throw new IllegalArgumentException("analTypes contains a null instance");

		   // check the cache
		   String inputFieldViewXML = null;
		   // With caching inactive, every type falls through to task creation.
		   if(MetadataCache.isCachingActive())
		      inputFieldViewXML = MetadataCache.instance().getAnalysisOptionsXML(_mode, _locale, dataSourceIdToUseAsCachingParameter, dataSelectionIdToUseAsCachingParameter, analType);
			if(inputFieldViewXML != null)
			   _inputFieldViewXMLMap.put(analType, inputFieldViewXML);
		
			//just running sample XML creation task if it is in stub mode, otherwise running the corresponding tasks for creating actual XML		
			if(inputFieldViewXML == null) 
		   {
				if (stubOutModeEnabled)
				{
					createTasksForStubMode(analType, si);
				}
				else
				{
					// Tasks are added in pairs per type: the STP task, then the catalog read for
					// the same type directly after it.
					_tasks.add(new AnalysisOptionXMLStpTask(si, _mode, wrtyType, analType, dataSourceIdToUseAsCachingParameter, dataSelectionIdToUseAsCachingParameter, resultIdx++));
					_tasks.add(new ReadAnalysisOptionsXMLFromSASCatalogTask(si, _locale, _mode, dataSourceIdToUseAsCachingParameter, analType, dataSelectionIdToUseAsCachingParameter, cacheAOXML));
				}
			} 
		}

		   // When every type was already cached, a no-op task is queued so preprocess never
		   // returns an empty list.
		   if(_tasks.size() == 0)
		      _tasks.add(new AllXMLOptionsAlreadyCachedDoNothingTask());
		
	}

	/**
	 * The sample class is loaded by name. Any failure, including the missing-sample check below,
	 * surfaces as a WarrantyException.
	 */
	private void createTasksForStubMode(AnalysisType analType, SessionInfo si) throws WarrantyException {
		try
		{
			Class theClass = Class.forName("com.ralnoro.analytics.mfg.warranty.core.dview.SampleDynamicViews");
			ISampleDynamicViews stub = (ISampleDynamicViews) theClass.newInstance();

			if (!stub.isSampleAnalysisOptionsXMLAvailable(analType, _locale))
				throw new QueuingException("Sample Analysis option xmls are not available to run in stub mode for Analysis Type"	+ analType);

			TaskInterface xmlTask = new AnalysisOptionXMLStpStubOutTask(si, analType);

			_tasks.add(xmlTask);
		}
		catch (Exception exp)
		{
			throw new WarrantyException ("Error while creating tasks to run in stub mode" , exp);
		}

	}
	
	@Override
	public Locale getOverrideLocale() { return _locale; }
	
	
	@Override
	protected List<TaskInterface> preprocess() throws WarrantyException {
		return _tasks;
	}
	
	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException {
		// Only tasks implementing AnalysisOptionXMLTaskIfc contribute, so the no-op task is
		// skipped. If a type appears twice, the later task's XML overwrites the earlier one.
		int len = _tasks.size();
		for(int i = 0; i < len; i++) {
			TaskInterface testTask = _tasks.get(i);
			if(testTask instanceof AnalysisOptionXMLTaskIfc) {
			  AnalysisOptionXMLTaskIfc task = (AnalysisOptionXMLTaskIfc)_tasks.get(i);
			  _inputFieldViewXMLMap.put(task.getAnalType(), task.getInputFieldViewXML());
			}
		}
		
		return _inputFieldViewXMLMap;
	}
	
	private class AllXMLOptionsAlreadyCachedDoNothingTask extends TaskJava {

		public AllXMLOptionsAlreadyCachedDoNothingTask() {
			super(null);
		}

		@Override
		public void execute() {
		}

	}
	
}
