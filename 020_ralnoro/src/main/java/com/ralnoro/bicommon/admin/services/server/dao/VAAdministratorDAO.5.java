package com.ralnoro.bicommon.admin.services.server.dao;

import com.ralnoro.bicommon.admin.services.client.DADataServerJob;
import com.ralnoro.bicommon.admin.services.client.DAJob;
import com.ralnoro.bicommon.admin.services.client.DALibrary;
import com.ralnoro.bicommon.admin.services.client.DALoadJob;
import com.ralnoro.bicommon.admin.services.client.DAPrepJob;
import com.ralnoro.bicommon.admin.services.client.DAQuery;
import com.ralnoro.bicommon.admin.services.client.LoadOptions;
import com.ralnoro.bicommon.admin.services.client.StorageOptions;
import com.ralnoro.bicommon.admin.services.client.TargetTable;
import com.ralnoro.bicommon.admin.services.server.codegen.BaseCode;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.meta.SASOMI.ISecurity;
import com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidAuthType;
import com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidCredHandle;
import com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidResourceSpec;
import com.ralnoro.meta.SASOMI.ISecurityPackage.NotTrustedUser;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.util.Names;
import com.ralnoro.services.util.XMLUtil;
import com.ralnoro.svcs.common.client.dao.omr.AbstractOmrDAO;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import javax.xml.bind.JAXBException;

/**
 * Metadata DAO for saving jobs and resolving target table ids. The store, options, DBMS names and
 * control order fields hold state for one saveJob call, and its finally block resets them.
 */
public class VAAdministratorDAO extends AbstractOmrDAO {

	private MdObjectStore m_store;
	private MdFactory m_factory;
	/**
	 * Maps a job's old FQID to the id it has after saving. saveJob reads it to give the caller the
	 * new job id.
	 */
	private Map<String, String> m_mapNewIDs;
	private MetadataTemplate m_metadataTemplate;
	private PropertySet m_options;
	private PropertySet m_dbmsNames;
	private CustomAssociation m_controlOrder;

	public DAJob saveJob(DAJob job) throws RemoteException, ServiceException, MdException, JAXBException, NoSuchAlgorithmException, UnsupportedEncodingException{

		Job mdoJob = null;
		// Sets up the factory and store before anything else. updateTableIdIfNameExistsInLibrary
		// then reuses this store instead of the library's own.
		setOMRFactoryAndStore();
		m_options = null;

		try {
			// Check that the job name is a valid name.
			verifyJobAndOutputTableNames(job);

			// Check if table name exists in SAS library metadata. If so, set the table id to that id.
			updateTableIdIfNameExistsInLibrary(job);


			TargetTable targetTable = null;
			if(job instanceof DALoadJob) {
				DALoadJob loadJob = (DALoadJob) job;
				LoadOptions options = loadJob.getOptions();
				targetTable = options.getTargetTable();
			}else if (job instanceof DADataServerJob ){
				targetTable = ((DADataServerJob)job).getTargetTable();
			}


			// Target Table FQID must have been supplied from the client
			if ( targetTable.getId() == null || targetTable.getId().startsWith("$") ) {
				return null;
			}

			// The same "$" rule decides between creating a new job and updating the stored one.
			if ( job.getId().startsWith("$") ){
				mdoJob = createJob(job);
			}else{
				mdoJob = updateJob (job);
			}

			if (mdoJob != null)
			{
				addXMLToJob (job, mdoJob);
				save(mdoJob);
				String oldID = BaseCode.getFQID (job.getId());
				String sNewID = m_mapNewIDs.get(oldID);

				// Without an entry the caller's id is kept. Otherwise a new id X is returned to
				// the caller as "X/Job".
				if ( null != sNewID ){
					job.setId( sNewID + "/" + "Job" );
				}

				TransformationStep step = null;

				if (!targetTable.getLibraryID().equalsIgnoreCase("WORK")) {
					AssociationList lSteps = m_controlOrder.getAssociatedObjects();
					step = (TransformationStep)lSteps.get( lSteps.size() - 1 );
				}

				addXMLToJob (job, mdoJob);
				save(mdoJob);

			}

		}
		finally {

			// Runs on success, early return or exception, so the next call never sees the previous
			// call's store, control order or lists.
			if ( m_store != null )
				m_store.dispose();

			m_store = null;
			m_options = null;
			m_dbmsNames = null;
			m_controlOrder = null;

			if ( m_mapNewIDs != null )
				m_mapNewIDs.clear();

			if ( m_deletedObjects != null )
				m_deletedObjects.clear();

		}

		return job;

	}

