package com.ralnoro.analytics.forecasting.rmi.project;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.ForecastingProjectStageListener;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.hierarchy.filter.UnitKeyFilter;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.rmi.ForecastableUnitRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.overrides.OverrideProcessorRmi;
import com.ralnoro.analytics.forecasting.rmi.storedprocess.StoredProcessHelper;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

public class ForecastingProjectRmi implements ForecastingProject, Serializable 
{
	protected static Logger logger =
		Logger.getLogger( ForecastingProjectRmi.class.getName() );

	private RemoteSession remoteSession;
	private RemoteForecastingProjectRmi delegate;

	private DataSpecificationRmi dataSpecification;

	private ProjectPreferences projectPreferences;

	private String lastTaskName;
	private long lastTaskTime;

	private ProcedureSettings procSettings;

	private transient Vector projectStageListeners;   

	private transient ForecastingProjectMissingTasks missingProjectTasks = 
		new ForecastingProjectMissingTasks(this);

	private String version;
	// 1 = not recommended, 2 recommended
	private int isUnitCheckoutRecommended = 0;

	private boolean isSaved = false;

	private boolean destructiveDiagnoseFlag = true;

	private boolean backResetToMinNobs = false;

	// negative until retrieved from the server
	private int minNobs = -1;

	/**
	 * Order matters. Missing tasks run first, then the data specification is built and saved, then
	 * the stage is checked, then the code runs on the server, and only after that are the stages,
	 * session code and checked-out units updated. Any failure throws before lastTaskName and
	 * lastTaskTime are updated.
	 */
	public void run(int project_code_type)
	throws ForecastingProjectException 
	{
		logger.finer("Entering: ForecastingProjectRmi.run(int project_code_type);");

		boolean validateBackOption = false;	

		if( getMissingTasks().isAnyTaskMissing() )
		{
			// A missing task 1001 means the back option has to be revalidated once the missing
			// tasks have run.
			if( getMissingTasks().isTaskMissing(1001) )
			{
				validateBackOption = true;
			}

			getMissingTasks().runMissingTasks(project_code_type, getStage());
		}

		// Task 125 only runs the missing tasks. It is not timed and does not change lastTaskName.
		// It is also the code getTaskToRunAtCurrentStage returns for stages it does not handle.
		if(project_code_type == 125) 
		{
			if( validateBackOption )
			{
				validateAndResetBackOption();		
			}

			return;
		}	 

		long start = System.currentTimeMillis();

		try 
		{
			DataSpecificationRmi dsRmi = (DataSpecificationRmi) openDataSpecification();

			// Import tasks invalidate the data specification without moving the project stage,
			// because updateProjectState sets the stages after the run.
			if(    (project_code_type == 110)  
			||	(project_code_type == 111)
			 	    || (project_code_type == 112)	 
			 	    || (project_code_type == 113)
			 	    || (project_code_type == 114)
			 	    || (project_code_type == 115)
			 	    || (project_code_type == 116) )
			{
			 	validateBackOption = true;

			 	dsRmi.isNewDataAvailable();

			 	boolean updateProjectStage = false;

			 	dsRmi.invalidate(updateProjectStage, false);
			}

			dsRmi.build();
			dsRmi.save();

		} 
		catch(DataSpecificationException dataSpecificationException)
		{
			throw new ForecastingProjectException(dataSpecificationException);
		}

		// This check has to happen before the run, since the run changes the stage. Only a first
		// run from stage 0 revalidates the back option.
		if(project_code_type == 100) 
		{
			if( getStage() < 1 )
			{
				validateBackOption = true;
			}
		}

		checkPrerequisitesForTask(project_code_type);

		// clear cached settings
		projectPreferences = null;
		procSettings = null;

		boolean batchMode = false;

		String code = getCode(project_code_type, batchMode);

		try 
		{
			delegate.run(remoteSession, code);
		} 
		catch (RemoteException e) 
		{
			throw new ForecastingProjectException(e);
		}

		try
		{
			// Updating the project state comes after the server run, so the stages reflect what
			// the code has done.
			updateProjectState(project_code_type);
		}
		catch(DataSpecificationException dataSpecificationException)
		{
			throw new ForecastingProjectException( "Can not save data specification.", 67, null,
					dataSpecificationException );
		}

		try
		{
			getForecastingSession().addCode(code);
		}
		catch(ForecastingSessionException sessionException)
		{
			throw new ForecastingProjectException(sessionException);
		}
		// lower the back option if it is not less than the number of observations

		if( validateBackOption )	
		{
			validateAndResetBackOption();
		}

		// Runs after every task except 125, so units checked out before the task are released.
		cleanListOfCheckedOutUnits();

		long end = System.currentTimeMillis();
		lastTaskTime = end - start;

		lastTaskName = ("" + project_code_type);
	}

