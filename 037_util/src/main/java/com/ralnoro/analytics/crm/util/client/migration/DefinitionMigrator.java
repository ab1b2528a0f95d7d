package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.CMetadata;
import com.ralnoro.metadata.Group;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.Tree;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Migrates the definition trees (the folders under Marketing Automation 4 => Configuration that hold named definitions)
 * to a new location.
 * 
 * This process creates new folders to house definitions (under System => Applications => SAS Customer Intelligence => Customer Intelligence 5.3 => Configuration) then moves the definitions 
 * into them.
 * 
 * <p>The steps involved in this process are:
 * <ul>
 *   <li>Create a new folder under the Configuration folder with the new name of each old definition folder.</li>
 *   <li>Move all definitions currently under old definition folders to the appropriate location.</li>
 *   <li>Sanitize the names of all definitions.</li>
 * </ul>
 */
class DefinitionMigrator extends Utilities {

	/**
	 * Written as the usage version of every folder createFolderInOMR creates.
	 */
	private static final int USAGE_VERSION = 1000000;
	/** Tree type for a folder */
	private static final String BIP_FOLDER = "BIP Folder";
	
	private UtilityLog _logger = null;
	private static final String BIP_FOLDER_TYPE = "Folder";
	/**
	 * Old folder names. The first five are renamed by definitionFolderFor53From51. Tool and
	 * Channel Definitions mark trees whose definitions are detached and given no new parent.
	 */
	private static final String RESPONSES_SUBFOLDER_FOR_51 = "Responses";
	private static final String IBGLOBALVARIABLES_SUBFOLDER_FOR_51 = "IBGlobalVariables";
	private static final String FIELDINFOGROUPS_SUBFOLDER_FOR_51 = "Field Info Groups";
	private static final String FIELDINFOTAGS_SUBFOLDER_FOR_51 = "Field Info Tags";
	private static final String METADATAGENERATE_SUBFOLDER_FOR_51 = "Metadata Generation Definitions";
	private static final String TOOL_DEFINITIONS_SUBFOLDER_FOR_51 = "Tool Definitions";
	private static final String CHANNEL_DEFINITIONS_SUBFOLDER_FOR_51 = "Channel Definitions";
	
	
	IOMI connection = null;
	public static void main(String[] args) {
		String serverName = "metadata.example";
		String serverPort = "8561";
		String serverUser = "sasadm";
		String serverPass = "<password>";

		Connection connection = new Connection();
		IOMI c = connection.makeOMRConnection( serverUser, serverPass, serverName, serverPort, true );
		DefinitionMigrator d = new DefinitionMigrator(c, new UtilityLog("C:\\DefinitionMigrator.log"));
		d.startMigration();
	}
	
	public DefinitionMigrator( IOMI connection,  UtilityLog logger) {
		this.connection = connection;
		_logger = logger;

	}
	
	/**
	 * Folders must exist before the move, because the move finds each new folder by name under the
	 * new Configuration path. Any exception that escapes either step ends the whole run and is
	 * only logged.
	 */
	public void startMigration() {

		try {

			this.createSystemApplicationFoldersForCI();
			this.moveDefinitionsFrom51To53();
			


		} catch (Exception e) {
			_logger.logException(e);
		}

	}

	/**
	 * Returns a collection of the names of old definition folders under Marketing Automation 4 => Configuration
	 * @return
	 * @throws MdException
	 */
	private List<String> definitionFoldersFrom51() throws MdException {
		// Matches only direct children of Marketing Automation 4 => Configuration. Deeper folders
		// are not returned.
		String query = "<XMLSELECT search=\"*[ParentTree/Tree[@Name = 'Configuration']/ParentTree/Tree[@Name = 'Marketing Automation 4']]\" />";
		List queryResults = this.performJOMAQuery(connection, query, "Tree");
		List<String> folderNames = new ArrayList<String>();
		for (Object o : queryResults) {
			Tree tree = (Tree)o;
			String name = tree.getName();
			folderNames.add(name);

		}
		return folderNames;
	}
	
