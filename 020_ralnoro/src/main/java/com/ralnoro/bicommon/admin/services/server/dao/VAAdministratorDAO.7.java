package com.ralnoro.bicommon.admin.services.server.dao;

import com.ralnoro.bicommon.admin.services.client.DADataServerJob;
import com.ralnoro.bicommon.admin.services.client.DAJob;
import com.ralnoro.bicommon.admin.services.client.DALoadJob;
import com.ralnoro.bicommon.admin.services.client.LoadOptions;
import com.ralnoro.bicommon.admin.services.client.ResultMap;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import com.ralnoro.bicommon.admin.services.client.TableColumn;
import com.ralnoro.bicommon.admin.services.client.TargetTable;
import com.ralnoro.bicommon.admin.services.server.codegen.BaseCode;
import com.ralnoro.bicommon.admin.services.server.codegen.CodeSegment;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.ResponsibleParty;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.util.Names;
import com.ralnoro.svcs.common.client.dao.omr.AbstractOmrDAO;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.util.UsageVersion;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers target tables and builds user-written transformation steps in SAS metadata. Per-call
 * state lives in fields and is reset at the end of registerTargetTable, so one instance must not
 * serve overlapping calls.
 */
public class VAAdministratorDAO extends AbstractOmrDAO 
{

	
	// SAS Metadata Server connection information 
	private MdObjectStore m_store=null;
	private MdFactory m_factory=null;
	// Store the temporary IDs of newly registered tables to real values
	private Map<String, String> m_mapNewIDs=null;
	
	private MetadataTemplate m_metadataTemplate;
	private PropertySet m_options=null;
	private PropertySet m_dbmsNames=null;
	private CustomAssociation m_controlOrder=null;
	// Metadata objects that have been deleted
	private List <CMetadata> m_deletedObjects=new ArrayList <CMetadata>();


	/**
	 * Builds a user-written step whose generated code loads the source table into the target, and
	 * records a checksum of that code on the job. The job must be a DALoadJob, since it is cast at
	 * once.
	 */
	private void createSingleInputSingleOutputTransform(
		TransformationActivity mdoTA,
		DAJob job) 
		throws 
			RemoteException, 
			MdException, 
			ServiceException, 
			NoSuchAlgorithmException, 
			UnsupportedEncodingException
	{
		final String classUserWritten="com.ralnoro.wadmin.visuals.SASUserExit";
		
		DALoadJob dsJob = (DALoadJob) job;
		final SourceTable st = dsJob.getOptions().getSourceTable();
		final TargetTable tt = dsJob.getOptions().getTargetTable();
		String sReposId = mdoTA.getRepositoryID();
		String sClassName = classUserWritten;
		String sRoleName = "SASUserExit";
		String sName = "User Written";
		String sType = "ClassifierMap";
		String sTransformRole="UserWrittenSourceCode";
		List <DataTable> lSources = new ArrayList<DataTable>();
		// Get the source table for the source code
		DataTable table = getPhysicalTable(st.getId());

		// Copies the registered SAS table name into the source options before load code is
		// generated from them.
		st.setSasTableName(((PhysicalTable) table).getSASTableName());
		CodeSegment code=new CodeSegment(this);
		// Keep track of sources and targets for lineage
		lSources.add(table);
		
		// Now get the target table
		DataTable mdoTarget = getPhysicalTable(tt.getId());
		List <DataTable> lTargets = new ArrayList<DataTable>();
		// A missing target leaves the step with no targets rather than failing.
		if(mdoTarget!=null)
			lTargets.add(mdoTarget);
		
		if(job instanceof DALoadJob)
			code = BaseCode.generateLoadCode(code, ((DALoadJob)job).getOptions());
		else if(job instanceof DADataServerJob)
			code = BaseCode.generateDataServerAdd(code, (DADataServerJob)job);

		// The checksum covers the same code text that is stored in the step below, so both must
		// come from this one CodeSegment.
		job.setCodeChecksum(getSHA1CheckSum(code.getCode()));
		
		List <ResultMap> maps=new ArrayList<ResultMap>();
		createUserWrittenStep(
			mdoTA, 
			sReposId, 
			lSources, 
			lTargets, 
			sName, 
			sClassName, 
			sRoleName, 
			sTransformRole, 
			sType,
			code.getCode(), 
			maps);

		
		// WORK targets get only the user-written step, with no registered-table load step.
		if (!tt.getLibraryID().equalsIgnoreCase("WORK")){
			// Now create custom table load transform
			createUpdateRegisteredTableStep(mdoTA, code, tt);
		}

	}

