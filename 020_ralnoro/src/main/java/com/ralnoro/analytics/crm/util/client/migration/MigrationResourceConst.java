package com.ralnoro.analytics.crm.util.client.migration;

/**
 * MigrationResourceConst defines the constants that are used to reference resources.
 */
public interface MigrationResourceConst {
   
   /**
    * Resource bundle names
    */
   
   //Elapsed time
   static final String UTIL_ELAPSED_TIME = "Utilities.elapsedTime.fmt.txt";
   
   //Switching to BC.
   static final String UTIL_SWITCH_BC = "Utilities.BCSwitch.fmt.txt";
   
   //Resource message to fetch a BC.  
   static final String UTIL_FETCH_BC = "Utilities.BCFetch.txt";
   
   //Skipping migration for a BC since it has already been done or no BCs....
   static final String MIGRATION_SKIP_BC = "Utilities.Migration.SkipBC.fmt.txt";
   
   //Message format to indicate that no business contexts were found.
   static final String MIGRATION_NO_BC = "Utilities.Migration.noBCs.txt";
   
   //Unable to clean up list when migration failed
   static final String MIGRATE_UNABLE_CLEANUP = "Utilities.Migration.unableCleanup.txt";
   
   //Resource for migrate object.  
   static final String MIGRATE_OBJECT = "Utilities.Migration.migrateObject.fmt.txt";
   
   //Message to indicate that an object was not migrated since the target already exists
   static final String MIGRATE_ALREADY_DONE = "Utilities.Migration.migrateObjectAlreadyDone.fmt.txt";
   
   //Message format to indicate total number of objects migrated
   static final String MIGRATE_TOTAL_NUMBER = "Utilities.Migration.total.fmt.txt";
    
   //Counter for the number of items migrated.
   static final String MIGRATE_LIST_ITEM = "Utilities.itemSpecifier.fmt.txt";
   
   //Trapping errors and deleting objects and associations
   static final String MIGRATE_FAILED_CLEANUP = "Utilities.Migration.unableCleanup.txt";

   //Migrating object that has no content
   static final String MIGRATE_OBJECT_NO_CONTENT = "Utilities.Migration.migrateObjectNoContent.txt";
   
   /**
    * Migrate Campaign Definition
    */
   
   //Start migration of campaign definitions.
   static final String DEF_CAMPAIGN_MIGRATE_START = "Utilities.Migration.migrateCampDefns.txt";
   
   //Message format indicating that migration of campaigns was successful.
   static final String DEF_CAMPAIGN_MIGRATE_OK = "Utilities.Migration.migrateCampaignDefnsOK.fmt.txt";
   
   /**
    * Migration Campaign Group Definitions
    */
   
   //Start migration of campaign group definitions.
   static final String DEF_CAMPAIGN_GROUP_MIGRATE_START = "Utilities.Migration.migrateCampGroupDefns.txt";
   
   //Message format indicating that migration of campaign groups was successful.
   static final String DEF_CAMPAIGN_GROUP_MIGRATE_OK = "Utilities.Migration.migrateCampaignGroupDefnsOK.fmt.txt";
   
   /**
    * Migrate Communication Definitions
    */
   
   //Start migration of communication definitions.
   static final String DEF_COMMUNICATION_MIGRATE_START = "Utilities.Migration.migrateCommDefns.txt";
   
   //Message format indicating that migration of communication definitions was successful.
   static final String DEF_COMMUNICATION_MIGRATE_OK = "Utilities.Migration.migrateCommDefnsOK.fmt.txt";
   
   /**
    * Migrate Export Definitions
    */
   
   //Start migration of export definitions.
   static final String DEF_EXPORT_START = "Utilities.Migration.migrateExportDefns.txt";
   
   //Message format indicating that export definitions migrated successfully.
   static final String DEF_EXPORT_OK = "Utilities.Migration.migrationExportDefnsOK.fmt.txt";
   
   /**
    * Migrate Response Definitions
    */
   
   //Start migration of response definitions.
   static final String DEF_RESPONSE_START = "Utilities.Migration.migrateResponses.txt";
   
   //Message format indicating this has completed successfully.
   static final String DEF_REPSONSE_OK = "Utilities.Migration.migrateResponsesOK.fmt.txt";
   
   /**
    * Migrate node definitions
    */
   
   //Migrate node definitions
   static final String DEF_NODE_START = "Utilities.Migration.migrateNodeDefinitions.txt";
   
   //Message format that indicates the completion of migration of node definitions.
   static final String DEF_NODE_OK = "Utilities.Migration.migrateNodeDefsOK.fmt.txt";
   
   /**
    * Migrate Channel Definitions
    */
   
