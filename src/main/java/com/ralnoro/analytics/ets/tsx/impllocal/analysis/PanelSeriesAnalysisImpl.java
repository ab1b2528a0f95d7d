/*
 * Manages one panel series analysis inside a composite analysis: it owns a directory and a SAS
 * libref mapped to that directory, builds SAS code that runs a time series step with ODS output,
 * submits it through the workspace session and persists its own state. The libref is set either by
 * createDirectoryStructure or by the persistence constructor, and either way the libname statement
 * is submitted at once. getODSResults calls execute, which submits the generated code once, then
 * saves and reads back the two XML files. An update status is held both in a field and in a
 * one-row UPDATE_STATUS data set in the analysis library. getCode and writeUpdateStatus write that
 * data set, and open reads it back.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.analysis;

import com.ralnoro.analytics.ets.tsx.analysis.AnalysisException;
import com.ralnoro.analytics.ets.tsx.analysis.CompositePanelSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.analysis.PanelSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ODSCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ODSDestinationCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.TimeSeriesCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.TimeSeriesOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.VariableCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.VariableOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ODSCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ODSDestinationCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.IDCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.TimeSeriesCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.TimeSeriesOptionsCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.VariableCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.VariableOptionsCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

public class PanelSeriesAnalysisImpl extends UpdatableElementAbstract implements PanelSeriesAnalysis {

	private String name = null;
	private CompositePanelSeriesAnalysisImpl compositeAnalysis = null;
	
	/**
	 * isSaved makes save a no-op until a setter clears it; isExecuted makes execute submit code
	 * only once until a setter clears it.
	 */
	private boolean isSaved = false;
	private boolean isExecuted = false;
	
	/**
	 * Holds the SAS log returned by the most recent submit in execute.
	 */
	private String lastLog = null;
	
	/**
	 * Stored as the toString form of the enum and converted back to an enum in getCode and
	 * getBYVECTORPLOT_ODS.
	 */
	private String byvectorplot = null;
	private String varName = null;
	
	private String individualAnalysisDirectory = null;
	private String individualAnalysisLibName1 = null;
	/**
	 * Maps each libref to its absolute directory, and its insertion order fixes the order of the
	 * generated libname and CLEAR statements.
	 */
	private LinkedHashMap<String, String> libNamesMap = new LinkedHashMap<String, String>();
	
	/**
	 * Starts as UP_TO_DATE and is replaced by the persisted value when open runs.
	 */
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE; 
	
	private String updatableType;
	private ResourceBundle rb;
	
	/**
	 * Script names that save writes into the analysis directory.
	 */
	private static final String CODE = "code.sas";
	private static final String LIBRARIES_ASSIGNMENT = "libraries_assignment.sas";
	private static final String LIBRARIES_CLEAR = "libraries_clear.sas";
	
	/**
	 * getCode passes GRAPH_XML as the ODS BODY and DATA_XML as the ODS DATA file, and
	 * getODSResults reads both back.
	 */
	public static final String GRAPH_XML = "graph.xml";
	public static final String DATA_XML = "data.xml";
	public static final String PSA_DIR_PREFIX = "PSA";
	public static final String INDIVIDUAL_PREFIX = "I";
	
	private static final Logger logger = Logger.getLogger(PanelSeriesAnalysisImpl.class);
	
	/**
	 * Sets no directory and no libref, so createDirectoryStructure must run before code generation
	 * or save; until then the libname map is empty and the directory is null.
	 */
	public PanelSeriesAnalysisImpl(CompositePanelSeriesAnalysisImpl compositeAnalysis, String name) throws AnalysisException {
		this.compositeAnalysis = compositeAnalysis;
		this.name = name;
	}
	
	/**
	 * Restores a saved analysis: it reuses the stored directory, rebuilds the libref and submits
	 * the libname statement at once, so the library can be used right away.
	 */
	public PanelSeriesAnalysisImpl(CompositePanelSeriesAnalysisImpl compositeAnalysisImpl, 
			String path, String subDirectory, PanelSeriesAnalysisImplPersistenceBean bean) throws AnalysisException {
		this.compositeAnalysis = compositeAnalysisImpl;
		this.name = bean.getName();
		
		byvectorplot = bean.getByvectorplot();
		varName = bean.getVarName();
		
		individualAnalysisDirectory = path;
		// A char plus a String concatenates, so a subDirectory of PSA1I22 yields the libref
		// _PSA1I22.
		individualAnalysisLibName1 = '_'+subDirectory;
		libNamesMap.put(individualAnalysisLibName1, path);
		
		String allLibnames = getAllLibnamesAssignments();
		
		try {
			submitCode(allLibnames);
		} catch (TSXSessionException e) {
			throw new AnalysisException("Cannot initialize panel series analysis libname", e);
		}
	}
	
	public String getName() throws AnalysisException {
		return name;
	}
	
	public CompositePanelSeriesAnalysis getCompositePanelSeriesAnalysis() throws AnalysisException {
		return compositeAnalysis;
	}

	public String getAnalysisDirectory() {
		return individualAnalysisDirectory;
	}
	
	/**
	 * Joins one libname statement per map entry. An empty map yields an empty string, which
	 * submitCode then skips.
	 */
	private String getAllLibnamesAssignments() throws AnalysisException {
		StringBuilder sb = new StringBuilder();
		
		Set<String> keys = libNamesMap.keySet();	
		if(null != keys) {
			Iterator<String> iterator = keys.iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				String libnameAssignmentByName = getLibnameAssignmentByName(key);
				sb.append(libnameAssignmentByName);
			}
		} 
		return sb.toString();
	}
	
	/**
	 * Throws when the key has no directory. The project location is passed through
	 * clipOptionalSlash, and every occurrence of it in the path is replaced by the &TSS_PROJECTDIR
	 * macro variable. For example, with project /p/proj, the path /p/proj/CPS1/PSA1I2 becomes
	 * libname _PSA1I2 "&TSS_PROJECTDIR/CPS1/PSA1I2";.
	 */
	private String getLibnameAssignmentByName(String key) throws AnalysisException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key);
		if(value == null) {
			String message = key+" not available.";
			throw new AnalysisException(message, null);
		}
		
		String projectLocation = compositeAnalysis.getAnalysisManager().getProject().getProjectLocation();
		projectLocation = PathUtility.clipOptionalSlash(projectLocation);
		String libnameRelative = value.replace(projectLocation, "&TSS_PROJECTDIR");
		
		sb.append("libname ").append(key).append(" \"").append(libnameRelative).append("\";").append('\n');
		
		return sb.toString();
	}
	
	/**
	 * Builds the matching CLEAR statements in the same order; save writes them to
	 * libraries_clear.sas.
	 */
	private String getAllLibnamesDEAssignments() throws AnalysisException {
		StringBuilder sb = new StringBuilder();
		
		Set<String> keys = libNamesMap.keySet();	
		if(null != keys) {
			Iterator<String> iterator = keys.iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				String libnameCLEARByName = getLibnameCLEARByName(key);
				sb.append(libnameCLEARByName);
			}
		} 
		return sb.toString();
	}
	
	private String getLibnameCLEARByName(String key) throws AnalysisException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key);
		if(value == null) {
			String message = key+" not available.";
			throw new AnalysisException(message, null);
		}
		
		sb.append("libname ").append(key).append(" CLEAR;").append('\n');
		
		return sb.toString();
	}
	
	/**
	 * The libname must be assigned first, because readUpdateStatusFromPersistance queries
	 * libref.UPDATE_STATUS through the session's SQL connection.
	 */
	public void open() throws AnalysisException {
		
		String allLibnames = getAllLibnamesAssignments();
		try {
			submitCode(allLibnames);
			readUpdateStatusFromPersistance();
		} catch (TSXSessionException e) {
			throw new AnalysisException("Cannot open analysis.", e);
		} catch (UpdateException e) {
			throw new AnalysisException("Cannot open analysis.", e);
		}
	}
	
	/**
	 * Assumes the project's session is a TSXSessionImpl, since it casts to that type to reach the
	 * workspace session.
	 */
	public WsSessionImpl getWsSession() throws AnalysisException {
		WsSessionImpl wsSession = null;
		
		try {
			TSXSessionImpl sessionImpl = (TSXSessionImpl) compositeAnalysis.getAnalysisManager().getProject().getTSXSession();
			wsSession = sessionImpl.getWsSession();
		} catch (TSXException e) {
			throw new AnalysisException("Cannot obtain workspace session", e);
		}
		
		return wsSession;
	}

	
	/**
	 * Returns an empty log without contacting the session when the code is null or empty.
	 */
	private String submitCode(String code) throws TSXSessionException, AnalysisException {
		String log = "";
		if((code != null) && (code.length() > 0)) {
			log = this.getWsSession().submitSASCode(code);
			logger.info(log);
		} 
		return log;
	}
	
	/**
	 * Submits one CLEAR statement per libref, which releases the libraries assigned by open or by
	 * construction.
	 */
	public void close() throws AnalysisException {
		
		StringBuilder sb = new StringBuilder(); 
	
		Set<String> keys = libNamesMap.keySet();	
		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext()) {
			String name = iterator.next();
			String libnameClear = getLibnameCLEARByName(name);
			sb.append(libnameClear);
		}
		
		try {
			submitCode(sb.toString());
		} catch (TSXSessionException e) {
			throw new AnalysisException("Cannot close analysis.", e);
		}
		
	}
	
	/**
	 * Runs in this order: the bean XML, the assignment script, the clear script, code.sas, and the
	 * UPDATE_STATUS data set. It then marks the analysis as saved and fires a structure-changed
	 * event. If any step throws before the flag is set, the flag stays false and the next call
	 * retries the whole sequence.
	 */
	public void save() throws AnalysisException {
		if(isSaved == false) {
			PanelSeriesAnalysisImplPersistenceBean persistenceDelegate = new PanelSeriesAnalysisImplPersistenceBean(this);
			try {
				String path = PathUtility.extendPath(individualAnalysisDirectory, 
						"INDIVIDUAL_ANALYSIS.XML", null, false);
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, persistenceDelegate);
				
				String libNamesAssignments = getAllLibnamesAssignments();
				WsSession ws = getWsSession();
				ws.writeText(individualAnalysisDirectory, LIBRARIES_ASSIGNMENT, libNamesAssignments);
				
				String libnamesClear = getAllLibnamesDEAssignments();
				ws.writeText(individualAnalysisDirectory, LIBRARIES_CLEAR, libnamesClear);
				
				// Includes the libname statements so that code.sas can run on its own in a fresh
				// session.
				boolean includeLibnameDeclarations = true;
				try {
					String analysisCode = getCode(includeLibnameDeclarations);
					ws.writeText(individualAnalysisDirectory, PanelSeriesAnalysisImpl.CODE, analysisCode);
				} catch (AnalysisException e) {
					logger.info("TODO: implement saving Analysis without UnitSelection.");
				}				
				
				writeUpdateStatus();
				
				isSaved = true;
				
				//register new analysis
				TSXProject project = compositeAnalysis.getAnalysisManager().getProject();
				UpdateEvent ue = project.createUpdateEvent(this, UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED);
				project.processUpdateEvent(ue);
				
			} catch (TSXSessionException e) {
				throw new AnalysisException("Cannot save analysis.", e);
			} catch (TSXFileSystemException e) {
				throw new AnalysisException("Cannot save analysis.", e);
			} catch (TSXProjectException e) {
				throw new AnalysisException("Cannot save analysis.", e);
			} catch (UpdateException e) {
				throw new AnalysisException("Cannot save analysis.", e);
			}
		}
	}
	
	public boolean isSaved() throws AnalysisException {
		return isSaved;
	}

	/**
	 * Clearing the flag also marks the composite as unsaved; setting it to true does not propagate
	 * upward.
	 */
	public void setIsSaved(boolean isSaved) throws AnalysisException {
		this.isSaved = isSaved;
		if((compositeAnalysis != null) && !isSaved) {
			compositeAnalysis.setIsSaved(false);
		}
	}

	
	
	/**
	 * Requires the composite to have both units and a unit selection. The code it builds contains:
	 * optional libname statements; an ODS wrapper using the ODSAPP tagset and the statistical
	 * style; a time series step that reads ANALYSIS_INPUT from the composite library; seasonality,
	 * ID variable, interval and format from the project's time ID; and the optional byvectorplot,
	 * VAR and BY parts. It ends with a data step that records UP_TO_DATE, so a successful run also
	 * stores its status.
	 */
	public String getCode(boolean includeLibnameDeclarations) throws AnalysisException {
		
		if(getCompositePanelSeriesAnalysis().getUnits() == null 
				|| getCompositePanelSeriesAnalysis().getUnitSelection() == null) {

			throw new AnalysisException("No units set for analysis.");
		
		}
		
		StringBuilder sb = new StringBuilder();
		
		try {
			
			//get library assignment code
			if(includeLibnameDeclarations) {
				String libnameDeclarations = getAllLibnamesAssignments();
				sb.append(libnameDeclarations);
			}
			
			VariableSpecification vs = getCompositePanelSeriesAnalysis().getAnalysisManager()
					.getProject().getVariableSpecification(); 

			TimeID timeID = vs.getTimeID();
			
			ODSCodeGenerator ods = new ODSCodeGeneratorImpl();
			// Asks the ODS generator to exclude output named variable and dataset, and to close
			// the listing destination.
			ods.setExclude(new String[] {"variable", "dataset"});
			ods.setIMAGEFMT(ODSCodeGenerator.IMAGEFMT.GRAPHDEF);
			ods.setLISTINGCLOSE(true);
			
			ODSDestinationCodeGenerator destination = new ODSDestinationCodeGeneratorImpl();
			destination.setDESTINATION(ODSDestinationCodeGenerator.DESTINATION.TAGSET_ODSAPP);
			
			String bodyPath = PathUtility.extendPath(individualAnalysisDirectory, GRAPH_XML, null, false);
			String graphPath = PathUtility.extendPath(individualAnalysisDirectory, DATA_XML, null, false);
			
			destination.setBODY(bodyPath);
			destination.setDATA(graphPath);
			destination.setODSSTYLE(ODSDestinationCodeGenerator.DEFAULT_STYLES.STATISTICAL);
			
			ods.addDESTINATION(destination);
			
			TimeSeriesCodeGenerator tsc = new TimeSeriesCodeGeneratorImpl();
			
			TimeSeriesOptionsCodeGenerator options = new TimeSeriesOptionsCodeGeneratorImpl();
			String libName = compositeAnalysis.getCompositeAnalysisLibName();
			options.setSEASONALITYOption(timeID.getSeasonality());
			options.setDATAOption(libName, "ANALYSIS_INPUT");
			
			
			if(byvectorplot != null) {
				// Converts the stored string back into the generator's enum by name.
				TimeSeriesOptionsCodeGenerator.BYVECTORPLOT tsbyvectorplot = TimeSeriesOptionsCodeGenerator.BYVECTORPLOT.getBYVECTORPLOTByName(byvectorplot.toString());
				options.setBYVECTORPLOTOptions(new TimeSeriesOptionsCodeGenerator.BYVECTORPLOT[]{tsbyvectorplot});
			}
			
			tsc.setOptions(options);
			
			
			// Without a VAR name, no VAR statement is set on the time series step.
			if(varName != null) {
				VariableCodeGenerator vcg = new VariableCodeGeneratorImpl();
				VariableOptionsCodeGenerator vocg = new VariableOptionsCodeGeneratorImpl();
				vcg.addVar(varName, vocg);
				tsc.setVAR(new VariableCodeGenerator[] {vcg});
			}

			CompositePanelSeriesAnalysisImpl cpsa = (CompositePanelSeriesAnalysisImpl) getCompositePanelSeriesAnalysis();
			
			// BY variables come from the composite and are set only when at least one exists.
			String[] byNames = compositeAnalysis.getByVariableNames();
			if(byNames != null && byNames.length > 0) {
				tsc.setBYVariables(byNames);
			}
			
			IDCodeGenerator id = new IDCodeGeneratorImpl();
			
			id.setID(timeID.getName());
			TimeInterval timeInterval = timeID.getTimeInterval();
			id.setINTERVAL(timeInterval.getName());
			
			String timeIDFormat = timeID.getFormat();
			id.setFORMATOption(timeIDFormat);
			
			tsc.setID(id);
			
			ods.appendCodeGenerator(tsc);
			
			String code = ods.getCode();
			sb.append(code);
			
			logger.info(sb);
			
			//get update status code
			
			sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
			
		} catch (CodeGeneratorException e) {
			throw new AnalysisException("Cannot generate code", e);
		} catch (TimeSeriesException e) {
			throw new AnalysisException("Cannot generate code", e);
		} catch (TSXProjectException e) {
			throw new AnalysisException("Cannot generate code", e);
		} catch (UpdateException e) {
			throw new AnalysisException("Cannot generate code", e);
		} catch (TimeIntervalException e) {
			throw new AnalysisException("Cannot generate code", e);
		}
		
				
		logger.info("Code START ----------------------------- ");
		logger.info(sb.toString());
		logger.info("Code END ----------------------------- ");
		return sb.toString();
	}
	
	/**
	 * Omits the libname statements, because the constructor, open or createDirectoryStructure has
	 * already assigned the libref in the session. If the submit throws, isExecuted stays false and
	 * save is skipped. After a successful run, save still does nothing when isSaved is already
	 * true.
	 */
	private void execute() throws AnalysisException {
		if(getIsExecuted() == false) {
			try {
				// execute
				boolean includeLibnameDeclarations = false;
				String code = getCode(includeLibnameDeclarations);
				lastLog = getWsSession().submitSASCode(code);
				logger.info("LOG: ");
				logger.info(lastLog);
				setIsExecuted(true);
			} catch (TSXSessionException e) {
				throw new AnalysisException("Cannot execute analysis code.", e);
			}
			this.save();
		}
	}
	
	/**
	 * Always submits first, through execute, so the files reflect the current settings. Slot 0
	 * holds data.xml, slot 1 holds graph.xml, and slot 2 is left null.
	 */
	public byte[][] getODSResults() throws AnalysisException {
		execute();
		
		byte[][] byteArray = new byte[3][];
		byte[] dataXML, graphXML;
		try {
			dataXML = getWsSession().readBytes(individualAnalysisDirectory, DATA_XML);
			graphXML = getWsSession().readBytes(individualAnalysisDirectory, GRAPH_XML);
		} catch (TSXFileSystemException e) {
			throw new AnalysisException("Cannot get ods data.", e);
		}
		byteArray[0] = dataXML;
		byteArray[1] = graphXML;
		byteArray[2] = null;
		
		return byteArray;
	}

	/**
	 * Takes the composite directory from its last CPS onward, clips it and parses the number. For
	 * example, .../CPS3/ gives CPS3 and then 3; with currentIAnalysisNumber 22 the subdirectory is
	 * PSA3I22 and the libref is _PSA3I22. A path with no CPS, or with a non-numeric suffix, throws
	 * an unchecked exception that none of the catch blocks handle.
	 */
	public String createDirectoryStructure(int currentIAnalysisNumber) throws AnalysisException {
		
		//PSA1I22
		//project dir=PSA 1 I 22
		
		
		try {
			String compositeAnalysisDirectory = compositeAnalysis.getDirectory();
			String caDir = PathUtility.clipOptionalSlash(compositeAnalysisDirectory.
					substring(compositeAnalysisDirectory.lastIndexOf("CPS")));

			int caNumber = Integer.parseInt(caDir.substring("CPS".length()));
			
			StringBuilder iaDir = new StringBuilder(PSA_DIR_PREFIX);
			iaDir.append(caNumber).append(INDIVIDUAL_PREFIX).append(currentIAnalysisNumber);
			String individualAnalysisSubDirectory = iaDir.toString();
			this.individualAnalysisLibName1 = individualAnalysisSubDirectory;
			if(!this.individualAnalysisLibName1.startsWith("_")) {
				this.individualAnalysisLibName1 = '_'+this.individualAnalysisLibName1;
			}

			// The directory path returned by the session is stored, mapped to the libref and then
			// assigned in the session.
			String directory = getWsSession().createDirectory(compositeAnalysisDirectory, individualAnalysisSubDirectory);
			individualAnalysisDirectory = directory;
			
			this.libNamesMap.put(this.individualAnalysisLibName1, directory);
			String allLibnames = getAllLibnamesAssignments();
			submitCode(allLibnames);
			
			return individualAnalysisDirectory;
			
		} catch (TSXFileSystemException e) {
			throw new AnalysisException("Cannot create analysis directory: "+name, e);
		} catch (AnalysisException e) {
			throw new AnalysisException("Cannot create analysis directory: "+name, e);
		} catch (TSXSessionException e) {
			throw new AnalysisException("Cannot create analysis directory: "+name, e);
		}
				
	}
	
	public BYVECTORPLOT_ODS getBYVECTORPLOT_ODS() throws AnalysisException {
		return PanelSeriesAnalysis.BYVECTORPLOT_ODS.getBYVECTORPLOTByName(byvectorplot); 
	}
	
	/**
	 * Clears both flags, so the next getODSResults runs the code again and the next save writes it
	 * again.
	 */
	public void setBYVECTORPLOT_ODS(BYVECTORPLOT_ODS byvectorplot) throws AnalysisException {
		this.byvectorplot = byvectorplot.toString();
		setIsSaved(false);
		setIsExecuted(false);
	}
	
	/**
	 * Clears both flags for the same reason as setBYVECTORPLOT_ODS.
	 */
	public void setVARName(String varName) throws AnalysisException {
		this.varName = varName;
		setIsSaved(false);
		setIsExecuted(false);
	}
	
	private void setIsExecuted(boolean isExecuted) {
		this.isExecuted = isExecuted;
	}
	
	private boolean getIsExecuted() {
		return isExecuted;
	}
	
	public String getVARName() throws AnalysisException {
		return this.varName;
	}
	
	//---------------------------------------
	// UpdatableElement interface
	//----------------------------------------
		public UpdatableElement getUpdatableParent() throws UpdateException {
			try {
				return getCompositePanelSeriesAnalysis();
			} catch (AnalysisException e) {
				throw new UpdateException(e);
			}
		}
		
		/**
		 * A leaf in the update tree: it never has children.
		 */
		public UpdatableElement[] getUpdatableChildren() throws UpdateException {
			return new UpdatableElement[0];
		}
		
		public UpdateStatus getUpdateStatus() throws UpdateException {
			return updateStatus;
		}

		/**
		 * Changes only the in-memory field, because writeUpdateStatus persists it. The field is
		 * assigned before the libref and directory check, so it keeps the new value even when the
		 * check throws.
		 */
		public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
			this.updateStatus = updateStatus;
			
			if(logger.isInfoEnabled()) {
				logger.info("WILL PERSIST TO LIBNAME: "+getLibname()+"  dir: "+individualAnalysisDirectory);
			}
			
			if((getLibname() == null) || (getLibname().length() == 0) || (individualAnalysisDirectory == null) || (individualAnalysisDirectory.length() == 0)) {
				throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
			}
		}
		
		/**
		 * INVALID is sticky and is returned without looking at the event. Only events whose source
		 * is a VariableSpecification matter: a structure-intact update gives UPDATE_NEEDED, while
		 * a structure change or a delete gives INVALID. Any other source or action returns null.
		 */
		public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
			if(this.updateStatus == UpdateStatus.INVALID) {
				return this.updateStatus;
			} else {
				UpdateStatus updateStatus = null;
				Object o = updateEvent.getSource();
				if(o instanceof VariableSpecification) {
					if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
						updateStatus = UpdateStatus.UPDATE_NEEDED;
					} else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
						updateStatus = UpdateStatus.INVALID;
					} else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
						updateStatus = UpdateStatus.INVALID;
					}
						
				}
				return updateStatus;
			}
		}
		
		public void updateCurrentElement() throws UpdateException {
			// Marks the status up to date in memory only; no code is rerun.
			setUpdateStatus(UpdateStatus.UP_TO_DATE);
		}
		
		/**
		 * Loads the resource bundle on first use and caches the looked-up text in updatableType.
		 */
		public String getUpdatableElementType() throws UpdateException {
			if(updatableType == null) {
				rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.analysis.resources");
				updatableType = rb.getString("PanelSeriesAnalysis.type.txt");
			}
			return updatableType;
		}
		
		public String getUpdatableElementName() throws UpdateException {
			String name = null;
			try {
				name = getName();
			} catch (Exception e) {
				throw new UpdateException(e);
			}
			return name;
		}
		
		public String getLibname() {
			return individualAnalysisLibName1;
		}
	
	/**
	 * Each row's value is trimmed, because the $char32 column is padded, and then parsed with
	 * valueOf. The last row wins; zero rows leave the status null, and an unknown value throws an
	 * unchecked IllegalArgumentException. The result set and statement are closed here, but the
	 * session's connection is not.
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException {
		UpdateStatus uStatus = null;
		ResultSet rs = null;
		Statement statement = null;
		StringBuilder sqlCode = new StringBuilder("");
		
		
		sqlCode.append("select ");
		sqlCode.append("status from ");
		sqlCode.append(this.getLibname()).append(".UPDATE_STATUS;");
		
		try {
			Connection sqlConnection = getWsSession().getSQLConnection();
			
			statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			if(logger.isInfoEnabled()) {
				logger.info("SQL: "+sqlCode.toString());
			}
			
			rs = statement.executeQuery(sqlCode.toString());
			
			while (rs.next()) {
	            String status = rs.getString("status").trim();
	            if(logger.isInfoEnabled()) {
	            	logger.info("\""+status+"\"");
	            }
	            uStatus = UpdateStatus.valueOf(status);
	        }
			
		} catch(SQLException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		} catch (AnalysisException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		} finally {
			try {
				if(rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				logger.info("Cannot close result set.", e);
			}
			try {
				if(statement != null) {
					statement.close();
				}
			} catch (SQLException e) {
				logger.info("Cannot close statement.", e);
			}
		}
		logger.info(uStatus);
		this.updateStatus = uStatus;

	}
	
	/**
	 * The data step replaces libref.UPDATE_STATUS with one row whose status column holds the
	 * enum's text form, stored as a 32-character string.
	 */
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("Updating status."));
		sb.append("data ");
		sb.append(this.getLibname());
		sb.append(".UPDATE_STATUS;").append('\n');
		sb.append(" format status $char32.;").append('\n');
		sb.append(" label status='UpdateStatus';").append('\n');
		sb.append(" status='").append(uStatus).append("';").append('\n');
		sb.append(" run;").append('\n');
		return sb.toString();
	}
	
	/**
	 * Persists whatever the field currently holds. updateCurrentElement and setUpdateStatus do not
	 * call this method.
	 */
	public void writeUpdateStatus() throws UpdateException {
		logger.info("Will write update status to data set as: "+this.updateStatus);
		String code = getUpdateStatusCode(this.updateStatus);
		try {
			getWsSession().submitSASCode(code);
		} catch (TSXSessionException e) {
			throw new UpdateException("Cannot persist update status", e);
		} catch (AnalysisException e) {
			throw new UpdateException("Cannot persist update status", e);
		}
	}
	
	
}
