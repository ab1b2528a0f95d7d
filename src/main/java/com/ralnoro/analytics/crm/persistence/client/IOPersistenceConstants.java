/*
 * Central catalogue of fixed strings shared by the persistence layer: logger category names,
 * repository folder names, folder paths assembled from those names, type names for stored objects,
 * marker tokens and permission names. Most path constants are built by string concatenation at
 * class initialization, so renaming one folder constant changes every path that embeds it. A few
 * static helpers build fresh arrays or a FolderDO from the same names, giving callers a path
 * either as separate elements or as an object. The class is abstract and declares only static
 * members, so it is used through those members alone.
 */
package com.ralnoro.analytics.crm.persistence.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

abstract public class IOPersistenceConstants {

	/**
	 * Three logger category names for low, medium and high detail persistence logging; they share
	 * one prefix and differ only in the last segment.
	 */
	public final static String PERSISTENCE_LOGGING_LOW_DETAIL = "com.ralnoro.analytics.crm.persistence.lowdetail";
	public final static String PERSISTENCE_LOGGING_MEDIUM_DETAIL = "com.ralnoro.analytics.crm.persistence.mediumdetail";
	public final static String PERSISTENCE_LOGGING_HIGH_DETAIL = "com.ralnoro.analytics.crm.persistence.highdetail";
	public static final String PERSISTENCE_NOTESANITY = "_sanityId";
	/**
	 * XML request template with a TEMPLATES root that asks for the Properties of a Group and, for
	 * each Property, its OwningType, Notes and Properties.
	 */
	public static final String TEMPLATE_FOR_GROUP_PROPERTIES_RETRIEVAL1 = "<TEMPLATES><Group><Properties/></Group><Property><OwningType/><Notes/><Properties/></Property></TEMPLATES>";
	
	public final static String MARK_SESSION_MIGRATING = "CISessionIsMigrating";

	/**
	 * Forward slash separator for repository paths; most of the FOLDER path constants below join
	 * their elements with a backslash instead, so a path must be split with the separator of the
	 * constant it came from.
	 */
	public static final String REPOSITORY_PATH_ELEMENT_SEPARATOR = "/";

	public static final String PRODUCTS_FOLDER = "Products";
	
	public static final String MARKETING_AUTOMATION_FOLDER = "Marketing Automation";
	public static final String MARKETING_AUTOMATION_44_FOLDER = "Marketing Automation 4";
	public static final String _CUSTOMER_INTELLIGENCE_53_FOLDER = "Customer Intelligence";
	public static final String DATA_SUBFOLDER = "Data";
	public static final String CONFIGURATION_SUBFOLDER = "Configuration";
	public static final String STORED_PROCESS_SUBFOLDER = "Stored Processes";
	public static final String ENVIRONMENT_SUBFOLDER = "Environment";
	/**
	 * Computed once at class initialization by FolderDO.makePath from the "Marketing Automation"
	 * and "Stored Processes" names, so its separator is the one makePath uses rather than the
	 * literal separators below.
	 */
	public static final String MARKETING_AUTOMATION_STORED_PROCESS_FOLDER = FolderDO.makePath(MARKETING_AUTOMATION_FOLDER, STORED_PROCESS_SUBFOLDER);
	public static final String BUSINESS_CONTEXTS_SUBFOLDER = "Business Contexts";
	
	public static final String CAMPAIGN_DEFINITIONS_SUBFOLDER = "Campaign Definitions";
	public static final String EXPORT_DEFINITIONS_SUBFOLDER = "Export Definitions";
	public static final String EXTRACT_DEFINITIONS_SUBFOLDER = "Extract Definitions";
	public static final String COMMUNICATION_DEFINITIONS_SUBFOLDER = "Communication Definitions";
	public static final String RESPONSES_SUBFOLDER = "Response Definitions";
	public static final String STATUSES_SUBFOLDER = "Statuses";
	public static final String METADATA_GENERATION_DEFINITIONS_SUBFOLDER = "Information Map Metadata";
	public static final String SEEDS_SUBFOLDER = "Seeds";
	public static final String OPTIMIZATION_GROUP_SUBFOLDER = "Optimization Groups";
	public static final String PROCESSES_SUBFOLDER = "Processes";
	public static final String EVENTS_SUBFOLDER = "Events";
	public static final String IBGLOBALVARIABLES_SUBFOLDER = "Global Variables";
	public static final String IDENTIFIERS_SUBFOLDER = "Identifiers";
	public static final String REPLY_DEFINITIONS_SUBFOLDER = "Reply Definitions";
	public static final String FIELDINFOGROUPS_SUBFOLDER = "Custom Details Groups";
	public static final String FIELDINFOTAGS_SUBFOLDER = "Custom Details Tags";
	public static final String TREATMENTS_SUBFOLDER = "Treatments";
	public static final String CAMPAIGNGROUPDEFINITIONS_SUBFOLDER = "Campaign Group Definitions";
	public static final String ASSOCIATIONS_SUBFOLDER = "Associations";
	public static final String NOTIFICATION_SUBFOLDER = "Notifications";
	public final static String NONUUIDBASED_SUBFOLDER = "NonUUIDBased";
	public static final String APPLICATIONS_SUBFOLDER = "Applications";
	public static final String CI_SUBFOLDER = "SAS Decision Manager";
	public static final String CI53_APP_SUBFOLDER = "Customer Intelligence 5.4";

