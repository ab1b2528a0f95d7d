/*
 * Reads, validates and writes data-acquisition jobs and their tables in the metadata repository,
 * probes LASR servers for table status, and builds runnable SAS jobs from job beans. Each job bean
 * is stored as XML in a TextStore on a Transformation whose role names the job type;
 * getFullJobById unmarshals it and checks it against the job's first activity. Edits go through
 * setOMRFactoryAndStore, acquireOMRObject and save, which share m_factory, m_store, m_options,
 * m_dbmsNames, m_controlOrder, m_mapNewIDs and m_deletedObjects; saveJob and registerTargetTable
 * reset them in finally blocks. Settings come from the configuration service, keyed by the
 * servlet's application name.
 */
package com.ralnoro.bicommon.admin.services.server.dao;
import com.ralnoro.bicommon.admin.services.client.DAJob;
import com.ralnoro.bicommon.admin.services.client.DALoadJob;
import com.ralnoro.bicommon.admin.services.client.DAPrepJob;
import com.ralnoro.bicommon.admin.services.server.codegen.BaseCode;
import com.ralnoro.bicommon.admin.services.server.impl.SASJobFactory;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.common.client.dao.omr.AbstractOmrDAO;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import javax.xml.bind.JAXBException;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import com.ralnoro.bicommon.admin.services.client.DADataServerJob;
import com.ralnoro.bicommon.admin.services.client.DAQuery;
import com.ralnoro.bicommon.admin.services.client.LoadOptions;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import com.ralnoro.bicommon.admin.services.client.TableColumn;
import com.ralnoro.bicommon.admin.services.client.TargetTable;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.TransformationStep;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import org.xml.sax.InputSource;
import com.ralnoro.bicommon.admin.services.client.LASRConnectInfo;
import com.ralnoro.bicommon.admin.services.client.LASRTableStatus;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.messages.LASRTableInfo;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import java.io.IOException;
import java.security.MessageDigest;
import com.ralnoro.bicommon.admin.services.client.DALibrary;
import com.ralnoro.bicommon.admin.services.client.LASRConnection;
import com.ralnoro.bicommon.admin.services.client.LASRServer;
import com.ralnoro.metadata.remote.AbstractTransformation;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.impl.ExtensionImpl;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import org.apache.commons.lang.StringUtils;
import com.ralnoro.bicommon.admin.services.client.StorageOptions;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.meta.SASOMI.ISecurity;
import com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidAuthType;
import com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidCredHandle;
import com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidResourceSpec;
import com.ralnoro.meta.SASOMI.ISecurityPackage.NotTrustedUser;
import com.ralnoro.services.util.Names;
import com.ralnoro.services.util.XMLUtil;
import java.util.regex.Matcher;
import com.ralnoro.bicommon.admin.services.client.DAStartJob;
import com.ralnoro.bicommon.admin.services.client.DAStopJob;
import com.ralnoro.bicommon.admin.services.client.DAUnloadJob;
import com.ralnoro.bicommon.admin.services.server.codegen.CodeSegment;
import com.ralnoro.util.UsageVersion;
import java.io.StringWriter;
import javax.xml.bind.Marshaller;
import com.ralnoro.bicommon.admin.services.client.ResultMap;
import com.ralnoro.metadata.remote.ResponsibleParty;
import com.ralnoro.bicommon.admin.services.client.ServerProcessOptions;
import com.ralnoro.bicommon.admin.services.server.impl.ReloadJob;
import com.ralnoro.bicommon.admin.services.server.impl.SASJob;
import com.ralnoro.bicommon.admin.services.server.impl.SASStep;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalException;
import flex.messaging.FlexContext;
import java.util.Properties;
import com.ralnoro.bicommon.admin.services.client.ExportCodeOptions;
import com.ralnoro.lasr.messages.LASRServerInfo;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.OMRSASClientConnection;
import com.ralnoro.services.information.metadata.ServerComponentInterface;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.bicommon.admin.services.client.LoadOnStartOptions;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.bicommon.admin.services.client.DBMSOptions;
import com.ralnoro.bicommon.admin.services.server.impl.DesignerService;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.services.information.metadata.OMRServerContext;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.util.ChainedException;
import java.util.Vector;
import com.ralnoro.bicommon.admin.services.client.SASContentObject;
import com.ralnoro.bicommon.admin.services.client.TwitterOptions;
import com.ralnoro.bicommon.admin.services.server.components.LASRAuthorizationServiceUtil;
import com.ralnoro.bicommon.shared.swcomponent.VASuite;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.metadata.remote.MdLibGenInterface;
import com.ralnoro.metadata.remote.MdModelUtil;
import com.ralnoro.nls.encoding.Encoding;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.svcs.workspace.client.OptionErrorHolder;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.OptionType;
import com.ralnoro.teragram.twittersearch.engine.TwitterAccessEngineEmitter;
import com.ralnoro.teragram.twittersearch.engine.TwitterAccessEngineHandle;
import com.ralnoro.teragram.twittersearch.engine.TwitterAccessEngineLASRAuthEmitter;
import com.ralnoro.util.SasPasswordString;
import java.util.Iterator;
import java.util.Set;
import twitter4j.Query;

/**
 * Read paths go through the injected MetadataTemplate and need no edit store. Create and update
 * paths need setOMRFactoryAndStore to have run first, because acquireOMRObject returns null and
 * addResponsibleParty does nothing while m_factory or m_store is unset.
 */
public class VAAdministratorDAO extends AbstractOmrDAO
{
    /**
     * Log output of this class is written under the DAPrepJob logger category, so the logging
     * configuration for that class governs it.
     */
    private final Logger m_log = Logger.getLogger(DAPrepJob.class);
    /**
     * Job option names. createDefaultJobProperties writes properties with these same names into a
     * new job's OPTIONS property set as literals, so renaming one here does not change what is
     * written.
     */
    static private final String OPTIONS_PROPERTYSET = "OPTIONS";
    static private final String OPTION_USENLSDATEFORMAT = "USENLSDATEFORMAT";
    static private final String OPTION_SYSTEMOPTIONS = "SystemOptions";
    static private final String OPTION_METADATA_MACRO_VARIABLES = "MACROS";
    static private final String OPTION_PARALLEL_MACROS = "PARALLEL";
    static private final String OPTION_STATUS_HANDLINGLAST = "STATUSHANDLINGLAST";
    static private final String OPTION_MAPPING_WARNING = "GenerateMappingWarning";
    static private final String OPTION_DISABLE_CHECKPOINTS = "DISABLECHECKPOINT";
    /**
     * Option that determines if alternate temporary tables are deleted
     */
    static private final String OPTION_DELETE_ALTERNATE_TEMPORARY_TABLES = "DELETE_ALT_TEMP_TABLES";
    /**
     * verifyAllStepsAreUserWritten rejects a step whose first OPTIONS set holds a property with
     * this role whose default value is true.
     */
    private static final String GENERATE_DIS_HEADER_AND_FOOTER_PROPERTY_NAME = "GenerateDISHeaderFooter";
    static private final String YES = "YES";
    static private final String NO = "NO";
    // This option is used to set the encoding on the SAS session
    static private final String SAS_SESSION_ENCODING_OPTION_NAME = "encoding";
    /**
     * Permission names. canMove asks for the same strings as literals: WriteMetadata on the object
     * and WriteMemberMetadata on its parent folder.
     */
    public static final String WRITE_METADATA = "WriteMetadata";
    public static final String WRITE_MEMBER_METADATA = "WriteMemberMetadata";
    /**
     * Option names written as literals by createDefaultJobProperties (the collect, map and
     * propagate options) and by createDefaultTransformationProperties (the system, SYSLAST,
     * diagnostics, checkpoint, run, include, index and direct-exec options).
     */
    private static final String COLLECT_DIAGNOSTICS = "CollectDiagnostics";
    private static final String COLLECT_STATISTICS = "CollectStatistics";
    private static final String COLLECT_TABLE_STATISTICS = "CollectTableStatistics";
    private static final String MAP_AUTOMATICALLY = "MapAutomatically";
    private static final String PROPAGATE_AUTOMATICALLY = "PropagateAutomatically";
    private static final String AUTOMATIC_PROPAGATION_DIRECTION = "AutomaticPropagationDirection";
    private static final String SYSTEM_OPTIONS_NAME = "SystemOptions";
    private static final String SYSTEM_OPTIONS_ROLE = "SYSTEM";
    private static final String SYSLAST_OPTION = "SYSLAST";
    private static final String ETL_DIAGNOSTICS = "ETLS_DIAGNOSTICS";
    private static final String ENABLE_CHECKPOINT = "ENABLECHECKPOINT";
    private static final String RUN_ALWAYS = "RUN_ALWAYS";
    private static final String INCLUDED_IN_PROPAGATION = "IncludeInPropagation";
    private static final String INCLUDED_IN_MAPPING = "IncludeInMapping";
    private static final String GENERATE_INDEXES_ON_TARGETS = "GenerateIndexesOnTargets";
    private static final String DBI_DIRECT_EXEC = "OPTION_DBI_DIRECT_EXEC";
    /**
     * These mirror the fFlags bits that addProperty tests. Bit 1 puts the property directly on the
     * object, bit 2 puts it in the property set's Properties, and with neither bit it goes into
     * the set's SetProperties.
     */
    private static final int USE_PROPERTIES_DIRECTLY = 1;
    private static final int USE_PROPERTYSET_PROPERTIES = 2;
    private static final int USE_PROPERTYSET_SETPROPERTIES = 0;

    /**
     * Equals the 0x10 bit that addProperty tests to give a property an "=" delimiter and
     * UseValueOnly 0.
     */
    private static final int SET_DELIMITER = 16;
    /**
     * Name of the job custom association that lists steps in execution order. createJob creates
     * it, updateJob finds it by this name, and createUserWrittenStep appends each new step to it.
     */
    private static final String CONTROL_ORDER_NAME = "ControlOrder";
    /**
     * Library used to store the state of a Checkpoint
     */
    private static final String CHECKPOINT_STATE_LIBRARY = "STATELIBRARY";

    /**
     * Property name for the alternate temporary library
     */
    private static final String ALTERNATE_TEMPORARY_LIBARY = "ALT_TEMP_LIBRARY";

    /**
     * createTransStepObject attaches empty custom associations with these two names to every step
     * it creates.
     */
    private static final String COLUMNS_EXCLUDED_FROM_MAPPING_NAME = "ColumnsExcludedFromMapping";
    private static final String COLUMNS_EXCLUDED_FROM_PROPAGATION_NAME = "ColumnsExcludedFromPropagation";
    /**
     * Class and role names for transformation steps. createUpdateRegisteredTableStep and
     * createSingleInputSingleOutputTransform write the user-exit pair as literals when they create
     * user-written steps.
     */
    private static final String USER_WRITTEN_CLASS = "com.ralnoro.wadmin.visuals.SASUserExit";
    private static final String USER_WRITTEN_ROLE = "SASUserExit";
    private static final String SAS_EXTRACT_CLASS = "com.ralnoro.wadmin.visuals.SASExtract";
    private static final String SAS_EXTRACT_ROLE = "SASExtract";
    private static final String SQL_JOIN_CLASS = "com.ralnoro.wadmin.transforms.sql.SQL";
    private static final String SQL_JOIN_ROLE = "com.ralnoro.wadmin.transforms.sql.SQ";

    /**
     * Transformation roles that carry a job's serialized XML. getXmlFromJob and addXMLToJob map
     * them to job types: Prep 0, Load 1, Start 2, Stop 3, Unload 4, AddToPartition 5 and
     * RemoveFromPartition 6.
     */
    private static final String DA_PREP_JOB_ROLE = "DAPrepJobXML";
    private static final String DA_LOAD_JOB_ROLE = "DALoadJobXML";
    private static final String DA_START_JOB_ROLE = "DAStartJobXML";
    private static final String DA_STOP_JOB_ROLE = "DAStopJobXML";
    private static final String DA_UNLOAD_JOB_ROLE = "DAUnloadJobXML";
    private static final String DA_ADD_TO_PARTITION_ROLE = "DAAddToPartitionJobXML";
    private static final String DA_REMOVE_FROM_PARTITION_ROLE = "DARemoveFromPartitionJobXML";
    /**
     * Property set and property names read by the table attribute readers. A Case or SpecChar
     * property in the DBMSNames set turns the matching flag on by being present, whatever its
     * value. registerTable writes both properties with Y or N.
     */
    private static final String DBMSNAMES = "DBMSNames";
    private static final String CASE = "Case";
    private static final String SPECIAL_CHARS = "SpecChar";

    /**
     * Setting keys looked up in the configuration service's settings for this application.
     * getDataPrepApplianceType prefers the vaa key over the va key when both exist.
     */
    private static String DATA_SERVER_TYPE = "va.LASRDataServerType";
    private static String DATA_SERVER_TYPE_VAA = "vaa.LASRDataServerType";
    private static String LASR_SERVER_DEFAULT_LIBRARY = "va.publicLASRLibrary";
    private static String Default_LASR_FOLDER = "va.defaultPublicFolder";
    private static String VA_MONITORING_PATH = "va.monitoringPath";
    private static String DATA_SERVER_DEFAULT_LIBRARY = "vadp.dataServerLibraryDefault";
    /**
     * isDetached reads the same key as a literal and answers "false" when it is absent.
     */
    private static final String DETACHED_KEY = "va.detachedDeployment";
    /**
     * getDBMSLimits reads these two keys as literals and reports -1 for a missing or empty value.
     */
    private static final String SELF_SERVE_SOFT_LIMIT = "va.SelfService.ImportRowsSoftCap";
    private static final String SELF_SERVE_HARD_LIMIT = "va.SelfService.ImportRowsHardCap";
    /**
     * Flags for metadata requests
     */
    private static final int FLAGS = 8320;
    /**
     * Tokens in XML_SELECT that isLasrTableUnique replaces with replaceAll. The associated and id
     * tokens do not occur in the request built by the static block.
     */
    private static final String REPLACE_TYPE = "REPLACE_TYPE";
    private static final String REPLACE_REPOSITORY = "REPLACE_REPOSITORY_TEMPLATE";
    private static final String REPLACE_ASSOCIATED = "REPLACE_ASSOCIATED_TEMPLATE";
    private static final String REPLACE_ID = "REPLACE_ID_TEMPLATE";
    private static final String REPLACE_SEARCH = "REPLACE_SEARCH_TEMPLATE";
    private static final String TEMPLATE = "<Templates></Templates>";
    /**
     * getLASRLibraries searches for libraries whose Engine attribute equals this engine name.
     */
    private static String ENGINE_ATTRIBUTE_NAME = "Engine";
    private static String LASR_ENGINE_NAME = "sasiola";
    private static String CONSUMER_KEY = "CONSUMER_KEY_PLACEHOLDER";
    private static String CONSUMER_SECRET = "CONSUMER_SECRET_PLACEHOLDER";
    /**
     * deleteJobForTable passes the same template text as a literal. It asks for a job's
     * activities, steps, transformations and their classifier sources.
     */
    private static final String DELETE_JOB_TEMPLATE = "<Job>"
            + "           <JobActivities>" + "               <Steps>"
            + "                   <Transformations>"
            + "                       <ClassifierSources/>"
            + "                   </Transformations>"
            + "               </Steps>" + "           </JobActivities>"
            + "       </Job>";
    /**
     * Multi-type template used by getJob to read a job and by acquireOMRObject to load every
     * object it materialises. For each metadata type it names the associations requested, so an
     * association left out here is not filled on objects read through those paths.
     */
    private String m_JobTemplate = "<Templates>"
            + "<Job><Properties/><PropertySets/><CustomAssociations/><Trees/><ResponsibleParties/><TransformationSources/><TransformationTargets/><JobActivities/><SourceCode/></Job>"
            + "<TransformationActivity><TransformationTargets/><Steps/></TransformationActivity>"
            + "<TransformationStep><TransformationSources/><TransformationTargets/><ResponsibleParties/><Extensions/><Properties/><UsingPrototype/><Transformations/><SourceTransformations/><TargetTransformations/><ComputeLocations/><PropertySets/><CustomAssociations/></TransformationStep>"
            + "<ClassifierMap><PropertySets/><ClassifierTargets/><TransformationTargets/><ClassifierSources/><FeatureMaps/><SubstitutionVariables/><SourceSpecifications/><TransformationSources/><SourceCode/></ClassifierMap>"
            + "<Select><TransformationSources/><TransformationTargets/><SourceCode/><ClassifierTargets/><ClassifierSources/><FeatureMaps/><SubstitutionVariables/><TransformationSources/><TransformationTargets/><PropertySets/><CustomAssociations/></Select>"
            + "<FeatureMap><PropertySets/><FeatureSources/><FeatureTargets/><SourceCode/><SubstitutionVariables/><Properties/><TransformationSources/><TransformationTargets/></FeatureMap>"
            + "<Key><KeyedColumns/><PropertySets/></Key>"
            + "<Property><OwningType/><Notes/><SpecTargetTransformations/><Properties/><StoredConfiguration/><TargetTransformations/><CustomAssociations/></Property>"
            + "<Transformation><SourceSpecifications/><SourceCode/><SubstitutionVariables/></Transformation>"
            + "<PhysicalTable><Columns/><Properties/><PropertySets/><TablePackage/><Indexes/><ForeignKeys/><UniqueKeys/><Documents/><Notes/><Extensions/><ResponsibleParties/><Trees/><Prompts/></PhysicalTable>"
            + "<WorkTable><Columns/><Properties/><PropertySets/><TablePackage/><Indexes/><ForeignKeys/><UniqueKeys/><Documents/><Notes/><Extensions/><ResponsibleParties/><Trees/><Prompts/></WorkTable>"
            + "<Column><PropertySets/><Properties/><Notes/><Documents/><Extensions/><ResponsibleParties/><AnalyticColumns/></Column>"
            + "<Index><Columns/><Properties/><PropertySets/></Index>"
            + "<UniqueKey><KeyedColumns/><PropertySets/></UniqueKey>"
            + "<ForeignKey><KeyedColumns/><PropertySets/><PartnerUniqueKey/><KeyAssociations/></ForeignKey>"
            + "<KeyAssociation><UniqueKeyColumn/><ForeignKeyColumn/></KeyAssociation>"
            + "<ExternalTable><Columns/><OwningFile/><PropertySets/><Documents/><Notes/><Extensions/><ResponsibleParties/><Trees/><Prompts/></ExternalTable>"
            + "<File><FileRefs/><Directories/><PropertySets/></File>"
            + "<PropertySet><PropertySets/><Properties/><SetProperties/><CustomAssociations/></PropertySet>"
            + "<AssociationProperty><UsingPrototype/></AssociationProperty>"
            + "<SASLibrary><DeployedComponents/><UsingPackages/><UsedByPackages/><LibraryConnection/><Properties/><Aliases/><PropertySets/><Documents/><Notes/><Extensions/><ResponsibleParties/><Trees/><Prompts/></SASLibrary>"
            + "<Directory><PropertySets/></Directory>"
            + "<Variable><AssociatedObject/></Variable>"
            + "<ResponsibleParty><Persons/></ResponsibleParty>"
            + "<TextStore><PropertySets/></TextStore>"
            + "<CustomAssociation><AssociatedObjects/></CustomAssociation>"
            + "<ServerContext><UsingComponents/><PropertySets/><Properties/><SourceConnections/></ServerContext>"
            + "<LogicalServer><UsingComponents/><PropertySets/><Properties/><SourceConnections/></LogicalServer>"
            + "<ServerComponent><UsingComponents/><PropertySets/><Extensions/><Properties/><SourceConnections/></ServerComponent>"
            + "<TCPIPConnection><PropertySets/><Domain/></TCPIPConnection>"
            + "<SASClientConnection><PropertySets/><Domain/><Properties/><ScriptFiles/></SASClientConnection>"
            + "<Tree><PropertySets/></Tree>"
            + "</Templates>";
    /**
     * Passed to the store's removeObjectFromStore when updateAddToDataServerMetadata drops the
     * update-metadata step of a load job whose target moved to WORK. It covers the step's source
     * code, properties, property sets and classifier map.
     */
    private String m_removeStepTemplate = "<Templates>"
            + "<TransformationStep>"
            + "<SourceCode>"
            + "<TextStore/>"
            + "</SourceCode>"
            + "<Properties/>"
            + "<PropertySets>"
            + "<PropertySet>"
            + "<Properties/>"
            + "<SetProperties/>"
            + "</PropertySet>"
            + "</PropertySets>"
            + "<Transformations>"
            + "<ClassifierMap>"
            + "<PropertySets>"
            + "<PropertySet>"
            + "<SetProperties/>"
            + "<Properties/>"
            + "</PropertySet>"
            + "</PropertySets>"
            + "<Properties/>"
            + "</ClassifierMap>"
            + "</Transformations>"
            + "</TransformationStep>"
            + "</Templates>";

    /**
     * Template for the LASR server browse searches in getServersList, getLasrServers and
     * getLasrServer: source connections and the properties of their prototypes.
     */
    private String lasrServers = "<Templates>"
            + "<SourceConnections>"
            + "<UsingPrototype><Properties/></UsingPrototype>"
            + "</SourceConnections>" + "</Templates>";

    /**
     * Extends lasrServers with data packages, the libraries that use each database schema, and
     * those libraries' target transformations, extensions and properties.
     */
    private String lasrServersAll = "<Templates>"
            + "<SourceConnections>"
            + "<UsingPrototype><Properties/></UsingPrototype>"
            + "</SourceConnections>" + "<DataPackages>"
            + "<DatabaseSchema>" + "<UsedByPackages>"
            + "<SASLibrary>" + "<TargetTransformations>"
            + "<Transformation>"
            + "<TransformationSources/>"
            + "</Transformation>"
            + "</TargetTransformations>"
            + "<Extensions/>"
            + "<Properties>"
            + "<Property/>"
            + "</Properties>"
            + "</SASLibrary>"
            + "</UsedByPackages>"
            + "</DatabaseSchema>"
            + "</DataPackages></Templates>";

    /**
     * Edit store. setOMRFactoryAndStore creates it lazily; saveJob, deleteTable,
     * registerTargetTable and registerStopListProperty dispose it and set it to null. While it is
     * null, acquireOMRObject returns null and getPhysicalTable falls back to a template search.
     */
    private MdObjectStore m_store;
    private MdFactory m_factory;
    /**
     * save fills this map with the pre-save FQID of each newly created object, mapped to its FQID
     * after the write. saveJob reads it to give the job bean its server-assigned id.
     */
    private Map <String, String> m_mapNewIDs;
    private MetadataTemplate m_metadataTemplate;
    /**
     * OPTIONS property set that addProperty reuses. saveJob clears it before job properties are
     * written, and createTransStepObject replaces it with a fresh set for each step, so each
     * object's options land in its own set.
     */
    private PropertySet m_options;
    /**
     * DBMSNames property set cached by addProperty, so the Case and SpecChar properties written by
     * registerTable share one set.
     */
    private PropertySet m_dbmsNames;
    /**
     * Source of every SASJob this class builds; it is injected through setsasJobFactory.
     */
    private SASJobFactory m_sasJobFactory;
    /**
     * The job's ControlOrder custom association for the current edit. createUserWrittenStep
     * appends steps to it only when it is set.
     */
    private CustomAssociation m_controlOrder;
    private ConfigurationServiceInterface configService;
    private WorkspaceFactoryServiceInterface workspaceFactory;
    private SystemValidationServiceInterface sysValService;
    /**
     * GetMetadataObjects request containing replace tokens. The static block builds it once, and
     * isLasrTableUnique copies it before substituting the tokens.
     */
    private static StringBuffer XML_SELECT = new StringBuffer();
    public static final String DATAPROVIDERLIBRARY_NAME = "DataProviderLibrary";
    /**
     * Maps Java encoding names to Flex encoding names. convertJavaEncodingToFlexEncoding fills it
     * on first use while holding this map's lock.
     */
    private static final Map<String, String> javaEncoding2FlexEncodingMap = new HashMap<>();

    /**
     * Every lookup in this class goes through this template and its server, so it must be injected
     * before any other call.
     */
    @Autowired
    public void setMetadataTemplateLocal(@Qualifier("local") MetadataTemplate metadataTmpl)
    {
        m_metadataTemplate = metadataTmpl;
    }

    /**
     * configService backs every settings read (getSoftwareComponentValue, getDefaultLocation,
     * getDefaultLibrary, getDataPrepApplianceType, isDetached and getDBMSLimits), so it must be
     * set before any of them runs.
     */
    public void setConfigurationService(ConfigurationServiceInterface configurationService)
    {
        configService = configurationService;
    }

    /**
     * Passed to each DesignerService this class creates, and used by getSASSessionEncoding to open
     * a workspace.
     */
    @Autowired
	public void setWorkspaceFactory(WorkspaceFactoryServiceInterface _workspaceFactory)
	{
		workspaceFactory = _workspaceFactory;
	}

    /**
     * The factory is re-read from the template's server on every call, but a store is created only
     * when none exists, so one store lives across calls until an entry point disposes it. Errors
     * are only logged, which can leave m_factory or m_store null; acquireOMRObject then returns
     * null.
     */
    private void setOMRFactoryAndStore()
    {
        try
        {
            OMIServer server = (OMIServer) m_metadataTemplate.getServer();
            m_factory = server.getMdFactory();
            if (m_store == null)
            {
                m_store = m_factory.createObjectStore();
                m_store.setGoToServerForMetadata(true);
            }
        } catch (RemoteException e)
        {
            m_log.error(e.getLocalizedMessage());
        } catch (ServiceException e)
        {
            m_log.error(e.getLocalizedMessage());
        }

    }

    /**
     * Callers pass object URIs shaped "OMSOBJ:Type/id", such as "OMSOBJ:PhysicalTable/" followed
     * by a table FQID, and permission names such as ReadMetadata or WriteMetadata. The answer
     * comes from the current user context's authorization server.
     */
    public boolean hasPermission(String objectId,
            String permissionString) throws RemoteException, ServiceException
    {
        return m_metadataTemplate.getUserContext().getAuthServer().isAuthorized(null, objectId,
                        permissionString);
    }

    public void setsasJobFactory(SASJobFactory factory)
    {
        m_sasJobFactory = factory;
    }

    public UserContextInterface getUserContext()
    {
        return m_metadataTemplate.getUserContext();
    }

    /**
     * Returns null when no job has this id. Otherwise it returns the bean from populateFullJob,
     * which signals a job that cannot be edited with job type -1 or -2 instead of throwing.
     */
    public DAJob getFullJobById(String identifier) throws RemoteException,
            ServiceException, MdException, JAXBException,
            NoSuchAlgorithmException, UnsupportedEncodingException
    {
        DAJob job = null;
        Job mdoJob = getJob(identifier);
        if (mdoJob != null)
        {
            job = populateFullJob(mdoJob);
        }
        return job;
    }

