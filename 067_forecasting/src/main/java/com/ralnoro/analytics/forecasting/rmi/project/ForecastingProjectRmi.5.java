package com.ralnoro.analytics.forecasting.rmi.project;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.overrides.OverrideProcessor;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.rmi.ForecastingHierarchyRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.filter.FilterProcessorRmi;
import com.ralnoro.analytics.forecasting.util.SasComment;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.logging.Logger;

public class ForecastingProjectRmi implements ForecastingProject, Serializable {
	
	protected static Logger logger = Logger.getLogger(ForecastingProjectRmi.class.getName());
	
	private RemoteSession remoteSession;
	
	private RemoteForecastingProjectRmi delegate;
	
	private DataSpecificationRmi dataSpecification;
	
	private ArrayList listOfEventNames = new ArrayList();
	
	private ProjectPreferences projectPreferences;
	
	private boolean readOnly;

	private boolean archive;
	
	private ProcedureSettings procSettings;
	
	private long lastPreferenceUpdated;

	private ArrayList listOfFilters;

	private FilterProcessor filterProcessor = null;
	
	private int stage = 0; // default
	
	private SortedMap numberOfUnitsAtStage = new TreeMap();
	
	private boolean isSaved = false;

	
	private boolean destructiveDiagnoseFlag = true; // default
	
	private boolean destructiveDiagnoseSticky = false;

	private OverrideConflicts getOverrideConflicts(int type)
			throws ForecastingProjectException {
		try {
			OverrideProcessor op = this.openDataSpecification().getHierarchy()
					.getOverrideProcessor();
			return op.retrieveOverrideConflicts(type);
		} catch (ForecastingHierarchyException e) {
			throw new ForecastingProjectException(
					"Unable to retrieve override conflicts", 82, null, e);
		}
	}
	
	public SortedSet getStatisticalOverrideReconciliationFailures() throws ForecastingProjectException{
		logger.finer( "Entering: ForecastingProjectRmi.getStatisticalOverrideReconciliationFailures();");
		// 0 = statistical override type
		return getOverrideReconciliationFailures(0);
	}
	
	 private SortedSet getOverrideReconciliationFailures(int type) throws ForecastingProjectException{
		 try {
	            OverrideProcessor op = this.openDataSpecification().getHierarchy().getOverrideProcessor();
	            return op.retrieveOverrideReconciliationFailures(type);
	        } catch (ForecastingHierarchyException e) {
	            throw new ForecastingProjectException("Unable to retrieve override conflicts", 82, null, e);
	        }
	 }


	// ########
	// Stages
	// ########

	public String getStageStatement(int aproject_status) {
		// This builds a SAS data step whose dataset and column names must match the query in
		// getStagePersistedOnServer. For example, status 3 yields "data _project.stage;", then "
		// status=3;", then "run;".
		StringBuffer sb = new StringBuffer();
		String[] messages = {
			"Data step that will update stage of project if executed.",
			"The stage inside data set will be used when opening a project and will override stage set inside FS."
		};
		sb.append( SasComment.getMinor(messages) );
		sb.append( "data _project.").append( "stage" ).append(";\n" );
		sb.append( "  ").append( "status" ).append( "=" ).append( aproject_status ).append( ";\n" );
		sb.append( "run;\n" );
		return sb.toString();
	}
	

	public void addFilter(HierarchyFilter hierarchyFilter)
	    throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.addFilter(HierarchyFilter hierarchyFilter);");
		
		boolean result = listOfFilters.add(hierarchyFilter);

		if (!result) 
			throw new ForecastingProjectException("Filter: " + hierarchyFilter.getName() + " already exists.", 
					142, new String[]{hierarchyFilter.getName()});		
		