	private void verifyJobAndOutputTableNames(DAJob job) throws BadMetadataNameException{
		try {
			// Validate the job name as a metadata object name.
			Names.validateOMRObjectName(job.getName(), true);
		}catch (IllegalArgumentException iae) {
			// Turns the unchecked validation error into this DAO's own exception type, keeping the
			// message. Only the job name is checked here.
			throw new BadMetadataNameException( iae.getMessage());
		}
	}

	/**
	 * This will check if the tablename that has been set for this job exists in the metadata server. If so, it will
	 * set the table FQID on the target table of this job.
	 */
	public void updateTableIdIfNameExistsInLibrary(DAJob job) throws RemoteException, ServiceException, MdException{
		// Type 0 is handled as a DAPrepJob, 1 as a DALoadJob and 5 as a DADataServerJob. Any other
		// type leaves the job unchanged.
		int type = job.getJobType();
		int i;
		if(type == 0) {

			DAPrepJob pJob = (DAPrepJob) job;
			DAQuery query = pJob.getQuery();

			if(query != null && query.getTargetTable() != null) {

				TargetTable table = query.getTargetTable();
				// Only a null id is filled in for prep jobs. The load and data server branches
				// also replace a "$" placeholder.
				if (!table.getLibraryID().equalsIgnoreCase("work") && table.getId() == null) {
					table.setId(getTableIdByLibrary(table.getLibraryID(), table.getName()));
				}
			}
			// Add to HDFS, target table can be specified.
			if ( pJob.getAddToHDFS() ) {

				StorageOptions hdfsOptions = pJob.getHpaOptions();
				// The HDFS target table is looked up only when a data server type other than 0 is
				// set.
				if ( hdfsOptions.getDataServerType() != 0 ) {
					TargetTable htable = pJob.getTargetTable();
					if (!htable.getLibraryID().equalsIgnoreCase("work") && htable.getId() == null) {
						htable.setId(getTableIdByLibrary(htable.getLibraryID(), htable.getName()));
					}
				}

			}

		}else if(type == 1) {

			DALoadJob pJob = (DALoadJob) job;
			LoadOptions options = pJob.getOptions();
			if(options != null && options.getTargetTable() != null) {

				TargetTable table = options.getTargetTable();
				String tableName = table.getSasTableName();

				SASLibrary library = getSASLibrary(table.getLibraryID());
				MdObjectStore storeConn = null;
				// During saveJob this reuses the store created there. Called on its own, it uses
				// the store the library came from.
				if ( m_store == null ) {
					storeConn = (MdObjectStore)library.getObjectStore();
				} else {
					storeConn = m_store;
				}
				storeConn.refreshObjectFromServer(library, false, true, true);
				AssociationList schemaList = library.getUsingPackages(true);

				if(schemaList.size() > 0) {

					// The schema from the association is not populated. It is fetched again with a
					// template that asks for its Tables, then refreshed. Only the first schema is
					// used.
					DatabaseSchema notPopulatedSchema = (DatabaseSchema)schemaList.get(0);
					String id = notPopulatedSchema.getId();
					final String xmlTemplate = "<DatabaseSchema><Tables/></DatabaseSchema>";
					MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById( id + "/DatabaseSchema", xmlTemplate);
					DatabaseSchema schema = (DatabaseSchema)mi.getRepositoryEntity();
					storeConn.refreshObjectFromServer(schema, false, true, true);

					if (!table.getLibraryID().equalsIgnoreCase("work") && (table.getId() == null || table.getId().equals("$"))) {

						List listOfTables = schema.getTables(true);
						int size = listOfTables.size();
						for ( i = 0; i < size; ++i) {
							PhysicalTable nextTable = (PhysicalTable)listOfTables.get(i);
							String name = nextTable.getSASTableName();
							// Load jobs match names without regard to case and store the bare
							// FQID. The data server branch below matches case-sensitively and
							// appends "/PhysicalTable".
							if(name.equalsIgnoreCase(tableName)) {
								table.setId(nextTable.getFQID());
								break;
							}
						}
					}

				}
			}

		}else if(type == 5) {
			DADataServerJob dsJob = (DADataServerJob) job;
			TargetTable table = dsJob.getTargetTable();
			if(table != null)
			{
				String tableName = table.getSasTableName();
				SASLibrary library = getSASLibrary(table.getLibraryID());
				AssociationList schemaList = library.getUsingPackages();
				if(schemaList.size() > 0) {
					DatabaseSchema schema = (DatabaseSchema)schemaList.get(0);
					MdObjectStore storeConn = (MdObjectStore)schema.getObjectStore();
					storeConn.refreshObjectFromServer(schema, false, true, true);
					if (!table.getLibraryID().equalsIgnoreCase("work") && (table.getId() == null || table.getId().equals("$"))) {
						List listOfTables = schema.getTables();
						int size = listOfTables.size();

						for (i = 0; i < size; ++i) {
							PhysicalTable nextTable = (PhysicalTable)listOfTables.get(i);
							String name = nextTable.getSASTableName();
							if (name.equals(tableName))
							{
								table.setId(nextTable.getFQID() + "/" + "PhysicalTable");
								break;
							}
						}
					}
				}
			}
		}

	}