	public void validateAndResetBackOption()
	 	throws ForecastingProjectException 
	{
		validateAndResetBackOption(null, true);
	}

	/**
	 * Clamps the "BackOption" constraint and value to the minimum number of observations.
	 * backResetToMinNobs ends up true only when this call actually lowered the value. If minNobs
	 * is unknown, or the preferences, settings or setting are absent, nothing is changed.
	 */
	private void validateAndResetBackOption( ProjectPreferences prefs,
											boolean retrieveMinNobsFromServer)
	throws ForecastingProjectException
	{
			backResetToMinNobs = false;

			int minNobs = this.minNobs;

			// The public overload always passes true, so it fetches minNobs from the server on
			// every call. The cached value is used only when a caller passes false and a value was
			// already retrieved.
			if( minNobs < 0   ||   retrieveMinNobsFromServer == true )
			{
				try 
				{
					minNobs = delegate.retrieveMinNobs(remoteSession);

					this.minNobs = minNobs;

				} 
				catch (Exception e) 
				{
					throw new ForecastingProjectException(e);
				}
			}

			// A negative count means the server gave no usable minimum, so the back option is left
			// untouched.
			if( minNobs < 0 )
			{
				return;
			}

			boolean updateProjectPreferences = false;	

			if( prefs == null )
			{
				prefs = openProjectPreferences();
				updateProjectPreferences = true;
			}

			if(prefs == null)
			{
				return;
			}

			ProcedureSettings settings = prefs.getProcedureSettings();

			if(settings == null)
			{
				return;
			}

			ProcedureSetting backSetting = 
							settings.getProcedureSetting( "BackOption" );

			if(backSetting != null)
			{
				IntegerSettingConstraint cons = (IntegerSettingConstraint)backSetting.getConstraint();

				// The largest allowed back value is one less than the minimum observation count,
				// floored at 0 and capped by the existing constraint's maximum. For example,
				// minNobs 12 with a constraint of 0..100 gives maxBack 11; minNobs 0 or 1 gives
				// maxBack 0.
				int maxBack = Math.min( Math.max(minNobs - 1, 0), 	cons.getMax() );

				// The lower bound is 0, or maxBack if that is smaller, raised to the existing
				// constraint's minimum. With the example above, minBack is 0.
				int minBack = Math.max( Math.min(0, maxBack), 		cons.getMin() );

				backSetting.setConstraint(
						new IntegerSettingConstraint(minBack, maxBack, 1) );

				if( backSetting.isEnabled() == true )
				{
					Integer val = (Integer)backSetting.getValue();

					// A value equal to minNobs is also out of range, because at least one
					// observation has to remain outside the back window. The value is lowered to
					// maxBack, never to the old value minus one.
					if( val.intValue() >= minNobs )
					{
						backSetting.setValue( new Integer(maxBack) );

						// Preferences are saved and the macro variable is pushed only when this
						// method opened the preferences itself. Preferences passed in by a caller
						// are changed in memory only, so that caller has to save them.
						if( updateProjectPreferences == true )
						{
							backSetting.clearDirty();

							saveProjectPreferences(prefs);

							setProjectProcedureSettingMacroVariable(backSetting);
						}

						backResetToMinNobs = true;
					}				
				}
			}
	}