    /**
     * Full representation of a job based on the transformation activities
     *
     * @param mdoJob
     * @return the job in full representation
     * @throws MdException
     * @throws RemoteException
     * @throws JAXBException
     * @throws ServiceException
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     */
    @SuppressWarnings("deprecation")
    private DAJob populateFullJob(Job mdoJob) throws MdException, RemoteException,
            JAXBException, ServiceException, NoSuchAlgorithmException,
            UnsupportedEncodingException
    {
        // Builds the bean from the stored XML, then rejects jobs the editor cannot round-trip. A
        // rejection sets job type -1 and an open error code: 15 for a user-defined job, 16 for a
        // pre- or post-process, 14 for no readable XML, 10 for a step count mismatch, 11 for a
        // step that is not user-written or whose code changed, and 13 for tables that no longer
        // match. Type -2 is returned unchanged and means the stored data server type differs from
        // the configured appliance.
        DAJob job = new DAJob();
        AssociationList lProps = mdoJob.getProperties();
        // Only this flag outlasts the loop below, because job is replaced by getXmlFromJob's
        // result further down.
        boolean isDISJob = false;

        // A DISVersion property marks the job as a DIS job
        for (int i = 0; i < lProps.size(); i++)
        {
            Property prop = (Property) lProps.get(i);
            if (prop.getName().equalsIgnoreCase("DISVersion"))
            {
                job.setJobType(-1);
                isDISJob = true;
                break;
            }
        }

        // This check runs before the XML is read, so a user-defined job returns with code 15 even
        // when its XML is valid.
        if (mdoJob.getIsUserDefined() == 1)
        {
            job.setJobType(-1);
            job.setOpenErrorCode(15);
            return job;
        }

        // Drop the job if it has a pre or post process.
        boolean found = false;
        // A PreProcess role among the job's transformation sources, or a PostProcess role among
        // its targets, sends the job back with code 16.
        for (int i = 0; i < mdoJob.getTransformationSources().size(); i++)
        {
            Transformation trans = (Transformation) mdoJob.getTransformationSources()
                    .get(i);
            if (trans.getTransformRole().equalsIgnoreCase("PreProcess"))
            {
                found = true;
                break;
            }
        }

        for (int i = 0; i < mdoJob.getTransformationTargets().size(); i++)
        {
            Transformation trans = (Transformation) mdoJob.getTransformationTargets()
                    .get(i);
            if (trans.getTransformRole().equalsIgnoreCase("PostProcess"))
            {
                found = true;
                break;
            }
        }

        if (found)
        {
            job.setJobType(-1);
            job.setOpenErrorCode(16);
            return job;
        }

        // We get the job type and various other settings by reading the XML
        // stored on the object
        job = getXmlFromJob(mdoJob);

        // An unknown job type means the job could not be opened; only its
        // error code is returned
        if (job.getJobType() == -1)
        {
            // getXmlFromJob returns -1 when no transformation carried a known role or when the
            // stored text was empty.
            job.setOpenErrorCode(14);
            return job;
        } else if (job.getJobType() == -2)
        {
            // -2 keeps its meaning for the caller and gets no open error code.
            return job;
        }

        // The job needs at least one activity
        AssociationList alTransActs = mdoJob.getJobActivities();
        // A job with no activity gets type -1 but no open error code.
        if (alTransActs.size() == 0)
        {
            job.setJobType(-1);
            return job;
        }

        // Only the first activity is checked; any later activities are ignored.
        TransformationActivity mdoActivity = (TransformationActivity) alTransActs.get(0);

        // DIS-marked jobs pass three extra checks in order: the step count must equal
        // getDataModelCount, every step must be user-written, and every step's code must match its
        // stored checksum. Tables are then compared only for prep jobs, add-to-partition jobs, and
        // load jobs whose data source type is 1. Jobs without the marker go straight to table
        // verification.
        if (isDISJob && job.getJobType() > -1)
        {
            // The number of data models must match the number of steps
            AssociationList alSteps = mdoActivity.getSteps();
            int stepCount = alSteps.size();

            // Example: a prep job whose query writes to a registered library, and which adds to a
            // data server of type 1 with a registered target, expects 4 steps. Any other count
            // yields code 10.
            if (getDataModelCount(job) != stepCount)
            {
                job.setJobType(-1);
                job.setOpenErrorCode(10);
                return job;
            }

            // All steps must be user written
            if (!verifyAllStepsAreUserWritten(alSteps))
            {
                job.setJobType(-1);
                job.setOpenErrorCode(11);
                return job;
            }

            if (!verifyTransformationCode(job, mdoActivity))
            {
                job.setJobType(-1);
                job.setOpenErrorCode(11);
                return job;
            }

            if (((job.getJobType() == 0)
                    || (job.getJobType() == 5) || ((job.getJobType() == 1) && (((DALoadJob) job).getOptions()
                    .getDataSourceType() == 1))))
            {
                if (!verifyTablesAndUpdate(job, mdoActivity))
                {
                    job.setJobType(-1);
                    job.setOpenErrorCode(13);
                    return job;
                }
            }
        } else if (job.getJobType() > -1)
        {
            if (!verifyTablesAndUpdate(job, mdoActivity))
            {
                job.setJobType(-1);
                job.setOpenErrorCode(13);
                return job;
            }
        }

        // Tell it where we found it
        job.setName(mdoJob.getName());
        job.setDescription(mdoJob.getDesc());
        // The id gets a "/Job" type suffix; saveJob and updateJob pass it through BaseCode.getFQID
        // before their lookups.
        job.setId(mdoJob.getFQID() + "/" + "Job");

        String sFolderId = BaseCode.getFQID(job.getFolderID());
        AssociationList lTrees = mdoJob.getTrees();
        // Use the job's tree as its folder when it differs from the stored one
        if (lTrees.size() > 0)
        {
            Tree mdoTree = (Tree) lTrees.get(0);
            if (!mdoTree.getFQID().equalsIgnoreCase(sFolderId))
            {
                job.setFolderID(mdoTree.getFQID() + "/"
                        + "Tree");

                String folderId = getFolder(job.getFolderID());
                job.setFolderPath(folderId);
            }
        }

        return job;
    }

	/**
	 * Scans the job's transformation sources for the first one whose role names a job type, and
	 * unmarshals its stored text into that type's bean. Example: a source with role DALoadJobXML
	 * gives type 1 and a DALoadJob. With no such source, or with empty text, the result is a bare
	 * DAJob of type -1.
	 */
	private DAJob getXmlFromJob(Job mdoJob)
			throws RemoteException, MdException, JAXBException, ServiceException {
		DAJob job = null;
		int type = -1;
		String sXML = "";
		Transformation mdoTran;
		AssociationList lTranSources = mdoJob.getTransformationSources();
		for (int i=0; i < lTranSources.size(); i++) {
			mdoTran = (Transformation) lTranSources.get(i);
			String sRole = mdoTran.getTransformRole();
			if (sRole.equalsIgnoreCase("DAAddToPartitionJobXML")) {
				type = 5;
			} else if (sRole.equalsIgnoreCase("DALoadJobXML")) {
				type = 1;
			} else if (sRole.equalsIgnoreCase("DAPrepJobXML")) {
				type = 0;
			} else if (sRole.equalsIgnoreCase("DARemoveFromPartitionJobXML")) {
				type = 6;
			} else if (sRole.equalsIgnoreCase("DAStartJobXML")) {
				type = 2;
			} else if (sRole.equalsIgnoreCase("DAStopJobXML")) {
				type = 3;
			} else if (sRole.equalsIgnoreCase("DAUnloadJobXML")) {
				type = 4;
			}
			// type is set only by a recognised role, so the loop stops at the first match and
			// ignores later ones.
			if (type > -1) {
				TextStore code = (TextStore) mdoTran.getSourceCode();
				sXML = code.getStoredText();
				break;
			}
		}
		if (sXML.length() > 0 && type > -1) {
			job = generateJobFromXML(sXML, type);
			// Only data-server jobs and prep jobs are compared with the appliance type. A mismatch
			// sets -2, so populateFullJob returns the job without further checks.
			if (job != null && job != null) {
				int appType = getIntegerApplianceType();
				if (job instanceof DADataServerJob) {
					DADataServerJob dsJob = (DADataServerJob) job;
					if (appType != dsJob.getHpaOptions().getDataServerType()) {
						job.setJobType(-2);
					}
				} else if (job.getJobType() == 0) {
					DAPrepJob prepJob = (DAPrepJob) job;
					if (prepJob.getHpaOptions().getDataServerType() != appType) {
						prepJob.setJobType(-2);
					}
				}
			}
		} else {
			job = new DAJob();
			job.setJobType(-1);
		}		
		return job;	
	}
	
    /**
     * A JAXB context is created for the bean class on each call; getClassUsingType picks the class
     * from the type found by getXmlFromJob.
     */
    private DAJob generateJobFromXML(String sXML, int type) throws JAXBException {
    	DAJob job;
		
    	Class clsName = getClassUsingType(type);
    	JAXBContext context = JAXBContext.newInstance(clsName);
    	Unmarshaller unm = context.createUnmarshaller();  
    	InputSource iSrc = new InputSource(new StringReader(sXML));
    			
    	job = (DAJob) unm.unmarshal(iSrc);
    		    	
        return job;
    }
    
    /**
     * Counts the steps a DIS job must have, starting at 1 for the main step. A prep job with a
     * query adds one when the query target is not in WORK; when it adds to a data server it adds
     * one for that step, plus one more when the server type is not 0 and that target is not in
     * WORK. Load jobs add one for a non-WORK target. Add-to-partition jobs add one for a non-WORK
     * target on server types other than 0. Example: a load job into WORK gives 1.
     */
    private int getDataModelCount(DAJob job) {
    	int type = job.getJobType();
    	int dsType, modelCount = 1;
    	if (type == 0) {
    		DAPrepJob pJob = (DAPrepJob) job;
    		DAQuery query = pJob.getQuery();
    		if (query != null) {
				if (!query.getTargetTable().getLibraryID().equalsIgnoreCase("work")) {
					modelCount++;
				}
				if (pJob.getAddToHDFS()) {
					dsType = pJob.getHpaOptions().getDataServerType();
					modelCount++;
					
					if (dsType != 0) {
						if (!pJob.getTargetTable().getLibraryID().equalsIgnoreCase("work")) {
							modelCount++;
						}
					}
				}
    		}
    	} else if (type == 1) {
    		DALoadJob dJob = (DALoadJob) job;    		
			if (!dJob.getOptions().getTargetTable().getLibraryID().equalsIgnoreCase("work")) {
				modelCount++;
			} 
    	} else if (job.getJobType() == 5) {
			DADataServerJob dsJob = (DADataServerJob) job;
			dsType = dsJob.getHpaOptions().getDataServerType();
			if (dsType != 0) {
				if (!dsJob.getTargetTable().getLibraryID().equalsIgnoreCase("work")) {
					modelCount++;
				}
			}    		
    	}
    	return modelCount;
    }
    
    /**
     * Compares the first step's classifier map with the bean's tables. On a match it rewrites the
     * bean's ids, names, library and folder data from metadata. It returns false at the first
     * mismatch, and true when the activity has no steps, the step has no transformation, or the
     * job type has nothing to compare.
     */
    private boolean verifyTablesAndUpdate(DAJob job, TransformationActivity mdoActivity)
    		throws RemoteException, MdException, IllegalStateException, ServiceException {
    	DataTable mdoTable;
    	
    	AssociationList alSteps = mdoActivity.getSteps();
    	
    	// Only the first step's first transformation is compared here, and it is read as a
    	// ClassifierMap.
    	if (alSteps.size() > 0) {
        	TransformationStep step = (TransformationStep) alSteps.get(0);
        	if (step.getTransformations().size() > 0) {
        		ClassifierMap mdoCM = (ClassifierMap) step.getTransformations().get(0);
        		AssociationList alSources = mdoCM.getClassifierSources();
        		AssociationList alTargets = mdoCM.getClassifierTargets();
        		if (job.getJobType() == 0) {
        			DAPrepJob pJob = (DAPrepJob) job;
        	   		DAQuery query = pJob.getQuery();   	
        	   		if (query != null) {
                		boolean found;
                		List<SourceTable> lSources =  query.getSourceTables();
                		SourceTable source, table;
                		List<SourceTable> tbls, lSameTables;
                		int i, j, k;
                		/** map id to source table(s) in model **/
                		Map<String, List<SourceTable>> tblIdMap = new HashMap<String, List<SourceTable>>();
                		// Groups the bean's source tables by id, so a table used twice, for
                		// example as two aliases in a self join, counts once. The number of
                		// distinct ids must equal the metadata source count.
                		for (i = 0; i < lSources.size(); i++) {
                			source = lSources.get(i);
                			tbls = tblIdMap.get(source.getId());
                			if (tbls == null) {                	   
                				ArrayList<SourceTable> lSrcs = new ArrayList<SourceTable>();
                				lSrcs.add(source);
                				tblIdMap.put(source.getId(), lSrcs);
                			} else {
                				tbls.add(source);
                			}
                		}
                		if (tblIdMap.size() != alSources.size()) {
                			return false; /** models does not match job not valid **/
                		} 
                		/** copy list of model source table **/
                		List<SourceTable> lOldSources = new ArrayList<SourceTable>();
                		// Each bean source matched below is removed from this copy. Anything left
                		// over means the bean names a table the metadata step does not read.
                		lOldSources.addAll(lSources);
                		/** loop metadata source table(s) verify with model tables **/
                		for (i = 0; i < alSources.size(); i++) {
                    		// Each PhysicalTable source must match some bean source by FQID or,
                    		// failing that for that entry, by SAS table name. Every bean entry
                    		// sharing the matched id is then compared and synchronised. Metadata
                    		// sources that are not PhysicalTables are skipped.
                    		mdoTable = (DataTable) alSources.get(i);
                    		if (mdoTable instanceof PhysicalTable) {
                    			found = false;
                    			/** get model source tables based on id **/
                    			for (j = 0; j < lSources.size(); j++) {
                    				source = lSources.get(j);
                    				if (BaseCode.getFQID(source.getId()).equalsIgnoreCase(((PhysicalTable) mdoTable).getFQID())) {
                    					found = true;
                    					lSameTables = tblIdMap.get(source.getId());
                    					if (lSameTables != null) {
                    						for (k = 0; k < lSameTables.size(); k++) {
                    							table = lSameTables.get(k);
                    		            		if (compareModelTableToMetadataTable(table, mdoTable, false)) {
                    		            			lOldSources.remove(table);
                    		            		} else {
                    		            			return false;
                    		            		}                    					
                    						}
                    					}
                    				} else if (source.getSasTableName().equalsIgnoreCase(((PhysicalTable) mdoTable).getSASTableName())) {
                    					found = true;
                    					lSameTables = tblIdMap.get(source.getId());
                    					if (lSameTables != null) {
                    						for (k = 0; k < lSameTables.size(); k++) {
                    							table = lSameTables.get(k);
                    		            		if (compareModelTableToMetadataTable(table, mdoTable, false)) {
                    		            			lOldSources.remove(table);
                    		            		} else {
                    		            			return false;
                    		            		}                    					
                    						}
                    					}
                    				}
                    			}
                    			// A metadata source with no counterpart in the bean also gives
                    			// false.
                    			if (!found) {
                    				return false; /** model has a different source table **/
                    			}
                    		}
                		}
                		// Example: the bean lists sources T and U but the metadata step reads only
                		// T. U stays in the copy and the result is false.
                		if (lOldSources.size() > 0) {
                			return false; /** metadata has a different source table **/
                		}
                   		// The query must write exactly one target. It is compared as a target, so
                   		// its folder is refreshed as well.
                   		if (alTargets.size() != 1) {
                			return false;  /** does not have one target **/
                		}
                		TargetTable targetTable = query.getTargetTable();
                   		mdoTable = (DataTable) alTargets.get(0);
                		if (!compareModelTableToMetadataTable(targetTable, mdoTable, true)) {
                			return false;
                		} 
               		}
        			int dsType = pJob.getHpaOptions().getDataServerType(); 
        			if (dsType != 0) {
        	    		// Locates the step that writes the data server target. With a WORK SQL
        	    		// target there is no update step, so it is step 1. Otherwise step 1
        	    		// updates the SQL output metadata and the data server step is step 2, or
        	    		// absent when there are only two steps.
        	    		if (pJob.getAddToHDFS() && alSteps.size() > 1) {
        	    			if (isTargetAWorkTable(step)) {
        	    				step = (TransformationStep) alSteps.get(1);
        	    			} else {
        	                	if (alSteps.size() > 2) {
        	            			step = (TransformationStep) alSteps.get(2);
        	                	} else {
        	                		step = null;
        	                	}
        	    			}
    	    				if (step != null && step.getTransformations().size() > 0) {
    		        			mdoCM = (ClassifierMap) step.getTransformations().get(0);
    		        			alTargets = mdoCM.getClassifierTargets();
    		            		if (alTargets.size() > 0) {
    		                		mdoTable = (DataTable) alTargets.get(0);
    		                		TargetTable table = pJob.getTargetTable();
    		                		if (!compareModelTableToMetadataTable(table, mdoTable, true)) {
    		                			return false;
    		                		} 		                			
    		            		}      	    					
    	    				}
        	    		}
        			}
        		} else if (job.getJobType() == 5) {
        			// For add-to-partition jobs the first metadata source is compared with the
        			// bean's source. The target is compared only for data server types other than
        			// 0.
        			DADataServerJob dsJob = (DADataServerJob) job;
        			if (alSources.size() > 0) {
                		mdoTable = (DataTable) alSources.get(0);
                		SourceTable source = dsJob.getSourceTable();
                		if (!compareModelTableToMetadataTable(source, mdoTable, false)) {
                			return false;
                		}        				
        			}
        			int dsType = dsJob.getHpaOptions().getDataServerType();
        			if (dsType != 0) {
        				if (alTargets.size() > 0) {
                    		mdoTable = (DataTable) alTargets.get(0);
                    		TargetTable table = dsJob.getTargetTable();
                    		if (!compareModelTableToMetadataTable(table, mdoTable, true)) {
                    			return false;
                    		}	        					
        				}
        			}	        				
        		} else if (job.getJobType() == 1) {
        			// Load jobs with data source type 1 are not compared. Instead, the bean's data
        			// source id, library id and SAS table name are refreshed from the first
        			// metadata source. The library is the source's package when that is a
        			// SASLibrary, or the first SASLibrary using it when the package is a
        			// DatabaseSchema.
        			if (((DALoadJob) job).getOptions().getDataSourceType() == 1) {
                		LoadOptions options = ((DALoadJob) job).getOptions();
            			if (alSources.size() > 0) {
                    		mdoTable = (DataTable) alSources.get(0);
                    		options.setDataSourceID(mdoTable.getFQID() + "/" + "PhysicalTable");
                    		RelationalSchema mdoRS = (RelationalSchema) mdoTable.getTablePackage();
                    		Root lib;
                    		AssociationList alPackages;
                    		SASLibrary mdoLibrary = null;
                    		if (mdoRS.getCMetadataType().equalsIgnoreCase("SASLibrary")) {
                    			mdoLibrary = (SASLibrary) mdoRS;
                    		} else if (mdoRS.getCMetadataType().equalsIgnoreCase("DatabaseSchema")) {
                    			alPackages = mdoRS.getUsedByPackages(true);
                        		for (int i = 0; i < alPackages.size(); i++) {
                        			lib = (Root) alPackages.get(i);
                        			if (lib.getCMetadataType().equalsIgnoreCase("SASLibrary")) {
                        				mdoLibrary = (SASLibrary) lib;
                        				break;
                        			}
                        		}
                    		}
                    		// When no library is found, the data source id is still updated, but
                    		// the library id and location keep their stored values.
                    		if (mdoLibrary != null) {
                        		options.setDataSourceLibraryID(mdoLibrary.getFQID() + "/" + "SASLibrary");
                        		options.setDataSourceLocation(((PhysicalTable)mdoTable).getSASTableName());                    			
                    		}
            			}        					        				
        			}        				
        		}        		
        	}
    	}
		return true;
    }
    
    /**
     * Matches by FQID, otherwise by SAS table name; if neither matches, the result is false. On a
     * match the bean takes the metadata id with a "/PhysicalTable" or "/WorkTable" suffix, plus
     * the name and SAS table name. For a PhysicalTable a library must be found, directly or
     * through a DatabaseSchema. The library id and path are rewritten only if the bean already had
     * a library id. The column sync decides the result.
     */
    private boolean compareModelTableToMetadataTable(SourceTable source, DataTable mdoTable, boolean isTarget)
    		throws RemoteException, MdException, IllegalStateException, ServiceException {
    	boolean matches = false;
    	if (BaseCode.getFQID(source.getId()).equalsIgnoreCase(mdoTable.getFQID())) {
    		matches = true;
    	} else {
    		matches = false;
    	}
    	if (!matches) {
    		if (!source.getSasTableName().equalsIgnoreCase(((PhysicalTable) mdoTable).getSASTableName())) {
    			return false;
    		}
    	}
    	String sType = "PhysicalTable";
    	if (mdoTable.getCMetadataType().equalsIgnoreCase("WorkTable")) {
    		sType = "WorkTable";
    	}
		source.setId(mdoTable.getFQID() + "/" + sType);
		source.setName(mdoTable.getName());
		source.setSasTableName(((PhysicalTable)mdoTable).getSASTableName());
		// WorkTables carry no library, so only PhysicalTables need one.
		if (sType.equalsIgnoreCase("PhysicalTable")) {
    		RelationalSchema mdoRS = (RelationalSchema) mdoTable.getTablePackage();
    		Root lib;
    		AssociationList alPackages;
            SASLibrary mdoLibrary = null;
    		if (mdoRS.getCMetadataType().equalsIgnoreCase("SASLibrary")) {
    			mdoLibrary = (SASLibrary) mdoRS;
    		} else if (mdoRS.getCMetadataType().equalsIgnoreCase("DatabaseSchema")) {
    			alPackages = mdoRS.getUsedByPackages();
        		for (int i = 0; i < alPackages.size(); i++) {
        			lib = (Root) alPackages.get(i);
        			if (lib.getCMetadataType().equalsIgnoreCase("SASLibrary")) {
        				mdoLibrary = (SASLibrary) lib;
        				break;
        			}
        		}  
    		}
    		if (mdoLibrary == null) {
    			return false;
    		}
    		// A bean whose library id is null or empty keeps that value, and no library path is
    		// set for it.
    		if (source.getLibraryID() != null && source.getLibraryID().length() > 0) {
    			source.setLibraryID(mdoLibrary.getFQID() + "/" + "SASLibrary");
    			AssociationList trees = mdoLibrary.getTrees();
    		    if (!trees.isEmpty())
    		    {
    		      Tree owningTree = (Tree)trees.get(0);
    		      String objid = owningTree.getFQID() + "/" + "Tree";
    	          String path = getFolder(objid) + "/" + mdoLibrary.getName();
    	    	  source.setLibraryPath(path);
    		    }	
    	  }
    	}
    	// Targets also follow the table's folder: when the table's first tree differs from the
    	// bean's folder id, the folder id and display path are replaced.
    	if (isTarget) {
    		TargetTable target = (TargetTable) source;
        	String sFolderId = BaseCode.getFQID(target.getFolderId());
        	AssociationList lTrees = mdoTable.getTrees();
        	Tree mdoTree;
        	if (lTrees.size() > 0) {
        		mdoTree = (Tree) lTrees.get(0);
        		if (!mdoTree.getFQID().equalsIgnoreCase(sFolderId)) {
        			target.setFolderId(mdoTree.getFQID() + "/" + "Tree");
        			target.setFolderPath(getFolder(target.getFolderId()));
        		}
        	}
    	}
    	// Returns false when the metadata has lost a column the bean still lists. Columns added in
    	// metadata are merged in without failing.
    	return syncAliasTableColumns(source, source.getAllColumns(), mdoTable.getColumns());    	
    }
    	
    /**
     * Reorders and fills the bean's column list in place so it mirrors the metadata columns,
     * matching by SAS column name without regard to case. Example: bean [A, B, C] and metadata [B,
     * A, D] give [B, A, D]. C is dropped and detached, so the result is false.
     */
    private boolean syncAliasTableColumns(SourceTable table, List<TableColumn> columns, AssociationList alMasterColumns)
    		throws RemoteException {
        boolean isValid = true;
        Column mdoColumn;
        TableColumn column, col;
        int i, j;
    	List<TableColumn> lOldColumns = new ArrayList<TableColumn>();
    
    	lOldColumns.addAll(columns);
        // Passes over master columns and updates old columns based on matching names
        for (i = 0; i < alMasterColumns.size(); i++) {
        	mdoColumn = (Column) alMasterColumns.get(i);
            column = null;
            for (j = 0; j < columns.size(); j++) {
            	col = columns.get(j);
            	if (mdoColumn.getSASColumnName().equalsIgnoreCase(col.getSasColumnName())) {
            		column = col;
            		break;
            	}
            }
            // A new column takes the metadata FQID with "/Column", plus the name, length, type and
            // format, and is inserted at its metadata position.
            if (column == null) {
            	// Column did not exist, create one and add.
            	column = new TableColumn();
            	column.setId(mdoColumn.getFQID() + "/" + "Column");
            	column.setName(mdoColumn.getName());
                column.setSasColumnName(mdoColumn.getSASColumnName());
                column.setLength(mdoColumn.getSASColumnLength());
                column.setType(mdoColumn.getSASColumnType());
                column.setFormat(mdoColumn.getSASFormat());
                column.setTable(table);
            	columns.add(i, column);
            } else {
                // Column existed in old list, update the id.
                int index = columns.indexOf(column);
                // An existing column keeps its bean attributes and only receives the metadata id.
                // A column found at another index is moved to its metadata position.
                lOldColumns.remove(column);
            	column.setId(mdoColumn.getFQID() + "/" + "Column");
                if (index != i) {
                    // Column had old index, move to match new position from master.
                	columns.remove(column);
                    columns.add(i, column);
                }
            }           
        }
        // Anything left in old list has been removed.
        for (int index = 0; index < lOldColumns.size(); index++) {
        	// Anything still in the copy was not found in metadata.
        	column = lOldColumns.get(index);
            columns.remove(column);
            column.setTable(null);
            isValid = false;
        }
        return isValid;
    }
   
    /**
     * Compares each generated step's code with the checksum stored in the bean, stopping at the
     * first mismatch. For prep jobs up to four steps are located by position: the SQL step 0, the
     * SQL update step when the SQL target is registered, the data server step, and its update step
     * when the data server target is registered. Example: with all targets registered the steps
     * are 0, 1, 2 and 3; a WORK SQL target gives 0, 1 and 2.
     */
    private boolean verifyTransformationCode(DAJob job, TransformationActivity mdoActivity)
    		throws RemoteException, MdException, NoSuchAlgorithmException, UnsupportedEncodingException {
    	TransformationStep mdoStep;
    	boolean isCodeUnchanged = true;
    	int type = job.getJobType();
    	
    	AssociationList alSteps = mdoActivity.getSteps();
    	int stepCount = alSteps.size();
    	if (type == 0) {
    		DAPrepJob pJob = (DAPrepJob) job;
    		TransformationStep mdoSQLStep = (TransformationStep) alSteps.get(0);
    		TransformationStep mdoUpdateSQLOutputMetadataStep = null;
    		TransformationStep mdoAddToDataServerStep = null;
    		TransformationStep mdoUpdateDSOutputMetadataStep = null;
    		// isTargetAWorkTable answers true for a step with no transformation or no target, so
    		// such a step counts here as having no update step.
    		boolean isWorkTable = isTargetAWorkTable(mdoSQLStep);
    		if (!isWorkTable) {
    			mdoUpdateSQLOutputMetadataStep = (TransformationStep) alSteps.get(1);
    			if (stepCount > 2) {
    				mdoAddToDataServerStep = (TransformationStep) alSteps.get(2);
    			}
    		} else {
    	    	if (stepCount > 1) {
    	    		mdoAddToDataServerStep = (TransformationStep) alSteps.get(1);
    	    	}
    		} 
    		// The data server step's own target decides whether an update step follows it.
    		if (mdoAddToDataServerStep != null) {
    			isWorkTable = isTargetAWorkTable(mdoAddToDataServerStep);
    			if (!isWorkTable) {
        			// Index of the data server update step: 2 when no SQL update step precedes it,
        			// 3 when one does. It is read only when the activity has that many steps.
        			int expectedPreviousSteps = 2;
        			if (mdoUpdateSQLOutputMetadataStep != null) {
        				expectedPreviousSteps = 3;	
        			}
        	    	if (stepCount > expectedPreviousSteps) {
        	    		mdoUpdateDSOutputMetadataStep = (TransformationStep) alSteps.get(expectedPreviousSteps);
        	    	}    				
    			}
    		}
           	DAQuery query = pJob.getQuery();
        	// A prep job without a query skips every comparison and counts as unchanged.
        	if (query != null) {
        	   	if (mdoSQLStep != null) {
        	   		isCodeUnchanged = compareCodeChecksum(mdoSQLStep, query.getSQLCodeChecksum());
        	   		if (!isCodeUnchanged) {
        	   			return isCodeUnchanged;
					}
        	   	}
        	   	if (mdoUpdateSQLOutputMetadataStep != null) {
        			isCodeUnchanged = compareCodeChecksum(mdoUpdateSQLOutputMetadataStep, query.getTargetTable().getUpdateTableCodeChecksum());
        			if (!isCodeUnchanged) {
        				return isCodeUnchanged;
        			}
        	   	}
        	   	if (mdoAddToDataServerStep != null) {
        			isCodeUnchanged = compareCodeChecksum(mdoAddToDataServerStep, job.getCodeChecksum());
        			if (!isCodeUnchanged) {
        				return isCodeUnchanged;
        			}
        	   	}
        		if (mdoUpdateDSOutputMetadataStep != null) {
        			isCodeUnchanged = compareCodeChecksum(mdoUpdateDSOutputMetadataStep, pJob.getTargetTable().getUpdateTableCodeChecksum());
        			if (!isCodeUnchanged) {
        				return isCodeUnchanged;
        			}
        		}
        	}
        	
    	} else if (job.getJobType() == 5) {
    		// For add-to-partition jobs, step 0 is compared with the job checksum. When step 0's
    		// target is registered and a second step exists, step 1 is compared with the target's
    		// update-table checksum.
    		if (stepCount > 0) {
    			mdoStep = (TransformationStep) alSteps.get(0);
    			if (mdoStep != null) {
    				isCodeUnchanged = compareCodeChecksum(mdoStep, job.getCodeChecksum());
        			if (!isCodeUnchanged) {
       	   				return isCodeUnchanged;
       	   			}
    			}
    			if (!isTargetAWorkTable(mdoStep)) {
    				if (stepCount > 1) {
    	    			mdoStep = (TransformationStep) alSteps.get(1);
    	    			if (mdoStep != null) {
    	    				if (job instanceof DADataServerJob) {
    	    					DADataServerJob dsJob = (DADataServerJob) job;
    	        				isCodeUnchanged = compareCodeChecksum(mdoStep, dsJob.getTargetTable().getUpdateTableCodeChecksum());
    	            			if (!isCodeUnchanged) {
           	   						return isCodeUnchanged;
           	   					}
    	    				}
    	    			}    					
    				}
    			}
    		}
    	} else {
    		// The remaining types store one code step, and only step 0 is compared.
    		if (stepCount > 0) {
    			mdoStep = (TransformationStep) alSteps.get(0);
    			if (mdoStep != null) {
    				isCodeUnchanged = compareCodeChecksum(mdoStep, job.getCodeChecksum());
        			if (!isCodeUnchanged) {
        				return isCodeUnchanged;
        			}
    			}
    		}
    	}
    	return isCodeUnchanged;
    }