	/**
	 * Registers the job's target table when its id is still temporary and returns the id to use
	 * from then on.
	 */
	public String registerTargetTable(DAJob job) 
			throws ServiceException, RemoteException, MdException{
		
		String newID="";
		
		TargetTable targetTable=null;
		SourceTable sourceTable=null;
		try{
			
			// Only job types 1 and 5 supply a target; any other type returns an empty string. The
			// casts assume type 1 is a DALoadJob and type 5 a DADataServerJob.
			if (job.getJobType()==1) {
				DALoadJob loadJob=(DALoadJob)job;
				LoadOptions options=loadJob.getOptions();

				targetTable=options.getTargetTable();
				sourceTable=options.getSourceTable();

				
				newID=targetTable.getId();
				

			}else if (job.getJobType()==5) {
				DADataServerJob addJob=(DADataServerJob)job;
				
				targetTable=addJob.getTargetTable();
				sourceTable=addJob.getSourceTable();
				
				newID=targetTable.getId();
				
			}
				

			// A leading "$" marks a target not yet in metadata. Any other id is returned unchanged
			// and nothing is registered.
			if (targetTable!=null && targetTable.getId().startsWith("$")){
					
					setOMRFactoryAndStore();
					Names.validateOMRObjectName(targetTable.getName(), true);
					
					Object folder=null;
					// The folder path is looked up with a "(Folder)" type suffix. When nothing
					// matches, the user's My Folder is used and its repository receives the table.
					folder=this.m_metadataTemplate.getMetadataObjectByPath(targetTable.getFolderPath() + "(Folder)");
					if (folder == null) {
						folder=this.m_metadataTemplate.getServer().getHomeFolder(null,UserFolderType.MYFOLDER,null,true);
					}
					
					Tree mdoTree = (Tree) ((MetadataInterface)folder).getRepositoryEntity();
					String sReposId = mdoTree.getRepositoryID();
					List<TableColumn> allColumns=targetTable.getAllColumns();
					// A target defined without columns takes the source table's columns before
					// registration.
					if (allColumns.size()<=0){
						allColumns.addAll(sourceTable.getAllColumns());
					}

					PhysicalTable mdoTable = registerTable(targetTable, false, sReposId);
					// Writes the new table and its columns to the server. This must happen before
					// the store is disposed in the finally block.
					mdoTable.updateMetadataAll();
	
					// Overwrites the "FQID/PhysicalTable" form set inside registerTable, so the id
					// returned to the caller is the bare FQID.
					targetTable.setId(mdoTable.getFQID());
					newID=targetTable.getId();
					
			}
		}
		catch (IllegalArgumentException e){
			// A rejected object name, or any other IllegalArgumentException here, is reported as
			// BadMetadataNameException with the same message.
			throw new BadMetadataNameException(e.getLocalizedMessage());
			
		} finally{
			// Runs on success and failure alike. It disposes the store and drops the cached
			// property sets, the control-order list and the id maps, so the next call starts with
			// none of them. m_factory is left as is.
			if(m_store != null)
				m_store.dispose();
			
			m_store = null;
			this.m_options = null;
			this.m_dbmsNames = null;
			this.m_controlOrder = null;
			if(m_mapNewIDs!=null)
				m_mapNewIDs.clear();
			if(m_deletedObjects!=null)
				m_deletedObjects.clear();

		}
		
		
		return newID;
	}
	
