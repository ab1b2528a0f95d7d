package com.ralnoro.analytics.crm.util.client.migration;

/**
 * Defines message keys used during the migration Client tasks.
 */
public interface MigrationResourceConst {

	/** 
	 * An informal positive such as "yes".
	 */ 
	public String YES = "Utilities.yes.txt";

	/**
	 * An informal negative such as "no".
	 */ 
	public String NO = "Utilities.no.txt";

	/**
	 * An indication the field does not apply, as in "not applicable" or "not available".
	 */ 
	public String NOT_APPLICABLE = "Utilities.notApplicable.txt";

	/**
	 * "No logs are available while migration is running".
	 */ 
	public String NO_LOGS_UNTIL_MIGATION_COMPLETES = "Utilities.noLogsUntilMigrationCompletes.txt";

	/**
	 * The description for the migration service.
	 */ 
	public String MIGRATION_DESCRIPTION = "Utilities.Migration.description.txt";

	/**
	 * "(t), --threads # -> maximum number of threads (default 5 for campaigns, 4 for comm defns, 4 for (export defns, i.e. lists)".
	 */
	public String HELP_THREADS = "Utilities.help.threads.fmt.txt";
	
	/**
	 * "(pr), --previous-release x.y -> specify the previous release level (x.y) >= 5.1)".
	 */
	public String HELP_PREVIOUSRELEASE = "Utilities.help.previousRelease.fmt.txt";

	/**
	 * "(-o, --osccount #) maximum number of OSC jobs to use".
	 */
	public String HELP_OSCCOUNT = "Utilities.help.osccount.fmt.txt";

	/**
	 * "(-k) collect timing data".
	 */
	public String HELP_TIMING = "Utilities.help.timing.txt";

	/*
	 * "(-c) collect backup data and check build version".
	 */
	public String HELP_BUILDCHECK = "Utilities.help.buildcheck.txt";

	/**
	 * "(-p1) (Phase 1) migrate defintions, all others (except alerts and locks)".
	 */
	public String HELP_PHASE1 = "Utilities.help.phase1.txt";

	/**
	 * "(-p2) (Phase 2) migrate notable tables".
	 */
	public String HELP_PHASE2 = "Utilities.help.phase2.txt";

	/**
	 * "(-b, --bclist <filename>) use the list of BCs in this file to delete the BCs prior to migrating them".
	 */
	public String HELP_BCLIST = "Utilities.help.bclist.txt";

	/**
	 * "(-q, --responseskfile <filename>) the full path and name of a file containing the mapping of Response Definition foreign keys".
	 */
	public String HELP_RESPONSESKFILE = "Utilities.help.responseskfile.txt";

	/**
	 * "(-of, --oldfilepathlist <filename>) the full path and name of a file containing the OlD file paths to search for".
	 */
	public String HELP_OLDFILEPATHLIST = "Utilities.help.oldfilepathlist.txt";

	/**
	 * "(-nf, --newfilepathlist <filename>) the full path and name of a file containing the NEW file paths to replace OLD file paths with".
	 */
	public String HELP_NEWFILEPATHLIST = "Utilities.help.newfilepathlist.txt";

	/**
	 * "{2} Limiting oscCount to {3} due to system license limits".
	 */
	public String ARG_OSCLIMIT = "Utilities.Migration.OscLimitValue.fmt.txt";

	/**
	 * "{0} Ignoring backup campaign list: {2}".
	 */
	public String ARG_BCLIST = "Utilities.Migration.BCListValue.fmt.txt";

	/**
	 * "{0} invalid buildCheck argument: {2}".
	 */
	public String ARG_BUILDCHECK_INVALID = "Utilities.Migration.buildCheck.invalid.txt";

	/**
	 * "{0} forcing buildCheck to be active because buildCheck was set {2}".
	 */
	public String ARG_BUILDCHECK = "Utilities.Migration.buildCheck.fmt.txt";

	/**
	 * "{0} Missing -previous-release arg value.".
	 */
	public String ARG_PREVIOUS_RELEASE_MISSING = "Utilities.Migration.previousRelease.missing.txt";

	/**
	 * "{0} Invalid previousRelease specified ". Migration continuing as if -previous-release was not specified."
	 */
	public String ARG_PREVIOUS_RELEASE_INVALID = "Utilities.Migration.previousRelease.invalid.fmt.txt";

	/**
	 * "{0} previousRelease specified {2} is higher than Current Release, ignored.
	 */
	public String ARG_PREVIOUS_RELEASE_CURRENT = "Utilities.Migration.previousRelease.current.fmt.txt";

	/**
	 * "You cannot specify both -p1, and -p2. Migration will perform one of these at a time."
	 */
	public String ARG_ONE_PHASE_AT_A_TIME = "Utilities.Migration.onePhaseAtATime.txt";

	/**   
	 * "Elapsed time = {0} ms".
	 */ 
	public String UTIL_ELAPSED_TIME = "Utilities.elapsedTime.fmt.txt";

	/**
	 * "Switching Backup Campaign to {1}"
	 */ 
	public String UTIL_SWITCH_BC = "Utilities.BCSwitch.fmt.txt";

	/**
	 * "Fetching the list of Backup Campains"
	 */
	public String UTIL_FETCH_BC = "Utilities.BCFetch.txt";

	/**
	 * "Skipping {1} because it has been used in migration."
	 */
	public String MIGRATION_SKIP_BC = "Utilities.Migration.SkipBC.fmt.txt";

	/**
	 * "No Backup Campaigns have been defined"
	 */
	public String MIGRATION_NO_BC = "Utilities.Migration.noBCs.txt";
	
	/**
	 * "Unable to locate cleanup objects prior to table retrieval task"
	 */
	public String MIGRATE_UNABLE_CLEANUP = "Utilities.Migration.unableCleanup.txt";

