/*
 * Abstract base for a reduction stored in its own directory and reached from SAS code through
 * librefs kept in libNamesMap. A directory is registered either by the three-argument constructor
 * or by createDirectoryStructure; open then submits the libname assignments through the project's
 * workspace session and reads the persisted status from the UPDATE_STATUS data set, and close
 * submits matching CLEAR statements. The update status takes part in an update tree whose parent
 * is the reduction manager, and it reacts only to events from variable specifications. Setters
 * mark the reduction, and through it the manager, as unsaved. Subclasses provide save and
 * runWithUnitSelection.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.reduction;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.UnitSelectionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.reduction.Reduction;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionException;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public abstract class ReductionImpl extends UpdatableElementAbstract implements Reduction{
	protected String reductionName = null;

	private String reductionLibName = null;
	private String reductionMemName = null;
	private String reductionPerUSLibName =null;
	protected String reductionDirectory = null;
	protected boolean isSaved = false;
	protected String[] vars = null;
	private String description = null;
	/**
	 * Maps each libref to its directory path; insertion order is kept, so assignment and CLEAR
	 * code lists librefs in the order they were registered.
	 */
	private LinkedHashMap<String,String> libNamesMap = new LinkedHashMap<String,String>();

	private ReductionManagerImpl reductionManager ;
	
	public static final String 	RESULTS = "results";
	public static final String 	DATA = "REDUCTION";
	protected static final String 	CODE = "code.sas";
	protected static final String LIBRARIES_ASSIGNMENT = "libraries_assignment.sas";
	protected static final String LIBRARIES_CLEAR = "libraries_clear.sas";
	
	public static final String RD_DIR_PREFIX = "RD";
	public static final String RD_US_SUFFIX = "_US";

	protected UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
	private static final Logger logger = Logger.getLogger(ReductionImpl.class);

	/**
	 * Registers no directory or libref, so getLibname is null until createDirectoryStructure runs,
	 * and setUpdateStatus throws until then.
	 */
	public ReductionImpl(ReductionManagerImpl reductionManager, String reductionName) throws ReductionException{
		this.reductionManager = reductionManager;			
		this.reductionName = reductionName;
	}

	/**
	 * The libref is an underscore plus the subdirectory, e.g. "RD3" gives "_RD3", and it is mapped
	 * to reductionDirectory; the reduction name stays null here.
	 */
	public ReductionImpl (ReductionManagerImpl reductionManager, String reductionDirectory, String subDirectory) throws ReductionException{
		this.reductionManager = reductionManager;			
		this.reductionDirectory = reductionDirectory;
		this.reductionLibName = '_' + subDirectory;
		this.libNamesMap.put(reductionLibName,reductionDirectory);
		this.reductionMemName = DATA;		
	}
	@Override
	public String getName() throws ReductionException{		
		return reductionName;
	}
	/**
	 * The librefs are assigned first because the status query that follows reads UPDATE_STATUS
	 * through the reduction's libref.
	 */
	public void open() throws ReductionException{
		//Create libnames if not exists
		String allLibnames = getAllLibnamesAssignments() ;
		try {
			this.submitCode(allLibnames);
						
			readUpdateStatusFromPersistance();
			
		} catch (TSXSessionException e) {
			throw new ReductionException("Cannot open Reduction.", e);
		} catch (UpdateException e) {
			throw new ReductionException("Cannot open Reduction.", e);
		}		
	}

	/**
	 * Builds one libname statement per registered libref; with no librefs the result is an empty
	 * string, which submitCode does not send.
	 */
	public String getAllLibnamesAssignments() throws ReductionException {
		StringBuilder sb = new StringBuilder();
		//Iterate through all libnames
		Set<String> keys = libNamesMap.keySet();
		if (keys!=null ){
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()){
				String key = iterator.next();
				sb.append(getLibnameAssignmentByName(key));
			}	
		}
		return sb.toString();
	}
	public String getUpdatableElementName() throws UpdateException {
		String name = null;
		try {
			name = getName();
		} catch (ReductionException e) {
			throw new UpdateException(e);
		}
		return name;
	}

	/**
	 * Any libref missing from the map throws before anything is submitted, since the whole CLEAR
	 * code is built first.
	 */
	@Override
	public void close() throws ReductionException{
		//Clear libnames
		StringBuilder sb = new StringBuilder();
		//Iterate through all libnames to clear
		Set<String> keys = libNamesMap.keySet();
		if (keys!=null ){
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()){
				String name = iterator.next();
				String libnameClear = getLibnameCLEARByName(name);
				sb.append(libnameClear);
			}
		}
		try {
			this.submitCode(sb.toString());
		} catch (TSXSessionException e) {
			throw new ReductionException("Cannot close Reduction.", e);
		}
	}

	public boolean isSaved() throws ReductionException {		
		return isSaved;
	}
	/**
	 * Null or empty code is not sent and yields an empty log; otherwise the session log is
	 * returned and written at info level.
	 */
	public String submitCode(String code)throws TSXSessionException, ReductionException {
		String log ="" ;
		if (code != null && code.length() >0){
			log = this.getWsSession().submitSASCode(code);
			logger.info(log);
		}
		return log;
	}
	/**
	 * Walks manager, then project, then TSX session, which is cast to TSXSessionImpl to reach the
	 * workspace session; a TSXException on the way becomes a ReductionException.
	 */
	public WsSessionImpl getWsSession()throws ReductionException{
		WsSessionImpl wsSession = null;
		try{
			TSXSessionImpl sessionImpl = (TSXSessionImpl)(this.getReductionManager().getProject().getTSXSession());
			wsSession = sessionImpl.getWsSession();
		}catch (TSXException e){
			throw new ReductionException("Cannot obtain workspace session", e);	
		}
		return wsSession;
	}
	@Override
	public ReductionManagerImpl getReductionManager(){
		return this.reductionManager;
	}
	/**
	 * Produces e.g. "libname _RD3 CLEAR;\n", and throws when the key has no directory in the map.
	 */
	private String getLibnameCLEARByName(String key)throws ReductionException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key) ;
		if (value==null) 
			throw new ReductionException(key + " not available." , null);
		sb.append("libname ").append(key).append(" CLEAR;\n");
		return sb.toString();
	}
	private String getLibnameAssignmentByName(String key)throws ReductionException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key) ;
		if (value==null) 
			throw new ReductionException(key + " not available." , null);		
		// The project location is replaced by the &TSS_PROJECTDIR macro reference so the libname
		// stays relative to the project. For example, "/p" and "/p/red/RD3" give
		// "&TSS_PROJECTDIR/red/RD3". Only a leading project location is replaced.
		String projectLocation = PathUtility.clipOptionalSlash(this.reductionManager.getProject().getProjectLocation());
		// Pattern.quote makes the location match literally, and the lookahead requires a separator
		// or the end after it, so "/p" does not match inside "/pq/x".
		String libnameRelative = value.replaceFirst("^" + Pattern.quote(projectLocation) + "(?=[/\\\\]|$)", "&TSS_PROJECTDIR");
		sb.append("libname ").append(key).append(" \"").append(libnameRelative).append("\";\n");
		return sb.toString();
	}
	/**
	 * Produces the same CLEAR statements as close but returns them without submitting.
	 */
	protected String getAllLibnamesDEAssignments() throws ReductionException {
		StringBuilder sb = new StringBuilder();
		//Iterate through all libnames to clear
		Set<String> keys = libNamesMap.keySet();
		if (keys!=null ){
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()){
				String key = iterator.next();				
				sb.append(getLibnameCLEARByName(key));
			}	
		}
		return sb.toString();
	}

	public String getReductionDirectory()  throws ReductionException{
		return reductionDirectory;
	}

	/**
	 * For number 3 this creates subdirectory "RD3" under the manager's directory, sets libref
	 * "_RD3" to the path the session returns, and submits all assignments so the new libref is
	 * usable at once; all failures are rewrapped with the reduction name.
	 */
	public String createDirectoryStructure(int currentReductionNumuber) throws ReductionException{
		String directory = null;
		try {
			//Directories
			String reductionSubDirectory = RD_DIR_PREFIX + currentReductionNumuber;			
			reductionLibName = '_' + reductionSubDirectory;
			String reductionsDirectory = reductionManager.getDirectory();
			directory = getWsSession().createDirectory(reductionsDirectory, reductionSubDirectory);
			reductionDirectory = directory;
			libNamesMap.put(reductionLibName,directory);			
			//Code			
			String allLibnames = getAllLibnamesAssignments();
			
			this.submitCode(allLibnames);
		} catch (TSXFileSystemException e) {
			throw new ReductionException("Cannot create Reduction directory: " + reductionName, e);
		}catch (ReductionException e) {
			throw new ReductionException("Cannot create Reduction directory: " + reductionName, e);
		}catch (TSXSessionException e) {
			throw new ReductionException("Cannot create Reduction directory: " + reductionName, e);
		}
		return directory;
	}

	/**
	 * Only false is passed on to the manager; marking this reduction saved leaves the manager's
	 * flag unchanged.
	 */
	public void setIsSaved(boolean isSaved) throws ReductionException {	
		this.isSaved = isSaved;
		if (this.reductionManager != null){
			if (!isSaved)
				this.reductionManager.setIsSaved(false);			
		}							
	}
	/**
	 * Computed once from the libref at the first call, e.g. "_RD3" gives "_RD3_US", and not
	 * recomputed if the libref changes later.
	 */
	public String getReductionPerUSLibName() {
		if (reductionPerUSLibName == null)
			reductionPerUSLibName = reductionLibName + RD_US_SUFFIX;		
		return reductionPerUSLibName;
	}

	/**
	 * The subdirectory is the input's UUID, followed by "_" and the composite transformation name
	 * when one is given, under reductionDirectory; a directory that is absent or cannot be checked
	 * raises a ReductionException.
	 */
	public String getResultDirectory(UUID inputUniqueID, String compositeTransformationName) throws ReductionException {
		String fullDirectory = null;
		try{			
			String subDir = inputUniqueID.toString();
			if (compositeTransformationName != null) subDir += '_' + compositeTransformationName;
			fullDirectory = PathUtility.extendPath(reductionDirectory, subDir, null, true);
			boolean directoryExists = this.getWsSession().isDirectoryExisting(fullDirectory);
			if (!directoryExists) {
				throw new ReductionException("Result directory does not exist for input uniqueID: " + inputUniqueID 
						+ " and composite transformation: " + compositeTransformationName );
			}

		}catch (TSXFileSystemException e){
			throw new ReductionException("Result directory does not exist for input uniqueID: " + inputUniqueID 
					+ " and composite transformation: " + compositeTransformationName, e);
		}
		return fullDirectory;
	}
	public String getDescription() throws ReductionException {		
		return description;
	}
	/**
	 * Marks the reduction unsaved before storing the value, which also marks the manager unsaved.
	 */
	public void setDescription(String description)throws ReductionException {
		this.setIsSaved(false);	
		this.description =description;		
	}
	public void setVars(String[] vars) throws ReductionException {
		this.setIsSaved(false);
		this.vars = vars;
	}
	public String[] getVars() throws ReductionException {		
		return vars;
	}
	public abstract  void runWithUnitSelection(UnitSelectionImpl unitSelection,	String subNamePrefix) throws ReductionException ;	
	@Override
	public abstract void save()throws ReductionException ;
	public String getLibname() {		
		return reductionLibName;
	}
	/**
	 * Returns an empty string when the unit selection's level has no BY variables. Otherwise the
	 * index is deleted and then created again on the input data set: a simple index when there is
	 * one BY variable, or a composite index over the level's index key when there are several.
	 */
	public String getIndexCode(UnitSelectionImpl unitSelectionImpl, String inputLibName, String inputMemName) throws ReductionException {
		StringBuilder indexSB = new StringBuilder();
		try {
			if (unitSelectionImpl.getHierarchyLevel().getByVariables().length > 0){
				HierarchyLevelImpl level = (HierarchyLevelImpl) unitSelectionImpl.getHierarchyLevel();
				String indexName = level.getIndexName();
				String indexKey = level.getIndexKey();
				ByVariable[] byVars = level.getByVariables();

				indexSB.append(SasComment.getMinor("Indexing transformation data set"));
				indexSB.append("proc datasets library=").append(inputLibName).append(" nolist;\n");
				indexSB.append(" modify ").append(inputMemName).append(";\n");
				indexSB.append(" index delete ").append(indexName).append(";\n");
				if (byVars.length == 1){
					indexSB.append(" index create ").append(indexName).append(" ;\n");
				} else {
					indexSB.append(" index create ").append(indexName).append("=(").append(indexKey).append(") ;\n");

				}
				indexSB.append("quit;\n");
			}

		} catch (HierarchyException e) {
			throw new ReductionException("Cannot index reduction data", e);
		} catch (UnitSelectionException e) {
			throw new ReductionException("Cannot index reduction data", e);
		}

		return indexSB.toString();
	}
	/**
	 * Reads the status column through the workspace SQL connection; the result set and statement
	 * are closed in finally blocks even when the query fails.
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException {
		UpdateStatus uStatus = null;

		StringBuilder sqlCode = new StringBuilder();
		sqlCode.append("select status from ").append(this.getLibname()).append(".UPDATE_STATUS;");

		try {

			Connection sqlConnection = getWsSession().getSQLConnection();
			Statement statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			try {

				logger.info("SQL: " + sqlCode.toString());

				ResultSet rs = statement.executeQuery(sqlCode.toString());
				try {

					//The last row read determines the status
					while (rs.next()){
						// Values are trimmed because the column is a fixed-width character field,
						// and valueOf then requires the exact name of an UpdateStatus constant.
						String status = rs.getString("status").trim();
						logger.info("\"" + status + "\"");
						uStatus = UpdateStatus.valueOf(status);
					}		
				} finally {
					rs.close();
				}
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		}catch (ReductionException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		}

		logger.info(uStatus);

		// With no rows the status becomes null, because uStatus is never assigned.
		this.updateStatus = uStatus;
	}
	/**
	 * Builds a data step that replaces UPDATE_STATUS with a single row, e.g.
	 * status='UPDATE_NEEDED' in a 32-character column, which is the form
	 * readUpdateStatusFromPersistance reads back.
	 */
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {		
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
	 * Persists the in-memory status; the session log is not returned or logged here, unlike
	 * submitCode.
	 */
	public void writeUpdateStatus() throws UpdateException {
		logger.info("Will write update status to data set as: " + updateStatus);
		String code = this.getUpdateStatusCode(updateStatus);
		try{
			getWsSession().submitSASCode(code);
		}catch (TSXSessionException e){
			throw new UpdateException("Cannot persist update status", e);
		} catch (ReductionException e) {
			throw new UpdateException("Cannot persist update status", e);
		}
	}
	public UpdatableElement getUpdatableParent() throws UpdateException {
		return getReductionManager();
	}
	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		return new UpdatableElement[0];
	}
	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return updateStatus;
	}
	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		this.updateStatus = updateStatus;
		logger.debug("WILL PERSIST TO LIBNAME: " + this.getLibname() + "  dir: " + this.reductionDirectory);
		if (this.getLibname() == null || this.getLibname().length() == 0 
				|| this.reductionDirectory == null || this.reductionDirectory.length() == 0){
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}
	}
	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {		
		//An invalid reduction stays invalid
		if (this.updateStatus == UpdateStatus.INVALID) return this.updateStatus;

		UpdateStatus updateStatus = null;
		Object o = updateEvent.getSource();
		if (o instanceof VariableSpecification){
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT){
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
				updateStatus = UpdateStatus.INVALID;				
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
				updateStatus = UpdateStatus.INVALID;
			}
		}
		return updateStatus;		
	}
	@Override
	public void updateCurrentElement() throws UpdateException {
		this.setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}
}