	public String getTableIdByLibrary(String libraryId, String tableName) throws RemoteException, ServiceException, MdException {

		SASLibrary library;
		AssociationList listOfTables;
		PhysicalTable table;
		int sizeOfList;
		String name;
		int i;
		String tableId = null;

		// Returns null for the WORK library (any case) and when no table name matches exactly.
		// Otherwise the first match is returned as "<id>/PhysicalTable".
		if ( !libraryId.equalsIgnoreCase("work")  ) {
			library = getSASLibrary(libraryId);
			listOfTables = library.getTables();
			sizeOfList = listOfTables.size();
			for (i=0; i < sizeOfList; ++i) {

				table = (PhysicalTable)listOfTables.get(i);
				name = table.getSASTableName();
				if ( name.equals(tableName) ) {
					tableId = table.getId() + "/" + "PhysicalTable";
					break;
				}

			}
		}
		return tableId;

	}

	/**
	 * Template for a GetMetadataObjects request. Its REPLACE_* markers are filled in per call from
	 * toString(), so the shared buffer is never changed after this block. The XMLSelect search
	 * attribute opened here is closed by the search text that is put in.
	 */
	private static StringBuffer XML_SELECT = new StringBuffer();
	static {

		XML_SELECT.append("<GetMetadataObjects><Reposid>");
		XML_SELECT.append("REPLACE_REPOSITORY_TEMPLATE");
		XML_SELECT.append("</Reposid><Type>");
		XML_SELECT.append("REPLACE_TYPE");
		XML_SELECT.append("</Type><Objects/><NS>SAS</NS><Flags>");
		XML_SELECT.append(8320);
		XML_SELECT.append("</Flags><Options>");
		XML_SELECT.append("<XMLSelect search=\"");
		XML_SELECT.append("REPLACE_SEARCH_TEMPLATE");
		XML_SELECT.append("</Options>");
		XML_SELECT.append("</GetMetadataObjects>");

	}

