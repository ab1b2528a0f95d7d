package com.ralnoro.analytics.ets.tsx.impllocal.analysis;

import com.ralnoro.analytics.ets.tsx.analysis.AnalysisException;
import com.ralnoro.analytics.ets.tsx.analysis.AnalysisManager;
import com.ralnoro.analytics.ets.tsx.analysis.CompositePanelSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.analysis.CompositePanelSeriesAnalysisDescriptor;
import com.ralnoro.analytics.ets.tsx.analysis.PanelSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.hierarchy.UnitException;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByGroupImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.UnitSelectionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Represents and manages the composite panel series analysis.
 */
public class CompositePanelSeriesAnalysisImpl 
extends UpdatableElementAbstract 
implements CompositePanelSeriesAnalysis {

	/**
	 * The units for which this statistical model is produced.
	 */
	private Unit[] units = null;

	/**
	 * A unit selection.
	 */
	private UnitSelection unitSelection = null;




	/**
	 * This is filled either from the unit selection's level or from the first unit's by group, and
	 * it is null until one of them is set.
	 */
	private String[] byVariableNames = null;
	
	/**
	 * Whether the SAS dataset containing the input
	 * to the analysis has been created.
	 */
	private boolean inputDSCreated = false;

	/**
	 * The input data set is created in the composite libname, for example _CPS1.ANALYSIS_INPUT.
	 */
	protected static final String ANALYSIS_INPUT_DS = "ANALYSIS_INPUT";

	/**
	 * The directory prefix for this type of analysis.
	 */
	public static final String CPS_DIR_PREFIX = "CPS";

	/**
	 * The name of this analysis.
	 */
	private String name = null;

	/**
	 * The Analysis Manager. This is the parent of this class.
	 */
	private AnalysisManagerImpl analysisManager = null;

	/**
	 * Keeps track of whether this analysis has been saved.
	 */
	private boolean isSaved = false;

	/**
	 * The analysis description. Not required.
	 */
	private String description = null;
	
	/**
	 * The libname that connects to this composite analysis.
	 */
	private String compositeAnalysisLibName = null;

	/**
	 * The file system directory to which this composite analysis is persisted.
	 */
	private String compositeAnalysisDirectory = null;

	/**
	 * Use this to retrieve a libname based on the libname name.
	 */
	private HashMap<String, String> libNamesMap = new HashMap<String, String>();

	/**
	 * The descriptor bean for this composite analysis.
	 */
	private CompositePanelSeriesAnalysisDescriptorImpl descriptor = null;

	/**
	 * Individual analyses are stored here.
	 */
	private LinkedHashMap<String, PanelSeriesAnalysisImpl> individualAnalyses = new LinkedHashMap<String, PanelSeriesAnalysisImpl>();
	
	/**
	 * Status of update.
	 */
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;

	/**
	 * Constructor.
	 * For use when a new composite analysis is created.
	 * Some fields are not initialized here.
	 * @param analysisManagerImpl the analysis manager object
	 * @param name the name of the new analysis
	 * @throws AnalysisException if there is a problem with this
	 * composite analysis.
	 */
	public CompositePanelSeriesAnalysisImpl(AnalysisManagerImpl analysisManagerImpl, String name)
	throws AnalysisException {
		// The directory and libname stay null here until createDirectoryStructure is called. Until
		// then save has no target directory, and setUpdateStatus throws.
		this.analysisManager = analysisManagerImpl;
		this.name = name;
		this.descriptor = new CompositePanelSeriesAnalysisDescriptorImpl(this);
	}

	/**
	 * Constructor.
	 * For use when a previous composite analysis is retrieved.
	 * @param analysisManagerImpl the analysis manager object
	 * @param analysesLocation the directory for the analyses
	 * @param subDirectory the analysis subdirectory (e.g. cps1)
	 * @param descriptor the descriptor for this analysis retrieved from disk
	 * @throws AnalysisException if this analysis is invalid.
	 */
	public CompositePanelSeriesAnalysisImpl(AnalysisManagerImpl analysisManagerImpl, 
			String analysesLocation, String subDirectory, 
			CompositePanelSeriesAnalysisDescriptorImpl descriptor)
	throws AnalysisException {
		//
		// Set pointer to parent.
		//
		this.analysisManager = analysisManagerImpl;
		
		//
		// Set the analysis directory.
		//
		this.compositeAnalysisDirectory = 
			PathUtility.extendPath(analysesLocation, subDirectory, null, true);
		//
		// Assign the name.
		//
		this.name = descriptor.getName();
		//
		// Assign the description.
		//
		this.description =	descriptor.getDescription();
		//
		// Assign the descriptor.
		//
		this.descriptor =	descriptor;
		//
		// Assign the analysis libname and associate it with the directory.
		//
		assignCompositeAnalysisLibname(analysesLocation, subDirectory);
		
		//
		// Read the update status.
		//
		try {
			// This must follow assignCompositeAnalysisLibname, because the query reads from
			// <libname>.UPDATE_STATUS. Any failure here stops construction with an
			// AnalysisException.
			readUpdateStatusFromPersistance();
		}
		catch(UpdateException e) {
			throw new AnalysisException("Cannot read update status.", e);
		}
	}
	/**
	 * Retrieves the analysis name.
	 * @return the name of the analysis.
	 */
	public String getName()
	throws AnalysisException {
		return name;
	}

	/**
	 * Sets the name of this analysis.
	 * @param name the name of the analysis.
	 * @throws AnalysisException if the analysis is invalid.
	 */
	public void setName(String name)
	throws AnalysisException {
		// The rename applies only when a name is already set and the new one differs ignoring
		// case, so a case-only change is dropped. A real change also marks this analysis and its
		// manager as unsaved.
		if(this.name!=null && !this.name.equalsIgnoreCase(name)) {
			this.name = name;
			descriptor.setName(name);
			setIsSaved(false);
		}
	}
	/**
	 * Retrieves the analysis manager.
	 * @return the analysis manager.
	 */
	public AnalysisManager getAnalysisManager()
	throws AnalysisException {
		return analysisManager;
	}

	/**
	 * Retrieves the individual analysis with the name passed.
	 * @param name the name of the individual analysis being retrieved.
	 * @return an individual analysis.
	 */
	public PanelSeriesAnalysis openPanelSeriesAnalysis(String name)
	throws AnalysisException {
		PanelSeriesAnalysisImpl individualAnalysisImpl = null;
		// The result is null when no individual analysis has this name.
		if(individualAnalyses!=null && individualAnalyses.size()>0) {
			individualAnalysisImpl = individualAnalyses.get(name);
		}		
		return individualAnalysisImpl;
	}


	/**
	 * Processes this analysis for closure. Nothing needs to be done.
	 */
	public void close()
	throws AnalysisException {
	}

	/**
	 * Saves the analysis to permanent storage.
	 * @throws AnalysisException if the analysis cannot be saved.
	 */
	public void save()
	throws AnalysisException {
		//
		// Only save is there have not been previous saving.
		//
		if(!isSaved()) {
			//
			// Store the individual analyses first.
			//
			Set<String> keys = individualAnalyses.keySet();
			// Individual analyses are saved first, in insertion order, before the composite
			// descriptor is written.
			if(keys!=null && keys.size()>0) {
				Iterator<String> iterator = keys.iterator();
				while(iterator.hasNext()) {
					String key = iterator.next();
					PanelSeriesAnalysis ia = individualAnalyses.get(key);
					ia.save();
				}
			}
			//
			// Store this composite analysis
			// descriptor bean to disk.
			//
			String dir = this.compositeAnalysisDirectory;
			CompositePanelSeriesAnalysisDescriptorImpl descriptor = 
				(CompositePanelSeriesAnalysisDescriptorImpl) getDescriptor();
			CompositePanelSeriesAnalysisDescriptorPersistenceBean bean = 
				new CompositePanelSeriesAnalysisDescriptorPersistenceBean(descriptor);
			try {
				String path = 	
					PathUtility.extendPath(dir, "COMPOSITE_ANALYSIS.XML", null, false);
				// This needs compositeAnalysisDirectory to be set, either by the reopening
				// constructor or by createDirectoryStructure.
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
				//
				// Persist update status.
				//
				writeUpdateStatus();
			} 
			catch (com.ralnoro.analytics.ets.tsx.session.TSXSessionException e) {
				throw new AnalysisException("Cannot save composite analysis.", e);
			} catch (UpdateException e) {
				throw new AnalysisException("Cannot save composite analysis.", e);
			}
			// The flag is set only after the descriptor and the update status are both written.
			// After a failure it stays false, so the next save writes everything again.
			isSaved = true;
		}
	}

	/**
	 * Checks whether the analysis has been saved to permanent storage.
	 * @return true if the analysis has been saved. false otherwise.
	 */
	public boolean isSaved()
	throws AnalysisException {
		return isSaved;
	}

	/**
	 * Registers that this analysis has or has not been saved into
	 * permanent storage.
	 * @param isSaved true if this analysis has been saved. false otherwise.
	 */
	public void setIsSaved(boolean isSaved)
	throws AnalysisException {
		this.isSaved = isSaved;
		// Only the unsaved state is pushed up to the manager. Marking this analysis saved never
		// marks the manager saved.
		if(analysisManager!=null && isSaved==false) {
			analysisManager.setIsSaved(false);
		}
	}

	/**
	 * Retrieves the names of the contained individual analyses.
	 * @return the array of names of the individual analyses.
	 * @throws AnalysisException if the names cannot be retrieved.
	 */
	public String[] getPanelSeriesAnalysesNames()
	throws AnalysisException {
		// The result is an empty array, never null, when there are no individual analyses. Names
		// are listed in insertion order.
		String[] names = new String[0];
		if(individualAnalyses.size()>0) {
			names = new String[individualAnalyses.size()];
			Set<String> keys = individualAnalyses.keySet();
			int counter = 0;
			Iterator<String> iterator = keys.iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				names[counter] = key;
				counter++;
			}
		}
		return names;
	}

	/**
	 * Creates a new individual panel series analysis.
	 * @param name the name of the new panel series analysis.
	 * @return the created individual panel series analysis.
	 * @throws AnalysisException if the analysis cannot be created.
	 */
	public PanelSeriesAnalysis createPanelSeriesAnalysis(String name)
	throws AnalysisException {
		PanelSeriesAnalysisImpl individualAnalysisImpl = 
			new PanelSeriesAnalysisImpl(this, name);
		// The number is the larger of the analysis count and the count of existing subdirectories
		// (deletion keeps the directory), so the first individual analysis gets 0. The directory
		// is created before the map entry is added.
		int number = Math.max(individualAnalyses.size(),
				getIndividualAnalysisDirsNamesFromFileSystem(this.compositeAnalysisDirectory).length);
		individualAnalysisImpl.createDirectoryStructure(number);
		// An existing analysis with the same (case-sensitive) name is replaced in the map.
		individualAnalyses.put(name, individualAnalysisImpl);
		//
		// Save this analysis. This will save the individual analysis too.
		//
		save();		
		return individualAnalysisImpl;
	}

	/**
	 * Removes the individual analysis with the name passed.
	 * @param name the name of the individual analysis to remove.
	 * @throws AnalysisException if no individual analysis has that name.
	 */
	public void deletePanelSeriesAnalysis(String name)
	throws AnalysisException {
		// Only the in-memory entry is removed. No directory is deleted and the saved flag is left
		// unchanged.
		if(individualAnalyses.containsKey(name)) {
			individualAnalyses.remove(name);
		}
		else {
			throw new AnalysisException("Analysis: " + name + " not available.");
		}
	}

	/**
	 * Retrieves the description of this analysis.
	 * @return the description of this analysis (maybe null).
	 */
	public String getDescription()
	throws AnalysisException {
		return description;
	}

	/**
	 * Retrieves the file system directory of this analysis.
	 * @return the directory of this analysis.
	 */
	public String getDirectory()
	throws AnalysisException {
		return compositeAnalysisDirectory;
	}

	/**
	 * Sets the description of this analysis.
	 * @param description a description for this analysis.
	 * Maybe null.
	 * @throws AnalysisException if the analysis is invalid.
	 */
	public void setDescription(String description)
	throws AnalysisException {
		this.description = description;
		descriptor.setDescription(description);
		setIsSaved(false);
	}

	/**
	 * Creates the directory structure for this analysis.
	 * @param currentAnalysisNumber the number of composite analyses.
	 */
	public String createDirectoryStructure(int currentAnalysisNumber)
	throws AnalysisException {
		// The subdirectory name is the prefix plus the number passed in, for example 2 gives
		// "CPS2". It is only as distinct as the numbers the caller passes.
		String compositeAnalysisSubDirectory = CPS_DIR_PREFIX + currentAnalysisNumber;
		try {
			TSXProject project = analysisManager.getProject();
			String analysesDirectory = project.getAnalysesLocation();
			this.compositeAnalysisDirectory = 
				getWsSession().createDirectory(analysesDirectory, compositeAnalysisSubDirectory);
			//
			// Assign the libname to the composite analysis.
			//
			assignCompositeAnalysisLibname(analysesDirectory, compositeAnalysisSubDirectory);
		} 
		catch (TSXFileSystemException e) {
			throw new AnalysisException("Cannot create analysis directory: " + name, e);
		}
		return this.compositeAnalysisDirectory;
	}

	/**
	 * Assigns the libname to this composite analysis.
	 * @throws AnalysisException if the lib name cannot be assigned.
	 */
	private void assignCompositeAnalysisLibname(
			String analysesLocation, String compositeAnalysisSubDirectory) 
	throws AnalysisException {
		compositeAnalysisLibName = compositeAnalysisSubDirectory;
		
		if(!compositeAnalysisLibName.startsWith("_")) {
			// Libnames always begin with an underscore. A subdirectory "CPS3" becomes libname
			// "_CPS3", while "_X" is kept as it is.
			compositeAnalysisLibName = '_' + compositeAnalysisLibName;
		}

		String path = PathUtility.extendPath(analysesLocation, compositeAnalysisSubDirectory, null, true);
		libNamesMap.put(compositeAnalysisLibName, path);			
		// Every libname in the map is resubmitted, not only the new one. Reusing a libname key
		// replaces its path in the map before the statements are generated.
		String allLibnames = getAllLibnamesAssignments();
		try {
			submitCode(allLibnames);
		}
		catch (TSXSessionException e) {
			throw new AnalysisException("Cannot assign composite analysis libname.", e);
		} 	
	}

	public WsSessionImpl getWsSession()
	throws AnalysisException {
		WsSessionImpl wsSession = null;
		try {
			// The path to the session is manager, then project, then session. The session must be
			// a TSXSessionImpl for this cast to work.
			TSXSessionImpl sessionImpl = 
				(TSXSessionImpl) getAnalysisManager().getProject().getTSXSession();
			wsSession = sessionImpl.getWsSession();
		} 
		catch (TSXException e) {
			throw new AnalysisException("Cannot obtain workspace session", e);
		}
		return wsSession;
	}

	/**
	 * Submits code to the workspace session.
	 * @param code the code to be submitted.
	 * @return the SAS log generated by the code submission.
	 * @throws TSXSessionException if the code cannot be submitted.
	 */
	private String submitCode(String code) 
	throws TSXSessionException, AnalysisException {
		String log = "";
		// Null or empty code is not submitted, and "" is returned in that case.
		if(code!=null && code.length()>0) {
			log = getWsSession().submitSASCode(code);
			logger.info(log);
		}

		return log;
	}	

	/**
	 * Generates the libname statements for all the libnames
	 * currently defined.
	 * @return the libname statements for all the libnames
	 * currently defined.
	 * @throws AnalysisException  if the libname cannot be
	 * generated.
	 */
	private String getAllLibnamesAssignments()
	throws AnalysisException {
		StringBuilder sb = new StringBuilder();
		Set<String> keys = libNamesMap.keySet();
		if(keys!=null) {
			Iterator<String> iterator = keys.iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				sb.append(getLibnameAssignmentByName(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Generates and returns the SAS libname statement
	 * in terms of the path relative to the project location.
	 * @param key the libname name.
	 * @return the SAS libname statement
	 * @throws AnalysisException if the libname does not exist
	 */
	private String getLibnameAssignmentByName(String key) 
	throws AnalysisException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key);
		// Only libnames already registered through assignCompositeAnalysisLibname can be turned
		// into statements.
		if(value == null) {
			throw new AnalysisException(key + " not available.", null);
		}
		else {
			String projectLocation = 
				PathUtility.clipOptionalSlash(analysisManager.getProject().getProjectLocation());
			String libnameRelative = 
				value.replace(projectLocation, "&TSS_PROJECTDIR");
			sb.append("libname " + key + " \"" + libnameRelative + "\";\n");
		}
		return sb.toString();
	}
	
	/**
	 * Generates and returns the SAS libname CLEAR statement.
	 * @param key the lib name.
	 * @return a libname clear statement.
	 * @throws AnalysisException if the libname does not exist.
	 */
	private String getLibnameCLEARByName(String key) 
	throws AnalysisException {
		StringBuilder sb = new StringBuilder();
		
		//
		// Check that the libname has already been generated.
		//
		String value = libNamesMap.get(key);
		if(value == null) {
			throw new AnalysisException(key + " not available.", null);
		}
		sb.append("libname " + key + " CLEAR;\n");
		return sb.toString();
	}	
	
	/**
	 * Retrieves the names of the individual analysis directories from the file system.
	 * @param compositeAnalysisLocation the directory from which to retrieve the individual analysis
	 * directory names.
	 * @return the name of the individual analysis directories residing inside the directory
	 * provided.
	 * @throws AnalysisException if the individual analysis directories cannot be retrieved.
	 */
	private String[] getIndividualAnalysisDirsNamesFromFileSystem(String compositeAnalysisLocation) 
	throws AnalysisException {
		try {
			return getWsSession().getDirectoryNames(compositeAnalysisLocation);
		
		} catch (TSXFileSystemException e1) {
			throw new AnalysisException("Cannot retrieve analyses names.", e1);
		}
	}
	
	/**
	 * Opens the persistence bean for an Individual Analysis.
	 * @param directory the directory from which to retrieve the persistence bean.
	 * @return the persistence bean.
	 * @throws AnalysisException if the persistence bean cannot be retrieved.
	 */
	private PanelSeriesAnalysisImplPersistenceBean openPanelSeriesAnalysisImplPersistenceBean(String directory) 
	throws AnalysisException {
		PanelSeriesAnalysisImplPersistenceBean bean = null;
		try {
			String path = 
				PathUtility.extendPath(directory, "INDIVIDUAL_ANALYSIS.XML", null, false);
			bean = getWsSession().getPersistenceBeanHelper().
					loadWorkspaceBean(path, PanelSeriesAnalysisImplPersistenceBean.class);
		} 
		catch (com.ralnoro.analytics.ets.tsx.session.TSXSessionException e) {
			throw new AnalysisException("Cannot open individual analysis.", e);
		}		
		return bean;
	}

	/**
	 * Opens this composite analysis by retrieving its information 
	 * from disk. It also opens the Individual Analyses.
	 * @throws AnalysisException if the analysis cannot be opened.
	 */
	public void open()
	throws AnalysisException {
		String[] individualDirectories = 
			getIndividualAnalysisDirsNamesFromFileSystem(this.compositeAnalysisDirectory);
		// Every subdirectory is treated as an individual analysis and must hold
		// INDIVIDUAL_ANALYSIS.XML. Analyses are keyed by their stored name, so a later duplicate
		// name replaces an earlier one.
		for (int i = 0; i < individualDirectories.length; i++) {
			String path =
				PathUtility.extendPath(compositeAnalysisDirectory, individualDirectories[i], null, true);
			String wsPath =
				PathUtility.extendPath(path, "INDIVIDUAL_ANALYSIS.XML", null, false);
			try {
				PanelSeriesAnalysisImplPersistenceBean bean = 
					getWsSession().getPersistenceBeanHelper().
					loadWorkspaceBean(wsPath, PanelSeriesAnalysisImplPersistenceBean.class);
				PanelSeriesAnalysisImpl individualAnalysisImpl =
					new PanelSeriesAnalysisImpl(this, path, individualDirectories[i], bean);
				individualAnalysisImpl.open();
				individualAnalyses.put(individualAnalysisImpl.getName(), individualAnalysisImpl);
			} 
			catch (com.ralnoro.analytics.ets.tsx.session.TSXSessionException e) {
				throw new AnalysisException("Cannot open analysis.", e);
			}
		}
	}

	/**
	 * Retrieves the composite analysis descriptor.
	 * @return the composite analysis descriptor.
	 */
	public CompositePanelSeriesAnalysisDescriptor getDescriptor() 
	throws AnalysisException {
		return descriptor;
	}

	/**
	 * Creates the SAS dataset that represents the input to this
	 * composite analysis.
	 */
	private void createAnalysisInputDataSet(UnitSelection unitSelection) 
	throws AnalysisException {
		//
		// Make sure we have units first.
		//
		try {
			// This refuses to run while inputDSCreated is true. The setters clear that flag right
			// before calling, so the data set is rebuilt on each new selection.
			if(this.unitSelection == null || inputDSCreated)  {
				throw new AnalysisException("Unit not available. Input data set cannot be created.");
			}
			HierarchyLevelImpl currentLevel = (HierarchyLevelImpl) unitSelection.getHierarchyLevel();
			
			//
			// Cast to the UnitSelection Implementation class.
			//
			UnitSelectionImpl unitSelectionImpl = (UnitSelectionImpl) this.unitSelection;
			//
			// Copy the transformed data into the analysis input data set.
			//
			StringBuilder sb = new StringBuilder();
			currentLevel.getLibname();
				sb.append("data " + compositeAnalysisLibName + "." + ANALYSIS_INPUT_DS + ";\n");
				sb.append(" set " + unitSelectionImpl.getTransformedDataLibName() + "." + unitSelectionImpl.getTransformedDataSetName());
				sb.append(";\n");
				sb.append("run;\n" );
				logger.info(sb);
				getWsSession().submitSASCode(sb.toString());
			
			
			inputDSCreated = true;
		} 
		catch (com.ralnoro.analytics.ets.tsx.session.TSXSessionException e) {
			throw new AnalysisException("Cannot create input data set for analysis.", e);
		} catch (UnitException e) {
			throw new AnalysisException("Cannot create input data set for analysis.", e);
		} catch (HierarchyException e) {
			throw new AnalysisException("Cannot create input data set for analysis.", e);
		} catch (UnitSelectionException e) {
			throw new AnalysisException("Cannot create input data set for analysis.", e);
		}
	}

	/**
	 * Creates the SAS dataset that represents the input to this
	 * composite analysis based on a list of units.
	 */
	private void createAnalysisInputDataSet() 
	throws AnalysisException {
		//
		// Make sure we have units first.
		//
		try {
			if(units == null || inputDSCreated) {
				throw new AnalysisException("Unit not available. Input data set cannot be created.");
			}
			//
			// Test whether the units are on the same level.
			//
			boolean sameLevel = true;
			HierarchyLevelImpl previousLevel = null;
			HierarchyLevelImpl currentLevel = null;
			String[] wheres = new String[units.length];
			for (int i = 0; i < units.length; i++) {
				currentLevel = (HierarchyLevelImpl) units[i].getCurrentHierarchyLevel();
				if(previousLevel != null) {
					// Each unit is compared with the one before it, so similarity is checked
					// between neighbours in array order. The first mismatch aborts before any SAS
					// code is submitted.
					sameLevel = currentLevel.isSimilar(previousLevel);
					if(!sameLevel) {
						throw new AnalysisException("Not all the units belong to the same level.");
					}
				}
				ByGroupImpl byGroupImpl = (ByGroupImpl) units[i].getByGroup();
				if(byGroupImpl != null) {
					boolean includeWhereKeyword = false;
					wheres[i] = byGroupImpl.getWherePartOfStatement(includeWhereKeyword);
				}
				else {
					// A unit without a by group contributes an empty clause.
					wheres[i] = "";
				}
			}
			//
			// Gather the where clauses for the units.
			//
			StringBuilder sb = new StringBuilder();
			// The input is read from the member "data" in the libname of the last unit's level.
			String levelLib = currentLevel.getLibname();
			sb.append("data " + compositeAnalysisLibName + ".");
			sb.append(ANALYSIS_INPUT_DS + ";\n");
			sb.append(" set " + levelLib + "." + "data");
			sb.append(";\n");
			// The per-unit clauses are joined with " or ", and a single where statement ends the
			// list. For example, "a=1" and "a=2" give: where a=1 or a=2;
			for (int i = 0; i < wheres.length; i++) {
				if(i == 0) {
					sb.append("where ");
				}
				if(i >0) {
					sb.append(" or ");
				}
				sb.append(wheres[i]);
				if(i == wheres.length -1) {
					sb.append(";\n");
				}				
			}
			sb.append("run;\n" );
			logger.info(sb);
			getWsSession().submitSASCode(sb.toString());
			inputDSCreated = true;
		} 
		catch (com.ralnoro.analytics.ets.tsx.session.TSXSessionException e) {
			throw new AnalysisException("Cannot create input data set for analysis.", e);
		} catch (UnitException e) {
			throw new AnalysisException("Cannot create input data set for analysis.", e);
		} catch (HierarchyException e) {
			throw new AnalysisException("Cannot create input data set for analysis.", e);
		} 
	}

	private void recordByVariableNames(UnitSelection unitSelection) 
	throws AnalysisException {
		//
		// Make sure we have units first.
		//
		try {
			if(this.unitSelection != null && this.unitSelection.getNumberOfUnits() > 0) {
				// Names come from the selection's hierarchy level. Nothing is recorded when the
				// selection is empty or null.
				ByVariable[] byVariables = this.unitSelection.getHierarchyLevel().getByVariables();
				this.byVariableNames = new String[byVariables.length];
				for (int i = 0; i < byVariables.length; i++) {
					this.byVariableNames[i] = byVariables[i].getName();
				}
			}
		} 
		catch (UnitException e) {
			throw new AnalysisException("Cannot create input data set for analysis.", e);
		} catch (HierarchyException e) {
			throw new AnalysisException("Cannot create input data set for analysis.", e);
		} catch (UnitSelectionException e) {
			throw new AnalysisException("Cannot create input data set for analysis.", e);
		}
	}

	private void recordByVariableNames() 
	throws AnalysisException {
		//
		// Make sure we have units first.
		//
		try {
			if(units != null && units.length > 0) {
				// Names come from the first unit's by group only. The other units are expected to
				// be on a similar level, as checked when the data set was built.
				ByVariableValue[] byVVs = units[0].getByGroup() == null ? new ByVariableValue[0]
						: units[0].getByGroup().getByVariableValues();
				this.byVariableNames = new String[byVVs.length];
				for (int i = 0; i < byVVs.length; i++) {
					this.byVariableNames[i] = byVVs[i].getByVariable().getName();
				}
			}
		} 
		catch (UnitException e) {
			throw new AnalysisException("Cannot create input data set for analysis.", e);
		} catch (HierarchyException e) {
			throw new AnalysisException("Cannot create input data set for analysis.", e);
		}
	}
	
	
	public String getCompositeAnalysisLibName() {
		return compositeAnalysisLibName;
	}

	/**
	 * Retrieves the units associated with this analysis.
	 * @return the list of units associated with this analysis.
	 */
	public Unit[] getUnits()
	throws AnalysisException {
		return units;
	}

	/**
	 * Sets the units for this analysis.
	 * @param units a non-empty array of units.
	 * @throws AnalysisException if empty Unit object is passed
	 * or if the units are not all on the same level.
	 */
	public void setUnits(Unit[] units) 
	throws AnalysisException {
		if(units!=null && units.length!=0) {
			this.units = units;
			// The flag is cleared before the input data set is built, because
			// createAnalysisInputDataSet rejects a set flag. If the build fails, the new units are
			// already stored and by-variable names keep their earlier values.
			this.inputDSCreated = false;
			setIsSaved(false);
			createAnalysisInputDataSet();
			recordByVariableNames();
		}
		else {
			throw new AnalysisException("Empty unit list passed.");
		}
	}

	/**
	 * Sets the unit selection for this analysis.
	 * @param unitSelection a non-empty unit selection.
	 * @throws AnalysisException if an empty unit selection is passed.
	 */
	public void setUnitSelection(UnitSelection unitSelection) 
	throws AnalysisException {
		try {
			// getNumberOfUnits may throw UnitSelectionException, which is wrapped as an
			// AnalysisException.
			if(unitSelection==null || unitSelection.getNumberOfUnits() == 0) {
				throw new AnalysisException("Empty unit selection passed.");
			}
			else {
				this.unitSelection = unitSelection;
				// The flag is cleared before rebuilding, as in setUnits. The by-variable names are
				// recorded only after the input data set succeeds.
				this.inputDSCreated = false;
				setIsSaved(false);
				createAnalysisInputDataSet(this.unitSelection);
				recordByVariableNames(this.unitSelection);
			}
		}
		catch(UnitSelectionException e) {
			throw new AnalysisException("Cannot set unit selection.", e);
		}
	}

	
	
	
	
	
	public String[] getByVariableNames() {
		return byVariableNames;
	}

	public void setByVariableNames(String[] byVariableNames) {
		this.byVariableNames = byVariableNames;
	}

	/**
	 * Returns the unit selection used for this analysis.
	 * @return the unit selection used for this analysis,
	 * and null if the analysis does not involve unit selection.
	 */
	public UnitSelection getUnitSelection() 
	throws AnalysisException {
		return unitSelection;
	}

	/**
	 * Returns all the individual analyses code.
	 * @return all the individual analyses code.
	 */

	public String getCode(boolean includeLibnameDeclarations) 
	throws AnalysisException {
		StringBuilder sb = new StringBuilder();
		if(includeLibnameDeclarations) {
			String libnameDeclarations = getAllLibnamesAssignments();
			sb.append(libnameDeclarations);
		}
		
		String[] panelSeriesAnalysesNames = getPanelSeriesAnalysesNames();
		for (int i = 0; i < panelSeriesAnalysesNames.length; i++) {
			PanelSeriesAnalysis pas = openPanelSeriesAnalysis(panelSeriesAnalysesNames[i]);
			String pasCode = pas.getCode(includeLibnameDeclarations);
			sb.append(pasCode);
		}
		
		/**
		 * Append the update status.
		 */
		try {
			// Generated code always records UP_TO_DATE, whatever the in-memory status is. Running
			// this code therefore marks the analysis current on disk.
			sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (UpdateException e) {
			throw new AnalysisException("Cannot get update status code.", e);
		}
		return sb.toString();
	}


	public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
			return getAnalysisManager();
		} catch (AnalysisException e) {
			throw new UpdateException("Cannot retrieve Analysis Manager.", e);
		}
	}

	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		ArrayList<UpdatableElement> listOfUpdatableElements = new ArrayList<UpdatableElement>();
		try {
			String[] panelSeriesAnalysesNames = this.getPanelSeriesAnalysesNames();
			for (int i = 0; i < panelSeriesAnalysesNames.length; i++) {
				PanelSeriesAnalysis psa = openPanelSeriesAnalysis(panelSeriesAnalysesNames[i]);
				// Children are returned in insertion order, and each one is cast to
				// UpdatableElement.
				listOfUpdatableElements.add((UpdatableElement) psa);
			}
		} catch (AnalysisException e) {
			throw new UpdateException("Cannot retrieve individual panel series analysis.", e);
		}
		return listOfUpdatableElements.toArray(new UpdatableElement[]{});
	}

	public UpdateStatus getUpdateStatus() throws UpdateException {
		return updateStatus;
	}

	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		this.updateStatus = updateStatus;
		if(logger.isDebugEnabled()) {
			logger.debug("WILL PERSIST TO LIBNAME: " + getLibname() + "  dir: " + compositeAnalysisDirectory);
			
		}
		 
		// The field is assigned before this check, so it keeps the new value even when the
		// exception is thrown. Nothing is persisted here; writeUpdateStatus does that.
		if(getLibname() == null || getLibname().length() == 0 || compositeAnalysisDirectory == null
				|| compositeAnalysisDirectory.length() == 0) {
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}
	}

	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
		// INVALID is final: no event moves the analysis out of it.
		if(this.updateStatus == UpdateStatus.INVALID) {
			//
			// Invalid status will not change due to update events.
			//
			return this.updateStatus;
		}
		
		UpdateStatus updateStatus = null;
		Object o = updateEvent.getSource();
		if(o instanceof VariableSpecification) {
			if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
				//
				// Structure INTACT. Needs updates.
				//
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			}
			else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
				//
				// Structure CHANGED. This analysis cannot be used anymore.
				//
				updateStatus = UpdateStatus.INVALID;
			}
			else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
				//
				// Deleted. This analysis cannot be used anymore.
				//
				updateStatus = UpdateStatus.INVALID;
			}
		}
		// The result is null for sources that are not a VariableSpecification and for other
		// actions.
		return updateStatus;
	}

	public void updateCurrentElement() throws UpdateException {
		//
		// Make the update status UP_TO_DATE.
		//
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

	private String updatableType;
	private ResourceBundle rb; 
	public String getUpdatableElementType() throws UpdateException {
		// The bundle is loaded on first use, and the text is cached afterwards.
		if(updatableType == null) {
			rb =		
				ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.analysis.resources");
			updatableType = rb.getString("CompositePanelSeriesAnalysis.type.txt");
		}
		return updatableType;
	}

	public String getUpdatableElementName() throws UpdateException {
		String name = null;
		try {
			name = getName();
		} 
		catch (AnalysisException e) {
			throw new UpdateException(e);
		}
		return name;
	}
	
	private static final Logger logger = 
		Logger.getLogger(CompositePanelSeriesAnalysisImpl.class); 
	
	/**
	 * Returns the SAS libname that connects this composite analysis
	 * to the file system.
	 */
	public String getLibname() {
		return compositeAnalysisLibName;
	}
	
	public void readUpdateStatusFromPersistance() 
	throws UpdateException {
    	UpdateStatus uStatus = null;
		//
		// Read update status.
		//
		StringBuilder sqlCode = new StringBuilder();
		// This reads the table that getUpdateStatusCode writes.
		sqlCode.append("select status from ").
		append(getLibname()).append(".UPDATE_STATUS;");
		
			Connection sqlConnection;
			Statement statement = null;
			try {
				sqlConnection = getWsSession().getSQLConnection();
		        statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, 
		        		ResultSet.CONCUR_READ_ONLY);
		        if(logger.isInfoEnabled()) {
		        	logger.info("SQL: " + sqlCode.toString());
		        }
				ResultSet rs = statement.executeQuery(sqlCode.toString());
				while(rs.next()) {
					String status = 
						rs.getString("status").trim(); 
					if(logger.isInfoEnabled()) {
			    		logger.info("\"" + status + "\"");
			    	}
					// SAS pads the $char32 value with blanks, so it is trimmed first. valueOf
					// throws IllegalArgumentException for any text that is not an UpdateStatus
					// constant name. With several rows the last one wins, and with no rows the
					// status becomes null.
					uStatus = UpdateStatus.valueOf(status);
				}
				rs.close();                    
				statement.close();                
			} 
			catch (SQLException e) {
				throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
			} 
			catch (AnalysisException e) {
				throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
			}
			finally {
				if(statement != null) {
					try {
						statement.close();
					}
					catch (SQLException e) {
						logger.warn("Cannot close statement.", e);
					}
				}
			}
			
			logger.info(uStatus);
		this.updateStatus = uStatus;
	}


	/**
	 * Generates the code to store the update status to a SAS data set.
	 * @param uStatus the update status to store.
	 * @return the code to store the update status to a SAS data set.
	 * @throws UpdateException if the code to store the update status
	 * cannot be generated.
	 */
	public String getUpdateStatusCode(UpdateStatus uStatus) 
	throws UpdateException {
    	StringBuilder sb = new StringBuilder();
		//
		// Store update status.
		//
		sb.append(SasComment.getMinor("Updating status."));
		sb.append("data ").append(getLibname()).append(".UPDATE_STATUS;\n");
		// The status is stored with width 32, so only constant names of up to 32 characters
		// round-trip through readUpdateStatusFromPersistance. The data step replaces the whole
		// table with a single row each time it runs.
		sb.append(" format status $char32.;\n");
		sb.append(" label status='UpdateStatus';\n");
		sb.append(" status='").append(uStatus).append("';\n");
		sb.append(" run;\n");
		return sb.toString();
    }

	
	/**
	 * Writes the current update status to persistance.
	 * @throws UpdateException if the update status cannot be persisted.
	 */
	public void writeUpdateStatus()
	throws UpdateException {
		
		logger.info("Will write update status to data set as: " + this.updateStatus);
		String code = getUpdateStatusCode(this.updateStatus);
		try {
			getWsSession().submitSASCode(code);
		} 
		catch (TSXSessionException e) {
			throw new UpdateException("Cannot persist update status", e);
		} catch (AnalysisException e) {
			throw new UpdateException("Cannot persist update status", e);
		}    	
    }

	
}
