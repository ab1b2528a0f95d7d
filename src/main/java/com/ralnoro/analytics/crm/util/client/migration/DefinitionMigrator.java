/*
 * Moves definition groups out of the 5.1 'Marketing Automation 4/Configuration' folders into a new
 * folder tree under System/Applications. startMigration runs two phases in order. First,
 * createSystemApplicationFoldersForCI builds SAS Customer Intelligence/Customer Intelligence 5.3
 * with Business Contexts and Configuration, plus one Configuration subfolder per 5.1 folder, named
 * by definitionFolderFor53From51. Then moveDefinitionsFrom51To53 finds each new folder by path and
 * reparents the matching 5.1 folder's groups into it. Both phases list the 5.1 folders with the
 * same query, every lookup goes through performJOMAQuery, and existing folders are reused, so a
 * repeated run creates no new folders.
 */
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
 * Move the definitions from their location in 5.1 and put them in the new
 * CI specific places in the system application folders.
 */
class DefinitionMigrator extends Utilities {

    private static final int USAGE_VERSION = 1000000;
    /**
     * Set as the tree type of each folder made by createFolderInOMR; BIP_FOLDER_TYPE below becomes
     * its public type.
     */
    private static final String BIP_FOLDER = "BIP Folder";    
    private UtilityLog _logger = null;
	private static final String BIP_FOLDER_TYPE = "Folder";    

	// Definition subfolders of the 5.1 configuration area.
	private static final String RESPONSES_SUBFOLDER_FOR_51 = "Responses";
	/**
	 * This constant, the next three and RESPONSES_SUBFOLDER_FOR_51 are the names
	 * definitionFolderFor53From51 renames. Every name here is matched by exact, case-sensitive
	 * equality against the 5.1 folder names.
	 */
	private static final String IBGLOBALVARIABLES_SUBFOLDER_FOR_51 = "IBGlobalVariables";
	private static final String FIELDINFOGROUPS_SUBFOLDER_FOR_51 = "Field Info Groups";
	private static final String FIELDINFOTAGS_SUBFOLDER_FOR_51 = "Field Info Tags";
	private static final String METADATAGENERATE_SUBFOLDER_FOR_51 = "Metadata Generation Definitions";
	private static final String TOOL_DEFINITIONS_SUBFOLDER_FOR_51 = "Tool Definitions";
	private static final String CHANNEL_DEFINITIONS_SUBFOLDER_FOR_51 = "Channel Definitions";

	/**
	 * Used by every performJOMAQuery call in this class.
	 */
	IOMI connection = null;
	
	
	/**
	 * Runs a standalone migration against a fixed server and writes its log to a fixed file.
	 */
	public static void main(String[] args) 
	{
		String serverName = "omr-host.example";
		String serverPort = "8561";
		String serverUser = "adminuser";
		String serverPass = "<password>";
		
		Connection connection = new Connection();
        IOMI c = connection.makeOMRConnection(serverUser, serverPass, serverName, serverPort, true);
		DefinitionMigrator d = new DefinitionMigrator(c, new UtilityLog("C:\\DefinitionMigrator.log"));
		d.startMigration();
	}
	
	
	
	public DefinitionMigrator(IOMI connection, UtilityLog logger) 
	{
        this.connection = connection;
        _logger = logger;
	}
	
	
	
	/**
	 * Folder creation must come first because the move phase looks up the new folders by path. An
	 * exception from either phase ends the run and is logged, not thrown, so a failure during
	 * folder creation means no definitions are moved.
	 */
	public void startMigration() 
	{
		try {
			createSystemApplicationFoldersForCI();
			moveDefinitionsFrom51To53();
		}
		catch (Exception e) 
		{
			_logger.logException(e);			
		}
	}


    /**
     * Find the folders that hold the definitions in 5.1.  These are the
     * folders whose definitions will need to be migrated to folders for 5.3.
     * 
     * @return the names of the 5.1 definition folders
     * @throws MdException
     */
	private List<String> definitionFoldersFrom51() throws MdException
	{
        // Matches trees directly under 'Configuration' in 'Marketing Automation 4', one level
        // deep, and keeps only their names.
        String query = "<XMLSELECT search=\"*[ParentTree/Tree[@Name = 'Configuration']/ParentTree/Tree[@Name = 'Marketing Automation 4']]\" />";
        List queryResults = performJOMAQuery(connection, query, "Tree"); 
        List<String> folderNames = new ArrayList<String>();
        for(Object o : queryResults) {
            Tree tree = (Tree) o;
            String name = tree.getName();
            folderNames.add(name);
        }
        
        return folderNames;
	}
	