	public static final String CI61_APP_SUBFOLDER = "Campaign Management";
	public static final String CI62_APP_SUBFOLDER = "Decision Manager";
	public final static String CI61_APP_SASCODE_SUBFOLDER  = "Application SAS Code";
	public static final String CI_DOCUMENTS_SUBFOLDER  = "Documents";
	public static final String CI_USERS = "Decision Manager: Usage";
	public static final String SHARED_EXTENSION_NAME = "SharedId";
	public static final String SASDS_SUBFOLDER = "SAS Decision Services";
	public static final String SASDS62_APP_SUBFOLDER = "Decision Services 6.2";

	/**
	 * The Products root as two separate path elements, {"Products", "SAS Decision Manager"};
	 * PRODUCTSCIROOTFOLDER below is the same path joined into one string.
	 */
	public static final String [] PRODUCTSCIROOTFOLDER_ARRAY = {PRODUCTS_FOLDER, CI_SUBFOLDER};
	
	/**
	 * The Java literal "\\" is a single backslash, so this evaluates to Products\SAS Decision
	 * Manager.
	 */
	public static final String PRODUCTSCIROOTFOLDER = PRODUCTS_FOLDER + "\\" + CI_SUBFOLDER;
	/**
	 * Application root System\Applications\SAS Decision Manager; MACONFIGFOLDER appends
	 * \Configuration to it, while BCFOLDER and ENVIRONMENTFOLDER append their subfolder directly
	 * to this root.
	 */
	public static final String MAFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\" + CI_SUBFOLDER;
	public static final String MACONFIGFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\" + CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER;
	public static final String BCFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\" + CI_SUBFOLDER + "\\" + BUSINESS_CONTEXTS_SUBFOLDER;
	public static final String ENVIRONMENTFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\" + CI_SUBFOLDER + "\\" + ENVIRONMENT_SUBFOLDER;
	/**
	 * Unlike ENVIRONMENTFOLDER, this path sits under the Products folder and names the product
	 * with the literal "SAS Customer Intelligence" rather than CI_SUBFOLDER, giving Products\SAS
	 * Customer Intelligence\Environment.
	 */
	public static final String ENVIRONMENTFOLDER_61 = PRODUCTS_FOLDER + "\\" + "SAS Customer Intelligence" + "\\" + ENVIRONMENT_SUBFOLDER;
	