	/**
	 * This will check to see if the table name exists in this library.
	 * @param library
	 * @param tableName
	 * @return true if no table with that name exists in the library
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws MdException
	 */
	public boolean isLasrTableUnique(DALibrary library, String tableName) throws RemoteException, ServiceException, MdException{
		boolean unique = true;


		String xmlSelectTemplate = "";
		OMIServer server = (OMIServer) m_metadataTemplate.getServer();
		m_factory = server.getMdFactory();
		String repository = m_factory.getOMIUtil().getFoundationReposID();


		xmlSelectTemplate = XML_SELECT.toString();
		xmlSelectTemplate = xmlSelectTemplate.replaceAll("REPLACE_REPOSITORY_TEMPLATE", repository);

		StringBuffer template = new StringBuffer();
		template.append("PhysicalTable[@SASTableName=\'");
		// The table name is normalized before it is embedded inside the quoted attribute value of
		// the search.
		String normalizedName = XMLUtil.normalize(tableName);
		template.append(normalizedName);
		template.append("\'][TablePackage/DatabaseSchema/UsedByPackages/SASLibrary[@Id=\'");
		template.append(library.getId());
		template.append("\']/Properties/Property[@PropertyName=\'TAG\' AND @DefaultValue=\'");
		template.append(library.getTag());
		template.append("\']]\"/>");

		// replaceAll reads "$" and "\" in the replacement as group syntax. quoteReplacement keeps
		// the search text literal.
		xmlSelectTemplate = xmlSelectTemplate.replaceAll("REPLACE_SEARCH_TEMPLATE", Matcher.quoteReplacement(template.toString()));
		xmlSelectTemplate = xmlSelectTemplate.replaceAll("REPLACE_TYPE", "PhysicalTable");

		// The search counts tables with this SAS name whose schema is used by this library and
		// whose TAG property equals the library tag. A count of 0, including 0 returned on error,
		// means unique.
		int number = getSecurityCountLASR(xmlSelectTemplate);

		if(number > 0)
			unique = false;

		return unique;

	}

	public int getSecurityCountLASR(String template) {
		int numberOfItems = 0;
		try {
			VariableArray2dOfStringHolder returnAuths = new VariableArray2dOfStringHolder();
			OMIServer server = (OMIServer)m_metadataTemplate.getServer();
			m_factory = server.getMdFactory();
			ISecurity security = m_factory.getConnection().MakeISecurityConnection(m_factory.getConnection().getCMRHandle());
			security.GetAuthorizations("getCountNoSecurity", "", template , "", returnAuths);
			// The count is read from cell [0][1] of the result. Every listed failure below yields
			// 0, which callers treat as "no match".
			numberOfItems = Integer.valueOf(returnAuths.value[0][1]).intValue();
			m_factory.getConnection().closeISecurityConnection(security);
		} catch (ServiceException error) {
			numberOfItems = 0;
		} catch (RemoteException error) {
			numberOfItems = 0;
		} catch (MdException error) {
			numberOfItems = 0;
		} catch (InvalidAuthType error) {
			numberOfItems = 0;
		} catch (InvalidCredHandle error) {
			numberOfItems = 0;
		} catch (NotTrustedUser error) {
			numberOfItems = 0;
		} catch (GenericError error) {
			numberOfItems = 0;
		} catch (InvalidResourceSpec error) {
			numberOfItems = 0;
		}

		return numberOfItems;
	}


