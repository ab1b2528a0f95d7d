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

public class VAAdministratorDAO extends AbstractOmrDAO
{
    /**
     * Log entries from this class go to the DAPrepJob logger category, so logging settings for
     * that class control this output.
     */
    private final Logger m_log = Logger.getLogger(DAPrepJob.class);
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
    private static final String GENERATE_DIS_HEADER_AND_FOOTER_PROPERTY_NAME = "GenerateDISHeaderFooter";
    static private final String YES = "YES";
    static private final String NO = "NO";
    // This option is used to set the encoding on the SAS session
    static private final String SAS_SESSION_ENCODING_OPTION_NAME = "encoding";
    public static final String WRITE_METADATA = "WriteMetadata";
    public static final String WRITE_MEMBER_METADATA = "WriteMemberMetadata";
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
    private static final int USE_PROPERTIES_DIRECTLY = 1;
    private static final int USE_PROPERTYSET_PROPERTIES = 2;
    private static final int USE_PROPERTYSET_SETPROPERTIES = 0;

    private static final int SET_DELIMITER = 16;
    private static final String CONTROL_ORDER_NAME = "ControlOrder";
    /**
     * Library used to store the state of a Checkpoint
     */
    private static final String CHECKPOINT_STATE_LIBRARY = "STATELIBRARY";

    /**
     * Property name for the alternate temporary library
     */
    private static final String ALTERNATE_TEMPORARY_LIBARY = "ALT_TEMP_LIBRARY";

    private static final String COLUMNS_EXCLUDED_FROM_MAPPING_NAME = "ColumnsExcludedFromMapping";
    private static final String COLUMNS_EXCLUDED_FROM_PROPAGATION_NAME = "ColumnsExcludedFromPropagation";
    private static final String USER_WRITTEN_CLASS = "com.ralnoro.wadmin.visuals.SASUserExit";
    private static final String USER_WRITTEN_ROLE = "SASUserExit";
    private static final String SAS_EXTRACT_CLASS = "com.ralnoro.wadmin.visuals.SASExtract";
    private static final String SAS_EXTRACT_ROLE = "SASExtract";
    private static final String SQL_JOIN_CLASS = "com.ralnoro.wadmin.transforms.sql.SQL";
    private static final String SQL_JOIN_ROLE = "com.ralnoro.wadmin.transforms.sql.SQ";

    private static final String DA_PREP_JOB_ROLE = "DAPrepJobXML";
    private static final String DA_LOAD_JOB_ROLE = "DALoadJobXML";
    private static final String DA_START_JOB_ROLE = "DAStartJobXML";
    private static final String DA_STOP_JOB_ROLE = "DAStopJobXML";
    private static final String DA_UNLOAD_JOB_ROLE = "DAUnloadJobXML";
    private static final String DA_ADD_TO_PARTITION_ROLE = "DAAddToPartitionJobXML";
    private static final String DA_REMOVE_FROM_PARTITION_ROLE = "DARemoveFromPartitionJobXML";
    private static final String DBMSNAMES = "DBMSNames";
    private static final String CASE = "Case";
    private static final String SPECIAL_CHARS = "SpecChar";

    private static String DATA_SERVER_TYPE = "va.LASRDataServerType";
    private static String DATA_SERVER_TYPE_VAA = "vaa.LASRDataServerType";
    private static String LASR_SERVER_DEFAULT_LIBRARY = "va.publicLASRLibrary";
    private static String Default_LASR_FOLDER = "va.defaultPublicFolder";
    private static String VA_MONITORING_PATH = "va.monitoringPath";
    private static String DATA_SERVER_DEFAULT_LIBRARY = "vadp.dataServerLibraryDefault";
    private static final String DETACHED_KEY = "va.detachedDeployment";
    private static final String SELF_SERVE_SOFT_LIMIT = "va.SelfService.ImportRowsSoftCap";
    private static final String SELF_SERVE_HARD_LIMIT = "va.SelfService.ImportRowsHardCap";
    /**
     * Flags for metadata requests
     */
    private static final int FLAGS = 8320;
    private static final String REPLACE_TYPE = "REPLACE_TYPE";
    private static final String REPLACE_REPOSITORY = "REPLACE_REPOSITORY_TEMPLATE";
    private static final String REPLACE_ASSOCIATED = "REPLACE_ASSOCIATED_TEMPLATE";
    private static final String REPLACE_ID = "REPLACE_ID_TEMPLATE";
    private static final String REPLACE_SEARCH = "REPLACE_SEARCH_TEMPLATE";
    private static final String TEMPLATE = "<Templates></Templates>";
    private static String ENGINE_ATTRIBUTE_NAME = "Engine";
    private static String LASR_ENGINE_NAME = "sasiola";
    private static String CONSUMER_KEY = "CONSUMER_KEY_PLACEHOLDER";
    private static String CONSUMER_SECRET = "CONSUMER_SECRET_PLACEHOLDER";
    private static final String DELETE_JOB_TEMPLATE = "<Job>"
            + "           <JobActivities>" + "               <Steps>"
            + "                   <Transformations>"
            + "                       <ClassifierSources/>"
            + "                   </Transformations>"
            + "               </Steps>" + "           </JobActivities>"
            + "       </Job>";
    /**
     * Each element names a metadata type and the associations to return with it when objects of
     * that type are read.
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
     * This template covers a step's source code, properties and property sets, and those of its
     * classifier maps.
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

    private String lasrServers = "<Templates>"
            + "<SourceConnections>"
            + "<UsingPrototype><Properties/></UsingPrototype>"
            + "</SourceConnections>" + "</Templates>";

    /**
     * This extends the lasrServers template with the data packages, schemas, libraries and their
     * transformations.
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

    private MdObjectStore m_store;
    private MdFactory m_factory;
    private Map <String, String> m_mapNewIDs;
    private MetadataTemplate m_metadataTemplate;
    private PropertySet m_options;
    private PropertySet m_dbmsNames;
    private SASJobFactory m_sasJobFactory;
    private CustomAssociation m_controlOrder;
    private ConfigurationServiceInterface configService;
    private WorkspaceFactoryServiceInterface workspaceFactory;
    private SystemValidationServiceInterface sysValService;
    private static StringBuffer XML_SELECT;
    public static final String DATAPROVIDERLIBRARY_NAME = "DataProviderLibrary";
    private static final Map<String, String> javaEncoding2FlexEncodingMap = new HashMap<>();

    @Autowired
    public void setMetadataTemplateLocal(@Qualifier("local") MetadataTemplate metadataTmpl)
    {
        // Takes the MetadataTemplate bean qualified as "local". Every metadata access in this
        // class goes through it, so it must be set before use.
        m_metadataTemplate = metadataTmpl;
    }

    /**
     * Not autowired, so configService stays null unless this is called explicitly.
     */
    public void setConfigurationService(ConfigurationServiceInterface configurationService)
    {
        configService = configurationService;
    }