	/**
	 * "Deleted object {1} with ID {2}"
	 */ 
	public String DELETE_OBJECT = "Utilities.Migration.deleteObject.fmt.txt";

	/**
	 * "User is not a member of the selected Backup Campaign."
	 */
	public String MIGRATION_USER_NOT_A_MEMBER_OF_BC = "Utilities.Migration.userNotAMemberOfBC.fmt.txt";

	/**
	 * "There is a mismatch in file mapping."
	 */
	public String MIGRATION_ERROR_FILE_MAPPING_DOES_NOT_MATCH = "Utilities.Migration.fileMappingDoesNotMatch.txt";

	/**
	 * "A filepath in the file mapping was not found: location={0}, oldFilepathList={1}"
	 */
	public String MIGRATION_ERROR_FILEPATH_IN_FILE_MAPPING_NOT_FOUND = "Utilities.Migration.filepathInFileMappingNotFound.fmt.txt";
    
	/**
	 * "The -of, --oldFilePathList file contains the backslash ."
	 */
	public String MIGRATION_ERROR_OLDFILEPATHLIST_CONTAINS_BACKSLASH = "Utilities.Migration.oldFilePathListContainsBackslash.txt";
    
    /**
	 * "The -nf, --newFilePathList file contains the backslash ."
	 */
	public String MIGRATION_ERROR_NEWFILEPATHLIST_CONTAINS_BACKSLASH = "Utilities.Migration.newFilePathListContainsBackslash.txt";

	/**
	 * "Server configuration file location is not specified and the Diagram Image file does not exist at {1}."
	 */
	public String MIGRATION_ERROR_CAMPAIGN_DIAGRAM_IMAGE_NOT_FOUND = "Utilities.Migration.campaignDiagramImageNotFound.fmt.txt";
    
	/**
	 * "This user does not have an assigned license on this system."
	 */
	public String MIGRATION_ERROR_NO_LICENSE = "Utilities.Migration.no.license.txt";
    
	/**
	 * "Source CI does not support migration."
	 */
	public String MIGRATION_ERROR_NO_MIGRATION_SUPPORT = "Utilities.Migration.no.migration.support.txt";
    
	/**
	 * "Unable to login. {1}"
	 */
	public String MIGRATION_ERROR_LOGIN = "Utilities.Migration.login.failed.fmt.txt";
	
	/**
	 * "The user is not assigned to any Customer Intelligence group nor roles on the target system"
	 */
	public String MIGRATION_USER_NOT_ASSIGNED_CI_GROUP_OR_ROLE = "Utilities.Migration.user.missing.group.or.role.fmt.txt";
	
	/**
	 * "Resetting CI permission rules for all objects."
	 */
	public String MIGRATION_RESET_PERMISSIONS = "Utilities.Migration.resetPermissions.txt";
	
	/**
	 * "Error loading the nodes with type {1}.";
	 */
	public String MIGRATION_LOAD_NODES_WITH_TYPE_ERROR = "Utilities.Migration.loadNodesWithTypeError.fmt.txt";
	
	/**
	 * "Response Definition foreign key file option specified but file name is missing.";
	 */
	public String ARG_RESPONSE_SK_REQUIRED = "Utilities.Migration.responsesk.required.txt";
	
	/**
	 * "Response Definition foreign key map file {1} is invalid";
	 */
	public String ARG_RESPONSE_SK_INVALID = "Utilities.Migration.responsesk.invalid.txt";	
	
	/**
	 * "Response Definition foreign key map file from metadata server SK migrated to SK map file {1} during clean up.";
	 */
	public String MIGRATION_RESPONSESK_XMLMAP_CREATED = "Utilities.Migration.responsesk.xmlmap.created.txt";

	/**
	 * "Response Definition foreign key map file retrieved from metadata server is invalid";
	 */
	public String MIGRATION_RESPONSESK_XMLMAP_INVALID = "Utilities.Migration.responsesk.xmlmap.invalid.txt";	
	
	/**
	 * "Response Definition foreign key map XML";
	 */
	public String MIGRATION_RESPONSESK_XMLMAP = "Utilities.Migration.responsesk.xmlmap.txt";
	
	/**
	 * "Response Definition foreign key map file";
	 */
	public String MIGRATION_RESPONSESK_XMLFILE = "Utilities.Migration.responsesk.xmlfile.txt";
	
	/**
	 * "Response Definition foreign key metadata is invalid.";
	 */
	public String MIGRATION_RESPONSESK_METADATA_INVALID = "Utilities.Migration.responsesk.metadata.invalid.txt";
	
	/**
	 * "Response Definition foreign key map XML folder path {0} is invalid.";
	 */
	public String MIGRATION_RESPONSESK_FOLDER_INVALID = "Utilities.Migration.responsesk.folder.invalid.txt";

	/**
	 * "Response Definition foreign key map contains {1} entries.";
	 */
	public String MIGRATION_RESPONSESK_ENTRIES_COUNT = "Utilities.Migration.responsesk.entries.count.txt";
	
	/**
	 * "Response Definition foreign key map entry {1} is invalid. {2} Entry ignored.";
	 */
	public String MIGRATION_RESPONSESK_ENTRY_INVALID = "Utilities.Migration.responsesk.entry.invalid.txt";	
	
	/**
	 * "Response Definition foreign key map entry {1} is duplicate. {2} Entry ignored.";
	 */
	public String MIGRATION_RESPONSESK_ENTRY_DUPLICATE = "Utilities.Migration.responsesk.entry.duplicate.txt";
		
	/**
	 * "{0} Retrieved {1} BCs from the repository: ";
	 */
	public String MIGRATION_RESPONSESK_RETRIEVED_BCS = "Utilities.LogMessage.TableCleanup.numberBC.fmt.txt";