	/**
	 * Creates the System/Applications/SAS Customer Intelligence/Customer Intelligence 5.3 folders, its Business Contexts
	 * and Configuration folders, and one folder under Configuration for each old definition folder.
	 * 
	 * @throws MdException
	 */
	private void createSystemApplicationFoldersForCI() throws MdException {
		// This will provide an ID/object reference to the System/Applications folder in the repository for the rest of the definition folder creation.
		String query = "<XMLSELECT search=\"*[@Name='Applications'][ParentTree/Tree[@Name='System']]\" />";
		// Exactly one System => Applications match is required. Zero or several matches log an
		// error and nothing is created.
		List queryResults = this.performJOMAQuery(connection, query, "Tree");
		if (queryResults != null && queryResults.size() == 1) {
			Tree systemApplications = (Tree)queryResults.get(0);
			// Create nodes for Customer Intelligence
			Tree customerIntelligence = createFolderIfNeeded(systemApplications, "SAS Customer Intelligence");
			Tree customerIntelligenceVersion = createFolderIfNeeded(customerIntelligence, "Customer Intelligence 5.3");
			createFolderIfNeeded(customerIntelligenceVersion, "Business Contexts");
			
			// Creates a folder under \\System\Applications\SAS Customer Intelligence\Customer Intelligence 5.3\Configuration
			Tree configurationFolder = createFolderIfNeeded(customerIntelligenceVersion, "Configuration");
								
			// Definition Folders that need to be created.
			List<String> definitionFolders = definitionFoldersFrom51();
			// Folders are created with the names from definitionFolderFor53From51.
			for (String folderName : definitionFolders) {
				createFolderIfNeeded(configurationFolder, definitionFolderFor53From51(folderName));
			}
		} else {
			_logger.logError( "Couldn't find System//Applications Folder in the repository." );
		}
		
	}

	/**
	 * Given the old definition trees, move the child definitions to the new definition folders in the System folder location.
	 * @throws MdException
	 * @throws ApplicationException 
	 */
	private void moveDefinitionsFrom51To53() throws MdException, ApplicationException {
		// The Spring context and validator are built once and shared by every tree in the loop.
		List<String> definitionTreeNames = definitionFoldersFrom51();
		ApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:spring-config/ci-client-config.xml");
		CINameValidator ciNameValidator = (CINameValidator) ctx.getBean("CINameValidatorBean");
		try {
		for (String treeName : definitionTreeNames) {
			// Only ApplicationException is handled per tree. An MdException ends the loop for all
			// remaining trees.
			try {
				// Find the new definition folder location for each tree under the SAS Customer Intelligence folder.
				
				// Some definition trees are now held in a differently named folder than they were before.
				String definitionFolderQuery = "<XMLSELECT search=\"*[@Name='" + definitionFolderFor53From51(treeName) + "'][ParentTree/Tree[@Name='Configuration']/ParentTree/Tree[@Name='Customer Intelligence 5.3']/ParentTree/Tree[@Name='SAS Customer Intelligence']/ParentTree/Tree[@Name='Applications']/ParentTree/Tree[@Name='System']]\" />";
				List definitionFolderResults = this.performJOMAQuery(connection, definitionFolderQuery, "Tree");
						
				Tree newParentDefinitionTree = null;
				// The new folder must match exactly once. Otherwise the parent stays null, and the
				// definitions are still removed from their old trees but added to none.
				if ( definitionFolderResults != null && definitionFolderResults.size() == 1 ) {
					newParentDefinitionTree = (Tree)definitionFolderResults.get(0);
				} else {
					_logger.logError( "Couldn't locate '" + definitionFolderFor53From51(treeName) + "'in the System folder area.  Defintion trees will be cleared." );
				}
				
				// Selects Groups linked to the old folder of this name under Marketing Automation
				// 4 => Configuration.
				String membersQuery = "<XMLSELECT search=\"*[Trees/Tree[@Name='" + treeName + "']/ParentTree/Tree[@Name='Configuration']/ParentTree/Tree[@Name='Marketing Automation 4']]\" />";
				List membersQueryResults = this.performJOMAQuery(connection, membersQuery, "Group");
				if (membersQueryResults == null || membersQueryResults.size() == 0) {
					_logger.logMessage( "No definitions found under folder '" + treeName + "'.  Moving on." );
				}
				// Map of definition object IDs to their names, used for sanitizing.
				Map<String,String> idNames = new HashMap<String,String>();
				for (Object d : membersQueryResults) {
					Group definition = (Group)d;
					idNames.put( definition.getId(), definition.getName() );
				}
				
				// Keyed by definition id. Every id passed in must come back with a name, because
				// the lookup below dereferences it directly.
				Map<String,String> santizedNames = ciNameValidator.sanitizeNames(idNames);
				
				for (Object d : membersQueryResults) {
					Group definition = (Group)d;
					// Renames only when the sanitized name differs. The log shows the old name
					// because it runs before setName.
					if (!santizedNames.get( definition.getId() ).equals( definition.getName() )) {
						String newName = santizedNames.get( definition.getId() );
						_logger.logMessage( MessageFormat.format( "Renaming definition {0} to {1}", definition.getName(), newName) );
						definition.setName(newName);
					}
					_logger.logMessage( "Reparenting definition '" + definition.getName() + "'" );
					// Remove the definition from all of its existing trees
					definition.getTrees().removeAllElements();
					// The new tree parent is only set to the new location if we're copying over non-Channel & Tool definitions.
					if (!treeName.equals(TOOL_DEFINITIONS_SUBFOLDER_FOR_51) && !treeName.equals(CHANNEL_DEFINITIONS_SUBFOLDER_FOR_51) && newParentDefinitionTree != null) {
						definition.getTrees().addElement(newParentDefinitionTree);
					}
					// Writes the rename and the tree changes in one call per definition.
					// Definitions already written stay moved if a later one fails.
					definition.updateMetadataAll();
				}
				
			} catch (ApplicationException ae ){
				StringBuffer errMess = new StringBuffer();
				errMess.append( "Exception trying to move definition tree " );
				errMess.append( treeName );
				errMess.append( ": " );
				errMess.append( ae.getMessage() );
				errMess.append( " skipping it and continuing." );
				_logger.logError( errMess.toString() );
			}

		}
		}
		finally {
			((ClassPathXmlApplicationContext) ctx).close();
		}

	}

