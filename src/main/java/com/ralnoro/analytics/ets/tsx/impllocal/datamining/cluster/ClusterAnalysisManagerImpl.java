package com.ralnoro.analytics.ets.tsx.impllocal.datamining.cluster;

import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysis;
import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysisManager;
import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterException;
import com.ralnoro.analytics.ets.tsx.exception.TSXException;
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
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * <code>ClusterAnalysisManagerImpl</code> 
 * 
 * Class responsible for the creating, deleting and opening
 * of cluster analysis. 
 * 
 * A cluster analysis groups similar time series into clusters.
 */
public class ClusterAnalysisManagerImpl extends UpdatableElementAbstract implements ClusterAnalysisManager 
{
	/**
	 * The related Project
	 */
	private TSXProjectImpl project;
	
	/**
	 * A set of descriptor objects, one for each Cluster Analysis
	 */
	private Map<String, ClusterAnalysisDescriptorImpl> clusterMap = 
		new HashMap<String, ClusterAnalysisDescriptorImpl>();

	/**
	 * Whether the cluster analysis has been saved
	 */
	private boolean saved = false;

	/**
	 * Defaults to UP_TO_DATE for a new manager; the reopening constructor replaces it with the
	 * value stored in UPDATE_STATUS.
	 */
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
	/**
	 * Filled lazily by getUpdatableElementType along with rb.
	 */
	private String updatableType;
	private ResourceBundle rb;

	/**
	 * The directory where the cluster analysis are stored
	 */
	private String directory;

	/** 
	 * SAS libname.
	 */
	private String libname = "_CM";
	
	  /** Logger for this class */
	private static final Logger logger =
			Logger.getLogger(ClusterAnalysisManagerImpl.class);
	
	
	/**
	 * Constructor for the <code>ClusterAnalysisManagerImpl</code> class
	 *
	 * @param project - the related TSXProject object
	 */
	public ClusterAnalysisManagerImpl ( 
		TSXProjectImpl project 
	) throws ClusterException {
		// directory must be set before assignLibname, because getAllLibnamesAssignments calls
		// replace on it and a null would throw.
		super();
		
		this.project = project;
		this.directory = project.getClusterLocation();
		assignLibname();
	}
	 
	
	/**
	 * Constructor for the <code>ClusterAnalysisManagerImpl</code> class
	 *
	 * @param project - the related TSXProject object
	 * @param bean - persistence bean
	 */
	public ClusterAnalysisManagerImpl ( 
		TSXProjectImpl project,
		ClusterAnalysisManagerImplPersistenceBean bean
	)
		throws ClusterException {
		
		super();
		this.project = project;

		// Works before the directory field is set, because getDirectory reads the project's
		// cluster location directly.
		openExistingClusterAnalyses( );


		this.directory = project.getClusterLocation();

		// The libname must be assigned before the status is read, since the query reads from it.
		assignLibname();
		
		try {
			readUpdateStatusFromPersistance();
		}
		catch (UpdateException e) {
			throw new ClusterException("Cannot read update status code.", e);
		}
	}
	
	
	/**
	 * Assign libname for this cluster.
	 * 
	 * @throws ClusterException
	 */
	private void assignLibname() throws ClusterException {
		
		// Submits the same libname statement that getCode can include, so the session and batch
		// code share one definition.
		String s = getAllLibnamesAssignments();
		
		try {
			getWsSession().submitSASCode(s);
		}
		catch (ClusterException e) {
			// A failure to obtain the session is rewrapped with the same message as a failed
			// submit.
			throw new ClusterException ("Cannot assign cluster analysis mananager libname",e);
		}
		catch (TSXSessionException e) {
			throw new ClusterException ("Cannot assign cluster analysis mananager libname",e);
		}
		
	}
	
	
	/**
	 * This method creates the code for the libname statements for this class.
	 * @return the libname statements
	 */
	public String getAllLibnamesAssignments() {

		StringBuilder sb = new StringBuilder();
		sb.append( SasComment.getMinor("LIBNAMES FOR CLUSTER ANALYSES."));

		// Example: project "/p/proj/" and directory "/p/proj/clusters" give libname _CM
		// "&TSS_PROJECTDIR/clusters". A directory outside the project is used unchanged.
		String projectLocation = PathUtility.clipOptionalSlash(project.getProjectLocation());
		String libnameRelative = directory.replace(projectLocation, "&TSS_PROJECTDIR"); 
		sb.append("libname ").append(libname).append(" \"").append(libnameRelative).append("\";\n");

		return sb.toString();
	}


