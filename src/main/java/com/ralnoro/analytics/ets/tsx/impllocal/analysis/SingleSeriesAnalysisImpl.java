/*
 * Models one single-series time-series analysis inside a composite analysis. It holds plot, print,
 * variable, cross-variable and decomposition settings, turns them into SAS code whose ODS output
 * goes to graph.xml and data.xml, and runs that code in the project's workspace session. A new
 * instance gets its directory and libref from createDirectoryStructure, and a reloaded one gets
 * them from the persistence-bean constructor; both assign the libref at once by submitting a
 * libname statement. The enum-based setters mark the analysis unsaved and unexecuted, so the next
 * getODSResults call regenerates and submits the code, then save writes the bean, the libname
 * scripts, the code and the update status. The update status is kept both in a field and in an
 * UPDATE_STATUS dataset in the analysis libref; generated SAS code writes that dataset, and SQL
 * reads it back.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.analysis;

import com.ralnoro.analytics.ets.tsx.analysis.AnalysisException;
import com.ralnoro.analytics.ets.tsx.analysis.CompositeSingleSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.analysis.SingleSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ODSCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ODSDestinationCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.DecompositionCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.TimeSeriesCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.TimeSeriesOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.VariableCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.VariableOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.hierarchy.UnitException;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ODSCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ODSDestinationCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.DecompositionCodeGeneratorImpl;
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
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * In the update framework it is a leaf under its composite analysis: it reports no children and
 * reacts only to variable-specification events.
 */
public class SingleSeriesAnalysisImpl extends UpdatableElementAbstract implements SingleSeriesAnalysis{
	  
	private String name = null;
	private CompositeSingleSeriesAnalysisImpl compositeAnalysis = null;
	/**
	 * Becomes true only when save completes; setIsSaved(false) also marks the composite parent
	 * unsaved.
	 */
	private boolean isSaved = false;
	/**
	 * Guards execute, so the analysis code is submitted once until a setter resets the flag.
	 */
	private boolean isExecuted = false;
	/**
	 * Log text of the last executed analysis code; only execute assigns it.
	 */
	private String lastLog = null;

	//analysis parameters: 
	private String plot = null;
	/**
	 * These hold enum names (the toString of the ODS enums) and are mapped back by name in getCode
	 * and the getters; null means the option is not emitted.
	 */
	private String crossplot = null;
	private String print = null;
	
	/**
	 * The transform is stored by name with the Box-Cox parameter beside it, because
	 * getTRANSFORMByName needs both to rebuild the enum; the diff and sdiff orders are single
	 * values that getCode wraps in one-element arrays.
	 */
	private String varName = null;
	private String varTransform = null;
	private Double varOptionalBoxCoxParameter = null;
	private Integer varDiffOption = null;
	private Integer varSdiffOption = null;

	/**
	 * Same layout as the var fields, emitted as the CROSSVAR part of the generated code.
	 */
	private String crossvarName = null;
	private String crossvarTransform = null;
	private Double crossvarOptionalBoxCoxParameter = null;
	private Integer crossvarDiffOption = null;
	private Integer crossvarSdiffOption = null;
	
	/**
	 * Decomposition settings; when every one of them is null, getCode attaches no decomposition
	 * generator.
	 */
	private ArrayList<String> decompComponents = null;
	private String decompMode = null;
	private Integer decompLambda = null;
	private Integer decompNperiods = null;
	private Boolean decompTranspose = null;
	
	/**
	 * Absolute directory of this analysis and its libref, which is the sub-directory name with a
	 * leading underscore; setUpdateStatus rejects a status while either is null or empty.
	 */
	private String individualAnalysisDirectory = null;
	private String individualAnalysisLibName = null;
	
	/**
	 * Maps each libref to its absolute directory; insertion order fixes the order of the generated
	 * libname and CLEAR statements. In this class only the analysis libref is put here.
	 */
	private LinkedHashMap<String,String> libNamesMap = new LinkedHashMap<String, String>();
		
	/**
	 * Holds the update status of current element.
	 */
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
	
    /**
     * Label for the update framework, loaded lazily with its bundle and cached after the first
     * getUpdatableElementType call.
     */
    private String updatableType;
    private ResourceBundle rb;
  	
	/**
	 * File names that save writes into the analysis directory.
	 */
	private static final String CODE = "code.sas";
	private static final String LIBRARIES_ASSIGNMENT = "libraries_assignment.sas";
	private static final String LIBRARIES_CLEAR = "libraries_clear.sas";
	/**
	 * ODS body and data outputs written by the generated code and read back by getODSResults.
	 */
	public static final String GRAPH_XML="graph.xml";
	public static final String DATA_XML="data.xml";
	
	/**
	 * Sub-directory names are SA, the composite number, I, then the analysis number, e.g. SA3I2.
	 */
	public static final String SSA_DIR_PREFIX = "SA";
	public static final String INDIVIDUAL_PREFIX = "I";
	
