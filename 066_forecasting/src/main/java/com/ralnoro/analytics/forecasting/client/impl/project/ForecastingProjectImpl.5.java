package com.ralnoro.analytics.forecasting.client.impl.project;

import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideProcessor;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingHierarchyImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;

public class ForecastingProjectImpl implements ForecastingProject, Serializable
{
	private ForecastingSessionImpl  forecastingSession;
	private final RemoteServiceArray services;
    private final String persistenceLocation;
	private DataSpecificationImpl dataSpecification;
	private ProjectPreferences projectPreferences;
	private ProcedureSettings  procSettings;
	private long lastPreferenceUpdated; 
	private FilterProcessor filterProcessor = null;
	private SortedMap numberOfUnitsAtStage = new TreeMap();
	private ProjectState	state;
	private boolean		isSaved = false;
	private boolean     destructiveDiagnoseFlag = true;
	private boolean     destructiveDiagnoseSticky = false;
	
	/**
	 * Gets select models statement.
	 * @return select models statement
	 * @throws ForecastingProjectException Signals that a forecasting project exception has occurred.
	 */
	public String getSelectModelsStatement() throws ForecastingProjectException
	{ 
		try
		{
			// Validates the data specification first; each level then adds its statement in
			// hierarchy order, and a data step recording stage 5 goes last.
			makeSureDataSpecificationIsValid();
		}
		catch (DataSpecificationException e2)
		{
			throw new ForecastingProjectException(e2);
		}
		StringBuffer query = new StringBuffer(); 

		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevel[] hierarchyLevels = null;
		try
		{
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++)
			{
				query.append(((HierarchyLevelImpl)hierarchyLevels[i]).getSelectModelsStatement());
			}
		}
		catch (ForecastingException e)
		{
			throw new ForecastingProjectException(e);
		}
		
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);

		return query.toString();
	}
	
	/**
	 * Gets fit models statement.
	 * @return fit models statement
	 * @throws ForecastingProjectException Signals that a forecasting project exception has occurred.
	 */
	public String getFitModelsStatement() throws ForecastingProjectException
	{ 
		try
		{
			makeSureDataSpecificationIsValid();
		}
		catch (DataSpecificationException e2)
		{
			throw new ForecastingProjectException(e2);
		}
		StringBuffer query = new StringBuffer(); 

		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevel[] hierarchyLevels = null;
		try
		{
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++)
			{
				query.append(((HierarchyLevelImpl)hierarchyLevels[i]).getFitModelsStatement());
			}
		}
		catch (ForecastingException e)
		{
			throw new ForecastingProjectException(e);
		}
		
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);

		return query.toString();
	}
	
	/**
	 * Gets update models statement.
	 * @return update models statement
	 * @throws ForecastingProjectException Signals that a forecasting project exception has occurred.
	 */
	public String getUpdateModelsStatement() throws ForecastingProjectException
	{ 
		try
		{
			makeSureDataSpecificationIsValid();
		}
		catch (DataSpecificationException e2)
		{
			throw new ForecastingProjectException(e2);
		}
		StringBuffer query = new StringBuffer(); 

		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevel[] hierarchyLevels = null;
		try
		{
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++)
			{
				query.append(((HierarchyLevelImpl)hierarchyLevels[i]).getUpdateModelsStatement());
			}
		}
		catch (ForecastingException e)
		{
			throw new ForecastingProjectException(e);
		}
		
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);

		return query.toString();
	}
	
	/**
	 * Gets forecast statement.
	 * @return forecast statement
	 * @throws ForecastingProjectException Signals that a forecasting project exception has occurred.
	 */
	public String getForecastStatement() throws ForecastingProjectException
	{ 
		try
		{
			makeSureDataSpecificationIsValid();
		}
		catch (DataSpecificationException e2)
		{
			throw new ForecastingProjectException(e2);
		}
		StringBuffer query = new StringBuffer(); 

		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevel[] hierarchyLevels = null;
		try
		{
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++)
			{
				query.append(hierarchyLevels[i].getForecastStatement());
			}
		}
		catch (ForecastingException e)
		{
			throw new ForecastingProjectException(e);
		}
		
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);

		return query.toString();
	}
	

	/**
	* Get the status of the statistical overrides in the hierarchy.
	* @return the status of the statistical overrides in the hierarchy
	* @throws ForecastingProjectException if the override status cannot be retrieved.
	*/
	@Override
	public OverrideStatus getStatisticalOverrideStatus() throws ForecastingProjectException
	{
		// Type 0 is the statistical override type used by all three statistical getters.
		return getOverrideStatus(0);
	}
	
	private OverrideStatus getOverrideStatus(int type) throws ForecastingProjectException {
		try
		{
			ForecastingHierarchy hierarchy = openDataSpecification().getHierarchy();
			OverrideProcessor op = hierarchy.getOverrideProcessor();
			return op.getOverrideStatus(type);
		}
		catch (ForecastingHierarchyException e)
		{
			throw new ForecastingProjectException("Unable to retrieve override conflicts", 
					82, null, e);
		}
	}

	/**
	* Get statistical override conflicts in hierarchy.
	* @return statistical override conflicts in hierarchy
	* @throws ForecastingProjectException if the override conflicts cannot be retrieved.
	*/
	@Override
	public OverrideConflicts getStatisticalOverrideConflicts() throws ForecastingProjectException
	{
		return getOverrideConflicts(0);
	}
	
	private OverrideConflicts getOverrideConflicts(int type) throws ForecastingProjectException {
		try
		{
			ForecastingHierarchy hierarchy = openDataSpecification().getHierarchy();
			OverrideProcessor op= hierarchy.getOverrideProcessor();
			return op.retrieveOverrideConflicts(type);
		}
		catch (ForecastingHierarchyException e)
		{
			throw new ForecastingProjectException("Unable to retrieve override conflicts", 
					82, null, e);
		}
	}
	
	/**
	 * Get statistical override reconciliation failures.
	 * @return statistical override reconciliation failures
	 * @throws ForecastingProjectException if the reconciliation failures cannot be retrieved.
	 */
	@Override
	public SortedSet getStatisticalOverrideReconciliationFailures() throws ForecastingProjectException
	{
		return getOverrideReconciliationFailures(0);
	}
	
	private SortedSet getOverrideReconciliationFailures(int type)
			throws ForecastingProjectException {
		try
		{
			ForecastingHierarchy hierarchy = openDataSpecification().getHierarchy();
			OverrideProcessor op= hierarchy.getOverrideProcessor();
			return op.retrieveOverrideReconciliationFailures(type);
		}
		catch (ForecastingHierarchyException e)
		{
			throw new ForecastingProjectException("Unable to retrieve override conflicts", 
					82, null, e);
		}
	}
	
	public String getStageStatement(int stage) 
	{
		// Builds a SAS data step that writes the stage into _project.stage, the table
		// getStagePersistedOnServer reads. For stage 5 the body is "data _project.stage;", "
		// status=5;" and "run;", each on its own line after the comment block.
		StringBuffer sb = new StringBuffer();
		String[] messages = new String[2];
		messages[0] = "Data step that will update stage of project if executed.";
		messages[1] = "The stage inside data set will be used when opening a project and will override stage set inside FS.";
		sb.append(SasComment.getMinor(messages));
		sb.append("data ").append("_project").append(".").append("stage").append(";").append("\n");
		sb.append("  ").append("status").append("=").append(stage).append(";").append("\n");
		sb.append("run;").append("\n");
		return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#addFilter(com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter)
	 */
	@Override
	@Deprecated
	public void addFilter(HierarchyFilter hierarchyFilter)
			throws ForecastingProjectException {
		// Duplicates are rejected by relying on the filter collection's add returning false.
		boolean result = state.listOfFilters.add(hierarchyFilter);
		if (!result)
			throw new ForecastingProjectException("Filter: "+hierarchyFilter.getName() + " already exists.",
					142, new String[] {hierarchyFilter.getName()});
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#removeFilter(com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter)
	 */
	@Override
	@Deprecated
	public void removeFilter(HierarchyFilter hierarchyFilter)
			throws ForecastingProjectException {
		boolean result = state.listOfFilters.remove(hierarchyFilter);
		if (!result)
			throw new ForecastingProjectException(new IllegalArgumentException("Filter: "+hierarchyFilter.getName() + " does not exists in project and can not be removed."));			
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getFilters()
	 */
	@Override
	@Deprecated
	public HierarchyFilter[] getFilters() throws ForecastingProjectException {
		// A project with no filter list reports an empty array instead of null.
		if (state.listOfFilters == null)
			return new HierarchyFilter[0];
		return (HierarchyFilter[]) state.listOfFilters.toArray(new HierarchyFilter[0]);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getFilterNames()
	 */
	@Override
	@Deprecated
	public String[] getFilterNames() throws ForecastingProjectException
	{
		ArrayList names = new ArrayList();
		if (state.listOfFilters != null)
			for (Iterator elements = state.listOfFilters.iterator(); elements.hasNext();)
			{
				HierarchyFilter hierarchyFilter = (HierarchyFilter) elements.next();
				names.add(hierarchyFilter.getName());
			}
		return (String[])names.toArray(new String[0]);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getFilter(java.lang.String)
	 */
	@Override
	@Deprecated
	public HierarchyFilter getFilter(String name)
			throws ForecastingProjectException {
		HierarchyFilter theFilter = null;
		// Returns the first filter whose name matches, and throws if none does rather than
		// returning null.
		for (Iterator elements = state.listOfFilters.iterator(); elements.hasNext();)
		{
			HierarchyFilter hierarchyFilter = (HierarchyFilter) elements.next();
			if (hierarchyFilter.getName().equals(name))
			{
				theFilter = hierarchyFilter;
				break;
			}
		}
		if (theFilter == null)
			throw new ForecastingProjectException("Filter with name: " + name + " does not exists in the project", 
					143,new String[] {name});
		return theFilter;
	}
	
	@Override
	public String getProjectModelsEditableRepositoryName() {
		return "_project.ProjectModRep";
	}

	@Override
	public String getProjectModelsCombinedRepositoryName() {
		return "_project.ProjectModCombRep";
	}


	@Override
	public int getStage() {
		return state.getStage();
	}

	public int getStagePersistedOnServer() throws ForecastingProjectException
	{
		try {
			Integer value = (Integer) services.query.submitObjectQuery(forecastingSession.getSessionKey(),
					"select status from _project.stage",
					DataType.INT);
			// An empty result means the stage table has no row, which is reported rather than read
			// as a default stage.
			if (value==null) {
				throw new ForecastingProjectException("Unexpected empty stage data set",
						36864,null);
			}
			return value.intValue();
		} catch (CheckedExceptionWrapper ex) {
			throw new ForecastingProjectException(ex);
		}
	}

	@Override
	public int getExpectedFinalStage() throws ForecastingProjectException
	{
		return 8;
	}

	public void setStages(int[] stages) throws ForecastingProjectException
	{
		setStages(stages, true, true);
	}

	public void setStages(int[] stages, boolean isUpdateUnitStageEnabled) throws ForecastingProjectException
	{
		setStages(stages, isUpdateUnitStageEnabled, true);
	}

	public void setStages(int[] stages, boolean isUpdateUnitStagesEnabled, boolean destructiveDiagnoseFlag) throws ForecastingProjectException
	{
		if (stages!=null)
		{
			int last_stage=stages[stages.length-1];
			// cached preferences and settings are dropped when the stage decreases
			if (last_stage<state.getStage()){
				projectPreferences=null;
				procSettings=null;
			}
			try
			{
				if (filterProcessor!=null) {
					((FilterProcessorImpl)filterProcessor).setRecreateFilterResults(stages, state.getStage());
				}
			}
			catch (HierarchyFilterException e1)
			{
				throw new ForecastingProjectException(e1);
			}
			state.setStage(last_stage);
			if (isUpdateUnitStagesEnabled) {
				updateStageOfUnits(stages);
			}
			// At stage 1 or below, the first call records the flag and makes it sticky. Later
			// calls at that level can only turn it on, never off. Any call above stage 1 takes the
			// argument as given and clears the stickiness. Example: (stage 1, false) then (stage
			// 0, true) gives true, but (stage 1, true) then (stage 0, false) stays true.
			if ( state.getStage() <= 1 ) {
				if ( !destructiveDiagnoseSticky ) {
					this.destructiveDiagnoseFlag = destructiveDiagnoseFlag;
					this.destructiveDiagnoseSticky = true;
				}
				else {
					if ( destructiveDiagnoseFlag ) {
						this.destructiveDiagnoseFlag = destructiveDiagnoseFlag;
					}
				}
			}
			else {
				this.destructiveDiagnoseFlag = destructiveDiagnoseFlag;
				this.destructiveDiagnoseSticky = false;
			}
		}
	}

	private void updateStageOfUnits(int[] stages) throws ForecastingProjectException
	{
		try {
			DataSpecificationImpl ds = (DataSpecificationImpl)openDataSpecification();
			// Unit stages are pushed to the hierarchy only once the data specification stage is at
			// least 102. Otherwise the counts are left as they were.
			if (ds!=null && ds.getStage()>=102){
				boolean createDirectoryStructure=false;
				ForecastingHierarchyImpl forecastingHierarchyRmi = (ForecastingHierarchyImpl)ds.getHierarchy(createDirectoryStructure);
				int numberOfUnits = forecastingHierarchyRmi.updateStageOfUnits(stages);
				// The hierarchy has just moved every unit, so the counts are reset to a single
				// entry: all returned units at the last requested stage.
				numberOfUnitsAtStage.clear();
				numberOfUnitsAtStage.put(new Integer(stages[stages.length-1]), new Integer(numberOfUnits));
			}
		}
		catch (ForecastingHierarchyException e1) {
			throw new ForecastingProjectException(e1);
		}
	}
	
	public void setStageToLowestUnitStage(int oldstage, int newstage, boolean isUpdateProjectStageEnabled) throws ForecastingProjectException 
	{
		// numberOfUnitsAtStage maps a stage to how many units are at it. This moves one unit from
		// oldstage to newstage. Example: {3=2, 5=1} with 3 to 5 gives {3=1, 5=2}. A count that
		// would drop to zero removes its key, so every kept count stays at least 1.
		if (numberOfUnitsAtStage.size()>0) {
			if (oldstage!=newstage) {
				Integer stagekey = new Integer(oldstage);
				Integer numkey = (Integer)numberOfUnitsAtStage.get(stagekey);
				if (numkey!=null) {
					if (numkey.intValue()>1)
						numberOfUnitsAtStage.put(stagekey, new Integer(numkey.intValue()-1));
					else
						numberOfUnitsAtStage.remove(stagekey);
				}
				stagekey = new Integer(newstage);
				numkey = (Integer)numberOfUnitsAtStage.get(stagekey);
				if (numkey!=null)
					numberOfUnitsAtStage.put(stagekey, new Integer(numkey.intValue()+1));
				else
					numberOfUnitsAtStage.put(stagekey, new Integer(1));
			}
		}
		else {
			// With no counts yet, oldstage is not decremented and only newstage is recorded with
			// one unit.
			Integer stagekey = new Integer(newstage);
			numberOfUnitsAtStage.put(stagekey, new Integer(1));
		}
		if (isUpdateProjectStageEnabled) {
			// The map is a TreeMap, so firstKey is the lowest stage any unit is at, and the
			// project stage follows it. firstKey cannot fail here because either branch above
			// leaves at least newstage in the map.
			Integer stagekey = (Integer)numberOfUnitsAtStage.firstKey();
			if (getStage()!=stagekey.intValue()) {
				// Passes false so setStages does not call updateStageOfUnits, which would clear
				// these incremental counts and refill them from the hierarchy.
				setStages(new int[] {stagekey.intValue()}, false);
			}
			else { //project stage is at the lowest
				try {
					if (getFilterProcessor()!=null) {
						((FilterProcessorImpl)getFilterProcessor()).setRecreateFilterResults(new int[]{getStage()}, getStage());
					}
				} catch (Exception e) {
					throw new ForecastingProjectException(e);
				}
			}
			
			// The task for the current stage runs here only when no hierarchical reconciliation is
			// needed.
			if(!isHierarchicalReconciliationNeeded()) {
				run(getTaskToRunAtCurrentStage(false));
			}
		}
		// Any change to unit stages marks the project as unsaved, even when project-stage updating
		// is disabled.
		isSaved=false;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#deleteOverrides()
	 */
	@Override
	public void deleteOverrides() throws ForecastingProjectException {
		deleteHierarchyOverrides(1);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#deleteOverridesInPast()
	 */
	@Override
	public void deleteOverridesInPast() throws ForecastingProjectException {
		deleteHierarchyOverrides(2);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#deleteAllOverrides()
	 */
	@Override
	public void deleteAllOverrides() throws ForecastingProjectException {
		deleteHierarchyOverrides(3);
	}
	
	private void deleteHierarchyOverrides(int mode) throws ForecastingProjectException {
		// Returns without an error when there is no data specification to hold overrides.
		if (openDataSpecification()==null) return;
		
		boolean runRecon = false; 
		int currentStage = getStage();
		// At stage 5 or later the task for the current stage is re-run after the deletion. From
		// stage 6 on, the project is first moved back to stage 6. That happens before the
		// overrides are deleted, so filters and unit stages are adjusted first.
		if (currentStage>=5){
			if (currentStage>=6) {
				setStages(new int[] {6});
			}
			runRecon = true;
		}

		try {
			ForecastingHierarchy forecastingHierarchy = dataSpecification.getHierarchy();
			((ForecastingHierarchyImpl)forecastingHierarchy).deleteOverrides(mode);
		} 
		catch (ForecastingHierarchyException e) {
			throw new ForecastingProjectException("Cannot delete hierarchy overrides", 185,null,e);
		}
		
		// Uses the stage as set above, so at most the stage 6 task is run.
		if (runRecon) {
			run(getTaskToRunAtCurrentStage(false));
		}
		
		updateLastModifiedTime();
	}

	/**
	 * Returns the time stamp of the last update of this project's preferences.
	 * @return the time stamp of the last update of this project's preferences.
	 */
	@Override
	public long getLastProjectPreferencesUpdated() {
		return lastPreferenceUpdated;
	}

	/**
	 * Records the current time as the last update of this project's preferences
	 * and marks the project as not saved.
	 */
	public void setLastProjectPreferencesUpdated() {
		lastPreferenceUpdated = System.currentTimeMillis();
		isSaved = false;
	}
	
	/**
	 * Get the project level settings for the procedures, loading them if not yet loaded.
	 * @return the project level procedure settings
	 */
	public ProcedureSettings getProjectProcedureSettings() throws ForecastingProjectException
	{
		// Settings load once and are cached until setStages lowers the stage and drops them.
		if (procSettings == null)
		{
			try
			{
				procSettings = services.projectSettings.loadProjectProcedureSettings(forecastingSession.getSessionKey(), persistenceLocation);
				
				//special treatment for start date and end date
				ProcedureSetting ps = procSettings.getProcedureSetting("StartOption");
				// dateTime is set only when StartOption exists and has a start date. The EndOption
				// conversion below depends on it. When it stays null, the end date is read as a
				// SAS date, not a datetime.
				DateTime dateTime = null;
				if (ps != null && dataSpecification != null) {
					TimeID timeID = dataSpecification.getTimeID();
					if (timeID != null){
						double d = timeID.getStartDate();
						if (!Double.isNaN(d)){
							Date startDate = null;
							dateTime = timeID.getDateTime();
							if (dateTime == DateTime.DATE) {
								dateTime = DateTime.DATE;
								startDate = SASDate.fromSASDate(d);
							}
							else if (dateTime == DateTime.DATETIME) {
								dateTime = DateTime.DATETIME;
								startDate = SASDate.fromSASDateTime(d);
							} else {
								// Only DATE and DATETIME time IDs can supply a start default. Any
								// other kind aborts loading, and procSettings stays assigned but
								// without macro variables set or dirty state cleared.
								throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
							}
							ps.setDefaultValue(startDate);
							ps.setDateAsDateTime(dateTime);
							boolean useDefault = true;
							ps.setUseDefaultIfNotEnabled(useDefault);//set default if not enabled
							if (!ps.isEnabled()){
								ps.setValue(ps.getDefaultValue());
							}
						}
					}
				}
				
				double endDate = Double.NaN;
				ps = procSettings.getProcedureSetting("EndOption");
				if (ps!=null &&  dataSpecification!=null ) {
					TimeID timeID = dataSpecification.getTimeID();
					if ( timeID!=null ) {
						endDate = timeID.getEndDate();
						if( !Double.isNaN(endDate)) {
							Date endingDate = (dateTime==DateTime.DATETIME?
									SASDate.fromSASDateTime(endDate) : SASDate.fromSASDate(endDate));
							ps.setDefaultValue(endingDate);
							ps.setDateAsDateTime(dataSpecification.getTimeID().getTimeInterval().getDateTime());
							ps.setUseDefaultIfNotEnabled(true);//set default if not enabled
							if (!ps.isEnabled()){
								ps.setValue(ps.getDefaultValue());
							}
						}
						// An enabled EndOption replaces the time ID end date as the bound used for
						// the horizon start. Type 7 values are read as datetimes and all others as
						// dates.
						if (ps.isEnabled()) {
							if (ps.getType()==7) {
								endDate = SASDate.toSASDateTime((Date)ps.getValue());
							} else {
								endDate = SASDate.toSASDate((Date)ps.getValue(), true);
							}
						}
					}
				}

				ps = procSettings.getProcedureSetting("HorizonStartOption");
				if (ps!=null &&  dataSpecification!=null ) {
					TimeID timeID = dataSpecification.getTimeID();
					if ( timeID!=null ) {
						// The horizon start is derived from the dependent end date, falling back
						// to the time ID end date, and capped by endDate when that is earlier. The
						// default is then one interval after it, aligned to the interval
						// beginning.
						double d = dataSpecification.getEndDateDependent();
						TimeID tid = dataSpecification.getTimeID();
						if (Double.isNaN(d)){ 
							d = tid.getEndDate();
						}
						if (!Double.isNaN(endDate) && !Double.isNaN(d) && endDate<d){
							d = endDate;
						}
						if (!Double.isNaN(d)) {
							TimeInterval ti = tid.getTimeInterval();
							// With no interval, no default is computed. The value is still taken
							// from whatever default the setting already holds when it is not
							// enabled.
							if (!ti.isNone()) {
								double dflt = dataSpecification.intnx(ti, d, 1, Alignment.BEGINNING);
								ps.setDefaultValue(SASDate.fromSASDateOrDateTime(dflt));
							}
							ps.setDateAsDateTime(ti.getDateTime());
							boolean useDefault = true;
							ps.setUseDefaultIfNotEnabled(useDefault);//set default if not enabled
							if (!ps.isEnabled()){
								ps.setValue(ps.getDefaultValue());
							}
						}
					}
				}

				setProjectProcedureSettingMacroVariables(procSettings, false);
				if (projectPreferences!=null) {
					// Preferences drop their link to procedure settings so they do not keep a
					// different settings object from the one cached here.
					projectPreferences.setProjectProcedureSettings(null);
				}
				// Clears dirty state so the defaults filled in above do not count as user changes.
				procSettings.clearDirty();
			}
			catch (ForecastingException ex)
			{
				throw new ForecastingProjectException(ex);
			}
			catch (CheckedExceptionWrapper ex)
			{
				throw new ForecastingProjectException(ex);
			}
			catch (TimeIntervalException e){
				throw new ForecastingProjectException(e);
			}
		}
		return procSettings;
	}
}