	/**
	 * Creates a new cluster analysis.  This call
	 * builds the diretoy structure and writes out
	 * a <code>ClusterAnalysisImplPersistenceBean</code>
	 *
	 * @return ClusterAnalysis - the new cluster analysis object
	 * 
	 * @throws ClusterException - propagating up other internal exceptions
	 */
	public ClusterAnalysis createClusterAnalysis ( String name )
		throws ClusterException {

		// Create a ClusterAnalysis from the name
		ClusterAnalysisImpl ca = new ClusterAnalysisImpl( this, name );

		// Create a new directory on the sas server
		int dirNumber = getNextClusterDirNumber();
		// Numbered one above the highest existing directory, so numbers of deleted analyses are
		// not reused while higher ones exist.
		String dirName = ca.createDirectoryStructure( dirNumber );

		// Now create the descriptor for the new cluster analysis
		ClusterAnalysisDescriptorImpl descriptor =
			ca.getDescriptor();
		// Keyed by directory, not name. getNextClusterDirNumber parses these keys, so each must
		// end in "C" and digits. Names are not checked for duplicates here.
		clusterMap.put( dirName, descriptor );

		// Clears the flag so save() actually writes; otherwise a manager that was saved before
		// would skip the write.
		this.saved = false;
		save();

		return ca;

	}


	/**
	 * Delete the cluster analysis
	 * 
	 * @param name - name of the cluster analysis to delete
	 * 
	 * @throws ClusterException - propagating up other internal exceptions
	 */
	public void deleteClusterAnalysis(
		String name 
	) throws ClusterException {

		String dir = null;

		// Now iterate the cluster map and compare the names
		// Delete the directory structure on the workspace server
		// Delete the entry from the temporary clusterMap
		Iterator<String> iterator = clusterMap.keySet().iterator();
		while ( iterator.hasNext() ) {

			dir = iterator.next();
			ClusterAnalysisDescriptorImpl desc = clusterMap.get( dir );

			if ( desc != null ) {
				// Names match case-insensitively, as in getClusterAnalysis.
				if ( desc.getName().equalsIgnoreCase(name) ) {
					deleteDirectoryStructure ( PathUtility.isRelativePath( dir ) ? PathUtility.extendPath( this.getDirectory(), dir, null, true ) : dir );
					break;
				}
			}
			dir = null;
		}

		if ( dir != null )
			clusterMap.remove(dir);
		else
			throw new ClusterException( 
					"Cluster does not exist: " + name );
	}
	

	/**
	 * This method returns the <code>ClusterAnalysis</code> object, 
	 * given the name of the <code>ClusterAnalysis</code>.
	 * 
	 * @param name
	 * @return ClusterAnalysis
	 */
	public ClusterAnalysis getClusterAnalysis(String name) 
	throws ClusterException {

		// Create handle to return
		ClusterAnalysis ca = null;

		// Obtain the set of keys
		Set<String> keys = clusterMap.keySet();

		// Cycle thru the entries, searching for the name provided
		Iterator<String> iterator = keys.iterator();
		// Names match case-insensitively. With duplicate names, the first one met in hash-map
		// order wins, and null is returned when none matches.
		while ( iterator.hasNext() ) {

			// Obtain the descriptor object from the map
			String dir = iterator.next();
			ClusterAnalysisDescriptorImpl desc = clusterMap.get( dir );

			// If not null then compare the names
			if ( desc != null)  {
				if ( desc.getName().equalsIgnoreCase(name) ) {

					// Get the ca from the descriptor
					ca = desc.getClusterAnalysis();

					// The analysis is loaded only on first request; it can still be null if no
					// CLUSTER.xml bean is found.
					if (ca == null ) {
						ca = getClusterAnalysis( desc, dir );
					}

					break;
				}
			}
		}

		return ca;
	}


	/**
	 * Get the list of cluster analysis names
	 * 
	 * @return String[]
	 */
	public String[] getClusterAnalysisNames() {

		ArrayList<String> clusterNames = new ArrayList<String>();

		// Collect the non-empty names of the descriptors in the cluster map
		for (ClusterAnalysisDescriptorImpl desc : clusterMap.values()) {
			String name = desc.getName();
			// Null or empty names are left out, so those analyses are also skipped by
			// getUpdatableChildren and getCode.
			if (name != null && name.length() > 0) {
				clusterNames.add(name);
			}
		}

		return clusterNames.toArray( new String[0] );
	}


