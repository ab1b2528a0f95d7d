/*
 * Keeps the in-memory registry of similarity analyses stored as numbered subdirectories under the
 * project's similarity location, and drives their creation, opening, deletion, saving and SAS
 * batch code. Construction reads each subdirectory's SimilarityDescriptor.XML through the
 * workspace session into an insertion-ordered map. It then assigns the _SMM libref by submitting a
 * SAS libname statement, and the persisted-bean constructor reads the stored update status over
 * SQL through that libref. A descriptor caches the live SimilarityImpl once it is opened, and
 * openSimilarity, close, deleteSimilarity and save all act on that cached object. The update
 * status round-trips through the one-row data set _SMM.UPDATE_STATUS, written by submitted SAS
 * code and read back over the session's SQL connection.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.datamining.similarity;

import com.ralnoro.analytics.ets.tsx.datamining.similarity.Similarity;
import com.ralnoro.analytics.ets.tsx.datamining.similarity.SimilarityDescriptor;
import com.ralnoro.analytics.ets.tsx.datamining.similarity.SimilarityException;
import com.ralnoro.analytics.ets.tsx.datamining.similarity.SimilarityManager;
import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.impllocal.project.TSXProjectImpl;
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
import com.ralnoro.analytics.timeseries.commons.PathReference;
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

/**
 * Implements <code>SimilarityManager</code> interface. The Similarity folder can contains several Similarity objects.
 */
public class SimilarityManagerImpl extends UpdatableElementAbstract implements SimilarityManager
{
	private TSXProjectImpl project = null;
	/**
	 * Insertion-ordered, so getSimilarityNames, getSimilarityDescriptors and getCode list analyses
	 * in load-then-creation order; keys are subdirectory names when read at startup and whatever
	 * createDirectoryStructure returns for new analyses, and getNumberForSimilarity reads the
	 * trailing digits of either form.
	 */
	private LinkedHashMap<String, SimilarityDescriptorImpl> similarityDescriptors = 
	                          new LinkedHashMap<String, SimilarityDescriptorImpl>(); // key is default name of the directory
	/**
	 * Guards save: once true, save returns without writing anything until setIsSaved(false) clears
	 * it.
	 */
	private boolean isSaved = false;	              
    private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
    /**
     * Cached text from the resource bundle, filled on the first getUpdatableElementType call.
     */
    private String updatableType;
    private ResourceBundle rb;
    private String directory;
    /**
     * SAS libref bound to the similarity directory; the generated status data step and the SQL
     * status query both address UPDATE_STATUS through it.
     */
    private String libname = "_SMM";
	private static final Logger logger = Logger.getLogger(SimilarityManagerImpl.class);

	
	public SimilarityManagerImpl(TSXProjectImpl projectImpl) throws SimilarityException
	{
		this.project = projectImpl;
		initializeSimilarityDescriptors();
		// The directory must be set before assignLibname, because getAllLibnamesAssignments builds
		// the libname path from this field.
		directory = project.getSimilarityLocation();
		assignLibname();
	}

	public SimilarityManagerImpl(TSXProjectImpl projectImpl, SimilarityManagerImplPersistenceBean bean) throws SimilarityException
	{
		this.project = projectImpl;
		initializeSimilarityDescriptors();
		this.directory = project.getSimilarityLocation();
		assignLibname();
		try {
			// Runs only after assignLibname, since the SQL query reads UPDATE_STATUS through the
			// _SMM libref that the submitted libname statement defines.
			readUpdateStatusFromPersistance();
		} catch (UpdateException e) {
			throw new SimilarityException("Cannot read update status.",e);
		}
	}
	private void assignLibname() throws SimilarityException
	{
		// The statement is submitted to the workspace SAS session so that later code and SQL can
		// address the _SMM library; a session failure is rethrown as SimilarityException.
		String libnameCode = getAllLibnamesAssignments();
		try {
			WsSessionImpl session = getWsSession();
			session.submitSASCode(libnameCode);
		} catch (TSXSessionException e) {
			throw new SimilarityException("Cannot assign similarity mananager libname",e)
; 
		}
	}
	
