package com.ralnoro.analytics.ets.tsx.impllocal.export;

import com.ralnoro.analytics.ets.tsx.export.ExportException;
import com.ralnoro.analytics.ets.tsx.export.ExportManager;
import com.ralnoro.analytics.ets.tsx.export.Exporter;
import com.ralnoro.analytics.ets.tsx.hierarchy.Facet;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.FacetImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.UnitSelectionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.project.TSXProjectImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.CompositeQueryImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.IndividualQueryImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.timeseries.commons.PathReference;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;

public class ExportManagerImpl extends UpdatableElementAbstract implements
		ExportManager {

	private static Logger logger = Logger.getLogger(ExportManagerImpl.class);
	
    /**
     * Holds the TSXProject reference to which this ExportManager belongs
     */
    private TSXProject project = null;

    /**
     * Matching the associated exporter to the directory that contains it.
     */
    private Map<String,com.ralnoro.analytics.ets.tsx.export.Exporter> exportersMap 
    	= new HashMap<String, Exporter>();
    
    private boolean isSaved = false;
    private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;

    private String updatableType;
    private ResourceBundle rb;
	
	private static final String EXPORTER_PREFIX = "_E";
	private static final String CODE = "code.sas";

    /**
     * Contains the absolute path of the directory where the export manager 
     * keeps its files and sub-directories associated with its exporters.
     */
    private String directory;
    
    /** 
     * Libname associated with the directory.
     */
    private String libname = EXPORTER_PREFIX + "1M";
    
    /**
     * Constructs a new ExportManager instance and assigns its libname.
     * @param tsxProjectImpl the tsx project for which this export manager is constructed
     * @throws ExportException if there is an error with the construction
     */
    public ExportManagerImpl(TSXProjectImpl tsxProjectImpl) 
    		throws ExportException {
    	
    	this.project = tsxProjectImpl;
        this.directory = project.getExporterLocation();
        assignLibname();
    }
    
    /**
     * Constructing from persistance.
     * @param tsxProjectImpl
     * @param bean
     * @throws ExportException
     */
    public ExportManagerImpl(TSXProjectImpl tsxProjectImpl,ExportManagerImplPersistenceBean bean) 
			throws ExportException {
    	
		this.project = tsxProjectImpl;
	    this.directory = project.getExporterLocation();
	    assignLibname();

	    // The libname must already be assigned here, because readUpdateStatusFromPersistance
	    // queries through it.
	    try {
	    	//Get all installed exporters
	    	String[] expDirs = getWsSession().getDirectoryNames(directory);
	    
	    	// Every subdirectory of the manager directory is treated as an exporter and must
	    	// contain an EXPORTER.XML bean. Keys are full paths so they match the keys that
	    	// createExporter stores.
	    	for (String expDir: expDirs) {
	    		System.out.println(expDir);
	    		ExporterImpl exp = openExporter(expDir);
	    		String path = PathUtility.extendPath(directory, expDir, null, true);
	            exportersMap.put(path, exp);
	    	}
	    	
	        readUpdateStatusFromPersistance();
    	} catch (TSXFileSystemException e) {
    		throw new ExportException("Failed to read the exporter directory names", e);
    	} catch (UpdateException e) {
    		throw new ExportException("Cannot read update status.", e);
    	}
	}

    /**
     * This method will try to obtain a session.
     * @return workspace session
     * @throws ExportException If a failure occurred while trying to obtain a session.
     */
    public WsSessionImpl getWsSession() throws ExportException {
        TSXSessionImpl sessionImpl = (TSXSessionImpl) getProject().getTSXSession();
        WsSessionImpl wsSession = null;
        try{
        	wsSession = sessionImpl.getWsSession();
        }catch (TSXSessionException e) {
            throw new ExportException("Could not obtain workspace session", e);
        }
        return wsSession;
    }
    
    private void assignLibname() throws ExportException {
        String s = getAllLibnamesAssignments();
        try {
			getWsSession().submitSASCode(s);
		} catch (TSXSessionException e) {
			throw new ExportException("Cannot assign export mananager libname",e);
		}
    }
    
    /**
     * Generates libname assignments code for all exporters.
     * @return libnames code
     */
    public String getAllLibnamesAssignments() {
    	StringBuilder sb = new StringBuilder();
        sb.append(SasComment.getMinor("LIBNAMES FOR EXPORTERS."));
    	String projectLocation = PathUtility.clipOptionalSlash(project.getProjectLocation());
    	// Replaces the project location with the &TSS_PROJECTDIR macro variable, so the generated
    	// libname stays valid if the project directory moves.
    	String libnameRelative = directory.replace(projectLocation, "&TSS_PROJECTDIR");
    	sb.append("libname ").append(libname).append(" \"").append(libnameRelative).append("\";\n");
        return sb.toString();
    }
    
    /**
     * Creates the directory using the name specified by expNumber.
     * @param expNumber the directory will be named as 
     * <prefix><expNumber>, eg: E1, E2, E3 and so on.
     * @return path of directory newly created
     * @throws ExportException if there is an error in creating the directory
     */
    private String createDirectoryStructure(int expNumber) throws ExportException {
        // The subdirectory drops the leading underscore of the prefix: number 3 gives E3, while
        // the matching libname is _E3.
        String expSubDir = EXPORTER_PREFIX.substring(1)+ expNumber;
        String directory = null;
        try {
            TSXProject project = this.getProject();
            String expDir = project.getExporterLocation();
            directory = getWsSession().createDirectory(expDir, expSubDir);
        } catch (TSXFileSystemException e) {
            throw new ExportException("Failed to create the directory "+
            		"for the exporter : " + expSubDir, e);
        } 
        return directory;
    }

    /**
     * Removes the directory and everything under it. Any failure, including a failed session
     * lookup, is rethrown as ExportException.
     */
    private void deleteDirectoryStructure(String dir) throws ExportException {
        WsSession wsSession = null;
        try{
            wsSession = ((TSXSessionImpl)project.getTSXSession())
            	.getWsSession();
            wsSession.deleteRecursively(dir);
        }catch (Exception e) {
            throw new ExportException("Failed to remove from the filesystem: " + dir, e);
        } 
    }
    
    private ExporterImpl openExporter(String dir) throws ExportException {
    	ExporterImpl exporter = null;
        String path;
        // Loads <directory>/<dir>/EXPORTER.XML; a missing or unreadable file surfaces as
        // ExportException.
        String dirPath = PathUtility.extendPath(directory, dir, null, true);
        path = PathUtility.extendPath(dirPath, "EXPORTER.XML", null, false);
        try{
	        //Load the bean
        	ExporterImplPersistenceBean bean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(path, ExporterImplPersistenceBean.class);
	        exporter = new ExporterImpl(this, bean);
    	}catch (TSXSessionException e) {
    		throw new ExportException("Failed to open the exporter from the directory: " + path, e);
    	}
        return exporter;
    }

    public void save() throws ExportException{
    	// Does nothing when already saved. isSaved is set only after every step below succeeds, so
    	// a failed save leaves it false and can be repeated.
    	if (!isSaved) {
    		
            //Determine all exporters that need to be deleted.
            ArrayList<String> exportersToDelete = new ArrayList<String>();
            for (com.ralnoro.analytics.ets.tsx.export.Exporter exp :exportersMap.values()){
            	UnitSelection.SOURCE_TYPE_NAME sourceTypeName = exp.getSourceType();

            	if ((sourceTypeName == UnitSelection.SOURCE_TYPE_NAME.FACET) ||
            			(sourceTypeName == UnitSelection.SOURCE_TYPE_NAME.UNITS)) {
            		// Exporters whose source is a facet or a set of units
            		// are deleted.
            		exportersToDelete.add(exp.getExporterName());
            	}
            }

            // Delete the exporters that are marked for deletion
            for (Iterator<String> iterator = exportersToDelete.iterator(); iterator.hasNext();) {
				String name = iterator.next();
				deleteExporter(name);
            }
            
            // Save the other exporters.
            for (com.ralnoro.analytics.ets.tsx.export.Exporter exp :exportersMap.values()){
            	
            	UnitSelection.SOURCE_TYPE_NAME sourceTypeName = exp.getSourceType(); 
            	if ((sourceTypeName == UnitSelection.SOURCE_TYPE_NAME.FACET) ||
                		(sourceTypeName == UnitSelection.SOURCE_TYPE_NAME.UNITS)) {
                	
            	} 
            	else if (sourceTypeName == UnitSelection.SOURCE_TYPE_NAME.COMPOSITE_QUERY) {
            	}
                exp.save();
            }
            // The bean has no fields; storing it only writes the manager's XML file into the
            // exporter location.
            ExportManagerImplPersistenceBean bean =  new ExportManagerImplPersistenceBean();
            try{
            	String path  = PathUtility.extendPath(project.getExporterLocation(), 
            			ExportManagerImplPersistenceBean.FILE_NAME, null, false);
            	getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
            	
            	// The generated batch code, including libname statements, is written to code.sas
            	// in the manager directory before the status data set is rewritten.
            	String code = getCode(true);
            	getWsSession().writeText(this.directory, CODE, code);
            	writeUpdateStatus();
            	
            }catch (TSXSessionException e) {
            	throw new ExportException("Failed to save the Export Manager", e);
            } catch (UpdateException e) {
        		throw new ExportException("Failed to save the Export Manager", e);
        	} catch (TSXFileSystemException e) {
        		throw new ExportException("Failed to save the Export Manager", e);
			}
            isSaved = true;
    	}
    }

    /**
     * This method will return all the exporter directories that are 
     * managed by the export manager.
     * @return fully qualified directories that are managed by the export manager
     */
    public String[] getDirectories(){
    	// Returns a new array of the map's keys, so later changes to the map do not affect it.
    	return exportersMap.keySet().toArray(new String[0]);
    }
    
    /**
     * Returns one more than the highest number found at the end of any exporter directory name, or
     * 1 when there are none. Keys ending in E1 and E3 give 4; gaps such as E2 are not reused.
     */
    private int getNextDirectoryNumber() throws ExportException{
        int number = 1;
    	
        if (exportersMap.size() > 0){
    		Set<String> keys = exportersMap.keySet();
    		for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
				String name = iterator.next();
				
	            PathReference ref = PathReference.parse(name, null, true);

	            // Step 1. Strip the prefix, we should be left with digits.
	            int i=0;
	            // Every key's file name must contain a digit after its prefix; a name with no
	            // digit runs past its end and throws StringIndexOutOfBoundsException.
	            while (!Character.isDigit(ref.filename.charAt(i))){
	            	// to the right of the prefix there are digits
	            	i++; 
	            }
	            String intString = ref.filename.substring(i);
	            
	            Integer integer = new Integer(intString);
	            int newNumber = integer.intValue() +1;
	            if (newNumber > number) {
	            	number = newNumber;
	            }
			}
        }
        return number;
    }
    
    public String[] getExporterNames() throws ExportException {
    	ArrayList<String> names = new ArrayList<String>();

    	for (Exporter exp:exportersMap.values()) {
    		names.add(exp.getExporterName());
    	}
    	Collections.sort(names);
    	return (names.toArray(new String[0]));
    }
    
    public Exporter getExporter(String name) throws ExportException{
    	// If no name specified, return null
    	if (name == null) {
    		return null;
    	}
    	// Lookup ignores surrounding blanks and letter case, so " e1 " finds an exporter named E1.
    	// A null name finds nothing, which lets createExporter accept null and then assign a
    	// default name.
    	name = name.trim();
    	// Otherwise return whatever you find.
    	for (Exporter exp:exportersMap.values()) {
    		if (exp.getExporterName().equalsIgnoreCase(name)) {
    			return exp;
    		}
    	}
    	return null;
    }

    public void deleteExporter(String name) throws ExportException{
    	
    	for (String dir : exportersMap.keySet()) {
			Exporter exp = exportersMap.get(dir);
			// Matches case-sensitively, unlike getExporter.
			if (exp.getExporterName().equals(name)) {
	        	deleteDirectoryStructure(dir);
	        	exportersMap.remove(dir);
	            // Clearing isSaved forces the following save to run. The break is required because
	            // the map was just modified and the loop cannot continue over it.
	            isSaved = false;
	            this.save();
	        	break;
			}
    	}
    }
    
    public void deleteExporterByDirectory(String dir) throws ExportException{
    	// The argument must be the exact full-path key used in exportersMap; any other value
    	// throws.
    	if (exportersMap.containsKey(dir)) {
        	deleteDirectoryStructure(dir);
        	exportersMap.remove(dir);
            isSaved = false;
            this.save();
    	} else {
    		throw new ExportException("Exporter does not exist: " + dir); 
    	}
    }
    
    public void close() throws ExportException{
    	return;
    }
	 
	public TSXProject getProject() {
		return this.project;
	}

	public String getCode(boolean includeLibnameDeclarations) throws ExportException{
		StringBuilder sb = new StringBuilder();
    	sb.append(SasComment.getMajor("BATCH CODE FOR ALL EXPORTERS - START"));
		if (includeLibnameDeclarations) {
			sb.append(getAllLibnamesAssignments());
		}
		try {
			for (com.ralnoro.analytics.ets.tsx.export.Exporter exp : exportersMap.values()) {
				// Exporters whose status is INVALID are left out of the batch code.
				if (exp.getUpdateStatus() != UpdateStatus.INVALID){
					sb.append(exp.getCode(includeLibnameDeclarations));
				}
			}
			// The batch ends by marking the manager UP_TO_DATE, so running the generated code
			// records that status.
			sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (UpdateException e) {
			throw new ExportException("Cannot generate update status code.", e);
		}
		sb.append(SasComment.getMajor("BATCH CODE FOR ALL EXPORTERS - END"));
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.UpdatableElement#getUpdatableParent()
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException {
		// The project is the updatable parent of the Export Manager
		return getProject();
	}

	
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		ArrayList<UpdatableElement> listOfUpdatableElements = new ArrayList<UpdatableElement>();
		for (Iterator<com.ralnoro.analytics.ets.tsx.export.Exporter> iterator = exportersMap.values().iterator(); iterator.hasNext();) {
			// Exporters are added to the list without a type check
			Object updatableElement = iterator.next();
			((ArrayList) listOfUpdatableElements).add(updatableElement);
		}
		return listOfUpdatableElements.toArray(new UpdatableElement[0]);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.UpdatableElement#getUpdateStatus()
	 */
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return this.updateStatus;
	}
	
	/**
	 * ExportManager keeps a copy of its update status in persistance.
	 */
	
	public void setUpdateStatus(UpdateStatus updateStatus)
			throws UpdateException {
		this.updateStatus = updateStatus;
	}

	/**
	 * The Export Manager is not affected by update events; null is returned.
	 */
	
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
			throws UpdateException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.UpdatableElement#updateCurrentElement()
	 */
	
	public void updateCurrentElement() throws UpdateException {
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

	public String getUpdatableElementType() throws UpdateException {
	    // The resource bundle is loaded on first use and the text is cached afterwards.
	    if (updatableType == null) {
	        rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.export.resources");
	        updatableType = rb.getString("ExportManager.type.txt");
	    }
	    return updatableType;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.UpdatableElement#getUpdatableElementName()
	 */
	public String getUpdatableElementName() throws UpdateException {
		return "Export Manager";
	}

	public String getLibname() {
		return libname;
	}
	
	/**
	 * Reads the update status from the UPDATE_STATUS data set. If the data set 
	 * has no rows, the update status becomes null.
	 * @throws UpdateException
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException{
		UpdateStatus uStatus = null;
		StringBuilder sqlCode = new StringBuilder();
		sqlCode.append("select status from ");
		sqlCode.append(getLibname());
		sqlCode.append("." + "UPDATE_STATUS;");

		// Get a connection and read
		try {
			Connection sqlConnection = getWsSession().getSQLConnection();
			// A scroll-insensitive, read-only statement; the result is only read forward.
			Statement statement = sqlConnection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			try {
			logger.info("SQL: " + sqlCode.toString());
			ResultSet rs = statement.executeQuery(sqlCode.toString());
			// If several rows exist, the last one wins. With no rows, uStatus stays null and
			// becomes the stored status.
			while (rs.next()) {
				// Trimmed because the stored character value may carry trailing blanks. Text that
				// matches no UpdateStatus constant makes valueOf throw IllegalArgumentException.
				String status = rs.getString("status").trim();
				logger.info("\"" + status + "\"");
				uStatus = UpdateStatus.valueOf(status);
			} 
			rs.close(); 
			} finally {
				statement.close();
			}
	
		} catch (SQLException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		} catch (ExportException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		}
		logger.info(uStatus);
		this.updateStatus = uStatus;
	}
	
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException{
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("Updating status."));
		sb.append("data ");
		sb.append(getLibname());
		// Rewrites UPDATE_STATUS as a one-row data set whose status column holds the constant
		// name, up to 32 characters.
		sb.append(".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='");
		sb.append(uStatus);
		sb.append("';\n run;\n");
		return sb.toString();
	}

	public void writeUpdateStatus() throws UpdateException{
		logger.info("Will write update status to data set as: " + this.updateStatus);
		// Submitted directly through the workspace session, so the data set reflects the in-memory
		// status immediately.
		String code = getUpdateStatusCode(this.updateStatus);
		try {
			getWsSession().submitSASCode(code);
		} catch (TSXSessionException e) {
			throw new UpdateException("Cannot persist update status", e);
		} catch (ExportException e) {
			throw new UpdateException("Cannot persist update status", e);
		}
	}
	
	/**
	 * This method will create an Exporter with the unit selection provided.
	 * @param unitSelection the initial unit selection for the newly created
	 * 						exporter
	 * @param exporterName The name of the exporter that should be created.
	 * @return The newly created Exporter.
	 * @throws ExportException an error occurred in creating the exporter.
	 */
	public Exporter createExporter(UnitSelection unitSelection, String exporterName) 
		throws ExportException {
	
		// Ensure that we do not have an exporter already with this name
		if (getExporter(exporterName) != null) {
			throw new ExportException("Export already defined: " +
					exporterName);
		}
		
		logger.debug("Creating a new exporter : " + exporterName);
		UnitSelectionImpl unitSelectionImpl = (UnitSelectionImpl)unitSelection;
		int directoryNumber = getNextDirectoryNumber();
		String directory = createDirectoryStructure(directoryNumber);
		String expLibName = EXPORTER_PREFIX + directoryNumber;
		
		if (exporterName == null) {
			// The default name equals the directory name, for example E3 for libname _E3.
			exporterName = expLibName.substring(1);
		}
		
		ExporterImpl exp = new ExporterImpl(this, exporterName,
				unitSelectionImpl, expLibName, directory);
		
		System.out.println(directory);
		// Marks the manager unsaved; nothing is written to disk until save runs.
		exportersMap.put(directory, exp);
    	isSaved = false;
		return exp;
	}
	
	/**
	 * This method will create an Exporter with the hierarchy level provided.
	 * @param hLevel the hierarchy level for the newly created
	 * 						exporter
	 * @param exporterName The name of the exporter that should be created.
	 * @return The newly created Exporter.
	 * @throws ExportException an error occurred in creating the exporter.
	 */
	public Exporter createExporter(HierarchyLevel hLevel, String exporterName) 
		throws ExportException {
		
		// Ensure that we do not have an exporter already with this name
		if (getExporter(exporterName) != null) {
			throw new ExportException("Export already defined: " +
					exporterName);
		}
		
		logger.debug("Creating a new exporter : " + exporterName);
		int directoryNumber = getNextDirectoryNumber();
		String directory = createDirectoryStructure(directoryNumber);
		String expLibName = EXPORTER_PREFIX + directoryNumber;
		
		if (exporterName == null) {
			exporterName = expLibName.substring(1);
		}

		ExporterImpl exp = new ExporterImpl(this, exporterName,
				(HierarchyLevelImpl)hLevel, expLibName, directory);

		exportersMap.put(directory, exp);
    	isSaved = false;
		return exp;
	}
	
	/**
	 * This method will create an Exporter with a composite query.
	 * @param cQuery the query to associate to this exporter
	 * @param matched
	 * @param exporterName The name of the exporter to create.
	 * @return The newly created Exporter.
	 * @throws ExportException an error occurred in creating the exporter.
	 */
	public Exporter createExporter(CompositeQuery cQuery, boolean matched,
			String exporterName) throws ExportException {
		
		// Ensure that we do not have an exporter already with this name
		if (getExporter(exporterName) != null) {
			throw new ExportException("Export already defined: " +
					exporterName);
		}
		
		logger.debug("Creating a new exporter : " + exporterName);
		int directoryNumber = getNextDirectoryNumber();
		String directory = createDirectoryStructure(directoryNumber);
		String expLibName = EXPORTER_PREFIX + directoryNumber;
		
		if (exporterName == null) {
			exporterName = expLibName.substring(1);
		}
		
		ExporterImpl exp = new ExporterImpl(this, exporterName,
				(CompositeQueryImpl)cQuery, matched, expLibName, directory);
		System.out.println(directory);
		exportersMap.put(directory, exp);
    	isSaved = false;
		return exp;
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.export.ExportManager#getExporters(com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel)
	 */
	public Exporter[] getExporters(HierarchyLevel hl)
			throws ExportException {
		UUID uuid = null;
		HierarchyLevelImpl hierarchyLevelImpl = (HierarchyLevelImpl) hl;
		uuid = hierarchyLevelImpl.getUniqueID();
		
		return getExportersByUUID(uuid);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.export.ExportManager#getExporters(com.ralnoro.analytics.ets.tsx.query.CompositeQuery)
	 */
	public Exporter[] getExporters(CompositeQuery compositeQuery)
			throws ExportException {
		UUID uuid = null;
		uuid = ((CompositeQueryImpl) compositeQuery).getUniqueID();
		return getExportersByUUID(uuid);
	}


	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.export.ExportManager#getExporters()
	 */
	@Override
	public ExporterImpl[] getExporters() 
			throws ExportException {
		ArrayList<ExporterImpl> listOfExporters = new ArrayList<ExporterImpl>();
		for (com.ralnoro.analytics.ets.tsx.export.Exporter exp : exportersMap.values()) {
			// Every value put into exportersMap in this class is an ExporterImpl, so the cast
			// holds for entries added here.
			listOfExporters.add((ExporterImpl)exp);
		}
		return listOfExporters.toArray(new ExporterImpl[0]);

	}
	
	/**
	 * Returns the exporters whose unique ID matches the given one.
	 */
	private Exporter[] getExportersByUUID(UUID uuid) throws ExportException {

		ArrayList<Exporter> listOfExporters = new ArrayList<Exporter>();
		ExporterImpl[] exporters = this.getExporters();
		for (int i = 0; i < exporters.length; i++) {
			UUID exporterUUID = exporters[i].getUuid();
			// Several exporters may share one source, so every match is returned. A null uuid
			// throws NullPointerException here.
			if (uuid.compareTo(exporterUUID) == 0) {
				listOfExporters.add(exporters[i]);
			}
		}
		return listOfExporters.toArray(new Exporter[0]);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.export.ExportManager#getExporters(com.ralnoro.analytics.ets.tsx.query.IndividualQuery)
	 */
	public Exporter[] getExporters(IndividualQuery individualQuery)
			throws ExportException {
		UUID uuid = null;
		uuid = ((IndividualQueryImpl) individualQuery).getUniqueID();
		return getExportersByUUID(uuid);

	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.export.ExportManager#getExporters(com.ralnoro.analytics.ets.tsx.hierarchy.Facet)
	 */
	public Exporter[] getExporters(Facet facet)
			throws ExportException {
		UUID uuid = null;
		try {
			uuid = ((FacetImpl) facet).getUniqueID();
		} catch (HierarchyException e) {
			throw new ExportException ("Cannot get exporters.", e);
		}
		return getExportersByUUID(uuid);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.export.ExportManager#getExporters(com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection)
	 */
	public Exporter[] getExporters(UnitSelection unitSelection)
			throws ExportException {
		UUID uuid = null;
		// Matches on the selection's source ID, not on an ID of the selection itself.
		uuid = ((UnitSelectionImpl) unitSelection).getSourceUniqueID();
		return getExportersByUUID(uuid);
	}	
	
	public boolean isSaved() throws ExportException {
		return isSaved;
	}

}
