/*
 * Base for one step of a composite transformation that does its work by submitting SAS code to the
 * workspace session. A LinkedHashMap from SAS library reference to directory drives open, close
 * and createDirectoryStructure, which turn its entries, in insertion order, into libname assign or
 * CLEAR statements and submit them. runTransformation creates a folder named after the input's
 * unique ID, then submits the clear statements, the text from getCode and index statements for the
 * unit selection's hierarchy level. The update status lives in a one-row UPDATE_STATUS dataset in
 * this transformation's library: readUpdateStatusFromPersistance loads it through SQL and
 * writeUpdateStatus rewrites it with a data step.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.UnitSelectionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.transformation.CompositeTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.Transformation;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Base class for a single transformation within a composite transformation. It manages
 * the transformation's library assignments, directory and update status.
 * 
 */
public abstract class TransformationImpl extends UpdatableElementAbstract implements Transformation
{
	/**
	 * Owning composite; the directory, project location and workspace session are all reached
	 * through it.
	 */
	private CompositeTransformationImpl compositeTransformationImpl = null;
	
	protected String transformationName = null;
	
	/**
	 * SAS library reference for the transformation directory, prefixed with an underscore wherever
	 * it is set here; for example subdirectory "TR3" gives "_TR3".
	 */
	private String transformationLibName = null;
	
	private String transformationMemName = null;
	
	/**
	 * Null until runTransformation sets it to the library reference plus TR_US_SUFFIX, such as
	 * "_TR3_US".
	 */
	private	String transformationPerUSLibName = null;
	
	protected String transformationDirectory = null;
	
	protected boolean isSaved = false;
	
	/**
	 * Library reference to directory; insertion order fixes the order of the generated libname and
	 * CLEAR statements.
	 */
	private LinkedHashMap<String, String> libNamesMap = new LinkedHashMap<String, String>();
	
	public static final String DATA = "data";
	
	protected static final String CODE = "code.sas";
	
	protected static final String LIBRARIES_ASSIGNMENT = "libraries_assignment.sas";
	
	protected static final String LIBRARIES_CLEAR = "libraries_clear.sas";
	
	public static final String TR_DIR_PREFIX = "TR";
	
	public static final String TR_US_SUFFIX = "_US";
	
	/**
	 * In-memory status; starts UP_TO_DATE and is overwritten, possibly with null, by
	 * readUpdateStatusFromPersistance.
	 */
	protected UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;

	private static final Logger logger = Logger
			.getLogger(TransformationImpl.class);
	
	/**
	 * For a new transformation: no directory or library exists yet, so createDirectoryStructure
	 * must run before open, runTransformation or status calls.
	 */
	public TransformationImpl(CompositeTransformationImpl compositeTransformationImpl, String transformationName) throws TransformationException {
		this.compositeTransformationImpl = compositeTransformationImpl;
		
		this.transformationName      = transformationName;
		
		transformationMemName        = DATA;
		
	}
	
	/**
	 * For an existing directory: the library reference is an underscore plus the subdirectory name
	 * and is registered at once, while transformationName stays null.
	 */
	public TransformationImpl(
			CompositeTransformationImpl compositeTransformationImpl,
			String transformationDirectory, String subDirectory) throws TransformationException {
		
		this.compositeTransformationImpl = compositeTransformationImpl;
		this.transformationDirectory = transformationDirectory;
		this.transformationLibName = '_' + subDirectory;

		libNamesMap.put(transformationLibName, transformationDirectory);
		
		this.transformationMemName = DATA;
	}
	
	
	
	@Override
	public String getName() throws TransformationException {
		return transformationName;
	}

	public CompositeTransformation getCompositeTransformation() throws TransformationException {
		return (CompositeTransformation)compositeTransformationImpl;
	}

	public void open() throws TransformationException{
		// Libraries are assigned before reading the status because the status query reads from
		// this transformation's library.
		String allLibnames = getAllLibnamesAssignments();
		try {
			submitCode(allLibnames);
			readUpdateStatusFromPersistance();
		} catch (TSXSessionException e) {
			throw new TransformationException("Cannot open transformation.", e);
		} catch (UpdateException e) {
			throw new TransformationException("Cannot open transformation.", e);
		}
	}
	