	public String getAllLibnamesAssignments()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("LIBNAMES FOR SIMILARITY ANALYSES."));
		String projectLocation = PathUtility.clipOptionalSlash(project.getProjectLocation());
		// Replaces the project location prefix with the &TSS_PROJECTDIR macro reference so the
		// emitted libname is relative to the project; e.g. project "/w/p" and directory
		// "/w/p/Similarity" give libname _SMM "&TSS_PROJECTDIR/Similarity";.
		String libnameRelative = directory.replace(projectLocation, "&TSS_PROJECTDIR");
		sb.append("libname ").append(libname).append(" ").append("\"").append(libnameRelative).append("\"").append(";\n");
		return sb.toString();
	}
	
	/**
	 * Create a new SimilarityImpl instance and register its 
	 * SimilarityDescriptor.
	 * The descriptors are kept in a LinkedHashMap<String, SimilarityDescriptorImpl>, and key is directory where
	 * Similarity is created.
	 */
	public Similarity createSimilarity(String name, HierarchyLevel level) throws SimilarityException 
	{
		// CREATE
		SimilarityImpl similarity = new SimilarityImpl(this, name, level);
		// DIRECTORY STRUCTURE 
		int nextSim = getNumberForSimilarity();
		// The number was taken before this descriptor is registered, so it is one above every
		// number already in the map; the returned directory string then becomes the map key.
		String directory = similarity.createDirectoryStructure(nextSim);
		SimilarityDescriptorImpl descriptor = similarity.getDescriptor();
		similarityDescriptors.put(directory, descriptor);
		
		// Persists the manager and every open analysis, but only while isSaved is still false.
		save();
		return similarity;
	}
	
	/**
	 * Same steps as the level-taking overload, for an analysis built from the name alone.
	 */
	public Similarity createSimilarity(String name) throws SimilarityException 
	{
		// CREATE
		SimilarityImpl similarity = new SimilarityImpl(this, name);
		// DIRECTORY STRUCTURE 
		int nextSim = getNumberForSimilarity();
		String directory = similarity.createDirectoryStructure(nextSim);
		similarityDescriptors.put(directory, similarity.getDescriptor());
		save();
		return similarity;
	}
	
	/**
	 * Reads available SimilarityDescriptorImpl instances from workspace.
	 * 
	 */
	private void initializeSimilarityDescriptors() throws SimilarityException
	{
		String similarityLocation = project.getSimilarityLocation();
		String[] similarityDirNames = getSimilarityDirsNamesFromFileSystem(similarityLocation);
		for(String dir : similarityDirNames)
		{
			// Each subdirectory is expected to hold SimilarityDescriptor.XML; a directory whose
			// bean loads as null is left out of the registry, while a session failure aborts
			// construction.
			String path = PathUtility.extendPath(similarityLocation, dir, null, true);			
			SimilarityDescriptorPersistenceBean bean = null;
			try 
			{
				String wsPath = PathUtility.extendPath(path, "SimilarityDescriptor.XML", null, false);
				bean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(wsPath, SimilarityDescriptorPersistenceBean.class);
			} 
			catch (TSXSessionException e) 
			{
				throw new SimilarityException("Failed to read similarity file from workspace server", e);
			}
			if(bean != null)
			{
				SimilarityDescriptorImpl descriptor = new SimilarityDescriptorImpl(bean);
				similarityDescriptors.put(dir, descriptor);
			}
		}
	}
	


	
	/**
	 * Browses the filesystem and returns names of similarity subdirectories.
	 * Names are just paths or local names, without the directory
	 *  
	 * @param similarityLocation
	 * @throws SimilarityException
	 */
	private String[] getSimilarityDirsNamesFromFileSystem(String similarityLocation) throws SimilarityException
	{
		// The names are listed by the workspace session; a listing failure is wrapped in
		// SimilarityException.
		try 
		{
			return getWsSession().getDirectoryNames(similarityLocation);
		} 
		catch (TSXFileSystemException e1) 
		{
			throw new SimilarityException("Cannot retrieve similarity names.",e1);
		}
	}



	public TSXProject getProject() throws SimilarityException {
		return project;
	}


	public void save() throws SimilarityException 
	{
		if(isSaved==false) // only when not saved yet
	    {
			// Saves each open analysis first; descriptors without a live SimilarityImpl are
			// skipped because nothing in memory needs writing.
			Set<String> keysCT = similarityDescriptors.keySet();
			Iterator<String> iterator = keysCT.iterator();
			while(iterator.hasNext())
			{
				String key = iterator.next();
				SimilarityDescriptorImpl descriptor = similarityDescriptors.get(key);
				Similarity similarity = descriptor.getSimilarityImpl();
				if(similarity!=null)
				{
					similarity.save();
				}
			}
		    // SIMILARITY MANAGER
		    SimilarityManagerImplPersistenceBean bean = new SimilarityManagerImplPersistenceBean();
			try 
			{
				String path = PathUtility.extendPath(project.getSimilarityLocation(), SimilarityManagerImplPersistenceBean.FILE_NAME, null, false);
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
				writeUpdateStatus();
			} 
			catch (TSXSessionException e) 
			{
				throw new SimilarityException("Failed to save SimilarityManager.",e);
			} catch (UpdateException e) {
				throw new SimilarityException("Failed to save SimilarityManager.",e);
			}
			// Set last, so any failure above leaves isSaved false and a later save retries
			// everything.
			isSaved = true;
	    }
	}

	public boolean isSaved() throws SimilarityException
	{
		return isSaved;
	}

	public void close() throws SimilarityException 
	{
		// Closes each live analysis and detaches it from its descriptor, so the next
		// openSimilarity reloads it from similarity.xml; the descriptors stay registered.
		Set<String> keysCT = similarityDescriptors.keySet();
		Iterator<String> iterator = keysCT.iterator();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			SimilarityDescriptorImpl descriptor = similarityDescriptors.get(key);
			Similarity similarity = descriptor.getSimilarityImpl();
			if(similarity!=null)
			{
				similarity.close();
				descriptor.setSimilarityImpl(null); // close refers to Similarity live object
				similarityDescriptors.put(key, descriptor);
			}
		}
		
	}


	/**
	 * Similarity sub-directories end with a number.
	 * The next free index (one above the highest one in use) has to be found.
	 * 
	 * @throws SimilarityException 
	 */
	private int getNumberForSimilarity() throws SimilarityException
	{
		// Returns one above the highest trailing number among the keys, or 1 when there are none;
		// e.g. keys "Similarity1" and "Similarity3" give candidates 2 and 4, so the result is 4.
		int number = 1;
		if(similarityDescriptors == null || similarityDescriptors.size() <= 0) return number;

		// go through the similarity descriptors
		Set<String> keys = similarityDescriptors.keySet();
		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext())
		{
			String name = iterator.next();
			PathReference ref = PathReference.parse(name, null, true);
			int start = 0;
			while(Character.isDigit(ref.filename.charAt(start)) == false ) start++;
			String intString = ref.filename.substring(start);
			Integer integer = new Integer(intString);
			int newNumber = integer.intValue();
			// The pre-increment turns the used number into the next candidate index before
			// comparing.
			if(++newNumber > number) number = newNumber;
		}
		return number;
	}
	
	
	/**
	 * Returns display names in map order, one per descriptor, not the directory keys.
	 */
	public String[] getSimilarityNames() throws SimilarityException
	{
		Set<String> keys = similarityDescriptors.keySet();
		int counter = 0;
		String[] names = new String[keys.size()];
		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			SimilarityDescriptor descriptor = similarityDescriptors.get(key);
			names[counter] = descriptor.getName();
			counter++;
		}
		return names;
	}


	/**
	 * Returns the descriptor objects held in the map, in map order.
	 */
	public SimilarityDescriptor[] getSimilarityDescriptors() throws SimilarityException
	{
		Set<String> keys = similarityDescriptors.keySet();
		int counter = 0;
		SimilarityDescriptor[] descriptors = new SimilarityDescriptor[keys.size()];
		
		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			SimilarityDescriptor descriptor = similarityDescriptors.get(key);
			descriptors[counter] = descriptor;
			counter++;
		}
		return descriptors;
	}


	/**
	 * Opens the target SIMILARITY.
	 * 
	 *  Opened SIMILARITY objects are held in memory by their descriptors.
	 *  If the Similarity object already exists in memory it is reused,
	 *  otherwise it is read from the workspace.
	 */
    public Similarity openSimilarity(String name) throws SimilarityException
	{
		SimilarityImpl similarityImpl = null;
		String key = null;
		SimilarityDescriptorImpl similarityDescriptorImpl = null;
		Set<String> keys = similarityDescriptors.keySet();

		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext())
		{
			key = iterator.next();
			similarityDescriptorImpl = similarityDescriptors.get(key);
			logger.info(similarityDescriptorImpl.getName());
			if (similarityDescriptorImpl == null)
				continue;
			// Names match case-insensitively and the first match wins; with no match the loop ends
			// and null is returned.
			if(!similarityDescriptorImpl.getName().equalsIgnoreCase(name))
				continue;
			similarityImpl = similarityDescriptorImpl.getSimilarityImpl();
			// Not in memory yet: load similarity.xml from the key's subdirectory and cache the
			// object on the descriptor so later opens reuse it.
			if(similarityImpl==null)
			{
				String similarityLocation = project.getSimilarityLocation();
				similarityImpl = openSimilarityFromFileSystem(similarityLocation, key);
				similarityDescriptorImpl.setSimilarityImpl(similarityImpl);
			}	
			// open() runs on every call, whether the object was cached or just loaded.
			similarityImpl.open();
			break;
		}
		return similarityImpl;
	}

	
	/**
	 * Opens similarity from the file system.
	 * 
	 * @param subdir
	 * @throws SimilarityException
	 */
	private SimilarityImpl openSimilarityFromFileSystem(String similarityLocation, String subdir) throws SimilarityException
	{
		SimilarityImpl similarity = null;
		try
		{
			// XML
			String path = PathUtility.extendPath(similarityLocation, subdir, null, true);
			// Reads similarity.xml from the analysis subdirectory; a session failure is rethrown
			// as SimilarityException.
			String wsPath = PathUtility.extendPath(path, "similarity.xml", null,false);
			SimilarityImplPersistenceBean bean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(wsPath, SimilarityImplPersistenceBean.class);
			similarity = new SimilarityImpl(this, bean);
			return similarity;
		} 
		catch (TSXSessionException e)
		{
			throw new SimilarityException("Failed to open similarity from the workspace server", e);
		}
	}

	
	
	public void closeSimilarity(String name) throws SimilarityException
	{
	}
	

	public void deleteSimilarity(String name) throws SimilarityException
	{
		// take it out from similarity descriptor
		// and from Live Similarity if any open 
		// delete similarity folder and everything inside
		Set<String> descriptors = similarityDescriptors.keySet();
		// Only the first case-insensitive name match is handled: its live object is closed and
		// detached, then its entry is removed and its directory deleted recursively; with no match
		// nothing changes.
		String dir = null;
		Iterator<String> iterator = descriptors.iterator();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			SimilarityDescriptorImpl descriptor = similarityDescriptors.get(key);
			if(!descriptor.getName().equalsIgnoreCase(name)) continue;
			dir = key;
			Similarity similarity = descriptor.getSimilarityImpl();
			if(similarity != null)
			{
				similarity.close();
				descriptor.setSimilarityImpl(null);
			}
			break;
		}
		if(dir != null)
		{
			similarityDescriptors.remove(dir);
			// The entry is removed from the map before the delete, so a failed delete still leaves
			// the analysis out of this manager's registry.
			deleteFromFileSystem(dir);
		}
	}

	private void deleteFromFileSystem(String SimilaritySubDirectory) throws SimilarityException
	{
		String SimilarityLocation = getProject().getSimilarityLocation();
		try
		{
			String fullDirectory = PathUtility.extendPath(SimilarityLocation, SimilaritySubDirectory, null, true);
			getWsSession().deleteRecursively(fullDirectory);
		} 
		catch (TSXFileSystemException e) 
		{
			throw new SimilarityException("Cannot delete directory: " + e);
		}
	}

    public void setIsSaved(boolean isSaved) throws SimilarityException
    {
    	this.isSaved = isSaved;
    }
    
    /**
     * Package-private; resolves the workspace session through the project's session, which is cast
     * to TSXSessionImpl, and wraps a lookup failure.
     */
    WsSessionImpl getWsSession() throws SimilarityException
	{
		TSXSessionImpl sessionImpl = (TSXSessionImpl) getProject().getTSXSession();
		try 
		{
			return sessionImpl.getWsSession();
		} 
		catch (TSXSessionException e)
		{
			throw new SimilarityException("Could not obtain workspace session",e);
		}
	}
    
    /**
     * Returns the directory where SimilarityManager is stored.
     */
    public String getDirectory()
    {
    	// Read from the project on each call rather than from the directory field.
    	return project.getSimilarityLocation();
    }
    
	public String getCode(boolean includeLibnameDeclarations) throws SimilarityException {
		StringBuilder sb = new StringBuilder();
		
		sb.append(SasComment.getMajor("BATCH CODE FOR ALL SIMILARITY ANALYSES - START"));
				
		if(includeLibnameDeclarations)
			sb.append(getAllLibnamesAssignments());
		
		// Each analysis is opened, and loaded from the workspace if needed, to get its code, so
		// afterwards all analyses are open and cached.
		String[] similarityNames = getSimilarityNames();

		for(int i=0; i < similarityNames.length; i++){
			Similarity similarity = openSimilarity(similarityNames[i]);
			
			String similarityCode = similarity.getCode(includeLibnameDeclarations);
			sb.append(similarityCode);
		}
		// update status
		try {
			// The batch ends by writing UP_TO_DATE into _SMM.UPDATE_STATUS, so running the
			// generated code marks the manager current whatever the in-memory status is.
			sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (UpdateException e) {
			throw new SimilarityException("Cannot get update status code.",e);
		}
		
		sb.append(SasComment.getMajor("BATCH CODE FOR ALL SIMILARITY ANALYSES - END"));
		
		return sb.toString();
	}



	public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
			return getProject();
		} catch (SimilarityException e) {
			throw new UpdateException("Cannot retrieve project",e);
		}
	}



	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		ArrayList<UpdatableElement> listOfUpdatableElements = new ArrayList<UpdatableElement>();
		try {
			// Opens every analysis to return it as a child; any TSXException while opening aborts
			// the whole list.
			String[] similarityNames = getSimilarityNames();
			for (int i=0; i< similarityNames.length; i++ ){
				Similarity similarity = openSimilarity(similarityNames[i]);
				listOfUpdatableElements.add(similarity);
			}
		} catch (TSXException e) {
			throw new UpdateException("Cannot open parts of project for update process.",146,null,e);
		}
		return listOfUpdatableElements.toArray(new UpdatableElement[0]);
	}


	public UpdateStatus getUpdateStatus() throws UpdateException {
		return updateStatus;
	}



	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		this.updateStatus = updateStatus;
	}



	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
		return null;
	}



	public void updateCurrentElement() throws UpdateException {
		// Only resets the in-memory status; nothing is recomputed or written to UPDATE_STATUS.
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

	public String getUpdatableElementType() throws UpdateException {
		// Loads the resources bundle on the first call and caches the type text for later calls.
		if(updatableType == null){
			rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.datamining.similarity.resources");
			updatableType = rb.getString("SimilarityManager.type.txt");
		}
		return updatableType;
	}



	public String getUpdatableElementName() throws UpdateException {
		return "Similarity Manager";
	}
	
	public String getLibname(){
		return libname;
	}
	
	public void readUpdateStatusFromPersistance() throws UpdateException{
		UpdateStatus uStatus = null;
		StringBuilder sqlCode = new StringBuilder();
		// Reads the data set that getUpdateStatusCode writes.
		sqlCode.append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");
		try {
			WsSessionImpl wsSessionImpl = getWsSession();
			Connection sqlConnection = wsSessionImpl.getSQLConnection();
	        Statement statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
			        ResultSet.CONCUR_READ_ONLY);
	        try {
	        logger.info("SQL: " + sqlCode.toString());
	        
	        // Execute SQL query
	        ResultSet rs = statement.executeQuery(sqlCode.toString());
	        // If several rows exist, the last one read wins.
	        while (rs.next()) {

	        	// Trimmed because SAS pads the 32-character status field with blanks; the text
	        	// must equal an UpdateStatus constant name, or valueOf throws
	        	// IllegalArgumentException.
	        	String status = rs.getString("status").trim();
	        	logger.info("\""+status+"\"");
	        	uStatus = UpdateStatus.valueOf(status);
	        	
	        }			
	        rs.close();
	        } finally {
			statement.close();
	        }
		} catch (SQLException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.",e);
		} catch (SimilarityException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.",e);
		} 
		logger.info(uStatus);
		// With no rows, uStatus stays null and the field is set to null.
		this.updateStatus = uStatus;
	}
	
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException{
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("Updating status."));
		sb.append("data ");
		sb.append(getLibname());
		// Overwrites _SMM.UPDATE_STATUS with a single row; e.g. UP_TO_DATE yields
		// status='UP_TO_DATE';, which readUpdateStatusFromPersistance trims and maps back through
		// valueOf.
		sb.append(".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='");
		sb.append(uStatus);
		sb.append("';\n run;\n");
		return sb.toString();
	}
	
	public void writeUpdateStatus() throws UpdateException{
		logger.info("Will write update status to data set as: " + updateStatus);
		// Persists the current in-memory status, not a passed value, and needs the _SMM libname
		// already assigned in the session.
		String code = getUpdateStatusCode(updateStatus);
		WsSessionImpl session;
		try {
			session = getWsSession();
			session.submitSASCode(code);
			
		} catch (TSXSessionException e) {
			throw new UpdateException("Cannot persist update status",e);
		} catch (SimilarityException e) {
			throw new UpdateException("Cannot persist update status",e);
		}
	}

}