	//Logger
	private static final Logger logger = Logger.getLogger(SingleSeriesAnalysisImpl.class);
	
	
	/**
	  * Constructor.
	  */
	public SingleSeriesAnalysisImpl(CompositeSingleSeriesAnalysisImpl compositeAnalysis, String name) throws AnalysisException {
		// The directory and libref stay unset, so createDirectoryStructure must run before the
		// analysis has a place to write code, results or update status.
		this.compositeAnalysis = compositeAnalysis;
		this.name = name;
	}
	
	
	 /**
     * Constructor that re-initializes an object parsed from a persistence bean loaded from an XML resource
     * previously written to the file system. 
     * @param path Directory of the analysis.
     * @param subDirectory Sub directory name used to build the libref (prefixed with _).
     * @param bean The object to use to set properties on newly created SAS object.
     * @throws AnalysisException
     */
 	public SingleSeriesAnalysisImpl(
 			CompositeSingleSeriesAnalysisImpl compositeAnalysisImpl, 
 			String path,
 			String subDirectory,
 			SingleSeriesAnalysisImplPersistenceBean bean)
 			throws AnalysisException { 

 		//basic information
 		compositeAnalysis = compositeAnalysisImpl;
 		
 		// Copies the persisted settings into the fields; isSaved and isExecuted keep their false
 		// defaults, so the first getODSResults reruns the code and save writes the files again.
 		crossvarDiffOption = bean.getCrossvarDiffOption();
 		crossvarName = bean.getCrossvarName();
 		crossvarOptionalBoxCoxParameter = bean.getCrossvarOptionalBoxCoxParameter();
 		crossvarSdiffOption = bean.getCrossvarSdiffOption();
 		crossvarTransform = bean.getCrossvarTransform();
 		name = bean.getName();
 		//for plots 		 		
 		plot = bean.getPlot(); 	
 		print = bean.getPrint();
 		
 		varDiffOption  = bean.getVarDiffOption();
 		varName  = bean.getVarName();
 		varOptionalBoxCoxParameter = bean.getVarOptionalBoxCoxParameter();
 		varSdiffOption = bean.getVarSdiffOption();
 		varTransform  = bean.getVarTransform();
 		
 		//decompositon parameters
 		decompComponents = bean.getDecompComponents();
 		decompLambda = bean.getDecompLambda();
 		decompMode = bean.getDecompMode();
 		decompNperiods = bean.getDecompNperiods();
 		decompTranspose = bean.getDecompTranspose();
 		
 		//directory structure:
 		individualAnalysisDirectory = path;
 		// A char plus a String concatenates, so subDirectory SA3I2 gives the libref _SA3I2; unlike
 		// createDirectoryStructure, no check for an existing underscore is made.
 		individualAnalysisLibName = '_'+subDirectory;

 		//setup libname: 		
 		libNamesMap.put(individualAnalysisLibName, path); 		
 		// The map holds only this entry, so one libname statement is submitted; the libref must be
 		// assigned before readUpdateStatusFromPersistance or the executed code can reach its
 		// datasets.
 		String allLibnames = getAllLibnamesAssignments();
 		try{	
 			submitCode(allLibnames);
 		}catch(TSXSessionException e){
 			throw new AnalysisException("Cannot initialize single series analysis libname", e);
 		}	
    }
	

	
	  /**
	   * {@inheritDoc}
	   */
	  public String getName() throws AnalysisException{
		  return name;
	  }
	  
	  /**
	   * {@inheritDoc}
	   */
	  public CompositeSingleSeriesAnalysis getCompositeAnalysis() throws AnalysisException{
		  return compositeAnalysis;
	  }
	  

	   /**
	    * Get path to analysis location.
	    * @return directory
	    */
	   public String getAnalysisDirectory(){
	  	 return individualAnalysisDirectory;
	   }
	