	/**
	 * Generate the cluster analysis for a descriptor object
	 * 
	 * @param cad
	 * @param dir
	 * @return the cluster analysis, or null if no persistence bean was found
	 * @throws ClusterException
	 */
	private ClusterAnalysis getClusterAnalysis ( 
		ClusterAnalysisDescriptorImpl cad,
		String dir
	) throws ClusterException {

		ClusterAnalysisImpl ca = null;

		ca = cad.getClusterAnalysis();
		// The last extendPath argument is true where the result is a directory and false where it
		// is a file.
		if (ca == null) {

			// Get updated directory path
			String path = PathUtility.extendPath(
					this.getDirectory(),
					dir,
					null,
					true);

			// Get path for XML bean
			String wsPath = PathUtility.extendPath(
					path,
					ClusterAnalysisImplPersistenceBean.FILE_NAME,
					null,
					false);

			// Now load the persistence bean from the workspace server
			try {

				ClusterAnalysisImplPersistenceBean bean = 
					getWsSession().getPersistenceBeanHelper().loadWorkspaceBean( wsPath, ClusterAnalysisImplPersistenceBean.class );

				// A missing bean leaves the descriptor unlinked, so a later call tries to load it
				// again.
				if (bean != null) {
					ca = new ClusterAnalysisImpl( this, bean, cad, path );
					// Cached on the descriptor so later lookups skip the workspace read.
					cad.setClusterAnalysis( ca );
				}

			} catch (TSXSessionException e) {
				throw new ClusterException( "Failed to find the file on the workspace server: " + path, e );
			}

		}

		return ca;
	}


	/**
	 * Deletes this directory and its children directories (and their files)
	 * recursively on the workspace server.
	 * 
	 * @param directory
	 * @throws ClusterException
	 */
	private void deleteDirectoryStructure (
			String directory
	) throws ClusterException {

		try {
			getWsSession().deleteRecursively( directory );
		} catch (TSXFileSystemException e) {
			throw new ClusterException( "Failed to delete the Cluster Directory: " + directory, e );
		}
	}


	/**
	 * This method acquires the WsSession implementation from the TSXProject object
	 * (the TSXProject object holds the session as a member variable.)
	 * 
	 * This session is needed to write to or read from the workspace server using the 
	 * persistence beans.
	 * 
	 * @return  WsSessionImpl  -- the workspace session
	 * 
	 * @throws  ClusterException
	 */
	WsSessionImpl getWsSession() throws ClusterException  {

		// The cast requires the project's session to be a TSXSessionImpl; any other type throws
		// ClassCastException.
		TSXSessionImpl sessionImpl = (TSXSessionImpl) project.getTSXSession();

		// Workspace Session
		WsSessionImpl wsSession = null;

		try {
			// Get session implementation to access the workspace session
			wsSession = sessionImpl.getWsSession();
		} catch (TSXSessionException e) {
			throw new ClusterException("Could not get workspace session", e);
		}

		return wsSession;
	}


	/**
	 * Returns the next Cluster directory
	 * 
	 * @return the next cluster directory number
	 */
	private int getNextClusterDirNumber() {

		// Instantiate handle for new cluster directory number
		int number = 1;

		// Example: keys "C1/" and "C3/" give 4, and an empty map gives 1. A key with no "C", or
		// with non-digits after the last "C", throws.
		if ( this.clusterMap != null && this.clusterMap.size() > 0 ) {

			// Obtain the set of keys from the map
			Set<String> keys = this.clusterMap.keySet();

			// Iterate thru entries in the map.  For each, extract the numeric part of
			// the directory (ignoring the leading "C" and the trailing "/"). Convert this
			// value to an integer and determine whether that value plus one is larger
			// than the current number.  If so, then replace the current number with 
			// that value.
			Iterator<String> iterator = keys.iterator();
			while ( iterator.hasNext() ) {
				String dirPath = iterator.next();

				String dirName = PathUtility.clipOptionalSlash( dirPath.substring( dirPath.lastIndexOf( "C" ) ) );
				String intString = dirName.substring( 1 );
				Integer integer = new Integer( intString );

				int newNumber = integer.intValue() + 1;
				if ( newNumber > number )
					number = newNumber;
			}
		}

		return number;
	}