	/**
	 * Maps an old definition folder name to the name of its new folder.
	 */
	private String definitionFolderFor53From51(String folderName) {
		   
		// Exact, case-sensitive match. Any other name, including Tool and Channel Definitions, is
		// returned unchanged.
		if (folderName.equals(IBGLOBALVARIABLES_SUBFOLDER_FOR_51)) {
			return "Global Variables";
		} else if (folderName.equals(RESPONSES_SUBFOLDER_FOR_51)) {
			return "Response Definitions";
		} else if (folderName.equals(FIELDINFOGROUPS_SUBFOLDER_FOR_51)) {
			return "Custom Details Groups";
		} else if (folderName.equals(FIELDINFOTAGS_SUBFOLDER_FOR_51)) {
			return "Custom Details Tags";
		} else if (folderName.equals(METADATAGENERATE_SUBFOLDER_FOR_51)) {
			return "Information Map Metadata";
		}
		
		return folderName;

	}

	/**
	 * Reuses an existing child of the same name, so running the migration again does not create
	 * duplicate folders.
	 */
	private Tree createFolderIfNeeded(Tree parent, String folderName) throws MdException {
		
		Tree existingFolder = folderExists(parent, folderName);
		if (existingFolder != null) {
			_logger.logMessage( "createFolderIfNeeded(): Folder '" + folderName + "' already found.  Skipping creation." );
			return existingFolder;
		} else {
			return createFolderInOMR(parent, folderName);
		}
		
	}
	
	/**
	 * Checks only direct subtrees, with an exact case-sensitive name match, and returns the first
	 * match.
	 */
	private Tree folderExists(Tree parent, String folderName) throws MdException {
		for (Object o : parent.getSubTrees() ) {
			Tree subTree = (Tree)o;
			if (subTree.getName().equals(folderName)) {
				return subTree;
			}
		}
		return null;
	}
	/**
	 * Creates a folder with the given name under the given parent in the OMR.
	 * @throws MdException 
	 */
	private Tree createFolderInOMR(Tree parent, String folderName) throws MdException {

			
			CMetadata foundation = MetadataUtil.getFoundationRepository();
            // Uses the part of the foundation FQID after the first dot. For an FQID of the form
            // X.Y, Y is passed as the repository id of the new object.
            String id = foundation.getFQID().split("\\.")[1];
            // Create the new Metadata Tree
            Tree newFolder =
                (Tree)MdObjectFactory.createComplexMetadataObject((MdObjectStore)parent.getObjectStore(),
                    folderName,
                    Tree.class.getSimpleName(),
                    id);
            // The type attributes and the parent link are all set before the single
            // updateMetadataAll, so the folder is written with them in one call.
            newFolder.setTreeType(BIP_FOLDER);
            newFolder.setUsageVersion(USAGE_VERSION);
            newFolder.setPublicType("Folder");
            //add tree to parent
            newFolder.getParentTrees().add(parent);
            //write the folder to OMR with all the updated attributes/associations
            newFolder.updateMetadataAll();
            return newFolder;

	}
	
	/**
	 * Each call creates a fresh object store, so objects returned by different queries do not
	 * share a store. Logging is turned off on the shared factory instance.
	 */
	private List<?> performJOMAQuery(IOMI connection, String query, String metadataType) throws MdException {
		
		MdObjectFactory factory = MdObjectFactory.getInstance();
		factory.setLoggingEnabled(false);
		MdObjectStore store = MdObjectFactory.createObjectStore();
		CMetadata foundation = MetadataUtil.getFoundationRepository();

		List<?> results = MetadataUtil.getMetadataObjectsSubset(connection,
				store, foundation.getFQID(), metadataType, 384,
				query, false);
		return results;
	}
}