	/**
	 * "Response Definitions code migration count is {1}.";
	 */
	public String MIGRATION_RESPONSE_CODES_ADD_COUNT = "Utilities.Migration.response.codes.add.count.fmt.txt";
	
	/**
	 * "Response Definitions code {1} was added.";
	 */
	public String MIGRATION_RESPONSE_CODE_ADDED = "Utilities.Migration.response.code.added.fmt.txt";
		
	/**
	 * "Response Definitions code {1} exists.";
	 */
	public String MIGRATION_RESPONSE_CODE_EXISTS = "Utilities.Migration.response.code.exists.fmt.txt";
	
	/**
	 * "Response Definitions name {1} exists.";
	 */
	public String MIGRATION_RESPONSE_NAME_EXISTS = "Utilities.Migration.response.name.exists.fmt.txt";	
		
	/**
	 * "Adding a Response Code failed: {1}";
	 */
	public String MIGRATION_RESPONSE_CODE_ADD_FAILED = "Utilities.Migration.response.code.add.failed.txt";
	
	/**
	 * "Email confirmation not delivered";
	 */
	public String MIGRATION_RESPONSE_CODE_EC_NAME = "Utilities.Migration.response.code.ec.name.txt";
	
	/**
	 * "The email confirmation response code was not delivered.";
	 */
	public String MIGRATION_RESPONSE_CODE_EC_DESCRIPTION = "Utilities.Migration.response.code.ec.description.txt";	
	
	/**
	 * "Email not opened";
	 */
	public String MIGRATION_RESPONSE_CODE_EO_NAME = "Utilities.Migration.response.code.eo.name.txt";	
	
	/**
	 * "The email was not opened";
	 */
	public String MIGRATION_RESPONSE_CODE_EO_DESCRIPTION = "Utilities.Migration.response.code.eo.description.txt";	
	
	/**
	 * "Email remove";
	 */
	public String MIGRATION_RESPONSE_CODE_ER_NAME = "Utilities.Migration.response.code.er.name.txt";	
	
	/**
	 * "The email removal response code was not delivered.";
	 */
	public String MIGRATION_RESPONSE_CODE_ER_DESCRIPTION  = "Utilities.Migration.response.code.er.description.txt";
	
	/**
	 * "Customer moved";
	 */
	public String MIGRATION_RESPONSE_CODE_CM_NAME = "Utilities.Migration.response.code.cm.name.txt";	 
	/**
	 * "The customer moved from the existing location to a different one.";
	 */
	public String MIGRATION_RESPONSE_CODE_CM_DESCRIPTION = "Utilities.Migration.response.code.cm.description.txt";

	/**
	 * "Left kansas";
	 */
	public String MIGRATION_RESPONSE_CODE_LK_NAME = "Utilities.Migration.response.code.lk.name.txt";	 
	/**
	 * "The customer has left Kansas";
	 */
	public String MIGRATION_RESPONSE_CODE_LK_DESCRIPTION = "Utilities.Migration.response.code.lk.description.txt";

	/**
	 * "Return to sender";
	 */
	public String MIGRATION_RESPONSE_CODE_RP_NAME = "Utilities.Migration.response.code.rp.name.txt";	 
	
	/**
	 * "The mail was returned to the sender.";
	 */
	public String MIGRATION_RESPONSE_CODE_RP_DESCRIPTION = "Utilities.Migration.response.code.rp.description.txt";
	
	/**
	 * "Return to sender - to be processed";
	 */
	public String MIGRATION_RESPONSE_CODE_RT_NAME = "Utilities.Migration.response.code.rt.name.txt";
	
	/**
	 * "Mail is returned and needs to be processed.";
	 */
	public String MIGRATION_RESPONSE_CODE_RT_DESCRIPTION = "Utilities.Migration.response.code.rt.description.txt";	
	
	/**
	 * Name key for the AP response code. It pairs with the AP description key below, as the other
	 * response code name and description keys do. Only the key string is fixed here; the displayed
	 * name comes from the message resources.
	 */
	public String MIGRATION_RESPONSE_CODE_AP_NAME = "Utilities.Migration.response.code.ap.name.txt";
	
	/**
	 * Description key for the AP response code, paired with the AP name key above.
	 */
	public String MIGRATION_RESPONSE_CODE_AP_DESCRIPTION = "Utilities.Migration.response.code.ap.description.txt";	
	
	/**
	 * "Opinion score";
	 */
	public String MIGRATION_RESPONSE_CODE_PS_NAME = "Utilities.Migration.response.code.ps.name.txt";
	
	/**
	 * Description key for the PS response code, paired with the "Opinion score" name key above. It
	 * follows the same ".response.code.<code>.description.txt" pattern as the other description
	 * keys.
	 */
	public String MIGRATION_RESPONSE_CODE_PS_DESCRIPTION = "Utilities.Migration.response.code.ps.description.txt";	
	
	/**
	 * "Unsubscribe";
	 */
	public String MIGRATION_RESPONSE_CODE_PU_NAME = "Utilities.Migration.response.code.pu.name.txt";
	
	/**
	 * "The customer responded by opting out from receiving marketing communication.";
	 */
	public String MIGRATION_RESPONSE_CODE_PU_DESCRIPTION = "Utilities.Migration.response.code.pu.description.txt";		
	
	/**
	 * "Profile data";
	 */
	public String MIGRATION_RESPONSE_CODE_PD_NAME = "Utilities.Migration.response.code.pd.name.txt";
	
	/**
	 * "The customer responded by sending updated profile data.";
	 */
	public String MIGRATION_RESPONSE_CODE_PD_DESCRIPTION = "Utilities.Migration.response.code.pd.description.txt";	
	
