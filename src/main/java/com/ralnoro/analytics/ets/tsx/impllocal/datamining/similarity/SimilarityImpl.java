/*
 * Runs one similarity analysis through a SAS workspace session. It holds the input and output
 * dataset references and the variable lists, turns them into SAS code through code generators,
 * submits that code, and persists settings, code files and an update status. A typical order is:
 * construct, call createDirectoryStructure (which fixes the SAS libname and directory and submits
 * the libname statements), set variables, call run, call rankBy with a target unit, then page
 * through the result with getRankedUnits. open re-submits the libname assignments and reloads the
 * stored status, and close clears them. The update status lives both in a field and in a one-row
 * SAS dataset UPDATE_STATUS inside the similarity's own libname.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.datamining.similarity;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.similarity.SimilarityCodeGenerator;
import com.ralnoro.analytics.ets.tsx.datamining.similarity.Similarity;
import com.ralnoro.analytics.ets.tsx.datamining.similarity.SimilarityException;
import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.impllocal.code.similarity.SimilarityCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.similarity.SimilarityOptionsCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByGroupImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.UnitImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

public class SimilarityImpl extends UpdatableElementAbstract implements Similarity {
	
	// Highest-level similarity impl reference
	private String name;
	/**
	 * Parent manager; it supplies the project, the session, the base directory, and the saved flag
	 * that setIsSaved clears.
	 */
	private SimilarityManagerImpl similarityManager;
	/**
	 * Set only by the constructor that takes a level. rankBy and getRankedUnits read units through
	 * it.
	 */
	private HierarchyLevelImpl level;

	// Input and output dataset references
	private String dataLibrary;
	private String dataset;
	private String outLibrary;
	/**
	 * Default member names. out and outsum go to the similarity's libname unless another library
	 * is set; ranked always goes there.
	 */
	private String outDataset = "out";
	private String outsumLibrary;
	private String outsumDataset = "outsum";
	private String rankedDataset = "ranked";
	
	// Core similarity parameters
	private String[] byVars;
	private String[] inputVars;
	private String[] targetVars;
	private String analysisVar;
	/**
	 * By-variable names joined by single spaces, used directly in SAS keep= lists.
	 */
	private String byVarString;
	private SimilarityCodeGenerator.Measure measure = SimilarityCodeGenerator.Measure.MABSDEVMAX;
	private String directory;
	
	/**
	 * Starts false, so the first save always writes its files.
	 */
	private boolean isSaved;

	// Descriptor
	private String description = "Similariy Analysis";

	// Used to track all created libnames.
	private LinkedHashMap<String, String> libNamesMap = new LinkedHashMap<String, String>();

	// Tie this member to the object's reference to the SAS LIBNAME
	private String libname;
	/**
	 * File names that save writes inside the similarity directory.
	 */
	private final static String LIB_ASSIGN_CODE_FILE = "libraries_assignment.sas";
	private final static String LIB_CLEAR_CODE_FILE = "libraries_clear.sas";
	private final static String CODE_FILE = "code.sas";

	/**
	 * createDirectoryStructure(3) builds subdirectory "SIM3" and libname "_SIM3" from this prefix.
	 */
	public final static String DIR_PREFIX = "SIM";
	public final static String RD_US_SUFFIX = "_US";

	private SimilarityDescriptorImpl descriptor;
	
	/**
	 * Starts as UP_TO_DATE. readUpdateStatusFromPersistance, setUpdateStatus and
	 * updateCurrentElement replace it.
	 */
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
	/**
	 * Both fields are filled lazily by getUpdatableElementType and then reused.
	 */
	private String updatableType;
	private ResourceBundle rb; 
	
	private static final Logger logger = Logger.getLogger(SimilarityImpl.class);

	/**
	 * Takes its by-variables from the level and reads input from the member "data" in the level's
	 * library; a hierarchy failure is wrapped in SimilarityException. libname stays null until
	 * createDirectoryStructure runs.
	 */
	public SimilarityImpl(SimilarityManagerImpl similarityManager,
			String name, HierarchyLevel level) throws SimilarityException {
		super();
		this.similarityManager = similarityManager;
		this.name = name;
		this.descriptor = new SimilarityDescriptorImpl(this);
		try {
			this.setHierarchyLevel(level);
			dataLibrary = level.getLibname();
			dataset = "data";
		} catch (HierarchyException e) {
			logger.error("Failed to get the hierarchy information from the hierarchy level");
			throw new SimilarityException(
					"Failed to retrieve the hierarchy information from the level", e);
		}
	}

	/**
	 * Reads input from the project's library and member. No level is set, so byVars stays null and
	 * getCode leaves out the analysis and by settings.
	 */
	public SimilarityImpl(SimilarityManagerImpl similarityManager, String name)
			throws SimilarityException {
		super();
		this.similarityManager = similarityManager;
		this.name = name;
		this.descriptor = new SimilarityDescriptorImpl(this);
		// by default always take input from the Project
		dataLibrary = similarityManager.getProject().getLibname();
		dataset = similarityManager.getProject().getMemname();
	}

	/**
	 * Rebuilds an instance from an existing directory. The libname gets an underscore prefix if it
	 * lacks one, for example "SIM3" becomes "_SIM3", and is registered against dir. name and the
	 * input references stay unset.
	 */
	public SimilarityImpl(SimilarityManagerImpl manager, String dir, String subDir)
			throws SimilarityException {
		this.similarityManager = manager;
		this.directory = dir;
		this.libname = subDir;
		if (!this.libname.startsWith("_"))
			this.libname = "_" + libname;
		this.libNamesMap.put(libname, dir);
	}

	/**
	 * Only the bean's name is used; everything else comes from the name-only constructor.
	 */
	public SimilarityImpl(SimilarityManagerImpl manager, SimilarityImplPersistenceBean bean) throws SimilarityException{
		this(manager, bean.getName());
	}
	
	@Override
	public SimilarityManagerImpl getSimilarityManager() {
		return similarityManager;
	}

	@Override
	public String getName() throws SimilarityException{
		return name;
	}

	public String[] getByVariables() throws SimilarityException{
		return byVars;
	}

	public String getAnalysisVariable() throws SimilarityException {
		return analysisVar;
	}

	public String getDataLibrary() throws SimilarityException{
		return dataLibrary;
	}

	public String getDataset(String dataset) throws SimilarityException {
		return this.dataset;
	}

	public String[] getInputVariables() throws SimilarityException{
		return inputVars;
	}

	public SimilarityCodeGenerator.Measure getMeasure() {
		return measure;
	}

	/**
	 * Falls back to the similarity's own libname, so the result is null until a libname exists or
	 * a library is set explicitly.
	 */
	public String getOutLibrary() throws SimilarityException {
		return outLibrary == null ? libname : outLibrary;
	}

	public String getOutDataset() throws SimilarityException{
		return outDataset;
	}

	/**
	 * Same fallback as getOutLibrary, applied to the summary output.
	 */
	public String getOutsumLibrary() throws SimilarityException {
		return outsumLibrary == null ? libname : outsumLibrary;
	}

	public String getOutsumDataset() throws SimilarityException {
		return outsumDataset;
	}

	public String[] getTargetVariables() throws SimilarityException{
		return targetVars;
	}

	public void setOutLibrary(String library) throws SimilarityException {
		this.outLibrary = library;
	}

	public void setOutDataset(String dataset) throws SimilarityException {
		this.outDataset = dataset;
	}

	public void setOutsumLibrary(String library) throws SimilarityException {
		this.outsumLibrary = library;
	}

	public void setOutsumDataset(String dataset) throws SimilarityException {
		this.outsumDataset = dataset;
	}

	public void setAnalysisVariable(String var) throws SimilarityException {
		analysisVar = var;
	}

	public void setInputVariables(String[] vars) throws SimilarityException {
		inputVars = vars;
	}

	public void setTargetVariables(String[] vars) throws SimilarityException {
		targetVars = vars;
	}

	public void setMeasure(SimilarityCodeGenerator.Measure measure) throws SimilarityException {
		this.measure = measure;
	}

	public String getLibname() {
		return libname;
	}

	/**
	 * The cast requires a HierarchyLevelImpl. For by-variables REGION and PRODUCT, byVars becomes
	 * [REGION, PRODUCT] and byVarString becomes "REGION PRODUCT"; trim removes the trailing space.
	 */
	private void setHierarchyLevel(HierarchyLevel level) throws HierarchyException {
		this.level = (HierarchyLevelImpl) level;
		ByVariable[] hByVars = level.getByVariables();
		byVars = new String[hByVars.length];
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hByVars.length; i++) {
			byVars[i] = hByVars[i].getName();
			sb.append(byVars[i]).append(" ");
		}
		byVarString = sb.toString().trim();
	}
	
	public HierarchyLevel getHierarchyLevel() throws SimilarityException {
		return level;
	}
	
	/**
	 * Assembles, in order: optional libname statements, the PROC code from the generator, and a
	 * data step that records UP_TO_DATE. Submitting the result therefore also writes the status
	 * dataset.
	 */
	@Override
	public String getCode(boolean includeLibnameDeclarations) throws SimilarityException {
		StringBuilder sb = new StringBuilder();
		if (includeLibnameDeclarations) {
			String libnameDeclarations = getAllLibnamesAssignments();
			sb.append(libnameDeclarations);
		}

		SimilarityOptionsCodeGeneratorImpl options = new SimilarityOptionsCodeGeneratorImpl();
		try {
			// dataLibrary is null for instances built from a directory, so no input dataset is set
			// for them.
			if (dataLibrary != null)
				options.setInputDataset(dataLibrary, dataset);
			// Output datasets are set only once a libname is known; otherwise the generator gets
			// no output targets.
			if (this.libname != null) {
				options.setOutputDataset(getOutLibrary(), outDataset);
				options.setOutsumDataset(getOutsumLibrary(), outsumDataset);
			}
		} catch (CodeGeneratorException e) {
			throw new SimilarityException("Cannot generate code", e);
		}

		SimilarityCodeGeneratorImpl proc = new SimilarityCodeGeneratorImpl();
		proc.setOptions(options);

		// The analysis variable, by-variables and the "_SIM_" index prefix are passed only when a
		// level supplied by-variables. rankBy relies on the per-series columns named with that
		// prefix.
		if (byVars != null) {
			proc.setAnalysisVariable(analysisVar);
			proc.setByVariables(byVars);
			proc.setIndexPrefix(SERIES_INDEX_PREFIX);
		}

		if (inputVars != null) {
			proc.setInputVariables(inputVars);
		}

		if (targetVars != null) {
			proc.setTargetVariables(targetVars);
		}
		
		proc.setMeasure(measure);

		try {
			String code = proc.getCode();
			sb.append(code);
		} catch (CodeGeneratorException e) {
			throw new SimilarityException("Cannot generate code", e);
		}

		try {
			// The status step is written with the UP_TO_DATE literal, not the current field value.
			sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (UpdateException e) {
			throw new SimilarityException("Cannot generate code", e);
		}
		
		logger.debug(sb.toString());
		return sb.toString();
	}
	
	/**
	 * Libname statements are left out because createDirectoryStructure or open is expected to have
	 * submitted them already. After submission, save persists the results, but only if the
	 * instance is not already marked saved.
	 */
	@Override
	public void run() throws SimilarityException {
		logger.debug("Running similarity for: " + name);
		try {
			boolean includeLibnameDeclarations = false; // we expect that all
														// the libname
														// declarations are
														// executed separately.

			String code = getCode(includeLibnameDeclarations);
			String sasLog = submitCode(code);

			logger.debug(sasLog);
			
			save();
		} catch (TSXSessionException e) {
			logger.error("Failed to run the similarity code... ");
			throw new SimilarityException("Failed to run the similarity code", e);
		}
	}
	
	/**
	 * Prefix of the per-series columns in the outsum dataset: _SIM_<n> refers to the nth unit of
	 * the level, counting from 1.
	 */
	private static final String SERIES_INDEX_PREFIX = "_SIM_";

	/**
	 * Finds where the target sits among all units of the level and sorts the summary dataset by
	 * that series' column into <libname>.ranked, keeping only the by-variables. closest=true sorts
	 * ascending; false sorts descending. If no unit matches, SimilarityException is thrown and no
	 * SAS code is submitted.
	 */
	public void rankBy(Unit target, boolean closest) throws SimilarityException {
		// find the corresponding series index variable for the target unit
		int seriesIndex = -1;
		try {
			int numUnits = level.getNumberOfUnits();
			// Requests every unit, passing numUnits-1 as the end index.
			Unit[] levelUnits = level.getUnits(0, numUnits-1); 
			for (int i = 0; i < levelUnits.length; i++) {
				UnitImpl unit = (UnitImpl) levelUnits[i];
				if (((ByGroupImpl) target.getByGroup()).isAlmostEqual((ByGroupImpl) unit.getByGroup())) {
					logger.debug("Found the target series index: " + i);
					// Converts to 1-based: a match at position 1 selects column _SIM_2.
					seriesIndex = i + 1;
					break;
				}
			}
		} catch (HierarchyException e) {
			logger.error("Failed to get the level information");
			throw new SimilarityException("Failed to get the level information", e);
		}
		if (seriesIndex != -1) {
			String sortBySeries = SERIES_INDEX_PREFIX + seriesIndex;
			StringBuilder rankingCode = new StringBuilder();
			rankingCode.append(
			"/****************************************************\n").append( 
			"     SAS code to rank series based on similarity  \n").append(
			"******************************************************/\n");
			// Example with target column _SIM_2 and closest=false: PROC SORT
			// data=_SIM3.outsum(keep=REGION PRODUCT _SIM_2) out=_SIM3.ranked(keep=REGION PRODUCT);
			// by descending _SIM_2; RUN;
			rankingCode.append("PROC SORT data=")
					.append(getOutsumLibrary()).append(".").append(outsumDataset)
					.append("(keep=").append(byVarString)
					.append(" ").append(sortBySeries)
					.append(")");
			rankingCode.append(" out=").append(libname).append(".").append(rankedDataset).append("(keep=")
					.append(byVarString).append(")")
					.append(";\n");
			rankingCode
					.append("\t by")
					.append(closest ? " " : " descending ")
					.append(sortBySeries)
					.append(";\n");
			rankingCode.append("RUN;\n");

			try {
				String sasLog = submitCode(rankingCode.toString());
				logger.debug(sasLog);
			} catch (TSXSessionException e) {
				logger.error("Failed to run the similarity ranking code... ");
				throw new SimilarityException("Failed to run the similarity ranking code", e);
			}
		} else {
			throw new SimilarityException("Invalid target unit ");
		}
	}
	
	/**
	 * begin and end are 0-based and inclusive, and rankBy must have created the ranked dataset
	 * first. The rows are copied into work.ranked_subset, then read back over SQL and turned into
	 * units by the level.
	 */
	public Unit[] getRankedUnits(int begin, int end) throws SimilarityException {
		ArrayList<UnitImpl> units = new ArrayList<UnitImpl>();
		try {
			// run code on sas server and get back results
			StringBuilder sb  = new StringBuilder();
			sb.append("data ").append("work").append(".")
					.append("ranked_subset(keep=").append(byVarString).append(");\n");
			sb.append("  set ").append(libname).append(".").append(rankedDataset).append(";\n");
			// Converts to SAS's 1-based _N_: begin=0, end=9 gives _N_>=1 and _N_<=10, which is ten
			// rows.
			sb.append("    if (_N_>=").append(begin + 1).append(" and _N_<=")
					.append(end + 1).append(");\n");
			sb.append("run;\n");
			String log = submitCode(sb.toString());

			logger.debug(log);

			StringBuilder sqlCode = new StringBuilder();
			sqlCode.append("select * from ").append("work")
					.append(".").append("ranked_subset");
			units = level.processUnits(sqlCode.toString(), level.getByVariables(),
					getWsSession());
		} catch (HierarchyException e) {
			throw new SimilarityException("Failed to get subset of units", e);
		} catch (TSXSessionException e) {
			throw new SimilarityException("Failed to get subset of units", e);
		}
		return units.toArray(new UnitImpl[units.size()]);
	}

	/**
	 * Emits one libname statement per registered libname, in insertion order. An empty map gives
	 * an empty string, which submitCode then skips.
	 */
	protected String getAllLibnamesAssignments() throws SimilarityException {
		StringBuilder sb = new StringBuilder();
		Set<String> keys = libNamesMap.keySet();
		if (keys != null) {
			for (Iterator<String> iterator = keys.iterator(); iterator
					.hasNext();) {
				String key = iterator.next();
				sb.append(getLibnameAssignmentByName(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Null or empty code is not sent to the session, and "" is returned as the log.
	 */
	public String submitCode (String code) throws TSXSessionException, SimilarityException {
		String log = "";
		if (code != null && code.length() > 0) {
			log = getWsSession().submitSASCode(code);
			logger.info(log);
		}
		return log;
	}
	
	/**
	 * The workspace session is reached through the manager's project. The cast requires a
	 * TSXSessionImpl, and TSX failures are wrapped.
	 */
	public WsSessionImpl getWsSession() throws SimilarityException {
		WsSessionImpl wsSession = null;
		try {
			TSXSessionImpl sessionImpl = (TSXSessionImpl) similarityManager
					.getProject().getTSXSession();
			wsSession = sessionImpl.getWsSession();
		} catch (TSXException e) {
			throw new SimilarityException("Cannot obtain workspace session", e);
		}
		return wsSession;
	}

	/**
	 * Produces, for example, "libname _SIM3 CLEAR;". A key that is not registered raises
	 * SimilarityException.
	 */
	private String getLibnameCLEARByName(String key) throws SimilarityException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key);
		if (value == null) {
			throw new SimilarityException(key + " not available.", null);
		} else {
			sb.append("libname ").append(key).append(" CLEAR;\n");
		}
		return sb.toString();
	}

	/**
	 * Replaces the project location inside the directory path with the macro reference
	 * &TSS_PROJECTDIR. If the project location resolves to /p/proj, directory /p/proj/sim/SIM3
	 * becomes libname _SIM3 "&TSS_PROJECTDIR/sim/SIM3"; — paths outside the project are written
	 * unchanged.
	 */
	private String getLibnameAssignmentByName(String key) throws SimilarityException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key);
		if (value == null) {
			throw new SimilarityException(key + " not available.", null);
		} else {
			String projectLocation = PathUtility.clipOptionalSlash(similarityManager.getProject().getProjectLocation());
			String libnameRelative = value.replace(projectLocation,
					"&TSS_PROJECTDIR");
			sb.append("libname ").append(key).append(" \"").append(libnameRelative).append("\"")
			.append(";\n");
		}
		return sb.toString();
	}

	/**
	 * Builds the CLEAR counterpart of getAllLibnamesAssignments, in the same order.
	 */
	protected String getAllLibnamesDEAssignments() throws SimilarityException {
		StringBuilder sb = new StringBuilder();
		Set<String> keys = libNamesMap.keySet();
		if (keys != null) {
			for (Iterator<String> iterator = keys.iterator(); iterator
					.hasNext();) {
				String key = iterator.next();
				sb.append(getLibnameCLEARByName(key));
			}
		}
		return sb.toString();
	}

	public String getDirectory() throws SimilarityException {
		return directory;
	}

	/**
	 * Must run before run or rankBy so the outputs have a library. The directory is created under
	 * the manager's directory, recorded under the new libname, and every registered libname is
	 * then submitted so SAS can use them. All failures are rethrown as SimilarityException
	 * carrying the name.
	 */
	public String createDirectoryStructure(int index) throws SimilarityException {
		try {
			String subDir = DIR_PREFIX + index;
			this.libname = subDir;
			// DIR_PREFIX has no leading underscore, so "_" is always added here: index 3 gives
			// subdirectory "SIM3" and libname "_SIM3".
			if (!this.libname.startsWith("_"))
				this.libname = '_' + libname;
			String dir = similarityManager.getDirectory();
			directory = getWsSession().createDirectory(dir, subDir);
			libNamesMap.put(libname, directory);
			String allLibnames = getAllLibnamesAssignments();
			submitCode(allLibnames);
		} catch (TSXFileSystemException e){
			throw new SimilarityException("Failed to create Similarity directory: "
					+ name, e);
		} catch (SimilarityException e) {
			throw new SimilarityException("Filed to create Similarity directory: "
					+ name, e);
		} catch (TSXSessionException e){
			throw new SimilarityException("Failed to create Similarity directory: "
					+ name, e);
		}
		return directory;
	}
	
	/**
	 * Clearing the flag marks the manager unsaved as well; setting it true leaves the manager
	 * untouched.
	 */
	public void setIsSaved(boolean isSaved) throws SimilarityException {
		this.isSaved = isSaved;
		if (similarityManager != null && !isSaved) {
			similarityManager.setIsSaved(false);
		}
	}
	
	public String getDescription() throws SimilarityException {
		return description;
	}
	
	public SimilarityDescriptorImpl getDescriptor() throws SimilarityException {
		return descriptor;
	}
	
	/**
	 * The instance is marked unsaved before the text changes, so the next save writes it.
	 */
	public void setDescription(String description) throws SimilarityException{
		setIsSaved(false);
		this.description = description;
	}

	/**
	 * Writes, in order: similarity.xml, the assignment and clear code files, the full code with
	 * libname statements, the descriptor XML, and the status dataset. The instance is marked saved
	 * last, so a failure anywhere leaves isSaved false and the next save tries again.
	 */
	@Override
	public void save() throws SimilarityException {
		if (!isSaved) {
			SimilarityImplPersistenceBean bean = new SimilarityImplPersistenceBean(this);
			
			try {
				String path = PathUtility.extendPath(directory, "similarity.xml", null, false);
				getWsSession().getPersistenceBeanHelper()
					.storeWorkspaceBean(path, bean);
				//store the libraries assignment code
				String libNamesAssignments = getAllLibnamesAssignments();
				WsSession ws = getWsSession();
				ws.writeText(directory, LIB_ASSIGN_CODE_FILE, libNamesAssignments);
				//store the "libname CLEAR" code
				String libnamesClear = getAllLibnamesDEAssignments();
				ws.writeText(directory, LIB_CLEAR_CODE_FILE, libnamesClear);
				//store the similarity code
				boolean includeLibnameDeclarations = true;
				String code = getCode(includeLibnameDeclarations);
				ws.writeText(directory, CODE_FILE, code);
				//store the similarity descriptor
				if (descriptor != null)
				{
			        SimilarityDescriptorPersistenceBean descBean = new SimilarityDescriptorPersistenceBean(descriptor);
			        String descPath = PathUtility.extendPath(directory, "SimilarityDescriptor.XML", null, false);
			        getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(descPath, descBean);
				}
				writeUpdateStatus();
				setIsSaved(true);
			} catch (TSXSessionException e) {
				throw new SimilarityException("Failed to save Similarity code",	e);
			} catch (TSXFileSystemException e) {
				throw new SimilarityException("Failed to save Similarity code",	e);
			} catch (UpdateException e) {
				throw new SimilarityException("Failed to save Similarity code",	e);
			}
		}
	}

	public boolean isSaved() throws SimilarityException {
		return isSaved;
	}
	
	/**
	 * Here we assume that all SAS libname global code, that is used to create relation between libname and directory, needs to be recreated.
	 */
	public void open() throws SimilarityException
	{	
		//assign global libnames
		String allLibnames = getAllLibnamesAssignments();
		// Libnames are assigned before the status is read, because the SQL query addresses
		// <libname>.UPDATE_STATUS.
		try 
		{
			//assign libnames
			submitCode(allLibnames);
			// restore correct status
			readUpdateStatusFromPersistance();
		}
		catch (TSXSessionException e)
		{
			throw new SimilarityException("Cannot open Similarity.", e);
		}
		catch (UpdateException e)
		{
			throw new SimilarityException("Cannot open Similarity.", e);
		}
	}

	/**
	 * Submits a CLEAR statement for every registered libname, in insertion order; a libname that
	 * is not registered would raise SimilarityException.
	 */
	@Override
	public void close() throws SimilarityException
	{	
		StringBuilder sb = new StringBuilder();
		Set<String> keys = libNamesMap.keySet();
		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext())
		{
			String name = iterator.next();
			String libnameClear = getLibnameCLEARByName(name);
			sb.append(libnameClear);
		}
		try
		{	
			submitCode(sb.toString());
		}
		catch (TSXSessionException e)
		{
			throw new SimilarityException("Cannot close Similarity.", e);
		}
	}

	/**
	 * The manager is the parent in the update tree. No children are returned, so updates stop
	 * here.
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException 
	{
		return getSimilarityManager();
	}

	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException 
	{
		return new UpdatableElement[0];
	}

	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException
	{
		return this.updateStatus;
	}

	/**
	 * The field is assigned before validation, so the in-memory status changes even when
	 * UpdateException is thrown for a missing libname or directory.
	 */
	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException
	{
		this.updateStatus = updateStatus;
		//check if this.getDirectory() and libname are ok because you need to store to update status
		logger.info("WILL PERSIST TO LIBNAME: " + this.getLibname() + "  dir: " + this.directory);
		if(this.getLibname() == null || this.getLibname().length() == 0 || this.directory == null || this.directory.length() == 0)
		{
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}
	}

	/**
	 * INVALID is sticky and returned unchanged. A VariableSpecification event gives UPDATE_NEEDED
	 * when its structure is intact and INVALID when the structure changed or it was deleted. Any
	 * other source or action returns null.
	 */
	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException 
	{
		if(this.updateStatus == UpdateStatus.INVALID)
			return this.updateStatus;
		UpdateStatus updateStatus = null;
		Object o = updateEvent.getSource();
		if(o instanceof VariableSpecification)
		{
			if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT)
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED)
				updateStatus = UpdateStatus.INVALID;
			else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE)
				updateStatus = UpdateStatus.INVALID;
		}
		return updateStatus;
	}

	/**
	 * Clearing the saved flag first makes run's save rewrite the files. After a successful run the
	 * status becomes UP_TO_DATE and is written to the status dataset. setUpdateStatus throws if
	 * the libname or directory is missing.
	 */
	@Override
	public void updateCurrentElement() throws UpdateException
	{
		try 
		{
			this.setIsSaved(false);
			this.run();
		}
		catch (SimilarityException e) 
		{
			throw new UpdateException("Cannot update Similarity", e);
		}
		this.setUpdateStatus(UpdateStatus.UP_TO_DATE);
		this.writeUpdateStatus();
	}

	/**
	 * The resource bundle is loaded and the type text looked up on the first call only.
	 */
	public String getUpdatableElementType() throws UpdateException
	{
		if(updatableType == null)
		{
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.datamining.similarity.resources");
			updatableType = rb.getString("Similarity.type.txt");
		}
		return updatableType;
	}

	public String getUpdatableElementName() throws UpdateException
	{
		String name = null;
		
		try
		{
			name = this.getName();
		}
		catch (SimilarityException e)
		{
			throw new UpdateException(e);
		}
		
		return name;
	}

	/**
	 * Reads the status column through the session's SQL connection; with several rows, the last
	 * one wins. Values are trimmed because they are stored as $char32. If no rows come back, the
	 * field becomes null. Text that names no constant makes UpdateStatus.valueOf throw
	 * IllegalArgumentException.
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException 
	{
		UpdateStatus uStatus = null;
		StringBuilder sqlCode = new StringBuilder();
    	sqlCode.append("select status from ");
		sqlCode.append(this.getLibname()).append(".UPDATE_STATUS;");
		
		try
		{	Connection sqlConnection = getWsSession().getSQLConnection();
			Statement statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			try
			{
			logger.info("SQL: " + sqlCode.toString());
			ResultSet rs = statement.executeQuery(sqlCode.toString());
	         
	        while(rs.next())
	        {
	        	String status = rs.getString("status").trim();
	        	logger.info("\"" + status +"\"");
	        	uStatus = UpdateStatus.valueOf(status);
	        }
	        rs.close();
			}
			finally
			{
	        statement.close();
			}
		}
		catch (SQLException e)
		{
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		}
		catch (SimilarityException e)
		{
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		}
        logger.info(uStatus);
        this.updateStatus = uStatus;
	}

	/**
	 * For libname _SIM3 and UP_TO_DATE this produces a data step that rebuilds _SIM3.UPDATE_STATUS
	 * as a single row whose status is 'UP_TO_DATE', formatted $char32.
	 */
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append(SasComment.getMinor("Updating status."));
		sb.append("data ");
    	sb.append(this.getLibname());
		sb.append(".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='");
		sb.append(uStatus);
		sb.append("';\n run;\n");
		
		return sb.toString();
	}

	/**
	 * Persists the current field value, not a fixed status, by submitting the generated data step
	 * straight to the session.
	 */
	public void writeUpdateStatus() throws UpdateException 
	{
		logger.info("Will write update status to data set as: " + this.updateStatus);
		String code = this.getUpdateStatusCode(this.updateStatus);
		
		try 
		{
			this.getWsSession().submitSASCode(code);
		}
		catch (TSXSessionException e)
		{
			throw new UpdateException("Cannot persist update status", e);
		}
		catch (SimilarityException e )
		{
			throw new UpdateException("Cannot persist update status", e);
		}
	}
	
}