	/**
	 * Acquires or creates the table object and fills in its names, description and columns.
	 * Non-WORK tables also get their folder, library or schema and quoting properties. The new ids
	 * are stored back on the table and its columns.
	 */
	private  PhysicalTable registerTable(
		TargetTable table,
		boolean isQuotesNeeded,
		String sReposId ) throws ServiceException, RemoteException, MdException
	{
		String sTableType="PhysicalTable";
		
		// Tables in the WORK library are registered as WorkTable and skip the folder, library and
		// DBMSNames setup below.
		if (table.getLibraryID().equalsIgnoreCase("WORK"))
			sTableType="WorkTable";
		
		PhysicalTable mdoTable=(PhysicalTable)this.acquireOMRObject(sReposId, table.getName(), sTableType );

		mdoTable.setName(table.getName());
		mdoTable.setSASTableName(table.getSasTableName());
		mdoTable.setTableName(table.getSasTableName());
		
		if (sTableType.equalsIgnoreCase("PhysicalTable")){
			FolderInterface folder = (FolderInterface)getFolderMetadata(table.getFolderId());	
			Tree mdoTree=(Tree)folder.getRepositoryEntity();
			// Store connection to parent tree	
			AssociationList lTrees=mdoTable.getTrees( );
			lTrees.add(mdoTree);
			// Set type table or view
			String sType="DATA";
			if (table.getUseView()==true)
				sType="VIEW";
			mdoTable.setMemberType(sType);
			// Configure the metadata type
			mdoTable.setPublicType("Table");
			mdoTable.setUsageVersion(new UsageVersion(1,0).encode());
			// Add the table to library or database
			AssociationList alPackages=mdoTable.getTablePackages();
			String identifier=table.getLibraryID();
			if (identifier.equalsIgnoreCase("work")==false){
				// Add relationship between table and library/database
				String type="";
				// Takes the text after the first 18 characters, which is the type following a
				// 17-character id and a separator in the "id/type" form. A shorter identifier
				// leaves type empty and is handled as a library.
				if (identifier.length()>17)
					type=identifier.substring(18);
				if (type.equalsIgnoreCase("DatabaseSchema")==false){
					SASLibrary library=getSASLibrary(identifier);
					AssociationList list=library.getUsingPackages();
					boolean found=false;
					// See if this library is for a database library
					for (int i=0; i < list.size();++i){
						Root schema=(Root)list.get(i);
						if (schema.getCMetadataType().equalsIgnoreCase("DatabaseSchema")){
							alPackages.add(schema);
							found=true;
							break;
						}
					}
					// Association to non-schema library only
					if (found==false){
						alPackages.add(library);
					}
				}else{
					DatabaseSchema dbSchema = getDatabaseSchema(identifier);
					alPackages.add(dbSchema);
				}
			}		
			// Mark whether column names need quoting for case and special characters
			String sQuotes = "N";
			if (isQuotesNeeded)
				sQuotes = "Y";
			this.addProperty(
					mdoTable, 
					"DBMSNames", 
					"Case", 
					"Case", 
					"", 
					1, 
					2, 
					"", 
					sQuotes);
			this.addProperty(mdoTable, "DBMSNames", "SpecChar", "SpecChar", "", 1, 2, "", sQuotes);

		}
		table.setId(mdoTable.getFQID() + "/" + sTableType);
		mdoTable.setDesc(table.getDescription());
		
		for (int i = 0; i < table.getAllColumns().size(); ++i) {

			TableColumn column=table.getAllColumns().get(i);
			Column mdoColumn=(Column)this.acquireOMRObject(sReposId, column.getName(), "Column");
			// Record the column's new id and copy its SAS name and type
			column.setId(mdoColumn.getFQID() + "/" + "Column");
			mdoColumn.setName(column.getName());
			mdoColumn.setSASColumnName(column.getSasColumnName());
			mdoColumn.setSASColumnLength(column.getLength());
			mdoColumn.setSASColumnType(column.getType());
			// Set SAS format
			mdoColumn.setSASFormat(column.getFormat());
			// Add column as part of the table
			mdoColumn.getTables().add(mdoTable);

		}
		return mdoTable;
	}
	/**
	 * This operation creates a new user written transformation step holding the given source code.
	 * @param mdoTA
	 * @param sReposId
	 * @param sources
	 * @param targets
	 * @param sName
	 * @param sClassName
	 * @param sRoleName
	 * @param sTransformRole
	 * @param sType
	 * @param sCode
	 * @param maps
	 */
	private void createUserWrittenStep(
		TransformationActivity mdoTA,
		String sReposId,
		List <DataTable> sources,
		List <DataTable> targets,
		String sName,
		String sClassName,
		String sRoleName,
		String sTransformRole,
		String sType,
		String sCode,
		List<ResultMap> maps) throws RemoteException, MdException, ServiceException
	{
		// When a control-order association is set, steps are appended to it in creation order.
		AssociationList lSteps = mdoTA.getSteps();
		TransformationStep step = createTransStepObject(sName, sClassName, sRoleName, sReposId);
		lSteps.add(step);
		// Add to control order list
		if (m_controlOrder != null)
			m_controlOrder.getAssociatedObjects().add(step);
		AssociationList transforms = step.getTransformations();
		ClassifierMap trans=(ClassifierMap)acquireOMRObject(sReposId, sClassName, sType);
		transforms.add(trans);
		trans.setName(sName);
		trans.setTransformRole(sTransformRole);
		trans.setIsActive(1);
		trans.setIsUserDefined(1);

		AssociationList lSources = trans.getClassifierSources();
		// Only PhysicalTable objects, sources as well as targets, are added to the activity's
		// TransformationTargets. Other table types stay on the transform alone.
		for (int i=0; i < sources.size();++i){
			DataTable source=sources.get(i);
			lSources.add(source);
			if (source.getCMetadataType().equalsIgnoreCase("PhysicalTable"))
				mdoTA.getTransformationTargets().add(source);
		}
		for (int i=0; i < targets.size();++i){
			DataTable target=targets.get(i);
			trans.getClassifierTargets().add(target);
			if (target.getCMetadataType().equalsIgnoreCase("PhysicalTable"))
				mdoTA.getTransformationTargets().add(target);
		}

		TextStore text=(TextStore)acquireOMRObject(sReposId, "Source Code", "TextStore");
		text.setName("SourceCode");
		text.setTextRole("SAS code");
		text.setTextType("SAS");
		text.setStoredText(sCode);
		trans.setSourceCode(text);
	}