	public void enableIndexSettingIfDisabled()
	 	throws ForecastingProjectException 
	{
		// Preferences are saved only when the setting was actually disabled. A missing preferences
		// object, settings object or setting makes this a no-op.
		ProjectPreferences prefs = openProjectPreferences();

		if(prefs == null)
		{
			return;
		}

		ProcedureSettings settings = prefs.getProcedureSettings();

		if(settings == null)
		{
			return;
		}

		ProcedureSetting indexSetting = 
							settings.getProcedureSetting( "CreateIndexFiles" );

		if(indexSetting == null)
		{
			return;
		}

		if( indexSetting.isEnabled() == false )
		{
			indexSetting.setEnabled(true);

			saveProjectPreferences(prefs);
		}
	}

	private void checkPrerequisitesForTask(int project_code_type)
			throws ForecastingProjectException 
	{
		// check the project stage
		int expectedProjectStage = 0;
		// Codes not listed here keep an expected stage of 0 and always pass the stage check. That
		// includes the import codes 110, 111 and 112.
		switch (project_code_type) {
			case 101:
			case 102:
				expectedProjectStage = 1;
				break;
			case 103:
				expectedProjectStage = 2;
				break;
			case 104:
				expectedProjectStage = 2;
				break;
			case 106:
				expectedProjectStage = 2;
				break;
			case 113:
				expectedProjectStage = 2;
				break;
			case 114:
				expectedProjectStage = 2;
				break;
			case 116:
				expectedProjectStage = 2;
				break;
			case 120:
			case 121:
				expectedProjectStage = 5;
				break;
			case 124:
				expectedProjectStage = 6;
				break;
		}
		int currentStage = getStage();
		if (currentStage < expectedProjectStage)
			throw new ForecastingProjectException(new IllegalStateException(
				"The project stage ("+currentStage+") is less than the expected stage ("+expectedProjectStage+")"));

		switch (project_code_type) {
			case 101:
			case 102:
			case 111:
			case 112:

				try 
				{
					makeSureDataSpecificationIsValid();

				} 
				catch (DataSpecificationException dataSpecificationException) 
				{
					throw new ForecastingProjectException(dataSpecificationException);
				}

				// Both diagnose tasks, destructive and non-destructive, with or without import,
				// require the UseDiagnoseOption preference to be true.
				ProjectPreferences projectPreferences = openProjectPreferences();
				boolean diagnoseMode = 
					projectPreferences.getProcedureSettings().getProcedureSettingValueAsBoolean("UseDiagnoseOption");

				if (diagnoseMode == false) 
				{
					throw new ForecastingProjectException(new IllegalStateException(
							"The models can not be diagnosed because the project is set not to use diagnose mode. "
						+ 	"Please change project preferences"));
				}

				break;

			case 103:
			case 113:

				try 
				{
					makeSureDataSpecificationIsValid();
				} 
				catch (DataSpecificationException dataSpecificationException) 
				{
					throw new ForecastingProjectException(dataSpecificationException);
				}

				break;

			case 104:
			case 114:
			{
				try 
				{
					makeSureDataSpecificationIsValid();
				} 
				catch (DataSpecificationException dataSpecificationException) 
				{
					throw new ForecastingProjectException(dataSpecificationException);
				}

				break;
			}				

			case 106:
			case 116:
				try 
				{
					makeSureDataSpecificationIsValid();
				} 
				catch (DataSpecificationException dataSpecificationException) 
				{
					throw new ForecastingProjectException(dataSpecificationException);
				}

				break;
		}
	}	