	/**
	 * Each definition folder from here to SEEDSFOLDER is the configuration folder plus one
	 * subfolder; this one evaluates to System\Applications\SAS Decision
	 * Manager\Configuration\Campaign Definitions, and
	 * buildArrayConfigPath(CAMPAIGN_DEFINITIONS_SUBFOLDER) returns the same five names as an
	 * array.
	 */
	public static final String CAMPDEFFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\" + CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + CAMPAIGN_DEFINITIONS_SUBFOLDER;
	public static final String CAMPGROUPDEFFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\" + CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + CAMPAIGNGROUPDEFINITIONS_SUBFOLDER;
	public static final String COMMDEFFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\" + CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + COMMUNICATION_DEFINITIONS_SUBFOLDER;
	public static final String EVENTFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\" + CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + EVENTS_SUBFOLDER;
	public static final String EXPORTFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\"+ CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + EXPORT_DEFINITIONS_SUBFOLDER;
	public static final String EXTRACTFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\"+ CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + EXTRACT_DEFINITIONS_SUBFOLDER;
	public static final String FIELDINFOGROUPFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\"+ CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + FIELDINFOGROUPS_SUBFOLDER;
	public static final String FIELDINFOTAGFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\"+ CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + FIELDINFOTAGS_SUBFOLDER;
	public static final String IBGLOBVARFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\"+ CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + IBGLOBALVARIABLES_SUBFOLDER;
	public static final String IDENTIFIERFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\"+ CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + IDENTIFIERS_SUBFOLDER;
	public static final String METADATAGENERATEFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\"+ CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + METADATA_GENERATION_DEFINITIONS_SUBFOLDER;
	public static final String PROCESSFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\" + CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + PROCESSES_SUBFOLDER;
	public static final String REPLYDEFFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\"+ CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + REPLY_DEFINITIONS_SUBFOLDER;
	public static final String RESPONSEFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\"+ CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + RESPONSES_SUBFOLDER;
	public static final String SEEDSFOLDER = "System" + "\\" + APPLICATIONS_SUBFOLDER + "\\"+ CI_SUBFOLDER + "\\" + CONFIGURATION_SUBFOLDER + "\\" + SEEDS_SUBFOLDER;
	/**
	 * Joined with "/" rather than a backslash, giving System/Applications/SAS Decision Services.
	 */
	public static final String SASDSFOLDER = "System" + "/" + APPLICATIONS_SUBFOLDER + "/" + SASDS_SUBFOLDER;
	
	public static final String DECISION_SERVICES = "Decision Services";
	
	/**
	 * Type names, each with the MA prefix except NODEDEFINITION; many of them have a counterpart
	 * with the CI prefix in the logical type list below.
	 */
	public static final String CAMPAIGNGROUP = "MACampaignGroup";
	public static final String TREATMENTCAMPAIGNSET = "MATreatmentCampaignSet";
	public static final String CAMPAIGNDEFINITION = "MACampaignDefinition";
	public static final String RESPONSE = "MAResponse";
	public static final String METADATAGENERATE = "MAMetadataGenerate";
	public static final String MASTERSEEDTEMPLATE = "MAMasterSeedTemplate";
	public static final String SEEDLIST = "MASeedList";
	public static final String EXPORTDEFINITION = "MAExportDefinition";
	public static final String EXTRACTDEFINITION = "MAExtractDefinition";
	public static final String COMMUNICATIONDEFINITION = "MACommunicationDefinition";
	public static final String CAMPAIGN = "MACampaign";
	public static final String FLOW = "MAFlow";
	public static final String NODE = "MANode";
	public static final String PROCESS = "MAProcess";
	public static final String EVENT = "MAEvent";
	public static final String IBGLOBALVARIABLE = "MAIBGlobalVariable";
	public static final String IDENTIFIER = "MAIdentifier";
	public static final String REPLYDEFINITION = "MAReplyDefinition";
	public static final String FIELDINFOGROUP = "MAFieldInfoGroup";
	public static final String FIELDINFOTAG = "MAFieldInfoTag";
	public static final String TREATMENT = "MATreatment";
	public static final String CAMPAIGNGROUPDEFINITION = "MACampaignGroupDefinition";
	public static final String ASSOCIATIONS = "MAAssociations";
	public static final String ENVIRONMENT = "MAEnvironment";
	public static final String SURROGATE_KEYS = "MASurrogateKeys";
	public static final String NOTIFICATION = "MANotification";
	public static final String CAMPAIGNDOCUMENT = "MAReport";
	public static final String BUSINESSCONTEXT = "MABusinessContext";
	public static final String NODEDEFINITION = "NodeDefinition";
	
	/**
	 * Delimiter tokens for key, type and value, each wrapped in colons.
	 */
	public static final String MAKEYTOKEN = ":MAKey:";
	public static final String MATYPETOKEN = ":MAType:";
	public static final String MAVALUETOKEN = ":MAValue:";	
	/**
	 * Four-character tokens standing for an open and a close bracket, one pair for arrays and one
	 * for lists.
	 */
	public static final String MAOPENBRACKETFORARRAYTOKEN = "&oba";
	public static final String MACLOSEBRACKETFORARRAYTOKEN = "&cba";
	public static final String MAOPENBRACKETFORLISTTOKEN = "&obl";
	public static final String MACLOSEBRACKETFORLISTTOKEN = "&cbl";
	
	public static final String DEFAULT_BUSINESS_CONTEXT_NAME = "Master Business Context";
	/**
	 * Despite its exception-like name this is a String constant holding a message text, not a
	 * type.
	 */
	public static final String NotSupportedException = "MA44 Persistence does not currently support this method - please raise a DEFECT";
	