		try {
		// The whole filter list is resent on every change.
		delegate.setHierarchyFilters(remoteSession, listOfFilters);
		this.updateLastModifiedTime();
		} catch (RemoteException e) {
			throw new ForecastingProjectException(e);
		}
	}
	
	public void removeFilter(HierarchyFilter hierarchyFilter)
    	throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.removeFilter(HierarchyFilter hierarchyFilter);");

		// Removal relies on HierarchyFilter equality. The server receives the full remaining list,
		// not just the removed filter.
		boolean result = listOfFilters.remove(hierarchyFilter);

		if (!result) 
			throw new ForecastingProjectException(new IllegalArgumentException("Filter: " + hierarchyFilter.getName() + " does not exists in project and can not be removed."));
			
		try {
		delegate.setHierarchyFilters(remoteSession, listOfFilters);
		} catch (RemoteException e) {
			throw new ForecastingProjectException(e);
		}
		this.updateLastModifiedTime();
 
	}
	
	public HierarchyFilter[] getFilters()
    	throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getFilters();");
		
		// A null filter list reads as no filters rather than an error.
		if (listOfFilters == null)
			return new HierarchyFilter[0];
		
		return (HierarchyFilter[]) listOfFilters.toArray(new HierarchyFilter[0]);
		
	}
	
	public String[] getFilterNames()
    	throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getFilterNames();");
		
		ArrayList names = new ArrayList();

		if (listOfFilters != null) { 
			Iterator iter = listOfFilters.iterator();
		
			while (iter.hasNext()) {
			
				HierarchyFilter hierarchyFilter = (HierarchyFilter) iter.next();

				names.add(hierarchyFilter.getName());
			}
		}
		return (String[]) names.toArray(new String[0]);
	}
	
	public HierarchyFilter getFilter(String name)
    	throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getFilter(String name);");
		
		HierarchyFilter theFilter = null;
		
		Iterator iter = listOfFilters.iterator();
		
		while (iter.hasNext()) {
			
			HierarchyFilter hierarchyFilter = (HierarchyFilter) iter.next();
			
			// Names are compared case-sensitively and the first match wins. No match throws rather
			// than returning null.
			if ( hierarchyFilter.getName().equals(name)) {
				
				theFilter = hierarchyFilter;
				
				break;
			}
		}
		
		if (theFilter == null)
			throw new ForecastingProjectException("Filter with name: " + name + " does not exists in the project", 143, new String[]{name});
		
		return theFilter;
	}

	public String getProjectModelsEditableRepositoryName() {
		logger.finer("Entering: ForecastingProjectRmi.getProjectModelsEditableRepositoryName();");
		
		return "_project.ProjectModRep";
	}
	
	public String getProjectModelsCombinedRepositoryName() {
		logger.finer("Entering: ForecastingProjectRmi.getProjectModelsCombinedRepositoryName();");

		return "_project.ProjectModCombRep";
	}

		
	/**
	 * Method getStage.
	 * 
	 * @return int
	 */
	public int getStage() {
		logger.finer("Entering: ForecastingProjectRmi.getStage();");
		return stage;
	}

	/**
	 * Method getStagePersistedOnServer.
	 * 
	 * @return int
	 */
	public int getStagePersistedOnServer() throws ForecastingProjectException{
		try {
			//must match the data set and column written by getStageStatement
			String stageQuery = "select status from _project.stage";
			return delegate.getPersistedStage(remoteSession, stageQuery);
		} catch (RemoteException e) {
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * Method getExpectedFinalStage.
	 * 
	 * @return int
	 */
	public int getExpectedFinalStage() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getExpectedFinalStage();");

		return 8;
	}

	/**
	 * Method setStages.
	 * 
	 * @param stages
	 *            int[]
	 */
	public void setStages(int[] stages) throws ForecastingProjectException {
		setStages(stages, true, true);
	}
	
	public void setStages(int[] stages, boolean isUpdateUnitStageEnabled) throws ForecastingProjectException {
		setStages(stages, isUpdateUnitStageEnabled, true);
	}

	/**
	 * Method setStages.
	 * 
	 * @param stages
	 *            int[]
	 * @param isUpdateUnitStagesEnabled
	 *            boolean - If true the stage of the hierarchy units is updated too
	 */
	public void setStages(int[] stages, boolean isUpdateUnitStagesEnabled, boolean destructiveDiagnoseFlag) throws ForecastingProjectException {
		
		// A null array does nothing: nothing is sent, no units are updated and no event is fired.
		if (stages == null)
			return;
		
		// Only the last entry becomes the project stage, so the array must not be empty.
		int last_stage = stages[stages.length - 1];
		
		try {
		// The server is updated first, so if the remote call fails, the local stage, settings and
		// flags are left unchanged.
		delegate.setStage(remoteSession, last_stage);
		} catch (RemoteException e) {
			throw new ForecastingProjectException(e);
		}
		
		this.updateLastModifiedTime();
		
		// This compares against the previous stage, so it must run before this.stage is
		// overwritten below. The filter processor at line 307 also receives the old stage for the
		// same reason.
		if (last_stage < stage) {
			// preferences and proc settings are reloaded when the stage
			// is moved back to an earlier stage
			projectPreferences = null;
			procSettings = null;
		}
		
		try {
			if (filterProcessor != null)
				((FilterProcessorRmi) filterProcessor).setRecreateFilterResults(stages, stage);
		} catch (HierarchyFilterException e1) {
			throw new ForecastingProjectException(e1);
		}
		
		this.stage = last_stage;
		
		if (isUpdateUnitStagesEnabled)
			updateStageOfUnits(stages);
		
		fireProjectStagesUpdatedEvent(stages);					
				
		// At stage 1 or lower, the first call takes the given flag and makes it sticky; later
		// calls at that level can only switch it on, never off. Any run above stage 1 takes the
		// flag as given and clears the stickiness. For example, false then true gives true, while
		// true then false stays true.
		if (this.stage <= 1) {
			if (!this.destructiveDiagnoseSticky) {
				//project level run on stage 1 or lower must always accept new destructive mode
				//and must keep it sticky until an upper stage run takes place
				this.destructiveDiagnoseFlag = destructiveDiagnoseFlag;
				this.destructiveDiagnoseSticky = true;
			} else {
				if (destructiveDiagnoseFlag) {
					this.destructiveDiagnoseFlag = destructiveDiagnoseFlag;
				}
			}
		} else {
			this.destructiveDiagnoseFlag = destructiveDiagnoseFlag;
			this.destructiveDiagnoseSticky = false;
		}	
	}

	/**
	 * Method updateStageOfUnits.
	 * 
	 * @param stages
	 *            int[]
	 * @throws ForecastingProjectException 
	 */
	private void updateStageOfUnits(int[] stages) throws ForecastingProjectException {
        try {
        	DataSpecificationRmi ds = (DataSpecificationRmi) openDataSpecification();
        	
        	// units only exist once the data has been uploaded
        	if (ds == null || ds.getStage() < 102)
        		return;
        		
            boolean createDirectoryStructure = false;
            ForecastingHierarchyRmi forecastingHierarchyRmi = (ForecastingHierarchyRmi) ds.getHierarchy(createDirectoryStructure);
            int numberOfUnits = forecastingHierarchyRmi.updateStageOfUnits(stages);
            
            // The counts are reset so every unit is recorded at the final stage. For example,
            // stages {3,5} with 40 units give {5=40}.
            numberOfUnitsAtStage.clear();
            numberOfUnitsAtStage.put( new Integer( stages[stages.length -1] ), new Integer(numberOfUnits) );
            
        } catch (ForecastingHierarchyException e) {
            throw new ForecastingProjectException(e);
        }
	}
	
	/**
	 * This moves one unit's count from oldstage to newstage, and the project stage then follows
	 * the lowest stage still holding units. For example, {4=2, 6=10} with 4 to 6 gives {4=1,
	 * 6=11}, so the stage stays 4; repeating it gives {6=12}, and the project moves to 6.
	 */
	public void setStageToLowestUnitStage(int oldstage, int newstage,
			boolean isUpdateProjectStageEnabled) throws ForecastingProjectException{
		
		// With no counts recorded yet, the map starts with only the new stage holding one unit.
		if (numberOfUnitsAtStage.size() > 0){
			if (oldstage != newstage){
				//get old stage key from map , reduce its value by one
				Integer stagekey = new Integer( oldstage );
				Integer numkey = (Integer) numberOfUnitsAtStage.get(stagekey);
				// An old stage missing from the map is not decremented; only the new stage is
				// counted.
				if ( numkey != null){
					if ( numkey.intValue() > 1) {
						numberOfUnitsAtStage.put( stagekey, new Integer( numkey.intValue() - 1 ) );
					} else {
						numberOfUnitsAtStage.remove(stagekey);
					}
				}
				//get new stage key from map , increase its value by one
				stagekey = new Integer( newstage );
				numkey = (Integer) numberOfUnitsAtStage.get(stagekey);
				if ( numkey != null){
					numberOfUnitsAtStage.put( stagekey, new Integer( numkey.intValue() + 1 ) );
				} else {
					numberOfUnitsAtStage.put( stagekey, new Integer( 1 ) );
				}
			}
		} else {
			//set newstage key with value one as first element in numberOfUnitsAtStage
			Integer stagekey = new Integer( newstage );
			numberOfUnitsAtStage.put(stagekey, new Integer(1) );
		}
		
		//ensure project stage is set to min stage given by numberOfUnitsAtStage
		if (isUpdateProjectStageEnabled) {
			//get min stage from numberOfUnitsAtStage , set it as project stage
			Integer stagekey = (Integer) numberOfUnitsAtStage.firstKey();
			if(getStage() != stagekey.intValue() ){
				// Unit updates are turned off here, because updateStageOfUnits would reset the
				// per-stage counts just adjusted above.
				setStages( new int[]{stagekey.intValue()}, false );
			} else {
				//stage unchanged: still mark the filter results for recreation
				try {
					if (getFilterProcessor() != null)
						((FilterProcessorRmi) getFilterProcessor()).setRecreateFilterResults(new int[]{getStage()}, getStage());
				} catch (Exception e) {
					throw new ForecastingProjectException(e);
				}
			}

			if ( !isHierarchicalReconciliationNeeded() )
				run(getTaskToRunAtCurrentStage(false));
		}
		
		isSaved = false;
	}	

	/**
	 * Method isReadOnly.
	 * 
	 * @return boolean
	 */
	public boolean isReadOnly() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.isReadOnly();");
		return this.readOnly;
	}
	
	/**
	 * Method isArchive
	 * 
	 * @return boolean
	 */
	public boolean isArchive() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.isArchive();");
		return this.archive;
	}
	
	public void deleteOverrides()
			throws ForecastingProjectException {
		logger.finer( "Entering: ForecastingProjectRmi.deleteOverrides();");

        this.deleteHierarchyOverrides(1);
	}
	
	public void deleteOverridesInPast() throws ForecastingProjectException {
		logger.finer( "Entering: ForecastingProjectRmi.deleteOverridesInPast();");

        this.deleteHierarchyOverrides(2);
    }
	
	public void deleteAllOverrides() throws ForecastingProjectException {
		logger.finer( "Entering: ForecastingProjectRmi.deleteAllOverrides();");

		this.deleteHierarchyOverrides(3);
	}

	
	/**
	 * A stage of 6 or higher is rolled back to 6 before deletion. Stage 5 or higher reruns the
	 * current task afterwards, and lower stages only delete. For example, stage 8 becomes 6, the
	 * overrides are deleted, and the stage-6 task runs.
	 */
	private void deleteHierarchyOverrides(int mode) throws ForecastingProjectException {	
	    // Without a data specification, nothing is deleted and the stage is not touched.
	    if (this.openDataSpecification() == null)
	        return;
	    
	    boolean runRecon = false;
	    
	    int currentStage = this.getStage();
		
		if (currentStage >= 5) {
		
			if (currentStage >= 6) {
				this.setStages(new int[] { 6 });
			}
			
			runRecon = true;
		}
		
		try {
			ForecastingHierarchy forecastingHierarchy = this.dataSpecification.getHierarchy();
		
			((ForecastingHierarchyRmi)forecastingHierarchy).deleteOverrides(mode);
		
		} catch (ForecastingHierarchyException e) {
	        throw new ForecastingProjectException("Cannot delete hierarchy overrides", 185, null, e); 
		}
		
		if (runRecon) {
		    this.run(this.getTaskToRunAtCurrentStage(false));
		}
		
		this.updateLastModifiedTime();		
	}
	
	// ##########
	// Event names
	// ##########
	
	public void setEventNames(String[] eventNames) throws ForecastingProjectException {

		logger.finer( "Entering: ForecastingProjectRmi.setEventNames(String[] eventNames);");

		ArrayList listOfEventNames; 
		
		// A null or empty array clears the list locally, while the delegate receives the array as
		// given.
		if(eventNames == null || eventNames.length < 1) {
			
			listOfEventNames = new ArrayList();
		} else {
		
			listOfEventNames = new ArrayList(Arrays.asList(eventNames));
		}

		
		if (delegate != null) {
			try  {
				delegate.setEventNames(this.remoteSession, eventNames);
			} catch (RemoteException e) {
				throw new ForecastingProjectException(e);
			}
		}
		
		// The local list is replaced only after the remote update succeeds, so a RemoteException
		// leaves the previous names in place.
		this.listOfEventNames = listOfEventNames;
		
		this.isSaved = false;
	}

	public String[] getEventNames() throws ForecastingProjectException {
		
		logger.finer( "Entering: ForecastingProjectRmi.getEventNames();");

		return (String[]) listOfEventNames.toArray(new String[0]);
	}
	
	public void addEventName(String eventName) throws ForecastingProjectException {
		
		logger.finer( "Entering: ForecastingProjectRmi.addEventName(String eventName);");

		// Duplicate names are rejected, compared with equals.
		if (listOfEventNames.contains(eventName)) {
			
			throw new ForecastingProjectException("Project already contains event: " + eventName, 144, new String[] { eventName } );
		}
		
		listOfEventNames.add(eventName);
		
		// Without a delegate, the name is only kept locally and the modification time is not
		// updated.
		if (delegate != null) {
			try {
				delegate.setEventNames(remoteSession, getEventNames());
			
				this.updateLastModifiedTime();
			} catch (RemoteException e) {
			throw new ForecastingProjectException(e);
		}

		}
	}
	
	public void removeEventByName(String eventName) throws ForecastingProjectException {
		
		logger.finer( "Entering: ForecastingProjectRmi.removeEventByName(String eventName);");

		if (!listOfEventNames.contains(eventName)) {
			
			throw new ForecastingProjectException("Project already contains event: " + eventName, 144, new String[] { eventName } );
		}
		
		listOfEventNames.remove(eventName);
		
		if (delegate != null) {
			try {
				delegate.setEventNames(remoteSession, getEventNames());
			} catch (RemoteException e) {
			throw new ForecastingProjectException(e);
		}
		}
		
		this.updateLastModifiedTime();		
	}
	
	// lastPreferenceUpdated
	
	public long getLastProjectPreferencesUpdated() {
		
		logger.finer( "Entering: ForecastingProjectRmi.getLastProjectPreferencesUpdated();");
		
		return lastPreferenceUpdated;
	}
	
	public void setLastProjectPreferencesUpdated() {
		
		// Recording the time also marks the project as unsaved.
		lastPreferenceUpdated = System.currentTimeMillis();

		this.isSaved = false;
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.project.ForecastingProject#getProjectProcedureSettings()
	 */
	public ProcedureSettings getProjectProcedureSettings()
			throws ForecastingProjectException {
		
		return getProjectProcedureSettings(true);
	}
	
	public ProcedureSettings getProjectProcedureSettings(boolean readProjectSettings)
	throws ForecastingProjectException {
		
	    
		// Settings are loaded once and cached. They are reloaded only after setStages moves the
		// project back to an earlier stage and clears them.
		if (procSettings == null) {
			try {
				
				procSettings = delegate.loadProjectProcedureSettings(this.remoteSession, readProjectSettings);

				/*
				 * Dates: the default values are taken from the project's time id dates.
				 * Whether they are datetimes comes from the tidinfo or, failing that,
				 * from the time interval.
				 */
				/*
				* Start date - initialize it to the time id start date
				*/
				ProcedureSetting ps = procSettings.getProcedureSetting( "StartOption" );
				
				boolean isDateTime = false;
				
				if (ps != null) {
	
					if (this.dataSpecification != null) {
						TimeID timeID = this.dataSpecification.getTimeID();
						if (timeID != null) {
							double d = timeID.getStartDate();
	
							if (!Double.isNaN(d)) {
								
								Date startDate = null;
								TimeIdIntervalData tidinfo = timeID.getTidInfo();
								
								try {
									
									// The tidinfo decides date versus datetime when present;
									// otherwise the time interval does. If that lookup throws, the
									// kind is inferred from the value itself.
									isDateTime = (tidinfo!= null) ? tidinfo.isDateTime() : timeID.getTimeInterval().isDateTime();
									
									startDate = isDateTime ? SASDate.fromSASDateTime(d): SASDate.fromSASDate(d);
									
								} catch ( TimeIntervalException tie ) {
									
									startDate = SASDate.fromSASDateOrDateTime(d);
									isDateTime = SASDate.isDateTime(d);
								}
	
								ps.setDefaultValue(startDate);
								ps.setDateAsDateTime(isDateTime ? TimeIntervalUtility.DateTime.DATETIME : TimeIntervalUtility.DateTime.DATE);
								boolean useDefault = true;
								ps.setUseDefaultIfNotEnabled(useDefault);
	
								if (!ps.isEnabled()) {
									ps.setValue(ps.getDefaultValue());
								}
							}
						}
					}
				}
	
				double endDate = Double.NaN;
				
				ps = procSettings.getProcedureSetting("EndOption");
				if (ps != null) {
	
					if (this.dataSpecification != null) {
						TimeID timeID = this.dataSpecification.getTimeID();
						if (timeID != null) {
							endDate = timeID.getEndDate();
	
							if (!Double.isNaN(endDate)) {
								
								// This reuses isDateTime from the start option. If there is no
								// StartOption setting, it stays false and the end is read as a
								// date.
								Date endingDate = isDateTime ? SASDate.fromSASDateTime(endDate) : SASDate.fromSASDate(endDate);
								
								ps.setDefaultValue(endingDate);
		
								ps.setDateAsDateTime(this.dataSpecification.getTimeID()
										.getTimeInterval().getDateTime());
								ps.setUseDefaultIfNotEnabled(true);
								if (!ps.isEnabled()) {
									ps.setValue(ps.getDefaultValue());
								}
							}
							// An end date the user has enabled replaces the data end and is
							// converted back to a SAS number, so the horizon below can compare
							// against it.
							if (ps.isEnabled()) {
								
								// 7 = datetime setting
								if (ps.getType() == 7) {
									endDate = SASDate.toSASDateTime((Date) ps.getValue());
								} else {
									endDate = SASDate.toSASDate((Date) ps.getValue(), true);
								}
							}
						}
					}
				}
	
				/* h=begin */
				ps = procSettings.getProcedureSetting("HorizonStartOption");
				if (ps != null) {
	
					if (this.dataSpecification != null) {
						TimeID timeID = this.dataSpecification.getTimeID();
	
						if (timeID != null) {
							// The dependent end date is preferred, with a fallback to the time ID
							// end. A settings end that is earlier wins.
							double d = this.dataSpecification.getEndDateDependent();
							TimeID tid = this.dataSpecification.getTimeID();
							
							if (Double.isNaN(d)) {
								d = tid.getEndDate();
							}
	
							// the end from the procedure settings is earlier than the data end:
							// the horizon starts after the settings' end
							if (!Double.isNaN(endDate) && !Double.isNaN(d) && endDate < d) {
								d = endDate;
							}
	
							if (!Double.isNaN(d)) {
								TimeInterval ti = tid.getTimeInterval();
								// The default horizon start is the beginning of the interval after
								// d. For example, with monthly data ending in June, the horizon
								// starts at the beginning of July; if the settings end in March,
								// it starts in April.
								double dflt	= dataSpecification.intnx(ti, d, 1, "B");
								ps.setDefaultValue(SASDate.fromSASDateOrDateTime(dflt));
								ps.setDateAsDateTime(ti.getDateTime());
								boolean useDefault = true;
								ps.setUseDefaultIfNotEnabled(useDefault);
								if (!ps.isEnabled()) {
									ps.setValue(ps.getDefaultValue());
								}
							}
						}
					}
				}
	
				this.setProjectProcedureSettingMacroVariables(procSettings, false);
				
				if (this.projectPreferences != null) {
					
					this.projectPreferences.setProjectProcedureSettings(null);
				}
				
				// This runs last, so the defaults filled in above are not counted as changes.
				procSettings.clearDirty();
			} catch (Exception ex) {
				
				throw new ForecastingProjectException(ex);
			}
		}
		
		return procSettings;
	}
	
	/**
	 * Extracts the dependent date values from the current dataSpecification and uses it to
	 * update the default values in Dependent ProcedureSettings
	 */
	private void updateDependentProjectProcedureSettings() {
		
	    if (this.procSettings == null) {
		
	        return;
	    }
	    
		/*
		* Start date - dependent on data spec, update every time.
		*/
		ProcedureSetting ps = procSettings.getProcedureSetting("StartOption");
		if (ps != null) {
			if (!ps.isEnabled()) {

				if (this.dataSpecification != null) {

					TimeID timeID = this.dataSpecification.getTimeID();

					if (timeID != null) {

						double d = timeID.getStartDate();

						if (!Double.isNaN(d)) {
							// Here the date or datetime kind is inferred from the value, not from
							// tidinfo.
							ps.setDefaultValue(SASDate.fromSASDateOrDateTime(d));

							ps.setDateAsDateTime(this.dataSpecification.getTimeID()
									.getTimeInterval().getDateTime());

							ps.setValue(ps.getDefaultValue());
						}
					}
				}
			}
		}

		ps = procSettings.getProcedureSetting("EndOption");
		
		if (ps != null) {
			if (!ps.isEnabled()) {

				if (this.dataSpecification != null) {

					TimeID timeID = this.dataSpecification.getTimeID();

					if (timeID != null) {

						double d = timeID.getEndDate();

						if (!Double.isNaN(d)) {
							ps.setDefaultValue(SASDate.fromSASDateOrDateTime(d));

							ps.setDateAsDateTime(this.dataSpecification.getTimeID()
									.getTimeInterval().getDateTime());

							ps.setValue(ps.getDefaultValue());
						}
					}
				}
			}
		}
	}
	
}