		/**
		 * Prepares SAS code for all registered libname declarations.
		 * @return
		 * @throws AnalysisException
		 */
		private	String getAllLibnamesAssignments() throws AnalysisException{	
			
			// Concatenates one statement per libref in map order; an empty map yields an empty
			// string, which submitCode does not submit.
			StringBuilder sb = new StringBuilder();
			
			Set<String> keys = libNamesMap.keySet();
			if (keys != null){
				
				for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
					String key = iterator.next();
					sb.append(getLibnameAssignmentByName(key));
				}	
				
			}
			return sb.toString();			
		}
		  
	
	   /**
	    * Gets a string with a SAS statement that assigns a libref (that is already in the libname map) to project directory.
	    * Libname should be declared with path relative to the libname "TSS_PROJECTDIR";
	    * @param key A valid SAS LIBREF defined without quotes.
	    * @return SAS Statement e.g. <code>libname XYZ "&TSS_PROJECTDIR" ;</code> terminated with new line.
	    * @throws AnalysisException
	    */
	   private String getLibnameAssignmentByName(String key) throws AnalysisException{	
		   
		   StringBuilder sb = new StringBuilder();
		   // A libref that is not registered is rejected before any text is built.
		   String value = libNamesMap.get(key);
		   if (value == null) throw new AnalysisException(key + " not available.", null);
		   
		   //fixOptionalSlashFromPath
		   String projectLocation = PathUtility.clipOptionalSlash(compositeAnalysis.
				   getAnalysisManager().getProject().getProjectLocation());
		   
		   // Makes the path relative to the project: with project location /p/proj and value
		   // /p/proj/CSS3/SA3I2, the result is &TSS_PROJECTDIR/CSS3/SA3I2, which SAS resolves from
		   // that macro variable. String.replace swaps every occurrence, and a path outside the
		   // project stays absolute.
		   String libnameRelative = value.replace(projectLocation, "&TSS_PROJECTDIR"); 
		   
		   // For the example above this gives libname _SA3I2 "&TSS_PROJECTDIR/CSS3/SA3I2";
		   // followed by a newline.
		   sb.append("libname ").append(key).append(" \"").append(libnameRelative).append("\";\n");
		   
		   return sb.toString();				
	   }	  
	  
    	 /**
    	  * Prepares SAS code that clears all registered libnames.
    	  * @return
    	  * @throws AnalysisException
    	  */
    	private	String getAllLibnamesDEAssignments() throws AnalysisException{	
    			
    		// Mirrors getAllLibnamesAssignments with CLEAR statements; save writes this text to
    		// libraries_clear.sas.
    		StringBuilder sb = new StringBuilder();
    			
    		Set<String> keys = libNamesMap.keySet();
    		if (keys != null){
    				
    			for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
    				String key = iterator.next();
    				sb.append(getLibnameCLEARByName(key));
    			}	
    			
    		}
    		return sb.toString();			
    	}
    	  
    	/**
    	 * Gets a string with a SAS statement that clears libref.
    	 * E.g. libname MYLIB CLEAR;
    	 * @param key
    	 * @return
    	 * @throws AnalysisException
    	 */
    	private String getLibnameCLEARByName(String key) throws AnalysisException {
    		   
    	   StringBuilder sb = new StringBuilder();
    	   String value = libNamesMap.get(key);
    	   // The directory value is not used in the statement; the lookup only rejects librefs
    	   // that are not registered.
    	   if (value == null) throw new AnalysisException(key + " not available.", null);
    		   
    	   sb.append("libname ").append(key).append(" CLEAR;\n");

    	   return sb.toString();				
    	}	  
	  
	  
	  /**
	   * Opens current analysis in SAS Session. Recreates library in SAS Session for current directory with individual analysis results.
	   * Does not read any data or translate objects, but ensures that subsequent calls to getCode will be able to correctly created 
	   * dataset references.
	   * @throws AnalysisException
	   */
	  public void open() throws AnalysisException{
		
		//submit libname
		String allLibnames = getAllLibnamesAssignments();
		try{
			// Every libref is assigned again first, because the status query reads UPDATE_STATUS
			// through the libref.
			submitCode(allLibnames);
			// Replaces the in-memory status with the persisted one; a failure in either step
			// surfaces as an AnalysisException.
			readUpdateStatusFromPersistance();
		}catch(TSXSessionException e){
			throw new AnalysisException("Cannot open analysis.", e);
		}catch(UpdateException e){
			throw new AnalysisException("Cannot open analysis.", e);
		}
	  }
	  
	  /**
	   * Gets current wsSession instance
	   * @return
	   * @throws AnalysisException
	   */
	  public WsSessionImpl getWsSession() throws AnalysisException{
		  WsSessionImpl wsSession = null;
		  try{
			  // The project's session must be a TSXSessionImpl; any other type fails the cast with
			  // a ClassCastException, which this catch does not wrap.
			  TSXSessionImpl sessionImpl = (TSXSessionImpl)compositeAnalysis.getAnalysisManager()
			  	.getProject().getTSXSession();

			  wsSession = sessionImpl.getWsSession();
		  }catch(TSXException e){
			  throw new AnalysisException("Cannot obtain workspace session", e);
		  }
		  return  wsSession;
	  }
	
	  /**
	   * Will submit code to current workspace.
	   * @param Code to submit
	   * @return log
	   * @throws TSXSessionException
	   */
	  private String submitCode(String code) throws TSXSessionException, AnalysisException {
		  // Null or empty code returns an empty log without touching the session; otherwise the
		  // SAS log is logged at info level and returned.
		  String log = "";
		  if (code != null  && code.length() > 0){
			  log = getWsSession().submitSASCode(code);
			  logger.info(log);
		  }
		  return log;
	  }

	  /**
	   * Closes current analysis in SAS Session.
	   */
	  public void close() throws AnalysisException{
		  // Builds one CLEAR per registered libref but leaves the map unchanged, so a later open
		  // can assign the same librefs again.
		  StringBuilder sb = new StringBuilder();
		  
		  Set<String> keys = libNamesMap.keySet();
		  
		  for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
				String name = iterator.next();
				String libnameClear = getLibnameCLEARByName(name);
				sb.append(libnameClear);
		  }
		  
		  //submit clear code
		  try{
			submitCode(sb.toString());
		  }catch(TSXSessionException e){
				throw new AnalysisException("Cannot close analysis.", e);
		  }
	  }
	  
	
	
	
	  /**
	   * Saves current analysis in the workspace
	   * @throws AnalysisException
	   */
	  public void save() throws AnalysisException{
		  // Runs only while unsaved; after a successful save a further call does nothing until a
		  // setter or setIsSaved(false) resets the flag.
		  if (!isSaved){

			 //first time save - create structure!
			 SingleSeriesAnalysisImplPersistenceBean persistenceDelegate = 
					 				new SingleSeriesAnalysisImplPersistenceBean(this);
			  		

			 try{
				 // The persistence bean is written as INDIVIDUAL_ANALYSIS.XML in the analysis
				 // directory.
				 String path = PathUtility.extendPath(individualAnalysisDirectory,
						 						"INDIVIDUAL_ANALYSIS.XML", null,false);				
			   			 	
				 getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, persistenceDelegate);
			   			
			   	//store libnamesDECLARE:
			   	String libNamesAssignments = getAllLibnamesAssignments();
			   	WsSession ws = getWsSession();
			   	ws.writeText(individualAnalysisDirectory,
			   			SingleSeriesAnalysisImpl.LIBRARIES_ASSIGNMENT,
						libNamesAssignments);
			   	
			   	//store libnamesCLEAR :
			   	String libnamesClear = getAllLibnamesDEAssignments();
			   	ws.writeText(individualAnalysisDirectory, 
			   			SingleSeriesAnalysisImpl.LIBRARIES_CLEAR, 
			   			libnamesClear);
			   	
				   //store analysis code including libname declarations
				   boolean includeLibnameDeclarations = true;
			   	try{
					// code.sas gets the libname statements prepended, unlike the code that execute
					// submits, so the file assigns its own librefs.
					String analysisCode = getCode(includeLibnameDeclarations);
					ws.writeText(individualAnalysisDirectory,SingleSeriesAnalysisImpl.CODE, analysisCode);							
			   	}
			   	catch(AnalysisException e){
			   		//no code can be generated without a unit selection
			   		logger.info("TODO: implement saving Analysis without UnitSelection.");
			   	}

			   	//setting update status
			   	writeUpdateStatus();
			   	
			   	// Set only after every write has succeeded; a wrapped failure leaves isSaved
			   	// false, so the next save repeats all the steps.
			   	this.isSaved = true;

			 }catch(TSXSessionException e){
				 throw new AnalysisException("Cannot save analysis.", e);
			 }catch(TSXFileSystemException e){
				 throw new AnalysisException("Cannot save analysis.", e);
			 } catch(UpdateException e){
				 throw new AnalysisException("Cannot save analysis.", e);				 
			 }
			  
			}		  
	  }
	

	  
	  /**
	   * returns true if current analysis is saved
	   * @return
	   */
	  public boolean isSaved() throws AnalysisException{
		 return isSaved; 
	  }
	  
	  /**
	   * if isSaved = false, will make this element as not saved and do the same for parent elements
	   * @param boolean isSaved
	   * @throws AnalysisException
	   */
	  public void setIsSaved(boolean isSaved) throws AnalysisException{
		  // Only false propagates upward: marking this analysis unsaved marks the composite
		  // unsaved, but marking it saved leaves the composite as it is.
		  this.isSaved = isSaved;
		  
		  if (compositeAnalysis != null){
			 if (!isSaved) {
				 compositeAnalysis.setIsSaved(false);
			  }
		  }		  
	  }
	  
	/**
	 * Generates code to accomodate analysis requests. If desired - will also include the libname declarations.
	 * @return String with code to execute
	 */
	public String getCode(boolean includeLibnameDeclarations) throws AnalysisException{
		
		// A unit on the composite analysis is a precondition; without one no code is generated,
		// and save then skips writing code.sas.
		if (getCompositeAnalysis().getUnit () == null) throw new AnalysisException("No unit set for analysis.");
		
		StringBuilder sb = new StringBuilder();
		
		//include libnames declarations
		if (includeLibnameDeclarations){
			// Included for the code.sas file written by save; execute passes false because the
			// librefs are already assigned in the session.
			String libnameDeclarations = getAllLibnamesAssignments();
			sb.append(libnameDeclarations);
		}
		
		try{
			Unit u = getCompositeAnalysis().getUnit();
			Hierarchy hierarchy  = u.getHierarchy();
			
			//timeID
			VariableSpecification vs = hierarchy.getHierarchyManager().getProject().getVariableSpecification();
			// Defaults come from the project's time ID; when the hierarchy has preparation
			// options, their interval name and seasonality replace those defaults.
			TimeID timeID = vs.getTimeID();
			String timeIntervalName = timeID.getTimeIntervalName();
			int seasonality = timeID.getSeasonality();
			TimeSeriesPreparationOptions  hOptions = hierarchy.openTimeSeriesPreparationOptions();
			if (hOptions != null){
					timeIntervalName = hOptions.getTimeInterval().getName();
					seasonality =  hOptions.getTimeIDSeasonality();
			}
			
			
			ODSCodeGenerator ods = new ODSCodeGeneratorImpl();
			// Suppresses the ODS tables named variable and dataset, closes listing output, and
			// writes graphs in GRAPHDEF format to the ODSAPP tagset destination with the
			// statistical style.
			ods.setExclude(new String[]{"variable","dataset"});
			ods.setIMAGEFMT(ODSCodeGenerator.IMAGEFMT.GRAPHDEF);
			ods.setLISTINGCLOSE(true);

			//set up destination code
			ODSDestinationCodeGenerator destination = new ODSDestinationCodeGeneratorImpl();
			destination.setDESTINATION(ODSDestinationCodeGenerator.DESTINATION.TAGSET_ODSAPP);
			
			// The body goes to graph.xml and the data to data.xml in this analysis directory;
			// getODSResults reads both files back.
			String file = PathUtility.extendPath(individualAnalysisDirectory, GRAPH_XML, null, false);
			String data = PathUtility.extendPath(individualAnalysisDirectory, DATA_XML, null, false);
			
			destination.setBODY(file);
			destination.setDATA(data);
			destination.setODSSTYLE(ODSDestinationCodeGenerator.DEFAULT_STYLES.STATISTICAL);
					
			ods.addDESTINATION(destination);
					
			TimeSeriesCodeGenerator tsc = new TimeSeriesCodeGeneratorImpl();
						
			TimeSeriesOptionsCodeGenerator options = new TimeSeriesOptionsCodeGeneratorImpl();
			String libName = compositeAnalysis.getCompositeAnalysisLibName();
			options.setSEASONALITYOption(seasonality);
			// Input is the ANALYSIS_INPUT dataset in the composite analysis libref, not in this
			// analysis libref.
			options.setDATAOption(libName, "ANALYSIS_INPUT");
			
		    if (plot!=null){
		    	// Stored names are mapped onto the code generator's enums by name; each plot and
		    	// print array holds exactly one element.
		    	TimeSeriesOptionsCodeGenerator.PLOT tsPlot = TimeSeriesOptionsCodeGenerator.PLOT.getPLOTByName(plot.toString());
		    	options.setPLOTSOptions(new TimeSeriesOptionsCodeGenerator.PLOT[]{tsPlot});
		    }
		    
		    if (crossplot!=null){
		    	TimeSeriesOptionsCodeGenerator.CROSSPLOT tsCROSSPlot = TimeSeriesOptionsCodeGenerator.CROSSPLOT.getCROSSPLOTByName(crossplot.toString());
		    	options.setCROSSPLOTOption(tsCROSSPlot);
		    }
		    
		    if (print!=null){
		    	TimeSeriesOptionsCodeGenerator.PRINT tsPrint = TimeSeriesOptionsCodeGenerator.PRINT.getPRINTByName(print.toString());
		    	options.setPRINTOptions(new TimeSeriesOptionsCodeGenerator.PRINT[]{tsPrint});
		    }			
			
			tsc.setOptions(options);
			
			// Without varName no VAR part is emitted; the diff and sdiff orders become one-element
			// arrays, e.g. a varDiffOption of 1 gives {1}, and a null order is left out.
			if (varName!=null){
				VariableCodeGenerator vcg =  new VariableCodeGeneratorImpl();
				
				VariableOptionsCodeGenerator vocg = new VariableOptionsCodeGeneratorImpl();

				if (varTransform!=null){
					// The stored Box-Cox parameter is passed with every transform name and may be
					// null when the transform is not BOXCOX.
					VariableOptionsCodeGenerator.TRANSFORM t = VariableOptionsCodeGenerator.TRANSFORM.getTRANSFORMByName(varTransform, varOptionalBoxCoxParameter);
					vocg.setTRANSFORMOption(t);
				}
				
				if (varDiffOption!=null){
					vocg.setDIFOption(new int[]{varDiffOption.intValue()});
				}
				if (varSdiffOption!=null){
					vocg.setSDIFOption(new int[]{varSdiffOption.intValue()});
				}

				vcg.addVar(varName,vocg);
				
				tsc.setVAR(new VariableCodeGenerator[]{vcg});
			}
			
			// Built the same way as the VAR part and set as CROSSVAR.
			if (crossvarName!=null){
				VariableCodeGenerator crossvcg =  new VariableCodeGeneratorImpl();
				
				VariableOptionsCodeGenerator crossvocg = new VariableOptionsCodeGeneratorImpl();

				if (crossvarTransform!=null){
					VariableOptionsCodeGenerator.TRANSFORM t = VariableOptionsCodeGenerator.TRANSFORM.getTRANSFORMByName(crossvarTransform, crossvarOptionalBoxCoxParameter);
					crossvocg.setTRANSFORMOption(t);
				}
				
				if (crossvarDiffOption!=null){
					crossvocg.setDIFOption(new int[]{crossvarDiffOption.intValue()});
				}
				if (crossvarSdiffOption!=null){
					crossvocg.setSDIFOption(new int[]{crossvarSdiffOption.intValue()});
				}

				crossvcg.addVar(crossvarName, crossvocg);
				
				tsc.setCROSSVAR(new VariableCodeGenerator[]{crossvcg});
				
			}			
			
			DecompositionCodeGenerator decomp = new DecompositionCodeGeneratorImpl();
			boolean decomp_used = false;
		    // Each stored component name is mapped in list order, so two names give a two-element
		    // array in the same order; any non-null decomposition field marks the generator as
		    // used.
		    if (decompComponents!=null){
		    	DecompositionCodeGenerator.DECOMP_COMPONENT[] components = new DecompositionCodeGenerator.DECOMP_COMPONENT[decompComponents.size()];
		    	int i = 0;
		    	for (Iterator<String> iterator = decompComponents.iterator(); iterator.hasNext();) {
					String decompComponent = iterator.next();
					DecompositionCodeGenerator.DECOMP_COMPONENT c = DecompositionCodeGenerator.DECOMP_COMPONENT.getDECOMP_COMPONENTByName(decompComponent);
					components[i] = c;
					i++;
				}
		    	decomp.setCOMPONENTS(components);
		    	decomp_used = true;
		    }
		    if (decompMode!=null){
		    	DecompositionCodeGenerator.DECOMP_MODE mode = DecompositionCodeGenerator.DECOMP_MODE.getDECOMP_MODEByName(decompMode);
		    	decomp.setMODEOption(mode);
		    	decomp_used = true;
		    }
		    if (decompLambda!=null){
		    	decomp.setLAMBDAOption(decompLambda.intValue());
		    	decomp_used = true;
		    }
		    if (decompNperiods!=null){
		    	decomp.setNPERIODSOption(decompNperiods.intValue());
		    	decomp_used = true;
		    }		    
		    if (decompTranspose!=null){
		    	decomp.setTRANSPOSEOption(decompTranspose);
		    	decomp_used = true;
		    }
		    // The decomposition generator is attached only when at least one option was set, so an
		    // analysis without decomposition settings emits none.
		    if (decomp_used) {
		    	tsc.setDECOMP(decomp);
		    }
		    
		   	IDCodeGenerator id = new IDCodeGeneratorImpl();
		   	id.setID(timeID.getName());
		   	id.setINTERVAL(timeIntervalName);
			   	
		   	// Format precedence: the format from the hierarchy preparation options first, then the
		   	// time ID's own format when that is null or the options are absent.
		   	String timeIDFormat = (hOptions != null) ? hOptions.getTimeIDFormat() : null; 
		   	if (timeIDFormat == null ) timeIDFormat = timeID.getFormat();
			   	
		   	id.setFORMATOption(timeIDFormat);
			   	
		   	tsc.setID(id);
			
			ods.appendCodeGenerator(tsc);
			String code = ods.getCode();	
			// The status step comes before the ODS code, so running this code rewrites
			// UPDATE_STATUS as UP_TO_DATE in the analysis libref; the updateStatus field itself is
			// not changed here.
			sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
			sb.append(code);			
		}
		catch(CodeGeneratorException e){
			// Each checked failure from the generators and from the unit, hierarchy and project
			// lookups is wrapped with the same message.
			throw new AnalysisException("Cannot generate code", e);
		} catch (TimeSeriesException e) {
			throw new AnalysisException("Cannot generate code", e);
		} catch (UnitException e) {
			throw new AnalysisException("Cannot generate code", e);
		} catch (TSXProjectException e) {
			throw new AnalysisException("Cannot generate code", e);
		} catch (HierarchyException e) {
			throw new AnalysisException("Cannot generate code", e);
		} catch (TimeIntervalException e) {
			throw new AnalysisException("Cannot generate code", e);
		} catch (UpdateException e) {
			throw new AnalysisException("Cannot generate code", e);
		}
		
		// The full generated code is logged at info level, including any libname statements.
		logger.info("Code START ----------------------------- ");
		logger.info(sb.toString());
		logger.info("Code END ----------------------------- ");		
		
		return sb.toString();
	}

	
	/**
	 * Runs only when not yet executed: it generates code without libnames, submits it, records the
	 * log, sets the executed flag, then calls save. Because the flag is set before save, a failing
	 * save still leaves the analysis marked executed.
	 */
	private void execute() throws AnalysisException{
		if (!getIsExecuted()){
			//submit the analysis code without libname declarations
			try{		
				boolean includeLibnameDeclarations = false;
				String code = getCode(includeLibnameDeclarations);
				// The submitted code sets the dataset status to UP_TO_DATE; if the analysis is
				// unsaved, the save that follows writes the in-memory updateStatus into the
				// dataset, and that value may differ.
				lastLog = getWsSession().submitSASCode(code);
				logger.info("LOG: ");
				logger.info(lastLog);
				
				setIsExecuted(true);
			}catch(TSXSessionException e){
				 throw new AnalysisException("Cannot execute analysis code.", e);	 
			}
			//makes all libnames persistent and marks SSA as saved
			save();
		}		
	}
	
	/**
	 * Will read the ods results tagset from graph.xml to display in a browser.
	 * It will also read a data.xml file to support browse of information
	 * @return results
	 * @throws AnalysisException
	 */
	public byte[][] getODSResults() throws AnalysisException{
		
		//if code was not executed - will execute it
		
		execute();
		
		// execute runs first, so an unexecuted analysis produces fresh files. Slot 0 holds
		// data.xml, slot 1 holds graph.xml, and slot 2 is set to null.
		byte[][] byteArray = new byte[3][];
	
		//for now return just the XML to display in a browser...
		byte[] dataXML;
		byte[] graphXML;
		try{
				// Both files are read from the analysis directory through the workspace session,
				// and a file-system failure on either read is wrapped.
				dataXML = getWsSession().readBytes(individualAnalysisDirectory, DATA_XML);
				graphXML = getWsSession().readBytes(individualAnalysisDirectory, GRAPH_XML);

		}catch(TSXFileSystemException e){
			throw new AnalysisException("Cannot get ods data.", e);
		}	
		byteArray[0] = dataXML;
		byteArray[1] = graphXML;
		byteArray[2] = null;
		
		return byteArray;
	}
	
	/**
	 * creates directory structure and assigns the libname for it.
	 * @return directory for single series analysis results
	 * @throws AnalysisException
	 */
	public String createDirectoryStructure(int currentIAnalysisNumber) throws AnalysisException{	
		try{
			//create composite analysis structure:
			String compositeAnalysisDirectory = compositeAnalysis.getDirectory();
			//fixOptionalSlash
			String caDir =  compositeAnalysisDirectory.
									substring(compositeAnalysisDirectory.lastIndexOf("CSS"));
			caDir = PathUtility.clipOptionalSlash(caDir);
			int caNumber = Integer.parseInt( caDir.substring("CSS".length()));
			StringBuilder iaDir = new StringBuilder(SSA_DIR_PREFIX);

			iaDir.append(caNumber).append(INDIVIDUAL_PREFIX).append(currentIAnalysisNumber);
			String individualAnalysisSubDirectory = iaDir.toString();
			individualAnalysisLibName = individualAnalysisSubDirectory;
			//prepend the _ to the libref
			if (!individualAnalysisLibName.startsWith("_")) {
				individualAnalysisLibName = "_" + individualAnalysisLibName;
			}
			// The session creates the directory and returns its path, which becomes both the
			// analysis directory and the libref target; the libref is then assigned at once.
			String directory = getWsSession().createDirectory(compositeAnalysisDirectory, individualAnalysisSubDirectory);
			individualAnalysisDirectory = directory;
			libNamesMap.put(individualAnalysisLibName, directory);
			String allLibnames = getAllLibnamesAssignments();
			submitCode(allLibnames);
			return directory;
		}
		catch(TSXFileSystemException e){
			throw new AnalysisException("Cannot create analysis directory: " + name, e);
		} catch(AnalysisException e){
			throw new AnalysisException("Cannot create analysis directory: " + name, e);
		}catch(TSXSessionException e){
			throw new AnalysisException("Cannot create analysis directory: " + name, e);			
		}
	}
	
	public PLOT_ODS getPLOT() throws AnalysisException{
		return SingleSeriesAnalysis.PLOT_ODS.getPLOTByName(plot);
	}

	public void setPLOT(PLOT_ODS plot) throws AnalysisException{
		// Stores the enum's name; a null argument throws NullPointerException before the flags
		// change. Resetting isExecuted makes the next getODSResults rerun the code.
		this.plot =  plot.toString();
		setIsSaved(false);
		setIsExecuted(false);
	}
	
	public void setCROSSPLOT(CROSSPLOT_ODS crossplot) throws AnalysisException{
		this.crossplot =  crossplot.toString();
		setIsSaved(false);
		setIsExecuted(false);
	}
	
	public CROSSPLOT_ODS getCROSSPLOT() throws AnalysisException{
		return SingleSeriesAnalysis.CROSSPLOT_ODS.getCROSSPLOTByName(crossplot);
	}	

	/**
	 * transform_ODS must be non-null. The Box-Cox parameter is updated only for BOXCOX; for other
	 * transforms the earlier value stays and is still passed to getTRANSFORMByName. The diff
	 * options may be null, which leaves them out of the VAR part.
	 */
	public void setVARName(String varName, TRANSFORM_ODS transform_ODS,Integer varDiffOption, Integer varSdiffOption)  throws AnalysisException{
		this.varName = varName;
		this.varTransform = transform_ODS.toString();
		if (transform_ODS.equals(TRANSFORM_ODS.BOXCOX)){
			this.varOptionalBoxCoxParameter = new Double (transform_ODS.getBoxCoxValue().doubleValue()); 
		}
		this.varDiffOption = varDiffOption;
		this.varSdiffOption = varSdiffOption;
		
		setIsSaved(false);
		setIsExecuted(false);		
	}
	
	public String getVARName() throws AnalysisException{
		return varName;
	}	

	public PRINT_ODS getPRINT() throws AnalysisException{
		return SingleSeriesAnalysis.PRINT_ODS.getPRINTByName(print);
	}

	public void setPRINT(PRINT_ODS print) throws AnalysisException{
		this.print =  print.toString();
		// Like the other setters, this one marks the analysis unsaved and unexecuted.
		setIsSaved(false);
		setIsExecuted(false);
	}	
	
	public TRANSFORM_ODS getVAR_TRANSFORM()  throws AnalysisException{
		return  SingleSeriesAnalysis.TRANSFORM_ODS.getTRANSFORMByName(varTransform,varOptionalBoxCoxParameter);
	}
	
	public String getCROSSVARName() throws AnalysisException{
		return crossvarName;
	}	
	
	public TRANSFORM_ODS getCROSSVAR_TRANSFORM()  throws AnalysisException{
		return  SingleSeriesAnalysis.TRANSFORM_ODS.getTRANSFORMByName(crossvarTransform,crossvarOptionalBoxCoxParameter);
	}	
	
	/**
	 * Follows the same rules as setVARName, applied to the cross variable.
	 */
	public void setCROSSVARName(String crossvarName, TRANSFORM_ODS transform_ODS,Integer crossvarDiffOption, Integer crossvarSdiffOption)  throws AnalysisException{
		this.crossvarName = crossvarName;
		this.crossvarTransform = transform_ODS.toString();
		if (transform_ODS.equals(TRANSFORM_ODS.BOXCOX)){
			this.crossvarOptionalBoxCoxParameter = new Double (transform_ODS.getBoxCoxValue().doubleValue());
		}
		this.crossvarDiffOption = crossvarDiffOption;
		this.crossvarSdiffOption = crossvarSdiffOption;
		
		setIsSaved(false);
		setIsExecuted(false);		
	}	
	

	public Integer getVarDiffOption()  throws AnalysisException{
		return varDiffOption;
	}

	public Integer getVarSdiffOption()  throws AnalysisException{
		return varSdiffOption;
	}
	
	public Integer getCrossvarDiffOption()  throws AnalysisException{
		return crossvarDiffOption;
	}

	public Integer getCrossvarSdiffOption()  throws AnalysisException{
		return crossvarSdiffOption;
	}
	
	private void setIsExecuted(boolean isExecuted){
		this.isExecuted = isExecuted;
	}
	
	private boolean getIsExecuted(){
		return isExecuted;
	}
	
	/**
	 * Rebuilds the enum array from the stored names in list order, and returns null rather than an
	 * empty array when no components are stored.
	 */
	public DECOMP_COMPONENT_ODS[] getDECOMP_COMPONENTS() throws AnalysisException{
		DECOMP_COMPONENT_ODS[] decomp_component_ods = null;
		if (decompComponents!=null){
			decomp_component_ods = new DECOMP_COMPONENT_ODS[decompComponents.size()];
			int i = 0;
			for (Iterator<String> iterator = decompComponents.iterator(); iterator
					.hasNext();) {
				String name = iterator.next();
				DECOMP_COMPONENT_ODS d = DECOMP_COMPONENT_ODS.getDECOMP_COMPONENT_ODSByName(name);
				decomp_component_ods[i] = d;
				i++;
			}
		}
		return decomp_component_ods; 
	} 
	
	/**
	 * Unboxes the stored value, so decompLambda must be set; getDecompLambda returns the nullable
	 * Integer instead.
	 */
	public int getDECOMP_LAMBDAOption() throws AnalysisException{
		return decompLambda.intValue();
 	}
	
	public DECOMP_MODE_ODS getDECOMP_MODEOption() throws AnalysisException{
		DECOMP_MODE_ODS decomp_mode_ods = null;
		if (decompMode!=null){
			decomp_mode_ods = DECOMP_MODE_ODS.getDECOMP_MODE_ODSByName(decompMode);
		}
		return decomp_mode_ods;
	}
	
	public int getDECOMP_NPERIODSOption() throws AnalysisException{
		// Requires decompNperiods to be set, since the Integer is unboxed.
		return decompNperiods.intValue();
	}

	public boolean getDECOMP_TRANSPOSEOption() throws AnalysisException{
		// Requires decompTranspose to be set, since the Boolean is unboxed.
		return decompTranspose.booleanValue();
	}	
	
	
	public void setDECOMPOSITION(DECOMP_COMPONENT_ODS[] decompComponents, DECOMP_MODE_ODS decompMode, Integer decompLambda, Integer decompNperiods, Boolean decompTranspose)
	  throws AnalysisException{
		
		// A null argument leaves the stored value unchanged, so this method cannot clear an option
		// already set. It marks the analysis unsaved and unexecuted.
		if (decompComponents != null){
			// A new list replaces the old one, so the given array fully defines the components; an
			// empty array stores an empty list, which getCode still counts as set.
			this.decompComponents = new ArrayList<String>();
			for (int i = 0; i< decompComponents.length;i++){
					this.decompComponents.add(decompComponents[i].toString());
			}
		}
		
		if (decompMode != null){
			 this.decompMode = decompMode.toString();
		} 
		
		if (decompLambda != null){
			 this.decompLambda = new Integer(decompLambda.intValue());
		} 		
		
		if (decompNperiods != null){
			 this.decompNperiods = new Integer(decompNperiods.intValue());
		} 		
		
		if (decompTranspose != null){
			 this.decompTranspose = new Boolean(decompTranspose.booleanValue()); 
		}
		setIsSaved(false);
		setIsExecuted(false);
	}


	/**
	 * Plain accessors over the stored names. Unlike setDECOMPOSITION they leave the saved and
	 * executed flags alone, and setDecompComponents keeps the caller's list itself.
	 */
	public ArrayList<String> getDecompComponents() {
		return decompComponents;
	}


	public void setDecompComponents(ArrayList<String> decompComponents) {
		this.decompComponents = decompComponents;
	}


	public String getDecompMode() {
		return decompMode;
	}


	public void setDecompMode(String decompMode) {
		this.decompMode = decompMode;
	}


	public Integer getDecompLambda() {
		return decompLambda;
	}


	public void setDecompLambda(Integer decompLambda) {
		this.decompLambda = decompLambda;
	}


	public Integer getDecompNperiods() {
		return decompNperiods;
	}


	public void setDecompNperiods(Integer decompNperiods) {
		this.decompNperiods = decompNperiods;
	}


	public Boolean getDecompTranspose() {
		return decompTranspose;
	}


	public void setDecompTranspose(Boolean decompTranspose) {
		this.decompTranspose = decompTranspose;
	}


	/**
	 * The composite analysis is the update parent, and the lookup failure is rethrown as an
	 * UpdateException.
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
		     return getCompositeAnalysis();	
		}catch(AnalysisException e){
			throw new UpdateException(e);	
		}		
	}

	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		return new UpdatableElement[]{}; 
	}

	public UpdateStatus getUpdateStatus() throws UpdateException{
		return	updateStatus;
	}

	/**
	 * {@inheritDoc}	
	 */
	public void setUpdateStatus(UpdateStatus updateStatus)
			throws UpdateException {
		
		// The field is assigned before the check, so the new status is kept even when the
		// exception is thrown. Nothing is written to the dataset here; writeUpdateStatus does
		// that.
		this.updateStatus = updateStatus;
		
		//libname and directory are needed to persist the status
		if (logger.isInfoEnabled()){
			logger.info("WILL PERSIST TO LIBNAME: "+getLibname() + "  dir: "+individualAnalysisDirectory);
		}
		if ((getLibname() == null) ||( getLibname().length() == 0) || 			
			((individualAnalysisDirectory == null) || (individualAnalysisDirectory.length() == 0))){
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}		
	}

	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)	throws UpdateException {

		// Once the status is INVALID, no event changes what this method reports.
		if (this.updateStatus == UpdateStatus.INVALID) return this.updateStatus;
		
		UpdateStatus updateStatus = null;
		
		// Only variable-specification events count: an update with the structure intact asks for
		// an update, while a structure change or a delete invalidates; any other source or action
		// returns null.
		Object o = updateEvent.getSource();
		if (o instanceof VariableSpecification){
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT){
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			}else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED){
				updateStatus = UpdateStatus.INVALID;
			}else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE){
				updateStatus = UpdateStatus.INVALID;
			}
		}
		return  updateStatus;
	}

	/**
	 * sets update status on UP_TO_DATE (independently of variable changes)...
	 */
	public void updateCurrentElement() throws UpdateException {
		// Changes only the field; the dataset keeps its value until writeUpdateStatus or executed
		// code rewrites it.
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

    /**
	 * {@inheritDoc}	
	 */	
	public String getUpdatableElementType() throws UpdateException {
		// Loads the bundle on the first call and caches both it and the label; a missing bundle or
		// key throws MissingResourceException.
		if (updatableType == null){
			 rb = ResourceBundle.
	 			getBundle("com.ralnoro.analytics.ets.tsx.impllocal.analysis.resources"); 	
			updatableType = rb.getString("SingleSeriesAnalysis.type.txt"); 
		}
		return updatableType;
	}

	/**
	 * {@inheritDoc}	
	 */	
	public String getUpdatableElementName() throws UpdateException {
		String name = null;
		try {
		   name = getName();
		}catch(AnalysisException e){
			throw new UpdateException(e);
		}
		return name;
	}

	 
	public String getLibname(){
		return individualAnalysisLibName;
	}
	
	
	/**
	 * Reads the update status from persistence (dataset in libname)
	 * library should be open 
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException{
		
		UpdateStatus uStatus = null;		
		StringBuilder sqlCode = new StringBuilder();
	    // For libref _SA3I2 this is select status from _SA3I2.UPDATE_STATUS; the libref must
	    // already be assigned in the session, as open ensures.
	    sqlCode.append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");

	    try{
	    	java.sql.Connection sqlConnection = getWsSession().getSQLConnection();
	    	// create statement
	    	java.sql.Statement statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    	try{
	    	if (logger.isInfoEnabled()) logger.info("SQL: "+sqlCode.toString());
	    	java.sql.ResultSet rs = statement.executeQuery(sqlCode.toString());
	    	try{
	    	// Each row overwrites uStatus, so the last row wins, and with no rows the field ends
	    	// up null. trim removes the blank padding of the fixed-width column, and valueOf
	    	// throws IllegalArgumentException for a name that is not an UpdateStatus.
	    	while(rs.next()){
	    		String status = rs.getString("status").trim();
	    		if (logger.isInfoEnabled()) logger.info("\""+status+"\"");
	    		uStatus = UpdateStatus.valueOf(status); 		
	    	}
	    	}finally{
	    		rs.close();
	    	}
	    	}finally{
	    		statement.close();
	    	}
	         
	    }catch(SQLException e){
	    	throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
	    }catch(AnalysisException e){
	    	throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
	    }
	    logger.info(uStatus);
	    updateStatus = uStatus;
	}
	
	
	//writes or updates the information on the dataset level...
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException{
		StringBuilder sb = new StringBuilder();
		
		// The DATA step replaces UPDATE_STATUS with a single row, e.g. status='UP_TO_DATE' for
		// _SA3I2; the $char32. format fixes the column width, so a status name must fit in 32
		// characters.
		sb.append(SasComment.getMinor("Updating status.")).append("data ");
		sb.append(getLibname()).append(".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='");
		sb.append(uStatus).append("';\n run;\n");	
		
		return sb.toString();
		
	}

	/**
	 * Writes the in-memory status, which need not be UP_TO_DATE. It submits straight to the
	 * session, so the returned SAS log is discarded, unlike in submitCode.
	 */
	public void writeUpdateStatus() throws UpdateException{
		logger.info("Will write update status to data set as: "+updateStatus);

		String code = getUpdateStatusCode(this.updateStatus);

		
		try{
			getWsSession().submitSASCode(code);
		}
		catch(TSXSessionException e ){
			 throw new UpdateException("Cannot persist update status", e); 
		} catch(AnalysisException e){
			 throw new UpdateException("Cannot persist update status", e);			
		}
		
	}
	
}
