/*
 * Represents a composite analysis that owns named single-series analyses, each in its own numbered
 * subdirectory of the composite's directory. Each composite directory is given a SAS library named
 * after it with a leading underscore, and the libname statements are submitted through the
 * workspace session. Saving writes every child, then the descriptor XML, then a one-row
 * UPDATE_STATUS data set in that library. The persisted status is read back over a SQL connection.
 * An instance built from a name alone has no directory or libname until createDirectoryStructure
 * assigns them, and open() fills the child map from the subdirectories on disk.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.analysis;

import com.ralnoro.analytics.ets.tsx.analysis.AnalysisException;
import com.ralnoro.analytics.ets.tsx.analysis.AnalysisManager;
import com.ralnoro.analytics.ets.tsx.analysis.CompositeSingleSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.analysis.CompositeSingleSeriesAnalysisDescriptor;
import com.ralnoro.analytics.ets.tsx.analysis.SingleSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.hierarchy.UnitException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByGroupImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.UnitImpl;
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

public class CompositeSingleSeriesAnalysisImpl extends UpdatableElementAbstract implements CompositeSingleSeriesAnalysis {

	/**
	 * Set only through setUnit; its hierarchy level library and by-group decide what the input
	 * data set copies.
	 */
	private UnitImpl unit = null;
	/**
	 * Cleared by setUnit and set once the input data step has been submitted;
	 * createAnalysisInputDataSet refuses to run while it is true.
	 */
	private boolean inputDSCreated = false;
	protected static final String ANALYSIS_INPUT_DS = "ANALYSIS_INPUT";
	/**
	 * Joined with a number to name the composite subdirectory, e.g. 3 gives "CSS3" and the libname
	 * "_CSS3".
	 */
	public static final String CSS_DIR_PREFIX = "CSS";
	private String name = null;
	private AnalysisManagerImpl analysisManager = null;
	/**
	 * Starts false; save() does nothing while it is true, and clearing it through setIsSaved also
	 * marks the manager unsaved.
	 */
	private boolean isSaved = false;
	private String description = null;
	/**
	 * Subdirectory name with a leading underscore added when missing; also the library that holds
	 * ANALYSIS_INPUT and UPDATE_STATUS.
	 */
	private String compositeAnalysisLibName = null;
	private String compositeAnalysisDirectory = null;
	/**
	 * Maps each libname to its absolute directory. Every assignment resubmits all entries, in the
	 * HashMap's unspecified order.
	 */
	private HashMap<String,String> libNamesMap = new HashMap<String,String>();	
	private CompositeSingleSeriesAnalysisDescriptorImpl descriptor = null;
	/**
	 * Insertion order is kept, so names, generated code, saving and updatable children all follow
	 * the order in which analyses were added or opened.
	 */
	private LinkedHashMap<String,SingleSeriesAnalysisImpl> individualAnalyses = new LinkedHashMap<String,SingleSeriesAnalysisImpl>();
	/**
	 * Replaced by readUpdateStatusFromPersistance, which can leave it null when the status data
	 * set has no rows.
	 */
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
	private String updatableType;
	private ResourceBundle rb;
	/** Logger. */
    private static final Logger logger =
        Logger.getLogger(CompositeSingleSeriesAnalysisImpl.class);	
	
	/**
	 * Used for a new analysis; the directory, libname and description stay null until set, and the
	 * descriptor is built around this instance.
	 */
	public CompositeSingleSeriesAnalysisImpl(AnalysisManagerImpl analysisManagerImpl, String name) throws AnalysisException {
		this.analysisManager=analysisManagerImpl;
		this.name=name;
	    descriptor = new CompositeSingleSeriesAnalysisDescriptorImpl(this);		
	}

	/**
	 * Used for an analysis already on disk: the directory is analysesLocation plus subDirectory,
	 * and the descriptor supplies the name and description.
	 */
	public CompositeSingleSeriesAnalysisImpl(AnalysisManagerImpl analysisManagerImpl, String analysesLocation,
			String subDirectory, CompositeSingleSeriesAnalysisDescriptorImpl css) throws AnalysisException {
		this.analysisManager = analysisManagerImpl;
		this.compositeAnalysisDirectory = PathUtility.extendPath(analysesLocation, subDirectory, null, true);
		this.name = css.getName();
		this.description = css.getDescription();
		this.descriptor = css;
		// Must run before the status is read, because the SQL query names the library this call
		// assigns and submits.
		assignCompositeAnalysisLibname(analysesLocation, subDirectory);
		try {
			readUpdateStatusFromPersistance();
		} catch (UpdateException e) {
	        throw new AnalysisException("Cannot read update status.", e);
		}
	}	

	@Override
	public String getName() throws AnalysisException {
		return name;
	}

	/**
	 * Only a name that differs ignoring case is taken. A case-only change is ignored, and nothing
	 * is set while the current name is null.
	 */
	public void setName(String name) throws AnalysisException {
		if (this.name!=null && !this.name.equalsIgnoreCase(name)) {
			this.name=name;
			this.descriptor.setName(name);
			setIsSaved(false);
		}
	}

	public AnalysisManager getAnalysisManager() throws AnalysisException {
		return analysisManager;
	}

	/**
	 * Returns null when no analysis has this name.
	 */
	public SingleSeriesAnalysis openIndividualAnalysis(String name) throws AnalysisException {
		SingleSeriesAnalysisImpl individualAnalysisImpl = null;
		if (individualAnalyses!=null && individualAnalyses.size()>0) {
			individualAnalysisImpl = individualAnalyses.get(name);
		}		
		return individualAnalysisImpl;
	}

	@Override
	public void close() throws AnalysisException {
	}

	@Override
	public void save() throws AnalysisException {
		// Children are saved first, then COMPOSITE_ANALYSIS.XML, then the status data set. The
		// flag is set only after all three succeed, so a failure leaves the analysis unsaved and
		// the next call repeats every step.
		if (!isSaved()) {
			//First save all children elements (i.e. the single series analyses)
			Set<String> keys = individualAnalyses.keySet();
			if (keys!=null && keys.size()>0) {
				Iterator<String> iterator = keys.iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					SingleSeriesAnalysis ia = individualAnalyses.get(key);
					ia.save();
				}
			}
			String dir = compositeAnalysisDirectory;
			CompositeSingleSeriesAnalysisDescriptorImpl descriptor=(CompositeSingleSeriesAnalysisDescriptorImpl) getDescriptor();
			CompositeSingleSeriesAnalysisDescriptorPersistenceBean bean = new CompositeSingleSeriesAnalysisDescriptorPersistenceBean(descriptor);
			try {
				String path=PathUtility.extendPath(dir, "COMPOSITE_ANALYSIS.XML", null, false);
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
				// Writes the in-memory updateStatus, not a fixed value, so a status marked as
				// needing an update survives the save.
				writeUpdateStatus();
			} catch (TSXSessionException e) {
		        throw new AnalysisException("Cannot save composite analysis.", e);
			} catch (UpdateException e) {
		        throw new AnalysisException("Cannot save composite analysis.", e);
			}
			isSaved=true;
		}
	}

	public boolean isSaved() throws AnalysisException {
		return isSaved;
	}

	public void setIsSaved(boolean isSaved) throws AnalysisException {
		this.isSaved=isSaved;
		// Only clearing the flag reaches the manager; setting it to true leaves the manager's flag
		// unchanged.
		if (analysisManager!=null && !isSaved) {
			analysisManager.setIsSaved(false);
		}
	}

	/**
	 * Returns keys in insertion order, or an empty array when there are no children.
	 */
	public String[] getIndividualAnalysisNames() throws AnalysisException {
		String[] names = new String[0];
		if (individualAnalyses.size()>0) {
			names = new String[individualAnalyses.size()];
			Set<String> keys = individualAnalyses.keySet();
			int counter=0;
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				names[counter]=key;
				counter++;
			}
		}		
		return names;
	}

	/**
	 * A name already in the map is replaced by the new analysis, and save() runs at once so the
	 * new child and descriptor are persisted.
	 */
	public SingleSeriesAnalysis createIndividualAnalysis(String name) throws AnalysisException {
		SingleSeriesAnalysisImpl individualAnalysisImpl = new SingleSeriesAnalysisImpl(this, name);
		// The child's number starts at the count before insertion, e.g. the third analysis gets 2,
		// and skips numbers already used by the directory of an existing analysis.
		int number = individualAnalyses.size();
		while (isIndividualAnalysisNumberUsed(number)) {
			number++;
		}
		// The directory is created before the child enters the map, so the number check above
		// looked only at existing children.
		individualAnalysisImpl.createDirectoryStructure(number);
		individualAnalyses.put(name, individualAnalysisImpl);
		save();
		return individualAnalysisImpl;
	}

	/**
	 * Matches a directory path ending in a non-digit, the number and an optional slash or
	 * backslash. For 2, ".../X2/" matches but ".../X12" does not, because the character before "2"
	 * is a digit.
	 */
	private boolean isIndividualAnalysisNumberUsed(int number) throws AnalysisException {
		for (SingleSeriesAnalysisImpl ssa : individualAnalyses.values()) {
			String dir = ssa.getAnalysisDirectory();
			if (dir!=null && dir.matches("(?s).*\\D"+number+"[/\\\\]?")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The child is closed and its directory deleted before the map entry is removed, so a failed
	 * delete keeps the entry. An unknown name throws rather than being ignored.
	 */
	public void deleteIndividualAnalysis(String name) throws AnalysisException {
		if (individualAnalyses.containsKey(name)) {
			SingleSeriesAnalysisImpl ssa=individualAnalyses.get(name);
			String directory=ssa.getAnalysisDirectory();
			ssa.close();
			try {
				getWsSession().deleteRecursively(directory);
			} catch (TSXFileSystemException e) {
		        throw new AnalysisException("Cannot delete analysis: "+name, e);
			}
			individualAnalyses.remove(name);
		} else {
	        throw new AnalysisException("Analysis: "+name+" not available.");
		}		
	}
	
	public String getDescription() throws AnalysisException {
		return this.description;
	}
	
	public String getDirectory() throws AnalysisException {
		return this.compositeAnalysisDirectory;
	}
	
	public void setDescription(String description) throws AnalysisException {
		this.description=description;
		this.descriptor.setDescription(description);
		setIsSaved(false);
	}

	/**
	 * For 3 this creates "CSS3" under the project's analyses location, stores the path the session
	 * returns, and assigns the libname "_CSS3".
	 */
	public String createDirectoryStructure(int currentAnalysisNumber) throws AnalysisException {
		String compositeAnalysisSubDirectory=CSS_DIR_PREFIX+currentAnalysisNumber;
		try {
			TSXProject project = analysisManager.getProject();
			String analysesDirectory = project.getAnalysesLocation();
			this.compositeAnalysisDirectory = getWsSession().createDirectory(analysesDirectory, compositeAnalysisSubDirectory);
			assignCompositeAnalysisLibname(analysesDirectory, compositeAnalysisSubDirectory);
		} catch (TSXFileSystemException e) {
	        throw new AnalysisException("Cannot create analysis directory: "+name, e);
		} 
		return this.compositeAnalysisDirectory;
	}

	/**
	 * The map entry is added before submitting, and the submission reissues the statements for
	 * every library in the map, not only the new one.
	 */
	private void assignCompositeAnalysisLibname(String analysesLocation, String compositeAnalysisSubDirectory) throws AnalysisException {
		this.compositeAnalysisLibName=compositeAnalysisSubDirectory;
		if (!compositeAnalysisLibName.startsWith("_")) {
			compositeAnalysisLibName = '_'+compositeAnalysisLibName;
		}
		String path = PathUtility.extendPath(analysesLocation,compositeAnalysisSubDirectory,null, true);
		this.libNamesMap.put(compositeAnalysisLibName, path);
		String allLibnames = getAllLibnamesAssignments();
		try {
			submitCode(allLibnames);
		} catch (TSXSessionException e) {
	        throw new AnalysisException("Cannot assign composite analysis libname.", e);
		}
	}
	
	/**
	 * Casts the project's session to TSXSessionImpl, so it only works with that session
	 * implementation; any TSXException on the way is wrapped.
	 */
	public WsSessionImpl getWsSession() throws AnalysisException {
		TSXSessionImpl sessionImpl;
		WsSessionImpl wsSession = null;

		try {
			sessionImpl = (TSXSessionImpl) getAnalysisManager().getProject()
					.getTSXSession();
			wsSession = sessionImpl.getWsSession();
		} catch (TSXException e) {
			throw new AnalysisException("Cannot obtain workspace session", e);
		}
		return wsSession;
	}
	
	/**
	 * Null or empty code is not submitted and yields an empty string; otherwise the session's
	 * response is logged at info level.
	 */
	private String submitCode(String code) throws TSXSessionException, AnalysisException {
		String s="";
		if (code!=null && code.length()>0) {
			s = getWsSession().submitSASCode(code);
		    logger.info(s);
		}
		return s;
	}
	
	/**
	 * Concatenates one libname statement per map entry; an empty map gives an empty string, which
	 * submitCode skips.
	 */
	private String getAllLibnamesAssignments() throws AnalysisException {
		StringBuilder sb = new StringBuilder();
		Set<String> keys = libNamesMap.keySet();
		if (keys!=null) {
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				sb.append(getLibnameAssignmentByName(key));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Every occurrence of the project location is replaced by the macro variable, e.g. project
	 * "/d/p" and path "/d/p/a/CSS3" give: libname _CSS3 "&TSS_PROJECTDIR/a/CSS3"; so the code does
	 * not embed the absolute project path.
	 */
	private String getLibnameAssignmentByName(String key) throws AnalysisException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key);
		if (value==null) {
			throw new AnalysisException(key+" not available.", null);
		}
		String projectLocation = PathUtility.clipOptionalSlash(analysisManager.getProject().getProjectLocation());		
		String libnameRelative = value.replace(projectLocation, "&TSS_PROJECTDIR");
		sb.append("libname ").append(key).append(" \"").append(libnameRelative).append("\";\n");
		return sb.toString();
	}
	
	private String getLibnameCLEARByName(String key) throws AnalysisException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key);
		if (value==null) {
			throw new AnalysisException(key+" not available.", null);
		}
		sb.append("libname ").append(key).append(" CLEAR;\n");
		return sb.toString();
	}
	
	/**
	 * Returns subdirectory names only; open() treats every one of them as an individual analysis.
	 */
	private String[] getIndividualAnalysisDirsNamesFromFileSystem(String compositeAnalysisLocation) throws AnalysisException {
		try {
			return getWsSession().getDirectoryNames(compositeAnalysisLocation);
		} catch (TSXFileSystemException e) {
			throw new AnalysisException("Cannot retrieve analyses names.", e);
		}

	}	
	
	private SingleSeriesAnalysisImplPersistenceBean openIndividualAnalysisImplPersistenceBean(String directory) throws AnalysisException {
		 SingleSeriesAnalysisImplPersistenceBean bean=null;
		 try {
			String path=PathUtility.extendPath(directory, "INDIVIDUAL_ANALYSIS.XML", null, false);
			bean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(path, SingleSeriesAnalysisImplPersistenceBean.class);
		 } catch (TSXSessionException e) {
			 throw new AnalysisException("Cannot open individual analysis.", e);
		 }
		 return bean;
	}	
	
	/**
	 * Each subdirectory must hold INDIVIDUAL_ANALYSIS.XML. A load failure stops the loop, leaving
	 * earlier children in the map. Children are keyed by the name they report, so two with the
	 * same name keep only the last.
	 */
	public void open() throws AnalysisException {
		String[] individualDirectories = getIndividualAnalysisDirsNamesFromFileSystem(this.compositeAnalysisDirectory);
		for (int i=0;i<individualDirectories.length;i++) {
			String path = PathUtility.extendPath(this.compositeAnalysisDirectory, individualDirectories[i],null, true);
			String wsPath=PathUtility.extendPath(path, "INDIVIDUAL_ANALYSIS.XML", null, false);
			try {
				SingleSeriesAnalysisImplPersistenceBean bean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(wsPath, SingleSeriesAnalysisImplPersistenceBean.class);
				SingleSeriesAnalysisImpl individualAnalysisImpl = new SingleSeriesAnalysisImpl(this, path, individualDirectories[i],bean);
				individualAnalysisImpl.open();
				individualAnalyses.put(individualAnalysisImpl.getName(), individualAnalysisImpl);
			} catch (TSXSessionException e) {
				throw new AnalysisException("Cannot open analysis.", e);			
			}
		}
	}

	public CompositeSingleSeriesAnalysisDescriptor getDescriptor() throws AnalysisException {
		return this.descriptor;
	}

	/**
	 * The flag is reset before rebuilding, so every call regenerates ANALYSIS_INPUT. A null unit
	 * is stored and then rejected by the data step builder.
	 */
	public void setUnit(Unit unit) throws AnalysisException {		
		this.unit = (UnitImpl) unit;
		this.inputDSCreated=false;
		createAnalysisInputDataSet();		
	}

	@Override
	public Unit getUnit() throws AnalysisException {		
		return this.unit;
	}
	
	
	private void createAnalysisInputDataSet() throws AnalysisException {
		try {
			// The same exception covers a missing unit and an input set that is already built.
			if (unit==null || inputDSCreated) {
				throw new AnalysisException("Unit not available. Input data set cannot be created.");
			}
			StringBuilder sb = new StringBuilder();
			HierarchyLevel level = unit.getCurrentHierarchyLevel();
			String levelLib = level.getLibname();
			
			ByGroupImpl byGroupImpl = (ByGroupImpl) unit.getByGroup();
			String where = null;
			// Without a by-group the data step copies the whole level data set; with one, the
			// by-group supplies a statement that already includes the WHERE keyword.
			if (byGroupImpl!=null) {
				boolean includeWhereKeyword=true;
				where=byGroupImpl.getWherePartOfStatement(includeWhereKeyword);
			}
			
			// Builds e.g. "data _CSS3.ANALYSIS_INPUT; set LIB.data; where ...; run;", with the
			// where line only when it is non-empty.
			sb.append("data ").append(this.compositeAnalysisLibName).append(".");
			sb.append(ANALYSIS_INPUT_DS).append(";\n");
			sb.append(" set ").append(levelLib).append(".").append("data");
			sb.append(";\n");
			if (where!=null && where.length()>0) {
				sb.append(where);
				sb.append(";\n");
			}
			sb.append("run;\n");
			getWsSession().submitSASCode(sb.toString());
			
			//Set the flag (to keep redundant actions to a minimum)
			this.inputDSCreated=true;
		} catch (TSXSessionException e) {
			throw new AnalysisException("Cannot create input data set for analysis.", e);
		} catch (UnitException e) {
	        throw new AnalysisException("Cannot create input data set for analysis.", e);			
		} catch (HierarchyException e) {
	        throw new AnalysisException("Cannot create input data set for analysis.", e);			
		}
	}
	
	public String getCompositeAnalysisLibName() {
		return this.compositeAnalysisLibName;
	}

	/**
	 * Optionally prefixes all libname statements, then appends each child's code in order, and
	 * ends with a data step that records UP_TO_DATE, so running the result marks the composite
	 * current.
	 */
	@Override
	public String getCode(boolean includeLibnameDeclarations) throws AnalysisException {	
		StringBuilder sb = new StringBuilder();
		if (includeLibnameDeclarations) {
			String libnameDeclarations = getAllLibnamesAssignments();
			sb.append(libnameDeclarations);
		}
		String[] individualAnalysisNames = getIndividualAnalysisNames();
		for (int i=0;i<individualAnalysisNames.length;i++) {			
			SingleSeriesAnalysis ssa = openIndividualAnalysis(individualAnalysisNames[i]);
			try {
				// A child whose code cannot be produced is logged and left out of the result
				// instead of aborting the whole script.
				String ssaCode = ssa.getCode(includeLibnameDeclarations);
				sb.append(ssaCode);				
			} catch (AnalysisException e) {
				logger.info("TODO: Implement get Code without unit selection.");
			}
		}
		try {
			sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (UpdateException e) {
	        throw new AnalysisException("Cannot get update status code.", e);			
		}
		return sb.toString();
	}


	/**
	 * Get the parent element.
	 * @return Parent element (analysis manager) if any, <code>null</code> otherwise.
	 * @throws UpdateException if the parent element cannot be retrieved. 
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
			return getAnalysisManager();
		} catch (AnalysisException e) {
	        throw new UpdateException("Cannot retrieve Analysis Manager.", e);			
		}
	}

	/**
	 * Get updatable children if any. 
	 * @return array of UpdatableElement
	 * @throws UpdateException if an error occurs.
	 */
	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		// Children come back in insertion order; any lookup failure is wrapped as an
		// UpdateException.
		ArrayList<UpdatableElement> listOfUpdatableElements = new ArrayList<UpdatableElement>();
		try {
			String[] individualAnalysisNames = getIndividualAnalysisNames();
			for (int i=0;i<individualAnalysisNames.length;i++) {			
				SingleSeriesAnalysis ssa = openIndividualAnalysis(individualAnalysisNames[i]);
				listOfUpdatableElements.add(ssa);
			}
		} catch (AnalysisException e) {
	        throw new UpdateException("Cannot retrieve individual panel series analysis.", e);			
		}
		return listOfUpdatableElements.toArray(new UpdatableElement[0]);
	}
	
	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return updateStatus;
	}

	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		// The new status is stored before the libname and directory are checked, so an exception
		// still leaves it changed. Nothing is persisted here; writeUpdateStatus does that.
		this.updateStatus = updateStatus;
		if (logger.isDebugEnabled()) {
			logger.debug("WILL PERSIST TO LIBNAME: "+getLibname()+"  dir: "+this.compositeAnalysisDirectory);
		}
		if (getLibname()==null || getLibname().length()==0 || this.compositeAnalysisDirectory==null || this.compositeAnalysisDirectory.length()==0) {
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}
	}

	/**
	 * Determines the effect of an update notification. Only events whose source is a
	 * <code>VariableSpecification</code> are taken into account.
	 * @param updateEvent Update event.
	 * @return Update status, or <code>null</code> if the event has no effect. 
	 * @throws UpdateException
	 */
	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
		// INVALID is final: once set, every event returns it. Otherwise only VariableSpecification
		// sources count, and other sources or actions give null.
		if (this.updateStatus==UpdateStatus.INVALID) {
			return this.updateStatus;
		}
		UpdateStatus updateStatus = null;
		Object source = updateEvent.getSource();
		if (source instanceof VariableSpecification) {
			if (updateEvent.getAction()==UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
				updateStatus=UpdateStatus.UPDATE_NEEDED;
			} else if (updateEvent.getAction()==UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
				updateStatus=UpdateStatus.INVALID;
			} else if (updateEvent.getAction()==UpdateEvent.ACTION.UPDATE_DELETE) {
				updateStatus=UpdateStatus.INVALID;
			}
		}
		return updateStatus;
	}

	/**
	 * Updates current element by marking it as up to date.
	 * @throws UpdateException If current element cannot be updated.
	 */	
	@Override
	public void updateCurrentElement() throws UpdateException {
		// Changes only the in-memory status; the next save or getCode output persists it.
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

	/**
	 * The type text is loaded once and cached; a missing bundle or key throws ResourceBundle's
	 * unchecked exceptions.
	 */
	public String getUpdatableElementType() throws UpdateException {
		if (updatableType==null) {
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.analysis.resources");
			updatableType = rb.getString("CompositeSingleSeriesAnalysis.type.txt");
		}
		return updatableType;
	}

	public String getUpdatableElementName() throws UpdateException {
		String name = null;
		try {
			name = getName();
		} catch (AnalysisException e) {
			throw new UpdateException(e);
		}
		return name;
	}

	/** Provides the libname to persist the update status to and to read the update status from.
	 * @return the composite analysis libname
	 */
	public String getLibname(){
		return this.compositeAnalysisLibName;
	}

/**Reads the update status.
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException {
		UpdateStatus uStatus = null;
		Connection sqlConnection;
		Statement statement = null;
			StringBuilder sqlCode = new StringBuilder();
			// Queries the library assigned earlier, so the libname must already be submitted or
			// the query fails.
			sqlCode.append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");
			try {							
				sqlConnection = this.getWsSession().getSQLConnection();
				statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				if (logger.isInfoEnabled()) {
					logger.info("SQL: "+sqlCode.toString());
				}
				ResultSet rs = statement.executeQuery(sqlCode.toString());
				// Each row overwrites the previous one, so the last row wins, and no rows leaves
				// the status null.
				while (rs.next()) {
					// Trimmed because valueOf needs the exact constant name, without surrounding
					// blanks.
					String status = rs.getString("status").trim();
					if (logger.isDebugEnabled()) {
					logger.debug("\""+status+"\"");
					}
					// Text that names no constant throws IllegalArgumentException, which is not
					// wrapped here.
					uStatus = UpdateStatus.valueOf(status);
				}
				rs.close();
				statement.close();
			} catch (SQLException e) {
				throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
			} catch (AnalysisException e) {
				throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
			} finally {
				if (statement!=null) {
					try {
						statement.close();
					} catch (SQLException e) {
						logger.warn("Cannot close statement.", e);
					}
				}
			}
		
		logger.info(uStatus);
		this.updateStatus = uStatus;		
	}
	
	/**
	 * Builds a data step that replaces UPDATE_STATUS with a single row, e.g.
	 * status='UPDATE_NEEDED'; a null status is written as the text 'null'.
	 */
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("Updating status.")); 
		sb.append("data ");
		sb.append(this.getLibname());
		sb.append(".UPDATE_STATUS;\n") 
			.append(" format status $char32.;\n") 
			.append(" label status='UpdateStatus';\n") 
			.append(" status='")
			.append(uStatus)
			.append("';\n")
			.append(" run;\n");
		return sb.toString();
	}

	/**
	 * Persists the current in-memory status by submitting the generated data step; any session
	 * failure is wrapped as an UpdateException.
	 */
	public void writeUpdateStatus() throws UpdateException {
		logger.info("Will write update status to data set as: "+updateStatus);
		String code = this.getUpdateStatusCode(updateStatus);
		try {
			this.getWsSession().submitSASCode(code);
		} catch (TSXSessionException e) {
			throw new UpdateException("Cannot persist update status", e);
		} catch (AnalysisException e) {
			throw new UpdateException("Cannot persist update status", e);
		}
	}	
	
}