	/**
	 * Creates an active, user-defined step with empty column exclusion lists, its execution class
	 * and the default options.
	 */
	private  TransformationStep createTransStepObject(
		String sName,
		String sClassName,
		String sRoleName, String sReposId) throws RemoteException, MdException, ServiceException
	{
		TransformationStep step=(TransformationStep)acquireOMRObject(sReposId, sName, "TransformationStep" );
		step.setName(sName);
		step.setIsActive(1);
		step.setIsUserDefined(1);
		step.setTransformRole(sRoleName);
		step.setUsageVersion(1.0E6);
		// Both exclusion lists start empty; the list is only read, so one instance serves both.
		List lColumns = new ArrayList();
		addCustomAssociationList(step, "ColumnsExcludedFromMapping", lColumns);
		addCustomAssociationList(step, "ColumnsExcludedFromPropagation", lColumns);
		// Add the step execution class 
		this.addProperty(
			step,
			"",
			"Class",
			"Class",
			"",
			12,
			1,
			"",
			sClassName);
		
		// Create an empty option property set
		m_options=createPropertySet(step, "OPTIONS", "OPTIONS");
		// Relies on m_options having just been set to this step's own OPTIONS set. If it still
		// held an earlier object's set, these defaults would land there.
		this.createDefaultTransformationProperties(step);

		return step;
	}
	/**
	 * This operation creates a custom association named sListName on mdoAnchor and sets its
	 * associated objects to lObjects.
	 * @param mdoAnchor
	 * @param sListName
	 * @param lObjects
	 * @return com.ralnoro.metadata.remote.CustomAssociation
	 */
	private  CustomAssociation addCustomAssociationList(
		Root mdoAnchor,
		String sListName,
		List lObjects) throws ServiceException, RemoteException, MdException
	{
		CustomAssociation  mdoCA=(CustomAssociation)acquireOMRObject(mdoAnchor.getRepositoryID(), sListName, "CustomAssociation");
		mdoCA.setName(sListName);
		mdoCA.setPartnerName(sListName+"Partner");
		mdoCA.setisOwned(0);
		AssociationList lCustAssoc=mdoAnchor.getCustomAssociations();
		// Keeps the same custom association from being added twice when the anchor already holds
		// it.
		if (lCustAssoc.contains(mdoCA)==false){
			lCustAssoc.add(mdoCA);
		}

		// Replace any previously associated objects
		AssociationList lAssocObjects=mdoCA.getAssociatedObjects(false);
		// Clearing first makes the association hold exactly lObjects afterwards.
		lAssocObjects.clear();
		for (int i=0; i< lObjects.size();++i)
			lAssocObjects.add(lObjects.get(i));
		return mdoCA;
	}
	