	private void updateProjectState(int project_code_type)
			throws ForecastingProjectException, DataSpecificationException {

		// Every stage list ends with this value, so the project's final stage follows the override
		// status.
		int finalStage = getFinalStageAdjustedForOverrideStatus();

		if (project_code_type == 100) 
		{
			// if this is a new project
			if (getStage() < 1)
				setStages(new int[] { 1, 2, 3, 5, 6, finalStage } );
			// if this is a re-run with existing data
			else
				setStages(new int[] { 2, 3, 5, 6, finalStage } );
		}
		else
		if ((project_code_type == 101) 
			|| (project_code_type == 102)) 
		{
			setStages(new int[] { 2, 3, 5, 6, finalStage } );
		}
		else 
		if (project_code_type == 103)
		{
			setStages(new int[] { 3, 5, 6, finalStage } );
		}
		else 
		if (project_code_type == 104)
		{

			setStages(new int[] { 4, 5, 6, finalStage } );

		}
		else
		if (project_code_type == 106)
		{

			setStages(new int[] 
			{ 	5, 6, finalStage
			} );

		}
		else
		if ((project_code_type == 110)
			|| (project_code_type == 111)
			|| (project_code_type == 112)) 
		{
			// new data was imported: reload the hierarchy and settings
			dataSpecification.save();
			dataSpecification.resetHierarchy();
			projectPreferences = null;
			procSettings = null;

			setStages(new int[] { 1, 2, 3, 5, 6, finalStage } );
		}
		else
		if (project_code_type == 113) {

			dataSpecification.save();
			dataSpecification.resetHierarchy();
			projectPreferences = null;
			procSettings = null;

			setStages(new int[] { 1, 3, 5, 6, finalStage } );
		}
		else
		if (project_code_type == 114) {

			dataSpecification.save();
			dataSpecification.resetHierarchy();
			projectPreferences = null;
			procSettings = null;

			setStages( new int[] 
			{	1, 4, 5, 6, finalStage } );
		}
		else
		if (project_code_type == 116) {

			dataSpecification.save();
			dataSpecification.resetHierarchy();
			projectPreferences = null;
			procSettings = null;

			setStages( new int[] 
			{	1, 5, 6, finalStage } );
		}
		else 
		if( project_code_type == 120) 			
		{
			setStages(new int[] { 6 } );
		}
		else 
		if( project_code_type == 121) 
		{
			setStages(new int[] { 6, finalStage } );
		}
		else 
		if( project_code_type == 124) 
		{
			setStages( new int[] {finalStage} );
		}  

		try 
		{
			ForecastingHierarchy hier = openDataSpecification().getHierarchy();

			OverrideProcessorRmi ovrdproc =
					(OverrideProcessorRmi)hier.getOverrideProcessor();

			boolean unmaskForecastBackup = false;

			boolean unmaskOvrdForecastBackup = false;

			ovrdproc.updateHierarchyOverrides(0, unmaskForecastBackup, unmaskOvrdForecastBackup);
		} 
		catch (ForecastingHierarchyException e) 
		{
			throw new ForecastingProjectException(e);
		}

	}

	private int getFinalStageAdjustedForOverrideStatus() 
	throws ForecastingProjectException
	{
		int finalStage = getStagePersistedOnServer();

		if(finalStage == 8 )
		{
			// if overrides are conflicting or failed, step back to an earlier stage

			OverrideStatus ovrdStatus = getStatisticalOverrideStatus();

			// A conflict is checked first, so it takes precedence over a failure. 8 becomes 6 on a
			// conflict and 7 on a failure, and any other persisted stage is returned unchanged.
			if(ovrdStatus.isConflictPresent())
			{
				// one or more overrides is conflicting

				finalStage = 6;

			}
			else if(ovrdStatus.isFailurePresent())
			{
				// at least one override failed

				finalStage = 7;
			}
		}
		return finalStage;
	}