	/**
	 * Driver method to determine if a LASR table is unique and it's folder is unique and if we have
	 * permission to replace if it is not unique.
	 * @param table
	 * @return map with the entries "unique", "permission" and, if found, "job"
	 */
	public HashMap isLasrTableUniqueOnLibraryAndFolder(TargetTable table) throws MdException, RemoteException, ServiceException, JAXBException, NoSuchAlgorithmException, UnsupportedEncodingException{

		DAJob updateJob = null;
		HashMap result = new HashMap();
		boolean libraryUnique = false;
		boolean permission = false;
		boolean folderUnique = false;
		String fqidTable = null;

		// The library check uses the SAS table name. The folder check below uses the metadata
		// name.
		libraryUnique = isLasrTableUnique(table.getLibrary(), table.getSasTableName());
		if(!libraryUnique) {
			fqidTable = getLasrDuplicateTableId(table.getLibrary(), table.getSasTableName());
			// getLasrDuplicateTableId returns "" rather than null when nothing matches, so both
			// cases are tested.
			if(fqidTable != null && !fqidTable.isEmpty()){
				boolean canReload = canReplaceTableOnLoad(fqidTable);
				if(canReload) {
					updateJob = getJobByTable(fqidTable);
					permission = true;
					result.put("job", updateJob);
				}
			}

		}

		MetadataInterface mi = getFolderMetadata(table.getFolderId());
		if ( mi instanceof FolderInterface)
		{
			boolean isDuplicate = ((FolderInterface)mi).hasDuplicate(table.getName(), "PhysicalTable");
			if(isDuplicate){

				// get table id in folder
				if(fqidTable == null) {
					Tree mdoTree = (Tree) mi.getRepositoryEntity();
					MdObjectStore treeStore = (MdObjectStore) mdoTree.getObjectStore();
					treeStore.refreshObjectFromServer(mdoTree, false, true, true);
					AssociationList listOfStuff = mdoTree.getMembers();
					String tableName = table.getName();
					boolean found = false;
					int size = listOfStuff.size();
					int i;
					for (i=0; i < size && !found; ++i) {
						CMetadata next = (CMetadata) listOfStuff.get(i);
						if (tableName.equals(next.getName()) && next instanceof PhysicalTable) {
							found = true;
							fqidTable = next.getFQID();
						}
					}
				}
				if(fqidTable != null) {
					boolean canReload = canReplaceTableOnLoad(fqidTable);
					if(canReload) {
						// If a job was already found from the library match, that job is kept.
						if(!result.containsKey("job")) {
							updateJob = getJobByTable(fqidTable);
							result.put("job", updateJob);
						}
						permission = true;
					}
				}

			}else
			{
				folderUnique = true;
			}
		}

		// If the folder metadata is not a FolderInterface, folderUnique stays false and the result
		// is "false".
		if(folderUnique && libraryUnique) {
			result.put("unique", "true");
		}else {
			result.put("unique", "false");
		}

		// Permission check
		if(permission) {
			result.put("permission", "true");
		}else {
			result.put("permission", "false");
		}
		// When exactly one location has the name, the table cannot be replaced cleanly, so
		// permission is forced to "false".
		if(!folderUnique && libraryUnique || !libraryUnique && folderUnique) {
			result.put("permission", "false");
		}

		return result;
	}

	/**
	 * Check that we have permission to re-add a table to the LASR/Foundation library
	 * @param fqid
	 * @return true if read, write and metadata permissions are all granted
	 */
	public boolean canReplaceTableOnLoad (String fqid) throws MdException, RemoteException, ServiceException {

		// First check read access to the object and it's metadata.
		boolean canReload = hasPermission("OMSOBJ:PhysicalTable/" + fqid , "ReadMetadata");
		// Checks run in the order ReadMetadata, Read, Write, WriteMetadata and stop at the first
		// one denied.
		if(canReload) {
			canReload = hasPermission("OMSOBJ:PhysicalTable/" + fqid , "Read");
			if(canReload) {
				// Now check for Write access
				canReload = hasPermission("OMSOBJ:PhysicalTable/" + fqid, "Write");
				if(canReload) {
					canReload = hasPermission("OMSOBJ:PhysicalTable/" + fqid, "WriteMetadata");
				}
			}

		}

		return canReload;

	}