	// Builds the libname statements for all libraries of this transformation
	protected String getAllLibnamesAssignments() throws TransformationException{
		// Concatenates one assignment statement per map key; an empty map yields an empty string,
		// which submitCode does not send.
		StringBuilder sb = new StringBuilder();
		Set<String> keys = libNamesMap.keySet();
		if (null != keys){
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()){
				String key = iterator.next();
				sb.append(getLibnameAssignmentByName(key));
			}
		}
		return sb.toString();
	}


	
	public void close() throws TransformationException {
		// Builds one CLEAR statement per registered library; libNamesMap is left unchanged, so a
		// later open can assign the same libraries again.
		StringBuilder sb = new StringBuilder();

		Set<String> keys = libNamesMap.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()){
			String name = iterator.next();
			String libnameClear = getLibnameCLEARByName(name);
			sb.append(libnameClear);
		}
		try {
			submitCode(sb.toString());
		} catch (TSXSessionException e) {
			throw new TransformationException("Cannot close transformation.", e);

		}

	}

	

	public boolean isSaved() throws TransformationException {
		return isSaved;
	}

	/**
	 * Null or empty code is not sent and yields an empty log; otherwise the session log is logged
	 * and returned.
	 */
	private String submitCode(String code) throws TSXSessionException,
			TransformationException {
		String log = "";
		if (code != null && code.length() > 0) {
			log = getWsSession().submitSASCode(code);
			logger.info(log);

		}
		return log;
	}

	/**
	 * Obtain the WsSession object.
	 */
	public WsSessionImpl getWsSession() throws TransformationException {
		WsSessionImpl wsSession = null;
		try {
			// The cast assumes the project's session is the local TSXSessionImpl; lookup failures
			// become TransformationException.
			TSXSessionImpl sessionImpl = (TSXSessionImpl) compositeTransformationImpl
					.getTransformationManager().getProject().getTSXSession();

			wsSession = sessionImpl.getWsSession();

		} catch (TSXException e) {
			throw new TransformationException(
					"Cannot obtain workspace session", e);
		}
		return wsSession;
	}

	/**
	 * Produces text such as "libname _TR1 CLEAR;\n" and throws for a reference that is not in the
	 * map.
	 */
	private String getLibnameCLEARByName(String key)
			throws TransformationException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key);
		if (value == null)
			throw new TransformationException(key + " not available.", null);
		sb.append("libname ").append(key).append(" CLEAR;\n");
		return sb.toString();
	}
	
	private String getLibnameAssignmentByName(String key)
			throws TransformationException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key);
		if (value == null)
			throw new TransformationException(key + " not available.", null);
		
		// Project location passed through PathUtility.clipOptionalSlash, used to turn the absolute
		// directory into one based on the &TSS_PROJECTDIR macro variable.
		String projectLocation = PathUtility
				.clipOptionalSlash(compositeTransformationImpl
						.getTransformationManager().getProject()
						.getProjectLocation());
		// Replaces every occurrence; for example project "/p" and directory "/p/c/TR1" give
		// libname _TR1 "&TSS_PROJECTDIR/c/TR1".
		String relativeDir = value.replace(projectLocation, "&TSS_PROJECTDIR");
		sb.append("libname ").append(key).append(" \"").append(relativeDir)
				.append("\";\n");
		return sb.toString();
	}

	
	protected String getAllLibnamesDEAssignments() throws TransformationException {
		// Same CLEAR statements as close builds, but returned as text so runTransformation can put
		// them ahead of the transformation code.
		StringBuilder sb = new StringBuilder();
		Set<String> keys = libNamesMap.keySet();
		if (null != keys){
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()){
				String key = iterator.next();
				sb.append(getLibnameCLEARByName(key));
			}
		}
		return sb.toString();
	}
	
	public String getTransformationDirectory() throws TransformationException{
		return transformationDirectory;
	}
	
	/**
	 * For number 2 this makes subdirectory "TR2" under the composite's directory, library "_TR2",
	 * records the returned path and then assigns all registered libraries, not only the new one.
	 */
	public String createDirectoryStructure(int currentTransformationNumuber) throws TransformationException {
		String directory = null;
		try {
			String transformationSubDirectory = TR_DIR_PREFIX
					+ currentTransformationNumuber;
			transformationLibName = transformationSubDirectory;

			// TR_DIR_PREFIX does not start with an underscore, so the prefix is always added here.
			if (!transformationLibName.startsWith("_"))
				transformationLibName = '_' + transformationLibName;

			String compositeTransformationDirectory = compositeTransformationImpl
					.getDirectory();
			
			directory = getWsSession().createDirectory(
					compositeTransformationDirectory,
					transformationSubDirectory);

			this.transformationDirectory = directory;
			this.libNamesMap.put(transformationLibName, directory);

			String allLibnames = getAllLibnamesAssignments();
			submitCode(allLibnames);

		} catch (TSXFileSystemException e) {
			// Filesystem, session and nested transformation failures are all rewrapped with the
			// transformation name.
			throw new TransformationException(
					"Cannot create Transformation directory: "
							+ this.transformationName, e);
		} catch (TransformationException e) {
			throw new TransformationException(
					"Cannot create Transformation directory: "
							+ this.transformationName, e);
		} catch (TSXSessionException e) {
			throw new TransformationException(
					"Cannot create Transformation directory: "
							+ this.transformationName, e);
		}
		return directory;
	}
	
	public void setIsSaved(boolean isSaved) throws TransformationException{

		// Only false propagates upward; saving a transformation does not mark its composite as
		// saved.
		this.isSaved = isSaved;
		// An unsaved transformation also marks its composite transformation as unsaved
		if( (compositeTransformationImpl != null) && (!isSaved) )
			compositeTransformationImpl.setIsSaved(false);
		
	}
	
	public String getTransformationPerUSLibName()
	{
		return transformationPerUSLibName;
	}
	
	/**
	*Runs transformation on a batch of data of UnitSelection(US). 
	*Submits the transformation code and the indexing code to the workspace session.
	*
	*@param unitSelectionImpl: Unit selection whose hierarchy level determines the index.
	*@param inputUniqueID: Unique ID naming the output folder
	*@param inputLibName: Input library name in which input SAS ETS datasets are present.
	*/
	public void runTransformation(UnitSelectionImpl unitSelectionImpl, UUID inputUniqueID, String inputLibName, String inputMemName) throws TransformationException{
		logger.info("RUNNING TRANSFORMATION ON DATASET: "+inputLibName+"."+inputMemName+". INPUT UNIQUE ID: "+inputUniqueID);
		// check libname memname is not null
		if (inputLibName == null)
			throw new TransformationException("Transformation cannot be executed. InputLibName is null.");
		// Checks run after the first log line, so null inputs still appear in the log before the
		// exception.
		if (inputMemName == null)
			throw new TransformationException("Transformation cannot be executed. InputMemName is null.");
		if (inputUniqueID == null)
			throw new TransformationException("Transformation cannot be executed. InputUniqueID is null.");
		
		// creates the output folder for this unit selection's results
		logger.info(transformationDirectory);
		try{
			// Output folder is transformationDirectory/<uniqueID>; getResultDirectory builds the
			// same path and must stay in step with it.
			String fullDirectory = PathUtility.extendPath(transformationDirectory, inputUniqueID.toString(), null, true);
			getWsSession().createPath(fullDirectory);
			// Index code below targets this per-unit-selection library with member "data".
			transformationPerUSLibName = transformationLibName+TR_US_SUFFIX;

			StringBuilder sb = new StringBuilder();
			// Library clears go first, then the code requested with its own libname declarations,
			// then the index statements, all submitted as one block.
			sb.append(getAllLibnamesDEAssignments());
			
			boolean includeLibnameDeclarations = true;
			String code = getCode(includeLibnameDeclarations);
			sb.append(code);
			String indexCode = getIndexCode(unitSelectionImpl,getTransformationPerUSLibName(),transformationMemName);
			sb.append(indexCode);
			// Submit the transformation and indexing code
			String log = submitCode(sb.toString());
			
			// The log is written to standard output and the logger, on top of the logging already
			// done in submitCode.
			System.out.println(log);
			logger.info(log);
		} catch(TSXSessionException e){
			throw new TransformationException("Cannot execute Transformation: "+transformationName,e);
		}
		logger.info("Done with transformation.");
	}
	
	public String getResultDirectory(UUID inputUniqueID) throws TransformationException{
		String fullDirectory = null;

		// Same path rule as runTransformation, so callers can locate results for an input ID.
		fullDirectory = PathUtility.extendPath(transformationDirectory, inputUniqueID.toString(), null, true);
		
		return fullDirectory;
	}
	
	/**
	*@return String transformationLibName 
	*/
	public String getLibname(){
		return transformationLibName;
	}

	/**
	 * reads update status from UPDATE_STATUS dataset, as a string 
	 **/
	public void readUpdateStatusFromPersistance() throws UpdateException {
		UpdateStatus uStatus = null;
		StringBuilder sqlCode = new StringBuilder();
		// Reads from <libref>.UPDATE_STATUS, the dataset getUpdateStatusCode writes.
		sqlCode.append("select status from ")
						.append(getLibname()).append(".UPDATE_STATUS;");
		Statement statement = null;
		ResultSet rs = null;
		try {
			Connection sqlConnection = this.getWsSession().getSQLConnection();
			statement = sqlConnection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			logger.info("SQL: " + sqlCode.toString());
			rs = statement.executeQuery(sqlCode.toString());
			while (rs.next()) {
				// Trimmed so valueOf sees the exact enum constant name; unrecognised text throws
				// IllegalArgumentException, which is not caught here.
				String status = rs.getString("status").trim();
				logger.info("\""+status+"\"");
				// With several rows the last one wins; with none, uStatus stays null and is stored
				// as null.
				uStatus = UpdateStatus.valueOf(status);
				
			}
			rs.close();
			statement.close();
		} catch (SQLException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		} catch (TransformationException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		} finally {
			// Closes again on the error path; the finally block makes sure JDBC resources are
			// released when the query or valueOf fails.
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				logger.warn("Cannot close UPDATE_STATUS result set.", e);
			}
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				logger.warn("Cannot close UPDATE_STATUS statement.", e);
			}
		}
		logger.info(uStatus);
		updateStatus = uStatus;

	}

	/**
	 * Generates SAS code to populate a update status dataset
	 */
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {
		StringBuilder sb = new StringBuilder();
		sb.append(com.ralnoro.analytics.ets.tsx.util.SasComment
				.getMinor("Updating status."));
		// For UP_TO_DATE the data step writes a one-row dataset whose status column holds
		// 'UP_TO_DATE', replacing any earlier UPDATE_STATUS dataset.
		sb.append("data ").append(getLibname())
				.append(".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='")
				.append(uStatus).append("';\n run;\n");
		return sb.toString();
	}

	/**
	 * Submits SAS code to WS in order to update update status dataset
	 */
	public void writeUpdateStatus() throws UpdateException {
		logger.info("Will write update status to data set as: "+updateStatus);
		// Persists the in-memory updateStatus as it stands and does not change it.
		String code = getUpdateStatusCode(updateStatus);
		try {
			this.getWsSession().submitSASCode(code);
		} catch (TSXSessionException e) {
			throw new UpdateException("Cannot persist update status", e);
		} catch (TransformationException e) {
			throw new UpdateException("Cannot persist update status", e);
		}
	}
	
	/**
	 * Create an index
	 */
	private String getIndexCode(UnitSelectionImpl unitSelectionImpl, String inputLibName, String inputMemName)throws TransformationException {
		
		// Returns an empty string when the hierarchy level has no BY variables, so nothing is
		// indexed.
		StringBuilder indexSB = new StringBuilder();
		
		try {
			
			if(unitSelectionImpl.getHierarchyLevel().getByVariables().length > 0){
			
						
			// Get index name
			HierarchyLevelImpl level = (HierarchyLevelImpl)unitSelectionImpl.getHierarchyLevel();
			String indexName = level.getIndexName();
			String indexKey = level.getIndexKey();
			
			//Get BY variables
			
			ByVariable[] byVars = level.getByVariables();
			
			indexSB.append(SasComment.getMinor("Indexing transformation data set"));
			
			//Drop the index and create it again
			indexSB.append("proc datasets library=").append(inputLibName).append(" nolist;\n");
			indexSB.append(" modify ").append(inputMemName).append(";\n");
			// The old index is deleted first so a rerun on the same data set can create the index
			// under the same name again.
			indexSB.append(" index delete ").append(indexName).append(";\n");
			// One BY variable gives a simple SAS index named after that variable, so no key list
			// is written; several give a composite index over the key list, such as "idx=(region
			// product)".
			if (byVars.length == 1)
				indexSB.append(" index create ").append(indexName).append(" ;\n");
			else
				indexSB.append(" index create ").append(indexName).append("=(").append(indexKey).append(") ;\n");
			indexSB.append("quit;\n");
			}
		} catch (HierarchyException e) {
			// Hierarchy and unit selection failures are reported as TransformationException.
			throw new TransformationException("Cannot index transformation data",e);
		}catch (UnitSelectionException e) {
			throw new TransformationException("Cannot index transformation data",e);
		}
		
		return indexSB.toString();
	}
	
	
}