	private void createSystemApplicationFoldersForCI()
        throws MdException, java.rmi.RemoteException
	{
	    String query = "<XMLSELECT search=\"*[@Name='Applications'][ParentTree/Tree[@Name='System']]\" />";
	    List queryResults = performJOMAQuery(connection, query, "Tree"); 
	    // Zero matches and several matches both count as not found. An error is logged and no
	    // folders are created, but startMigration still goes on to the move phase.
	    if(queryResults != null && queryResults.size() == 1) {
	        // The Applications should only be in one System folder.
	        Tree systemApplications = (Tree) queryResults.get(0);
	        // Each call returns either the existing folder or the new one, so the chain can be
	        // built one level at a time on both first and repeated runs.
	        Tree customerIntelligence = createFolderIfNeeded(systemApplications, "SAS Customer Intelligence");
	        Tree customerIntelligenceVersion = createFolderIfNeeded(customerIntelligence, "Customer Intelligence 5.3");
            createFolderIfNeeded(customerIntelligenceVersion, "Business Contexts");
	        Tree configurationFolder = createFolderIfNeeded(customerIntelligenceVersion, "Configuration");
	        
	        // Create the definition folder structure.
	        List<String> definitionFolders = definitionFoldersFrom51();
	        for(String folderName : definitionFolders) {
	            // A 5.1 folder named 'IBGlobalVariables' yields a 'Global Variables' subfolder
	            // here. A name with no mapping, such as 'Tool Definitions', is used unchanged.
	            createFolderIfNeeded(configurationFolder, definitionFolderFor53From51(folderName));
	        }
	    }
	    else {
	        _logger.logError("Couldn't find System//Applications Folder in the repository.");
	    }
	}
	
