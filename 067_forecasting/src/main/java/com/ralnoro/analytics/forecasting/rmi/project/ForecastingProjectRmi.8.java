package com.ralnoro.analytics.forecasting.rmi.project;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.OutprocinfoData;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.ForecastingSessionRmi;
import com.ralnoro.analytics.forecasting.rmi.HierarchyLevelRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.filter.FilterProcessorRmi;
import com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class ForecastingProjectRmi implements ForecastingProject, Serializable {
	static protected Logger logger = Logger.getLogger(ForecastingProjectRmi.class.getName());

	private RemoteSession remoteSession;

	private RemoteForecastingProjectRmi delegate;

	private DataSpecificationRmi dataSpecification;

	private ArrayList listOfFilters;

	private FilterProcessor filterProcessor = null;

	private boolean backResetToMinNobs = false; 

	public String[] getSelectionListNamesAndUnitsThatUseModelNamed( 
			final String modelName, List units) throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getSelectionListNamesAndUnitsThatUseModelNamed(String modelName);");
		try {
			ArrayList queryList = new ArrayList();
			HierarchyLevel[] hierarchyLevels = openDataSpecification().getHierarchy().getHierarchyLevels();

			ByVariable byvars[]=null;
			for (int i=0; i<hierarchyLevels.length; i++) {
				HierarchyLevelRmi hl = (HierarchyLevelRmi)hierarchyLevels[i];
				if (hl.isAccessible()) {
					StringBuffer query = new StringBuffer("select ");
					byvars = hl.getByVariables();				
					if (byvars!=null) {
						for (int j=0; j<byvars.length; j++)
							query.append(byvars[j].getSystemName()).append(",");
					}
					query.append("_NAME_,_SELECT_ from ").append(hl.getLibName()).append(".outstatselect");
					// Doubling each single quote keeps the model name inside the SQL string
					// literal.
					query.append(" where _MODEL_='").append(modelName == null ? null : modelName.replace("'", "''")).append("'");
					String queryStr = query.toString();
					queryList.add(queryStr);
					// The same query is added a second time against outmodelreject, so each
					// accessible level adds exactly two queries in the order outstatselect,
					// outmodelreject. The reading loop below depends on that pairing and order.
					queryStr = queryStr.replace("outstatselect", "outmodelreject");
					queryList.add(queryStr);
				}
			}			

			// The types come from the BY variables of the last accessible level only. byTypes
			// stays null if no level is accessible or that level has no BY variables.
			int byTypes[]=null;			
			if (byvars!=null) {
				byTypes = new int[byvars.length];
				for (int i=0; i<byvars.length; i++)
					byTypes[i]=byvars[i].getType();
			}

			// The returned list is read by position: two maps per accessible level, in the order
			// the queries were added.
			ArrayList unitKeyMSLmapList = delegate.retrieveUnitsAndMSLsThatUseModelNamed(remoteSession, byTypes, queryList);
			// The caller's list is emptied and then refilled. When units is null, only the list
			// names are collected.
			if (units!=null) units.clear();
			Iterator listiter = unitKeyMSLmapList.iterator();
			// A set is used so a list name found at several levels or in both tables is returned
			// once. The order of the returned array is not defined.
			Set selectlistNameList = new HashSet();
			
			for (int i=0; i<hierarchyLevels.length; i++) {
				HierarchyLevelRmi hl = (HierarchyLevelRmi)hierarchyLevels[i];
				if (hl.isAccessible()) {
					// Two result maps per accessible level: outstatselect and outmodelreject
					for (int j=0; j<2; j++) {
						// If the delegate returns fewer maps than queries, next() throws, and the
						// exception is wrapped below.
						Map unitKeyMSLmap = (Map)listiter.next();
						Iterator mapiter = unitKeyMSLmap.entrySet().iterator();			
						while (mapiter.hasNext()) {
							Map.Entry keyval = (Map.Entry)mapiter.next();
							if (units!=null) {
								String unitKey = (String)keyval.getKey(); 
								units.add(hl.getForecastableUnit(unitKey));
							}
							String mslName = (String)keyval.getValue();
							selectlistNameList.add(mslName);
						}
					}
				}
			}

			return (String[])selectlistNameList.toArray(new String[0]);

		}
		catch (Exception e) {
			// Every exception, runtime ones included, is rethrown as a
			// ForecastingProjectException.
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * Collects list names from every accessible level's automatic repository. Duplicates across
	 * levels are kept. A null data specification or hierarchy gives an empty array.
	 */
	public String[] getSelectionListNamesThatUseModelNamed(String modelName) throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getSelectionListNamesThatUseModelNamed(String modelName);");
		ArrayList mslNames = new ArrayList();
		DataSpecification ds = openDataSpecification();
		if (ds!=null) {
			ForecastingHierarchy fh = null;
			try {
				fh = ds.getHierarchy();
				if (fh!=null) {
					HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
					for (int i=0; i<hierarchyLevels.length; i++) {
						HierarchyLevel hl = hierarchyLevels[i];
						if (hl.isAccessible()) {
							ModelsRepository mr = hl.getAutomaticModelRepository();
							String[] mslNamesAtLevel = mr.getSelectionListNamesThatUseModelNamed(modelName);	 
							for (int j=0; j<mslNamesAtLevel.length; j++)
								mslNames.add(mslNamesAtLevel[j]);
						}
					}
				}
			} catch (ForecastingHierarchyException e) {
				throw new ForecastingProjectException(e);
			}
		}

		return (String[])mslNames.toArray(new String[0]);
	}

	/**
	 * Same as the single-name version but takes several model names. Duplicates across levels are
	 * kept.
	 */
	public String[] getSelectionListNamesThatUseModelsNamed(String[] modelNames) throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getSelectionListNamesThatUseModelsNamed(String[] modelNames);");
		ArrayList mslNames = new ArrayList();
		DataSpecification ds = openDataSpecification();
		if (ds!=null) {
			ForecastingHierarchy fh = null;
			try {
				fh = ds.getHierarchy();
				if (fh!=null) {
					HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
					for (int i=0; i<hierarchyLevels.length; i++) {
						HierarchyLevel hl = hierarchyLevels[i];
						if (hl.isAccessible()) {
							ModelsRepository mr = hl.getAutomaticModelRepository();
							String[] mslNamesAtLevel = mr.getSelectionListNamesThatUseModelsNamed(modelNames);	 
							for (int j=0; j<mslNamesAtLevel.length; j++)
								mslNames.add(mslNamesAtLevel[j]);
						}
					}
				}
			} catch (ForecastingHierarchyException e) {
				throw new ForecastingProjectException(e);
			}
		}

		return (String[])mslNames.toArray(new String[0]);
	}
	
	public FilterProcessor getFilterProcessor() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getFilterProcessor();");
		return getFilterProcessor(false); // Defaulting to false
	}

	/** 
	 * Returns a filter processor.
	 * 
	 * If the migrateClientSideFilter attribute is set to <code>true</code>, 
	 * and the FilterProcessor instance returned is client-side,
	 * the client-side filter definitions (if present) will be migrated to the server side.
	 * If the remote filter processor cannot be instantiated, this method returns a client-side
	 * filter processor. Otherwise, this method returns a remote filter processor.
	 */
	public FilterProcessor getFilterProcessor(boolean migrateClientSideFilters) throws ForecastingProjectException {
		// The processor is created once and cached. migrateClientSideFilters only has an effect on
		// the call that creates it.
		if (filterProcessor==null) {
			try {
				RemoteFilterProcessorRmi remoteFilterProcessorRmi = delegate.getRemoteFilterProcessorInstance();
				// Migration happens only when no remote processor instance exists.
				if (remoteFilterProcessorRmi != null) {
					filterProcessor = new FilterProcessorRmi(this, remoteSession, remoteFilterProcessorRmi);
				} else {
					filterProcessor = new FilterProcessorRmi(this, remoteSession);
					if(listOfFilters!=null && migrateClientSideFilters) {
						FilterProcessorRmi filterProcessorRmi = (FilterProcessorRmi) filterProcessor;
						// After migrating, the client-side list and the server's hierarchy filters
						// are cleared and the project is marked modified, so the definitions are
						// not migrated a second time.
						filterProcessorRmi.migrateClientSideFilterDefinitions(listOfFilters);
						listOfFilters = null;
						delegate.setHierarchyFilters(remoteSession, null);
						this.updateLastModifiedTime();
					}
				}
			} catch (Exception e) {
				throw new ForecastingProjectException(e);
			}
		}
		return filterProcessor;
	}
	
	public RemoteFilterProcessorRmi createRemoteFilterProcessorRmi() throws ForecastingProjectException {
		RemoteFilterProcessorRmi remoteFilterProcessorRmi = null;
		try {
			remoteFilterProcessorRmi = delegate.createRemoteFilterProcessorRmi(remoteSession);
		} catch (RemoteException e) {
			// The RemoteException is kept as the cause and reported with code 4097.
			throw new ForecastingProjectException("Cannot create remote delegate for filter processor.", 4097, null, e);
		}
		return remoteFilterProcessorRmi;
	}

	public String getOutprocInfoSummary() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getOutprocInfoSummary();");
		// Stays empty when there is no data specification, hierarchy or accessible level.
		String info = "";

		try {    
			if (dataSpecification!=null) {
				ForecastingHierarchy hierarchy = dataSpecification.getHierarchy();
				if (hierarchy!=null) {
					HierarchyLevel[] levels = hierarchy.getHierarchyLevels();
					if (levels!=null) {
						for (int i=0; i<levels.length; i++) {
							if (levels[i].isAccessible()) {
								HierarchyLevel level = levels[i];
								StringBuffer sb = new StringBuffer();
								// Type 1 data is appended before type 2 data.
								OutprocinfoData[] outprocinfoDatasD = level.getOutprocinfoData(1);
								if (outprocinfoDatasD!=null) {
									for(int j=0; j<outprocinfoDatasD.length; j++) 
										sb.append(outprocinfoDatasD[j].toString());
								}
								OutprocinfoData[] outprocinfoDatasE = level.getOutprocinfoData(2);
								if (outprocinfoDatasE!=null) {
									for(int j=0; j<outprocinfoDatasE.length; j++) 
										sb.append(outprocinfoDatasE[j].toString());
								}
								// info is overwritten for each accessible level, so only the last
								// accessible level's text is returned.
								info = sb.toString();
							}
						}
					}
				}
			}
		} catch (ForecastingHierarchyException e) {
			// The hierarchy exception is not passed on as the cause; only code 240 is reported.
			throw new ForecastingProjectException("Can not retrieve outprocinfo data.",240);
		}

		return(info);
	}

	public void removeCHOOSEFromMSLs() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.removeCHOOSEFromMSLs();");

		try {
			String projectEditableModelRepositoryName = this.getProjectModelsEditableRepositoryName();
			StringBuffer sb1 = new StringBuffer();
			String selectionCriterion = "";
			String holdout = "";
			String holdoutPCT = "";

			try {        
				ProcedureSettings s = this.openProjectPreferences().getProcedureSettings();
				ProcedureSetting defaultCriterion = s.getProcedureSetting("CriterionOption");
				selectionCriterion = defaultCriterion.getDefaultValueAsString();
				ProcedureSetting defaultHoldout = s.getProcedureSetting("HoldoutOption");
				// A disabled holdout setting is sent as "0" instead of its default value.
				if (defaultHoldout.isEnabled()) 
					holdout = defaultHoldout.getDefaultValueAsString();
				else
					// Use default if the user has not done any specific holdout stuff
					holdout = "0"; 
				ProcedureSetting defaultHoldoutPCT = s.getProcedureSetting("HoldoutPercentOption");
				if (defaultHoldoutPCT.isEnabled()) 
					holdoutPCT = defaultHoldoutPCT.getDefaultValueAsString();
				else
					// Use default if the user has not done any specific holdout stuff
					holdoutPCT = "0"; 
			} catch (ForecastingProjectException e) {
				throw new HierarchyLevelException(e);
			}         

			// sb1 and sb2 are the shared head and tail of each submission. The mslName variable is
			// set between them so it is defined before the macro call in sb2 uses it.
			sb1.append("%let repositoryName=").append(projectEditableModelRepositoryName).append(";\n");
			sb1.append("%let selectionCriterion=").append(selectionCriterion).append(";\n");

			StringBuffer sb2 = new StringBuffer();
			sb2.append("%let holdout=").append(holdout).append(";\n");
			sb2.append("%let holdoutPCT=").append(holdoutPCT).append(";\n");
			sb2.append("%HPF_removeChoose( &repositoryName, &mslName, &selectionCriterion, &holdout, &holdoutPCT);\n");
			sb2.append("run;\n");

			String[] mslNamesInProjectRepository = getProjectModelsEditableRepository().getModelSelectionListNames();
			for (int i=0; i<mslNamesInProjectRepository.length; i++) {
				StringBuffer sb = new StringBuffer();
				sb.append(sb1);
				sb.append("%let mslName=").append(mslNamesInProjectRepository[i]).append(";\n");
				sb.append(sb2);
				// One SAS submission is made per selection list in the editable project
				// repository.
				executeSASCode(sb.toString());            
			}

			// The dataSpecification field is used directly, so it must already be open here.
			ForecastingHierarchy forecastingHierarchy = dataSpecification.getHierarchy();
			HierarchyLevel[] hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i=0; i<hierarchyLevels.length; i++) {
				HierarchyLevelRmi hierarchyLevelRmi = (HierarchyLevelRmi)hierarchyLevels[i];
				if (hierarchyLevelRmi.isAccessible())
					hierarchyLevelRmi.removeCHOOSEFromMSLs();
			}

			try {
				this.getForecastingSession().addCode("");
			} catch (ForecastingSessionException e) {
				throw new ForecastingProjectException(e);
			}            
			
			boolean updateUnits = true;
			// Stage 2 is set with updateUnits true after every level has been processed.
			setStages(new int[] { 2 }, updateUnits);
			
		} catch (ForecastingHierarchyException e) {
			throw new ForecastingProjectException(e);
		}
	}
	
	public String[] deleteAllScenarioAnalyses() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.removeAllScenarioAnalyses();");
		ArrayList removedSA = new ArrayList();
		DataSpecification ds = openDataSpecification();
		if (ds!=null) {
			ForecastingHierarchy fh = null;
			try {
				fh = ds.getHierarchy();
				if (fh!=null) {
					HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
					for (int i=0; i<hierarchyLevels.length; i++) {
						HierarchyLevel hl = hierarchyLevels[i];
						if (hl.isAccessible()) {
							//return the list of names for removed SAs
							String[] removedAtLevel = hl.deleteAllScenarioAnalyses();
							// Removed names from all accessible levels are concatenated in level
							// order.
							removedSA.addAll(Arrays.asList(removedAtLevel));
						}
					}
				}
			} catch (ForecastingHierarchyException e) {
				throw new ForecastingProjectException(e);
			}
		}
		return (String[])removedSA.toArray(new String[0]);
	}

	public boolean resetSessionIfUserDefinedFormatsArePresent(final String userStartupCode) throws ForecastingProjectException {
		boolean workspaceSessionRestarted = false;
		//if data specification wasn't read the restart is not needed
		if(dataSpecification == null) return workspaceSessionRestarted;
		ForecastingSessionRmi sessionRmi = (ForecastingSessionRmi)getForecastingSession();
		// A restart is needed if either the closed project or the current specification has
		// variables with user-defined formats.
		if (sessionRmi.isVarWithUserDefinedFormatPresentInClosedProject() || dataSpecification.isVarWithUserDefinedFormatsPresent()) {
			// Library declarations come first, with any non-empty user startup code appended after
			// them.
			String additionalStartupCode = getLibrariesDeclarationStatement();
			if (userStartupCode!=null && userStartupCode.length()>0) {
				additionalStartupCode+=userStartupCode;
			}
			try {
				((ForecastingSessionRmi)getForecastingSession()).restartWorkspaceSession(additionalStartupCode);
				workspaceSessionRestarted = true;
			} catch (ForecastingSessionException e) {
				throw new ForecastingProjectException(e);
			} 
		}
		return workspaceSessionRestarted;
	}

	public boolean areAnyNotesPresent() throws ForecastingProjectException {
		try {
			// Requires the data specification to be open already. Any failure, including a null
			// one, is wrapped below.
			HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();
			// The array is sized for all levels, so slots for inaccessible levels stay null at the
			// end.
			String[] libnames = new String[levels.length];
			int j=0;
			for(int i=0; i<levels.length;i++) {
				if (levels[i].isAccessible()) {
					libnames[j++]=levels[i].getLibName();
				}
			}
			return delegate.areAnyNotesPresent(remoteSession, libnames);

		}
		catch (Exception e) {
			throw new ForecastingProjectException(e);
		}
	}
	
	public void deleteAllNotes() throws ForecastingProjectException {
		try {
			// Unlike areAnyNotesPresent, this opens the data specification itself.
			HierarchyLevel[] levels = openDataSpecification().getHierarchy().getHierarchyLevels();
			for(int i=0; i<levels.length;i++) {
				if (levels[i].isAccessible()) {
					((HierarchyLevelRmi)levels[i]).clearNotesOnAllUnits();
				}
			}
		}
		catch (Exception e) {
			throw new ForecastingProjectException(e);
		}
	}
	
	/**
	 * The flag is only read here and cleared by clearBackResetAsPerMinNOBSflag.
	 */
	public boolean isBackResetAsPerMinNOBS() {
		return backResetToMinNobs;
	}
	
	public void clearBackResetAsPerMinNOBSflag() {
		backResetToMinNobs = false;
	}


}