   //Migrate Channel Definitions
   static final String DEF_CHANNEL_START = "Utilities.Migration.migrateChannelDefinitions.txt";
   
   //Message format that indicates the completion of migration of channel definitions.
   static final String DEF_CHANNEL_OK = "Utilities.Migration.migrateChannelDefsOK.fmt.txt";
   
   /**
    * Migrate Reply Definitions
    */
   
   //Migrate Reply Definitions
   static final String DEF_REPLY_START = "Utilities.Migration.migrateReplyDefs.txt";
   
   //Message format that indicates the completion of migration of reply definitions.
   static final String DEF_REPLY_OK = "Utilities.Migration.migrateReplyDefsOK.fmt.txt";
   
   /**
    * Migrate IB Global Variables
    */
   
   //Migrate Global Variables
   static final String DEF_IBGLOBALVAR_START = "Utilities.Migration.migrateIBGlobalVars.txt";
   
   //Message format that indicates the completion of migration of global variable definitions.
   static final String DEF_IBGLOBARVAR_OK = "Utilities.Migration.migrateIBGlobalVarsOK.fmt.txt";
   
   /**
    * Migrate Events
    */
   
   //Marker for process of migrating event types
   static final String DEF_EVENT_START = "Utilities.Migration.migrateEvents.txt";
   
   //Marker for completion of migrating event types
   static final String DEF_EVENT_OK = "Utilities.Migration.migrateEventsOK.fmt.txt";
   
   /**
    * Migrate Custom Processes Types
    */
   
   //Process of migrating custom process types
   static final String DEF_PROCESS_START = "Utilities.Migration.migrateProcesses.txt";
   
   //Completion of migrating custom process types
   static final String DEF_PROCESS_OK = "Utilities.Migration.migrateProcessesOK.fmt.txt";
   
   /**
    * Seed List
    */
   
   //Start the process of migrating this object.
   static final String DEF_SEEDLIST_START = "Utilities.Migration.migrateSeeds.txt";
   
   //Message that shows completion of the migration of seed lists.
   static final String DEF_SEEDLIST_OK = "Utilities.Migration.migrateSeedsOK.fmt.txt";
   
   /**
    * Custom Detail Tags
    */
   
   //Start the process of migrating custom detail tags
   static final String DEF_CDTAGS_START = "Utilities.Migration.customDetailTags.txt";
   
   //Message that shows completion of the migration of custom detail tags.
   static final String DEF_CDTAGS_OK = "Utilities.Migration.migrateCustomDetailTagsOK.fmt.txt";
   
   /**
    * Custom Detail Groups
    */
   
   //Start the process of migrating custom detail groups
   static final String DEF_CDGROUP_START = "Utilities.Migration.customDetailGroups.txt";
   
   //Message that shows completion of the migration of custom detail groups.
   static final String DEF_CDGROUP_OK = "Utilities.Migration.migrateCustomDetailGroupsOK.fmt.txt";
   
   /**
    * Migrate Reports
    */
   //Start the migration of reports
   static final String REPORT_START = "Utilities.Migration.migrateReports.txt";
   
   //Error when saving the report
   static final String REPORT_ERROR_SAVE = "Utilities.Migration.errorSavingReport.fmt.txt";
   
   //Exception when migrating reports
   static final String REPORT_MIGRATE_EXCEPTION = "Utilities.Migration.migrateReportException.fmt.txt";
   
   //Report migration successfully completed.
   static final String REPORT_OK = "Utilities.Migration.migrateReportsOK.fmt.txt";
   
   /**
    * Migrate Meta Gens
    */
   
   //Start the process of migrating MetaGens
   static final String METAGEN_START = "Utilities.Migration.migrateMetaGen.txt";
   
   //The migration of metagens was completed successfully.
   static final String METAGEN_OK = "Utilities.Migration.migrateMetaGenOK.fmt.txt";
   
   //A MetaGen path was updated during the migration of metagens.
   static final String METAGEN_PATH_UPDATED = "Utilities.Migration.migrateMetaGenPathUpdated.fmt.txt";
   
   //Failure of a MetaGen path update during the migration of metagens.
   static final String METAGEN_PATH_FAILED = "Utilities.Migration.migrateMetaGenPathFailed.fmt.txt";
   
   /**
    * Migrate Environment Settings
    */
   
   //Start the process of migrating Environment Settings.
   static final String ENVIRONMENT_MIGRATESTART = "Utilities.Migration.migrateEnvironment.txt";
   
   //Unable to save the environment settings
   static final String ENVIRONMENT_ERROR_SAVE = "Utilities.Migration.errorSavingEnvironment.txt";
   
   //Exception when migrating the environment
   static final String ENVIRONMENT_MIGRATE_EXCEPTION = "Utilities.Migration.migrateEnvironmentException.txt";
   