    /*
    *
    * Loop through all the steps and verify that each transformation is user-written
    * and verify that none have the option to "Create DIS Header and Footer".
    * @param alSteps the list of steps in the metadata object
    * @return true for pass muster (all are user-written) otherwise false
    */
    private boolean verifyAllStepsAreUserWritten(AssociationList alSteps) throws RemoteException, MdException
    {
        // Every step must have IsUserDefined equal to 1 and must not set GenerateDISHeaderFooter
        // to true in its OPTIONS set. A single failure makes the result false.
        boolean isUserWritten = true;

        for (int i=0; i < alSteps.size(); i++)
        {
            TransformationStep step = (TransformationStep)alSteps.get(i);
            if (step.getIsUserDefined() != 1)
            {
                isUserWritten = false;
                break;
            }
            AssociationList alPropSets = step.getPropertySets();
            for (int j=0; j < alPropSets.size(); j++)
            {
                PropertySet mdoPSet = (PropertySet) alPropSets.get(j);
                // Only the first property set with the OPTIONS role is read, and only its
                // SetProperties; any further OPTIONS sets on the step are not examined.
                if (mdoPSet.getSetRole().equalsIgnoreCase("OPTIONS"))
                {
                    AssociationList alSetProps = mdoPSet.getSetProperties();
                    for (int k=0; k < alSetProps.size(); k++)
                    {
                        Property mdoProp = (Property) alSetProps.get(k);
                        if ((mdoProp.getPropertyRole().equalsIgnoreCase("GenerateDISHeaderFooter")) &&
                                (mdoProp.getDefaultValue().equalsIgnoreCase("true")))
                        {
                            isUserWritten = false;
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return isUserWritten;
    }

    /*
    *
    * The checksum in the metadata is used to verify the user has not changed the
    * transformation code since it was last verified for extensions that are
    * not USER-written.  This function will calc the checksum and compare it to 
    * the given value for the input step.
    * @param step the transformation step
    * @param compareChecksum checksum associated with the given step
    * @result true is checksum is equal, else false (or no code is specified for step in which case, true)
    */
    private boolean compareCodeChecksum(TransformationStep step, String compareChecksum)
        throws RemoteException, MdException, NoSuchAlgorithmException, UnsupportedEncodingException
    {
        // A missing stored checksum counts as changed. A step with no transformation or no
        // TextStore counts as unchanged. Otherwise the SHA-1 hex of the stored text is compared
        // with the checksum without regard to case.
        if (compareChecksum == null)
        {
            // if null, then it has not been calculated and needs to be, so assume not the same
            return false;
        }
        String code = "";
        if (step.getTransformations().size() > 0)
        {
            ClassifierMap mdoCM = (ClassifierMap) step.getTransformations().get(0);
            TextStore mdoTS = (TextStore) mdoCM.getSourceCode();
            if (mdoTS != null)
            {
                code = mdoTS.getStoredText();
                String sChksum = getSHA1CheckSum (code);
                if (!compareChecksum.equalsIgnoreCase(sChksum))
                    return false;
            }
        }
        return true;
    }

    /*
    *
    * Generate checksum for the input string using the SHA-1 algorithm.
    * @param code text
    * @result checksum
    */
    private String getSHA1CheckSum(String code) throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        // Returns the SHA-1 digest of the code's UTF-8 bytes as 40 upper-case hex characters. The
        // save paths store checksums made here and compareCodeChecksum recomputes them the same
        // way, so both sides must keep the same encoding.
        String checksum = "";
        MessageDigest digest = MessageDigest.getInstance("SHA1");
        digest.update(code.getBytes("UTF-8"));
        checksum = getHex(digest.digest());
        return checksum;
    }

    /**
     * Hex digit table for getHex. Its upper-case letters fix the case of stored checksums.
     */
    private String HEXES = "0123456789ABCDEF";

    /**
     * Each byte becomes two digits, high nibble first. Masking before the shift keeps negative
     * bytes in range: byte 0xA7, which Java holds as -89, gives (0xA7 & 0xF0) >> 4 = 10 and 0x07 =
     * 7, so "A7". A null array gives null.
     */
    private String getHex(byte[] raw)
    {
        if (raw == null)
        {
            return null;
        }
        StringBuilder hex = new StringBuilder(2 * raw.length);
        for (byte b : raw)
        {
            hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
        }
        return hex.toString();
    }

    /*
    *
    * Get the table name by id.
    * @param tableId the table id to look for in metadata
    * @return the table name
    */
    public String getTableName(String tableId) throws RemoteException
    {
        // Returns "" for a null id. The template is an empty PhysicalTable element, so no
        // associations are requested for this name lookup.
        String tableName = "";
        if (null != tableId)
        {
            String template = "<" + "PhysicalTable" + ">" + "</" + "PhysicalTable" + ">";
            MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(tableId, template);
            tableName = mi.getName();
        }
        return tableName;
    }

    /*
    *
    * Get the data loader job by table id.
    * @param tableId the table id to look for in metadata
    * @return the requested Job or null if not found
    */
    public DALoadJob getJobByTable(String tableId)
            throws RemoteException, ServiceException, MdException, JAXBException, NoSuchAlgorithmException, UnsupportedEncodingException
    {
        // Follows the table to the first job that loads it: the table's target classifier map,
        // that map's first step, the step's first activity, and the activity's first job. The
        // first such job that opens as a load job (type 1) is returned, with its source taken from
        // the map's first source and its target and library rebuilt from the table. Returns null
        // when no job qualifies.
        DALoadJob newJob = null;
        if (null != tableId)
        {
            String type = "";
            String idWithType = "";
            String template = "<" + "PhysicalTable" + ">" +
                                    "<" + "TargetClassifierMaps" + ">" +
                                        "<" + "Steps" + "/>" +
                                        "<" + "Activities" + "/>" +
                                        "<" + "Jobs" + "/>" +
                                    "</" + "TargetClassifierMaps" + ">" +
                              "</" + "PhysicalTable" + ">";
            // Ids are 17 characters with an optional "/Type" suffix starting at offset 18.
            // Example: "XXXXXXXX.XXXXXXXX" has no suffix and becomes
            // "XXXXXXXX.XXXXXXXX/PhysicalTable"; "XXXXXXXX.XXXXXXXX/PhysicalTable" is used as
            // given.
            if (tableId.length() > 17)
            {
                type = tableId.substring(18);
            }
            if (type.isEmpty())
            {
                type = "PhysicalTable";
                idWithType = tableId + "/" + type;
            }
            else
            {
                idWithType = tableId;
            }

            // identifiers containing '$' are not looked up
            if (idWithType.contains("$"))
            {
                // saveJob treats ids starting with "$" as objects not yet created, so such an id
                // has nothing to look up.
                return newJob;
            }

            MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(idWithType, template);		
            if (null != mi)
            {
                PhysicalTable table = (PhysicalTable) mi.getRepositoryEntity();
                MdObjectStore storeConn = (MdObjectStore)table.getObjectStore();
                storeConn.refreshObjectFromServer( table, false, true, true ); // get all associations
                AssociationList listOfCM = table.getTargetClassifierMaps();
                if (!listOfCM.isEmpty())
                {
                    int sizeCM = listOfCM.size();
                    // A map whose job fails to open, or opens as another type, leaves newJob null,
                    // so the search moves on to the next map.
                    for (int i = 0; i < sizeCM && newJob == null; i++)
                    {
                        ClassifierMap map = (ClassifierMap)listOfCM.get(i);
                        AssociationList steps = map.getSteps();
                        if (!steps.isEmpty())
                        {
                            TransformationStep step = (TransformationStep)steps.get(0);
                            AssociationList activities = step.getActivities();
                            if (!activities.isEmpty())
                            {
                                TransformationActivity activity = (TransformationActivity)activities.get(0);
                                AssociationList jobs = activity.getJobs();
                                if (!jobs.isEmpty())
                                {
                                    Job job = (Job)jobs.get(0);
                                    // retrieve the job (grab typed job based on strongly typed o/r)
                                    DAJob tempJob = getFullJobById(job.getId() + "/" + "Job");
                                    if (null != tempJob && tempJob.getJobType() == 1)
                                    {
                                        newJob = (DALoadJob)tempJob;   // recast to load job type because strongly typed
                                        // find the tables from the classifier elements
                                        AssociationList sources = map.getClassifierSources();
                                        // Only the map's first source is used. It is re-read in
                                        // full through getSourceTableAttributes, and its id and
                                        // library id are copied into the load options.
                                        if (!sources.isEmpty())
                                        {
                                            // use the first source
                                            PhysicalTable dataSource = (PhysicalTable)sources.get(0);
                                            String dataSourceId = dataSource.getId();
                                            SourceTable sourceTable = getSourceTableAttributes(dataSourceId);
                                            newJob.getOptions().setSourceTable(sourceTable);
                                            newJob.getOptions().setDataSourceID(sourceTable.getId());
                                            newJob.getOptions().setDataSourceLibraryID(sourceTable.getLibraryID());
                                        }

                                        TargetTable targetTable = getTargetTableAttributes(tableId + "/" + "PhysicalTable");
                                        newJob.getOptions().setTargetTable(targetTable);
                                        // The load options' library is taken from the target
                                        // table's library, as built by getTargetTableAttributes.
                                        newJob.getOptions().setLibrary(newJob.getOptions().getTargetTable().getLibrary());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return newJob;
    }

    /**
     * m_JobTemplate asks for the job's activities, steps, maps, tables and code together. Returns
     * null when the job is not found.
     */
    private Job getJob(String identifier) throws RemoteException
    {
        String sTemplate = m_JobTemplate;
        Metadata mi = m_metadataTemplate.searchMetadataObjectById(identifier, sTemplate);
        Job mdoJob = null;
        if (null != mi)
        {
            mdoJob = (Job) mi.getRepositoryEntity();
        }
        return mdoJob;
    }

    /*
    *
    * Get the path (fully qualified) of a given folder (fully or partially qualified)
    * @param folder identifier
    * @return the folder path, else empty string for no connection or no path
    */
    public String getFolder(String identifier) throws IllegalStateException, ServiceException, RemoteException
    {
        // Returns "" when the folder cannot be found or has no path url, so callers can
        // concatenate the result without a null check.
        String path = "";
        MetadataInterface mi = getFolderMetadata(identifier);
        if (null != mi)
        {
            PathUrl url = mi.getPathUrl();
            if (null != url)
            {
                path = url.getDisplayPath();
            }
        }
        return path;
    }

    /*
    *
    * Get the folder id based on the given valid folder path
    * @param path the SAS metadata folder path
    * @return the id of the folder
    */
    public String getFolderIdByPath(String path) throws RemoteException, ServiceException
    {
        // "(Folder)" is appended so the path lookup resolves to a folder object.
        String folderId = null;
        MetadataInterface folder = m_metadataTemplate.getMetadataObjectByPath(path + "(Folder)");
        folderId = ((FolderInterface) folder).getIdentifier();
        return folderId;
    }

    /*
    *
    * Get the metadata for the given folder (fully or partially qualified)
    * @param folder identifier
    * @return MetadataInterface instance of folder metadata or null if error or not found
    */
    private MetadataInterface getFolderMetadata(String identifier)
    {
        // A bare id gets "/Tree" appended, so "id" and "id/Tree" find the same folder. An id with
        // any other suffix, such as a table's, is searched as given.
        if (identifier.indexOf("/") < 0)
        {
            identifier = identifier + "/" + "Tree";
        }
        MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(identifier);
        return mi;
    }

    /*
    *
    * Check the folder for the given name
    * @param sName name to look for
    * @param sFolderIdentifier fully or partially qualified folder
    * @param sType java class name of object type, use "Metadata" to search any type
    * @return true if unique else false
    */
    public boolean isNameUniqueInFolder(String sName, String sFolderIdentifier, String sType) throws ServiceException, RemoteException
    {		
        // An id that does not resolve to a folder also yields false, the same answer as a
        // duplicate name.
        MetadataInterface mi = getFolderMetadata(sFolderIdentifier);
        if (mi instanceof FolderInterface)
        {	
            return (!((FolderInterface)mi).hasDuplicate(sName, sType));
        }
        return false;
    }

    /**
    * Get the current user's home folder (My Folder).
    *
    * @return List<String> path [0], id [1], display path [2]
    */
    public List<String> getCurrentUserHomeFolder() throws ServiceException, RemoteException
    {
        // get My Folder (user specific)
        FolderInterface home = m_metadataTemplate.getServer().getHomeFolder(null, UserFolderType.MYFOLDER, null, true);
        // The result is [my-folder path from the template, repository id, display path], in that
        // order. The display path gets a leading slash when it lacks one.
        String fullpath = home.getPath();
        if (!fullpath.startsWith("/")) {
            fullpath = "/" + fullpath;
        }
        List<String> homeFolder = new ArrayList<String>();
        homeFolder.add(m_metadataTemplate.getMyFolderPath());
        // return the id that can be used to search for an instance of the folder
        // (parse a string that looks like this:
        // ForeignKey[identifier='dnm5h6n6.al00000u';entityId=2918645;id=A5X6E10H.AL00000U]
        String entityKey = home.getEntityKey();
        // The id is everything after the first "id=" in the entity key text, up to the end of that
        // text.
        int where = entityKey.indexOf("id=");
        homeFolder.add(entityKey.substring(where+3));
        homeFolder.add(fullpath);
        return homeFolder;
    }

    /*
    *
    * Get the requested SASLibrary instance, either by library id or database id
    * @param identifier id of the library (Can be of an database linked to a library)
    * @return SASLibrary instance or null if not found
    */
    public SASLibrary getSASLibrary(String identifier) throws RemoteException, MdException
    {	
        // A type suffix at offset 18 chooses the path. A DatabaseSchema id resolves to the first
        // library that uses the schema. Anything else is searched as a SASLibrary, with
        // "/SASLibrary" added to a bare id. Returns null when nothing is found.
        SASLibrary library = null;
        String idWithType = identifier;
        String type = "";
        if (identifier.length() > 17)
        {
            type = identifier.substring(18);
        }
        if (type.isEmpty())
        {
            type = SASLibrary.class.getSimpleName();
            idWithType = idWithType + "/" + type;
        }

        if (type.equalsIgnoreCase(DatabaseSchema.class.getSimpleName()))
        {
            DatabaseSchema db = getDatabaseSchema(identifier);
            if (null != db)
                library =  (SASLibrary)db.<AssociationList>getUsedByPackages().get(0);
        }
        else
        {
            String template = "<" + SASLibrary.class.getSimpleName() + ">" +
                                    "<" + "DeployedComponents" + "/>" +
                                    "<" + "UsingPackages" + "/>" +
                                    "<" + "UsedByPackages" + "/>" +
                                    "<" + "LibraryConnection" + "/>" +
                                    "<" + "Extensions" + "/>" +
                                    "<" + "Properties" + "/>" +
                                    "<" + "Aliases" + "/>" +
                                    "<" + "PropertySets" + "/>" +
                                "</" + SASLibrary.class.getSimpleName() + ">";
            Metadata mi = m_metadataTemplate.searchMetadataObjectById(idWithType, template);
            if (null != mi)
            {
                library = (SASLibrary) mi.getRepositoryEntity();
            }
        }
        return library;
    }

    /*
    *
    * Get the requested DatabaseSchema instance
    * @param identifier id of the database schema
    * @return DatabaseSchema instance or null if not found
    */
    public DatabaseSchema getDatabaseSchema(String identifier) throws RemoteException
    {
        // Reads the schema together with the libraries that use it and their main associations, so
        // getSASLibrary can take the first library without another request.
        String dbTemplate = "<" + DatabaseSchema.class.getSimpleName() + ">" +
                                "<" + "UsedByPackages" + ">" +
                                    "<" + SASLibrary.class.getSimpleName() + ">" +
                                        "<" + "DeployedComponents" + "/>" +
                                        "<" + "UsingPackages" + "/>" +
                                        "<" + "UsedByPackages" + "/>" +
                                        "<" + "LibraryConnection" + "/>" +
                                        "<" + "Extensions" + "/>" +
                                        "<" + "Properties" + "/>" +
                                        "<" + "Aliases" + "/>" +
                                        "<" + "PropertySets" + "/>" +
                                    "</" + SASLibrary.class.getSimpleName() + ">" +
                                "</" + "UsedByPackages" + ">" +
                            "</" + DatabaseSchema.class.getSimpleName() + ">";
        Metadata mi = m_metadataTemplate.searchMetadataObjectById(identifier, dbTemplate);
        DatabaseSchema db = (null == mi) ? null : (DatabaseSchema)mi.getRepositoryEntity();
        return db;
    }

    /*
    *
    * Get the requested PhysicalTable instance
    * @param identifier id of the table
    * @return PhysicalTable instance or null if not found
    */
    public PhysicalTable getPhysicalTable(String identifier) throws RemoteException, ServiceException, MdException
    {
        // During an edit (m_store set), the table comes from the edit store through
        // acquireOMRObject, so changes made in the current save are seen. Otherwise, or if that
        // gives null, it is searched with a template naming columns, properties, package, indexes
        // and keys.
        PhysicalTable table = null;
        if (null != m_store)
        {
            table = (PhysicalTable)acquireOMRObject(BaseCode.getFQID(identifier), "", PhysicalTable.class.getSimpleName());
        }
        if (null == table)
        {
            String template = "<" + PhysicalTable.class.getSimpleName() + ">" +
                                    "<" + "Columns" + "/>" +
                                    "<" + "Properties" + "/>" +
                                    "<" + "PropertySets" + "/>" +
                                    "<" + "TablePackage" + "/>" +
                                    "<" + "Indexes" + "/>" +
                                    "<" + "ForeignKeys" + "/>" +
                                    "<" + "UniqueKeys" + "/>" +
                               "</" + PhysicalTable.class.getSimpleName() + ">";
            MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(identifier, template);
            if (null != mi)
            {
                table = (PhysicalTable)mi.getRepositoryEntity();
            }
        }
        return table;
    }

    /*
    *
    * Query the specified server to see if the given table is loaded there
    * @param args LASR server as a host:port combination and the sasTableName to search for
    * @return true if a table on that server was found with the given name
    */
    public boolean isLASRTableLoaded(String host, int port, String serverTag, String sasTableName)
    {
        // Connects and asks for server info first, so an unreachable server lands in the outer
        // catch and returns false. Table names on the server have the form "tag.table": tag WORK
        // and table CARS are looked up as "WORK.CARS", without regard to case. Errors while
        // listing tables are printed to standard output and also give false.
        try
        {
            LASRClient client = new LASRClient();
            client.setHost(host);
            client.setPort(port);
            client.getServerInfo();
            LASRTableInfo[] tableInfo = null;
            String query = serverTag + "." + sasTableName;
            try
            {
                tableInfo = client.getTableInfo();
                if (tableInfo.length > 0)
                {
                    System.out.println("Searching for table " + query);
                    System.out.println("DATA: " + tableInfo.length + " tables");
                }
                for (int i=0; i < tableInfo.length; i++)
                {
                    System.out.println("      " + tableInfo[i].getName());		
                    if (query.equalsIgnoreCase(tableInfo[i].getName()))
                        return true;
                }
                return false;
            }
            catch (LASRException e)
            {
                System.out.println("TABLES CONNECT PROB: " + host + ":" + port + " for " + query);
                System.out.println(e.getLocalizedMessage());
            }
            catch (IOException e)
            {
                System.out.println("TABLES CONNECT FAIL: " + host + ":" + port + " for " + query);
                System.out.println(e.getLocalizedMessage());
            }
            return false;
        }
        catch (LASRException e)
        {
            return false;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /*
    *
    * Query the specified server to see if the given table is loaded there and get
    * the table's status if it is (record count, creation time, var count, etc)
    * @param args LASR server as a host:port combination and the sasTableName to search for
    * @return the table's status; status 1 if a table on that server was found with the given name, else 0
    */
    public LASRTableStatus getLASRTableStatusString(String host, int port, String serverTag, String sasTableName)
    {
        // The status object is always returned. It has status 0 with only the SAS name set when
        // the server or table cannot be found, and status 1 with the LASR name, times, variable
        // and record counts and owner when "tag.table" is listed.
        LASRTableStatus tableStatus = new LASRTableStatus();
        tableStatus.setSasTableName(sasTableName);
        tableStatus.setStatus(0);
        try
        {
            LASRClient client = new LASRClient();
            client.setHost(host);
            client.setPort(port);
            client.getServerInfo();
            LASRTableInfo[] tableInfo = null;
            String query = serverTag + "." + sasTableName;
            try
            {
                tableInfo = client.getTableInfo();
                if (tableInfo.length > 0)
                {
                    System.out.println("Searching for table " + query);
                    System.out.println("DATA: " + tableInfo.length + " tables");
                }
                for (int i=0; i < tableInfo.length; i++)
                {
                    System.out.println("      " + tableInfo[i].getName());
                    if (query.equalsIgnoreCase(tableInfo[i].getName()))
                    {
                        tableStatus.setStatus(1);
                        tableStatus.setLasrTableName(tableInfo[i].getName());
                        tableStatus.setCreationTime(tableInfo[i].getCreationTime());
                        tableStatus.setModificationTime(tableInfo[i].getModificationTime());
                        tableStatus.setNvars(tableInfo[i].getNvars());
                        tableStatus.setNrecs(tableInfo[i].getNrecs());
                        tableStatus.setOwner(tableInfo[i].getOwner());
                        return tableStatus;
                    }
                }
            }
            catch (LASRException e)
            {
                System.out.println("TABLES CONNECT PROB: " + host + ":" + port + " for " + query);
                System.out.println(e.getLocalizedMessage());
            }
            catch (IOException e)
            {
                System.out.println("TABLES CONNECT FAIL: " + host + ":" + port + " for " + query);
                System.out.println(e.getLocalizedMessage());
            }
            return tableStatus;
        }
        catch (LASRException e)
        {
            // setStatus will have already set this tableStatus to 0
            return tableStatus;
        }
        catch (IOException e)
        {
            // setStatus will have already set this tableStatus to 0
            return tableStatus;
        }
    }

    /*
    *
    * Query the specified server to see if the given list of tables are
    * loaded there and get the tables' statuses if it is (record count,
    * creation time, var count, etc)
    * @param host name of LASR server hosting the SAS tables
    * @param port port number for connecting to the LASR server
    * @param serverTag server alias, usually WORK
    * @param tablesToCheck a List of String SAS table names to check (not LASR table names)
    * @return a list of status info about the tables that were checked
    */
    public List<LASRTableStatus> getLASRTableStatusList(String host, int port, String serverTag, List<String> tablesToCheck)
    {
        // Connects and lists the tables once, then matches each requested name as "tag.name".
        // Returns null, not an empty list, when the server cannot be reached or has no tables
        // loaded. The result keeps the order of tablesToCheck, one entry per name, which
        // getLasrServerTables relies on to pair statuses with tables by index.
        List<LASRTableStatus> statuses = new ArrayList<LASRTableStatus>();
        LASRClient client = null;
        LASRTableInfo[] tableInfo = null;

        // A null tag defaults to WORK.
        if (null == serverTag)
            serverTag = "WORK";  // assume if not passed in

        try
        {
            client = new LASRClient();
            client.setHost(host);
            client.setPort(port);
            client.getServerInfo();
            try
            {
                tableInfo = client.getTableInfo();
                // An empty table list is treated like a failure: the result is null, not a list of
                // unloaded statuses.
                if (tableInfo.length == 0)
                {
                    return null; // no tables loaded
                }
            }
            catch (LASRException e)
            {
                System.out.println("TABLES CONNECT PROB: " + host + ":" + port);
                System.out.println(e.getLocalizedMessage());
                return null;
            }
            catch (IOException e)
            {
                System.out.println("TABLES CONNECT FAIL: " + host + ":" + port);
                System.out.println(e.getLocalizedMessage());
                return null;
            }
        }
        catch (LASRException e)
        {
            return null;
        }
        catch (IOException e)
        {
            return null;
        }

        String query = null;
        LASRTableStatus thisStatus = null;

        for (String thisTableName : tablesToCheck)
        {
            thisStatus = new LASRTableStatus();
            thisStatus.setSasTableName(thisTableName);
            thisStatus.setStatus(0);

            query = serverTag + "." + thisStatus.getSasTableName();
            System.out.println("Searching for table " + query + " in list of " + tableInfo.length + " tables");
            for (LASRTableInfo thisTable : tableInfo)
            {
                System.out.println("      " + thisTable.getName());
                if (query.equalsIgnoreCase(thisTable.getName()))
                {
                    thisStatus.setStatus(1);
                    thisStatus.setLasrTableName(thisTable.getName());
                    thisStatus.setCreationTime(thisTable.getCreationTime());
                    thisStatus.setModificationTime(thisTable.getModificationTime());
                    thisStatus.setNvars(thisTable.getNvars());
                    thisStatus.setNrecs(thisTable.getNrecs());
                    thisStatus.setOwner(thisTable.getOwner());
                    break;
                }
            }
            statuses.add(thisStatus);
        }

        return statuses;
    }

    /*
    *
    * Query the specified server to see if the given table is
    * loaded there and get the tables' status if it is (record count,
    * creation time, var count, etc)
    * @param metaPath is the full path of the table in metadata
    * @return a obj with status info about the table that was checked
    */
    public LASRTableStatus getLASRTableStatus(String metaPath)
            throws RemoteException, MdException
    {
        // "(Table)" is appended so the path resolves to a table. Returns null when the path, the
        // table, or its connection info (host, port and tag from LASRConnectInfo) cannot be
        // resolved.
        PhysicalTable table = null;

        metaPath = metaPath + "(Table)";
        Metadata mi = m_metadataTemplate.getMetadataObjectByPath( metaPath );
        if( null == mi )
        {
            return null;
        }

        table = (PhysicalTable) mi.getRepositoryEntity();
        if(table==null)
            return null;
		
        LASRConnectInfo connectInfo = new LASRConnectInfo(table);
        if( ! connectInfo.validate() )
        {
            return null;
        }

        return getLASRTableStatusString(	
                    connectInfo.getHost(),
                    connectInfo.getPort(),
                    connectInfo.getServerTag(),
                    connectInfo.getTable().getSASTableName() );
    }

    public List<Object> getLASRTableStatus2(List<Object> tableList)
            throws RemoteException, MdException
    {
        // Element 1 of the argument must be the list of TargetTable beans. They are updated in
        // place, and the same outer list is returned.
        List<Object> myList = (List<Object>)tableList.get(1);

        for (int i=0; i < myList.size(); i++)
        {
            TargetTable tt = (TargetTable)myList.get(i);

            String metaPath = tt.getFolderPath() + "/" + tt.getName();
            // Tables whose status cannot be read stay "unloaded", with their times and counts
            // untouched.
            String status = "unloaded";
            LASRTableStatus lts = getLASRTableStatus(metaPath);
            if (null != lts)
            {
                if (lts.getStatus() == 1)
                {
                    status = "loaded";
                }
                tt.setStatus(status);
                tt.setCreateTime(lts.getCreationTime());
                tt.setModTime(lts.getModificationTime());
                tt.setNrecs(lts.getNrecs());
                tt.setNvars(lts.getNvars());

            	tt.setStringCreateTime(String.valueOf(lts.getCreationTime()));
            	tt.setStringModTime(String.valueOf(lts.getModificationTime()));
            }
            tt.setStatus(status);
        }
        return tableList;
    }  //getLASRTableStatus2

    /*
    *
    * Return true or false based on whether the given table is a LASR table or not.
    * @param identifier the id of the table
    * @return true for lasr table, otherwise false
    */
    public boolean isLasrTable(String identifier) throws RemoteException, ServiceException, MdException
    {
        // Checks the table's first package. The library it resolves to, directly or through a
        // DatabaseSchema via getSASLibrary, must have an engine of exactly "SASIOLA", compared
        // with case.
        boolean isLasr = false;
        String withType = null;
        if (identifier.indexOf("/") < 0)
        {
            withType = identifier + "/" + "PhysicalTable";
        }
        else
        {
            withType = identifier;
        }

        PhysicalTable table = getPhysicalTable(withType);
        // take the first associated package of the table as its library
        if (null != table)
        {
            AssociationList listOfLibs = table.getTablePackages();
            String libraryID = null;
            if (!listOfLibs.isEmpty())
            {
                CMetadata what = (CMetadata)listOfLibs.get(0);
                libraryID = what.getId() + "/" + what.getCMetadataType();
                SASLibrary library = getSASLibrary(libraryID);
                if (null != library)
                {
                    if (library.getEngine().equals("SASIOLA"))
                    {
                        isLasr = true;
                    }
                }
            }
        }
        return isLasr;
    }
      
   /**
    * The string constant for a forward slash(/) for concatenating paths. 
    */
   private static final String SLASH = "/";

   private static final String VA_AUTO_START = "VA.AutoLoad.AutoStart";
   
   /**
    * The list of metadata objects that have been deleted so far.
    */
   private List<CMetadata> m_deletedObjects = new ArrayList<CMetadata>();



   /**
    * Always returns a bean, which is empty apart from defaults when no table is found. The table
    * is refreshed from the server first so its associations are current. The library comes from
    * the first library using the table's schema, with the connection's host, signer, install
    * location, single-machine mode and memory sizes copied from the connection and its first
    * server component.
    */
   public TargetTable getTargetTableAttributes(
                                       String identifier) 
                               throws RemoteException, ServiceException, MdException {
      
      TargetTable targetTable = null;
           
      // if the identifier does not contain the type part then add it on
      String withType = null;
      if (identifier.indexOf(SLASH) < 0) {
         withType = identifier + SLASH + "PhysicalTable"; 
      } else {
         withType = identifier;
      }
      
      PhysicalTable table = getPhysicalTable(withType);
      if (table != null) {
         MdObjectStore storeConn = (MdObjectStore) table.getObjectStore();
         storeConn.refreshObjectFromServer(table, false, true, true);
      }
      
      
      targetTable = new TargetTable();
      
      if (table != null) {
               
         // set name
         targetTable.setName(
                     table.getName());
         
         //set description
         targetTable.setDescription(
                     table.getDesc());
         //set id
         targetTable.setId(
                     table.getId() );
         //set sas table name
         targetTable.setSasTableName(
                     table.getSASTableName());
         
         List<Extension> extendedAttributes = table.getExtensions();
         targetTable.setLoadOnStartOptions(
                  getLoadOnStartOptionsFromExtendedAttributes(extendedAttributes));
         
         // folder path
         AssociationList trees = table.getTrees();
         if ((trees != null) && (trees.size() > 0)) {
            Tree mdoTree = (Tree)trees.get(0);
            targetTable.setFolderId(
                        mdoTree.getFQID() + SLASH + "Tree");
            targetTable.setFolderPath(
                        getFolder(targetTable.getFolderId()));
         }
         
         AssociationList listOfPropertySets = table.getPropertySets();
         boolean found = false;
         
         // find the propertyset associated with dbmsnames and read the flags from its properties
         int size = listOfPropertySets.size();      
         // Only the first DBMSNames set is read. A Case or SpecChar property sets its flag by
         // being present.
         for (int i = 0; ((i < size) && (!found)); i++){
            PropertySet whatSet = (PropertySet) listOfPropertySets.get(i);
            if (whatSet.getName().equalsIgnoreCase("DBMSNames")) {
               AssociationList listOfProperties = whatSet.getProperties();
               int sizeProps = listOfProperties.size();
               for (int t = 0; (t < sizeProps); t ++) {
                  Property whatProperty = (Property) listOfProperties.get(t);
                  if (whatProperty.getName().equalsIgnoreCase("Case")) {
                     targetTable.setCaseProperty(true);
                  } else if (whatProperty.getName().equalsIgnoreCase("SpecChar")){
                     targetTable.setSpecialChars(true);
                  }
               }
               found = true;
            }
         }
         
         // the library is reached through the table's schema
         RelationalSchema tablePackage = table.getTablePackage();
         if (tablePackage != null) {
            AssociationList usedByPackages = tablePackage.getUsedByPackages();
               if ((usedByPackages != null) && (usedByPackages.size() > 0)) {
                  SASLibrary sasLibrary = (SASLibrary) usedByPackages.get(0);
                  DALibrary lasrLibrary = populateDALibraryFromSASLibrary(sasLibrary);
                 
                  targetTable.setLibraryPath(lasrLibrary.getPath());
                  targetTable.setLibraryID(lasrLibrary.getId());
                  // publication layer stuff
                  SASClientConnection connection = sasLibrary.getLibraryConnection();
                  if (connection != null) {
                     LASRConnection conn = new LASRConnection(); 
                     conn.setName(connection.getName());
                     conn.setId(connection.getId());
                     lasrLibrary.setConnection(conn);
                     conn.setPort(connection.getPort());

                     AssociationList listOfConnProperties = connection.getProperties();
                     int sizeProperties = listOfConnProperties.size();
                     for (int i = 0; (i < sizeProperties); i++) {
                        Property property = (Property)listOfConnProperties.get(i);

                        // HOST and SERVER both set the host; if both exist, the one later in the
                        // list wins.
                        if (property.getPropertyName().equals("HOST") || property.getPropertyName().equals("SERVER")) {
                           String hostValue = property.getDefaultValue();
                           String removeQuotes = null;
                           // A value starting with a single quote is split on quotes and rejoined
                           // without a separator, so "'myhost'" becomes "myhost".
                           if (hostValue.indexOf("\'") == 0) {
                              String[] stringsArray = hostValue.split("\'");
                              removeQuotes = StringUtils.join(stringsArray);
                           } else {
                              removeQuotes = hostValue;
                           }
                           conn.setHost(removeQuotes);
                        } else if (property.getPropertyName().equals("SIGNER")) {
                           conn.setSigner(property.getDefaultValue());
                        }
                     }

                     AssociationList listOfSource = connection.getSources();
                     if (!listOfSource.isEmpty()) {
                        ServerComponent serverComp = (ServerComponent) listOfSource.get(0);
                        List serverProperties = serverComp.getProperties();
                        int sizePropList = serverProperties.size();
                        for (int p = 0; (p < sizePropList); p ++) {
                           Property whatIsIt = (Property) serverProperties.get(p);
                           String propertyName = whatIsIt.getPropertyName();
                           String propertyValue = whatIsIt.getDefaultValue();
                           if (propertyName.equals("INSTALL")) {
                              conn.setInstallLocation(whatIsIt.getDefaultValue());
                           } else if (propertyName.equals("SMPMODE")) {
                              // SMPMODE "1" means a single-machine LASR server; any other value
                              // clears the flag.
                              if (whatIsIt.getDefaultValue().equals("1")) {
                                 conn.setSingleMachineLASR(true);
                              } else {
                                 conn.setSingleMachineLASR(false);
                              }
                           } else if (propertyName.equals("TABLEMEM") && !propertyValue.isEmpty()) {
                              // TABLEMEM and EXTERNALMEM are parsed only when non-empty. A
                              // non-numeric value makes Integer.parseInt throw
                              // NumberFormatException out of this method.
                              conn.setTableMem(Integer.parseInt(whatIsIt.getDefaultValue()));
                           } else if (propertyName.equals("EXTERNALMEM") && !propertyValue.isEmpty()){
                              conn.setExternalMem(Integer.parseInt(whatIsIt.getDefaultValue()));
                           }
                        }
                     }
                  }
                  
                  
                  // set the library property
                  targetTable.setLibrary(lasrLibrary);                
            }
         } 
      }
      
      return targetTable;
   }

   public List getTableColumns(
                            String identifier)
                    throws RemoteException, ServiceException, MdException{

      // Returns an empty list when no table is found. Column ids are the plain metadata ids,
      // without the "/Column" suffix used elsewhere in this class.
      List<TableColumn> columns = new ArrayList<TableColumn>();
      
      SourceTable sourceTable = null;
           
      String withType = null;
      if (identifier.indexOf(SLASH) < 0) {
         withType = identifier + SLASH + "PhysicalTable"; 
      } else {
         withType = identifier;
      }

      PhysicalTable table = getPhysicalTable(withType);
      
      if (table != null) {
         MdObjectStore storeConn = (MdObjectStore) table.getObjectStore();
         storeConn.refreshObjectFromServer(table, false, true, true);
         AssociationList allColumns = table.getColumns();
         int size = allColumns.size();
         for (int i=0; i<size; i++) {
            Column column = (Column)allColumns.get(i);
            TableColumn newColumn = new TableColumn();
            newColumn.setId(column.getId());
            newColumn.setName(column.getName());
            newColumn.setSasColumnName(column.getSASColumnName());
                                       
            newColumn.setLength(column.getSASColumnLength());
            
            newColumn.setType(column.getSASColumnType());
            
            newColumn.setFormat(column.getSASFormat());
            columns.add(newColumn);
         }
      }

      return columns;
   }

   public SourceTable getSourceTableAttributes(
                                       String identifier) 
                               throws RemoteException, ServiceException, MdException {
      
      // Unlike getTargetTableAttributes, this returns null when no table is found. It fills the
      // name, description, id, SAS name, load-on-start options, columns and DBMSNames flags, then
      // the library data from the table's first package.
      SourceTable sourceTable = null;
           
      String withType = null;
      if (identifier.indexOf(SLASH) < 0) {
         withType = identifier + SLASH + "PhysicalTable"; 
      } else {
         withType = identifier;
      }

      PhysicalTable table = getPhysicalTable(withType);
      
      if (table != null) {
         MdObjectStore storeConn = (MdObjectStore) table.getObjectStore();
         storeConn.refreshObjectFromServer(table, false, true, true);
         sourceTable = new SourceTable();
         
         sourceTable.setName(table.getName());
         
         sourceTable.setDescription(table.getDesc());
         sourceTable.setId(table.getId() );
         
         sourceTable.setSasTableName(table.getSASTableName());
         
         List<Extension> extendedAttributes = table.getExtensions();
         sourceTable.setLoadOnStartOptions(
                  getLoadOnStartOptionsFromExtendedAttributes(extendedAttributes));
         
         List<TableColumn> columns = new ArrayList<TableColumn>();
         AssociationList allColumns = table.getColumns();
         int size = allColumns.size();
         for (int i=0; i<size; i++) {
            Column column = (Column)allColumns.get(i);
            TableColumn newColumn = new TableColumn();
            newColumn.setId(column.getId());
            newColumn.setName(column.getName());
            newColumn.setSasColumnName(column.getSASColumnName());
                                       
            newColumn.setLength(column.getSASColumnLength());
            newColumn.setType(column.getSASColumnType());
            newColumn.setFormat(column.getSASFormat());
            columns.add(newColumn);
         }
         sourceTable.setAllColumns(columns);
         
         AssociationList listOfPropertySets = table.getPropertySets();
         boolean found = false;
         
         // find the propertyset associated with dbmsnames and read the flags from its properties
         int size1 = listOfPropertySets.size();
         for (int i = 0; ((i < size1) && (!found)); i++){
            PropertySet whatSet = (PropertySet) listOfPropertySets.get(i);
            if (whatSet.getName().equalsIgnoreCase("DBMSNames")) {
               AssociationList listOfProperties = whatSet.getProperties();
               int sizeProps = listOfProperties.size();
               for (int t = 0; (t < sizeProps); t ++) {
                  Property whatProperty = (Property) listOfProperties.get(t);
                  if (whatProperty.getName().equalsIgnoreCase("Case")) {
                     sourceTable.setCaseProperty(true);
                  } else if (whatProperty.getName().equalsIgnoreCase("SpecChar")){
                     sourceTable.setSpecialChars(true);
                  }
               }
               found = true;
            }
         }
         
         
         AssociationList listOfLibs = table.getTablePackages();
         String libraryID = null;
         // A table without packages gets no library data and no path.
         if (!listOfLibs.isEmpty()) {
            
            CMetadata what = (CMetadata)listOfLibs.get(0);
            libraryID = what.getId();
            
            // The package id keeps its metadata type, so a DatabaseSchema package resolves through
            // getSASLibrary to the first library that uses it.
            String libraryIdWithType = libraryID + SLASH + what.getCMetadataType();
            
            SASLibrary library = getSASLibrary(libraryIdWithType);
            DALibrary lib = populateDALibraryFromSASLibrary(library);
            sourceTable.setLibraryID(lib.getId());
            sourceTable.setEngine(lib.getEngine());
            sourceTable.setLibraryPath(lib.getPath());
           
            // publication layer stuff
            SASClientConnection connection = library.getLibraryConnection();
            if (connection != null) {
               LASRConnection conn = new LASRConnection();
               lib.setConnection(conn);
               conn.setPort(connection.getPort());
               conn.setName(connection.getName());
               conn.setId(connection.getId());

               AssociationList listOfConnProperties = connection.getProperties();
               int sizeProperties = listOfConnProperties.size();
               for (int i = 0; (i < sizeProperties); i++) {
                  Property property = (Property)listOfConnProperties.get(i);

                  if (property.getPropertyName().equals("HOST") || property.getPropertyName().equals("SERVER")) {
                     String hostValue = property.getDefaultValue();
                     String removeQuotes = null;
                     if (hostValue.indexOf("\'") == 0) {
                        String[] stringsArray = hostValue.split("\'");
                        removeQuotes = StringUtils.join(stringsArray);
                     } else {
                        removeQuotes = hostValue;
                     }
                     conn.setHost(removeQuotes);
                  } else if (property.getPropertyName().equals("SIGNER")) {
                     conn.setSigner(property.getDefaultValue());
                  }
               }

               AssociationList listOfSource = connection.getSources();
               if (!listOfSource.isEmpty()) {
                  ServerComponent serverComp = (ServerComponent) listOfSource.get(0);
                  List serverProperties = serverComp.getProperties();
                  int sizePropList = serverProperties.size();
                  for (int p = 0; (p < sizePropList); p ++) {
                     Property whatIsIt = (Property) serverProperties.get(p);
                     String propertyName = whatIsIt.getPropertyName();
                     String propertyValue = whatIsIt.getDefaultValue();
                     if (propertyName.equals("INSTALL")) {
                        conn.setInstallLocation(whatIsIt.getDefaultValue());

                     } else if (propertyName.equals("TMSSERVER")) {
                        // TMSSERVER is read only here; getTargetTableAttributes does not copy it.
                        conn.setTmsServer(whatIsIt.getDefaultValue());
                     } else if (propertyName.equals("SMPMODE")) {
                        if (whatIsIt.getDefaultValue().equals("1")) {
                           conn.setSingleMachineLASR(true);
                        } else {
                           conn.setSingleMachineLASR(false);
                        }
                     } else if (propertyName.equals("TABLEMEM") && !propertyValue.isEmpty()) {
                        conn.setTableMem(Integer.parseInt(whatIsIt.getDefaultValue()));
                     } else if (propertyName.equals("EXTERNALMEM") && !propertyValue.isEmpty()){
                        conn.setExternalMem(Integer.parseInt(whatIsIt.getDefaultValue()));
                     }
                  }
               }
            }

            // set the library property
            sourceTable.setLibrary(lib);
            // The id here carries a "/PhysicalTable" suffix, so getFolderMetadata searches the
            // table object itself, and the path is that object's display path rather than a
            // folder's.
            sourceTable.setPath(getFolder(sourceTable.getId() + SLASH + "PhysicalTable"));
         }
      }

      return sourceTable;
   }

   public DALibrary getLibraryAttributes(
                                       String identifier) 
                               throws RemoteException, ServiceException, MdException {
      
      // if the identifier does not contain the type part then add it on
      String withType = null;
      // Bare ids get "/SASLibrary". Returns null when the library is not found; otherwise the
      // library is refreshed and converted by populateDALibraryFromSASLibrary.
      if (identifier.indexOf(SLASH) < 0) {
         withType = identifier + SLASH + "SASLibrary"; 
      } else {
         withType = identifier;
      }

      SASLibrary library = getSASLibrary(withType);
      if (library != null) {
         MdObjectStore storeConn = 
            (MdObjectStore)library.getObjectStore();
         storeConn.refreshObjectFromServer(library, false, true, true);
      }
      DALibrary lib = null;
      
      if (library != null) {
          // global attributes. 
           lib = populateDALibraryFromSASLibrary(library);
            
            // publication layer stuff
            SASClientConnection connection = library.getLibraryConnection();
            if (connection != null) {
                // The connection bean is built by populating the whole server behind the library's
                // connection and taking that server's first connection. This also loads the
                // server's libraries.
                ServerComponent serverComp = (ServerComponent)connection.getSource();
                if (serverComp!= null) {
                    LASRServer lServer = new LASRServer();
                    populateLASRServerFromServerComponent(lServer, serverComp);
                    lib.setConnection(lServer.getConnections().get(0));
                }
            }
         
      }
      
      return lib;
   }

   public DALibrary populateDALibraryFromSASLibrary (
                                SASLibrary library) 
               throws RemoteException, MdException, ServiceException {

      // Copies the schema name, extended attributes, auto-start value, data provider library,
      // load-on-start options, repository name, folder path, id, name, description, engine,
      // libref, flags, and the TAG and PATH properties into a new bean.
      DALibrary lib = new DALibrary();
      
      AssociationList listOfSchemas = library.getUsingPackages();
      if (!listOfSchemas.isEmpty()) {
         CMetadata schema = (CMetadata)listOfSchemas.get(0);
         lib.setSchemaName((String) schema.getName());
      }

      // copy all extended attributes into a name/value map
      AssociationList extensions = library.getExtensions(true);
      // Extended attributes are copied into a name-to-value map. If two attributes share a name,
      // the later value is kept.
      Map tempMap = new HashMap<>();
      for (int i = 0; i < extensions.size(); i++) {
         ExtensionImpl extension = (ExtensionImpl) extensions.get(i);
         String extensionValue = extension.getValue();
         String extensionName = extension.getName();
         tempMap.put(extensionName, extensionValue);
      }
      lib.setExtendedAttributes(tempMap);
      
      //set the VA.AutoLoad.AutoStart attribute on the library object
      boolean found = false;
      int size = extensions.size();      
      for (int i = 0; ((i < size) && (!found)); i++){
            ExtensionImpl extension = (ExtensionImpl) extensions.get(i);
            String extensionName = extension.getName();
            if (extensionName.equalsIgnoreCase(VA_AUTO_START)) {
                  String extensionValue = extension.getValue();
                  lib.setAutoStart(extensionValue);
                  found = true;
            }
      }

      // find the transformation that links this library to its data provider library
      Transformation dataProviderTransformation = null;
      // The data provider library is the SASLibrary source of the first target transformation with
      // role DataProviderLibrary. It is converted recursively; if there are several library
      // sources, the last one converted is kept.
      List<AbstractTransformation> tgtTrans = library.getTargetTransformations();
      for (AbstractTransformation trans : tgtTrans) {
         if (trans instanceof Transformation && trans.getTransformRole().equalsIgnoreCase("DataProviderLibrary")) {
            dataProviderTransformation = (Transformation) trans;
            break;
         }
      }
      if (dataProviderTransformation != null) {
         List<Root> transSources = dataProviderTransformation.getTransformationSources();
         for (Root source : transSources) {
            if (source instanceof SASLibrary) {
               DALibrary dataProviderLibrary = populateDALibraryFromSASLibrary((SASLibrary) source);
               lib.setDataProviderLibrary(dataProviderLibrary);
            }
         }
      }

      lib.setLoadOnStartOptions(
         getLoadOnStartOptionsFromExtendedAttributes(extensions));
      
      // The repository's full id is built from a fixed prefix plus the library's repository id,
      // and the server resolves it to the repository name.
      String entireID = "A0000001." + library.getRepositoryID();
      
      lib.setRepository(m_metadataTemplate.getServer().getRepositoryName(entireID));
            
      // folder path
      lib.setPath(
         getSASLibraryPath(library.getId() + SLASH + "SASLibrary"));
      
      lib.setId(library.getId());
      
      lib.setName(library.getName());
      lib.setDescription(library.getDesc());
      
      lib.setEngine(library.getEngine());
      lib.setLibref(library.getLibref());
      // Only the value 1 is copied for these two flags; any other value leaves the bean's default.
      if (library.getIsDBMSLibname() == 1) {
       lib.setIsDBMSLibname(1);
      }
      if (library.getIsPreassigned() == 1) {
          lib.setIsPreassigned(1);
       }
      
      AssociationList listOfProperties = library.getProperties();
      int sizeProperties = listOfProperties.size();
      for (int i = 0; (i < sizeProperties); i++) {
         Property property = (Property)listOfProperties.get(i);
         if (property.getPropertyName().equals("TAG")) {
            lib.setTag(property.getDefaultValue());
         } else if (property.getPropertyName().equals("PATH")) {
            lib.setPhysicalPath(property.getDefaultValue());
         }
      }

      return lib;
   }

   public String getSASLibraryPath(
                     String id) 
          throws RemoteException, MdException, IllegalStateException, 
                 ServiceException {

      // Returns "" when the library is not found or sits in no folder. Otherwise it returns the
      // folder display path, "/", and the library name.
      String path = "";
      // get the MDO
      SASLibrary library = getSASLibrary(id);
        
      if (library!=null) {
            // get the owning folder
            AssociationList trees = library.getTrees();
            if (!trees.isEmpty()) {
               Tree owningTree = (Tree)trees.get(0);
     
               String objid = owningTree.getFQID() + SLASH + "Tree";
            
               path = getFolder(objid) + SLASH + library.getName();
            }
      }
      
      return path;
   }

   public void deleteJob(
                     String identifier) 
          throws RemoteException, MdException {

      // set the variables: factory, store
      setOMRFactoryAndStore();

      // setOMRFactoryAndStore must run first, because the delete goes through m_factory. Nothing
      // happens when the job or the factory is missing.
      Job mdoJob = getJob(identifier);
      if (m_factory != null && mdoJob != null) {
         m_factory.deleteMetadataObject(mdoJob);
      }
   }

   public void deleteTable(
                     SourceTable table, 
                     boolean deleteJob) 
          throws RemoteException, MdException, ServiceException {

      // set the variables: factory, store
      setOMRFactoryAndStore();

      // When requested, the table's load job, found by deleteJobForTable, is deleted before the
      // table itself. Afterwards the store is disposed and the save-state fields are reset, as
      // saveJob does.
      String identifier = table.getId();
      PhysicalTable mdoTable = getPhysicalTable(identifier);
      String tableId = (mdoTable != null) ? mdoTable.getId() : null;
      // Only an id read from metadata is passed on, so a table that is not found also means no job
      // is deleted.
      if (deleteJob && tableId != null) {
         deleteJobForTable(tableId);
      }

      if (m_factory != null && mdoTable != null) {
         m_factory.deleteMetadataObject(mdoTable);
      }
      
      if (m_store != null) {
         m_store.dispose();
      }
      m_store = null;
      
      m_options=null;
      m_dbmsNames=null;
      m_controlOrder=null;
      
      if (m_mapNewIDs!=null) {
         m_mapNewIDs.clear();
      }
      
      if (m_deletedObjects!=null) {
         m_deletedObjects.clear();
      }
   }

   // finds the load job that reads the given table and deletes it
   private void deleteJobForTable(
                     String tableId) 
          throws ServiceException, RemoteException, MdException {

      // Searches for jobs that have a step reading the table and a DALoadJobXML transformation
      // source. Only the first match is deleted, through OMIUtil by repository id.
      if (tableId != null) {
         Filter filter = new Filter();
         filter.setExplicitSearchString("omi",
               "<xmlselect search = \"Job[JobActivities/TransformationActivity/Steps/TransformationStep/Transformations/ClassifierMap/ClassifierSources/PhysicalTable[@Id='"
               + tableId + "']] AND [TransformationSources/Transformation[@TransformRole='DALoadJobXML']]\"/>");
         filter.setOMRTemplate("<Job>           <JobActivities>               <Steps>                   <Transformations>                       <ClassifierSources/>                   </Transformations>               </Steps>           </JobActivities>       </Job>");
         filter.setOMRFlags(12);
         filter.setType("Job");
         OMIServer server = (OMIServer) m_metadataTemplate.getServer();
         List jobList = server.browseSearch(filter);
         if (jobList.size() > 0) {
            String jobId = ((BrowseMetadataInterface) jobList.get(0)).getReposId();
            if (jobId != null) {
               m_factory.getOMIUtil().deleteMetadataObject("Job", jobId);
            }
         }
      }
   }

	/**
	 * Order of work: validate the job name, fill target ids from names already in the library,
	 * require a target id that does not start with "$", create the job when its own id starts with
	 * "$" or update it otherwise, then write the XML and save. Returns null and writes no metadata
	 * when the target id is missing or starts with "$". Only load and data-server jobs supply a
	 * target table here.
	 */
	public DAJob saveJob(DAJob job) throws RemoteException, ServiceException, MdException, JAXBException, NoSuchAlgorithmException, UnsupportedEncodingException{

		Job mdoJob = null;
		setOMRFactoryAndStore();
		// Cleared so the job's OPTIONS properties go into a new set rather than one left over from
		// an earlier call.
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

			if ( job.getId().startsWith("$") ){
				mdoJob = createJob(job);
			}else{
				mdoJob = updateJob (job);
			}

			if (mdoJob != null)
			{
				addXMLToJob (job, mdoJob);
				save(mdoJob);
				// A newly created job gets its server-assigned id from the map that save filled;
				// an existing job keeps its id.
				String oldID = BaseCode.getFQID (job.getId());
				String sNewID = m_mapNewIDs.get(oldID);

				if ( null != sNewID ){
					job.setId( sNewID + "/" + "Job" );
				}

				TransformationStep step = null;

				if (!targetTable.getLibraryID().equalsIgnoreCase("WORK")) {
					AssociationList lSteps = m_controlOrder.getAssociatedObjects();
					step = (TransformationStep)lSteps.get( lSteps.size() - 1 );
				}

				// The XML is written and saved a second time so the stored copy carries the job's
				// server-assigned id rather than the pre-save one used in the first save.
				addXMLToJob (job, mdoJob);
				save(mdoJob);

			}

		}
		finally {

			// Runs on success and failure alike, so no object or cached set from this call carries
			// into the next call on this instance.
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
		// Only the job name is validated. An invalid name surfaces as BadMetadataNameException
		// carrying the original message.
		try {
			// Validate the job name as a metadata object name.
			Names.validateOMRObjectName(job.getName(), true);
		}catch (IllegalArgumentException iae) {
			throw new BadMetadataNameException( iae.getMessage());
		}
	}

	/**
	 * This will check if the tablename that has been set for this job exists in the metadata server. If so, it will
	 * set the table FQID on the target table of this job.
	 */
	public void updateTableIdIfNameExistsInLibrary(DAJob job) throws RemoteException, ServiceException, MdException{
		// Fills a target table id from an existing table of the same name when the bean has none.
		// Prep jobs look up the bean's name through getTableIdByLibrary (exact match, id with
		// "/PhysicalTable"). Load jobs scan the library's first schema for the SAS table name
		// without regard to case and store the bare FQID. Add-to-partition jobs compare SAS names
		// exactly and add "/PhysicalTable". Load and add-to-partition jobs also treat an id of "$"
		// as missing.
		int type = job.getJobType();
		int i;
		if(type == 0) {

			DAPrepJob pJob = (DAPrepJob) job;
			DAQuery query = pJob.getQuery();

			if(query != null && query.getTargetTable() != null) {

				TargetTable table = query.getTargetTable();
				// WORK targets, and targets that already have an id, are left alone.
				if (!table.getLibraryID().equalsIgnoreCase("work") && table.getId() == null) {
					table.setId(getTableIdByLibrary(table.getLibraryID(), table.getName()));
				}
			}
			// Add to HDFS, target table can be specified.
			if ( pJob.getAddToHDFS() ) {

				StorageOptions hdfsOptions = pJob.getHpaOptions();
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
				// When an edit store exists it performs the refresh, so the library stays within
				// the current edit.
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
					// The schema is read again with a Tables template because the entry from the
					// using-packages list does not bring its tables.
					MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById( id + "/DatabaseSchema", xmlTemplate);
					DatabaseSchema schema = (DatabaseSchema)mi.getRepositoryEntity();
					storeConn.refreshObjectFromServer(schema, false, true, true);

					if (!table.getLibraryID().equalsIgnoreCase("work") && (table.getId() == null || table.getId().equals("$"))) {

						List listOfTables = schema.getTables(true);
						int size = listOfTables.size();
						for ( i = 0; i < size; ++i) {
							PhysicalTable nextTable = (PhysicalTable)listOfTables.get(i);
							String name = nextTable.getSASTableName();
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


	/**
	 * Returns null for the WORK library, or when no table in the library has exactly this SAS
	 * name. Otherwise it returns that table's id with "/PhysicalTable".
	 */
	public String getTableIdByLibrary(String libraryId, String tableName) throws RemoteException, ServiceException, MdException {

		SASLibrary library;
		AssociationList listOfTables;
		PhysicalTable table;
		int sizeOfList;
		String name;
		int i;
		String tableId = null;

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
		String normalizedName = XMLUtil.normalize(tableName);
		template.append(normalizedName);
		template.append("\'][TablePackage/DatabaseSchema/UsedByPackages/SASLibrary[@Id=\'");
		template.append(library.getId());
		template.append("\']/Properties/Property[@PropertyName=\'TAG\' AND @DefaultValue=\'");
		template.append(library.getTag());
		template.append("\']]\"/>");

		xmlSelectTemplate = xmlSelectTemplate.replaceAll("REPLACE_SEARCH_TEMPLATE", Matcher.quoteReplacement(template.toString()));
		xmlSelectTemplate = xmlSelectTemplate.replaceAll("REPLACE_TYPE", "PhysicalTable");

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
			try {
				security.GetAuthorizations("getCountNoSecurity", "", template , "", returnAuths);
				numberOfItems = Integer.valueOf(returnAuths.value[0][1]).intValue();
			} finally {
				m_factory.getConnection().closeISecurityConnection(security);
			}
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

		libraryUnique = isLasrTableUnique(table.getLibrary(), table.getSasTableName());
		if(!libraryUnique) {
			fqidTable = getLasrDuplicateTableId(table.getLibrary(), table.getSasTableName());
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
					if(name.equalsIgnoreCase(tableName)) {
						fqid = nextTable.getFQID();
						break;
					}
				}
			}

		}

		return fqid;
	}


	// Update an existing job.
	private Job updateJob(DAJob job) throws MdException, RemoteException, ServiceException, IllegalStateException, NoSuchAlgorithmException, UnsupportedEncodingException {

		Job mdoJob = (Job)acquireOMRObject(BaseCode.getFQID (job.getId()), job.getName(), "Job");
		mdoJob.setName (job.getName());
		mdoJob.setDesc (job.getDescription());

		AssociationList alCAs = mdoJob.getCustomAssociations();

		for (int i=0; i < alCAs.size(); i++){
			CustomAssociation mdoCA = (CustomAssociation) alCAs.get(i);
			if(mdoCA.getName().equalsIgnoreCase("ControlOrder")){
				m_controlOrder = mdoCA;
				break;
			}
		}

		String sFolderId = BaseCode.getFQID (job.getFolderID());
		// Check folder
		AssociationList lTrees = mdoJob.getTrees();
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
		alTransTargets.clear();

		updateAddToDataServerMetadata( mdoActivity, (DALoadJob)job );

		return mdoJob;

	}

	/**
	 * @param mdoActivity
	 * @param job
	 * @throws RemoteException
	 * @throws IllegalStateException
	 * @throws ServiceException
	 * @throws MdException
	 * @throws UnsupportedEncodingException 
	 * @throws NoSuchAlgorithmException 
	 */
	private void updateAddToDataServerMetadata(TransformationActivity mdoActivity, DALoadJob job)
			throws RemoteException, IllegalStateException, ServiceException,
			MdException, NoSuchAlgorithmException, UnsupportedEncodingException
	{
		CodeSegment code = new CodeSegment(this);
		AssociationList lSteps = mdoActivity.getSteps();
		int stepCount = lSteps.size();
		TransformationStep mdoAddToDataServerStep = (TransformationStep)lSteps.get(0);
		TransformationStep mdoUpdateDSOutputMetadataStep = null;
		// for work table we don't have an update step, but for other library types we have an update step
		boolean isWorkTable = isTargetAWorkTable(mdoAddToDataServerStep);
		if (!isWorkTable)
		{
			mdoUpdateDSOutputMetadataStep = (TransformationStep)lSteps.get(stepCount-1);
		}
		lSteps.clear();
		m_controlOrder.getAssociatedObjects().clear();
		mdoActivity.getTransformationTargets().clear();
		
		if (mdoAddToDataServerStep != null)
		{
			// process add to data server step first (represents the ONLY input to the ControlOrder associations
			code.clearCode();
			lSteps.add(mdoAddToDataServerStep);
			m_controlOrder.getAssociatedObjects().add(mdoAddToDataServerStep);
			AssociationList lCMs = mdoAddToDataServerStep.getTransformations();
			ClassifierMap mdoCM = null;
			if (lCMs.size() > 0)
			{
				mdoCM = (ClassifierMap)lCMs.get(0);
			}
			if (mdoCM != null)
			{
				// update the transformation sources
				AssociationList alSources = mdoCM.getClassifierSources();
				List<SourceTable> lSources = new ArrayList<SourceTable>();
				lSources.add(job.getOptions().getSourceTable());
				boolean isQuotesNeeded = updateTransformSources(lSources, alSources, mdoActivity);

				// update transformation targets
				TargetTable target = job.getOptions().getTargetTable();
				updateTransformTargets(target, isQuotesNeeded, mdoCM.getClassifierTargets(), mdoActivity);
				if (mdoUpdateDSOutputMetadataStep != null)
				{
					// if output library uses workTable, remove the update step (workTables cannot be registered)
					if (target.getLibraryID().equalsIgnoreCase("WORK"))
					{
						if (mdoUpdateDSOutputMetadataStep != null)
						{
							m_store.removeObjectFromStore(mdoUpdateDSOutputMetadataStep, m_removeStepTemplate);
						}
					}
					else
					{
						// process step 2 - update output metadata
						lSteps.add(mdoUpdateDSOutputMetadataStep);
						m_controlOrder.getAssociatedObjects().add(mdoUpdateDSOutputMetadataStep);
						lCMs = mdoUpdateDSOutputMetadataStep.getTransformations();
						mdoCM = null;
						if (lCMs.size() > 0)
						{
							mdoCM = (ClassifierMap)lCMs.get(0);
						}
						if (mdoCM != null)
						{
							// update classifier sources
							AssociationList alSources1 = mdoCM.getClassifierSources();
							List<SourceTable> lSources1 = new ArrayList<SourceTable>();
							lSources1.add(target);
							updateTransformSources(lSources1, alSources1, mdoActivity);
						}
					}
				}
				else
				{
					// create user written update step if output table is not a work table
					if (!target.getLibraryID().equalsIgnoreCase("WORK"))
					{
						createUpdateRegisteredTableStep(mdoActivity, new CodeSegment(this), target);
					}
				}
				
				// generate the new transformation target code
				code = BaseCode.generateLoadCode(code, job.getOptions());
				job.setCodeChecksum(getSHA1CheckSum(code.getCode()));

				// update code gen in ClassifierMap
				updateCodegenInStep(mdoAddToDataServerStep, code.getCode());
			}
		}
	}

	/**
	 * @param step
	 * @return
	 * @throws RemoteException
	 * @throws MdException
	 */
	private boolean isTargetAWorkTable(TransformationStep step) throws RemoteException, MdException
	{
		boolean isWorkTable = true;
		AssociationList lTrans = step.getTransformations();
		ClassifierMap mdoCM = null;
		if (lTrans.size() > 0)
		{
			mdoCM = (ClassifierMap)lTrans.get(0);
		}
		if (mdoCM != null)
		{
			AssociationList lTargets = mdoCM.getClassifierTargets();
			if (lTargets.size() > 0)
			{
				DataTable table = (DataTable)lTargets.get(0);
				if (table.getCMetadataType().equalsIgnoreCase("PhysicalTable"))
				{
					isWorkTable = false;
				}
			}
		}
		return isWorkTable;
	}

	/**
	 * @param lSources
	 * @param alSources
	 * @param mdoActivity
	 * @return
	 * @throws RemoteException
	 * @throws MdException
	 * @throws ServiceException
	 */
	private boolean updateTransformSources(
			List<SourceTable> lSources, 
			AssociationList alSources,
			TransformationActivity mdoActivity)
			throws RemoteException,
			MdException,
			ServiceException
	{
		CodeSegment code = new CodeSegment(this);
		alSources.clear();				
		AssociationList alTransTargets = mdoActivity.getTransformationTargets();
		boolean isQuotesNeeded = false;
		for (int i=0; i<lSources.size(); i++)
		{
			SourceTable source = lSources.get(i);
			DataTable table = (DataTable)acquireOMRObject(BaseCode.getFQID(source.getId()), source.getName(), "PhysicalTable");
			if (table != null)
			{
				AssociationList propSets = table.getPropertySets();
				boolean isQuoted = code.isQuotingNeeded(propSets);
				if (isQuoted)
				{
					isQuotesNeeded = true;
				}
				alSources.add(table);
				if (table.getCMetadataType().equalsIgnoreCase("PhysicalTable"))
				{
					alTransTargets.add(table);
				}
			}
		}
		return isQuotesNeeded;
	}

	/**
	 * @param target
	 * @param isQuotesNeeded
	 * @param alTargets
	 * @param mdoActivity
	 * @return
	 * @throws ServiceException
	 * @throws RemoteException
	 * @throws MdException
	 */
	private DataTable updateTransformTargets(
			TargetTable target, 
			boolean isQuotesNeeded,
			AssociationList alTargets,
			TransformationActivity mdoActivity) throws ServiceException, RemoteException, MdException
	{
		DataTable mdoTarget = null;
		if (alTargets.size() == 1)
		{
			// we currently only support CMetadataType=PhysicalTable and WorkTable
			mdoTarget = (DataTable)alTargets.get(0);
			boolean registerTarget = false;
			// if existing target is WorkTable, but output is library tableName (e.g. registered table)
			if (mdoTarget.getCMetadataType().equalsIgnoreCase("WorkTable") &&
					!target.getLibraryID().equalsIgnoreCase("work"))
			{
				registerTarget = true;
			}
			// if existing target is PhysicalTable, but output is temp (e.g. work table)
			if (mdoTarget.getCMetadataType().equalsIgnoreCase("PhysicalTable") &&
					target.getLibraryID().equalsIgnoreCase("work"))
			{
				registerTarget = true;
			}
			if (registerTarget)
			{
				alTargets.clear();

				// register the output table in the destination library
				mdoTarget = registerTable(target, isQuotesNeeded, mdoActivity.getRepositoryID());
				alTargets.add(mdoTarget);
				if (mdoTarget.getCMetadataType().equalsIgnoreCase("PhysicalTable"))
				{
					mdoActivity.getTransformationTargets().add(mdoTarget);
				}
			}
			else
			{
				String sExistingFQID = mdoTarget.getFQID();
				if (target.getId() == null)
				{
					if (!target.getLibraryID().equalsIgnoreCase("work"))
					{
						target.setId(getTableIdByLibrary(target.getLibraryID(), target.getName()));
						if (target.getId() == null)
						{
							target.setId(sExistingFQID+"/"+"PhysicalTable");
						}
					}
					else
					{
						target.setId(sExistingFQID+"/"+"WorkTable");
					}
				}
				if (sExistingFQID.equalsIgnoreCase(BaseCode.getFQID(target.getId())))
				{
					// update existing object
					mdoTarget.setName(target.getName());
					mdoTarget.setTableName(target.getSasTableName());
					((PhysicalTable)mdoTarget).setSASTableName(target.getSasTableName());
					if (!target.getLibraryID().equalsIgnoreCase("work"))
					{
						AssociationList alTrees = mdoTarget.getTrees();
						if (alTrees.size() > 0)
						{
							if (target.getFolderId() != null)
							{
								Tree tree = (Tree)alTrees.get(0);
								if (!tree.getFQID().equalsIgnoreCase(BaseCode.getFQID(target.getFolderId())))
								{
									if (target.getFolderId() != null && target.getFolderId().length() > 0)
									{
										alTrees.clear();
										FolderInterface folder = (FolderInterface)getFolderMetadata(target.getFolderId());
										Tree mdoTree = (Tree)folder.getRepositoryEntity();
										AssociationList lTrees = mdoTarget.getTrees();
										lTrees.add(mdoTree);
									}
								}
							}
						}
					}
					updateTargetColumns(mdoTarget, target);
				}
				else
				{
					// replace existing objects
					// delete existing output table
					alTargets.clear();

					// get new OMR object
					DataTable table = (DataTable)acquireOMRObject(BaseCode.getFQID(target.getId()), target.getName(), "PhysicalTable");
					if (table != null)
					{
						// realize new table
						alTargets.add(table);
						if (mdoTarget.getCMetadataType().equalsIgnoreCase("PhysicalTable"))
						{
							mdoActivity.getTransformationTargets().add(table);
						}
						updateTargetColumns(table, target);
					}
					
					// add existing output table to delete list
					if (mdoTarget.getCMetadataType().equalsIgnoreCase("WorkTable"))
					{
						m_deletedObjects.add(mdoTarget);
					}
				}
			}
		}
		return mdoTarget;
	}

	private void updateTargetColumns(DataTable mdoTarget, TargetTable target) throws RemoteException, MdException, ServiceException
	{
		// delete or update current columns in output table
		AssociationList alColumns = mdoTarget.getColumns();
		List<Column> lOldColumns = new ArrayList<Column>();
		lOldColumns.addAll(alColumns);
		List<TableColumn> lMasterColumns = new ArrayList<TableColumn>();
		lMasterColumns.addAll(target.getAllColumns());
		for (int i=0; i<lMasterColumns.size(); i++)
		{
			TableColumn column = lMasterColumns.get(i);
			// match existing columns by SAS column name
			Column mdoColumn = null;
			for (int j=0; j<alColumns.size(); j++)
			{
				Column mdoCol = (Column)alColumns.get(j);
				if (mdoCol.getSASColumnName().equalsIgnoreCase(column.getSasColumnName()))
				{
					mdoColumn = mdoCol;
					break;
				}
			}
			int index;
			if (mdoColumn == null)
			{
				// acquire omr column
				mdoColumn = (Column)acquireOMRObject(mdoTarget.getRepositoryID(), 
														column.getName(),
														"Column");
				column.setId(mdoColumn.getFQID()+"/"+"Column");
				mdoColumn.setName(column.getName());
				mdoColumn.setSASColumnName(column.getSasColumnName());
				mdoColumn.setSASColumnLength(column.getLength());
				mdoColumn.setSASColumnType(column.getType());
				mdoColumn.setSASFormat(column.getFormat());
				mdoColumn.getTables().add(mdoTarget);
			}
			else
			{
				index = alColumns.indexOf(mdoColumn);
				lOldColumns.remove(mdoColumn);
				column.setId(mdoColumn.getFQID()+"/"+"Column");
				if (index != i)
				{
					// update order
					alColumns.remove(mdoColumn);
					alColumns.add(i, mdoColumn);
				}
			}
		}
		// delete all remaining old columns from output
		for (int index=0; index<lOldColumns.size(); index++)
		{
			Column column = lOldColumns.get(index);
			column.setTable(null);
			m_deletedObjects.add(column);
		}
	}

	private void updateCodegenInStep(TransformationStep step, String code) throws RemoteException, MdException
	{
		// get sourcecode
		Transformation trans = (Transformation)step.getTransformations().get(0);
		if (trans != null)
		{
			TextStore store = (TextStore)trans.getSourceCode();
			store.setStoredText(code);
		}
	}

	private Job createJob(DAJob job) throws MdException, RemoteException, ServiceException, NoSuchAlgorithmException, UnsupportedEncodingException
	{
		FolderInterface folder = (FolderInterface)getFolderMetadata(job.getFolderID());
		Tree mdoTree = (Tree)folder.getRepositoryEntity();

		// create SAS Job 
		Job mdoJob = (Job)acquireOMRObject(mdoTree.getRepositoryID(), job.getName(), "Job");
		if (mdoJob != null)
		{
			// update SAS Job details
			job.setId(mdoJob.getFQID());
			mdoJob.setName(job.getName());
			mdoJob.setDesc(job.getDescription());
			mdoJob.setPublicType("Job");
			mdoJob.setUsageVersion(new UsageVersion(1,0).encode());
			addResponsibleParty(mdoJob);
			
			// add job to tree
			AssociationList lTrees = mdoJob.getTrees();
			lTrees.add(mdoTree);
			
			// acquire an empty Transformation Activity to hold processing steps
			TransformationActivity mdoTA = (TransformationActivity)acquireOMRObject(mdoTree.getRepositoryID(),
																					"New Transformation Activity",
																					"TransformationActivity");
			mdoTA.setName("New Transformation Activity");
			AssociationList lActivities = mdoJob.getJobActivities();
			lActivities.clear();
			lActivities.add(mdoTA);
			createDefaultJobProperties(mdoJob);
		
			// acquire the CustomAssociation lists for the job (empty in a new job)
			m_controlOrder = addCustomAssociationList(mdoJob, "ControlOrder", new ArrayList<Root>());
			addCustomAssociationList(mdoJob, "STATELIBRARY", new ArrayList<Root>());
			addCustomAssociationList(mdoJob, "ALT_TEMP_LIBRARY", new ArrayList<Root>());
			createSingleInputSingleOutputTransform(mdoTA, job);
		}
		return mdoJob;
	}

	private void addXMLToJob(DAJob job, Job mdoJob) throws RemoteException, ServiceException, JAXBException, MdException
	{
		// check for serialized object
		String sName = "DataAcquistionXML";
		String sRole = "DataAcquistionXML";
		switch (job.getJobType())
		{
		case 0:
			sName = "DAPrepJobXML";
			sRole = "DAPrepJobXML";
			break;
		case 1:
			sName = "DALoadJobXML";
			sRole = "DALoadJobXML";
			break;
		case 2:
			sName = "DAStartJobXML";
			sRole = "DAStartJobXML";
			break;
		case 3:
			sName = "DAStopJobXML";
			sRole = "DAStopJobXML";
			break;
		case 4:
			sName = "DAUnloadJobXML";
			sRole = "DAUnloadJobXML";
			break;
		case 5:
			sName = "DAAddToPartitionJobXML";
			sRole = "DAAddToPartitionJobXML";
			break;
		case 6:
			sName = "DARemoveFromPartitionJobXML";
			sRole = "DARemoveFromPartitionJobXML";
			break;
			
		}
		// check for existing xml document
		AssociationList alTranSources = mdoJob.getTransformationSources();
		Transformation mdoTrans = null;
		for (int i=0; i<alTranSources.size(); i++)
		{
			Root mdoRoot = (Root)alTranSources.get(i);
			if (mdoRoot.getCMetadataType().equalsIgnoreCase("Transformation"))
			{
				if (((Transformation)mdoRoot).getTransformRole().equals(sRole))
				{
					mdoTrans = (Transformation)mdoRoot;
					break;
				}
			}
		}
		if (mdoTrans == null)
		{
			// add new transformation
			mdoTrans = (Transformation)acquireOMRObject(mdoJob.getRepositoryID(),
														"DataPreparation",
														"Transformation");
			mdoTrans.setName(sName);
			mdoTrans.setIsActive(1);
			mdoTrans.setTransformRole(sRole);
			TextStore mdoTextStore = (TextStore)acquireOMRObject(mdoJob.getRepositoryID(),
																	"DataPreparation",
																	"TextStore");
			mdoTextStore.setName(sName);
			mdoTextStore.setTextRole("XML");
			mdoTextStore.setTextType("XML");
			mdoTextStore.setStoredText(getXML(job));
			mdoTrans.setSourceCode(mdoTextStore);
			mdoJob.getTransformationSources().add(mdoTrans);
		}
		else
		{
			// update existing transformation
			TextStore mdoTextStore = (TextStore)mdoTrans.getSourceCode();
			mdoTextStore.setStoredText(getXML(job));
		}
	}

	/**
	 * @param job
	 * @return
	 * @throws JAXBException
	 */
	private String getXML(DAJob job) throws JAXBException
	{
		// strip of code
		String code = job.getCode();
		job.setCode("");
		
		// create JAXBContext
		Class clsName = getClassUsingType(job.getJobType());
		JAXBContext context = JAXBContext.newInstance(clsName);

		// marshal to String 
		Marshaller m = context.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);
		m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		StringWriter result = new StringWriter();
		m.marshal(job, result);
		
		// add code back to job
		job.setCode(code);
		
		return result.toString();
	}

	/**
	 * @param type
	 * @return
	 */
	private Class getClassUsingType(int type)
	{
		Class clsName = null;
		switch (type)
		{
		case 0:
			clsName = DAPrepJob.class;
			break;
		case 1:
			clsName = DALoadJob.class;
			break;
		case 2:
			clsName = DAStartJob.class;
			break;
		case 3:
			clsName = DAStopJob.class;
			break;
		case 4:
			clsName = DAUnloadJob.class;
			break;
		case 5:
			clsName = DADataServerJob.class;
			break;
		case 6:
			clsName = DADataServerJob.class;
			break;
		}
		return clsName;
	}
	
	/**
	 * @param mdoTA
	 * @param code
	 * @param target
	 * @throws RemoteException
	 * @throws MdException
	 * @throws ServiceException
	 * @throws UnsupportedEncodingException 
	 * @throws NoSuchAlgorithmException 
	 */
	private void createUpdateRegisteredTableStep(TransformationActivity mdoTA, CodeSegment code,
			TargetTable target) throws RemoteException, MdException, ServiceException, NoSuchAlgorithmException, UnsupportedEncodingException
	{
		code.clearCode();
		String sReposId = mdoTA.getRepositoryID();
		String sClassName = "com.ralnoro.wadmin.visuals.SASUserExit";
		String sRoleName = "SASUserExit";
		String sName = "Table metadata update";
		String sType = "ClassifierMap";
		String sTransformRole = "UserWrittenSourceCode";
		
		// generate code for an update table code macro
		BaseCode.genRegisterTableMacroCode(code);
		
		// generate code call to update macro
		code = BaseCode.genRegisterTableCode(code, 
				target.getLibrary().getRepository(), 
				null, 
				target.getLibrary().getPath(), 
				target.getSasTableName(), 
				target.getFolderPath(), 
				null, 
				null);
		target.setUpdateTableCodeChecksum(getSHA1CheckSum(code.getCode()));
		
		List<DataTable> lSources = new ArrayList<DataTable>();
		String id = target.getId();
		String sTableType = "PhysicalTable";
		String sFQID = BaseCode.getFQID(id);

		DataTable mdoTarget = (DataTable)acquireOMRObject(sFQID, target.getId(), sTableType);
		if (mdoTarget != null)
		{
			lSources.add(mdoTarget);
		}
		List<DataTable> lTargets = new ArrayList<DataTable>();

		// create user written interface
		createUserWrittenStep(mdoTA,
								sReposId,
								lSources,
								lTargets,
								sName,
								sClassName,
								sRoleName,
								sTransformRole,
								sType,
								code.getCode(),
								new ArrayList<ResultMap>());
	}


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

		st.setSasTableName(((PhysicalTable) table).getSASTableName());
		CodeSegment code=new CodeSegment(this);
		// Keep track of sources and targets for lineage
		lSources.add(table);
		
		// Now get the target table
		DataTable mdoTarget = getPhysicalTable(tt.getId());
		List <DataTable> lTargets = new ArrayList<DataTable>();
		if(mdoTarget!=null)
			lTargets.add(mdoTarget);
		
		if(job instanceof DALoadJob)
			code = BaseCode.generateLoadCode(code, ((DALoadJob)job).getOptions());
		else if(job instanceof DADataServerJob)
			code = BaseCode.generateDataServerAdd(code, (DADataServerJob)job);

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

		
		if (!tt.getLibraryID().equalsIgnoreCase("WORK")){
			// Now create custom table load transform
			createUpdateRegisteredTableStep(mdoTA, code, tt);
		}

	}

	public String registerTargetTable(DAJob job) 
			throws ServiceException, RemoteException, MdException{
		
		String newID="";
		
		TargetTable targetTable=null;
		SourceTable sourceTable=null;
		try{
			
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
				

			if (targetTable!=null && targetTable.getId().startsWith("$")){
					
					setOMRFactoryAndStore();
					Names.validateOMRObjectName(targetTable.getName(), true);
					
					Object folder=null;
					folder=this.m_metadataTemplate.getMetadataObjectByPath(targetTable.getFolderPath() + "(Folder)");
					if (folder == null) {
						folder=this.m_metadataTemplate.getServer().getHomeFolder(null,UserFolderType.MYFOLDER,null,true);
					}
					
					Tree mdoTree = (Tree) ((MetadataInterface)folder).getRepositoryEntity();
					String sReposId = mdoTree.getRepositoryID();
					List<TableColumn> allColumns=targetTable.getAllColumns();
					if (allColumns.size()<=0){
						allColumns.addAll(sourceTable.getAllColumns());
					}

					PhysicalTable mdoTable = registerTable(targetTable, false, sReposId);
					mdoTable.updateMetadataAll();
	
					targetTable.setId(mdoTable.getFQID());
					newID=targetTable.getId();
					
			}
		}
		catch (IllegalArgumentException e){
			throw new BadMetadataNameException(e.getLocalizedMessage());
			
		} finally{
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
	
	private  PhysicalTable registerTable(
		TargetTable table,
		boolean isQuotesNeeded,
		String sReposId ) throws ServiceException, RemoteException, MdException
	{
		String sTableType="PhysicalTable";
		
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
		if (lCustAssoc.contains(mdoCA)==false){
			lCustAssoc.add(mdoCA);
		}

		// Replace any previously associated objects
		AssociationList lAssocObjects=mdoCA.getAssociatedObjects(false);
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

	/**
	 * Save.
	 *
	 * @param mdoJob the mdo job
	 * @throws MdException the md exception
	 * @throws RemoteException the remote exception
	 */
	public void save(Job mdoJob) throws MdException, RemoteException
	{
		List<CMetadata> lNewObjects = m_store.getNewObjects();
		
		// Create an array of the original ids for the newly created objects
		String[] saNewObjectIDs = new String[lNewObjects.size()];
		for(int iNewObject = 0; iNewObject < lNewObjects.size(); iNewObject++)
		{
			Root mdo = (Root) lNewObjects.get(iNewObject);
			saNewObjectIDs[iNewObject] = mdo.getFQID();
		}
		
		// Delete items that were marked for deletion.
		if(m_deletedObjects != null)
		{
			for(int i = 0; i < m_deletedObjects.size(); i++)
			{
				CMetadata mdoObj = m_deletedObjects.get(i);
				m_store.deleteObject(mdoObj);
			}
			
			m_deletedObjects.clear();
		}
		// Update all objects
		mdoJob.updateMetadataAll();
		
		// Update the map to have the new IDs
		if(m_mapNewIDs == null)
		{
			m_mapNewIDs = new HashMap<String, String>();
		}
		else
		{
			m_mapNewIDs.clear();
		}
		
		for(int iNewObject = 0; iNewObject < lNewObjects.size(); iNewObject++)
		{
			Root mdo = (Root) lNewObjects.get(iNewObject);
			m_mapNewIDs.put(saNewObjectIDs[iNewObject], mdo.getFQID());
		}	
	}
	
	/**
	 * Gets the software component value.
	 *
	 * @param key the key
	 * @return the software component value
	 * @throws RemoteException the remote exception
	 * @throws ServiceException the service exception
	 */
	public String getSoftwareComponentValue(String key) throws RemoteException, ServiceException{
		String value = null;
		
		String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");

		Properties settings = configService.getSettings(swc);
			
		if (settings.containsKey(key)){
			value = settings.getProperty(key);
		}
		
		return value;
	}
	
	/**
	 * Creates the sas job from remote object.
	 *
	 * @param daJob the da job
	 * @return the sAS job
	 * @throws RemoteException the remote exception
	 * @throws MdException the md exception
	 * @throws ServiceException the service exception
	 * @throws JobRetrievalException the job retrieval exception
	 */
	public SASJob createSASJobFromRemoteObject(DAJob daJob) throws RemoteException, MdException, ServiceException, JobRetrievalException {
		if ( daJob == null){
			return null;
		}
		String serverContextName = daJob.getServerContextName();
		boolean createResultPackage = false;	// job results will not be persisted
			
		SASJob job = m_sasJobFactory.newJob();
		if (job == null){		// if the SASJob factory did not generate a job, return null
			return null;
		}
		job.setPersistResultPackage(createResultPackage);	// Results will not be persisted for later retrieval.
		job.setWaitOnSubmit(daJob.isWaitOnSubmit());
		job.setMaxExecutionTime(daJob.getMaxExecutionTime());
		if (serverContextName != null && !serverContextName.equals("")) {
			job.setServerContextName(serverContextName);
		}
		job.options.setSubmitProvider(0L);

		int jobType = daJob.getJobType();
		// Reload jobs run without status checking.
		if (jobType == 8){
			job.options.setStatusCheckingEnabled(false);
		} else {
			job.options.setStatusCheckingEnabled(true);
		}
		
		// ///////////////////////////////////////////////////////////////////////////////
		// Get the monitoring path.  This may be null if not set.
		String monitoringPath = getSoftwareComponentValue(VA_MONITORING_PATH);

		// ///////////////////////////////////////////////////////////////////////////////
		// Set job pre-code (which will be used for all steps in the job)
		CodeSegment jobPreCode = new CodeSegment();
		BaseCode.genJobInitCode(jobPreCode, "UTF-8");
		if (jobType == 8){
			BaseCode.genSASOption(jobPreCode, "SYNTAXCHECK", false);
		}
		
		if (job.getOptions().isStatusCheckingEnabled()) {
			BaseCode.genStatusCheckpointMacro(jobPreCode);
		}
		
		// Add macro code for register and sync operations and also PID macros
		if (jobType == 1 || jobType == 5 || jobType == 8){
			BaseCode.genRegisterTableMacroCode(jobPreCode);
		}
		if ((jobType == 2 && ((DAStartJob)daJob).getOptions().getLasrConnection().isSingleMachineLASR() || jobType == 8) && monitoringPath !=null){
			BaseCode.genCreateProcessIDFileMacro(jobPreCode);
			BaseCode.genDeleteProcessIDFileMacro(jobPreCode);
		}
		 
		job.setPreCode(jobPreCode);

		// ///////////////////////////////////////////////////////////////////////////////
		// Add job steps
		ArrayList<SASStep> jobSteps = job.getSteps();
		CodeSegment codeSegment;
		String prefix = null;
		LoadOptions loadOptions;
		switch (daJob.getJobType()) {
		case 2:
			ServerProcessOptions startOptions = ((DAStartJob) daJob).getOptions();
			if (startOptions.getLasrConnection().isSingleMachineLASR()) {
				job.setWaitOnSubmit(false); // start server then return control to the client
				job.options.setPollSteps(true); // optionally monitor the VASMP process.
				if (monitoringPath != null){
					String shortHost = getShortHostname(startOptions.getLasrConnection().getHost().toLowerCase());
					String portString = String.valueOf(startOptions.getLasrConnection().getPort());
					String pathDelim = "/";
					if (monitoringPath.contains("\\")){
						pathDelim = "\\";
					}
					String monitorPIDFile = monitoringPath + pathDelim + "PIDs" + pathDelim + "smp_" + shortHost + "_" + portString + ".pid";
					SASStep createPID = new SASStep("Store Process ID", "Store Process ID", BaseCode.genCreateProcessIDFile(new CodeSegment(), monitorPIDFile));
					createPID.getOptions().setWaitOnSubmit(false);
					jobSteps.add(createPID);
				}
				jobSteps.add(new SASStep("Start Server", "Start SMP Server", BaseCode.genLibnameSMPServerStart(new CodeSegment(), startOptions)));
				SASStep vasmpStep = new SASStep("Wait For Server", "PROC VASMP Wait", BaseCode.genSMPServerWait(new CodeSegment(),startOptions));
				vasmpStep.options.setWaitOnSubmit(false);			
				jobSteps.add(vasmpStep);
				if (monitoringPath != null){
					SASStep removePIDStep = new SASStep("Remove Process ID", "Remove Process ID", BaseCode.genDeleteProcessIDFile(new CodeSegment()));
					removePIDStep.getOptions().setStatusCheckingEnabled(false);
					removePIDStep.getOptions().setWaitOnSubmit(false);
					jobSteps.add(removePIDStep);
				}
			} else {
				SASStep newStep = new SASStep("Set Grid Node Count", "Set Grid Nodes to Use",
						BaseCode.genSetNumberGridNodesToUse(new CodeSegment(), startOptions));
				newStep.getOptions().setStatusCheckingEnabled(false);
				jobSteps.add(newStep);
				jobSteps.add(new SASStep("Start Server", "PROC LASR Create", BaseCode.genProcLasrCreateCode(new CodeSegment(), startOptions)));
			}
			break;
		case 3:
			ServerProcessOptions stopOptions = ((DAStopJob) daJob).getOptions();
			if (stopOptions.getLasrConnection().isSingleMachineLASR()) {
				jobSteps.add(new SASStep("Stop Server", "Stop LASR Server", BaseCode.genSMPLasrStopCode(new CodeSegment(), stopOptions)));	
			} else {
				jobSteps.add(new SASStep("Stop Server", "PROC LASR Stop", BaseCode.genProcLasrStopCode(new CodeSegment(), stopOptions)));
			}
			break;
		case 1:
			loadOptions = ((DALoadJob) daJob).getOptions();
			// Create the data package.
			codeSegment = new CodeSegment(this);
			codeSegment.addCommentLine("Load into server");
			jobSteps.add(new SASStep("Load Table", "Load to LASR Server", BaseCode.genLoadCode(codeSegment, loadOptions)));
			if (loadOptions.getDataSourceType() == 3) {
				prefix = null;
			} else {
				prefix = null;
			}
			jobSteps.add(new SASStep("Synchronize Table Metadata", "Synchronize Table in Metadata", BaseCode.genRegisterTableCode(new CodeSegment(this),
					loadOptions.getLibrary().getRepository(), null, loadOptions.getLibrary().getPath(), loadOptions.getTargetTable().getSasTableName(), 
					loadOptions.getTargetTable().getFolderPath(), null, prefix)));
			break;
		case 4:
			job.getSteps().add(new SASStep("Unload Data", "Unload from LASR Server",
					BaseCode.genRemoveDataCode(new CodeSegment(this), ((DAUnloadJob) daJob).getOptions())));
			break;
		case 5:
		{
			DADataServerJob adddataJob = (DADataServerJob)daJob;
			SourceTable sourceTable = adddataJob.getSourceTable();
			TargetTable targetTable = adddataJob.getTargetTable();
			StorageOptions options = adddataJob.getHpaOptions();
			BaseCode.assertTargetTableMatchesApplianceType(targetTable,options.getDataServerType());
			// Build macros to determine number of grid nodes to use, install path and host are also passed and saved to macro
			if (options.getDataServerType() == 0) {
				CodeSegment gridNodeMacrosCode = new CodeSegment(this);
				BaseCode.genNumberGridNodesMacro(gridNodeMacrosCode);
				BaseCode.genHDFSOptimalBlockSizeOptionsMacro(gridNodeMacrosCode);
				SASStep macroDefs = new SASStep("Define Macros", "Define grid node macros", gridNodeMacrosCode);
				macroDefs.options.setStatusCheckingEnabled(false);
				jobSteps.add(macroDefs);
			}			
			List<SourceTable> sources = new ArrayList<SourceTable>();	// Sources for populateFromMeta
			sources.add(sourceTable);
			
			// Include the target table when it already exists
			if(targetTable.getId() != null && targetTable.getId().length() > 0) {
				sources.add(targetTable);
			}
			CodeSegment code = new CodeSegment(this);
			code.populateTableFieldsFromMetadata(sources); // Now fields for all source tables have been filled in
			ArrayList<String> libraryIds = new ArrayList<String>();
			libraryIds.add(sourceTable.getLibraryID());
			jobSteps.add(new SASStep("Access Source Library", "Source Library Definitions", code.genLibrariesCode(new CodeSegment(this),libraryIds)));

			String inLib = "WORK";
			if(!sourceTable.getLibraryID().equalsIgnoreCase("work")) {
				inLib = code.getLibref(sourceTable.getLibraryID());
			}
			
			if (options.getDataServerType() == 0) {
				CodeSegment tmpCode = new CodeSegment(this);
				tmpCode.append("%GetNumberGridNodes(host=" + options.getGridHost() + ", " + 
						  "install=" + targetTable.getLibrary().getConnection().getInstallLocation() + ");").newLine().newLine();
				jobSteps.add(new SASStep("Determine Grid Node Count", "Get number of grid nodes", tmpCode));
				tmpCode = new CodeSegment(this); 
				tmpCode.append("%GetHDFSOptimalBlockSizeOptions(lib=" + sourceTable.getLibrary().getLibref() + ", data= " +
							BaseCode.getNLiteral(BaseCode.getTableName(sourceTable), sourceTable) + ", nnodes=&nnodes., outvar=blocksizeoptions, outvar2=innameonly);").newLine().newLine();
				jobSteps.add(new SASStep("Compute Block Size", "Compute Block Size", tmpCode));
			}
			CodeSegment outLibTemp = new CodeSegment(this);
			CodeSegment outLibCode = new CodeSegment(this);
			libraryIds = new ArrayList<String>();
			libraryIds.add(targetTable.getLibraryID());
			outLibCode.genLibrariesCode(outLibTemp, libraryIds);
			if (options.getDataServerType() == 0) {
				if (outLibTemp.getCode().contains("innameonly")) {
					outLibCode.append(outLibTemp);
				} else {
					outLibCode.append(outLibTemp.getCode().replace(";", " &innameonly.;"));		// If no input table option, we may not have created innameonly macro variable.
				}
				
			} else {
				outLibCode.append(outLibTemp);
			}
			jobSteps.add(new SASStep("Access Target Library", "Target Library Definition", outLibCode));
			
			if(options.isReplace())
			{
				jobSteps.add(new SASStep("Remove Physical Table", "Remove Target Table",
						BaseCode.genDeleteDSIfExistsCode(new CodeSegment(this), targetTable)));
			}
			CodeSegment addCode = new CodeSegment(this);
			addCode.populateTableFieldsFromMetadata(sources); // Now fields for all source + target tables have been filled in
			List<String> libIds = new ArrayList<String>();
			libIds.add(sourceTable.getLibraryID());
			libIds.add(targetTable.getLibraryID());
			addCode.fillLibrefCache(libIds);
			switch(options.getDataServerType()) {
			case 0:
				BaseCode.genDataStepHdfsAddCode(addCode, sourceTable, targetTable, options);
				break;
			case 1:
				BaseCode.genProcHpds2Code(addCode, sourceTable, targetTable, options);
				break;
			case 2:
				BaseCode.genDataStepAddCode(addCode, sourceTable, targetTable);
				break;
			}
			jobSteps.add(new SASStep("Add Table", "Add table", addCode));
			prefix = null;
			jobSteps.add(new SASStep("Synchronize Table Metadata", "Synchronize Table in Metadata", BaseCode.genRegisterTableCode(new CodeSegment(this),
					targetTable.getLibrary().getRepository(),null, targetTable.getLibrary().getPath(), targetTable.getSasTableName(), 
					targetTable.getFolderPath(), null, prefix)));
			break;
		}
		case 6:
			DADataServerJob j = (DADataServerJob)daJob;
			if(j.getTargetTable() != null) {
				job.getSteps().add(new SASStep("Remove Physical Table", "Remove from Storage",
						BaseCode.generateDataTableRemove(new CodeSegment(this), j.getTargetTable())));
			}
			else {
				job.getSteps().add(new SASStep("Remove Physical Table", "Remove from Storage",
						BaseCode.generateOliphantRemove(new CodeSegment(this), j.getHpaOptions())));
			}
			break;
		case 7:
			job.getSteps().add(new SASStep("Delete Physical File", "Delete File", BaseCode.generateDeleteFileUsingSAS(new CodeSegment(this), daJob.getFolderPath())));
			break;
		case 8:
			job.setWaitOnSubmit(false);
			job.options.setPollSteps(false);
			job.options.setStatusCheckingEnabled(false);
			
			ReloadJob theJob = (ReloadJob) daJob;
			List<SourceTable> tableList = theJob.getTablesToLoad();
			LASRServer lasrServer = theJob.getLasrServer();			
			System.out.println("RELOAD TABLES FOR SERVER " + lasrServer.getName() + ":");
			for(int i = 0; i < tableList.size();)
			{
				System.out.println(tableList.get(i++).getName());
			}
			if (monitoringPath != null){
				LASRConnection conn = (lasrServer.getConnections().get(0));	// Only host and port are needed, so the first connection is used
				String shortHost = getShortHostname(conn.getHost().toLowerCase());
				String portString = String.valueOf(conn.getPort());
				String pathDelim = "/";
				if (monitoringPath.contains("\\")){
					pathDelim = "\\";
				}
				String monitorPIDFile = monitoringPath + pathDelim + "PIDs" + pathDelim +  "reloadonstart_" + shortHost + "_" + portString + ".pid";
				SASStep createPID = new SASStep("Store Process ID", "Store Process ID", BaseCode.genCreateProcessIDFile(new CodeSegment(), monitorPIDFile));
				createPID.getOptions().setWaitOnSubmit(false);
				jobSteps.add(createPID);
				String logFile =  monitoringPath + pathDelim + "Logs" + pathDelim +  "reloadonstart_" + shortHost + "_" + portString + ".log";
				SASStep redirectLog = new SASStep("Redirect Log Output", "Redirect Log Output", BaseCode.genRedirectLogOutputCode(new CodeSegment(), logFile));
				redirectLog.getOptions().setWaitOnSubmit(false);
				jobSteps.add(redirectLog);
			}
			for(int i = 0; i < tableList.size(); i++)
			{
				SourceTable thisTable = tableList.get(i);
				loadOptions = new LoadOptions();
				TargetTable tt = new TargetTable();	// Populate a new target table to be used with loadOptions
				tt.setLibraryID(thisTable.getLibraryID());
				tt.setLibrary(thisTable.getLibrary());
				tt.setLibraryPath(thisTable.getLibraryPath());
				tt.setName(thisTable.getName());
				tt.setSasTableName(thisTable.getSasTableName());
				tt.setSpecialChars(thisTable.getSpecialChars());
				tt.setIsQuoted(thisTable.isQuoted());
				tt.setPath(thisTable.getLibrary().getPath());
				loadOptions.setTargetTable(tt);
				
				DALibrary dataProviderLibrary = thisTable.getLibrary().getDataProviderLibrary();
				// Without a data provider library no load step is added.
				if (dataProviderLibrary != null) {
					SourceTable sourceTable = new SourceTable();
					sourceTable.setName(tt.getName());
					sourceTable.setSasTableName(tt.getSasTableName());
					sourceTable.setLibrary(dataProviderLibrary);
					sourceTable.setLibraryID(dataProviderLibrary.getId());
					sourceTable.setEngine(dataProviderLibrary.getEngine());
					sourceTable.setLibraryPath(dataProviderLibrary.getPath());
					loadOptions.setSourceTable(sourceTable);
					SASStep tempStep = new SASStep("Load Table " + loadOptions.getTargetTable().getName(), "Load to LASR Server", BaseCode.genLoadCode(new CodeSegment(this), loadOptions));
					tempStep.getOptions().setStatusCheckingEnabled(false);
					tempStep.getOptions().setWaitOnSubmit(false);
					jobSteps.add(tempStep);
				}
				SASStep tempStep = new SASStep("Synchronize " + loadOptions.getTargetTable().getName() + " Table Metadata", "Synchronize Table in Metadata", BaseCode.genRegisterTableCode(new CodeSegment(this),
					loadOptions.getTargetTable().getLibrary().getRepository(), null, loadOptions.getTargetTable().getLibrary().getPath(), loadOptions.getTargetTable().getSasTableName(), 
						loadOptions.getTargetTable().getFolderPath(), null, null));
				tempStep.getOptions().setStatusCheckingEnabled(false);
				tempStep.getOptions().setWaitOnSubmit(false);
				jobSteps.add(tempStep);
				 
			}
			if (monitoringPath != null){
				SASStep removePIDStep = new SASStep("Remove Process ID", "Remove Process ID", BaseCode.genDeleteProcessIDFile(new CodeSegment()));
				removePIDStep.getOptions().setStatusCheckingEnabled(false);
				removePIDStep.getOptions().setWaitOnSubmit(false);
				jobSteps.add(removePIDStep);
			}
		}

		for(int i = 0; i < job.getSteps().size(); i++)
		{
			SASStep thisStep = jobSteps.get(i);
			thisStep.options.setMaxExecutionTime(job.getMaxExecutionTime());
		}
		return job;
	}
	
	private String getShortHostname(String host) {
		if (host.contains(".")){
			host = host.substring(0, host.indexOf("."));
		}
		return host;
	}

	/**
	 * Builds a job that wraps the code of the given job in export code writing to the file named in the options.
	 */
	public SASJob createExportJob(SASJob sasJob, ExportCodeOptions options) throws RemoteException, MdException, ServiceException, JobRetrievalException {

		if (sasJob == null) {
			return null;
		}
		String serverContextName = sasJob.getServerContextName();
		SASJob exportJob = m_sasJobFactory.newJob();
		if (exportJob ==  null) {
			return null;
		}
		exportJob.options.setSubmitProvider(0L);
		exportJob.options.setStatusCheckingEnabled(false);
		exportJob.setPersistResultPackage(false);
		exportJob.setWaitOnSubmit(true);
		exportJob.setMaxExecutionTime(sasJob.getMaxExecutionTime());
		if ((serverContextName != null) && (!serverContextName.equals(""))) {
			exportJob.setServerContextName(serverContextName);
		}
		
		
		CodeSegment jobPreCode = new CodeSegment();
		BaseCode.genJobInitCode(jobPreCode, "UTF-8");
		if (exportJob.getOptions().isStatusCheckingEnabled()) {
			BaseCode.genStatusCheckpointMacro(jobPreCode);
		}

		exportJob.setPreCode(jobPreCode);
		
		CodeSegment code = new CodeSegment();		
		code.append(sasJob.getCode());
		code = BaseCode.generateExportCodeWrapper(code, options.getFile(), options.isAppendEnabled());
		SASStep exportStep = new SASStep("Export Code", "Export Code", code);
		exportStep.options.setStatusCheckingEnabled(false);
		exportJob.getSteps().add(exportStep);
		return exportJob;
	}

	/**
	 * Generates the SAS code for the job according to its job type.
	 */
	public CodeSegment setCodeForJob(DAJob job) throws RemoteException, MdException, ServiceException {
		CodeSegment code = new CodeSegment(this);
		if (job == null) {
			return code;
		}

		code = BaseCode.genDisableListingOutputCode(code);

		switch (job.getJobType()) {
		case 1:
			code = BaseCode.generateLoadCode(code, ((DALoadJob)job).getOptions());
			job.setCode(code.getCode());
			break;
		case 2 :
			code = BaseCode.generateStartServerCode(code, ((DAStartJob)job).getOptions());
			job.setCode(code.getCode());
			break;
		case 3 :
			code = BaseCode.generateStopServerCode(code, ((DAStopJob)job).getOptions());
			job.setCode(code.getCode());
			break;
		case 4 :
			code = BaseCode.generateUnloadCode(code, ((DAUnloadJob)job).getOptions());
			job.setCode(code.getCode());
			break;
		case 5 :
			code.clearCode();
			code = BaseCode.genDisableListingOutputCode(code);
			code = BaseCode.generateDataServerAdd(code, (DADataServerJob)job);
			job.setCode(code.getCode());
			break;
		case 6 : 
			DADataServerJob j = (DADataServerJob)job;
			switch(j.getHpaOptions().getDataServerType()) {
			case 0:
				if (j.getTargetTable() == null) {
					code = BaseCode.generateOliphantRemove(code, j.getHpaOptions());
					job.setCode(code.getCode());
				}
				else {
					code = BaseCode.generateDataTableRemove(code, j.getTargetTable());
				}
				break;
			case 1:
				code = BaseCode.generateDataTableRemove(code, j.getTargetTable());
				break;
			case 2:
				code = BaseCode.generateDataTableRemove(code, j.getTargetTable());
				break;
    		}
			break;
		case 7 :
			code = BaseCode.generateDeleteFileUsingSAS(code, job.getFolderPath());
			job.setCode(code.getCode());
			break;
		}
		
		return code;
	}

	
	public void setExecutionOptionsForJob(DAJob job) throws RemoteException, MdException, ServiceException {

		if (job == null) {
			return;
		}

		switch (job.getJobType()) {
		case 2 :
			if (((DAStartJob)job).getOptions().getLasrConnection().isSingleMachineLASR()) {
				job.setWaitOnSubmit(false);
				String lifeTime = ((DAStartJob)job).getOptions().getLasrConnection().getLifetime();
				long msecs = getMillisecondsFromLifetime(lifeTime);
				if (msecs > 0) {
					job.setMaxExecutionTime(msecs);
				}

			}
			break;
		case 8 :
			job.setWaitOnSubmit(false);
			job.setMaxExecutionTime(0);
			break;
		}
	}
	
	/**
	 * Converts a lifetime in seconds, optionally followed by a part in parentheses, to milliseconds.
	 */
	public long getMillisecondsFromLifetime(String lifeTime) {

		if (lifeTime == null) {
			return 0;
		}

		int pos = lifeTime.indexOf("(");
		long msecs = 0;
		if (pos > 0) {
			msecs = Long.valueOf(lifeTime.substring(0, pos));
		}
		else {
			msecs = Long.valueOf(lifeTime);
		}
		msecs = msecs * 1000;

		return msecs;
	}
		
	public List<String> saveCode(String filename, long action, CodeSegment code){

		List<String> results = new ArrayList<String>();
	
		results.add("0");
		
		SASJob job = m_sasJobFactory.newJob();

		job.setCode(code);
		
			
		return  job.saveCodeToFile(filename, action);		
	}



	public List<String> submitCode(CodeSegment code, DAJob daJob, boolean createResultPackage){

		String serverContextName = daJob.getServerContextName();
		SASJob job = m_sasJobFactory.newJob();
		job.setPersistResultPackage(createResultPackage);
		
		job.setWaitOnSubmit(daJob.isWaitOnSubmit());
		job.setMaxExecutionTime(daJob.getMaxExecutionTime());
		if ((serverContextName != null) && (!serverContextName.equals(""))) {
			job.setServerContextName(serverContextName);
		}
			
		SASStep step = new SASStep("SAS Code", "SAS Code", code);
		step.getOptions().setStatusCheckingEnabled(false);
		job.getSteps().add(step);
		List<String> results = new ArrayList<String>();
		results.add("-1");
		try {
			results = job.submitJESJob(getUserContext());
		} catch (JobException e) {
			results.add(e.getLocalizedMessage());
			e.printStackTrace();
		}
		return results;
	}



	public List<String> submitCode(DAJob daJob) throws MdException, JobRetrievalException, ServiceException, RemoteException {

		SASJob job = createSASJobFromRemoteObject(daJob);
		List<String> results = new ArrayList<String>();
		results.add("-1");
		try {
			results = job.submitJESJob(getUserContext());
		} catch (JobException e) {
			results.add(e.getLocalizedMessage());
			e.printStackTrace();
		}
		return results;
	}



	public void dispose() {
	}


	/**
	 * Maps the data prep appliance type to 0 (Hadoop), 1 (Greenplum), 2 (Teradata) or -1.
	 */
	public int getIntegerApplianceType() throws RemoteException, ServiceException {
		
		int type = -1;
				
		String sAppType = getDataPrepApplianceType();
		if (sAppType.equalsIgnoreCase("Hadoop")) {
			type = 0;
		}
		else if (sAppType.equalsIgnoreCase("Greenplum")) {
			type = 1;			
		}
		else if (sAppType.equalsIgnoreCase("Teradata")) {
			type = 2;
		}

		return type;
	}


	private  boolean connectAttempt2(LASRClient client, String host, int port, LASRConnection lasrConn){

		try {
			client.setHost(host);
            client.setPort(port);
			client.setSocketTimeout(2000);
			client.setSocketRetries(2);
			System.out.print(host);
			System.out.print(port);

			// If the connection was successful, get server info and return true.
			LASRServerInfo serverInfo = client.getServerInfo();
             System.out.print("CONNECT PASS: " + host + ":" + port + ", owned by " + serverInfo.getOwner() + " for " + client.getLASRFileName());
             String ct = Double.toString(serverInfo.getCreationTime());
             String modTime = Double.toString(serverInfo.getModificationTime());
             System.out.print("CreateTime=" + ct + " Mod. Time=" + modTime + " time stamp=" + serverInfo.getTimestamp());
             lasrConn.setModTime(modTime);
             lasrConn.setCreateTime(ct);
             lasrConn.setServerOwner(serverInfo.getOwner());
             return true;
		} 
		catch (LASRException e) 
		{            
			// If the connection was unsuccessful, return false.
			return false;
		} 
		catch (IOException e) 
		{
			return false;
		} 
		catch (Exception e) 
		{
			return false;
		}
	}
	
	public List<LASRServer> getLasrServerStatus(List<LASRServer> lasrList ) throws RemoteException,ServiceException,MdException {
		
		List<String> statList = new ArrayList<String>();
		boolean success = false;
		LASRClient client = new LASRClient();
		String host = null;
		int port = 0;
		int i,j;
		
		for(i=0;i<lasrList.size();i++) {
			LASRServer las = lasrList.get(i);
			List<LASRConnection> connList = las.getConnections();
			for(j=0;j<connList.size();j++) {
				LASRConnection lasrConn = connList.get(j);
				host = lasrConn.getHost();
				port =  lasrConn.getPort();
		        success = connectAttempt2(client,host,port,lasrConn);		        
				if(success) {
					lasrConn.setStatus("running");
				}
				else {
					lasrConn.setStatus("stopped");
				}
				// save status
				las.setStatus(lasrConn.getStatus());
				
				String succstr = new Boolean(success).toString();
				String hostPortSuccess = host+";"+port+";"+succstr;
				statList.add(hostPortSuccess);
			}
		}
	
		return lasrList;
	}

	public LASRConnection getLASRConnectionStatus( LASRConnection lasrConn ) throws RemoteException,ServiceException,MdException {

 		boolean success = false;
		LASRClient client = new LASRClient();
		String host = null;
		int port = 0;
				
    host = lasrConn.getHost();
    port =  lasrConn.getPort();
     success = connectAttempt2(client,host,port,lasrConn);

	if(success) {
		lasrConn.setStatus("running");
	}
	else {
		lasrConn.setStatus("stopped");
	}

    return lasrConn;
	}


	
	public List<LASRServer> getServersList() throws RemoteException, ServiceException, MdException{
		Filter filter = new Filter();  
        FilterComponent filterComponent = new FilterComponent("PublicType", 0, "Server.LASR");  
        filter.setFilterComponent(filterComponent);  
        filter.setType("ServerComponent");  
        OMIServer server = (OMIServer) m_metadataTemplate.getServer();  
        int flags = 10380;
        filter.setOMRFlags(flags);  
        filter.setOMRTemplate(lasrServers);  
        List<BrowseMetadata> listOfLasrServers = server.browseSearch(filter);    
             
        List<LASRServer> lasrServers = new ArrayList<LASRServer>();
        
       
        ServerComponentInterface serverCompInter = null;
                
        int size = listOfLasrServers.size();
       
        for(int i=0 ;i < size ; i++) { 
        	LASRServer lServer = new LASRServer();
        	BrowseMetadata nextServer= listOfLasrServers.get(i);        	
        	String key = nextServer.getISEntityKey();
        	serverCompInter = (ServerComponentInterface) server.fetch(key);
        	ServerComponent serverComp = (ServerComponent) serverCompInter.getRepositoryEntity();
        	MdObjectStore store = (MdObjectStore) serverComp.getObjectStore();
    		store.refreshObjectFromServer(serverComp, false, true, true);
    		lServer.setName(serverComp.getName());
    		lServer.setId(serverComp.getId());
    		lServer.setDescription(serverComp.getDesc());
    		Object assMachine = serverComp.getAssociatedMachine();
    		if(assMachine != null) {
    		lServer.setAssociatedMachine(assMachine.toString());
    		}
    				
            List<OMRSASClientConnection> connectionsList = serverComp.getSourceConnections();
            List<LASRConnection> listOfLasrConnections = new ArrayList<LASRConnection>();
            
            int sizeConnections = connectionsList.size();
            
            	for(int x=0;x<sizeConnections;x++) {
            		LASRConnection lConnection = new LASRConnection();
            		SASClientConnection nextConnection = (SASClientConnection)connectionsList.get(x);
            		MdObjectStore storeConn = (MdObjectStore) nextConnection.getObjectStore();
            		storeConn.refreshObjectFromServer(nextConnection, false, true, true);
            		lConnection.setName(nextConnection.getName());
            		lConnection.setDescription(nextConnection.getDesc());
            		lConnection.setPort(nextConnection.getPort());
            		lConnection.setId(nextConnection.getId());
            		List serverProperties = serverComp.getProperties();
            		int sizePropList = serverProperties.size();
            		for(int p=0; p<sizePropList;p++) {
            			Property whatIsIt = (Property)serverProperties.get(p);
            			String propertyName = whatIsIt.getPropertyName();
            			if(propertyName.equals("INSTALL")) {
            				lConnection.setInstallLocation(whatIsIt.getDefaultValue());
            			}
            		}           		
            			
            		List propertyValues = nextConnection.getProperties();
            		int sizeList = propertyValues.size();
            		for(int t=0; t<sizeList;t++) {
            			Property whatIsIt = (Property)propertyValues.get(t);
            			String propertyName = whatIsIt.getPropertyName();
            			if(propertyName.equals("HOST") || propertyName.equals("SERVER")) {
            				String hostValue = whatIsIt.getDefaultValue();
            				String removeQuotes;
            				if(hostValue.indexOf("'") ==0) {
            					String[] stringsArray = hostValue.split("'");
            					removeQuotes = StringUtils.join(stringsArray);
            				}
            				else {
            				removeQuotes = hostValue;
            				}
            				lConnection.setHost(removeQuotes);
            			}
            			if(propertyName.equals("SIGNER")) {
            				lConnection.setSigner(whatIsIt.getDefaultValue());
            			}
            		}
		    		listOfLasrConnections.add(lConnection);
            	}
            	lServer.setConnections(listOfLasrConnections);
            	lasrServers.add(lServer);
        	}	
           	
        return lasrServers;
	}

public List<LASRServer> getLasrServers() throws RemoteException, ServiceException, MdException{
	
	
	  Filter filter = new Filter();  
      FilterComponent filterComponent = new FilterComponent("PublicType", 0, "Server.LASR");  
      filter.setFilterComponent(filterComponent);  
      filter.setType("ServerComponent");  
      OMIServer server = (OMIServer) m_metadataTemplate.getServer();  
      int flags = 10380;
      filter.setOMRFlags(flags);  
      filter.setOMRTemplate(lasrServers);  
      List<BrowseMetadata> listOfLasrServers = server.browseSearch(filter);    
           
      List<LASRServer> lasrServers = new ArrayList<LASRServer>();
      
     
      ServerComponentInterface serverCompInter = null;
              
      int size = listOfLasrServers.size();
     
      for(int i=0 ;i < size ; i++) { 
      	LASRServer lServer = new LASRServer();
      	BrowseMetadata nextServer= listOfLasrServers.get(i);        	
      	String key = nextServer.getISEntityKey();
      	serverCompInter = (ServerComponentInterface) server.fetch(key);
      	ServerComponent serverComp = (ServerComponent) serverCompInter.getRepositoryEntity();
      	
      	populateLASRServerFromServerComponent(lServer, serverComp);

	    lasrServers.add(lServer);
      	}	

         	
      return lasrServers;
	
	
	
}

public LASRServer getLasrServer() throws RemoteException, ServiceException, MdException{
	
	LASRServer lServer = new LASRServer();
	  Filter filter = new Filter();  
      FilterComponent filterComponent = new FilterComponent("PublicType", 0, "Server.LASR");  
      filter.setFilterComponent(filterComponent);  
      filter.setType("ServerComponent");  
      OMIServer server = (OMIServer) m_metadataTemplate.getServer();  
      int flags = 10380;
      filter.setOMRFlags(flags);  
      filter.setOMRTemplate(lasrServers);  
      List<BrowseMetadata> listOfLasrServers = server.browseSearch(filter);    
           
      List<LASRServer> lasrServers = new ArrayList<LASRServer>();
      
     
      ServerComponentInterface serverCompInter = null;
              
      int size = listOfLasrServers.size();
     
      for(int i=0 ;i < size ; i++) { 
      	
      	BrowseMetadata nextServer= listOfLasrServers.get(i);  
      	
      	String key = nextServer.getISEntityKey();
      	serverCompInter = (ServerComponentInterface) server.fetch(key);
      	ServerComponent serverComp = (ServerComponent) serverCompInter.getRepositoryEntity();
      	
      	populateLASRServerFromServerComponent(lServer, serverComp);

	    lasrServers.add(lServer);
      	}	

         	
      return lServer;
	
	
	
}

		
	/**
	 * Fills the LASRServer bean from its ServerComponent metadata object,
	 * including its connections, libraries, stop list and load-on-start options.
	 * @param lServer LASRServer - the bean that will make up this object.
	 * @param serverComp ServerComponent - the metadata object for the LASR server.
	 * @throws MdException if error occurs in Metadata API Bridge.
	 * @throws RemoteException if error occurs in Metadata Access.
	 * @throws ServiceException if error occurs in Information Service.
	 */
	public void populateLASRServerFromServerComponent(LASRServer lServer, ServerComponent serverComp) throws RemoteException, MdException, ServiceException {

		Object assMachine;

		MdObjectStore store = (MdObjectStore) serverComp.getObjectStore();
		store.refreshObjectFromServer(serverComp, false, true, true);

		lServer.setName(serverComp.getName());
		lServer.setId(serverComp.getId());
		lServer.setDescription(serverComp.getDesc());

		assMachine = serverComp.getAssociatedMachine();
		if (assMachine != null) {
			lServer.setAssociatedMachine(assMachine.toString());
		}

		List<OMRSASClientConnection> connectionsList = serverComp.getSourceConnections();
		SASClientConnection nextConnection;
		MdObjectStore storeConn;
		LASRConnection lConnection; 
		List<LASRConnection> listOfLasrConnections = new ArrayList<LASRConnection>();
		int sizeConnections = connectionsList.size();
		for (int x = 0; x < sizeConnections; x++) {
			lConnection = new LASRConnection();
			nextConnection = (SASClientConnection) connectionsList.get(x);
			storeConn = (MdObjectStore) nextConnection.getObjectStore();
			storeConn.refreshObjectFromServer(nextConnection, false, true, true);
			
			lConnection.setName(nextConnection.getName());
			lConnection.setDescription(nextConnection.getDesc());
			lConnection.setPort(nextConnection.getPort());
			lConnection.setId(nextConnection.getId());
			lConnection.setLasrServer(lServer);

			//Add loadonstart options from server component extended attributes.
			List<Extension> extendedAttributes = serverComp.getExtensions(true);
			
			//Find and read the TextAnalyticsStopList from extended attributes.
			boolean found = false;
			ExtensionImpl extension;
			int size = extendedAttributes.size(); 
			for (int i = 0; i < size && !found; i++)
			{
				extension = (ExtensionImpl)extendedAttributes.get(i);
				String extensionName = extension.getName();
				if (extensionName.equalsIgnoreCase("VA.TextAnalyticsStopList"))
				{
					String extensionValue = extension.getValue();
					lServer.setStopList(extensionValue);
					found = true;
				}
			}
			lServer.setLoadOnStartOptions(getLoadOnStartOptionsFromExtendedAttributes(extendedAttributes));		
			
			List serverProperties = serverComp.getProperties();
			Property whatIsIt;
			int sizePropList = serverProperties.size();
			String propertyName;
			String propertyValue;
			for (int p = 0; p < sizePropList; p++) {
				whatIsIt = (Property) serverProperties.get(p);
				propertyName = whatIsIt.getPropertyName();
				propertyValue = whatIsIt.getDefaultValue();
				
				if (propertyName.equals("VERBOSE")) {
					lConnection.setIsVerbose(true);
				}
				if (propertyName.equals("INSTALL")) {
					lConnection.setInstallLocation(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("PATH")) {
					lConnection.setSecurityPath(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("LOGGING")) {
					lConnection.setIsLogging(true);
				}
				if (propertyName.equals("KEEPLOG")) {
					lConnection.setKeepLog(true);
				}
				if (propertyName.equals("ADDTIONALLOGOPTIONS")) {
					lConnection.setAdditionalLogOptions(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("MAXFILESIZE")) {
					if (!propertyValue.isEmpty()) { // only set if we have a value
						lConnection.setMaxFileSize(Integer.parseInt(whatIsIt.getDefaultValue()));
					}
				}
				if (propertyName.equals("MAXROLLNUM")) {
					if (!propertyValue.isEmpty()) { // only set if we have a value
						lConnection.setMaxRollNumber(Integer.parseInt(whatIsIt.getDefaultValue()));
					}
				}
				if (propertyName.equals("LOGPATH")) {
					lConnection.setLogPath(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("NODES")) {
					lConnection.setNodes(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("FORCE")) {
					lConnection.setIsForce(true);
				}
				if (propertyName.equals("LIFETIME")) {
					lConnection.setLifetime(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("SMPMODE")) {
					if (whatIsIt.getDefaultValue().equals("1")) {
						lConnection.setSingleMachineLASR(true);
					}
					else {
						lConnection.setSingleMachineLASR(false);
					}
				}
				if (propertyName.equals("TABLEMEM")) {
					if (!propertyValue.isEmpty()) { // only set if we have a value
						lConnection.setTableMem(Integer.parseInt(whatIsIt.getDefaultValue()));
					}
				}
				if (propertyName.equals("EXTERNALMEM")) {
					if (!propertyValue.isEmpty()) { // only set if we have a value
						lConnection.setExternalMem(Integer.parseInt(whatIsIt.getDefaultValue()));
					}
				}
				
			}

			List serverProperties2 = nextConnection.getProperties();
			int sizeList = serverProperties2.size();
			String hostValue, removeQuotes;
			for (int t = 0; t < sizeList; t++) {
				whatIsIt = (Property) serverProperties2.get(t);
				propertyName = whatIsIt.getPropertyName();

				if (propertyName.equals("HOST") || propertyName.equals("SERVER")) {
					
					// Removes any single quotes wrapping the hostName when creating the connection
					hostValue = whatIsIt.getDefaultValue();
					if (hostValue.indexOf("'") == 0) {
						String[] stringsArray = hostValue.split("'");
						removeQuotes = StringUtils.join(stringsArray);
					}
					else {
						removeQuotes = hostValue;
					}					
					lConnection.setHost(removeQuotes);
				}
				if (propertyName.equals("LASR")) {
					lConnection.setFile(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("INSTALL")) {
					lConnection.setInstallLocation(whatIsIt.getDefaultValue());
				}
				if (propertyName.equals("SIGNER")) {
					lConnection.setSigner(whatIsIt.getDefaultValue());
				}
			}
			if (lConnection.getNodes() == null) {
				lConnection.setNodes("ALL");
			}
			if (lConnection.getLogPath() == null) {
				lConnection.setLogPath("/tmp/");
			}
			
			lServer.setLibraries(getLASRLibraries(lConnection));
			
			listOfLasrConnections.add(lConnection);
			lServer.setHost(lConnection.getHost());
			lServer.setPort(lConnection.getPort());
		}			
		lServer.setConnections(listOfLasrConnections);
	}
	
	public LoadOnStartOptions getLoadOnStartOptionsFromExtendedAttributes(List<Extension> extendedAttributes) throws RemoteException {
		
		LoadOnStartOptions losOptions = new LoadOnStartOptions();
				
		String extensionName = null;
		String extensionUpper = null;
		String extensionValue = null;

		losOptions.setStatus(LoadOnStartOptions.LOS_STATUS_MISSING);
		int sizeEAList = extendedAttributes.size();

		Extension whatIsIt;
		for (int p = 0; p < sizeEAList; p++) {
			whatIsIt = extendedAttributes.get(p);
			extensionName = whatIsIt.getName();
			extensionUpper = extensionName.toUpperCase();
			
			// check for values
			extensionValue = whatIsIt.getValue();
			
			if (extensionUpper.contains("VA.") && extensionUpper.contains("VA.RELOADONSTART"))
			{
				if (extensionName.equalsIgnoreCase("VA.ReloadOnStart.Enabled")) {
					losOptions.setStatus(isExtendedAttributeOptionOn(extensionValue)?  LoadOnStartOptions.LOS_STATUS_ENABLED : LoadOnStartOptions.LOS_STATUS_DISABLED);					
				} else 
				if (extensionName.equalsIgnoreCase("VA.ReloadOnStart.Method")) {
					if (extensionValue.equalsIgnoreCase("ALL")) {
						losOptions.setMethod(LoadOnStartOptions.LOS_METHOD_ALL);
					} 
					if (extensionValue.equalsIgnoreCase("SELECTIVE")) {
						losOptions.setMethod(LoadOnStartOptions.LOS_METHOD_SELECTIVE);
					}
				}  else 
				if (	extensionName.equalsIgnoreCase("VA.ReloadOnStart.TableDefault") 
					|| 	extensionName.equalsIgnoreCase("VA.ReloadOnStart.LibraryDefault") ) 
				{
					losOptions.setDefaultChildrenToEnabled(isExtendedAttributeOptionOn(extensionValue));
				}	
			}
		}
		
		return losOptions;
	}
	
	/**
	 * Registers the stop list with metadata.
	 * @param server
	 * @throws RemoteException
	 * @throws MdException
	 * @throws ServiceException
	 */
	public void registerStopListProperty(LASRServer server) throws RemoteException, MdException, ServiceException {		
		
		String stopValue = server.getStopList();
		ServerComponent serverObject = null;
		
		String identifier = server.getId() + "/ServerComponent";
		
		String template = "<ServerComponent><Extensions/></ServerComponent>";
		MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(identifier, template);
	
		// Extract the server component and then cast the ServerComponent portion of the wrapper to a ServerComponent for modifications.
		if (mi != null)
			serverObject = (ServerComponent)mi.getRepositoryEntity();
		
		MdObjectStore storeConn = (MdObjectStore)serverObject.getObjectStore();
		storeConn.refreshObjectFromServer(serverObject, false, true, true);

		try {
		
			// if stopValue is an empty string, don't set the extended attribute in metadata.
			if ((stopValue != null) && (stopValue.length() > 0)) {

				//Find and write the stoplist to extended attributes.
				AssociationList extendedAttributes = serverObject.getExtensions(true);
				boolean found = false;
				ExtensionImpl extension;
				int size = extendedAttributes.size(); 
				for (int i = 0; i < size && !found; i++) {
					extension = (ExtensionImpl)extendedAttributes.get(i);
					String extensionName = extension.getName();
					if (extensionName.equalsIgnoreCase("VA.TextAnalyticsStopList")) {
						Extension stopListEx = (Extension) extendedAttributes.get(i);
						stopListEx.setValue(stopValue);
						stopListEx.updateMetadataAll();
						found = true;						
					}
				}
				// create extended attribute if not found
				if (!found) {
					String repoId = serverObject.getRepositoryID();
					m_factory = ((OMIServer) m_metadataTemplate.getServer()).getMdFactory();
					Extension extension2 = (Extension)m_factory.createComplexMetadataObject(storeConn, "" , "Extension", repoId );
					extension2.setName("VA.TextAnalyticsStopList");					
					extension2.setValue(stopValue);
					extendedAttributes.add(extension2);
					serverObject.updateMetadataAll();		
				}
			}		 
		} finally {
			if (m_store != null) {
				m_store.dispose();
			}
			m_store = null;
		}
	}
	
	private boolean isExtendedAttributeOptionOn(String value)
	{
		boolean rc = true;
		if (!value.equals("1") && !value.equalsIgnoreCase("Yes")) {
			rc = false;
		}
		return rc;
	}	

	/**
	 * Reads the libraries of a LASR connection from metadata and attaches them to the connection.
	 * @param laserConnection LASRConnection - the bean that will make up this object.
	 * @throws RemoteException if error occurs Metadata Access.
	 * @throws MdException if error occurs in Metadata API Bridge.
	 * @throws ServiceException if error occurs in Information Service.
	 */
	public List<DALibrary> getLASRLibraries(LASRConnection laserConnection ) throws RemoteException, ServiceException, MdException {
		
		String identifier = laserConnection.getId();
		
		String dbTemplate = "<SASClientConnection><Libraries><SASLibrary><TargetTransformations><Transformation><TransformationSources/></Transformation></TargetTransformations><Extensions><Extension/></Extensions><Properties><Property/></Properties></SASLibrary></Libraries></SASClientConnection>";
		MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(identifier + "/SASClientConnection", dbTemplate);
		SASClientConnection serverConnection = (SASClientConnection) mi.getRepositoryEntity();
 
		SASLibrary library;
		MdObjectStore store;
		DALibrary lasrLibrary;
		
		List<DALibrary> listOfLasrLibraries = new ArrayList<DALibrary>();	
				
		AssociationList libraries = serverConnection.getLibraries();
		int sizeList = libraries.size();
		for (int t = 0; t < sizeList; t++) {
			library = (SASLibrary) libraries.get(t);

			store = (MdObjectStore) library.getObjectStore();
			store.refreshObjectFromServer(library, false, true, true);
			
			lasrLibrary = populateDALibraryFromSASLibrary(library);
			
			lasrLibrary.setConnection(laserConnection);
			
			listOfLasrLibraries.add(lasrLibrary);
							
			// Created a complete library parent-->child structure.
			lasrLibrary.setTables(new ArrayList<>());
			
		}
		
		laserConnection.setLibraries(listOfLasrLibraries);
					
		return listOfLasrLibraries;
	}
	
	public List<SourceTable> getLasrServerTables(DALibrary library) throws RemoteException, ServiceException, MdException {
		return getLasrServerTables(library, true);
	}
	
	public List<SourceTable> getLasrServerTables(DALibrary library, boolean withLoadedStatus) throws RemoteException, ServiceException, MdException {
		String identifier =  library.getId();
		String select = "<XMLSelect search=\"*[TablePackage/*/UsedByPackages/*[@Id='" + identifier + "']]\"/>";
		String dbTemplate = "<PhysicalTable><TablePackage><UsedByPackages/></TablePackage><Trees/></PhysicalTable>";
				
		Filter filter = new Filter();
		FilterComponent filterComponent = new FilterComponent("PublicType", 0, "Table");
		filter.setFilterComponent(filterComponent);
		filter.setExplicitSearchString("omi", select);
		filter.setType("PhysicalTable");

		OMIServer server = (OMIServer)this.m_metadataTemplate.getServer();
		int flags = 10380;
		filter.setOMRFlags(flags);
		filter.setOMRTemplate(dbTemplate);
		
		String tagName = library.getTag();
		if (tagName == null || tagName.length() == 0) {
			tagName = "WORK";
		}
		
		List<BrowseMetadata> listOfTables = server.browseSearch(filter);
			
		PhysicalTableInterface tableInterface;
		PhysicalTable table;
		MdObjectStore store;
		SourceTable sourceTable;
		BrowseMetadata nextTable;
		String key;
		int sizeList;
		List<SourceTable> listOfLasrTables = new ArrayList<SourceTable>();
		sizeList = listOfTables.size();
		
		// Loop to retrieve table attributes from the metadata.
		for (int t = 0; t < sizeList; t++) {
			nextTable = listOfTables.get(t);

			key = nextTable.getISEntityKey();
			
			tableInterface = (PhysicalTableInterface)server.fetch(key);
			
			table  = (PhysicalTable) tableInterface.getRepositoryEntity();
			
			store = (MdObjectStore) table.getObjectStore();
			store.refreshObjectFromServer(table, false, true, true);

			// populate DA table 

			sourceTable = new SourceTable();
			sourceTable.setId(table.getId());
			sourceTable.setName(table.getName());
			sourceTable.setDescription(table.getDesc());
			sourceTable.setLibrary(library);
			sourceTable.setSasTableName(table.getSASTableName());
			sourceTable.setTag(tagName + "." + table.getSASTableName());
			
			List<Extension> extendedAttributes = table.getExtensions();

			// set loadOnStartOptions
			sourceTable.setLoadOnStartOptions(getLoadOnStartOptionsFromExtendedAttributes(extendedAttributes));
			
			listOfLasrTables.add(sourceTable);
		}
		
		// Attempt to retrieve the dynamic runtime status of the table
		if (withLoadedStatus) {
			LASRConnection connection = library.getConnection();
			if (connection.getStatus() != null && connection.getStatus().equals("running")) {
				List tmpList = new ArrayList();
				for (int i = 0; i < listOfLasrTables.size(); i++) {
					SourceTable obj = listOfLasrTables.get(i);
					tmpList.add(obj.getSasTableName());
				}	

				List listOfStatus = getLASRTableStatusList(connection.getHost(), connection.getPort(), library.getTag(), tmpList);
				if (listOfStatus != null) {
					for (int i = 0; i < listOfStatus.size(); i++) {
						SourceTable st = listOfLasrTables.get(i);
						LASRTableStatus lts = (LASRTableStatus) listOfStatus.get(i);
						st.setCreateTime(lts.getCreationTime());
						st.setModTime(lts.getModificationTime());
						if (lts.getStatus() == 1) {
							st.setStatus("loaded");
						}
						else {
							st.setStatus("unloaded");
						}
						st.setNvars(lts.getNvars());
						st.setNrecs(lts.getNrecs());
						
					}
				}
			}
		}
		
		return listOfLasrTables;
	}
	
	/**
	 * Gets the configured default folder for public LASR.
	 * If it is not configured, returns null; if the folder does not exist,
	 * returns an empty list. Otherwise it returns the folder path as the first
	 * element, and the identifier as the second element.
	 * @return the folder path and identifier, or null
	 * @throws RemoteException
	 * @throws MdException
	 * @throws ServiceException
	 */
	public List getDefaultLocation() throws RemoteException, ServiceException, MdException {
		
		List folderPathAndId = null;
		String defaultLocationName = null;
		
		String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");
	    Properties settings = configService.getSettings(swc);
	    if (settings.containsKey(Default_LASR_FOLDER)) {
	    	defaultLocationName = settings.getProperty(Default_LASR_FOLDER);
		}
	    if (defaultLocationName != null) {
			folderPathAndId = new ArrayList();
			MetadataInterface folderInterface = m_metadataTemplate.getMetadataObjectByPath(defaultLocationName+"(Folder)");
			if (folderInterface != null) {
				folderPathAndId.add(defaultLocationName);
				folderPathAndId.add(((FolderInterface) folderInterface).getIdentifier());
			}
	    }
		return folderPathAndId;
	}
	
	/**
	 * Gets the library definition based on its configured default name
	 * if exists.
	 */
	public DALibrary getDefaultLibrary(Boolean dataServer) throws RemoteException, ServiceException, MdException {
		
		DALibrary defaultLibrary = null;
		String libraryName = null;
		
		String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");
	    Properties settings = configService.getSettings(swc);
	    if (dataServer && settings.containsKey(DATA_SERVER_DEFAULT_LIBRARY)) {
	    	libraryName = settings.getProperty(DATA_SERVER_DEFAULT_LIBRARY);
		}
	    else if (!dataServer && settings.containsKey(LASR_SERVER_DEFAULT_LIBRARY)){
	    	libraryName = settings.getProperty(LASR_SERVER_DEFAULT_LIBRARY);
	    }
	    
	    if (libraryName != null) {
			String libraryQuoted = "'"+libraryName+"'"; 
			String select = "<XMLSelect search=\"@Name="+libraryQuoted+"\"/>";

			String template = "<SASLibrary><TargetTransformations><Transformation><TransformationSources/></Transformation></TargetTransformations><Extensions><Extension/></Extensions><Properties><Property/></Properties></SASLibrary>";	    
		
			Filter filter = new Filter();
			filter.setExplicitSearchString("omi", select );
			filter.setType("SASLibrary");
	
			OMIServer server = (OMIServer)this.m_metadataTemplate.getServer();
			int flags = 10380;
			filter.setOMRFlags(flags);
			filter.setOMRTemplate(template);
			
			List<BrowseMetadata> listOfLibraries = server.browseSearch(filter);

			if (!listOfLibraries.isEmpty()) {
				BrowseMetadata nextTable = listOfLibraries.get(0);
				String key = nextTable.getISEntityKey();
				MetadataInterface libraryInterface = (MetadataInterface) server.fetch(key);
				SASLibrary library = (SASLibrary) libraryInterface.getRepositoryEntity();
				MdObjectStore store = (MdObjectStore) library.getObjectStore();
				store.refreshObjectFromServer(library, false, true, true);
				String id = library.getId();
				// Found library by this name
				defaultLibrary = getLibraryAttributes(id);
			}
		}

		return defaultLibrary;
	}
	
	public String getDataPrepApplianceType() throws RemoteException, ServiceException {
		
		String applianceType = "";
		
		String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");
	    Properties settings = configService.getSettings(swc);
	    if (settings.containsKey(DATA_SERVER_TYPE_VAA)) {
	    	applianceType = settings.getProperty(DATA_SERVER_TYPE_VAA);
	    }
	    else if (settings.containsKey(DATA_SERVER_TYPE)){
	    	applianceType = settings.getProperty(DATA_SERVER_TYPE);
	    }
	    
	    return applianceType;
	}



    /**
     * This method is a generic and fast way to get a list of records from the
     * metadata server
     * @param omirequest
     * @param searchcontext
     * @param omrflags
     * @param selectType
     * @return
     */
    @SuppressWarnings("unchecked")
    public List doLightweightMetadataBrowse(String omirequest,
                                            String searchcontext,
                                            int omrflags,
                                            String selectType) {
        List mainList = new Vector(0);
        try {
            OMIServer server = (OMIServer)m_metadataTemplate.getServer();
            Filter filter = new Filter();
            filter.setExplicitSearchString("omi", omirequest);
            filter.setOMRFlags(omrflags);
            if (searchcontext != null && !searchcontext.equals(""))
                filter.setOMRTemplate(searchcontext);
            if (selectType != null && !selectType.equals(""))
                filter.setType(selectType);
            mainList = server.browseSearch(filter);
        } catch (Throwable ex) {
            ChainedException.printStackTrace(ex, System.out, true);
        }
        return mainList;
    }

    @SuppressWarnings("unchecked")
    public List<SourceTable> getAllLasrServerTables() throws ServiceException, RemoteException, MdException {

            String select =
            "<XMLSelect search=\"*[TablePackage/*/UsedByPackages/*[@engine ? 'SASIOLA'] ]\"/>";

            String template = "<Templates>";
            template +=
            "<PhysicalTable><Extensions/><TablePackage><UsedByPackages/></TablePackage><Trees/></PhysicalTable>";

            template +=
            "<SASLibrary><UsingPackages/><UsedByPackages/><LibraryConnection/><Properties/><Extensions/><Trees/><TargetTransformations/></SASLibrary>";

            template +=
            "<SASClientConnection><Properties/><Source/></SASClientConnection>";

            template +=
            "<ServerComponent><Properties/></ServerComponent>";

            template += "</Templates>";
            Filter filter = new Filter();

            FilterComponent filterComponent =
            new FilterComponent("PublicType", 0, "Table");
            filter.setFilterComponent(filterComponent);

            filter.setExplicitSearchString("omi", select);
            filter.setType("PhysicalTable");
            OMIServer server = (OMIServer)m_metadataTemplate.getServer();
            int flags = 10380;
            filter.setOMRFlags(flags);
            filter.setOMRTemplate(template);

            List<BrowseMetadata> listOfTables =
                server.search(filter);
            List<SourceTable> tables =
                new ArrayList<SourceTable>();
            Map<SASLibrary, DALibrary> libs =
                new HashMap<SASLibrary, DALibrary>();
        for (int i = 0; i < listOfTables.size(); i++) {
            PhysicalTableInterface tableInterface =
                (PhysicalTableInterface)listOfTables.get(i);
            PhysicalTable physicalTable =
                (PhysicalTable)tableInterface.getRepositoryEntity();
               MdObjectStore store =
                (MdObjectStore)physicalTable.getObjectStore();
            store.refreshObjectFromServer(
                physicalTable, false,
                true, true);
            TargetTable targetTable =
                new TargetTable();

            targetTable.setId(physicalTable.getId());

            AssociationList trees = physicalTable.getTrees();
            if (trees != null && trees.size() > 0) {
                Tree mdoTree =
                    (Tree)trees.get(0);
                targetTable.setFolderId(mdoTree.getFQID() + "/" +
                                        "Tree");
                targetTable.setFolderPath(getFolder(targetTable.getFolderId()));
            }

            targetTable.setName(physicalTable.getName());
            targetTable.setSasTableName(physicalTable.getSASTableName());
            targetTable.setDescription(physicalTable.getDesc());

            List<Extension> extendedAttributes =
                physicalTable.getExtensions();
            targetTable.setLoadOnStartOptions(getLoadOnStartOptionsFromExtendedAttributes(extendedAttributes));

            AssociationList listOfPropertySets =
                physicalTable.getPropertySets();
            //gets the list of property sets from the physical table

            boolean found =
                false; //switch goes off at true if we find the dbms props we want
            PropertySet whatSet =
                null;
            int size =
                listOfPropertySets.size(); //fetch once

            for (int z = 0; z < size && !found; z++) {
                //loops through the list of property sets until we find DBMS names
                whatSet =
                    (PropertySet)listOfPropertySets.get(z);
                if (whatSet.getName().equalsIgnoreCase("DBMSNames")) {
                    //set the switch and go forward
                    AssociationList listOfProperties =
                        whatSet.getProperties(); //gets the list of properties

                    int sizeProps =
                        listOfProperties.size(); //fetch once
                    for (int t = 0; t < sizeProps; t++) {
                        //loop through the properties
                        Property whatProperty =
                            (Property)listOfProperties.get(t);
                        if (whatProperty.getName().equalsIgnoreCase("Case")) {
                            //if it has the case=yes must be set to true
                            targetTable.setCaseProperty(true);
                        } else if (whatProperty.getName().equalsIgnoreCase("SpecChar")) {
                            // if it has the specchar = yes must be set to true
                            targetTable.setSpecialChars(true);
                        }
                    }
                    found =
                        true; //switch on to stop looping
                }
            } //end of all property sets

            RelationalSchema tablePackage =
                physicalTable.getTablePackage();
            if (tablePackage != null) {
                AssociationList usedByPackages =
                    tablePackage.getUsedByPackages();
                if (usedByPackages != null && usedByPackages.size() > 0) {
                    SASLibrary sasLibrary =
                        (SASLibrary)usedByPackages.get(0);
                    DALibrary lasrLibrary =
                        null;
                    if (!libs.containsKey(sasLibrary)) {
                        lasrLibrary =
                            populateDALibraryFromSASLibrary(sasLibrary);
                        libs.put(sasLibrary, lasrLibrary);
                            SASClientConnection connection =
                                sasLibrary.getLibraryConnection();
                        if (connection != null) {
                            LASRConnection conn =
                                new LASRConnection();
                            lasrLibrary.setConnection(conn);

                            conn.setPort(connection.getPort());
                            conn.setId(connection.getId());
                            conn.setName(connection.getName());

                            AssociationList listOfConnProperties =
                                connection.getProperties();
                            int sizeProperties =
                                listOfConnProperties.size();
                            for (int t =
                                0; t < sizeProperties; t++) {
                                Property property =
                                    (Property)listOfConnProperties.get(t);
                                    if (property.getPropertyName().equals("HOST") || property.getPropertyName().equals("SERVER")) {
                                    // strip single quotes from a quoted host value
                                    String hostValue =
                                        property.getDefaultValue();
                                    String removeQuotes = "";
                                    if (hostValue.indexOf("\'") == 0) {
                                        String[] stringsArray =
                                            hostValue.split("\'");
                                        removeQuotes =
                                                StringUtils.join(stringsArray);
                                    } else
                                        removeQuotes =
                                                hostValue;
                                    conn.setHost(removeQuotes);
                                } else if (property.getPropertyName().equals("SIGNER")) {
                                    conn.setSigner(property.getDefaultValue());
                                }
                            }
                            ServerComponent serverComp =
                                (ServerComponent)connection.getSource();

                            if (serverComp != null) {
                                List serverProperties =
                                    serverComp.getProperties();

                                int sizePropList =
                                    serverProperties.size();
                                int p =
                                    0;
                                for (p =
                                    0; p < sizePropList; p++) {
                                    Property whatIsIt =
                                        (Property)serverProperties.get(p);
                                    String propertyName =
                                        whatIsIt.getPropertyName();
                                    String propertyValue =
                                        whatIsIt.getDefaultValue();
                                    if (propertyName.equals("SMPMODE")) {
                                        if (whatIsIt.getDefaultValue().equals("1"))
                                            conn.setSingleMachineLASR(true);
                                        else
                                            conn.setSingleMachineLASR(false);
                                    } else if (propertyName.equals("TABLEMEM") &&
                                                !propertyValue.isEmpty()) {
                                        conn.setTableMem(Integer.parseInt(whatIsIt.getDefaultValue()));
                                    } else if (propertyName.equals("EXTERNALMEM") &&
                                                !propertyValue.isEmpty()) {
                                        conn.setExternalMem(Integer.parseInt(whatIsIt.getDefaultValue()));
                                    } else if (propertyName.equals("INSTALL")) {
                                        conn.setInstallLocation(whatIsIt.getDefaultValue());
                                    } else if (propertyName.equals("PATH")) {
                                        conn.setSecurityPath(whatIsIt.getDefaultValue());
                                    } else if (propertyName.equals("NODES")) {
                                        conn.setNodes(whatIsIt.getDefaultValue());
                                    }
                                }
                                if (conn.getNodes() == null) {
                                    conn.setNodes("ALL");
                                }
                                LASRServer lasrServer =
                                    new LASRServer();
                                lasrServer.setName(serverComp.getName());
                                conn.setLasrServer(lasrServer);
                            }
                        }
                    } else {
                        lasrLibrary =
                            libs.get(sasLibrary);
                    }
                    String tagName =
                        lasrLibrary.getTag();
                    if (tagName == null || tagName.length() == 0)
                        tagName =
                                "WORK";
                    targetTable.setTag(tagName + "." +
                                       targetTable.getSasTableName());
                    targetTable.setLibrary(lasrLibrary);

                    targetTable.setLibraryName(lasrLibrary.getName());
                    lasrLibrary.setTag(tagName);
                    targetTable.setLibraryID(lasrLibrary.getId());
                }
            }
            tables.add(targetTable);
        }
        return tables;
    }

    /**
     * This method return the default LASR host and install path.
     * @return
     * @throws RemoteException
     * @throws ServiceException
     * @throws MdException
     */
    public StorageOptions getDefaultHostAndInstallPath() throws RemoteException,
            ServiceException,
            MdException {
            StorageOptions storageOptions =
            new StorageOptions();
        DALibrary library =
            getDefaultLibrary(true);
        if (library != null) {
            LASRConnection connection =
                library.getConnection();
            if (connection != null) {
                String installLocation =
                    connection.getInstallLocation();
                String dataServer =
                    connection.getHost();
                storageOptions.setInstallLocation(installLocation);
                storageOptions.setDataServerHost(dataServer);
            }
        }
        return storageOptions;
    }

    public String findLogicalServerName(String sServerName) throws RemoteException,
            ServiceException,
            MdException {
        String slogicalServerName = "";
        Filter filter =
            new Filter();
        int flags = 10380;
        filter.setOMRFlags(flags);
        filter.setType("ServerContext");
        String template =
            "<Templates><ServerContext Name=\"\"><UsingComponents/></ServerContext><LogicalServer Name=\"\"/></Templates>";
        filter.setOMRTemplate(template);
        filter.setName(sServerName);

        OMIServer server = (OMIServer)m_metadataTemplate.getServer();

        List servers = server.search(filter);
        if (servers.size() == 1) {
            OMRServerContext omrContext =
                (OMRServerContext)servers.get(0);
            ServerContext context =
                (ServerContext)omrContext.getRepositoryEntity();
            AssociationList alLogicalServers =
                context.getUsingComponents();
            for (int i =
                0; i < alLogicalServers.size(); i++) {
                Root mdoRoot =
                    (Root)alLogicalServers.get(i);
                if (mdoRoot.getCMetadataType().equalsIgnoreCase("LogicalServer")) {
                    LogicalServer mdoLogical =
                        (LogicalServer)mdoRoot;
                    if (mdoLogical.getPublicType().equals("LogicalServer.Workspace"))
                        return mdoLogical.getName();
                }
            }
        }
        return slogicalServerName;
    }

    public List<String> getSourceTableList(String objId, String serverContext,int Case, int SpecChar) throws Exception,
                                                                      ServiceException,
                                                                      MdException,
                                                                      MissingIdentityForDomainException,
                                                                      ConnectionExceptionHolder,
                                                                      GeneralServiceExceptionHolder,
                                                                      IllegalArgumentExceptionHolder {

            String logicalServerName =
            findLogicalServerName(serverContext);

        DesignerService designerService =
            new DesignerService();
        designerService.setMetadataTemplate(this.m_metadataTemplate);
        designerService.setWorkspaceFactory(this.workspaceFactory);
        designerService.setUp(logicalServerName);
        ArrayList<String> tablelist;
        try {
            tablelist =
                designerService.getSourceTableList(objId,Case,SpecChar);
        } finally {
            designerService.tearDown();
        }

        return tablelist;
    }


    public List<String> getSourceTableListFromOptions(DBMSOptions dbmsoptions, String serverContext) throws Exception,
                                                                      ServiceException,
                                                                      MdException,
                                                                      MissingIdentityForDomainException,
                                                                      ConnectionExceptionHolder,
                                                                      GeneralServiceExceptionHolder,
                                                                      IllegalArgumentExceptionHolder {

            String logicalServerName =
            findLogicalServerName(serverContext);

        DesignerService designerService =
            new DesignerService();
        designerService.setMetadataTemplate(this.m_metadataTemplate);
        designerService.setWorkspaceFactory(this.workspaceFactory);
        designerService.setUp(logicalServerName);
        ArrayList<String> tablelist;
        try {
            tablelist =
                designerService.getSourceTableListFromOptions(dbmsoptions);
        } finally {
            designerService.tearDown();
        }

        return tablelist;
    }

    public List<String> getDBMSLicenseStatus(String serverContext) throws Exception,
                                                                      ServiceException,
                                                                      MdException,
                                                                      MissingIdentityForDomainException,
                                                                      ConnectionExceptionHolder,
                                                                      GeneralServiceExceptionHolder,
                                                                      IllegalArgumentExceptionHolder {

            String logicalServerName =
            findLogicalServerName(serverContext);

        DesignerService designerService =
            new DesignerService();
        designerService.setMetadataTemplate(this.m_metadataTemplate);
        designerService.setWorkspaceFactory(this.workspaceFactory);
        designerService.setUp(logicalServerName);
        ArrayList<String> dbmslist =
            designerService.getDBMSLicenseStatus();
        designerService.tearDown();

        return dbmslist;
    }

    public List<String> getDBMSLicenseStatusFromMetadata(String serverContext) throws Exception,
                                                                      ServiceException,
                                                                      MdException,
                                                                      MissingIdentityForDomainException,
                                                                      ConnectionExceptionHolder,
                                                                      GeneralServiceExceptionHolder,
                                                                      IllegalArgumentExceptionHolder {

            String logicalServerName =
            findLogicalServerName(serverContext);

        DesignerService designerService =
            new DesignerService();
        designerService.setMetadataTemplate(this.m_metadataTemplate);
        designerService.setWorkspaceFactory(this.workspaceFactory);
        designerService.setSystemValidationService(this.sysValService);
        designerService.setUp(logicalServerName);
        ArrayList<String> dbmslist =
            designerService.getDBMSLicenseStatusFromMetadata();
        designerService.tearDown();

        return dbmslist;
    }

    public Number getDBMSTableRowCount(DBMSOptions dbmsoptions, String serverContext) throws Exception,
                                                                      ServiceException,
                                                                      MdException,
                                                                      MissingIdentityForDomainException,
                                                                      ConnectionExceptionHolder,
                                                                      GeneralServiceExceptionHolder,
                                                                      IllegalArgumentExceptionHolder {

            String logicalServerName =
            findLogicalServerName(serverContext);

        DesignerService designerService =
            new DesignerService();
        designerService.setMetadataTemplate(this.m_metadataTemplate);
        designerService.setWorkspaceFactory(this.workspaceFactory);
        designerService.setUp(logicalServerName);
        Number dbmsrowcount;
        try {
            dbmsrowcount =
                designerService.getDBMSTableRowCount(dbmsoptions);
        } finally {
            designerService.tearDown();
        }

        return dbmsrowcount;
    }

    public String[] registerTables(String serverContext, String libFQID,
                                 String[] tables,
                                 String folder, int aCase, int specChar, String analyze) throws MdException,
                                         ServiceException,
                                         RemoteException,
                                         MissingIdentityForDomainException,
                                         ConnectionExceptionHolder,
                                         GeneralServiceExceptionHolder,
                                         IllegalArgumentExceptionHolder {

        String logicalServerName =
            findLogicalServerName(serverContext);
        DesignerService reg =
            new DesignerService();
        reg.setMetadataTemplate(this.m_metadataTemplate);
        reg.setWorkspaceFactory(this.workspaceFactory);
        reg.setUp(logicalServerName);
        String[] result;
        try {
            result =
                reg.registerTables(logicalServerName, libFQID, tables, folder,
                                   aCase, specChar, analyze);
        } finally {
            reg.tearDown();
        }
        return result;

    }

    public String getExpandedFolderFromId(String fqid) throws ServiceException,
                                                              RemoteException {
            String path = "";
            MetadataInterface mi =
                getFolderMetadata(fqid);
            PathUrl url =
                mi.getPathUrl();
            path = url.getDisplayPath();
            return path;
    }

    public String getExpandedFolderFromDisplay(String myFolder) throws ServiceException,
                                                                       RemoteException {
            String expandedPath = null;
            FolderInterface home =
                m_metadataTemplate.getServer().getHomeFolder(null, UserFolderType.MYFOLDER,
                                                              null, true);
            m_metadataTemplate.getMyFolderPath();
            PathUrl url =
                home.getPathUrl();
            String fullPath =
                url.getDisplayPath();
            if (!fullPath.startsWith("/"))
                fullPath =
                        "/" + fullPath;
            int findSecond =
                fullPath.indexOf("/",
                                 1);
            int findThird =
                fullPath.indexOf("/",
                                 findSecond + 1);
            String firstPartOfExpanded =
                fullPath.substring(0, findThird);
            expandedPath = firstPartOfExpanded + myFolder;
            return expandedPath;
    }

    public String getDisplayFolderFromId(String fqid) throws ServiceException,
                                                             RemoteException {
            String path = "";
            MetadataInterface mi =
                getFolderMetadata(fqid);
            PathUrl url =
                mi.getPathUrl();
            String fullPath =
                url.getDisplayPath();
            if (!fullPath.startsWith("/"))
                fullPath =
                        "/" + fullPath;
            int findSecond =
                fullPath.indexOf("/",
                                 1);
            int findThird =
                fullPath.indexOf("/",
                                 findSecond + 1);
            path = fullPath.substring(findThird);
            return path;
    }

    public String getDisplayFolderFromExpanded(String expandedPath) throws ServiceException,
                                                                           RemoteException {
            int findSecond =
                expandedPath.indexOf("/",
                                     1);
            int findThird =
                expandedPath.indexOf("/",
                                     findSecond + 1);
            String firstPartOfExpanded =
                expandedPath.substring(findThird);
            return firstPartOfExpanded;
    }

    public String isDetached(){
        String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");
        Properties settings = configService.getSettings(swc);
        if(settings.containsKey("va.detachedDeployment")){
            return settings.getProperty("va.detachedDeployment");
        }
            return "false";
    }

    public void moveToFolder(String objectIdToMove, String newFolder) throws RemoteException,
                                                                             ServiceException {
        //collect the object from the server
        FolderInterface folder = null;
        MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(objectIdToMove);
        //collect the target folder
        folder =
        (FolderInterface)m_metadataTemplate.searchMetadataObjectById(newFolder);
        mi.moveTo(folder);
        mi.update();

    }

    public List<String> canMove(String objectID) throws ServiceException, RemoteException {
        boolean canMove = true;

        //split the id into the object id and its type
        String id = objectID.substring(0,17);
        String type = objectID.substring(18);

        //check permission on object type
        String objectURI = "OMSOBJ:" + type + "/" + id;
        canMove = this.hasPermission(objectURI,"WriteMetadata");

        //if permission is false on object don't check the parent folder
        String parentFolderId = "";
        if(canMove) {
            //get the parent folder id
            MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(objectID);
            FolderInterface parent = mi.findParentObject();
            parentFolderId = parent.getReposId();

            // check permission on the parent folder
            objectURI = "OMSOBJ:" + "Tree" + "/" + parentFolderId;
            canMove = this.hasPermission(objectURI,"WriteMemberMetadata");
        }

        List<String> returnObj = new ArrayList<String>();
        returnObj.add(String.valueOf(canMove));
        returnObj.add(parentFolderId);

        return returnObj;
    }

	public List<SASContentObject> getLASRLibraries() throws ServiceException, RemoteException, MdException, Exception {
		m_log.info("getLASRLibraries starting...");
		try {
			List<SASContentObject> sasContents = getLibrariesForEngine(LASR_ENGINE_NAME);
			return sasContents;
		} catch (ServiceException se) {
			m_log.error("ServiceException", se);
			throw se;
		} catch (RemoteException re) {
			m_log.error("RemoteException", re);
			throw re;
		} catch (Exception e) {
			m_log.error(e);
			throw e;
		}
	}

	public List<SASContentObject> getLibrariesForEngine(String engine) throws ServiceException, RemoteException {
		UserContextInterface userContext = m_metadataTemplate.getUserContext();
		MetadataServerInterface metadataServerInterface = (MetadataServerInterface) userContext.getAuthServer();
		Filter filter = new Filter();
		filter.setOMRFlags(8584);
		filter.setType("SASLibrary");
		FilterComponent filterComponent = new FilterComponent(ENGINE_ATTRIBUTE_NAME, 0, engine);
		filter.setFilterComponent(filterComponent);
		List<SASContentObject> sasContents = new ArrayList<SASContentObject>();
		List<SASLibraryInterface> libraryIntfs = metadataServerInterface.search(filter);
		for (SASLibraryInterface lasrLibraryIntf : libraryIntfs) {
			SASContentObject sasContent = new SASContentObject();
			sasContent.setId(lasrLibraryIntf.getReposKey());
			sasContent.setValue(lasrLibraryIntf.getPathUrl().getDisplayPath());
			sasContents.add(sasContent);
		}
		return sasContents;
	}
	
	public ArrayList<SourceTable> getLoadOnStartTables(LASRServer lasrServer) {
		if (lasrServer == null) {
			System.out.println("Request to retrieve Load on Start options for null LASR server");
			return null;
		}
		boolean LOSServer = true;
		if (LOSServer) {
			ArrayList<SourceTable> theList = new ArrayList<SourceTable>();
			
			if (lasrServer.getConnections() == null) {
				System.out.println("No connections found on LASR server " + lasrServer.getName());
				return null;
			}
			LASRConnection connection = lasrServer.getConnections().get(0);
			List<DALibrary> lasrLibraries = connection.getLibraries();
			if (lasrLibraries == null) {
				System.out.println("No libraries associated to LASR connection " + connection.getName() + " of LASR server " + lasrServer.getName());
				return null;
			}
			List<SourceTable> libTableList = null;
			for (int i = 0; i < lasrLibraries.size(); i++) {
				libTableList = getLoadOnStartTables(lasrLibraries.get(i));
				if (libTableList != null) {
					theList.addAll(libTableList);
				}
			}
			return theList;
		}
		return null;
	}

	public ArrayList<SourceTable> getLoadOnStartTables(DALibrary lasrLibrary) {
		if (lasrLibrary.getLoadOnStartOptions() == null || lasrLibrary.getLoadOnStartOptions().getStatus() != LoadOnStartOptions.LOS_STATUS_ENABLED) {
			return null;
		}
		
		ArrayList<SourceTable> theList = new ArrayList<SourceTable>();
		boolean loadAll = (lasrLibrary.getLoadOnStartOptions().getMethod() == LoadOnStartOptions.LOS_METHOD_ALL);
		List<SourceTable> tables = lasrLibrary.getTables();
		
		if (tables == null || tables.size() == 0) {
			try {
				tables = getLasrServerTables(lasrLibrary, false);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (ServiceException e) {
				e.printStackTrace();
			} catch (MdException e) {
				e.printStackTrace();
			}
		}
		
		if (tables == null) {
			System.out.println("No load on start tables associated to LASR library " + lasrLibrary.getName());
			return null;
		}

		for (int i = 0; i < tables.size(); i++) {
			SourceTable thisTable = tables.get(i);
			
			if (loadAll) {
				theList.add(thisTable);
			} else if (thisTable.getLoadOnStartOptions().getStatus() == LoadOnStartOptions.LOS_STATUS_ENABLED) {
				theList.add(thisTable);
			} else if (thisTable.getLoadOnStartOptions().getStatus() == LoadOnStartOptions.LOS_STATUS_MISSING) {
				boolean defaultChildToEnabled = lasrLibrary.getLoadOnStartOptions().isDefaultChildrenToEnabled();
				if (defaultChildToEnabled) {
					theList.add(thisTable);
				}
			}
		}

		return theList;
	}

	public List<String> getDataProviderLibNameInfo(String id) throws RemoteException, ServiceException, MdException {
		ArrayList<String> libraryList = new ArrayList<String>();
		DALibrary library = getLibraryAttributes(id);
		DALibrary dpLibrary = library.getDataProviderLibrary();
		if (dpLibrary != null) {
			libraryList.add(dpLibrary.getLibref());
			MdLibGenInterface libUtil = MdModelUtil.getInstance(getUserContext(), null, true);
			SASLibrary libraryObject = getSASLibrary(dpLibrary.getId());
			libraryList.add(libUtil.genLibname(libraryObject));
		}
		return libraryList;
	}

	public List<String> runTwitterSearch(DALoadJob loadJob) {
		
		List<String> results = new ArrayList<String>();
		
		try {
			LoadOptions options = loadJob.getOptions();
			if (options.getDataSourceType() != 5) {
				return results;
			}		
			
			TwitterOptions twitterOptions = options.getTwitterOptions();
			
			TargetTable tt = options.getTargetTable();
			
			String metaPath = tt.getFolderPath() + "/" + tt.getName();
	
			MetadataInterface mi = m_metadataTemplate.getMetadataObjectByPath(metaPath);
			if (mi !=null) {
	
				PhysicalTableInterface table = (PhysicalTableInterface)mi;			
				
				// ask Twitter for the most recent results		 		
				Query query = new Query(twitterOptions.getSearchTerm());
				query.setResultType(Query.RECENT);
				
				// set up the handle to access Twitter		
				TwitterAccessEngineHandle twitterHandle = new TwitterAccessEngineHandle();				
				
				// set up the direct emitter on the LASR server for the append to a table 
				TwitterAccessEngineEmitter emitter=null;			
				emitter = new TwitterAccessEngineLASRAuthEmitter(table, 
						LASRAuthorizationServiceUtil.grantAccess(table,Tasks.TASK_APPEND_TABLE));
				 	
				twitterHandle.setProxyHost(twitterOptions.getHttpProxyHost());
				twitterHandle.setProxyPort(twitterOptions.getHttpProxyPort());			
				twitterHandle.setAccessToken(twitterOptions.getAccessToken());
				twitterHandle.setAccessTokenSecret(twitterOptions.getAccessTokenSecret());
				String decodedKey = SasPasswordString.decode(CONSUMER_KEY);
				String decodedSecret = SasPasswordString.decode(CONSUMER_SECRET);
				twitterHandle.setConsumerKey(decodedKey);
				twitterHandle.setConsumerSecret(decodedSecret);
				twitterHandle.setMaxResults(twitterOptions.getMaxResults());				
				twitterHandle.setQuery(query);			
				twitterHandle.setEmitter(emitter);			
		
				// run handle to make access to Twitter				
				twitterHandle.run();
				
				// success outcome					
				results.add("0");
				results.add("SUCCESS (Twitter Search)");
				return results;
			}
			
			// failure outcome			
			results.add("-1");
			results.add("ERROR (Twitter Search)");
			results.add("ERROR (No registered table found)");
		} catch (Exception e) {
			
			// failure outcome			
			String msg = e.getLocalizedMessage();
			if (msg != null && msg.contains("429")) {
				// special case: Twitter answered with HTTP 429 (too many requests)
				results.add("429");
			}
			else {
				results.add("-1");				
			}
			results.add("ERROR (Twitter Search)");
			
			String message = e.getLocalizedMessage();
			if (message == null || message.isEmpty()) {
				message = e.getMessage();
			}
			if (message != null && !message.isEmpty()) {
				results.add(message);
				m_log.error(message);
			}
		}
		
		return results;
	}
	
	public List<String> getCapabilities() throws ServiceException, RemoteException {
		List<String> results = new ArrayList<String>();
		UserContextInterface userContext = m_metadataTemplate.getUserContext();
		VASuite vaSuite = new VASuite(userContext);
		String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");
		Map actions = vaSuite.getGrantedApplicationActions(swc, 1);
		Set<Object> keys = actions.keySet();
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			Object o = iterator.next();
			if (o instanceof String) {
				results.add((String) o);
			}
		}
		return results;
	}
	
	public String getSASSessionEncoding() throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder, MissingIdentityForDomainException, ConnectionExceptionHolder, OptionErrorHolder {
		WorkspaceServiceInterface workspace = workspaceFactory.newWorkspace();
		UtilitiesServiceInterface utilities = workspace.getUtilitiesService();
		OptionType optType = utilities.getOption("encoding");
		if (optType != null) {
			return optType.getValue();
		}
		return null;
	}
	
	public String getFlexEncoding() {
		String sasSessionEncoding = null;
		try {
			sasSessionEncoding = getSASSessionEncoding();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		if (sasSessionEncoding == null || sasSessionEncoding.equals("") || sasSessionEncoding.equalsIgnoreCase("not applicable")) {
			return null;
		}
		
		if (!Encoding.isValidSessionEncoding(sasSessionEncoding)) {
			return null;
		}
		
		String flexEncoding = null;
		String javaEncoding = convertSASSessionEncodingToJavaEncoding(sasSessionEncoding);
		if (javaEncoding != null) {
			flexEncoding = convertJavaEncodingToFlexEncoding(javaEncoding);
		}
		return flexEncoding;
	}
	
	public String convertSASSessionEncodingToJavaEncoding(String sasSessionEncoding) {
		String javaEncoding=null;
		
		try {
			javaEncoding = Encoding.getJavaEncoding(sasSessionEncoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return javaEncoding;
	}
	
	public String convertJavaEncodingToFlexEncoding(String javaEncoding) {
		String flexEncoding=null;
		synchronized (javaEncoding2FlexEncodingMap) {
			if (javaEncoding2FlexEncodingMap.isEmpty()) {
				initJava2FlexEncodingMap();
			}
			
			flexEncoding = javaEncoding2FlexEncodingMap.get(javaEncoding);
		}
		
		return flexEncoding;
	}
	
	private void initJava2FlexEncodingMap () {
		javaEncoding2FlexEncodingMap.put("ISO8859_6","iso-8859-6");
		javaEncoding2FlexEncodingMap.put("ISO8859_5","iso-8859-5");
		javaEncoding2FlexEncodingMap.put("ISO8859_7","iso-8859-7");
		javaEncoding2FlexEncodingMap.put("ISO8859_8","iso-8859-8");
		javaEncoding2FlexEncodingMap.put("ISO8859_1","iso-8859-1");
		javaEncoding2FlexEncodingMap.put("ISO8859_2","iso-8859-2");
		javaEncoding2FlexEncodingMap.put("ISO8859_9","iso-8859-9");
		javaEncoding2FlexEncodingMap.put("ISO8859_4","iso-8859-4");
		javaEncoding2FlexEncodingMap.put("ISO8859_13","iso-8859-13");
		javaEncoding2FlexEncodingMap.put("ISO8859_14","iso-8859-14");
		javaEncoding2FlexEncodingMap.put("ISO8859_15","iso-8859-15");
		javaEncoding2FlexEncodingMap.put("ISO8859_16","iso-8859-16");
		javaEncoding2FlexEncodingMap.put("TIS620","iso-8859-11");
		javaEncoding2FlexEncodingMap.put("Big5_HKSCS","big5");
		javaEncoding2FlexEncodingMap.put("GBK","GBK");
		javaEncoding2FlexEncodingMap.put("EUC_JP_Solaris","euc-jp");
		javaEncoding2FlexEncodingMap.put("EUC_KR","euc-kr");
		javaEncoding2FlexEncodingMap.put("MS932","WINDOWS-31J");
		javaEncoding2FlexEncodingMap.put("EUC_TW","big5");
		javaEncoding2FlexEncodingMap.put("UTF8","UTF-8");
		javaEncoding2FlexEncodingMap.put("UTF-8","UTF-8");
		javaEncoding2FlexEncodingMap.put("Cp1256","windows-1256");
		javaEncoding2FlexEncodingMap.put("Cp1257","windows-1257");
		javaEncoding2FlexEncodingMap.put("Cp1250","windows-1250");
		javaEncoding2FlexEncodingMap.put("Cp1251","windows-1251");
		javaEncoding2FlexEncodingMap.put("Cp1252","Windows-1252");
		javaEncoding2FlexEncodingMap.put("Cp1253","windows-1253");
		javaEncoding2FlexEncodingMap.put("Cp1255","windows-1255");
		javaEncoding2FlexEncodingMap.put("Cp1254","windows-1254");
		javaEncoding2FlexEncodingMap.put("Cp1258","windows-1258");
		javaEncoding2FlexEncodingMap.put("Cp775","ibm775");
		javaEncoding2FlexEncodingMap.put("Cp737","ibm737");
		javaEncoding2FlexEncodingMap.put("Cp852","ibm852");
		javaEncoding2FlexEncodingMap.put("Cp866","ibm866");
		javaEncoding2FlexEncodingMap.put("Cp857","ibm857");
		javaEncoding2FlexEncodingMap.put("Cp437","ibm437");
		javaEncoding2FlexEncodingMap.put("Cp860","ibm860");
		javaEncoding2FlexEncodingMap.put("Cp864","ibm864");
		javaEncoding2FlexEncodingMap.put("Cp863","ibm863");
		javaEncoding2FlexEncodingMap.put("Cp862","ibm862");
		javaEncoding2FlexEncodingMap.put("Cp865","ibm865");
		javaEncoding2FlexEncodingMap.put("Cp858","IBM00858");
		javaEncoding2FlexEncodingMap.put("MS950_HKSCS","big5");
		javaEncoding2FlexEncodingMap.put("MS949","euc-kr");
		javaEncoding2FlexEncodingMap.put("Cp870","cp870");
		javaEncoding2FlexEncodingMap.put("Cp1026","cp1026");
		javaEncoding2FlexEncodingMap.put("Cp037","ebcdic-cp-us");
		javaEncoding2FlexEncodingMap.put("Cp838","IBM-Thai");
		javaEncoding2FlexEncodingMap.put("Cp1047","IBM1047");
		javaEncoding2FlexEncodingMap.put("Cp1140","IBM01140");
		javaEncoding2FlexEncodingMap.put("Cp1141","IBM01141");
		javaEncoding2FlexEncodingMap.put("Cp1142","IBM01142");
		javaEncoding2FlexEncodingMap.put("Cp1143","IBM01143");
		javaEncoding2FlexEncodingMap.put("Cp1144","IBM01144");
		javaEncoding2FlexEncodingMap.put("Cp1145","IBM01145");
		javaEncoding2FlexEncodingMap.put("Cp1146","IBM01146");
		javaEncoding2FlexEncodingMap.put("Cp1147","IBM01147");
		javaEncoding2FlexEncodingMap.put("Cp1148","IBM01148");
		javaEncoding2FlexEncodingMap.put("Cp1149","IBM01149");
	}

	public List<String> getDBMSLimits() {
		List<String> limits = new ArrayList<String>();
		String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");
		Properties settings = configService.getSettings(swc);
		
		String hardLimit = "";
		if (settings.containsKey("va.SelfService.ImportRowsHardCap")) {
			hardLimit = settings.getProperty("va.SelfService.ImportRowsHardCap");
		}
		if (hardLimit.isEmpty()) {
			hardLimit = "-1";
		}

		String softLimit = "";		
		if (settings.containsKey("va.SelfService.ImportRowsSoftCap")) {
			softLimit = settings.getProperty("va.SelfService.ImportRowsSoftCap");
		}
		if (softLimit.isEmpty()) {
			softLimit = "-1";
		}
		limits.add(softLimit);
		limits.add(hardLimit);
		return limits;
	}}