	private  void createDefaultTransformationProperties(TransformationStep step)
		throws MdException, RemoteException, ServiceException
	{
		this.addProperty(step, "OPTIONS",  "SystemOptions", "SystemOptions", "SYSTEM",12,2, "", "");
		this.addProperty(step, "OPTIONS", "SYSLAST", "SYSLAST", "SYSLAST",12, 2, "", "YES");
		this.addProperty(step, "OPTIONS", "ETLS_DIAGNOSTICS", "ETLS_DIAGNOSTICS", "OPTION", 16, 0, "", Boolean.toString(false));
		this.addProperty(step, "OPTIONS", "GenerateDISHeaderFooter", "GenerateDISHeaderFooter", "OPTION", 16, 0, "", Boolean.toString(false));
		this.addProperty(step, "OPTIONS", "ENABLECHECKPOINT", "ENABLECHECKPOINT", "OPTION", 
				16, 0, "", Boolean.toString(false));
		this.addProperty(step, "OPTIONS", "RUN_ALWAYS", "RUN_ALWAYS", "OPTION", 16, 0, "", Boolean.toString(false));
		this.addProperty(step, "OPTIONS", "IncludeInPropagation", "IncludeInPropagation", "OPTION", 16, 0, "", Boolean.toString(true));
		this.addProperty(step, "OPTIONS", "IncludeInMapping", "IncludeInMapping", "OPTION", 16, 0, "", Boolean.toString(true));
		this.addProperty(step, "OPTIONS", "GenerateIndexesOnTargets", "GenerateIndexesOnTargets", "OPTION", 16, 0, "", Boolean.toString(false));
		this.addProperty(step, "OPTIONS", "OPTION_DBI_DIRECT_EXEC", "OPTION_DBI_DIRECT_EXEC", "OPTION", 16, 0, "", "");
	}