	/**
	 * "Place a call";
	 */
	public String MIGRATION_RESPONSE_CODE_AC_NAME = "Utilities.Migration.response.code.ac.name.txt";
	
	/**
	 * "A call to the customer needs to be made.";
	 */
	public String MIGRATION_RESPONSE_CODE_AC_DESCRIPTION = "Utilities.Migration.response.code.ac.description.txt";	
	
	/**
	 * "Visit to store";
	 */
	public String MIGRATION_RESPONSE_CODE_CS_NAME = "Utilities.Migration.response.code.cs.name.txt";
	
	
	/**
	 * "The customer responded by visiting a branch.";
	 */
	public String MIGRATION_RESPONSE_CODE_CS_DESCRIPTION = "Utilities.Migration.response.code.cs.description.txt";	
	
	/**
	 * "Visit to site";
	 */
	public String MIGRATION_RESPONSE_CODE_CU_NAME = "Utilities.Migration.response.code.cu.name.txt";
	
	/**
	 * "The customer responded by visiting store website.";
	 */
	public String MIGRATION_RESPONSE_CODE_CU_DESCRIPTION = "Utilities.Migration.response.code.cu.description.txt";	
	
	/**
	 * "Call to customer";
	 */
	public String MIGRATION_RESPONSE_CODE_CD_NAME = "Utilities.Migration.response.code.cd.name.txt";
	
	/**
	 * Description key for the CD response code, paired with the "Call to customer" name key above.
	 * It follows the same ".response.code.<code>.description.txt" pattern as the other description
	 * keys.
	 */
	public String MIGRATION_RESPONSE_CODE_CD_DESCRIPTION = "Utilities.Migration.response.code.cd.description.txt";		
	
	/**
	 * "Migrate Definitions Subfolder = {1}".
	 */
	public String MIGRATE_DEFINITIONS_SUBFOLDER = "Utilities.Migration.Definitions.Folder.txt";

	/**
 	 * "{1} migrateObject(name={2}, href={3}, id={4})".
 	 */
	public String MIGRATE_OBJECT = "Utilities.Migration.migrateObject.fmt.txt";

	/**
	 * "{1} migrateObject(name={2}, href={3}, id={4}) has already been migrated".
	 */
	public String MIGRATE_ALREADY_DONE = "Utilities.Migration.migrateObjectAlreadyDone.fmt.txt";

	/**
	 * "{4} of {3} total {2}".
	 */
	public String MIGRATE_TOTAL_NUMBER = "Utilities.Migration.total.fmt.txt";

	/**
	 * "{0}, {1} {2}".
	 */
	public String MIGRATE_LIST_ITEM = "Utilities.itemSpecifier.fmt.txt";

	/**
	 * "Unable to locate cleanup objects prior to table retrieval task".
	 */
	public String MIGRATE_FAILED_CLEANUP = "Utilities.Migration.unableCleanup.txt";

	/**
	 * "migrateObject() skipping Environment object because it contains no content".
	 */
	public String MIGRATE_OBJECT_NO_CONTENT = "Utilities.Migration.migrateObjectNoContent.txt";

	/**
	 * "releaseException = [{1}]".
	 */
	public String MIGRATE_FAILED_RELEASE = "Utilities.Migration.releaseException.fmt.txt";

	/**
	 * "Unable to retrieve a list of Campaigns from the metadata server So we'll wait a while and try again.".
	 */
	public String MIGRATE_FAILED_LIST_RETRIEVAL = "Utilities.Migration.retrieveListException.txt";

	/**
	 * "Migration time taken: {1} hh mm ss".
	 */
	public String MIGRATE_TIME_TAKEN = "Utilities.Migration.migrateTimeTaken.fmt.txt";

	/**
	 * "{0}: id={4}, status={5}, metadataRetentionCode={6}".
	 */
	public String MIGRATION_INDIVIDUAL_RESULTS_WITH_BC = "Utilities.Migration.individualResultsWithBC.fmt.txt";
	/**
	 * "{0}: id={3}, status={4}, metadataRetentionCode={5}".
	 */
	public String MIGRATION_INDIVIDUAL_RESULTS_NO_BC = "Utilities.Migration.individualResultsNoBC.fmt.txt";

	/**
	 * "{8}: messages = {9}".
	 */
	public String MIGRATE_MESSAGES = "Utilities.Migration.messages.fmt.txt";

	/**
	 * "Migration failed, status is error. See attached ARM log for details.".
	 */
	public String MIGRATE_MIGRATION_FAILED = "Utilities.Migration.migrationFailed.fmt.txt";

	/**
	 * "New object {2} has new name {3}".
	 */
	public String MIGRATE_NEW_OBJECT = "Utilities.Migration.newObject.fmt.txt";

	/**
	 * "Obsolete object {2} has new name {3}".
	 */
	public String MIGRATE_OBSOLETE_OBJECT = "Utilities.Migration.obsoleteObject.fmt.txt";

	/**
	 * "Old name 'NULL' is now '{3}'".
	 */
	public String MIGRATE_OLD_NAME_TO_NEW_NAME = "Utilities.Migration.oldNameToNewName.fmt.txt";

	/**
	 * "{0} Migrating List definition ...".
	 */
	public String DEF_CAMPAIGN_MIGRATE_START = "Utilities.Migration.migrateCampDefns.txt";

	/**
	 * "{0} Migrating List definitions OK".
	 */
	public String DEF_CAMPAIGN_MIGRATE_OK = "Utilities.Migration.migrateCampaignDefnsOK.fmt.txt";

	/**
	 * "{0} Migrating List Group Definition ...".
	 */
	public String DEF_CAMPAIGN_GROUP_MIGRATE_START = "Utilities.Migration.migrateCampGroupDefns.txt";