	private void moveDefinitionsFrom51To53()
	   throws MdException, ApplicationException, java.rmi.RemoteException
	{
        List<String> definitionTreeNames = definitionFoldersFrom51();
        // The validator comes from this Spring context, which the finally block closes whether the
        // loop finishes or an exception leaves it.
        ApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:spring-config/ci-client-config.xml");
        CINameValidator ciNameValidator = (CINameValidator) ctx.getBean("CINameValidatorBean");
        try {
        for(String treeName : definitionTreeNames) {
            try {
                // The new Definition Folder
                StringBuilder definitionFolderQuery = new StringBuilder();
                // The path runs from the mapped folder name up through the whole new chain, so it
                // finds only folders at exactly the place createSystemApplicationFoldersForCI
                // builds them.
                definitionFolderQuery.append("<XMLSELECT search=\"")
                .append("*[@Name='")
                .append(definitionFolderFor53From51(treeName))
                .append("']")                                       
                .append("[ParentTree/Tree[@Name='Configuration']")
                .append("/ParentTree/Tree[@Name='Customer Intelligence 5.3']")
                .append("/ParentTree/Tree[@Name='SAS Customer Intelligence']")
                .append("/ParentTree/Tree[@Name='Applications']")
                .append("/ParentTree/Tree[@Name='System']]")
                .append("\" />");
                List definitionFolderResults = performJOMAQuery(connection, definitionFolderQuery.toString(), "Tree");
                
                Tree newParentDefinitionTree = null;
                if(definitionFolderResults != null && definitionFolderResults.size() == 1) {
                    newParentDefinitionTree = (Tree) definitionFolderResults.get(0);
                }
                else {
                    // When no single new folder is found, newParentDefinitionTree stays null. The
                    // definitions below still lose all their parent trees and end up with none.
                    _logger.logError("Couldn't locate '" + definitionFolderFor53From51(treeName) + "'"
                                     + "in the System folder area.  Defintion trees will be cleared.");								                    
                }
                
                // The definitions to be moved
                StringBuilder membersQuery = new StringBuilder();
                // Selects groups that list, among their trees, the 5.1 folder with this name under
                // Configuration in Marketing Automation 4.
                membersQuery.append("<XMLSELECT search=\"")
                .append("*[Trees/Tree[@Name='").append(treeName).append("']")
                .append("/ParentTree/Tree[@Name='Configuration']")
                .append("/ParentTree/Tree[@Name='Marketing Automation 4']")
                .append("]\" />");
                List membersQueryResults = performJOMAQuery(connection, membersQuery.toString(), "Group");
                if(membersQueryResults == null || membersQueryResults.size() == 0) {
                    _logger.logMessage("No definitions found under folder '" + treeName + "'.  Moving on.");										                
                }

                // Names are keyed by definition id so that the sanitized map returned by the
                // validator can be read back for each definition with the same id.
                Map<String, String> idNames = new HashMap<String, String>();
                for(Object d : membersQueryResults) {
                    Group definition = (Group) d;
                    idNames.put(definition.getId(), definition.getName());
                }
                Map<String, String> santizedNames = ciNameValidator.sanitizeNames(idNames);
                for(Object d : membersQueryResults) {
                    Group definition = (Group) d;
                    // Only definitions whose sanitized name differs are renamed. The rest keep
                    // their name and are still reparented.
                    if (!santizedNames.get(definition.getId()).equals(definition.getName())) {
                        String newName = santizedNames.get(definition.getId());
                        _logger.logMessage(MessageFormat.format("Renaming definition {0} to {1}", definition.getName(), newName));				    													
                        definition.setName(newName);
                    }
                    _logger.logMessage("Reparenting definition '" + definition.getName() + "'");
                    // Remove the parent tree application reference and use the SystemApplicationFolder as the single 
                    // point parent.  
                    definition.getTrees().removeAllElements();										
                    // Tools and channels are system level entities and get no new parent folder.
                    if(!treeName.equals(TOOL_DEFINITIONS_SUBFOLDER_FOR_51)
                       && !treeName.equals(CHANNEL_DEFINITIONS_SUBFOLDER_FOR_51)
                       && newParentDefinitionTree != null) {
                        definition.getTrees().addElement(newParentDefinitionTree);
                    }
                    // updateMetadataAll is called for each definition inside the loop, not once
                    // for the whole tree.
                    definition.updateMetadataAll();
                }
            } 
            catch(ApplicationException ae) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Exception trying to move definition tree ");
                errMess.append(treeName);
                errMess.append(": ");
                errMess.append(ae.getMessage());
                errMess.append(" skipping it and continuing.");
                _logger.logError( errMess.toString() );
            }
        }
        }
        finally {
            ((ClassPathXmlApplicationContext) ctx).close();
        }
	}


	/**
	 * A convenience method to provide the name of a returned folder based on the folder 
	 * name in 5.1.
	 * @param folderName
	 * @return The folder name introduced in 5.3
	 */
	private String definitionFolderFor53From51(String folderName)
	{
        // Matches are exact: 'Responses' becomes 'Response Definitions', while 'responses' or any
        // unlisted name is returned as is.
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
        else {
            return folderName;
        }	    
	}
	
	
	
    private Tree createFolderIfNeeded(Tree parent, String folderName)
        throws MdException, java.rmi.RemoteException
	{
	    // folderExists checks only the parent's direct subtrees by exact name and returns the
	    // first match.
	    Tree existingFolder = folderExists(parent, folderName);
	    if (existingFolder != null) {
	        _logger.logMessage("createFolderIfNeeded(): Folder '" + folderName + "' already found.  Skipping creation.");
	        return existingFolder;
	    }
	    else {
	        return createFolderInOMR(parent, folderName);
	    }
	}
	
	
	private Tree folderExists(Tree parent, String folderName)
        throws MdException, java.rmi.RemoteException
    {
        List<Tree> subTrees = parent.getSubTrees();
        for(Object o : subTrees) {
            Tree subTree = (Tree)o;
            if(subTree.getName().equals(folderName))
                return subTree;
        }
        return null;
    }
    
    
    private Tree createFolderInOMR(Tree parent, String folderName)
        throws MdException, java.rmi.RemoteException
    {
        CMetadata foundation = MetadataUtil.getFoundationRepository();
        // Passes the second dot-separated part of the foundation repository's FQID to the factory
        // as the id. For 'A1.B2' that is 'B2'; a value with no dot throws
        // ArrayIndexOutOfBoundsException.
        String id = foundation.getFQID().split("\\.")[1];
        Tree newFolder = (Tree)MdObjectFactory.createComplexMetadataObject((MdObjectStore)parent.getObjectStore(), 
                                                                            folderName, "Tree", id);
        newFolder.setTreeType(BIP_FOLDER);
        newFolder.setUsageVersion(1000000);
        newFolder.setPublicType(BIP_FOLDER_TYPE);
        // The parent link is added before updateMetadataAll, so that single update call carries it
        // along with the new folder.
        newFolder.getParentTrees().add(parent);
        newFolder.updateMetadataAll();
        
        return newFolder;
    }
    
    
    
    private List<?> performJOMAQuery(IOMI connection, String query, String metadataType)
        throws MdException
    {
        // Logging is switched off on the factory instance before each search. Each call creates
        // its own object store, so objects from different queries live in different stores.
        MdObjectFactory factory = MdObjectFactory.getInstance();
        factory.setLoggingEnabled(false);
        MdObjectStore store = MdObjectFactory.createObjectStore();
        CMetadata foundation = MetadataUtil.getFoundationRepository();
        int flags = 384; 
        // Callers cast the results to Tree or Group to match metadataType. The connection
        // parameter, not the field, is the one searched.
        List<?> results = MetadataUtil.getMetadataObjectsSubset(connection, 
                                                                  store, 
                                                                  foundation.getFQID(), 
                                                                  metadataType,  
                                                                  flags,  
                                                                  query, 
                                                                  false);
        return results;
    }

	
}