	/**
	 * Maps the current stage to the next task. Stages 0 to 4 choose between the import variant and
	 * the plain variant. Stages 5 and 6 ignore the import flag, and any other stage yields 125.
	 */
	public int getTaskToRunAtCurrentStage(boolean isImportDataEnabled)
				throws ForecastingProjectException 
	{
		logger.finer("Entering: ForecastingProjectRmi.getTaskToRunAtCurrentStage(boolean isImportDataEnabled);");
		// check current stage and the isImportDataEnabled flag and decide what to run

		int task_code = 125;

		boolean destructiveFlag = destructiveDiagnoseFlag;

		switch (getStage())
		{			
			case 0:

				if (isImportDataEnabled)
					task_code = 110;
				else
					task_code = 100;
				break;

			case 1:

				if (isImportDataEnabled)
										  {
					// destructiveDiagnoseFlag selects 111 or 101 when true, and 112 or 102
					// otherwise.
					if (destructiveFlag == true)
					{
						task_code = 111;
					}
					else
					{
						task_code = 112;
					}
				}
				else
                {
					if (destructiveFlag == true)
					{
						task_code = 101;
					}
					else
					{
						task_code = 102;
					}

                }
				break;

			case 2:

				if (isImportDataEnabled)
					task_code = 113;
				else
					task_code = 103;
				break;

			case 3:

				if (isImportDataEnabled)
					task_code = 114;
				else
					task_code = 104;
								break;

			case 4:

				if (isImportDataEnabled)
					task_code = 116;
				else
					task_code = 106;
				break;

			case 5:

                    task_code = 121;
				break;

			case 6:

				task_code = 124;

				break;
		}

		return task_code;
	}

	public void setLastLevelModified(String level) throws ForecastingProjectException 
	{
		logger.finer("Entering: ForecastingProjectRmi.setLastLevelModified(String level);");
		try
		{
			delegate.setLastLevelModified(remoteSession, level);

			// Any change to the last modified level marks the project as unsaved.
			this.isSaved = false;
		}
		catch (Exception ex) 
		{
			throw new ForecastingProjectException(ex);
		}
	}

	public String getLastLevelModified() throws ForecastingProjectException 
	{
		logger.finer("Entering: ForecastingProjectRmi.getLastLevelModified();");
		String lastLevel = null;
		try 
		{
			// Failures are swallowed, so null means either "none" or "could not be read".
			lastLevel = delegate.getLastLevelModified(remoteSession);
		} 
		catch (Exception ex) 
		{}
		return lastLevel;
	}

	public Map getStoredProcessParameters() throws ForecastingProjectException 
	{
		logger.finer("Entering: ForecastingProjectRmi.getStoredProcessParameters();");
		Map params = null;

		try 
		{
			// Any failure while collecting the parameters is rethrown as a
			// ForecastingProjectException.
			params =
				StoredProcessHelper.getParameterValues(
					this, null, null, true);

		} catch (Exception ex) 
		{
			throw new ForecastingProjectException(ex);
		}

		return params;
	}

	public String getVersion() 
	{
		logger.finer("Entering: ForecastingProjectRmi.getVersion();");
		return version;
	}
	/**
	 * Cleans up the list of checked out units on the server and marks the corresponding units
	 * of the hierarchy as not checked out.
	 *
	 * @return An array of one or more filters against the hierarchy, each of which specifies a unit that was checked
	 * out, or null if there were none.
	 *
	 * @throws ForecastingProjectException
	 */
	public HierarchyFilter[] cleanListOfCheckedOutUnits()
			throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.cleanListOfCheckedOutUnits();");
		HierarchyFilter[] filters = null;