    @Autowired
	public void setWorkspaceFactory(WorkspaceFactoryServiceInterface _workspaceFactory)
	{
		workspaceFactory = _workspaceFactory;
	}

    private void setOMRFactoryAndStore()
    {
        // Remote and service failures are logged and swallowed. Callers get no exception, and
        // m_factory and m_store stay null or keep their earlier values.
        try
        {
            OMIServer server = (OMIServer) m_metadataTemplate.getServer();
            m_factory = server.getMdFactory();
            // The object store is created once and reused by later calls, while the factory is
            // fetched again on every call. Going to the server means metadata is read from the
            // server instead of only the local store.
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

    public boolean hasPermission(String objectId,
            String permissionString) throws RemoteException, ServiceException
    {
        // Asks the authorization server of the current user context whether objectId grants
        // permissionString.
        return m_metadataTemplate.getUserContext().getAuthServer().isAuthorized(null, objectId,
                        permissionString);
    }

    /**
     * Not autowired, so the job factory stays null unless this is called explicitly.
     */
    public void setsasJobFactory(SASJobFactory factory)
    {
        m_sasJobFactory = factory;
    }

    public UserContextInterface getUserContext()
    {
        return m_metadataTemplate.getUserContext();
    }

    /**
     * Returns null when no job is found for the identifier.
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
        DAJob job = new DAJob();
        AssociationList lProps = mdoJob.getProperties();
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

        // This check runs after the DIS scan, so a user-defined job is rejected with code 15
        // whether or not it carries DISVersion.
        if (mdoJob.getIsUserDefined() == 1)
        {
            job.setJobType(-1);
            job.setOpenErrorCode(15);
            return job;
        }

        // Drop the job if it has a pre or post process.
        boolean found = false;
        // A PreProcess source or a PostProcess target is enough to reject the job. Role names are
        // compared without regard to case.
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
            job.setOpenErrorCode(14);
            return job;
        } else if (job.getJobType() == -2)
        {
            return job;
        }

        // The job needs at least one activity
        AssociationList alTransActs = mdoJob.getJobActivities();
        // A job with no activities becomes type -1 without an open error code of its own.
        if (alTransActs.size() == 0)
        {
            job.setJobType(-1);
            return job;
        }

        // Only the first activity is inspected; any further activities are ignored by the checks
        // below.
        TransformationActivity mdoActivity = (TransformationActivity) alTransActs.get(0);

        if (isDISJob && job.getJobType() > -1)
        {
            // The number of data models must match the number of steps
            AssociationList alSteps = mdoActivity.getSteps();
            int stepCount = alSteps.size();

            // For example, a job whose XML describes two data models must have exactly two steps
            // in its first activity.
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

            // A code mismatch is reported with the same error code 11 as a step that is not user
            // written, so callers cannot tell the two apart.
            if (!verifyTransformationCode(job, mdoActivity))
            {
                job.setJobType(-1);
                job.setOpenErrorCode(11);
                return job;
            }

            // The cast relies on getXmlFromJob returning a DALoadJob whenever the type is 1; any
            // other class there throws ClassCastException. In the DIS branch, tables are verified
            // only for types 0 and 5, and for type 1 when its data source type is 1.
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
        // The id is the job's FQID with a "/Job" suffix, so an FQID of X gives "X/Job".
        job.setId(mdoJob.getFQID() + "/" + "Job");

        // This is compared case-insensitively with the FQID of the job's first tree.
        String sFolderId = BaseCode.getFQID(job.getFolderID());
        AssociationList lTrees = mdoJob.getTrees();
        // Use the job's tree as its folder when it differs from the stored one
        if (lTrees.size() > 0)
        {
            // Only the first tree is considered.
            Tree mdoTree = (Tree) lTrees.get(0);
            if (!mdoTree.getFQID().equalsIgnoreCase(sFolderId))
            {
                // The folder id gets a "/Tree" suffix, and the path is looked up only when the
                // tree differs from the stored folder. Otherwise the folder id and path keep the
                // values read from the XML.
                job.setFolderID(mdoTree.getFQID() + "/"
                        + "Tree");

                String folderId = getFolder(job.getFolderID());
                job.setFolderPath(folderId);
            }
        }

        return job;
    }
}