	/**
	 * "{0} Migrating List Group definitions OK".
	 */
	public String DEF_CAMPAIGN_GROUP_MIGRATE_OK = "Utilities.Migration.migrateCampaignGroupDefnsOK.fmt.txt";

	/**
	 * "{0} Migrating Communication Definitions ...".
	 */
	public String DEF_COMMUNICATION_MIGRATE_START = "Utilities.Migration.migrateCommDefns.txt";

	/**
	 * "{0} Migrating communication definitions OK".
	 */
	public String DEF_COMMUNICATION_MIGRATE_OK = "Utilities.Migration.migrateCommDefnsOK.fmt.txt";

	/**
	 * "{0} Migrating Report Definition ...".
	 */
	public String DEF_REPORT_MIGRATE_START = "Utilities.Migration.migrateReports.txt";

	/**
	 * "{0} Migrating Report definitions OK"
	 */
	public String DEF_REPORT_MIGRATE_OK = "Utilities.Migration.migrateReportsOK.fmt.txt";

	/**
	 * "{0} ''{1}'' (V{2}.{3})".
	 */
	public String REPORT_INFO = "Utilities.Migration.reportInfo.fmt.txt";

	/**
	 * "Migrating Export Definitions ...".
	 */
	public String DEF_EXPORT_START = "Utilities.Migration.migrateExportDefns.txt";

	/**
	 * "{0} Migrating Export definitions OK".
	 */
	public String DEF_EXPORT_OK = "Utilities.Migration.migrationExportDefnsOK.fmt.txt";

	/**
	 * Migrating Response definitions ...".
	 */
	public String DEF_RESPONSE_START = "Utilities.Migration.migrateResponses.txt";

	/**
	 * "{0} Migrating Response Definitions OK".
	 */
	public String DEF_REPSONSE_OK = "Utilities.Migration.migrateResponsesOK.fmt.txt";

	/**
	 * "{1} discarded response definition list item={2} whose foreign key {3} is not longer in use".
	 */
	public String DEF_RESPONSE_DISCARDED = "Utilities.Migration.responseDiscarded.fmt.txt";

	/**
	 * "Default node definitions".
	 */
	public String DEF_DEFAULT_NODE = "Utilities.Migration.defaultNodeDefinitions.txt";

	/**
	 * "Migrating {0} list items".
	 */
	public String DEF_DEFAULT_NODE_START = "Utilities.Migration.migrateDefaultNodeDefinitions.txt";

	/**
	 * "{0} Migration of default node definitions OK".
	 */
	public String DEF_DEFAULT_NODE_OK = "Utilities.Migration.migrateDefaultNodeDefsOK.fmt.txt";

	/**
	 * "Retrieving custom node definitions ...".
	 */
	public String RETRIEVING_CUSTOM_NODES = "Utilities.Migration.retrievingCustomNodeDefinitions.txt";

	/**
	 * "Retrieved {1} custom node definitions".
	 */
	public String RETRIEVED_CUSTOM_NODES = "Utilities.Migration.retrievedCustomNodeDefinitions.fmt.txt";

	/**
	 * "Custom node definitions".
	 */
	public String DEF_CUSTOM_NODE = "Utilities.Migration.customNodeDefinitions.txt";

	/**
	 * "Migrating {0} list items".
	 */
	public String DEF_CUSTOM_NODE_START = "Utilities.Migration.migrateCustomNodeDefinitions.txt";

	/**
	 * "{0} Migration of custom node definitions OK".
	 */
	public String DEF_CUSTOM_NODE_OK = "Utilities.Migration.migrateCustomNodeDefsOK.fmt.txt";

	/**
	 * "Channel definitions".
	 */
	public String DEF_CHANNEL = "Utilities.Migration.channelDefinitions.txt";

	/**
	 * "Migrating Channel definitions ...".
	 */
	public String DEF_CHANNEL_START = "Utilities.Migration.migrateChannelDefinitions.txt";

	/**
	 * "{0} Migration of new-style channel definitions OK".
	 */
	public String DEF_CHANNEL_OK = "Utilities.Migration.migrateChannelDefsOK.fmt.txt";

	/**
	 * "Migrate Reply definitions ...".
	 */
	public String DEF_REPLY_START = "Utilities.Migration.migrateReplyDefs.txt";

	/**
	 * "{0} Done Migrating Reply definitions".
	 */
	public String DEF_REPLY_OK = "Utilities.Migration.migrateReplyDefsOK.fmt.txt";
	
	/**
	 * "Error retrieving Reply definitions".
	 */
	public String DEF_REPLY_RETRIEVE_ERROR = "Utilities.Migration.errorRetrievingReplyDefinitions.txt";

	/**
	 * "Migrating IB Global Variables". 
	 */
	public String DEF_IBGLOBALVAR_START = "Utilities.Migration.migrateIBGlobalVars.txt";

	/**
	 * "{0} Done migrating IB Global Variables".
	 */
	public String DEF_IBGLOBARVAR_OK = "Utilities.Migration.migrateIBGlobalVarsOK.fmt.txt";

	/**
	 * "Unable to migrate IB global variables".
	 */
	public String DEF_IBGLOBALVAR_MIGRATE_ERROR = "Utilities.Migration.errorMigrateIBGlobalVars.txt";

	/**
	 * "Error loading Global Variables".
	 */
	public String DEF_IBGLOBALVAR_LOADING_ERROR = "Utilities.Migration.errorLoadingIBGlobalVars.txt";

	/**
	 * "Migrating Events ...".
	 */
	public String DEF_EVENT_START = "Utilities.Migration.migrateEvents.txt";

	/**
	 * "{0} Done migrating Event System definitions".
	 */
	public String DEF_EVENT_OK = "Utilities.Migration.migrateEventsOK.fmt.txt";