   //Successful completion of migration of Environment Preference settings.
   static final String ENVIRONMENT_MIGRATE_OK = "Utilities.Migration.migrateEnvironmentOK.txt";
   
   /**
    * Migrate Treatment
    */
   
   //Start the process of migrating treatments
   static final String TREATMENT_MIGRATE_START = "Utilities.Migration.migrateTreatments.fmt.txt";
   
   //Unable to create the treatment
   static final String TREATMENT_ERROR_SAVE = "Utilities.Migration.errorSavingTreatment.fmt.txt";
   
   //Exception when migrating treatments
   static final String TREATMENT_MIGRATE_EXCEPTION = "Utilities.Migration.migrateTreatmentException.fmt.txt";
   
   //Treatments that were successful.
   static final String TREATMENT_MIGRATE_OK = "Utilities.Migration.migrateTreatmentsOK.fmt.txt";
   
   /**
    * Migrate Campaign Groups
    */
   
   //Start the process of migrating campaign groups
   static final String CAMPGROUP_MIGRATE_START = "Utilities.Migration.migrateCampaignGroups.fmt.txt";
   
   //Unable to create the campaign group
   static final String CAMPGROUP_ERROR_SAVE = "Utilities.Migration.errorSavingCampaignGroup.fmt.txt";
   
   //Exception when migrating campaign groups
   static final String CAMPGROUP_MIGRATE_EXCEPTION = "Utilities.Migration.migrateCampaignGroupException.fmt.txt";
   
   //Campaign groups that were successful.
   static final String CAMPGROUP_MIGRATE_OK = "Utilities.Migration.migrateCampaignGroupsOK.fmt.txt";
   
   //Start the process of migrating diagrams
   static final String DIAGRAM_MIGRATE_START = "Utilities.Migration.migrateDiagrams.fmt.txt";
   
   //Unable to save the diagram
   static final String DIAGRAM_ERROR_SAVE = "Utilities.Migration.errorSavingDiagram.fmt.txt";
   
   //Exception when migrating the diagrams
   static final String DIAGRAM_MIGRATE_EXCEPTION = "Utilities.Migration.migrateDiagramException.fmt.txt";
   
   //Diagram migration successfully completed.
   static final String DIAGRAM_MIGRATE_OK = "Utilities.Migration.migrateDiagramsOK.fmt.txt";
   
   /**
    * Migrate Campaigns resources
    */
   
   //Start the process of migrating campaigns
   static final String CAMPAIGN_MIGRATE_START = "Utilities.Migration.migrateCampaigns.fmt.txt";
   
   //Unable to save the campaign
   static final String CAMPAIGN_ERROR_SAVE = "Utilities.Migration.errorSavingCampaign.fmt.txt";
   
   //Exception when migrating the campaigns
   static final String CAMPAIGN_MIGRATE_EXCEPTION = "Utilities.Migration.migrateCompaignException.fmt.txt";
   
   //Successful completion of migration of campaigns
   static final String CAMPAIGN_MIGRATE_OK = "Utilities.Migration.migrateCampaignsOK.fmt.txt";
   
   /**
    * Business Context Resources
    */
   
   //Marker to indicate that Business Context processing is starting
   static final String BC_START = "Utilities.Migration.BC.fmt.txt";
   
   //Message to update the data folder name.  If there's an error, warn the user.
   static final String BC_SETDATAFOLDER = "Utilities.Migration.BC.SetDataFolder.fmt.txt";
   
   /**
    * Resource names specific to migration of identifiers
    */
   
   //Marker indicating the start of migrating identifiers.
   static final String IDENTIFIERS_START = "Utilities.Migration.migrateIdentifiers.fmt.txt";
   
   //An identifier has an invalid version.
   static final String IDENTIFIER_INVALID_VERSION = "Utilities.Migration.invalidIdentifierVersion.fmt.txt";
   
   //Completion of migrating identifiers.
   static final String IDENTIFIERS_OK = "Utilities.Migration.migrateIdentifiersOK.fmt.txt";
   
   /**
    * Stuff for unlocking.
    */
   //Unlocking objects has started.
   static final String UNLOCK_START = "Utilities.Migration.unlockStart.txt";

   //Unlocking an object.
   static final String UNLOCK_TRY = "Utilities.Migraiton.unlockTry.fmt.txt";

   //Failed to unlock an object
   static final String UNLOCK_ERROR = "Utilities.Migration.errorUnlock.fmt.txt";

   //Unlock is done
   static final String UNLOCK_DONE = "Utilities.Migration.unlockDone.fmt.txt";

   //Unlock failed to get a list of objects.
   static final String UNLOCK_TOTALFAILURE = "Utilities.Migration.unlockFailedGetList.txt";

}