		try {
			String[] unitKeys = delegate.cleanListOfCheckedOutUnits(this.remoteSession);

			if (unitKeys != null && unitKeys.length > 0) 
			{
				filters = new HierarchyFilter[unitKeys.length];
				for (int i = 0; i < unitKeys.length; i++) 
				{
					UnitKeyFilter ukf;
					try 
					{
						// Keys are trimmed before filtering, and each key gets its own
						// single-element filter.
						ukf = new UnitKeyFilter(unitKeys[i].trim());
						HierarchyFilter hfilter = new HierarchyFilter();

						hfilter.setName("Contains unitFilter with checked in units");
						hfilter.addHierarchyFilterElement(ukf);

						filters[i] = hfilter;

					} 
					catch (HierarchyFilterException filterException) 
					{
						throw new ForecastingProjectException(
							"Can not get checked_out_units.", 17, null, filterException);
					}
				}

				try 
				{
					ArrayList checkedOutUnits = this.openDataSpecification().getHierarchy().toList(filters);

					Iterator iter = checkedOutUnits.iterator();

					while (iter.hasNext()) 
					{
						ForecastableUnitRmi unit = (ForecastableUnitRmi) iter.next();

						unit.setCheckedOut(false);
					}
				} 
				catch (ForecastingHierarchyException hierarchyException) 
				{
					// A hierarchy failure is only printed. The filters are still returned even
					// though the local units may still be marked as checked out.
					hierarchyException.printStackTrace();
				}
			}

		} 
		catch (RemoteException e) 
		{
			throw new ForecastingProjectException(
				"Can not remove checked_out_units data set.", 17, null, e);
		}