	/**
	 * "Unable to migrate Event definitions with Name = {1}, description = {2} and link={3}".
	 */
	public String DEF_EVENTS_MIGRATE_ERROR = "Utilities.Migration.errorMigrateEvents.txt";
	
	/**
	 * "Error loading Event Definitions".
	 */
	public String DEF_EVENTS_LOADING_ERROR = "Utilities.Migration.errorLoadingEvents.txt";

	/**
	 * "Error loading Event Definition with Name = {1}, description = {2} and link={3}".
	 */
	public String DEF_EVENT_LOADING_ERROR = "Utilities.Migration.errorLoadingEvent.fmt.txt";

	/**
	 * "Metadata save error, unable to save Event Definition: Name = {1}".
	 */
	public String DEF_EVENT_SAVING_ERROR = "Utilities.Migration.errorSavingEvent.fmt.txt";
	
	/**
	 * "Migrating Processes ...".
	 */
	public String DEF_PROCESS_START = "Utilities.Migration.migrateProcesses.txt";

	/**
	 * "{0} Done migrating Processes".
	 */
	public String DEF_PROCESS_OK = "Utilities.Migration.migrateProcessesOK.fmt.txt";

	/**
	 * "Unable to migrate Process definitions".
	 */
	public String DEF_PROCESS_MIGRATE_ERROR = "Utilities.Migration.errorMigrateProcesses.txt";

	/**
	 * "Error loading Process Definitions".
	 */
	public String DEF_PROCESS_LOADING_ERROR = "Utilities.Migration.errorLoadingProcesses.txt";

	/**
	 * "Migrating Seed lists ...".
	 */
	public String DEF_SEEDLIST_START = "Utilities.Migration.migrateSeeds.txt";

	/**
	 * "{0} Done migrating Seedlists".
	 */
	public String DEF_SEEDLIST_OK = "Utilities.Migration.migrateSeedsOK.fmt.txt";
	
	/**
	 * "Retrieving Custom Detail Tags ...".
	 */
	public String RETRIEVING_CDTAGS = "Utilities.Migration.retrievingCustomDetailTags.txt";

	/**
	 * "Retrieved {1} custom detail tag definitions".
	 */
	public String RETRIEVED_CDTAGS = "Utilities.Migration.retrievedCustomDetailTags.fmt.txt";

	/**
	 * "Custom Detail Tags".
	 */
	public String DEF_CDTAGS = "Utilities.Migration.customDetailTags.txt";

	/**
	 * "Migrating Custom Detail Tags ...".
	 */
	public String DEF_CDTAGS_START = "Utilities.Migration.migrateCustomDetailTags.txt";

	/**
	 * "{0} Migrating Custom Detail Tags OK".
	 */
	public String DEF_CDTAGS_OK = "Utilities.Migration.migrateCustomDetailTagsOK.fmt.txt";

	/**
	 * "Migrating Custom Detail Tag Groups ...". 
	 */
	public String DEF_CDGROUP_START = "Utilities.Migration.customDetailGroups.txt";

	/**
	 * "{0} Migrating Custom Detail Tag Groups OK".
	 */
	public String DEF_CDGROUP_OK = "Utilities.Migration.migrateCustomDetailGroupsOK.fmt.txt";

	/**
	 * "Reports ...".
	 */
	public String REPORTS = "Utilities.Migration.reports.txt";
	
	/**
	 * "Unable to migrate Report with name = {1}, identifier = {2}, subMode = {3}, and transaction identifier = {4}".
	 */
	public String REPORT_MIGRATE_EXCEPTION = "Utilities.Migration.migrateReportException.fmt.txt";
	
	/**
	 * "{0} Done migrating Reports".
	 */
	public String REPORT_OK = "Utilities.Migration.migrateReportsOK.fmt.txt";
	
	/**
	 * "Metadata save error, unable to save object with name = {1}, identifier = {2}, and SMC object type = {3}".
	 */
	public String ERROR_SAVING_OBJECT = "Utilities.Migration.errorSavingObject.fmt.txt";

	/**
	 * Migrating environment definitions ...".
	 */
	public String ENVIRONMENT_MIGRATESTART = "Utilities.Migration.migrateEnvironment.txt";
	
	/**
	 * "Metadata save error, unable to save Environment definition with name = {1} and identifier = {2}".
	 */
	public String ENVIRONMENT_ERROR_SAVE = "Utilities.Migration.errorSavingEnvironment.txt";
	
	/**
	 * "Unable to migrate Environment definition with name = {1} and identifier = {2}".
	 */
	public String ENVIRONMENT_MIGRATE_EXCEPTION = "Utilities.Migration.migrateEnvironmentException.txt";
	
	/**
	 * "{0} Migrating environment definitions OK".
	 */
	public String ENVIRONMENT_MIGRATE_OK = "Utilities.Migration.migrateEnvironmentOK.txt";
	
	/**
	 * "{0} Migrating Treatments ...".
	 */
	public String TREATMENT_MIGRATE_START = "Utilities.Migration.migrateTreatments.fmt.txt";
	
	/**
	 * "Metadata save error, unable to save Treatment definition with name = {1} and identifier = {2}".  
	 */
	public String TREATMENT_ERROR_SAVE = "Utilities.Migration.errorSavingTreatment.fmt.txt";
	/**
	 * "Unable to migrate Treatment definition with name = {1} and identifier = {2}".
	 */
	public String TREATMENT_MIGRATE_EXCEPTION = "Utilities.Migration.migrateTreatmentException.fmt.txt";
	
	/**
	 * "{0} Done migrating Treatments".
	 */
	public String TREATMENT_MIGRATE_OK = "Utilities.Migration.migrateTreatmentsOK.fmt.txt";
	