	/**
	 * This operation creates the default options for the ETL Job
	 * @param mdoJob com.ralnoro.metadata.remote.Job
	 */
	private  void createDefaultJobProperties(Job mdoJob)
		throws MdException, RemoteException, ServiceException
	{
		// A null job is ignored.
		if (mdoJob == null)
			return;
		this.addProperty(mdoJob, "OPTIONS", "CollectDiagnostics", "CollectDiagnostics", "OPTION", 16,0, "", Boolean.toString(false));
		this.addProperty(mdoJob, "OPTIONS", "CollectStatistics",  "CollectStatistics", "OPTION", 16,0, "", Boolean.toString(false));
		this.addProperty(mdoJob, "OPTIONS", "CollectTableStatistics", 
				"CollectTableStatistics",  "OPTIONS", 16,0, "", Boolean.toString(false));
		this.addProperty(mdoJob, "OPTIONS", "MapAutomatically",  "MapAutomatically", "OPTION",16, 0, "", Boolean.toString(false));
		this.addProperty(mdoJob, "OPTIONS", "PropagateAutomatically",  "PropagateAutomatically","OPTION",16, 0, "", Boolean.toString(false));
		this.addProperty(mdoJob, "OPTIONS", "AutomaticPropagationDirection",  "AutomaticPropagationDirection", "OPTION",4, 0, "", Integer.toString(0));
		this.addProperty(mdoJob, "OPTIONS", "GenerateMappingWarning",  "GenerateMappingWarning","GenerateMappingWarning",12,2, "", "YES");
		this.addProperty(mdoJob, "OPTIONS", "GenerateDISHeaderFooter", "GenerateDISHeaderFooter", "OPTION", 16,0, "", Boolean.toString(true));
		this.addProperty(mdoJob, "OPTIONS", "DELETE_ALT_TEMP_TABLES", "DELETE_ALT_TEMP_TABLES", "OPTION", 16,0, "", Boolean.toString(true));
		this.addProperty(mdoJob, "OPTIONS", "SystemOptions", "SystemOptions", "SystemOptions",12,2, "", "");
		this.addProperty(mdoJob, "OPTIONS", "MACROS",  "MACROS", "MACROS",12, 2, "", "YES");
		this.addProperty(mdoJob, "OPTIONS", "PARALLEL", "PARALLEL", "PARALLEL",12, 2, "", "NO");
		this.addProperty(mdoJob, "OPTIONS", "STATUSHANDLINGLAST", "STATUSHANDLINGLAST", "STATUSHANDLINGLAST",12,2, "", "YES");
		this.addProperty(mdoJob, "OPTIONS", "USENLSDATEFORMAT", "USENLSDATEFORMAT", "USENLSDATEFORMAT",12,2, "", "YES");
		this.addProperty(mdoJob, "OPTIONS", "DISABLECHECKPOINT", "DISABLECHECKPOINT", "DISABLECHECKPOINT", 12,0, "", "NO");

	}