		return filters;

	}

	/**
	 * Queries the server for the keys of the checked out units and builds a filter for each of them.
	 * @return An array of one or more filters against the hierarchy, each of which specifies a unit that is checked
	 * out, or null if there are none.
	 *
	 * @throws ForecastingProjectException
	 */
	public HierarchyFilter[] getCheckedOutUnits()
			throws ForecastingProjectException
	{
		logger.finer("Entering: ForecastingProjectRmi.getCheckedOutUnits();");
		String[] unitKeys = null;
		HierarchyFilter[] hfilters = null;

		try
		{
			unitKeys = delegate.getCheckedOutUnits(remoteSession);
		} 
		catch (RemoteException e) 
		{
			throw new ForecastingProjectException("Can not get list of " +
					"unit keys from checked_out_units data set.",
					17, null, e);

		} 

		if (unitKeys != null) 
		{
			if (unitKeys.length > 0)
			{
				hfilters = new HierarchyFilter[unitKeys.length];
				for (int i = 0; i < unitKeys.length; i++) 
				{
					try 
					{
						UnitKeyFilter ukf = new UnitKeyFilter(unitKeys[i].trim());
						HierarchyFilter hfilter = new HierarchyFilter();
						hfilter.setName("Contains unitFilter with checked out units");
						hfilter.addHierarchyFilterElement(ukf);
						hfilters[i] = hfilter;
					} 
					catch (HierarchyFilterException filterException) 
					{
						throw new ForecastingProjectException(
							"Can not get checked_out_units.", 17, null, filterException);
					}
				}
			}
		}

		return hfilters;
	}

	/**
	 * Determine if unit checkout is recommended because of a large number of units on the hierarchy.
	 *  
	 * @return boolean, true if the hierarchy has more than 1000 units
	 */
    public boolean isUnitCheckoutRecommended() 
    {
		logger.finer("Entering: ForecastingProjectRmi.isUnitCheckoutRecommended();");
    	
    	final int LIMIT = 1000;
    	
		// 0 means undetermined. If the data specification, hierarchy or unit list is missing, or
		// the lookup throws, the value stays 0 and is recomputed on the next call.
		if (isUnitCheckoutRecommended == 0) 
		{
			DataSpecification ds = openDataSpecification();
			
			if(ds != null) 
			{
				try 
				{
					ForecastingHierarchy fh = ds.getHierarchy();
					
					if(fh != null) 
					{
						
						ArrayList unitList = fh.toList();
						
						if(unitList != null) 
						{
							int size = unitList.size();
							
							// Exactly 1000 units is not enough; checkout is recommended only for
							// more than LIMIT.
							if(size > LIMIT) 
							{
								isUnitCheckoutRecommended = 2;
							}
							else
							{
								isUnitCheckoutRecommended = 1;
							}
						}
					}
				} 
				catch (ForecastingException e) 
				{
					// leave the recommendation undetermined
				}
			}
		}
		
		boolean recommended = false;
		if(isUnitCheckoutRecommended == 2) 
		{
			recommended = true;
		}
		
		return recommended;
    }		
	public void addProjectStageListener( ForecastingProjectStageListener projectStageListener )
		throws ForecastingProjectException
	{
		logger.finer("Entering: ForecastingProjectRmi.addProjectStageListener(ForecastingProjectStageListener projectStageListener);");

		// The listener list is transient, so it is created lazily here and after deserialization.
		if(projectStageListeners == null)
			projectStageListeners = new Vector();

		// Adding the same listener twice is ignored.
		if(projectStageListeners.contains(projectStageListener) == false)
			projectStageListeners.add( projectStageListener );
	}

	public void removeProjectStageListener( ForecastingProjectStageListener projectStageListener )
		throws ForecastingProjectException
	{
		logger.finer("Entering: ForecastingProjectRmi.removeProjectStageListener(ForecastingProjectStageListener projectStageListener);");

		if(projectStageListeners != null)
			if(projectStageListeners.size() > 0)
				projectStageListeners.remove( projectStageListener );
	}

	protected void fireProjectStagesUpdatedEvent(int[] projectStages)
		throws ForecastingProjectException
	{
		if(projectStageListeners != null)
		{
			if(projectStageListeners.size() > 0)
			{
				Iterator iter = projectStageListeners.iterator();

				while(iter.hasNext()) 
				{
					ForecastingProjectStageListener listener = 
						(ForecastingProjectStageListener)iter.next();

					// null entries are dropped from the list

					if(listener != null)
						listener.stagesChanged(projectStages);
					else
						iter.remove();
			  }
		  }
	  }
	}

	public ForecastingProjectMissingTasks getMissingTasks() 
	{
		return missingProjectTasks;
	}

	/**
	 * This method returns the names of selection lists that use an event with a given name.
	 * @param eventName, the event name
	 * @return Array of selection list names
	 * @throws ForecastingProjectException
	 */
	public String[] getSelectionListNamesThatUseEventNamed(String eventName)
					throws ForecastingProjectException 
	{
		logger.finer("Entering: ForecastingProjectRmi.getSelectionListNamesThatUseEventNamed(String eventName);");
		ArrayList mslNames = new ArrayList();
		
		DataSpecification ds = this.openDataSpecification();
		
        if (ds != null) 
        {
        	ForecastingHierarchy fh = null;
			try 
			{
				fh = ds.getHierarchy();
				
	        	if (fh != null) 
	        	{
	                HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
	           
	                for (int i = 0; i < hierarchyLevels.length; i++) 
	                {
	                    HierarchyLevel hl = hierarchyLevels[i];
	                    
	                    // Only accessible levels are searched. Names found at several levels are
	                    // kept once per level, not merged.
	                    if (hl.isAccessible()) 
	                    {
	                        ModelsRepository mr = hl.getAutomaticModelRepository();
	                        
	                        String[] mslNamesAtLevel = mr.getSelectionListNamesThatUseEventNamed(eventName);
	                        
	                        for(int j = 0; j < mslNamesAtLevel.length; j++)
	                        {
	                        	mslNames.add(mslNamesAtLevel[j]);
	                        }
	                    }
	                }
	            }
			} 
			catch (ForecastingHierarchyException e) 
			{
				throw new ForecastingProjectException(e);
			}
        }
        
        // Returns an empty array, never null, when there is no data specification or no hierarchy.
        return (String[]) mslNames.toArray(new String[0]);	
	}	

	/**
	 * This method returns the names of selection lists that use a model with a given name.
	 * @param modelName, the model name
	 * @return Array of selection list names
	 * @throws ForecastingProjectException
	 */
	public String[] getSelectionListNamesThatUseEditableModelNamed(String modelName)
					throws ForecastingProjectException 
	{

		String[] results = getSelectionListNamesAndUnitsThatUseModelNamed( modelName, null);
		
		return results;
	}	

}