	/**
	 * "{0} Migrating Campaign Groups ...".
	 */
	public String CAMPGROUP_MIGRATE_START = "Utilities.Migration.migrateCampaignGroups.fmt.txt";
	
	/**
	 * "Metadata save error, unable to save Campaign Group definition with name = {1} and identifier = {2}".  
	 */
	public String CAMPGROUP_ERROR_SAVE = "Utilities.Migration.errorSavingCampaignGroup.fmt.txt";
	
	/**
	 * "Unable to migrate Campaign Group with name = {1} and identifier = {2}".
	 */
	public String CAMPGROUP_MIGRATE_EXCEPTION = "Utilities.Migration.migrateCampaignGroupException.fmt.txt";
	
	/**
	 * "{0} Done migrating campaign groups".
	 */
	public String CAMPGROUP_MIGRATE_OK = "Utilities.Migration.migrateCampaignGroupsOK.fmt.txt";
	
	/**
	 * "Migrating Campaign Group with name = {1} and identifier = {2}, default response code desc={3}".
	 */
	public String CAMPGROUP_ADD_CODE = "Utilities.Migration.codeAddedCampaignGroup.fmt.txt";
	
	/**
	 * "{0} Migrating References from Diagrams to Definitions"
	 */
	public String DIAGRAM_MIGRATE_START = "Utilities.Migration.migrateDiagrams.fmt.txt";
	
	/**
	 * "Metadata save error, unable to save Diagram definition with name = {1} and identifier = {2}".
	 */
	public String DIAGRAM_ERROR_SAVE = "Utilities.Migration.errorSavingDiagram.fmt.txt";
	
	/**
	 * "Unable to migrate diagram with name = {1} and identifier = {2}".
	 */
	public String DIAGRAM_MIGRATE_EXCEPTION = "Utilities.Migration.migrateDiagramException.fmt.txt";
	
	/**
	 * "{0} Done migrating References from Diagram to Definitions"
	 */
	public String DIAGRAM_MIGRATE_OK = "Utilities.Migration.migrateDiagramsOK.fmt.txt";
	
	/**
	 * "{0} Migrating Campaigns ...".
	 */
	public String CAMPAIGN_MIGRATE_START = "Utilities.Migration.migrateCampaigns.fmt.txt";
	
	/**
	 * "Metadata save error, unable to save Campaign with name = {1} description = {2} and identifier = {3}";    
	 */
	public String CAMPAIGN_ERROR_SAVE = "Utilities.Migration.errorSavingCampaign.fmt.txt";
	
	/**
	 * "{0} Done migrating Campaigns".
	 */
	public String CAMPAIGN_MIGRATE_OK = "Utilities.Migration.migrateCampaignsOK.fmt.txt";
	
	/**
	 * "Migrating the links to backup campaigns and the ResponseSK files ...".
	 */
	public String BC_START = "Utilities.Migration.BC.txt";
	
	/**
	 * "{0} Backing up the data in the repository for analysis by Support ...". 
	 */
	public String BC_BACKUP = "Utilities.Migration.BC.backup.txt";
	
	/**
	 * "A previous backup already exists in the selected folder. Data source backup is skipped.".
	 */
	public String BC_BACKUP_EXISTS = "Utilities.Migration.BC.backup.exists.txt";
	
	/**
	 * "The CI metadata was successfully backed up in the folder {1}".
	 */
	public String BC_BACKUP_CREATED = "Utilities.Migration.BC.backup.created.txt";
	
	/**
	 * "Setting the ResponsSK.map from the file system to BC folder {1} ...".
	 */
	public String BC_SETDATAFOLDER = "Utilities.Migration.BC.SetDataFolder.fmt.txt";
	
	/**
	 * "Done migrating the links to the backup campaigns and the ResponseSK.map file.".
	 */
	public String BC_MIGRATE_OK = "Utilities.Migration.migrateBCOK.fmt.txt";
	
	/**
	 * "Retrieving Identifiers ...".
	 */
	public String RETRIEVING_IDENTIFIERS = "Utilities.Migration.retrievingIdentifiers.txt";
	
	/**
	 * "Retrieved {1} Identifiers".
	 */
	public String RETRIEVED_IDENTIFIERS = "Utilities.Migration.retrievedIdentifiers.fmt.txt";
	
	/**
	 * "Identifiers".
	 */
	public String DEF_IDENTIFIERS = "Utilities.Migration.identifiers.txt";
	
	/**
	 * "Migrating Identifiers ...".
	 */
	public String IDENTIFIERS_START = "Utilities.Migration.migrateIdentifiers.txt";
	
	/**
	 * "Error migrating Identifiers".
	 */
	public String IDENTIFIERS_MIGRATE_ERROR = "Utilities.Migration.errorMigrateIdentifiers.txt";
	
	/**
	 * Identifiers previous version is not valid.
	 */
	public String IDENTIFIER_INVALID_VERSION = "Utilities.Migration.invalidIdentifierVersion.fmt.txt";
	
	/**
	 * "Done migrating Identifiers".
	 */
	public String IDENTIFIERS_OK = "Utilities.Migration.migrateIdentifiersOK.fmt.txt";
	
	/**
	 * "Unlock Objects".
	 */
	public String UNLOCK_START = "Utilities.Migration.unlockStart.txt";
	
	/**
	 * "Trying to unlock {1} objects".
	 */
	public String UNLOCK_TRY = "Utilities.Migraiton.unlockTry.fmt.txt";
	
	/**
	 * "Error while unlocking {1} objects: {2}".
	 */
	public String UNLOCK_ERROR = "Utilities.Migration.errorUnlock.fmt.txt";
	