	/**
	 * Opens the existing Cluster Analyses
	 * 
	 * @throws ClusterException - propagating up internal exceptions
	 */
	private void openExistingClusterAnalyses (
	)  throws ClusterException {

		// Get the cluster directory from the ClusterAnalyisManagerImpl
		String directory = this.getDirectory();

		// Get the list of child directory names for the cluster directory
		String[] dirs = null;
		try {
			// Every child directory is treated as a cluster analysis with its own CA_DESC.XML.
			dirs = this.getWsSession().getDirectoryNames( directory );
		} catch (TSXFileSystemException e) {
			throw new ClusterException( "Failed to read the existing cluster analyses directories", e );
		}

		// Iterate over the child directory names
		if ( dirs != null ) {
			// Keyed by the bare child name, which getClusterAnalysis later resolves against the
			// cluster directory.
			for ( String dir : dirs ) {

				// For each, instantiate a new descriptor object
				ClusterAnalysisDescriptorImpl cqd = openClusterAnalysisDescriptor( directory, dir );

				// Add an object reference to the descriptor to the cluster map 
				this.clusterMap.put( dir, cqd );
			}
		}
	}


	/**
	 * Require name of directory or simple file name or 
	 * path relative to <code>basedir</code>
	 * 
	 * @param basedir
	 * @param relpath
	 * @return the descriptor read from the workspace server
	 * @throws ClusterException
	 */
	private ClusterAnalysisDescriptorImpl openClusterAnalysisDescriptor( 
		String basedir, 
		String relpath ) throws ClusterException {

		ClusterAnalysisDescriptorImpl descriptor = null;

		try {

			// Get path for the cluster analysis directory
			final String path = PathUtility.extendPath(
					basedir,
					relpath,
					null,
					true);

			// Get path for XML bean
			String wsPath = PathUtility.extendPath(
					path,
					"CA_DESC.XML",
					null,
					false );

			// Now load the persistence bean from the workspace server

			ClusterAnalysisDescriptorPersistenceBean bean = 
				getWsSession().getPersistenceBeanHelper().loadWorkspaceBean( wsPath, ClusterAnalysisDescriptorPersistenceBean.class );

			// Now create the descriptor for the cluster analysis
			descriptor = new ClusterAnalysisDescriptorImpl( bean );

		} catch (TSXSessionException e) {
			throw new ClusterException( "Failed to open the cluster analysis descriptor", e );
		}

		return descriptor;

	}


	/**
	 * Getter for the TSXProject
	 * 
	 * @return TSXProject
	 */
	public TSXProject getProject() throws ClusterException {
		return this.project;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.Savable#save()
	 */
	@Override
	public void save() throws ClusterException {

		// Writes only once until saved is reset; within this class only createClusterAnalysis
		// resets it.
		if ( !this.saved ) {

			for ( ClusterAnalysisDescriptorImpl descriptor : this.clusterMap.values() ) {}

			// Now instantiate a persistence bean for this current object
			ClusterAnalysisManagerImplPersistenceBean bean =
				new ClusterAnalysisManagerImplPersistenceBean( );

			try {

				// Get the path for the .xml persistence file
				final String path = PathUtility.extendPath(
						this.getDirectory(),
						ClusterAnalysisManagerImplPersistenceBean.FILE_NAME,
						null,
						false);

				// Now save by invoking upon the persistence bean helper
				// in the session	
				this.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean ( path, bean );
				// The status is written only after the bean is stored. If either step fails, saved
				// stays false, so the next save retries both.
				writeUpdateStatus();
			} catch (TSXSessionException e) {
				throw new ClusterException( "Failed to save cluster analysis manager", e);
			}
			catch (UpdateException e) {
				throw new ClusterException( "Failed to save cluster analysis manager", e);
			}

			// Indicate objects saved
			this.saved = true;
		}

	}


	/**
	 * This method returns the local directory for the ClusterAnalysisManager.
	 * 
	 * @return the cluster location of the project
	 */
	public String getDirectory() {
		// Reads the project on each call instead of the directory field, so it also works during
		// construction.
		return this.project.getClusterLocation();
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.Savable#close()
	 */
	@Override
	public void close() {}

	public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
			return getProject();
		} catch (ClusterException e) {
			throw new UpdateException(e);
		}
	}
	
	/**
	 * Loads every named analysis. Each ClusterAnalysis returned must also be an UpdatableElement
	 * or the cast fails.
	 */
	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		ArrayList<UpdatableElement> listOfUpdatableElements = new ArrayList<UpdatableElement>();

