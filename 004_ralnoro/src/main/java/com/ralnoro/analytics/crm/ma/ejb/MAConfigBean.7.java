package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextCachingBean;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.ma.UsersAndGroupsHelper;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FormatInfoDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.SmrConfigData;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.permissions.UserGroupAdapter;
import com.ralnoro.analytics.crm.persistencemanagers.EnvironmentPersistenceManager;
import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.log.ServiceLogger;
import com.ralnoro.iom.SAS.BaseType;
import com.ralnoro.iom.SAS.BaseTypeSeqHolder;
import com.ralnoro.iom.SAS.IFormatEnumerator;
import com.ralnoro.iom.SAS.IFormatServicePackage.FormattingMethod;
import com.ralnoro.iom.SAS.IFormatServicePackage.FormattingMethodSeqHolder;
import com.ralnoro.iom.SAS.IFormatServicePackage.IFType;
import com.ralnoro.iom.SAS.IFormatServicePackage.IFTypeSeqHolder;
import com.ralnoro.iom.SAS.IFormatServicePackage.ImplType;
import com.ralnoro.iom.SAS.IFormatServicePackage.ImplTypeSeqHolder;
import com.ralnoro.iom.SAS.IFormatServicePackage.NameMatchOp;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.user.UserContextInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.omg.CORBA.IntHolder;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Configuration bean for one instance. It holds the application config data and the default
 * environment data, and every session served by this instance shares both.
 */
public class MAConfigBean extends LogAwareBean implements MAConfigInterface {

    private static final Logger logger = Logger.getLogger(MAConfigBean.class.getName());
    /**
     * License checks read and write their flags through this object, so it must be set before
     * setInitCheck runs. It is replaced whenever loadEnvProperties runs.
     */
    private EnvironmentData _envData;

    /**
     * Stored exactly as passed in and returned as is; the session id plays no part in setting or
     * reading it.
     */
    private SmrConfigData _appConfData;