	/**
	 * "Unlocking Complete: Unlocked {1} objects, with {2} exceptions.".
	 */
	public String UNLOCK_DONE = "Utilities.Migration.unlockDone.fmt.txt";
	
	/**
	 * "Unable to Get Objects for unlocking".
	 */
	public String UNLOCK_TOTALFAILURE = "Utilities.Migration.unlockFailedGetList.txt";
	
	/**
	 * "Delete Objects".
	 */
	public String DELETE_START = "Utiliites.Migration.deleteStart.txt";
	
	/**
	 *  "Delete objects in folder {1}".
	 */
	public String DELETE_FOLDER_START = "Utilities.Migration.deleteFolderStart.txt";
	
	/**
	 * "Error while deleting object {1} in folder {2}".
	 * 
	 */
	public String DELETE_ERROR = "Utilities.Migration.errorDelete.fmt.txt";	
	
	/**
	 * "Deleted {1} objects, with {2} exceptions".
	 */
	public String DELETE_DONE = "Utilities.Migration.deleteDone.fmt.txt";
	
	/**
	 * " Delete folder {1} skipped due to delete range.".
	 */
	public String DELETE_FOLDER_SKIPPED = "Utilities.Migration.deletFolderSkipped.fmt.txt";
	
	/**
	 * "Delete objects in folder {1} processing child folder {2}".
	 */
	public String DELETE_PROCESSING_FOLDER =  "Utilities.Migration.deleteFolderProcessingChildren.fmt.txt";
	
	/**	
	
	 * "Delete folder error: folder {1} not found.".
	 */
	public String DELETE_FOLDER_NOT_FOUND = "Utilities.Migration.deleteFolderNotFound.fmt.txt";
	
	/**
	 * "Delete Target {1} was not found.".
	 */
	public String DELETE_TARGET_NOT_FOUND = "Utilities.Migration.deleteTargetNotFound.fmt.txt";
	
	/**
	 * "Delete containers in capability folder {1}".
	 */
	public String DELETE_EMPTY_CAPABILITY_FOLDER_START = "Utilities.Migration.deleteEmptyCapabilityFolderStart.txt";
	
	/**
	 * Key for the old name in a migration result. This key and the five below share the
	 * "Utilities.Migration.result." prefix. Each value must match its entry in the message
	 * resources exactly, so renaming a value here alone breaks the lookup. Interface fields are
	 * implicitly static and final, and these string constants are inlined into the classes that
	 * use them. After changing a value, those classes must be recompiled or they keep the old key.
	 */
	public String OLD_NAME="Utilities.Migration.result.oldName.fmt.txt";
	
	/**
	 * Key for the new name in a migration result. It is the counterpart of the old-name key above,
	 * so keep the two under the same prefix.
	 */
	public String NEW_NAME="Utilities.Migration.result.newName.fmt.txt";
	
	/**
	 * Key for the success field of a migration result.
	 */
	public String SUCCESS="Utilities.Migration.result.success.fmt.txt";
	
	/**
	 * Key for the preexisting field of a migration result. It is kept separate from the success
	 * and saved keys so each outcome can be reported on its own.
	 */
	public String PREEXISTING="Utilities.Migration.result.preexisting.fmt.txt";
	
	/**
	 * Key for the saved field of a migration result.
	 */
	public String SAVED="Utilities.Migration.result.saved.fmt.txt";
	
	/**
	 * Key for the messages field of a migration result. It differs from MIGRATE_MESSAGES, which
	 * points to "Utilities.Migration.messages.fmt.txt", so the two cannot be swapped without
	 * changing which text is looked up.
	 */
	public String MESSAGES="Utilities.Migration.result.messages.fmt.txt";
	
	/**
	 * "Granting capabilities to items migrated".
	 */
	public String CAPABILITIES_START = "Utilities.Migration.capabilitiesStart.txt";
	
	/**
	 * "Skipping grant capabilities task because roles file does not exist".
	 */
	public String CAPABILITIES_SKIPPED = "Utilities.Migration.capabilitiesSkipped.txt";
	
	/**
	 * "Grant capabilities to items migrated complete.  {1} items checked, {2} items modified".
	 */
	public String CAPABILITIES_OK = "Utilities.Migration.capabilitiesOK.fmt.txt";
	
	/**
	 * "Target {1} no longer exists".
	 */
	public String CAPABILITIES_TARGET_DOES_NOT_EXIST = "Utilities.Migration.capabilitiesDidNotExist.fmt.txt";
	
	/**
	 * "Processing target {1} received id {2}".
	 */
	public String CAPABILITIES_MIGRATING_TARGET = "Utilities.Migration.capabilitiesProcessing.fmt.txt";
	
	/**
	 * "Target {1} migrated based on child item {2} write claiims".
	 */
	public String CAPABILITIES_MIGRATED_DUE_TO_CAPABILITY = "Utilities.Migration.capabilitiesIndividualAdded.fmt.txt";
	
	/**
	 * "Target {1} migrated with {2} and {3} claims regardless of capabilties".
	 */
	public String CAPABILITIES_ADDED = "Utilities.Migration.capabilitiesAlwaysAdded.fmt.txt";
	
	/**
	 * "Capability {1} removed from target {2}".
	 */
	public String CAPABILITIES_REMOVED = "Utilities.Migration.capabilityRemoved.fmt.txt";
	
	/**
	 * "Capability {1} does not match any claims".
	 */
	public String CAPABILITIES_NAME_ERROR = "Utilities.Migration.capabilitiesNameError.fmt.txt";
		
	/**
	 * "No effective capabilitiesfile {1} found, capabilities not granted.".
	 */
	public String CAPABILITIES_MISSING_ROLES_FILE = "Utilities.Migration.capabilitiesMissingRolesFile.fmt.txt";
}