		 try {
			 
	         String[] clusterAnalysisNames = getClusterAnalysisNames();
	         
	         for (int i = 0; i<clusterAnalysisNames.length; i++) {
	        	 String name = clusterAnalysisNames[i];
	        	 ClusterAnalysis ca = getClusterAnalysis(name);
	        	 listOfUpdatableElements.add((UpdatableElement) ca);
	         }	        	 
		 }
		 catch ( TSXException e ) {
				throw new UpdateException ("Cannot open parts of project for update process.", 146, null, e);
		 }
		return listOfUpdatableElements.toArray( new UpdatableElement[0] ); 
	}

	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return updateStatus;
	}

	@Override
	public void setUpdateStatus(UpdateStatus updateStatus)
			throws UpdateException {
		this.updateStatus = updateStatus;
	}

	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException
	{
		// The manager itself is not affected by update events
		return null;
	}

	@Override
	public void updateCurrentElement() throws UpdateException
	{
		// Nothing to update at the cluster analysis manager itself
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}
	
	/**
	 * Each analysis is asked for its code with the same libname flag. The generated code ends by
	 * setting the stored status to UP_TO_DATE.
	 */
	@Override
	public String getCode(boolean includeLibnameDeclarations) throws ClusterException
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append( SasComment.getMajor("BATCH CODE FOR ALL CLUSTER ANALYSES - START"));

		if(includeLibnameDeclarations)
			sb.append(getAllLibnamesAssignments());
		
        String[] clusterAnalysisNames = getClusterAnalysisNames();
         
        for (int i = 0; i<clusterAnalysisNames.length; i++) {
        	 String name = clusterAnalysisNames[i];
        	 ClusterAnalysis ca = getClusterAnalysis(name);
        	 if (ca == null)
        		 continue;
        	 
        	 String caCode = ca.getCode(includeLibnameDeclarations);
        	 
        	 sb.append(caCode);
        }
        
        try {
			sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		}
		catch (UpdateException e) {
			throw new ClusterException("Cannot get update status code.", e);
		}
		
		sb.append( SasComment.getMajor("BATCH CODE FOR ALL CLUSTER ANALYSES - END"));

        return sb.toString();
	}

	/**
	 * The bundle and text are loaded once and cached; a missing key throws
	 * MissingResourceException.
	 */
	public String getUpdatableElementType() throws UpdateException {
		if (updatableType == null ) { 
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.datamining.cluster.resources");
			updatableType = rb.getString("ClusterAnalysisManager.type.txt");
		}
		return updatableType;
	}

	public String getUpdatableElementName() throws UpdateException {
		return "Cluster Analysis Manager";
	}

	public String getLibname() {
		return this.libname;
	}



	/**
	 * The last row read wins. An empty table sets the status to null.
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException {
		UpdateStatus uStatus = null;
		StringBuilder sqlCode = new StringBuilder();
		sqlCode.append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");
		try {
			Connection sqlConnection = getWsSession().getSQLConnection();
			Statement statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			try {
			logger.info("SQL: " + sqlCode.toString());
			ResultSet rs = statement.executeQuery(sqlCode.toString());
			
			while (rs.next()) {
				// Trims the blank padding of the fixed-width column written by
				// getUpdateStatusCode. Text that is not an UpdateStatus name throws
				// IllegalArgumentException from valueOf.
				String status = rs.getString("status").trim();
				logger.info("\"" + status + "\"");
				uStatus = UpdateStatus.valueOf(status);
			}
			
			rs.close();
			}
			finally {
				// Closing the statement also closes its result set.
				statement.close();
			}
		}
		catch (SQLException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		}
		catch (ClusterException e) { 
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		}
		logger.info(uStatus);
		updateStatus = uStatus;
		
	}


	/**
	 * Example: UP_TO_DATE gives a data step that rewrites _CM.UPDATE_STATUS with one row,
	 * status='UP_TO_DATE'. Names longer than 32 characters would be cut off by $char32.
	 */
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {
		
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("Updating status."));
		sb.append("data ").append(getLibname()).append(".UPDATE_STATUS;\n")
		.append(" format status $char32.;\n")
		.append(" label status='UpdateStatus';\n")
		.append(" status='").append(uStatus).append("';\n run;\n");

		return sb.toString();
	}
	
	/**
	 * Persists the current field value, not a passed-in status.
	 */
	public void writeUpdateStatus() throws UpdateException {
		logger.info("Will write update status to data set as: " + updateStatus);
		// get the code
		String code = getUpdateStatusCode(updateStatus);
		try {
			getWsSession().submitSASCode(code);
		}
		catch (TSXSessionException e) {
			throw new UpdateException ("Cannot persist update status", e);
		}
		catch (ClusterException e) { 
			throw new UpdateException ("Cannot persist update status", e);
		}
		
	}
	
}