    /**
     * @ejb.interface-method
     */
    public String getNextCampaignGroupName(SID sid, long sk) throws ApplicationException {
        // The session's business context supplies the name format, and sk is applied to it.
        String maFormat = MASessionHelper.getMASession(sid).getBusinessContext()
                .getDefaultCampaignGroupNameFormat();
        String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);
        return javaFormat;
    }

    /**
     * @ejb.interface-method
     */
    @Override
    public String getNextTreatmentCampaignSetName(SID sid, long sk) throws ApplicationException {
        String maFormat = MASessionHelper.getMASession(sid).getBusinessContext()
                .getDefaultTreatmentCampaignSetNameFormat();
        String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);
        return javaFormat;
    }
    
    /**
     * @ejb.interface-method
     */
    public String getNextCommunicationName(SID sid, long sk) throws ApplicationException {
        String maFormat = MASessionHelper.getMASession(sid).getBusinessContext()
                .getDefaultCommunicationNameFormat();
        String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);
        return javaFormat;
    }
    /**
     * @ejb.interface-method
     */
    public String getNextCellName(SID sid, long sk) throws ApplicationException {
        String maFormat = MASessionHelper.getMASession(sid).getBusinessContext()
                .getDefaultCellNameFormat();
        String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);
        return javaFormat;
    }
    /**
     * @ejb.interface-method
     */
    public String getNextFlowName(SID sid) throws ApplicationException {
        // The next flow number is passed as a string argument to the resource format.
        return FlowResources.getResource(
                "flow.defaultNamePrefix.fmt",
                new Object[]{Long.toString(getNextFlowNumber(sid))});
    }

    /**
     * Returns next automatically generated treatment code.
     * @ejb.interface-method
     */
    public String getNextTreatmentCode(SID sid) throws ApplicationException {
        String maFormat = MASessionHelper.getMASession(sid).getBusinessContext()
                .getDefaultTreatmentCodeFormat();
        String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, getNextTreatmentNumber(sid));
        return javaFormat;
    }

    /**
     * Sets the application config data.
     * @ejb.interface-method
     */
    public void setAppConfData(SID sid, SmrConfigData appConfData) throws RemoteException, ApplicationException
    {
        // Replaces the data for every session using this instance, not just for sid.
        _appConfData = appConfData;
    }

    /**
     * Returns the application config data.
     * @ejb.interface-method
     */
    public SmrConfigData getAppConfData(SID sid) throws RemoteException, ApplicationException
    {
        return _appConfData;
    }

    /**
     * Returns a list of user and group definitions
     * for the specified session.
     *
     * @ejb.interface-method
     */
    public List /*<UserAndGroupDO>*/ getUsersAndGroups(SID sid) throws ApplicationException {
        try {
            // Check if this information is already available in the context
            List<UserAndGroupDO> usersAndGroups = FlowContext.getUsersAndGroups();

            // A non-empty list in the flow context is reused. Clones are returned so callers
            // cannot change the shared entries.
            if (usersAndGroups != null && !usersAndGroups.isEmpty()) {
                return cloneUsersAndGroups(usersAndGroups);
            }
            // A null list means the flow context has no storage for users and groups. An empty one
            // means storage exists but has not been filled, so the loaded list is stored below.
            boolean useStorage = usersAndGroups != null;

            // Not available - load it now
            StopWatch timer = new StopWatch();
            timer.start();
            MASessionInterface maSession = MASessionHelper.getMASession(sid);
            BusinessContextDO bctx = maSession.getBusinessContext();
            // Users and groups are filtered by business context only when the session has one.
            boolean filterByBc = bctx != null;
            usersAndGroups = UserGroupAdapter.load(filterByBc);
            getLog(sid).debug("Got users and groups in " + timer.toString());

            if (useStorage) {
                // Now that we retrieved it, store it in the context for future re-use
                FlowContext.setUsersAndGroups(usersAndGroups);
            }
            // The first load is cloned too, so the list just stored in the context is never handed
            // out.
            return cloneUsersAndGroups(usersAndGroups);
        } catch (Exception e) {
            // If the handler returns instead of throwing, the caller receives null.
            SystemCheck.handleExceptionForEJB(sid, "Error getting users and groups.", e);
        }
        return null;
    }

    /**
     * Returns a new list holding a clone of each non-null entry;
     * an entry that cannot be cloned is added as it is.
     */
    private List<UserAndGroupDO> cloneUsersAndGroups(List<UserAndGroupDO> list) {
        // A null list is returned as null. Null entries are dropped, so the result can be shorter
        // than the input.
        List<UserAndGroupDO> returnList = list;
        if (list != null) {
            returnList = new ArrayList<UserAndGroupDO>();
            for (UserAndGroupDO ugdo : list) {
                if (ugdo != null) {
                    UserAndGroupDO copy = null;
                    try {
                        copy = (UserAndGroupDO) ugdo.fullClone();
                    } catch (Exception e) {
                        // Falls back to the original entry, so this one element is shared with the
                        // source list.
                        copy = ugdo;
                        // need to log.
                        try {
                            String msg = "Exception cloning UserAndGroupDO "
                                    + ugdo.getDisplayName() + e.getMessage();
                            getLog().error(msg);
                        } catch (Exception e1) {
                            // ok so no logging.
                        }
                    }
                    returnList.add(copy);
                }
            }
        }
        return returnList;
    }

    /**
     * Returns a list of all user and group definitions for the specified session.
     *
     * @ejb.interface-method
     */
    public List/*<UserAndGroupDO>*/ getAllUsersAndGroups(SID sid) throws ApplicationException {
         try {
            StopWatch timer = new StopWatch();
            timer.start();
            // Unfiltered; unlike getUsersAndGroups, nothing is cached and the list is not cloned.
            List usersAndGroups = UserGroupAdapter.load(false);
            getLog(sid).debug("Got users and groups in " + timer.toString());
            return usersAndGroups;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting users and groups.", e);
        }
        return null;
    }

    /**
     * Merges specifiedUserRoles into the users and groups of the specified session
     * and applies the current user's permissions to the result.
     *
     * @ejb.interface-method
     */
    @Override
    public List mergeUserRoles(SID sid, List specifiedUserRoles) throws ApplicationException {
        // Works on the cloned list, so merging roles and setting permissions leave the context
        // copy untouched.
        List<UserAndGroupDO> fullList = getUsersAndGroups(sid);
        MAUser user = MASessionHelper.getMAUser(sid);
        UsersAndGroupsHelper.mergeUserRoles(specifiedUserRoles, fullList);
        UsersAndGroupsHelper.setCurrentUserPermissions(fullList, user);
        return fullList;
    }

    private void loadEnvProperties() {
        // Each call builds a new Spring context from the classpath file.
        ApplicationContext context =
            new ClassPathXmlApplicationContext("classpath:spring-config/server/ci-default-properties-config.xml");
        BeanFactory factory = context;

        // Get the iMap URL
        String informationMapUrl = (String) factory.getBean("imap");

        // Replacing the object also drops any license flags cached by setInitCheck.
        _envData = new EnvironmentData(informationMapUrl);

        // Construct Design Server URL
        String DesignServerHost = (String) factory.getBean("rdmdesignserver");
        String DesignServerPort = (String) factory.getBean("rdmdesignserverport");
        String DesignServerPath = (String) factory.getBean("rdmdesignserverpath");
        _envData.setDesignServerURL("http://" + DesignServerHost + ":" + DesignServerPort + "/" + DesignServerPath);
    }

    /**
     * No longer supported; always throws a CodingException.
     */
    public String checkUUIDForType(SID sid, String UUID) throws ApplicationException {
        throw new CodingException("no longer supported");
    }

    public FormatInfoDO[] getFormatList(SID sid) {
        IFType[] enumFormatTypes = new IFType[] {
            IFType.IFTypeFormat};

        IFType[] enumInformatTypes = new IFType[] {
            IFType.IFTypeInformat};

        BaseType[] enumCatsFilter = new BaseType[0];
        ImplType[] enumTypesFilter = new ImplType[0];
        FormattingMethod[] enumFmtMethodsFilter = new FormattingMethod[0];
        IntHolder numFound = new IntHolder();

        FormatInfoDO[] standardFormats = new FormatInfoDO[0];
        FormatInfoDO[] informatFormats = new FormatInfoDO[0];
        try {
            // Pass 0 enumerates formats and pass 1 informats. The same numFound holder is
            // overwritten by each pass.
            for (int type = 0; type < 2; type++) {
                IFormatEnumerator sasFE;
                if (type == 0)
                    sasFE = getIWorkspace(sid).Utilities().FormatService().EnumerateFormats(
                            enumFormatTypes,
                            NameMatchOp.NameMatchOpBeginningDollarOptional,
                            "",
                            enumCatsFilter,
                            enumTypesFilter,
                            "",
                            enumFmtMethodsFilter,
                            numFound);
                else
                    sasFE = getIWorkspace(sid).Utilities().FormatService().EnumerateFormats(
                            enumInformatTypes,
                            NameMatchOp.NameMatchOpBeginningDollarOptional,
                            "",
                            enumCatsFilter,
                            enumTypesFilter,
                            "",
                            enumFmtMethodsFilter,
                            numFound);

                // When nothing is found, GetInfo is skipped and that pass's array stays empty.
                if (numFound.value < 1)
                    continue;

                StringSeqHolder infoCorrespondings = new StringSeqHolder();
                StringSeqHolder infoDescriptions = new StringSeqHolder();
                StringSeqHolder infoKeywords = new StringSeqHolder();
                StringSeqHolder infoExamples = new StringSeqHolder();
                FormattingMethodSeqHolder inforFmtMethods = new FormattingMethodSeqHolder();
                LongSeqHolder infoJustifications = new LongSeqHolder();
                ImplTypeSeqHolder infoImplTypes = new ImplTypeSeqHolder();
                IFTypeSeqHolder infoTypes = new IFTypeSeqHolder();
                StringSeqHolder infoNames = new StringSeqHolder();
                BaseTypeSeqHolder infoCategories = new BaseTypeSeqHolder();
                LongSeqHolder infoMinWidths = new LongSeqHolder();
                LongSeqHolder infoMaxWidths = new LongSeqHolder();
                LongSeqHolder infoDefWidths = new LongSeqHolder();
                LongSeqHolder infoMinDecimals = new LongSeqHolder();
                LongSeqHolder infoMaxDecimals = new LongSeqHolder();
                LongSeqHolder infoDefDecimals = new LongSeqHolder();
                // Fetches all entries from index 0 in one call. The holders are positional and
                // must stay in the order GetInfo expects.
                sasFE.GetInfo(
                    0,
                    numFound.value,
                    infoTypes,
                    infoNames,
                    infoCategories,
                    infoMinWidths,
                    infoMaxWidths,
                    infoDefWidths,
                    infoMinDecimals,
                    infoMaxDecimals,
                    infoDefDecimals,
                    infoJustifications,
                    infoImplTypes,
                    inforFmtMethods,
                    infoCorrespondings,
                    infoKeywords,
                    infoDescriptions,
                    infoExamples);

                FormatInfoDO[] formatArray;
                if (type == 0) {
                    // Sized from the names actually returned, not from numFound.
                    standardFormats = new FormatInfoDO[infoNames.value.length];
                    formatArray = standardFormats;
                } else {
                    informatFormats = new FormatInfoDO[infoNames.value.length];
                    formatArray = informatFormats;
                }

                for (int k = 0; k < infoNames.value.length; k++) {
                    formatArray[k] = new FormatInfoDO();
                    formatArray[k].setName(infoNames.value[k].trim());
                    formatArray[k].setFormat(infoTypes.value[k] == IFType.IFTypeFormat);
                    formatArray[k].setWidthMin(infoMinWidths.value[k]);
                    formatArray[k].setWidthMax(infoMaxWidths.value[k]);
                    formatArray[k].setWidthDef(infoDefWidths.value[k]);
                    formatArray[k].setDecimalMin(infoMinDecimals.value[k]);
                    formatArray[k].setDecimalMax(infoMaxDecimals.value[k]);
                    formatArray[k].setDecimalDef(infoDefDecimals.value[k]);
                    formatArray[k].setDescription(infoDescriptions.value[k].trim());

                    // PROC formats get group 64. Other formats map their keyword to 1, 2, 4, 8, 16
                    // or 32, and 0 means no group.
                    if (infoImplTypes.value[k] == ImplType.ImplTypePROCFormat) {
                        formatArray[k].setGroup(64);
                    } else {
                        // Map the format keyword to a format group
                        String keywordType = infoKeywords.value[k].trim().toUpperCase();
                        if (keywordType.equals( "CHAR")) {
                            formatArray[k].setGroup(1);
                        } else if (keywordType.equals( "NUM")) {
                            formatArray[k].setGroup(2);
                        } else if (keywordType.equals( "DATE")) {
                            formatArray[k].setGroup(4);
                        } else if (keywordType.equals( "TIME")) {
                            formatArray[k].setGroup(8);
                        } else if (keywordType.equals( "DATETIME")) {
                            formatArray[k].setGroup(16);
                        } else if (keywordType.equals( "CURR")) {
                            formatArray[k].setGroup(32);
                        } else if (keywordType.equals( "BINARY")) {
                            formatArray[k].setGroup(0);
                        } else if (keywordType.equals( "DBCS")) {
                            formatArray[k].setGroup(0);
                        } else if (keywordType.equals( "STAT")) {
                            formatArray[k].setGroup(0);
                        } else if (keywordType.equals( "SMF")) {
                            formatArray[k].setGroup(0);
                        } else {
                            // An unrecognized keyword falls back to the base category: numeric
                            // gives 2, character gives 1, anything else 0.
                            BaseType baseType = infoCategories.value[k];
                            if (baseType.equals(BaseType.BaseTypeNumeric)) {
                                formatArray[k].setGroup(2);
                            } else if (baseType.equals(BaseType.BaseTypeCharacter)) {
                                formatArray[k].setGroup(1);
                            } else {
                                formatArray[k].setGroup(0);
                            }
                        }
                    }
                }
            }
        } catch (GenericError e) {
            // ignored; the formats collected so far are returned
        } catch (ApplicationException e) {
            // ignored; the formats collected so far are returned
        }

        // Empty if the format pass found nothing or failed before its array was built.
        return standardFormats;
    }

    /**
     * Every call looks up a workspace server afresh, so getFormatList does this once per pass.
     */
    private IWorkspace getIWorkspace(SID sid) throws ApplicationException {
        try {
            UserContextInterface proxyUser = MASessionHelper.getProxyUser();
            MAUser user = MASessionHelper.getMASession(sid).getMAUser();
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            IWorkspace iWorkspace = JPSUtility.getWorkspaceServer(
                    proxyUser, user.getSessionId().asString(), dpml.getLogicalServerName(sid));
            return iWorkspace;
        }  catch (com.ralnoro.services.ServiceException e) {
            // Service, connection and remote failures are all wrapped as InfrastructureException.
            throw new InfrastructureException(e);
        } catch (ConnectionFactoryException e) {
            throw new InfrastructureException(e);
        } catch (RemoteException e) {
            throw new InfrastructureException(e);
        }
    }

    /**
     * Shortcut to getting the default env data held in memory.
     *
     * @ejb.interface-method
     */
    public EnvironmentData getDefaultEnvironmentData(){
        return _envData;
    }

    /**
     * @ejb.interface-method
     */
    public EnvironmentDataDO getSystemEnvironment(SID sid) throws ApplicationException
    {
        EnvironmentPersistenceManager persistor;
        StopWatch timer = new StopWatch();
        timer.start();
        // Cached data wins. On a miss, the data is loaded from persistence but not put back into
        // the cache here, and only then is the load time logged.
        EnvironmentDataDO env = WebAppContext.getEnvironmentBean().getCachedEnvironmentData();
        if (env == null) {
            persistor = new EnvironmentPersistenceManager(sid);
            env = persistor.loadObject();
            getLog(sid).debug("Environment data loaded in " + timer);
        }
        return env;
    }

    /**
     * Saves Environment Data to the data model.
     *
     * @ejb.interface-method
     * @throws ApplicationException
     */
    public void saveSystemEnvironment(SID sid, EnvironmentDataDO env) throws ApplicationException {
        EnvironmentPersistenceManager persistor = null;
        StopWatch timer = new StopWatch();
        timer.start();
        try {
            persistor = new EnvironmentPersistenceManager(sid);
            // Persisted first, so a failed save leaves the cache, the business contexts and the
            // trace level unchanged.
            persistor.saveObject(env);

            WebAppContext.getEnvironmentBean().updateCachedEnvironmentData(env);
            BusinessContextCachingBean bcBean = WebAppContext.getBusinessContextCachingBean();
            // The business context caching bean may be absent; then only the environment cache is
            // refreshed.
            if (bcBean != null) {
                bcBean.changeEnvironment(env);
            }
            // The trace level follows the saved debug message level straight away.
            ServiceLogger.instance().setTraceLevel(env.getDebugMessageLevel());
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error saving system environment.", e);
        } finally {
            // Timing is logged whether or not the save succeeded.
            getLog(sid).debug("Environment data saved in " + timer);
        }
    }

    /**
     * @ejb.interface-method
     */
    public List getStoredProcessList(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        List subjects = dpml.getSubjects(sid);
        List rval = MAOMRQueries.getStoredProcessList(psdo, "MAUser", subjects);
        return rval;
    }

    /**
     * @ejb.interface-method
     */
    public List getStoredProcessList(SID sid, String infoMapURL) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        List subjects = dpml.getSubjects(sid, infoMapURL);
        List rval = MAOMRQueries.getStoredProcessList(psdo, "MAUser", subjects);
        return rval;
    }

    /**
     * check to see if we have an MA license, unless MA is disabled by property.
     *
     * @param sid sasid to check against.
     * @return true if we have license and MA is not disabled.
     * @ejb.interface-method view-type="local"
     */
    @Override
    public boolean isMAInstalled(SID sid) throws ApplicationException{
        boolean ret = false;

        // Only "true", in any letter case, disables MA; any other value leaves the license check
        // on.
        String disable = com.ralnoro.analytics.crm.util.client.ControlProperties.getProperty("sas.ci.disable.ma", "false");
        if (!(disable.equalsIgnoreCase("true"))) {
            ret = setInitCheck(sid, "MA");
        }
        return ret;
    }

    /**
     * check to see if we have an MO license, unless MO is disabled by property.
     *
     * @param sid
     * @return true if we have license and MO is not disabled.
     * @ejb.interface-method view-type="local"
     */
    @Override
    public boolean isMOInstalled(SID sid) throws ApplicationException {
        boolean ret = false;

        // Only "true", in any letter case, disables MO; any other value leaves the license check
        // on.
        String disable = com.ralnoro.analytics.crm.util.client.ControlProperties.getProperty("sas.ci.disable.mo", "false");
        if (!(disable.equalsIgnoreCase("true"))) {
            ret = setInitCheck(sid, "MO");
        }
        return ret;
    }

    /**
     * @return always false.
     * @ejb.interface-method view-type="local"
     */
    public boolean isSDMInstalled(SID sid) throws ApplicationException{
        return false;
    }

    /**
     * Checks for an RDM license, unless RTDM is disabled by property.
     * @param sid SID
     * @return boolean.
     */
    @Override
    public boolean isInboundInstalled(SID sid) throws ApplicationException {
        boolean ret = false;

        // Only "true", in any letter case, disables RTDM; any other value leaves the RDM license
        // check on.
        String disable = com.ralnoro.analytics.crm.util.client.ControlProperties.getProperty("sas.ci.disable.rtdm", "false");
        if (!(disable.equalsIgnoreCase("true"))) {
            ret = setInitCheck(sid, "RDM");
        }
        return ret;
    }

    /**
     * Checks for both "MA" and "RDM" licenses.
     * @return MA or RDM is licensed or not
     */
    @Override
    public boolean setInitCheck(SID sid) throws ApplicationException{
        //check both MA and RDM licenses;
        boolean ret = false;
        // RDM is queried only when MA is not licensed; both answers come from the same cached
        // flags.
        ret = setInitCheck(sid, "MA");
        if(!ret)
            ret = setInitCheck(sid, "RDM");
        return ret;
    }

    /**
     * Static, so license checks are serialized across all instances of this class.
     */
    private static final Object setInitSyncObject = new Object();

    /**
     * Checks the licensing status of a product; the licenses are queried once and then kept
     * in the default environment data.
     *
     * @return whether the product is licensed
     * @param sid is the sasid for the current logged in user
     * @param product is the product whose licensing status whe are querying
     * @throws ApplicationException
     */
    public boolean setInitCheck(SID sid, String product) throws ApplicationException {
        boolean licensed = false;;
        synchronized (setInitSyncObject){
            // Once the licenses have been checked, every answer comes from the cached flags with
            // no further license lookup.
            if(getDefaultEnvironmentData().isSetinitChecked()) {
                // Any product other than "MA" or "RDM" is answered with the MO flag.
                if (product.equals("MA")) {
                    licensed =  getDefaultEnvironmentData().isMaLicensed();
                } else if (product.equals("RDM")) {
                    licensed = getDefaultEnvironmentData().isRdmLicensed();
                } else {
                    licensed = getDefaultEnvironmentData().isMoLicensed();
                }

            } else {
                try {
                    com.ralnoro.ci.services.common.config.ConfigurationService cs =new com.ralnoro.ci.services.common.config.ConfigurationService();
                    com.ralnoro.services.user.UserContextInterface userContext = MASessionHelper.getMASession(sid).getSessionContext().getUserContext();

                    // All three product numbers are queried in one call, so one lookup fills every
                    // flag, whichever product was asked for.
                    String prodPermissions[] = { "PRODNUM170", "PRODNUM533", "PRODNUM152"  };

                    Map<String, Boolean> m = cs.checkProductLicenses(userContext, prodPermissions);
                    // set the values, looked up by product number.
                    getDefaultEnvironmentData().setMoLicensed(m.get("PRODNUM152").booleanValue());
                    getDefaultEnvironmentData().setRdmLicensed(m.get("PRODNUM533").booleanValue());
                    getDefaultEnvironmentData().setMaLicensed(m.get("PRODNUM170").booleanValue());
                    // Set only after all three flags are stored, so a failure part way leaves the
                    // check unmarked and the next call queries again.
                    getDefaultEnvironmentData().setSetinitChecked(true);
                    if (product.equals("MA")) {
                        licensed =  getDefaultEnvironmentData().isMaLicensed();
                    } else if (product.equals("RDM")) {
                        licensed = getDefaultEnvironmentData().isRdmLicensed();
                    } else {
                        licensed = getDefaultEnvironmentData().isMoLicensed();
                    }
                } catch (CIException spExcp) {
                    // A CIException is logged and rethrown with its message only; any other
                    // exception is wrapped whole.
                    logger.error(spExcp);
                    throw new ApplicationException(spExcp.getMessage());
                } catch (Exception e) {
                    throw new ApplicationException(e);
                }
            }
        }
        return licensed;
    }



    /**
     * Returns whether decision services installed with the outbound
     * configuration. DS and RTDM have to be installed and the version
     * available.
     * @param sid SID
     * @return boolean
     */
    public boolean isDecisionServicesInstalled(SID sid){
        boolean retVal = false;

        try {
            // Decision services count only when the inbound product is installed.
            if(isInboundInstalled(sid)){
                ConfigurationService service = new ConfigurationService();
                String version = service.getDecisionServicesVersion();
                // Any non-null version counts as installed.
                if (version != null)
                    retVal = true;
            }

        } catch(Exception e){
            // Any failure is logged and reported as not installed instead of being thrown.
            getLog(sid).error("Error verifying Secesion Services installed", e );
        }

        return retVal;

    }

    /**
     * Checks whether the given destination exists.
     * @return Boolean result to if the Destination exists or not.
     * @ejb.interface-method
     */
    public boolean isDestinationExists(String destination, int type, SID sid) throws ApplicationException {

        return MAUtil.isDestinationExists(destination, type, sid);
    }
}