	/**
	 * This operation creates a property and adds it to a root-derived object, either directly
	 * or through a property set.
	 * @param mdoRoot
	 * @param sSetRole
	 * @param sName
	 * @param sPropertyName
	 * @param sPropertyRole
	 * @param eSQLType
	 * @param fFlags
	 * @param sPropertySetName
	 * @param sValue
	 */
	private  void addProperty(Root mdoRoot, String sSetRole, String sName, String sPropertyName, String sPropertyRole, int eSQLType, int fFlags, String sPropertySetName, String sValue) throws MdException, RemoteException, ServiceException
	{		 
		if (mdoRoot == null)
			return;
		Property mdoProperty = (Property) acquireOMRObject(mdoRoot.getRepositoryID(), sName, "Property" );
		// Bit 0x10 of fFlags marks a name=value property, so the delimiter becomes "=" and
		// UseValueOnly becomes 0. Bit 1 attaches the property directly to mdoRoot. Otherwise it
		// goes into a property set: into its Properties when bit 2 is set, and into its
		// SetProperties when not. For example, 16 gives a "=" property in SetProperties, 2 gives a
		// plain one in Properties, and the "Class" call with flags 1 puts it straight onto the
		// step.
		boolean  bDelimiter = (fFlags & 0x10) != 0;
		mdoProperty.setName(sName);
		mdoProperty.setPropertyName(sPropertyName);
		mdoProperty.setPropertyRole(sPropertyRole);
		mdoProperty.setSQLType(eSQLType);
		mdoProperty.setUseValueOnly(bDelimiter ? 0 : 1);
		mdoProperty.setDelimiter(bDelimiter ? "=" : "");
		mdoProperty.setDefaultValue(sValue);
		if ((fFlags & 1) != 0)
			mdoRoot.getProperties().add(mdoProperty);
		else{
			// Create or cache the property set
			PropertySet mdoSet=null;
			// The OPTIONS and DBMSNames sets are cached per DAO, not per mdoRoot, so once created
			// they are reused for whatever object is passed next. Callers must reset the field
			// before adding properties to a different object.
			if (sSetRole.equalsIgnoreCase("OPTIONS")){
				if (m_options == null)
					m_options=createPropertySet(mdoRoot, sSetRole, sPropertySetName);
				mdoSet=m_options;
			}
			else if (sSetRole.equalsIgnoreCase("DBMSNames")){
				if (m_dbmsNames == null)
					m_dbmsNames=createPropertySet(mdoRoot, sSetRole, sPropertySetName);
				mdoSet=m_dbmsNames;
			}else{
				mdoSet=createPropertySet(mdoRoot, sSetRole, sPropertySetName);
			}
				
			if ((fFlags & 2) != 0)
				mdoSet.getProperties().add(mdoProperty);
			else
				mdoSet.getSetProperties().add(mdoProperty);
			
		}
	}
	/**
	 * This operation acquires a property set with role sSetRole and adds it to mdoAnchor.
	 * @param mdoAnchor
	 * @param sSetRole
	 * @param sSetName
	 * @return com.ralnoro.metadata.remote.PropertySet
	 */
	private  PropertySet createPropertySet(
		Root mdoAnchor,
		String sSetRole,
		String sSetName) throws ServiceException, RemoteException, MdException
	{
		PropertySet  mdoSet=(PropertySet)acquireOMRObject(mdoAnchor.getRepositoryID(), sSetRole, "PropertySet" );
		mdoSet.setName(sSetRole);
		mdoSet.setSetRole(sSetRole);
		mdoSet.setPropertySetName(sSetName);
		// Each call adds a new set to mdoAnchor, which is why addProperty caches the OPTIONS and
		// DBMSNames sets.
		mdoAnchor.getPropertySets().add(mdoSet);
		return mdoSet;
	}
	
	
	/**
	 * This operation fetches an OMR object for modification.
	 * @param sFQID
	 * @param sName
	 * @param sType
	 * @return com.ralnoro.metadata.remote.Root
	 */
	private  Root acquireOMRObject(String sFQID, String sName, String sType) throws MdException, RemoteException, ServiceException
	{
		
		// Returns null when the factory or store has not been set up. Callers cast and dereference
		// the result, so setOMRFactoryAndStore must run first.
		if (m_factory != null && m_store != null){
			Root mdo=(Root)m_store.getObject(sFQID);
			
			// return the object, else create a new one
			if (mdo==null){
				mdo = (Root)m_factory.createComplexMetadataObject(m_store, "", sType, sFQID);
				int fFlags = 524620;
				m_factory.getOMIUtil().getMetadataAllDepths(mdo, null, null, m_JobTemplate, fFlags);
			}
			
			return mdo;
		}
		
		return null;

	}

	/**
	 * This operation replaces the responsible parties of mdoRoot with the current user.
	 * @param mdoRoot
	 */
	private  void addResponsibleParty(Root mdoRoot) throws RemoteException, MdException
	{
		UserContextInterface userContext = this.getUserContext();
		String sName = userContext.getName();
		// Get  responsible party
		if (m_factory != null && m_store != null){
			AssociationList lResParties = mdoRoot.getResponsibleParties();
			 // Only the current user remains as the "Modified By" party. Nothing changes without a
			 // factory and store.
			 lResParties.clear();
			// Set who is modifying the etl repository
			ResponsibleParty  mdoRP =
				m_factory.getOMIUtil().getResponsibleParty(
					m_store,
					sName,
					"Modified By"
				);
			// Replace any previous recorded party by the current one.
			lResParties.add(mdoRP);
		}
		
	}



}