	public String getLasrDuplicateTableId(DALibrary lib, String tableName) throws MdException, RemoteException, ServiceException {
		SASLibrary library;
		String fqid = "";
		boolean isUnique = true;

		// Needs a non-null tableName. It returns "" for WORK, a missing library id or an empty
		// name.
		if( lib != null && tableName.length() > 0 && lib.getId() != null && !lib.getId().equalsIgnoreCase("work") ) {
			lib.getConnection();
			lib.getTag();

			library = getSASLibrary(lib.getId());
			MdObjectStore storeConn = null;
			if ( m_store == null ) {
				storeConn = (MdObjectStore)library.getObjectStore();
			} else {
				storeConn = m_store;
			}
			storeConn.refreshObjectFromServer(library, false, true, true);

			AssociationList schemaList = library.getUsingPackages(true);
			if(schemaList.size() > 0) {

				DatabaseSchema notPopulatedSchema = (DatabaseSchema)schemaList.get(0);
				String id = notPopulatedSchema.getId();
				final String xmlTemplate = "<DatabaseSchema><Tables/></DatabaseSchema>";
				MetadataInterface mi1 = m_metadataTemplate.searchMetadataObjectById( id + "/DatabaseSchema", xmlTemplate);
				DatabaseSchema schema = (DatabaseSchema)mi1.getRepositoryEntity();
				storeConn.refreshObjectFromServer(schema, false, true, true);

				// Check the schema tables for a duplicate name
				List listOfTables = schema.getTables(true);
				int size = listOfTables.size();
				for ( int i = 0; i < size; ++i) {
					PhysicalTable nextTable = (PhysicalTable)listOfTables.get(i);
					String name = nextTable.getSASTableName();
					// The first match wins, compared without regard to case. The FQID is returned
					// without a type suffix.
					if(name.equalsIgnoreCase(tableName)) {
						fqid = nextTable.getFQID();
						break;
					}
				}
			}

		}

		return fqid;
	}

	/**
	 * Cleared at the end of every saveJob.
	 */
	private List<CMetadata> m_deletedObjects = new ArrayList<CMetadata>();


	// Update an existing job.
	private Job updateJob(DAJob job) throws MdException, RemoteException, ServiceException, IllegalStateException, NoSuchAlgorithmException, UnsupportedEncodingException {

		Job mdoJob = (Job)acquireOMRObject(BaseCode.getFQID (job.getId()), job.getName(), "Job");
		mdoJob.setName (job.getName());
		mdoJob.setDesc (job.getDescription());

		AssociationList alCAs = mdoJob.getCustomAssociations();

		for (int i=0; i < alCAs.size(); i++){
			CustomAssociation mdoCA = (CustomAssociation) alCAs.get(i);
			// The first association named ControlOrder (any case) is kept. If there is none,
			// m_controlOrder stays null, and saveJob reads it for targets outside WORK.
			if(mdoCA.getName().equalsIgnoreCase("ControlOrder")){
				m_controlOrder = mdoCA;
				break;
			}
		}

		String sFolderId = BaseCode.getFQID (job.getFolderID());
		// Check folder
		AssociationList lTrees = mdoJob.getTrees();
		// The folder is changed only if the job already sits in one. All of its trees are then
		// replaced by the requested folder.
		if (lTrees.size() > 0){
			Tree mdoTree = (Tree)lTrees.get(0);
			if(!mdoTree.getFQID().equalsIgnoreCase(sFolderId)) {
				lTrees.clear();
				FolderInterface folder = (FolderInterface)getFolderMetadata(job.getFolderID());
				mdoTree = (Tree)folder.getRepositoryEntity();
				lTrees.add(mdoTree);
			}
		}

		// Activity
		TransformationActivity mdoActivity = (TransformationActivity)mdoJob.getJobActivities().get(0);

		AssociationList alTransTargets = mdoActivity.getTransformationTargets();
		// Targets are cleared so the load options can add them again without duplicates.
		alTransTargets.clear();

		// The job must be a DALoadJob here, or the cast fails.
		updateAddToDataServerMetadata( mdoActivity, (DALoadJob)job );

		return mdoJob;

	}

}