	public static final String MAFLOWMETADATA = "MAFlowMetadata";
	public static final String MACAMPAIGNMETADATA = "MACampaignMetadata";
	public static final String MAMETADATA = "MAMetadata";
		
	/**
	 * Logical types under which the CI objects are stored.
	 */
	public static final String CICOMMUNICATIONDEFINITION = "CICommunicationDefinition";
	public static final String CIEXPORTDEFINITION = "CIExportDefinition";
	public static final String CIRESPONSEDEFINITION = "CIResponseDefinition";
	public static final String CIREPLYDEFINITION = "CIReplyDefinition";
	public static final String CICAMPAIGN = "CICampaign";
	public static final String CIFOLDER = "CIFolder";
	/**
	 * Shared prefix "CICampaign_" of the three campaign variant types that follow; CICAMPAIGN
	 * itself has no underscore, so it does not start with this prefix.
	 */
	public static final String CICAMPAIGN_ANY = "CICampaign_";
	public static final String CISELECTIONCAMPAIGN = "CICampaign_Selection";
	public static final String CIDECISIONCAMPAIGN = "CICampaign_Decision";
	public static final String CIDECISIONTREATMENTCAMPAIGN = "CICampaign_DecisionTreatment";
	public static final String CIDIAGRAM = "CIDiagram";
	public static final String CIBUSINESSCONTEXT = "CIBusinessContext";
	public static final String CICELLNODE = "CICellNode";
	public static final String CICOMMUNICATIONNODE = "CICommunicationNode";
	public static final String CICAMPAIGNDEFINITION = "CICampaignDefinition";
	/**
	 * Concatenated at compile time, so "CICampaignDefinition" + "_" + "Selection" is
	 * "CICampaignDefinition_Selection", the same underscore pattern as the campaign variants
	 * above.
	 */
	public static final String CISELECTIONCAMPAIGNDEFINITION = "CICampaignDefinition" + "_" + "Selection";
	public static final String CIDECISIONCAMPAIGNDEFINITION =  "CICampaignDefinition" + "_" + "Decision";
	public static final String CIDECISIONTREATMENTCAMPAIGNDEFINITION =  "CICampaignDefinition" + "_" + "DecisionTreatment";
	public static final String CIMASTERSEEDDEFINITION = "CIMasterSeedDefinition";
	public static final String CIMETADATAGENERATIONDEFINITION = "CIMetadataGenerationDefinition";
	public static final String CICAMPAIGNGROUP = "CICampaignGroup";
	public static final String CISEEDLIST = "CISeedList";
	public static final String CICUSTOMDETAILGROUP = "CICustomDetailsGroup";
	public static final String CICUSTOMDETAILTAG = "CICustomDetailsTag";
	public static final String CITREATMENT = "CITreatment";
	public static final String CIIDENTIFIER = "CIIdentifier";
	public static final String CIDECISIONEVENT = "CIDecisionEvent";
	public static final String CIDECISIONPROCESS = "CIDecisionProcess";
	public static final String CIDECISIONGLOBALVARIABLE = "CIDecisionGlobalVariable";
	public static final String CICAMPAIGNGROUPDEFINITION = "CICampaignGroupDefinition";
	public static final String CIDOCUMENT = "CIDocument";
	public static final String CINODEDEFINITION = "CINodeDefinition";
	public static final String CISURROGATEKEYS = "CISurrogateKey";
	public static final String CIENVIRONMENT = "CIEnvironmentData";
	public static final String CICALCULATEDITEM = "CICalculatedItem";
	public static final String CITREATMENTCAMPAIGNSET = "CITreatmentCampaignSet";
	public static final String CIREPORTEXPORT = "CIReportExport";
	public static final String CISHAREDDEFINITION = "CISharedDefinition";
	public static final String CICHANNEL = "CIChannel";
	
	/**
	 * Literal id values for the surrogate keys and environment data, distinct from the
	 * CISURROGATEKEYS and CIENVIRONMENT type names.
	 */
	public static final String SURROGATEKEYS_ID = "Marketing Automation Surrogate Keys";
	public static final String ENVIRONMENT_ID = "Marketing Automation Environment";
	
	/**
	 * Returns a new array of 29 logical type names on each call, so a caller may reorder or
	 * overwrite its copy without affecting other callers. CIFOLDER, CICHANNEL, CISHAREDDEFINITION
	 * and the underscore variants of campaigns and campaign definitions are not in it, so code
	 * that walks this array does not visit those types; a new logical type must be added here to
	 * be included.
	 */
	public static final String[] buildArrayOfLogicalTypes(){
		String [] logicalTypes = new String[]{
			CICOMMUNICATIONDEFINITION,
			CIEXPORTDEFINITION,
			CIRESPONSEDEFINITION,
			CIREPLYDEFINITION,
			CICAMPAIGN,
			CIDIAGRAM,
			CIBUSINESSCONTEXT,
			CICELLNODE,
			CICOMMUNICATIONNODE,
			CICAMPAIGNDEFINITION,
			CIMASTERSEEDDEFINITION,
			CIMETADATAGENERATIONDEFINITION,
			CICAMPAIGNGROUP,
			CISEEDLIST,
			CICUSTOMDETAILGROUP,
			CICUSTOMDETAILTAG,
			CITREATMENT,
			CIIDENTIFIER,
			CIDECISIONEVENT,
			CIDECISIONPROCESS,
			CIDECISIONGLOBALVARIABLE,
			CICAMPAIGNGROUPDEFINITION,
			CIDOCUMENT,
			CINODEDEFINITION,
			CISURROGATEKEYS,
			CIENVIRONMENT,
			CICALCULATEDITEM,
			CITREATMENTCAMPAIGNSET,
			CIREPORTEXPORT
		};
		
		return logicalTypes;
	}
	
	/**
	 * Path of a configuration-level folder as separate elements, the same folders as the
	 * configuration paths above: {"System", "Applications", CI_SUBFOLDER, "Configuration", subfolder}.
	 */
	public static String[] buildArrayConfigPath(String subfolder){
		// Elements run from root to leaf; a null subfolder is placed as the last element
		// unchanged.
		return new String[]{SYSTEM_FOLDER, APPLICATIONS_SUBFOLDER, CI_SUBFOLDER, CONFIGURATION_SUBFOLDER, subfolder};
	}
	
	public static final String BACKUP_UUID_PREFIX = "BKUP_";
	
	public static String[] buildStoredProcessDefaultPath(){
		// Default stored process location as separate elements: {"System", "Applications", "SAS
		// Decision Manager", "Decision Manager", "Application SAS Code"}; SYSTEM_FOLDER is
		// declared further down, but as a compile-time constant it is available here regardless of
		// order.
		return new String[]{SYSTEM_FOLDER, APPLICATIONS_SUBFOLDER, CI_SUBFOLDER, CI62_APP_SUBFOLDER, CI61_APP_SASCODE_SUBFOLDER};
	}
	
	public static FolderDO getMAFolderDO(){
		// Builds a new FolderDO on each call, named "Decision Manager" with the parent path string
		// MAFOLDER, that is System\Applications\SAS Decision Manager in its backslash form.
		String name = CI62_APP_SUBFOLDER;
		String parentFolder = IOPersistenceConstants.MAFOLDER;
		FolderDO maFolderDO = new FolderDO(name, parentFolder);
		return maFolderDO;
	}
	
	/* CIPermission Constants */
	
	public final static String READMETADATA = "ReadMetadata";
	public final static String WRITEMETADATA = "WriteMetadata";
	public final static String VIEWINPORTAL = "Read";
	
	public final static String READ = "Read";	

	public static final String SYSTEM_FOLDER = "System";
	
	/**
	 * Labels for the three metadata kinds plus an unknown fallback; the _PREFIX forms below append
	 * ": ", e.g. "MA Flow: ".
	 */
	public static final String MARKETING_AUTOMATION_FLOW = "MA Flow";
	public static final String MARKETING_AUTOMATION_CAMPAIGN = "MA Campaign";
	public static final String MARKETING_AUTOMATION_NODE = "MA Node";
	public static final String MARKETING_AUTOMATION_UNKNOWN_METADATA_TYPE = "MA Unknown";

	public static final String MARKETING_AUTOMATION_FLOW_PREFIX = MARKETING_AUTOMATION_FLOW + ": ";
	public static final String MARKETING_AUTOMATION_CAMPAIGN_PREFIX = MARKETING_AUTOMATION_CAMPAIGN + ": ";
	public static final String MARKETING_AUTOMATION_NODE_PREFIX = MARKETING_AUTOMATION_NODE + ": ";
	
	public final static int EXPORT_TO_MO = 1;
	
}
