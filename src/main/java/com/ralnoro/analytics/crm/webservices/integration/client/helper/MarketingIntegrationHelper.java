/*
 * Static and singleton helpers behind the web services. They turn platform exceptions into
 * MarketingExceptionHolder faults with resource-based text. They convert between web service types
 * (JAXB elements, XMLGregorianCalendar, value/label pairs, tree nodes) and the platform's data
 * objects, and they validate request parameters such as folders, campaign types and numbers.
 * Request and response beans can be saved to ".dat" files by walking their getters into serialized
 * DataDescriptor trees, and rebuilt later through setters or fields. Shared static state holds the
 * time zone list, each user's looked-up zone, the parsed date formats, a polled log on flag and
 * the cookie cutter registrations; the singleton also caches node definitions.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.ma.client.CustomDetailListValueWrapper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.spring.client.CICoreClientContext;
import com.ralnoro.analytics.crm.util.client.CustomDetailInfo;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.CredentialsType;
import com.ralnoro.analytics.crm.webservices.integration.client.DummyBean;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.XMLGregorianCalendarFactory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.Artefact;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignGroupType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeApprovalState;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CopyCampaingInputDataType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetailsGroupToAdd;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ExceptionWithMessage;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignBriefInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.InitiateCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.InitiateCampaignInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.NamedString;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.NamedStringList;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreeNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;
import com.ralnoro.analytics.crm.webservices.integration.client.error.MarketingIOExceptionHolder;
import com.ralnoro.ci.services.common.remoting.CookieCutter;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.framework.config.ApplicationNotFoundException;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.util.DatePeriod;
import com.ralnoro.util.DateTypes;
import com.ralnoro.util.ValueItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.TimeZone;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * 
 * This class is a collection of helper methods that run behind the scenes to
 * support the web services. Methods should be synchronized if object state is
 * modified.
 * 
 */
public class MarketingIntegrationHelper
{

    /**
     * Created lazily by getInstance and never replaced afterwards, so instance state such as
     * _nodeDefs lasts as long as the class is loaded.
     */
    private static MarketingIntegrationHelper _singleton = null;

    // prefix added to campaign names to mark them as JUnit test data
    private static final String JUNIT_MARKER = " JUNIT DATA ";

    // suffix on a user name that marks the request as intended for a JUnit data save
    private static final String FOR_JUNIT = "FOR JUNIT";

    // strings treated as "not defined" by isStringNotDefined
    private static final String[] NOT_DEFINED_STRINGS =
    { "", "?" };

    // key prefix for snapshot values that were XMLGregorianCalendars, stored as strings
    private static final String XMLGregorianCalendarImplKey = "__XMLGregorianCalendarImpl__";

    // name of the system property holding the directory for persisted SOAP data
    private static final String SOAPPERSISTDIR = "soapPersistDir";

    /**
     * DecimalFormat pattern used by getNumberString for Double values: no forced decimals and at
     * most nine fraction digits, so 2.0 prints as "2" and 1.0/3 as "0.333333333".
     */
    private static final String NUMERIC_FORMAT = "#.#########";

    /**
     * Date patterns read once from the "Date.parse.formats" resource by getDateFormats and tried
     * in order by makeDate and isDate; stays null while that resource yields null.
     */
    private static List<String> _dateFormats = null;

    /**
     * Cached copy of the line.separator system property, filled on the first call to
     * getLineSeparator.
     */
    private static String _lineSeparator = null;

    /**
     * Returned by getDouble(JAXBElement) when the element is present but holds no value, so
     * callers can tell an empty element (this marker) from an absent one (null).
     */
    public static final Double EMPTYDOUBLE = Double.valueOf(-1);

    /**
     * Returned by getInt(JAXBElement) when the element is present but holds no value; an absent
     * element gives null instead.
     */
    public static final Integer EMPTYINTEGER = Integer.valueOf(-1);

    /**
     * Long form of the empty-element marker, returned by getLong(JAXBElement).
     */
    public static final Long EMPTYLONG = Long.valueOf(-1);

    /**
     * Node definitions fetched by getNodeDefs on first use, through the first caller's session,
     * and then shared by every later caller of this singleton.
     */
    private List _nodeDefs;

    /**
     * Every zone the JVM lists by ID, built once by getAllTimeZones and searched linearly by
     * getTimeZone.
     */
    private static List<TimeZone> _timeZones = null;

    /**
     * Wraps a possibly null zone so the user cache can record that a user was looked up and has no
     * zone. A bare null map value could not be told apart from a user who was never looked up.
     */
    private class TimeZoneHolder
    {

        TimeZone _timeZone = null;

        public TimeZoneHolder(TimeZone timeZone)
        {
            _timeZone = timeZone;
        }

        public TimeZone getTimeZone()
        {
            return _timeZone;
        }
    }

    /**
     * Maps user id to the looked-up zone holder. getUserTimeZone creates and fills it, and
     * clearUserTimeZoneInfo removes one user's entry.
     */
    private static HashMap<String, TimeZoneHolder> _userTimeZoneHashMap = null;

    /**
     * Log on flag: 0 when free, 1 when held. It is read and written only under the class lock, by
     * getLogOnLock and releaseLogOnLock.
     */
    private static Integer _logOnLock = Integer.valueOf(0);

    private static Integer _testUserLockLock = Integer.valueOf(0);

    private static List<String> _callLog = new ArrayList<String>();

    private static final int _maxCallLogSize = 80;

    private static final int _minCallLogSize = 50;

    /**
     * The only campaign type names validateCampaignTypeExists accepts; they are compared exactly
     * and case-sensitively.
     */
    private static final String[] _campaignTypes =
    { "decisionCampaign", "decisionTreatmentCampaign", "selectionCampaign" };

    //
    // constructor
    //
    private MarketingIntegrationHelper()
    {
    }

    //
    // get instance
    //
    public static synchronized MarketingIntegrationHelper getInstance()
    {
        // Synchronized, so two threads calling for the first time at once cannot build two
        // instances.
        if (_singleton == null)
        {
            _singleton = new MarketingIntegrationHelper();
        }

        return _singleton;
    }

    /*
     * convenience method to get node definitions once
     */
    private List<NodeDefinitionConciseInfoDO> getNodeDefs(MAUser mauser) throws ApplicationException
    {
        // get and cache node definitions
        if (_nodeDefs == null)
        {
            // Fetched only while nothing is cached. Whatever the cause of a failure, the caller
            // sees only the resource text in a new ApplicationException, and nothing is cached, so
            // the next call tries again.
            try
            {
                _nodeDefs = this.getConfig(mauser).getValidNodeDefinitions(mauser.getSessionId());
            }
            catch (Exception e)
            {
                String errorTxt = MarketingIntegrationResources.getResource("Error.GettingNodeDefinitions.txt");
                throw new ApplicationException(errorTxt);
            }
        }

        return _nodeDefs;
    }

    /*
     * convenience method to get node def from node type
     */
    public NodeDefinitionConciseInfoDO findNodeDefinition(int nodeType, MAUser mauser) throws ApplicationException
    {
        NodeDefinitionConciseInfoDO nd = null;

        // Scans every definition without stopping early, so if several share the node type, the
        // last one in the list is returned.
        for (NodeDefinitionConciseInfoDO nodeDef : this.getNodeDefs(mauser))
        {
            if (nodeDef.getNodeType() == nodeType)
            {
                nd = nodeDef;
            }
        }

        // No match is always an error, never a null return; the message is formatted with the
        // requested type.
        if (nd == null)
        {
            Object[] args =
            { nodeType };
            String errorTxt = MarketingIntegrationResources.getResource("Error.NodeTypeNotFound.fmt", args);
            throw new ApplicationException(errorTxt);
        }

        return nd;
    }

    /*******************************************************************************************************************
     * convenience method to get the MAConfig interface. a RemoteException is rethrown as an ApplicationException
     ******************************************************************************************************************/
    public MAConfigInterface getConfig(MAUser mauser) throws ApplicationException
    {
        MAConfigInterface config = null;

        // Looks the business interface up for this user on every call; nothing is cached here.
        // Only RemoteException is converted; an ApplicationException from the factory propagates
        // as it is.
        try
        {
            config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mauser);
        }
        catch (RemoteException e)
        {
            throw new ApplicationException(e);
        }

        return config;
    }

    /*******************************************************************************************************************
     * convenience method to get a MarketingExceptionHolder MA error framework
     * 
     ******************************************************************************************************************/
    public synchronized static MarketingExceptionHolder getMarketingExceptionHolder(ProblemReport pr)
    {
        // Copies the report's combined problem text into a new holder; pr must be non-null.
        MarketingExceptionHolder meh = new MarketingExceptionHolder();
        ExceptionWithMessage ewm = new ExceptionWithMessage();
        String errorMessage = pr.getProblemsText();
        ewm.setExceptionMessage(errorMessage);
        meh.setExceptionWithMessage(ewm);
        return meh;
    }

    /******************************************************************************************************************
     * convenience method to see if a marketing exception holder undeying exception message matches a given error
     * exception message
     ******************************************************************************************************************/
    public synchronized static boolean isExceptionMessageMatch(MarketingExceptionHolder meh, ErrorCode errorCode)
    {
        boolean isMatch = false;

        // A null holder, code, wrapper or message all give false without building anything.
        if (meh != null && errorCode != null)
        {
            ExceptionWithMessage ewm = meh.getExceptionWithMessage();

            if (ewm != null)
            {
                String message = ewm.getExceptionMessage();

                if (message != null)
                {
                    // Compares by text. An ApplicationException for errorCode, with no arguments,
                    // is sent through throwMarketingExceptionHolder to get the message a real
                    // error with that code would carry: the CoreError .txt resource, or else
                    // ErrorCodeHelper's text. True only on an exact, case-sensitive match. An
                    // error raised with arguments normally formats differently, so it does not
                    // match.
                    ApplicationException testException = new ApplicationException(errorCode);
                    MarketingExceptionHolder testMarketingExceptionHolder = null;

                    try
                    {
                        MarketingIntegrationHelper.throwMarketingExceptionHolder(testException);
                    }
                    catch (MarketingExceptionHolder testMeh)
                    {
                        testMarketingExceptionHolder = testMeh;

                        ExceptionWithMessage testExceptionWithMessage = testMarketingExceptionHolder.getExceptionWithMessage();

                        if (testExceptionWithMessage != null)
                        {
                            String testMessage = testExceptionWithMessage.getExceptionMessage();

                            if (message.equals(testMessage))
                            {
                                isMatch = true;
                            }
                        }
                    }
                }
            }
        }

        return isMatch;
    }

    /******************************************************************************************************************
     * convenience method to get a MarketingExceptionHolder MA error framework
     * 
     ******************************************************************************************************************/
    public synchronized static MarketingExceptionHolder getMarketingExceptionHolder(Exception e)
    {
        // A holder is handed back as it is, so converting twice does not nest holders.
        if (e instanceof MarketingExceptionHolder)
        {
            return (MarketingExceptionHolder)e;
        }

        MarketingExceptionHolder meh = new MarketingExceptionHolder();
        ExceptionWithMessage ewm = new ExceptionWithMessage();

        String errorMessage = null;

        // Message precedence for an ApplicationException: its problem report text first; else,
        // with an error code, a CoreError resource keyed on the code, or ErrorCodeHelper's text
        // when that key is absent; else the generic error text. For example, code key "x" with
        // arguments uses "CoreError.x.fmt" when that resource exists.
        if (e instanceof ApplicationException)
        {
            ProblemReport pr = ((ApplicationException)e).getProblemReport();

            if (null != pr)
            {
                errorMessage = pr.getProblemsText();
            }
            else
            {
                ErrorCode errorCode = ((ApplicationException)e).getErrorCode();

                if (null != errorCode)
                {
                    Serializable[] args = ((ApplicationException)e).getErrorArguments();

                    // see if the error message text should come from a resource file. are assumed to be in format
                    // CoreError.{lowerCaseErrorCodeString}.{txt|fmt}
                    // where .txt denotes a static string and .fmt denotes a string with subsititution
                    if (args != null)
                    {
                        // Arguments present means a formatted message: the .fmt resource is filled
                        // with the same arguments ErrorCodeHelper would use.
                        String key = "CoreError." + errorCode.getKey() + ".fmt";

                        if (MarketingIntegrationResources.keyExists(key))
                        {
                            errorMessage = MarketingIntegrationResources.getResource(key, args);
                        }
                        else
                        {
                            errorMessage = ErrorCodeHelper.getErrorMessage(errorCode, args);
                        }
                    }
                    else
                    {
                        String key = "CoreError." + errorCode.getKey() + ".txt";

                        if (MarketingIntegrationResources.keyExists(key))
                        {
                            errorMessage = MarketingIntegrationResources.getResource(key);
                        }
                        else
                        {
                            errorMessage = ErrorCodeHelper.getErrorMessage(errorCode);
                        }
                    }
                }
                else
                {
                    // Only the generic fallbacks log the original exception; specific messages are
                    // returned without logging.
                    errorMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.GENERIC_ERROR);

                    MarketingIntegrationLog.logError(e.getMessage(), e);
                }
            }
        }
        else
        {
            // Any other exception type, such as RemoteException or a reflection error, shows only
            // the generic text to the web service caller, and the details go to the error log.
            errorMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.GENERIC_ERROR);

            MarketingIntegrationLog.logError(e.getMessage(), e);
        }

        ewm.setExceptionMessage(errorMessage);
        meh.setExceptionWithMessage(ewm);

        return meh;
    }

    // hashes a password so that it can form part of an artefact key without
    // the password itself being stored in the key
    public synchronized static String scramble(String credentialsPassword)
    {
        // Null and empty both map to the same fixed text, so a key can still be built. The result
        // is String.hashCode written in decimal and may be negative, e.g. "-123"; the password
        // itself never appears in the key.
        if (null == credentialsPassword || credentialsPassword.equals(""))
        {
            credentialsPassword = "One time password";
        }

        int hashCode = credentialsPassword.hashCode();
        return Integer.toString(hashCode);
    }

    public synchronized static String buildArtefactKey(String artefactType, String userId, String id, String folderPath, boolean readOnly)
    {
        // Fields are joined with "/" and nothing is escaped. For example type "campaign", user
        // "u1", id "42", folder "F" and readOnly true give "campaign/u1/42/F/readOnly=true".
        String readOnlyStr = (readOnly ? "readOnly=true" : "readOnly=false");
        String key = artefactType + "/" + userId + "/" + id + "/" + folderPath + "/" + readOnlyStr;
        return key;
    }

    /**
     * returns a key value suitable for writing to the log, with passwords replaced by "******"
     */
    public synchronized static String getKeyLogValue(String key)
    {
        String ret = key;

        if (key.startsWith("MAUSER"))
        {
            int idx = key.lastIndexOf("/");

            ret = key.substring(0, idx + 1) + "********";
        }

        return ret;
    }

    public synchronized static CredentialsType makeCredentials(String user, String pass)
    {
        CredentialsType credentials = new CredentialsType();
        credentials.setPassword(pass);
        credentials.setUserName(user);

        return credentials;
    }

    public synchronized static GetCampaignBriefInputType makeCampaignBriefInputType(InitiateCampaign initiateCampaignInput)
    {
        GetCampaignBriefInputType getCampaignBriefInput = new GetCampaignBriefInputType();

        // Copies the business context name, campaign name and folder. With a null input, or no
        // campaign, the returned object has those fields unset; getInitiateCampaignInput() must be
        // non-null whenever the input is.
        if (initiateCampaignInput != null)
        {
            CampaignInputType campParam = initiateCampaignInput.getInitiateCampaignInput().getCampaign();

            if (campParam != null)
            {
                getCampaignBriefInput.setBusinessContextName(campParam.getBusinessContextName());
                getCampaignBriefInput.setCampaignName(campParam.getCampaignName());
                getCampaignBriefInput.setFolder(campParam.getFolder());
            }
        }

        return getCampaignBriefInput;
    }

    /**
     * splits a string into tokens using a {@link Scanner} with the given delimiter pattern
     */
    public synchronized static List<String> parseToStringListByToken(String string, String token)
    {
        List<String> ret = new ArrayList<String>();

        // The token is a regular expression passed to Scanner.useDelimiter, so characters such as
        // "." or "|" must be escaped to be taken literally.
        java.util.Scanner scanner = new java.util.Scanner(string);
        scanner.useDelimiter(token);

        while (scanner.hasNext())
        {
            ret.add(scanner.next());
        }

        return ret;
    }

    public static synchronized Object getInputData(Class cls) throws MarketingExceptionHolder
    {
        // The file is found by the class's simple name in the soap persist directory, the same
        // name writeInputDataSnapshot uses for objects of that class.
        String fileName = getSoapPeristFilePath(cls, null);

        return MarketingIntegrationHelper.getInstance().readData(fileName);
    }

    public synchronized static Object getInputData(String fileName) throws MarketingExceptionHolder
    {
        // fileName is used exactly as given; it is not resolved against the persist directory.
        return MarketingIntegrationHelper.getInstance().readData(fileName);
    }

    public synchronized static Object getOutputData(Class cls) throws MarketingExceptionHolder
    {
        // Same file rule as getInputData(Class); input and output snapshots differ only by the
        // class that names the file.
        String fileName = getSoapPeristFilePath(cls, null);

        return MarketingIntegrationHelper.getInstance().readData(fileName);
    }

    public synchronized static Object getOutputData(String fileName) throws MarketingExceptionHolder
    {
        // fileName is used exactly as given, as in getInputData(String).
        return MarketingIntegrationHelper.getInstance().readData(fileName);
    }

    private Object readData(String fileName) throws MarketingExceptionHolder
    {
        Object data = null;

        // Returns null for a null file name, or when the file holds some object other than a
        // DataDescriptor.
        DataDescriptor descriptor = MarketingIntegrationHelper.getInstance().loadInputDataDescriptor(fileName);

        if (descriptor != null)
        {
            data = this.unpackDescriptor(descriptor);
        }

        return data;
    }

    private Object unpackDescriptor(DataDescriptor descriptor) throws MarketingExceptionHolder
    {
        Object object = null;

        if (descriptor != null)
        {
            // The object is rebuilt from the class name stored in the descriptor. The class needs
            // an accessible no-argument constructor, and each reflection failure here becomes a
            // holder with the generic message.
            String className = descriptor.getObjectClassFullName();
            Class cls = null;

            try
            {
                cls = Class.forName(className);
                object = cls.newInstance();
            }
            catch (ClassNotFoundException e)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
            catch (IllegalAccessException e)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
            catch (InstantiationException e)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }

            // Each stored key is a field name, possibly prefixed with the calendar marker that
            // runDataSnapshot adds.
            List<String> keys = descriptor.getKeys();

            if (keys != null)
            {
                Iterator<String> keyIt = keys.iterator();

                while (keyIt.hasNext())
                {
                    String key = keyIt.next();
                    Object value = descriptor.getFieldValue(key);
                    // Calendar values were stored as their XML text. The marker is stripped from
                    // the key and the text is parsed back, so key
                    // "__XMLGregorianCalendarImpl__start" sets field "start". A parse failure
                    // leaves that field untouched.
                    if (key.startsWith(XMLGregorianCalendarImplKey))
                    {
                        try
                        {
                            key = key.substring(XMLGregorianCalendarImplKey.length());
                            XMLGregorianCalendar calendar = XMLGregorianCalendarFactory.make(value.toString());
                            value = calendar;
                        }
                        catch (Exception e)
                        {
                            // the calendar could not be rebuilt, so the value is left unset
                            System.out.println("Failed to deserialize object from key " + key);
                            value = null;
                        }
                    }

                    if (value != null)
                    {
                        // recurse to sort out embedded objects

                        // if the value is a list
                        if (value instanceof List)
                        {
                            List oldList = (List)value;
                            List newList = new ArrayList();

                            for (int i = 0; i < oldList.size(); i++)
                            {
                                Object obj = oldList.get(i);

                                if (obj instanceof DataDescriptor)
                                {
                                    obj = this.unpackDescriptor((DataDescriptor)obj);
                                }

                                newList.add(obj);
                            }

                            value = newList;
                        }

                        // if the value is a data descritor, unpack it
                        if (value instanceof DataDescriptor)
                        {
                            Object realValue = this.unpackDescriptor((DataDescriptor)value);
                            value = realValue;
                        }

                        // if there is an unpacked value for this attribute set
                        // it on the object
                        if (value != null)
                        {
                            // A public one-argument setter named from the key is preferred. On
                            // success, continue moves to the next key, so the direct field write
                            // below is skipped.
                            Method setter = findSetterMethod(cls, key);
                            if (setter != null)
                            {
                                Object[] args = new Object[1];
                                args[0] = value;
                                try
                                {
                                    setter.invoke(object, args);
                                    continue;
                                }
                                catch (IllegalAccessException e)
                                {
                                    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                                    throw meh;
                                }
                                catch (InvocationTargetException e)
                                {
                                    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                                    throw meh;
                                }
                            }

                            // Without a setter, the field declared on this exact class is written
                            // directly. Superclass fields are not found here, matching
                            // runDataSnapshot, which reads only declared fields too; a key with no
                            // such field throws.
                            boolean isAccessible = false;
                            boolean isAccessibleSet = false;
                            Field fieldToSet = null;

                            try
                            {
                                fieldToSet = cls.getDeclaredField(key);
                                isAccessible = fieldToSet.isAccessible();
                                if (!isAccessible)
                                {
                                    isAccessibleSet = true;
                                    fieldToSet.setAccessible(true);
                                }
                                fieldToSet.set(object, value);
                            }
                            catch (NoSuchFieldException e)
                            {
                                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                                throw meh;
                            }
                            catch (IllegalAccessException e)
                            {
                                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                                throw meh;
                            }
                            finally
                            {
                                // Accessibility is restored only if this code changed it, and this
                                // happens even when writing the value failed.
                                if (isAccessibleSet)
                                {
                                    fieldToSet.setAccessible(isAccessible);
                                }
                            }
                        }
                    }
                }
            }
        }

        return object;
    }

    private Method findSetterMethod(Class cls, String fieldName)
    {
        Method setter = null;

        // Matches by name among the public methods, inherited ones included, and takes the first
        // with exactly one parameter; the parameter type is not compared with the value's type.
        if (cls != null && fieldName != null)
        {
            String setterName = this.makeSetterName(fieldName);

            Method[] methods = cls.getMethods();
            if (methods != null)
            {
                for (Method method : methods)
                {
                    if (method != null)
                    {
                        if (setterName.equals(method.getName()))
                        {
                            Class[] types = method.getParameterTypes();

                            if (types != null && types.length == 1)
                            {
                                setter = method;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return setter;
    }

    /**
     * Save input data to file.
     */
    public synchronized static void saveInputData(Object inputData)
    {
        // Snapshots the bean and writes it to its class-named file. Problems are logged or
        // printed; nothing is thrown to the caller.
        MarketingIntegrationHelper.getInstance().runDataSnapshot(inputData, true);
    }

    /**
     * Save output data to file.
     */
    public synchronized static void saveOutputData(Object inputData)
    {
        // Same path as saveInputData: the file is named after the object's own class.
        MarketingIntegrationHelper.getInstance().runDataSnapshot(inputData, true);
    }

    /**
     * Take a snapshot of the specified data, and write it to file if requested.
     * 
     * Recursively traverse the object/bean graph and collect objects and primitive data in a descriptor
     */
    @SuppressWarnings(
    { "rawtypes", "unchecked" })
    private DataDescriptor runDataSnapshot(Object inputData, boolean writeData)
    {
        boolean ok = false;

        // A descriptor is built even for null input. It then holds no field values, and it is not
        // written because ok stays false.
        DataDescriptor descriptor = new DataDescriptor(inputData);

        if (inputData != null)
        {
            Class inputClass = inputData.getClass();

            // Use reflection to examine an object, no use streams.

            Field[] fields = inputClass.getDeclaredFields();

            // A class with no declared fields also leaves ok false, so nothing is written for it.
            if (fields != null && fields.length > 0)
            {
                ok = true;

                for (Field field : fields)
                {
                    String fieldName = field.getName();
                    if (fieldName != null && fieldName.length() > 0)
                    {
                        // call getter, first try getXXX, then isXXX
                        List<String> getters = this.makeGetterNames(fieldName);

                        // getX is tried first. When it is absent, isX is taken without a check,
                        // and if that is absent too, the NoSuchMethodException below marks the
                        // snapshot as failed. For field "active", "getActive" is tried and then
                        // "isActive".
                        String getterName = getters.get(0);

                        try
                        {
                            inputClass.getMethod(getterName, (Class[])null);
                        }
                        catch (NoSuchMethodException e)
                        {
                            // if fails, try second getter name and if that
                            // fails then handleit
                            getterName = getters.get(1);
                        }

                        if (getterName != null)
                        {
                            try
                            {
                                Method getter = inputClass.getMethod(getterName, (Class[])null);
                                Object fieldValue = getter.invoke(inputData, (Object[])null);

                                // Null values are not stored, so on reload the field keeps
                                // whatever the no-argument constructor gave it.
                                if (fieldValue != null)
                                {
                                    if (fieldValue instanceof Serializable)
                                    {
                                        // Serializable values are stored as they are, except that
                                        // lists are copied and any non-serializable element is
                                        // replaced by its own nested descriptor.
                                        if (fieldValue instanceof List)
                                        {
                                            List oldList = (List)fieldValue;
                                            List newList = new ArrayList();

                                            for (Object obj : oldList)
                                            {
                                                Object newObj = obj;

                                                if (newObj != null && !(newObj instanceof Serializable))
                                                {
                                                    DataDescriptor containedValue = this.runDataSnapshot(newObj, false);
                                                    newObj = containedValue;
                                                }

                                                newList.add(newObj);
                                            }

                                            fieldValue = newList;
                                        }

                                        // XMLGregorianCalendar is not directly
                                        // writable to an object stream, so
                                        // change it to a String
                                        if (fieldValue instanceof XMLGregorianCalendar)
                                        {
                                            XMLGregorianCalendar calendar = (XMLGregorianCalendar)fieldValue;
                                            fieldValue = calendar.toXMLFormat();
                                            // The key gets the marker prefix so unpackDescriptor
                                            // knows to parse the text back. This conversion runs
                                            // only for values that passed the Serializable test
                                            // above.
                                            fieldName = XMLGregorianCalendarImplKey + fieldName;
                                        }

                                        descriptor.addFieldValue(fieldName, fieldValue);
                                    }
                                    else
                                    {
                                        // Non-serializable values become nested descriptors, built
                                        // recursively without writing any file.
                                        DataDescriptor containedValue = this.runDataSnapshot(fieldValue, false);
                                        descriptor.addFieldValue(fieldName, containedValue);
                                    }
                                }
                            }
                            catch (NoSuchMethodException e)
                            {
                                // A getter failure marks the whole snapshot incomplete. The
                                // remaining fields are still collected, but the file is not
                                // written.
                                ok = false;
                                String msg = "Failed to find method " + getterName;
                                MarketingIntegrationLog.logWarn(msg);
                            }
                            catch (InvocationTargetException e)
                            {
                                ok = false;
                                String msg = "Failed to invoke method " + getterName;
                                MarketingIntegrationLog.logWarn(msg);
                            }
                            catch (IllegalAccessException e)
                            {
                                ok = false;
                                String msg = "Illegal access invoking method " + getterName;
                                MarketingIntegrationLog.logWarn(msg);
                            }
                        }
                    }
                }
            }
        }

        if (ok && writeData)
        {
            // Only a top-level call asks to write; every recursive call passes false.
            this.writeInputDataSnapshot(descriptor);
        }

        return descriptor;
    }

    /**
     * Write specified Data to file.
     */
    private boolean writeInputDataSnapshot(DataDescriptor descriptor)
    {
        boolean success = false;

        if (descriptor != null)
        {
            java.util.Date now = new java.util.Date();

            // The file is named by the class's simple name, so it replaces any earlier snapshot of
            // the same class. The object stream is closed before the file stream, and the finally
            // closes the file stream even when writing fails.
            String fileName = getSoapPeristFilePath(descriptor.getObjectClassShortName(), null);

            try
            {
                FileOutputStream fos;
                fos = new FileOutputStream(fileName);
                try
                {
                    ObjectOutputStream out = new ObjectOutputStream(fos);
                    out.writeObject(descriptor);
                    out.close();
                }
                finally
                {
                    fos.close();
                }
                success = true;
            }
            catch (IOException ex)
            {
                // IO failures are printed and reported only through the false return.
                ex.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Load Data from file.
     */
    private DataDescriptor loadInputDataDescriptor(String fileName) throws MarketingExceptionHolder
    {
        DataDescriptor descriptor = null;

        if (fileName != null)
        {
            try
            {
                // A missing or unreadable file, or a class that cannot be resolved while reading,
                // becomes a holder with the generic message.
                FileInputStream fis = new FileInputStream(fileName);
                Object obj;
                try
                {
                    ObjectInputStream in = new ObjectInputStream(fis);
                    obj = in.readObject();
                    in.close();
                }
                finally
                {
                    fis.close();
                }

                if (obj instanceof DataDescriptor)
                {
                    descriptor = (DataDescriptor)obj;
                }
            }
            catch (IOException ex)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ex);
                throw meh;
            }
            catch (ClassNotFoundException ex)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ex);
                throw meh;
            }
        }

        return descriptor;
    }

    /**
     * Make a setter name from a field name
     * 
     * @param fieldName
     * @return
     */
    private String makeSetterName(String fieldName)
    {
        String setterName = null;

        if (fieldName != null && fieldName.length() > 0)
        {
            // Only the first character is upper-cased: "name" gives "setName" and "x" gives
            // "setX"; null or empty input gives null.
            String secondPart = fieldName.substring(0, 1).toUpperCase();

            if (fieldName.length() > 1) secondPart += fieldName.substring(1);

            setterName = "set" + secondPart;
        }

        return setterName;
    }

    /**
     * Make getter names from a field name
     * 
     * @param fieldName
     * @return
     */
    public static List<String> makeGetterNames(String fieldName)
    {
        List<String> getters = new ArrayList<String>();

        // Always two names in fixed order, get first and is second, or an empty list for null or
        // empty input; runDataSnapshot relies on that order.
        if (fieldName != null && fieldName.length() > 0)
        {
            String secondPart = fieldName.substring(0, 1).toUpperCase();

            if (fieldName.length() > 1) secondPart += fieldName.substring(1);

            getters.add("get" + secondPart);
            getters.add("is" + secondPart);
        }

        return getters;
    }

    public static String getSoapPeristFilePath(String stem, String append)
    {
        String filePath = null;

        // The path is [directory + separator +] stem + append + ".dat". With the soapPersistDir
        // system property unset or empty, the path is relative to the working directory. For
        // example, stem "Foo", append null and directory "/data" give "/data/Foo.dat" where the
        // separator is "/". A null stem gives null.
        if (stem != null)
        {
            String fileName = stem;

            if (append != null) fileName += append;

            String separator = java.io.File.separator;
            String soapPersistDir = getSoapPersistDir();
            if (null == soapPersistDir || soapPersistDir.equals(""))
            {
                filePath = fileName + ".dat";
            }
            else
            {
                filePath = getSoapPersistDir() + separator + fileName + ".dat";
            }
        }

        return filePath;
    }

    public static String getSoapPeristFilePath(Class cls, String append)
    {
        String filePath = null;

        if (cls != null)
        {
            // Uses the simple name, so classes with the same simple name in different packages
            // share one file.
            String stem = cls.getSimpleName();

            filePath = getSoapPeristFilePath(stem, append);
        }

        return filePath;
    }

    public static String getBCRootDataFolderPath(MAUser mauser, String businessContextName) throws MarketingExceptionHolder
    {
        try
        {
            // Looks the business context up by name in the user's session; both remote and
            // application failures become holders.
            BusinessContextInterface bcIf = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(mauser);
            BusinessContextDO bcDO = bcIf.getBusinessContextByName(mauser.getSessionId(), businessContextName);
            String rootDataFolderPath = bcDO.getRootDataFolderPath();

            return rootDataFolderPath;
        }
        catch (RemoteException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (ApplicationException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    public FolderDO validateFolderParameter(MAUser mauser, String folder, String businessContextName) throws MarketingExceptionHolder
    {
        // Order matters: the root path comes from the business context first, the relative folder
        // is joined to it, and only then is existence checked, throwing if the folder is absent.
        String bcRootDataFolderPath = getBCRootDataFolderPath(mauser, businessContextName);
        FolderDO folderDO = processFolderParameter(folder, bcRootDataFolderPath);

        this.validateFolderExists(mauser, folderDO, true);

        return folderDO;
    }

    /**
     * builds a folder below the root data folder. the folder parameter must be relative to the root, so a path that
     * already starts with the root is rejected.
     */
    protected static FolderDO processFolderParameter(String folderPath, String rootDataFolderPath) throws MarketingExceptionHolder
    {
        String fullFolderPath = null;

        // A folder that already begins with the root is refused, and the message shows the part
        // after the root so the caller can resend just that. For root \R and folder \R\A the
        // remaining part is "A". rootDataFolderPath must be non-null.
        if (null != folderPath && folderPath.startsWith(rootDataFolderPath))
        {
            String errorTxt = null;

            if (folderPath.equalsIgnoreCase(rootDataFolderPath))
            {
                Object[] args =
                { folderPath };
                errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidFolderParameterNoHint.fmt", args);
            }
            else
            {
                // The +1 skips the separator after the root. A folder equal to the root, ignoring
                // case, takes the shorter message instead.
                String remainingPath = folderPath.substring(rootDataFolderPath.length() + 1);
                Object[] args =
                { folderPath, remainingPath };
                errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidFolderParameter.fmt", args);
            }

            UserException e = new UserException(errorTxt);
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }

        // A null or empty folder means the root itself; otherwise a backslash joins the two. For
        // example root \R and folder A\B give \R\A\B.
        fullFolderPath = (null != folderPath && !folderPath.equals("")) ? rootDataFolderPath + "\\" + folderPath : rootDataFolderPath;

        FolderDO folderDO = new FolderDO(fullFolderPath);

        return folderDO;
    }

    public boolean validateFolderExists(MAUser mauser, FolderDO folder, boolean throwException) throws MarketingExceptionHolder
    {
        // Asks the configuration service whether the repository folder exists; other application
        // errors and remote errors become holders. With throwException true, a missing folder
        // raises FOLDER_NOT_FOUND naming the full path; otherwise false is returned.
        String fullPathName = folder.getFullPathName();

        try
        {
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mauser);
            boolean folderExists;

            try
            {
                folderExists = config.validateRepositoryFolder(mauser.getSessionId(), fullPathName);
            }
            catch (ApplicationException e)
            {
                // a missing folder is reported as an error, treat it as not existing
                if (!e.getErrorCode().equals(ErrorCode.REPORT_FOLDER_NOT_FOUND))
                {
                    throw e;
                }

                folderExists = false;
            }

            if (!folderExists && throwException)
            {
                Serializable[] args =
                { fullPathName };
                UserException e = new UserException(ErrorCode.FOLDER_NOT_FOUND, args);
                throw getMarketingExceptionHolder(e);
            }

            return folderExists;
        }
        catch (RemoteException e)
        {
            throw getMarketingExceptionHolder(e);
        }
        catch (ApplicationException e)
        {
            throw getMarketingExceptionHolder(e);
        }
    }

    public synchronized static void markAsJunit(ChangeApprovalState input)
    {
        // Prepends the marker, spaces included. Marking twice adds it twice, and unMarkAsJUnit
        // removes one copy per call.
        if (input != null)
        {
            input.setCampaignName(JUNIT_MARKER + input.getCampaignName());
        }
    }

    public synchronized static boolean isMarkedAsJUnit(ChangeApprovalState input)
    {
        // True only when the name starts with the full marker, including its leading space.
        boolean marked = false;

        if (input != null)
        {
            String campaignname = input.getCampaignName();

            if (campaignname != null && campaignname.startsWith(JUNIT_MARKER))
            {
                marked = true;
            }
        }

        return marked;
    }

    public synchronized static void unMarkAsJUnit(ChangeApprovalState input)
    {
        if (input != null)
        {
            String campaignname = input.getCampaignName();

            // Only a name carrying the marker is changed; any other name is left exactly as it
            // was.
            if (campaignname != null && campaignname.startsWith(JUNIT_MARKER))
            {
                campaignname = campaignname.substring(JUNIT_MARKER.length());
                input.setCampaignName(campaignname);
            }
        }
    }

    public synchronized static void markAsJunit(InitiateCampaign input)
    {
        if (input != null)
        {
            // Walks from input to its initiate-campaign input to the campaign; the middle object
            // must be non-null whenever input is.
            InitiateCampaignInputType initiateCampaignInput = input.getInitiateCampaignInput();
            CampaignInputType camp = initiateCampaignInput.getCampaign();

            if (camp != null)
            {
                String name = camp.getCampaignName();
                name = JUNIT_MARKER + name;
                camp.setCampaignName(name);
            }
        }
    }

    public synchronized static boolean isMarkedAsJUnit(InitiateCampaign input)
    {
        boolean marked = false;

        if (input != null)
        {
            // Same marker rule as the ChangeApprovalState form, applied to the nested campaign
            // name.
            InitiateCampaignInputType initiateCampaignInput = input.getInitiateCampaignInput();
            CampaignInputType camp = initiateCampaignInput.getCampaign();

            if (camp != null)
            {
                String name = camp.getCampaignName();

                if (name != null && name.startsWith(JUNIT_MARKER))
                {
                    marked = true;
                }
            }
        }

        return marked;
    }

    public synchronized static void unMarkAsJUnit(InitiateCampaign input)
    {
        if (input != null)
        {
            InitiateCampaignInputType initiateCampaignInput = input.getInitiateCampaignInput();
            CampaignInputType camp = initiateCampaignInput.getCampaign();

            // Strips one marker copy from the nested campaign name; other names are untouched.
            if (camp != null)
            {
                String name = camp.getCampaignName();

                if (name != null && name.startsWith(JUNIT_MARKER))
                {
                    name = name.substring(JUNIT_MARKER.length());
                    camp.setCampaignName(name);
                }
            }
        }
    }

    /**
     * converts a calendar to a date, interpreting it in the user's time zone if one is set
     */
    public synchronized static Date getDateFromXMLGregorianCalendar(MAUser mauser, XMLGregorianCalendar date) throws MarketingExceptionHolder
    {
        Date ret = null;

        // The user's zone is looked up, and cached, before the null check, so even a null date
        // triggers that lookup.
        MarketingIntegrationHelper instance = MarketingIntegrationHelper.getInstance();
        TimeZone userTimeZone = instance.getUserTimeZone(mauser);

        if (date != null)
        {
            if (userTimeZone != null)
            {
                // setTimezone(0) changes the caller's calendar object and replaces its own offset.
                // The calendar built from it is then given the user's zone before the instant is
                // read.
                date.setTimezone(0);
                GregorianCalendar calendar = date.toGregorianCalendar();
                calendar.setTimeZone(userTimeZone);
                ret = calendar.getTime();
            }
            else
            {
                // Without a user zone, the offset carried by the calendar decides the instant.
                ret = date.toGregorianCalendar().getTime();
            }
        }

        return ret;
    }

    public synchronized static XMLGregorianCalendar getXMLGregorianCalendarFromDate(MAUser mauser, Date date) throws MarketingExceptionHolder
    {
        if (null == date)
        {
            return null;
        }

        MarketingIntegrationHelper instance = MarketingIntegrationHelper.getInstance();
        TimeZone userTimeZone = instance.getUserTimeZone(mauser);

        // The calendar is put in the user's zone before the time is set, so the result's fields
        // and offset are those of that zone; without a user zone, the JVM default zone is used.
        GregorianCalendar gc = new GregorianCalendar();

        if (userTimeZone != null)
        {
            gc.setTimeZone(userTimeZone);
        }

        gc.setTime(date);

        try
        {
            XMLGregorianCalendar ret = DatatypeFactory.newInstance().newXMLGregorianCalendar(gc);
            return ret;
        }
        catch (DatatypeConfigurationException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    public synchronized static int getInteger(Integer intValue, Integer defaultValue, boolean throwException) throws MarketingExceptionHolder
    {
        // Goes through the string form so the same parse rules apply. A null value returns 0,
        // whatever the default or throwException.
        if (intValue != null)
        {
            String intString = String.valueOf(intValue);
            return getInteger(intString, defaultValue, throwException);
        }

        return 0;
    }

    public synchronized static int getInteger(String valString, Integer defaultValue, boolean throwException) throws MarketingExceptionHolder
    {
        int returnValue = 0;

        // When the text does not parse, the default wins if one is given. With no default, the
        // error is thrown only when throwException is true; otherwise 0 is returned. For example
        // "12" gives 12, "1.5" with default 7 gives 7, and "1.5" with no default and no throw
        // gives 0.
        try
        {
            returnValue = Integer.valueOf(valString);
        }
        catch (NullPointerException e)
        {
            if (throwException)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
        }
        catch (NumberFormatException e)
        {
            if (defaultValue != null)
            {
                returnValue = defaultValue;
            }
            else if (throwException)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
        }

        return returnValue;
    }

    public static List<String> createStringList(String group1, String group2, String group3, String group4)
    {
        // All four values are kept in order, nulls included.
        List<String> ret = new ArrayList<String>();

        ret.add(group1);
        ret.add(group2);
        ret.add(group3);
        ret.add(group4);

        return ret;
    }

    public synchronized static int getInteger(BigInteger bigInt, Integer defaultValue, boolean throwException) throws MarketingExceptionHolder
    {
        int returnValue = 0;

        // The default is set before converting, so it survives only when bigInt is null and no
        // exception is wanted. intValue keeps the low 32 bits, so 2^32 + 5 returns 5.
        if (defaultValue != null)
        {
            returnValue = defaultValue;
        }

        try
        {
            returnValue = bigInt.intValue();
        }
        catch (NullPointerException e)
        {
            if (throwException)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
        }

        return returnValue;
    }

    public synchronized static double getDouble(String valString, Double defaultValue) throws MarketingExceptionHolder
    {
        double returnValue = 0.0;

        try
        {
            // When parsing fails, the default is used, or a holder is thrown if no default was
            // given. For example "1e3" parses to 1000.0.
            returnValue = Double.valueOf(valString);
        }
        catch (NumberFormatException e)
        {
            if (defaultValue == null)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }

            returnValue = defaultValue;
        }

        return returnValue;
    }

    public static Double getDouble(BigDecimal bigDecimal)
    {
        Double ret = null;

        // Null passes through as null; doubleValue may round values with more significant digits
        // than a double holds.
        if (null != bigDecimal)
        {
            ret = Double.valueOf(bigDecimal.doubleValue());
        }

        return ret;
    }

    /**
     * null if the element is null, {@link #EMPTYDOUBLE} if the element holds no value
     */
    public static Double getDouble(JAXBElement<BigDecimal> JAXBBigDecimal)
    {
        Double ret = null;

        if (null != JAXBBigDecimal)
        {
            // A present element with no value maps to EMPTYDOUBLE (-1), not null.
            BigDecimal bigDecimal = JAXBBigDecimal.getValue();

            if (null != bigDecimal)
            {
                ret = Double.valueOf(bigDecimal.doubleValue());
            }
            else
            {
                ret = EMPTYDOUBLE;
            }
        }

        return ret;
    }

    public static Integer getInt(BigInteger bigInteger)
    {
        Integer ret = null;

        // Null passes through; intValue keeps only the low 32 bits of larger values.
        if (null != bigInteger)
        {
            ret = Integer.valueOf(bigInteger.intValue());
        }

        return ret;
    }

    /**
     * null if the element is null, {@link #EMPTYINTEGER} if the element holds no value
     */
    public static Integer getInt(JAXBElement<BigInteger> JAXBBigInteger)
    {
        Integer ret = null;

        if (null != JAXBBigInteger)
        {
            BigInteger bigInteger = JAXBBigInteger.getValue();

            // A present element with no value maps to EMPTYINTEGER (-1), not null.
            if (null != bigInteger)
            {
                ret = Integer.valueOf(bigInteger.intValue());
            }
            else
            {
                ret = EMPTYINTEGER;
            }
        }

        return ret;
    }

    public static Long getLong(BigInteger bigInteger)
    {
        Long ret = null;

        // Null passes through; longValue keeps only the low 64 bits of larger values.
        if (null != bigInteger)
        {
            ret = Long.valueOf(bigInteger.longValue());
        }

        return ret;
    }

    public synchronized static BigInteger getBigInteger(long value)
    {
        return BigInteger.valueOf(value);
    }

    /**
     * null if the element is null, {@link #EMPTYLONG} if the element holds no value
     */
    public static Long getLong(JAXBElement<BigInteger> JAXBBigInteger)
    {
        Long ret = null;

        if (null != JAXBBigInteger)
        {
            // A null element gives null, an element with a null value gives EMPTYLONG (-1), and
            // any other element gives its converted value.
            ret = (null == JAXBBigInteger.getValue()) ? EMPTYLONG : getLong(JAXBBigInteger.getValue());
        }

        return ret;
    }

    /**
     * parse a date using the first of the formats from {@link #getDateFormats()} that succeeds
     */
    public static Date makeDate(String dateString) throws MarketingExceptionHolder
    {
        Date date = null;

        // Each format is tried quietly, without exceptions; the first non-null result wins, and
        // null is returned when none parses.
        List<String> dateFormats = getDateFormats();

        for (String format : dateFormats)
        {
            date = makeDate(dateString, format, false);

            if (date != null)
            {
                break;
            }
        }

        return date;
    }

    public static Date makeDate(String string, String format) throws MarketingExceptionHolder
    {
        return makeDate(string, format, true);
    }

    public static Date makeDate(String string, String format, boolean throwExceptionForFailParse) throws MarketingExceptionHolder
    {
        Date date = null;

        if (string != null && format != null)
        {
            // Both the text and the pattern are trimmed first. DateFormat.parse reads from the
            // start of the text and need not consume all of it, so text with trailing characters
            // can still parse. A bad pattern makes SimpleDateFormat throw
            // IllegalArgumentException, which is handled like a parse failure.
            string = string.trim();
            format = format.trim();

            try
            {
                DateFormat formatter = new SimpleDateFormat(format);
                date = formatter.parse(string);
            }
            catch (ParseException e)
            {
                if (throwExceptionForFailParse)
                {
                    Object[] args =
                    { string, format };
                    // The thrown message is formatted with the trimmed text and pattern, in that
                    // order.
                    throwMarketingExceptionHolderFromResourceAndValues("Date.parse.fail.error.fmt", args);
                }
            }
            catch (IllegalArgumentException e)
            {
                if (throwExceptionForFailParse)
                {
                    Object[] args =
                    { string, format };
                    throwMarketingExceptionHolderFromResourceAndValues("Date.parse.fail.error.fmt", args);
                }
            }
        }

        return date;
    }

    public synchronized static boolean isStringNotDefined(String string)
    {
        boolean notDefined = false;

        // Null, empty, blank and "?" all count as not defined once trimmed: " ? " gives true and
        // "a" gives false.
        if (string != null)
        {
            string = string.trim();

            for (String notDefinedString : NOT_DEFINED_STRINGS)
            {
                if (string.equals(notDefinedString))
                {
                    notDefined = true;
                    break;
                }
            }
        }
        else
        {
            notDefined = true;
        }

        return notDefined;
    }

    public synchronized static List<CommunicationDO> getCommunications(CampaignInterface ci) throws MarketingExceptionHolder
    {
        List<CommunicationDO> comms = new ArrayList<CommunicationDO>();

        try
        {
            // Reads the flow's nodes of type 101 and keeps only the CommunicationDO entries, in
            // flow order. Remote and application errors become holders.
            FlowInterface flow = ci.getFlow();
            List nodeList = flow.getNodeList(101);

            if (nodeList != null)
            {
                for (Object obj : nodeList)
                {
                    if (obj instanceof CommunicationDO)
                    {
                        comms.add((CommunicationDO)obj);
                    }
                }
            }

            return comms;
        }
        catch (RemoteException e)
        {
            throw getMarketingExceptionHolder(e);
        }
        catch (ApplicationException e)
        {
            throw getMarketingExceptionHolder(e);
        }
    }

    public synchronized static CommunicationDO getCommunication(CampaignInterface ci, String name) throws MarketingExceptionHolder
    {
        CommunicationDO found = null;

        if (ci != null && name != null)
        {
            // Returns the first communication whose name matches exactly, or null when none
            // matches or either argument is null.
            List<CommunicationDO> comms = getCommunications(ci);

            for (CommunicationDO comm : comms)
            {
                if (name.equals(comm.getName()))
                {
                    found = comm;
                    break;
                }
            }
        }

        return found;
    }

    public static String getResource(String key, String defaultValue)
    {
        String value = defaultValue;

        // Any lookup failure gives the default. A lookup that succeeds but yields null returns
        // null, not the default.
        try
        {
            value = getResource(key);
        }
        catch (MarketingExceptionHolder holder)
        {
            // keep the default value
        }

        return value;
    }

    public static String getResource(String key) throws MarketingExceptionHolder
    {
        String value = null;

        try
        {
            // Every failure is wrapped in a holder with the generic message.
            value = MarketingIntegrationResources.getResource(key);
            return value;
        }
        catch (Exception e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    public static void validateInteger(Integer value, boolean nullAllowed, Integer min, Integer max, String fieldNameResource) throws MarketingExceptionHolder
    {
        validateInteger(value, nullAllowed, min, max, fieldNameResource, null);
    }

    public static void validateInteger(Integer value, boolean nullAllowed, Integer min, Integer max, String fieldNameResource, String argResource)
            throws MarketingExceptionHolder
    {
        // Null is an error only when nullAllowed is false. min and max are inclusive bounds, and
        // each is skipped when null. With min 1 and max 10, the values 0 and 11 fail while 1 and
        // 10 pass.
        boolean isError = false;

        if (value == null)
        {
            if (!nullAllowed)
            {
                isError = true;
            }
        }
        else if (min != null && min.intValue() > value.intValue())
        {
            isError = true;
        }
        else if (max != null && max.intValue() < value.intValue())
        {
            isError = true;
        }

        if (isError)
        {
            String errorTxt = null;

            // With argResource, the message resource is formatted with that second resource's text
            // as its single argument; otherwise the message is used as plain text.
            if (argResource != null)
            {
                String arg = MarketingIntegrationResources.getResource(argResource);
                String[] args =
                { arg };
                errorTxt = MarketingIntegrationResources.getResource(fieldNameResource, args);
            }
            else
            {
                errorTxt = MarketingIntegrationResources.getResource(fieldNameResource);
            }

            UserException e = new UserException(errorTxt);
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    public static void throwMarketingExceptionHolderFromString(String errorTxt) throws MarketingExceptionHolder
    {
        // Null text throws nothing and returns normally, so every caller that relies on a throw
        // must supply non-null text.
        if (errorTxt != null)
        {
            UserException e = new UserException(errorTxt);
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    public static void throwMarketingExceptionHolderFromList(List<String> strings) throws MarketingExceptionHolder
    {
        if (strings != null)
        {
            // Joins the lines with the platform line separator through %n, so ["a", "b"] gives
            // "a", a line break, then "b". An empty list gives empty text, which still throws; a
            // null list throws nothing.
            boolean first = true;
            StringBuffer buf = new StringBuffer("");

            for (String string : strings)
            {
                if (!first)
                {
                    buf.append(String.format("%n"));
                }

                buf.append(string);
                first = false;
            }

            throwMarketingExceptionHolderFromString(buf.toString());
        }
    }

    public static void throwMarketingExceptionHolderFromResource(String resource) throws MarketingExceptionHolder
    {
        // A null resource returns without throwing.
        if (resource != null)
        {
            String errorTxt = MarketingIntegrationResources.getResource(resource);
            throwMarketingExceptionHolderFromString(errorTxt);
        }
    }

    public static void throwMarketingExceptionHolder(Exception e) throws MarketingExceptionHolder
    {
        // Null does nothing, a holder is rethrown as it is, and anything else is converted by
        // getMarketingExceptionHolder first.
        if (e != null)
        {
            MarketingExceptionHolder meh = null;

            if (e instanceof MarketingExceptionHolder)
            {
                meh = (MarketingExceptionHolder)e;
            }
            else
            {
                meh = getMarketingExceptionHolder(e);
            }

            throw meh;
        }
    }

    public static void throwMarketingExceptionHolderFromResource(String resource, String subResource) throws MarketingExceptionHolder
    {
        // The sub-resource's text fills the single placeholder of the main resource.
        if (subResource == null)
        {
            throwMarketingExceptionHolderFromResource(resource);
        }
        else
        {
            String arg1 = MarketingIntegrationResources.getResource(subResource);
            Object[] args =
            { arg1 };
            String errorTxt = MarketingIntegrationResources.getResource(resource, args);
            throwMarketingExceptionHolderFromString(errorTxt);
        }
    }

    public static void throwMarketingExceptionHolderFromResourceAndString(String resource, String arg1) throws MarketingExceptionHolder
    {
        if (resource != null)
        {
            // A null argument falls back to the plain resource; a null resource throws nothing.
            if (arg1 != null)
            {
                Object[] args =
                { arg1 };
                throwMarketingExceptionHolderFromResourceAndValues(resource, args);
            }
            else
            {
                throwMarketingExceptionHolderFromResource(resource);
            }
        }
    }

    public static void throwMarketingExceptionHolderFromResourceAndValues(String resource, Object[] args) throws MarketingExceptionHolder
    {
        // Formatting needs both resource and args. With null args the plain text is used, and with
        // a null resource nothing is thrown.
        if (resource != null && args != null)
        {
            String errorTxt = MarketingIntegrationResources.getResource(resource, args);
            throwMarketingExceptionHolderFromString(errorTxt);
        }
        else
        {
            throwMarketingExceptionHolderFromResource(resource);
        }
    }

    public static void throwMarketingExceptionHolderFromResourceAndString(String resource, Integer integer) throws MarketingExceptionHolder
    {
        if (resource != null)
        {
            // The integer is substituted as text from toString, so it appears without grouping:
            // 12000 stays "12000".
            if (integer == null)
            {
                throwMarketingExceptionHolderFromResource(resource);
            }
            else
            {
                String stringValue = integer.toString();
                throwMarketingExceptionHolderFromResourceAndString(resource, stringValue);
            }
        }
    }

    public static void throwMarketingExceptionHolderFromResourceAndDate(String resource, Date date) throws MarketingExceptionHolder
    {
        if (resource != null)
        {
            if (date == null)
            {
                throwMarketingExceptionHolderFromResource(resource);
            }
            else
            {
                // The date is formatted in the JVM default locale's medium style before
                // substitution.
                DateFormat instance = DateFormat.getDateInstance(DateFormat.MEDIUM);
                String stringValue = instance.format(date);
                throwMarketingExceptionHolderFromResourceAndString(resource, stringValue);
            }
        }
    }

    public static void throwCampaignGroupNotFoundException(String name, String folder) throws MarketingExceptionHolder
    {
        if (name != null)
        {
            String resource = null;
            Object[] args = null;

            // A blank folder selects the message without a folder. Both resources receive the same
            // two arguments, and a null name throws nothing.
            if (folder != null && folder.trim().length() > 0)
            {
                resource = "CampaignGroup.NotFound.InFolder.fmt";
                args = new Object[]
                { name, folder };
            }
            else
            {
                resource = "CampaignGroup.NotFound.fmt";
                args = new Object[]
                { name, folder };
            }

            throwMarketingExceptionHolderFromResourceAndValues(resource, args);
        }
    }

    public static void throwCampaignGroupNotFoundException(String name, FolderDO folderDO) throws MarketingExceptionHolder
    {
        if (name != null)
        {
            String folderPath = null;

            // A null folder is passed on as null, so the message without a folder is chosen.
            if (folderDO != null)
            {
                folderPath = folderDO.getFullPathName();
            }

            throwCampaignGroupNotFoundException(name, folderPath);
        }
    }

    /**
     * get the values of a field that yields a list of values. an array value is treated as a range with lower and
     * upper bounds.
     */
    public static List<ValueLabelType> getValueLabelTypes(MAUser mauser, FieldInfoDO fieldInfoDO) throws MarketingExceptionHolder
    {
        ArrayList<ValueLabelType> retValue = new ArrayList<ValueLabelType>();
        Object value = null;

        // Data types 10 and 11 read the raw value, and every other type reads the resolved value;
        // the shape of that value then decides the path below.
        int dataType = fieldInfoDO.getDataType();

        if (dataType != 11 && dataType != 10)
        {
            value = fieldInfoDO.getResolvedValue();
        }
        else
        {
            value = fieldInfoDO.getRawValue();
        }

        // An array is read as a range. Element 0 is labelled Lower, element 1 Upper and any
        // further element Unexpected, with a Range.Number or Range.Date prefix chosen by the
        // element's class. For example {5, 9} gives "5" labelled by Range.Number.Lower.txt and "9"
        // by Range.Number.Upper.txt.
        if (value instanceof Object[])
        {
            List<ListValueDisplayDO> displayList = new ArrayList<ListValueDisplayDO>();
            Object[] objs = (Object[])value;

            for (int index = 0; index < objs.length; index++)
            {
                Object obj = objs[index];
                String valueString = "";
                String label = "";
                String labelProp = null;

                if (!(obj instanceof Date) && !(obj instanceof DatePeriod))
                {
                    if (obj instanceof Number)
                    {
                        valueString = getNumberString(obj);
                        labelProp = "Range.Number.";
                    }
                    else if (obj != null)
                    {
                        // Any other non-null element keeps its text, gets its class's simple name
                        // as label, and a warning is logged; a null element gives an empty value
                        // and label.
                        valueString = obj.toString();
                        label = obj.getClass().getSimpleName();

                        String msg = "Unexpected object class " + obj.getClass() + " " + obj.toString();
                        MarketingIntegrationLog.logWarn(msg);
                    }
                }
                else
                {
                    valueString = getGregorianDateString(mauser, obj);
                    labelProp = "Range.Date.";
                }

                if (labelProp != null)
                {
                    switch (index)
                    {
                        case 0:
                            labelProp = labelProp + "Lower.txt";
                            break;

                        case 1:
                            labelProp = labelProp + "Upper.txt";
                            break;

                        default:
                            labelProp = labelProp + "Unexpected.txt";
                            break;
                    }

                    label = MarketingIntegrationResources.getResource(labelProp);
                }

                ListValueDisplayDO lvddo = new ListValueDisplayDO(valueString, label);
                displayList.add(lvddo);
            }

            value = displayList;
        }

        // At this point a list must hold only ListValueDisplayDO entries or nulls. Each entry
        // becomes one value/label pair, and a null entry gives a pair with both parts null. A
        // single ListValueDisplayDO gives one pair, and any other value gives an empty list.
        if (value instanceof List)
        {
            int listSize = ((List)value).size();

            for (int i = 0; i < listSize; i++)
            {
                ListValueDisplayDO listValueDisplayDO = (ListValueDisplayDO)((List)value).get(i);
                String strValue = (listValueDisplayDO == null ? null : listValueDisplayDO.getValue());
                String strDisplayValue = (listValueDisplayDO == null ? null : listValueDisplayDO.getDisplayValue());

                ValueLabelType valueLabelType = new ValueLabelType();
                valueLabelType.setValue(strValue);
                valueLabelType.setLabel(strDisplayValue);
                retValue.add(valueLabelType);
            }
        }
        else if (value instanceof ListValueDisplayDO)
        {
            ListValueDisplayDO listValueDisplayDO = (ListValueDisplayDO)value;
            String strValue = (listValueDisplayDO == null ? null : listValueDisplayDO.getValue());
            String strDisplayValue = (listValueDisplayDO == null ? null : listValueDisplayDO.getDisplayValue());

            ValueLabelType valueLabelType = new ValueLabelType();
            valueLabelType.setValue(strValue);
            valueLabelType.setLabel(strDisplayValue);
            retValue.add(valueLabelType);
        }

        return retValue;
    }

    public static ValueLabelType getValueLabelType(MAUser mauser, FieldInfoDO fieldInfoDO) throws MarketingExceptionHolder
    {
        String retValue = null;
        ValueLabelType retValueLabelType = new ValueLabelType();

        int customFieldType = fieldInfoDO.getDataType();
        // Only the resolved value is used; a null value returns a pair with neither value nor
        // label set.
        Object value = fieldInfoDO.getResolvedValue();

        if (null != value)
        {
            // Each case makes the value text by its own rule: case 0 through getNumberString, case
            // 1 as a date string in the user's zone, case 2 by a cast to String, case 3 as the
            // Boolean's text, case 6 as the link URL plus its label, and case 14 as an empty value
            // with the trimmed text as label. Case 6 with a value that is not a LinkDO leaves the
            // value null.
            switch (customFieldType)
            {
                case 0:
                    retValue = getNumberString(value);
                    break;

                case 1:
                    retValue = getGregorianDateString(mauser, value);
                    break;

                case 2:
                    retValue = (String)value;
                    break;

                case 3:
                    retValue = Boolean.toString(((Boolean)value).booleanValue());
                    break;

                case 6:
                    if (value instanceof LinkDO)
                    {
                        LinkDO linkDO = (LinkDO)value;
                        retValue = linkDO.getLink();
                        retValueLabelType.setLabel(linkDO.getLabel());
                    }
                    break;

                case 14:
                    retValue = "";
                    retValueLabelType.setLabel(nullStringBlankAndTrim(value));
                    break;

                default:
                {
                    // For an unexpected type the error is only logged, and the pair's value stays
                    // null.
                    Object[] args =
                    { customFieldType };
                    String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldTypeParameter.fmt", args);
                    UserException e = new UserException(errorTxt);

                    // an unknown type is only logged
                    boolean throwException = false;

                    if (throwException)
                    {
                        throw getMarketingExceptionHolder(e);
                    }

                    logException(e);
                    break;
                }
            }

            retValueLabelType.setValue(retValue);
        }

        return retValueLabelType;
    }

    private static String getSoapPersistDir()
    {
        // Read on every call, so a change to the system property takes effect at once; null when
        // unset.
        String persistDir = System.getProperty(SOAPPERSISTDIR);
        return persistDir;

    }

    public static boolean dataIntendedForJUnitSave(Object dataObj)
    {
        return MarketingIntegrationHelper.getInstance().checkUserNameIntendedForJUnitSave(dataObj);
    }

    private boolean checkUserNameIntendedForJUnitSave(Object dataObj)
    {
        boolean isForJUnitSave = false;

        // not in use, always reports false

        return false;
    }

    // strips the JUnit suffix from the user name and reports whether it was present
    private static boolean xxxdxxxataIntendedForJUnitSave(CredentialsType credentials)
    {
        // The suffix test is case-insensitive on the trimmed name. The suffix is then cut off and
        // the rest trimmed, so "bob for junit" becomes "bob" and true is returned. The credentials
        // object is changed in place.
        boolean isForJUnitSave = false;

        if (credentials != null)
        {
            String userName = credentials.getUserName();

            if (userName != null)
            {
                String userNameUCase = userName.trim().toUpperCase();

                if (userNameUCase.endsWith(FOR_JUNIT))
                {
                    isForJUnitSave = true;

                    int newLength = userName.length() - FOR_JUNIT.length();

                    userName = userName.substring(0, newLength).trim();
                    credentials.setUserName(userName);

                }
            }
        }

        return isForJUnitSave;
    }

    public static void logObjectAsXML(Class klass, Object object) throws MarketingExceptionHolder
    {
        // Writes to a logger of its own name, so this output can be switched on separately from
        // the class's other logging.
        Logger log = Logger.getLogger("com.ralnoro.analytics.crm.webservices.integration.logInputOutput");

        try
        {
            JAXBContext context;

            // The object is marshalled twice, compact and then indented, and each form is logged
            // at debug level. The marshalling itself runs whether or not debug is enabled.
            context = JAXBContext.newInstance(klass);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
            m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            m.marshal(object, baos);
            String logEntry = new String(baos.toByteArray(), "UTF-8");
            // Password element content is masked with a regular expression before logging;
            // replaceFirst changes only the first match in each form.
            String regex = "<Password>.*</Password>";
            String replacement = "<Password>*******</Password>";
            logEntry = logEntry.replaceFirst(regex, replacement);

            if (log.isDebugEnabled())
            {
                log.debug(logEntry);
            }

            Marshaller m2 = context.createMarshaller();
            m2.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            m2.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
            m2.marshal(object, baos2);
            String logEntry2 = new String(baos2.toByteArray(), "UTF-8");
            logEntry2 = logEntry2.replaceFirst(regex, replacement);

            if (log.isDebugEnabled())
            {
                log.debug(logEntry2);
            }

        }
        catch (JAXBException e)
        {
            // Marshalling problems, such as a class JAXB cannot bind, surface as holders.
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (UnsupportedEncodingException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    public synchronized static List<TimeZone> getAllTimeZones()
    {
        // Built once under the class lock, and zones that fail to load are skipped silently. Later
        // calls return the same list instance, so callers must not change it.
        if (_timeZones == null)
        {
            String[] ids = java.util.TimeZone.getAvailableIDs();
            List<TimeZone> allZones = new ArrayList<TimeZone>();
            List<String> allIDs = new ArrayList<String>();

            TimeZone timeZone;

            for (String id : ids)
            {
                try
                {
                    if (id != null)
                    {
                        timeZone = TimeZone.getTimeZone(id);

                        if (timeZone != null)
                        {
                            allZones.add(timeZone);
                        }
                    }
                }
                catch (Exception e) // ignore because we cant handle it anyway
                {
                }
            }

            _timeZones = new ArrayList<TimeZone>();
            _timeZones.addAll(allZones);
        }

        return _timeZones;
    }

    public synchronized static TimeZone getTimeZone(String timeZoneName)
    {
        TimeZone timeZone = null;

        // Exact, case-sensitive ID match by linear search. Unknown or null names give null, rather
        // than the GMT zone that TimeZone.getTimeZone returns for an unknown ID.
        if (timeZoneName != null)
        {
            List<TimeZone> allTimeZones = getAllTimeZones();
            TimeZone thisTimeZone;

            for (Iterator iterator = allTimeZones.iterator(); iterator.hasNext();)
            {
                thisTimeZone = (TimeZone)iterator.next();

                if (timeZoneName.equals(thisTimeZone.getID()))
                {
                    timeZone = thisTimeZone;
                    break;
                }
            }

        }

        return timeZone;
    }

    private TimeZone getUserTimeZone(MAUser maUser) throws MarketingExceptionHolder
    {
        TimeZone userTimeZone = null;

        TimeZoneHolder timeZoneHolder;

        // A null user gives null without any lookup.
        if (maUser != null)
        {
            String userName = maUser.getUserName();

            timeZoneHolder = null;

            boolean debugClearUserTimeZoneHashMap = false;

            if (debugClearUserTimeZoneHashMap)
            {
                _userTimeZoneHashMap = null;
            }

            // The first call creates the map and skips the get, going straight to the lookup.
            if (_userTimeZoneHashMap == null)
            {
                _userTimeZoneHashMap = new HashMap<String, TimeZoneHolder>();
            }
            else
            {
                // The cache is keyed by user id, while group membership below is matched on the
                // user name.
                timeZoneHolder = _userTimeZoneHashMap.get(maUser.getUserId());
            }

            if (timeZoneHolder == null)
            {
                try
                {
                    // Zones come from groups. The group named "TimeZone" lists, as members, the
                    // names of other groups, each named by a zone ID. The user has that zone when
                    // the user's name is a member of such a group. For example, if "TimeZone"
                    // lists "UTC" and the group "UTC" lists the user, the user gets UTC.
                    List<TimeZone> timeZonesFound = new ArrayList<TimeZone>();

                    // user names are case sensitive
                    List userAndGroupList = this.getConfig(maUser).getAllUsersAndGroups(maUser.getSessionId());
                    List<UserAndGroupDO> usersAndGroups = new ArrayList<UserAndGroupDO>();

                    if (userAndGroupList != null)
                    {
                        for (Object object : userAndGroupList)
                        {
                            if (object instanceof UserAndGroupDO)
                            {
                                usersAndGroups.add((UserAndGroupDO)object);
                            }
                        }
                    }

                    for (UserAndGroupDO userAndGroupDO : usersAndGroups)
                    {
                        if (!"TimeZone".equals(userAndGroupDO.getName()))
                        {
                            // not time zone security group, ignore
                            continue;
                        }

                        // iterate over groups that are time zones
                        List timeZoneMembers = userAndGroupDO.getMembers();

                        if (timeZoneMembers != null)
                        {
                            String timeZoneName, thisTimeZoneName;

                            for (Iterator tzmi = timeZoneMembers.iterator(); tzmi.hasNext();)
                            {
                                Object tzmNext = tzmi.next();

                                if (tzmNext instanceof String)
                                {
                                    timeZoneName = (String)tzmNext;

                                    if (timeZoneName != null)
                                    {
                                        for (UserAndGroupDO testGroupForTimeZoneName : usersAndGroups)
                                        {
                                            thisTimeZoneName = testGroupForTimeZoneName.getName();

                                            // look for group with time zone id as its name
                                            if (timeZoneName.equals(thisTimeZoneName))
                                            {
                                                // iterate over groups users and if name equals user name for which we
                                                // are collecting signon discovery details then we have found user has
                                                // this time zone set
                                                List memberNames = testGroupForTimeZoneName.getMembers();

                                                if (memberNames != null && memberNames.contains(userName))
                                                {
                                                    TimeZone thisTimeZone = MarketingIntegrationHelper.getTimeZone(timeZoneName);
                                                    timeZonesFound.add(thisTimeZone);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Only the first group named "TimeZone" is examined; the loop ends after
                        // it.
                        break;
                    }

                    // More than one match is an error listing the zones' display names, such as
                    // "<A, B>". Exactly one match is used, and no match leaves the zone null.
                    if (timeZonesFound.size() != 0)
                    {
                        if (timeZonesFound.size() != 1)
                        {
                            // a user may only be in one time zone group
                            StringBuffer zonesBuf = new StringBuffer("<");
                            TimeZone nextZone;

                            for (Iterator<TimeZone> zoneIt = timeZonesFound.iterator(); zoneIt.hasNext();)
                            {
                                nextZone = zoneIt.next();

                                zonesBuf.append(nextZone.getDisplayName());

                                if (zoneIt.hasNext())
                                {
                                    zonesBuf.append(", ");
                                }
                            }

                            zonesBuf.append(">");

                            Object[] args =
                            { userName, zonesBuf.toString() };
                            String errorTxt = MarketingIntegrationResources.getResource("TimeZones.TooManyZonesSet.fmt", args);

                            throw new UserException(errorTxt);
                        }
                        else
                        {
                            userTimeZone = timeZonesFound.get(0);
                        }
                    }
                }
                catch (RemoteException e)
                {
                    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                    throw meh;
                }
                catch (ApplicationException e)
                {
                    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                    throw meh;
                }

                // The result is cached even when null, so the groups are not read again for this
                // user id until clearUserTimeZoneInfo runs. A failed lookup throws before caching
                // anything.
                timeZoneHolder = new TimeZoneHolder(userTimeZone);
                _userTimeZoneHashMap.put(maUser.getUserId(), timeZoneHolder);
            }

            TimeZoneHolder found = _userTimeZoneHashMap.get(maUser.getUserId());

            if (found != null)
            {
                userTimeZone = found.getTimeZone();
            }
        }

        return userTimeZone;
    }

    public synchronized static void clearUserTimeZoneInfo(MAUser maUser)
    {
        if (maUser != null)
        {
            clearUserTimeZoneInfo(maUser.getUserId());
        }
    }

    public synchronized static void clearUserTimeZoneInfo(String userID)
    {
        // Does nothing for a null id or before the map exists.
        if (userID != null && _userTimeZoneHashMap != null)
        {
            _userTimeZoneHashMap.remove(userID);
        }
    }

    public static XMLGregorianCalendar getDateFromUDF(CommunicationDO communication, String fieldName)
    {
        XMLGregorianCalendar calendar = null;

        if (communication != null && fieldName != null)
        {
            // not implemented: fails deliberately when called with data
            int i = 1 / 0;
        }

        return calendar;
    }

    public static List<FieldInfoDO> getCustomFields(List list)
    {
        List<FieldInfoDO> udfs = new ArrayList<FieldInfoDO>();

        // Keeps only FieldInfoDO elements, in order; null gives an empty list.
        if (list != null)
        {
            for (Object obj : list)
            {
                if (obj instanceof FieldInfoDO)
                {
                    udfs.add((FieldInfoDO)obj);
                }
            }
        }

        return udfs;
    }

    public static List<CustomDetails> createCustomDetails(MAUser mauser, List<FieldInfoDO> udfs) throws MarketingExceptionHolder
    {
        List<CustomDetails> customDetailsList = new ArrayList<CustomDetails>();

        if (udfs != null)
        {

            for (FieldInfoDO udf : udfs)
            {
                String fieldName = udf.getName();
                String fieldLabel = udf.getDisplayLabel();
                String columnName = udf.getColumnName();

                // Fields without a name are skipped. The display label becomes the custom field
                // name, with the column name and the data type as a number beside it.
                if (fieldName != null)
                {
                    CustomDetails customDetails = new CustomDetails();
                    customDetails.setCustomFieldName(fieldLabel);
                    customDetails.setCustomFieldColumnName(columnName);
                    customDetails.setCustomFieldType(BigInteger.valueOf(udf.getDataType()));

                    // List-valued types, as decided by isGeneratesListValues, add one value/label
                    // per element; every other type adds exactly one pair.
                    boolean returnsList = isGeneratesListValues(udf);

                    if (returnsList)
                    {
                        List<ValueLabelType> values = MarketingIntegrationHelper.getValueLabelTypes(mauser, udf);

                        for (ValueLabelType valueLabelType : values)
                        {
                            customDetails.getCustomFieldValue().add(valueLabelType);
                        }
                    }
                    else
                    {
                        ValueLabelType valueLabelType = MarketingIntegrationHelper.getValueLabelType(mauser, udf);
                        customDetails.getCustomFieldValue().add(valueLabelType);
                    }

                    customDetailsList.add(customDetails);
                }
            }
        }

        return customDetailsList;
    }

    public static boolean isGeneratesListValues(FieldInfoDO fieldInfoDO)
    {
        boolean isList = false;

        if (fieldInfoDO != null)
        {
            int dataType = fieldInfoDO.getDataType();

            isList = isGeneratesListValues(dataType);
        }

        return isList;
    }

    public static boolean isGeneratesListValues(int dataType)
    {
        boolean isList = false;

        // Data types 5, 10 and 11 produce lists; 10 and 11 are also the types whose raw value
        // getValueLabelTypes reads.
        int types[] =
        { 5, 11, 10 };

        for (int type : types)
        {
            if (dataType == type)
            {
                isList = true;
                break;
            }
        }

        return isList;
    }

    public static String getFolderName(FolderDO folder)
    {
        String folderName = null;

        if (null != folder)
        {
            folderName = folder.getName();
        }

        return folderName;
    }

    public static String getFolderPath(FolderDO folder)
    {
        String folderPath = null;

        if (null != folder)
        {
            folderPath = folder.getFullPathName();
        }

        return folderPath;
    }

    public static String getFolderPathNoNull(FolderDO folder)
    {
        // Like getFolderPath, but a null folder or null path becomes "".
        String path = getFolderPath(folder);

        if (path == null)
        {
            path = "";
        }

        return path;
    }

    public static boolean validateALessThanB(Double min, Double max)
    {
        // Equal values pass. Both arguments must be non-null, since unboxing a null throws
        // NullPointerException.
        return (min <= max);
    }

    public static boolean validateALessThanB(Integer min, Integer max)
    {
        // Same rule as the Double form: equal passes, nulls fail with NullPointerException.
        return (min <= max);
    }

    public static boolean validateALessThanB(Long min, Long max)
    {
        // Same rule as the Double form: equal passes, nulls fail with NullPointerException.
        return (min <= max);
    }

    /**
     * get a {@link Boolean} object from another {@link Boolean} object, set to a default value of {@link Boolean#FALSE}
     * if the {@link Boolean} object is null.
     * 
     * @param booleanObject
     *            the boolean object
     * @return the boolean value
     */
    public static Boolean getBoolean(Boolean booleanObject)
    {
        // A null input becomes FALSE.
        return MarketingIntegrationHelper.getBoolean(booleanObject, false);
    }

    /**
     * get a {@link Boolean} object from another {@link Boolean} object, set to a supplied value if the {@link Boolean}
     * value is null.
     * 
     * @param booleanObject
     *            the boolean object
     * @param defaultValue
     * @return the boolean value
     */
    public static Boolean getBoolean(Boolean booleanObject, boolean defaultValue)
    {
        // A null input becomes the supplied default.
        if (booleanObject != null)
        {
            return booleanObject.booleanValue();
        }

        return defaultValue;
    }

    /**
     * get a {@link Boolean} object from a string, as per {@link Boolean#valueOf(String)}
     * 
     * @param valString
     *            the string
     * @param defaultValue
     *            value used if the string can not be converted
     * @param throwException
     *            true to throw exception if string can not be converted
     * @return the boolean value, if one can be constructed
     * @throws MarketingExceptionHolder
     */
    public static Boolean getBoolean(String valString, boolean defaultValue, boolean throwException) throws MarketingExceptionHolder
    {
        Boolean returnValue = null;

        try
        {
            // Boolean.valueOf gives true only for "true" in any letter case and false for anything
            // else, null included: "TRUE" gives true and "yes" gives false.
            returnValue = Boolean.valueOf(valString);
        }
        catch (NullPointerException e)
        {
            if (throwException)
            {
                MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(e);
                throw meh;
            }
        }
        catch (NumberFormatException e)
        {
            if (throwException)
            {
                MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(e);
                throw meh;
            }

            returnValue = defaultValue;
        }

        return returnValue;
    }

    public synchronized static Boolean getBoolean(String sValue)
    {
        Boolean constructed = null;

        try
        {
            // Any failure gives null rather than false.
            constructed = getBoolean(sValue, false, true);
        }
        catch (Exception e)
        {
            constructed = null;
        }

        return constructed;
    }

    public synchronized static TreeNodeType addTreeNode(TreeNodeType rootNode, String nodePath, String leafName, String pathSeparator) throws MarketingExceptionHolder
    {
        TreeNodeType returnNode = null;

        if (rootNode != null && nodePath != null && pathSeparator != null)
        {
            // One separator is removed from each end before splitting, so "/a/b/" with "/" becomes
            // "a/b".
            int sepLen = pathSeparator.length();

            if (nodePath.startsWith(pathSeparator))
            {
                nodePath = nodePath.substring(sepLen);
            }

            if (nodePath.endsWith(pathSeparator))
            {
                nodePath = nodePath.substring(0, nodePath.length() - sepLen);
            }

            // assume that this node already exists. arguably it might be best to
            // do a search for and use this node, otherwise we modify the rootNode
            // into a weird map, rather than a single root tree.
            TreeNodeType nodeSoFar = rootNode;

            List<String> nodeNames = MarketingIntegrationHelper.splitOnSeparator(nodePath, pathSeparator);

            // A path that is blank once trimmed yields no names, so only the leaf, if one is
            // given, is added.
            if (nodeNames.size() == 1)
            {
                String thisNodeName = nodeNames.get(0);

                if (thisNodeName == null ||//
                        thisNodeName.trim().equals(""))
                {
                    nodeNames.clear();
                }
            }

            // append the leaf name to the path
            if (leafName != null)
            {
                nodeNames.add(leafName);
            }

            // if there are any node names
            if (nodeNames.size() > 0)
            {
                // iterate over node names to create tree structure
                for (String nodeName : nodeNames)
                {
                    TreeNodeType nodeThisNodeName = null;
                    List<TreeNodeType> containedNodes = nodeSoFar.getTreeNode();

                    // With several names, each level reuses the child of that name or inserts one
                    // and re-sorts its siblings, then steps down into it.
                    if (nodeNames.size() != 1)
                    {
                        // use the contained node with this name, inserting one if it does not exist
                        for (TreeNodeType thisTreeNode : containedNodes)
                        {
                            if (nodeName.equals(thisTreeNode.getName()))
                            {
                                nodeThisNodeName = thisTreeNode;
                                break;
                            }
                        }

                        if (nodeThisNodeName == null)
                        {
                            nodeThisNodeName = new TreeNodeType();
                            nodeThisNodeName.setName(nodeName);

                            containedNodes.add(0, nodeThisNodeName);
                            sortTreeNodes(containedNodes);
                        }
                    }
                    else
                    {
                        // With a single name, a new node is always added directly under the root,
                        // even if one of that name exists already, and the root's children are
                        // re-sorted.
                        nodeThisNodeName = new TreeNodeType();
                        nodeThisNodeName.setName(nodeName);

                        List<TreeNodeType> nodesFromRoot = rootNode.getTreeNode();

                        nodesFromRoot.add(0, nodeThisNodeName);
                        sortTreeNodes(nodesFromRoot);
                    }

                    nodeSoFar = nodeThisNodeName;
                }
            }

            // Returns the deepest node reached, or the root when there are no names; null when the
            // root, path or separator is null.
            returnNode = nodeSoFar;
        }

        return returnNode;
    }

    private static synchronized void sortTreeNodes(List<TreeNodeType> treeNodes) throws MarketingExceptionHolder
    {
        if (treeNodes != null)
        {
            // Bubble sort by name with option 2. Leaf nodes sort before nodes with children: for
            // that one comparison only, "A" is prefixed to the leaf's name and "Z" to the other's.
            // Two nodes of the same kind compare by their plain names. For example leaf "b" and
            // parent "a" compare as "Ab" and "Za", so the leaf goes first.
            int sortOption = 2;

            // sort nodes
            int numNodes = treeNodes.size();

            if (numNodes > 1)
            {
                int numSwaps = 0;
                // n(n-1)/2 is the most swaps a bubble sort needs for n items, 6 for 4 nodes. Going
                // past it throws, so an ordering that never settles cannot loop forever.
                int maxNumSwaps = numNodes * (numNodes - 1) / 2;
                int indexLimit = numNodes - 2;
                boolean swapped = false;

                do
                {
                    swapped = false;

                    for (int index = 0; index <= indexLimit; index++)
                    {
                        TreeNodeType thisNode = treeNodes.get(index);
                        TreeNodeType nextNode = treeNodes.get(index + 1);

                        if (thisNode != null && nextNode != null)
                        {
                            String thisNodeName = thisNode.getName();
                            String nextNodeName = nextNode.getName();

                            if (sortOption == 2)
                            {
                                // sort nodes with children behind leaf nodes
                                boolean thisNodeHasChildren = MarketingIntegrationHelper.hasChildren(thisNode);
                                boolean nextNodeHasChildren = MarketingIntegrationHelper.hasChildren(nextNode);

                                // these could be consolidated but look kind
                                // of confusing in that form
                                if (thisNodeHasChildren)
                                {
                                    if (!nextNodeHasChildren)
                                    {
                                        thisNodeName = "Z" + thisNodeName;
                                        nextNodeName = "A" + nextNodeName;
                                    }
                                }
                                else
                                {
                                    if (nextNodeHasChildren)
                                    {
                                        thisNodeName = "A" + thisNodeName;
                                        nextNodeName = "Z" + nextNodeName;
                                    }
                                }
                            }

                            // Pairs with a null node or a null name are left in place.
                            if (thisNodeName != null && nextNodeName != null)
                            {
                                if (thisNodeName.compareTo(nextNodeName) > 0)
                                {
                                    treeNodes.set(index, nextNode);
                                    treeNodes.set(index + 1, thisNode);
                                    numSwaps++;

                                    if (numSwaps > maxNumSwaps)
                                    {
                                        String errorTxt = "Number swaps exceeded " + maxNumSwaps + " for " + numNodes + " nodes.";
                                        MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(errorTxt);
                                    }

                                    swapped = true;
                                }
                            }
                        }

                    }
                }
                while (swapped);
            }

        }
    }

    public synchronized static void setTreeNodeNamedValue(TreeNodeType node, String valueName, String value)
    {
        if (node != null && valueName != null)
        {
            // The named-string list is created on first use. Every entry with the same name is
            // removed before appending, so each name appears once and the new value is last.
            NamedStringList namedStringList = node.getNamedStringList();

            if (namedStringList == null)
            {
                namedStringList = new NamedStringList();
                node.setNamedStringList(namedStringList);
            }

            // remove any values alread set with same name (forget type)
            List<NamedString> namedStrings = namedStringList.getNamedValue();

            // iterate backwards to avoid incrementing index if values is removed
            for (int i = namedStrings.size() - 1; i >= 0; i--)
            {
                NamedString namedString = namedStrings.get(i);

                if (valueName.equals(namedString.getName()))
                {
                    namedStrings.remove(i);
                }
            }

            NamedString namedString = new NamedString();
            namedString.setName(valueName);
            namedString.setValue(value);

            namedStrings.add(namedString);
        }
    }

    /**
     * splits a string into substrings, at the separator characters. leading and trailing separators are ignored,
     * consecutive separators yield empty substrings
     */
    public static List<String> splitOnSeparator(String string, String separator)
    {
        List<String> strings = new ArrayList<String>();

        // Null input or an empty separator returns an empty list.
        if (string != null && separator != null && separator.length() > 0)
        {
            int sepLen = separator.length();

            for (; string.startsWith(separator); string = string.substring(sepLen))
            {
                ;
            }

            for (; string.endsWith(separator); string = string.substring(0, string.length() - sepLen))
            {
                ;
            }

            int sepOffset = -1;
            String subString;

            // Example with "/": "/a//b/" trims to "a//b", which yields "a", "" and "b". An empty
            // string, or one made only of separators, yields a single empty string.
            do
            {
                sepOffset = string.indexOf(separator);

                if (sepOffset < 0)
                {
                    strings.add(string);
                }
                else
                {
                    if (sepOffset == 0)
                    {
                        strings.add("");
                        string = string.substring(sepLen);
                    }
                    else
                    {
                        subString = string.substring(0, sepOffset);
                        strings.add(subString);
                        string = string.substring(sepLen + sepOffset);
                    }
                }
            }
            while (sepOffset >= 0);

        }

        return strings;
    }

    /**
     * As per {@link #splitOnSeparator(String, String)} but separators preceded by a backslash are not interpreted as
     * separators
     * 
     * @param string
     * @param separator
     * @return String list.
     * 
     */
    public static List<String> splitOnSeparatorPreserveEscapedSeparator(String string, String separator)
    {
        List<String> strings = new ArrayList<String>();

        if (string != null && separator != null && separator.length() > 0)
        {
            // Each backslash-plus-separator pair is swapped for a token absent from the string,
            // the string is split, and the token is put back as the bare separator, so the
            // backslash is dropped. For "a\/b/c" with "/" the result is "a/b" and "c".
            String escapedSeparator = "\\" + separator;

            String replacmentString = null;

            if (string.contains(escapedSeparator))
            {
                replacmentString = getUniqueString(string);
                string = string.replace(escapedSeparator, replacmentString);
            }

            strings = splitOnSeparator(string, separator);

            if (replacmentString != null)
            {
                List<String> newList = new ArrayList<String>();

                for (String oldString : strings)
                {
                    String newString = oldString.replace(replacmentString, separator);

                    newList.add(newString);
                }

                strings = newList;
            }
        }

        return strings;
    }

    private static String getUniqueString(String testString)
    {
        // Grows a prefix of a fixed character pool, followed by the current time in milliseconds,
        // until the prefix is not found in testString; the pool wraps around if used up. The loop
        // ends at the latest a few characters past testString's length, since a longer string can
        // never be contained. For "xAy" the result is "Aa".
        String charsToUse = "Aa1Bb2Cc3Dd4Ee5Ff6Gg7Hh8Ii9Jj0K" + (new java.util.Date()).getTime();
        String uniqueString = "";

        if (testString != null)
        {
            int testStringLength = testString.length() + 1;
            int charsToUseLength = charsToUse.length();
            int charPos = 0;

            do
            {
                if (charPos >= charsToUseLength)
                {
                    charPos = 0;
                }

                String charToUse = charsToUse.substring(charPos, charPos + 1);
                charPos++;

                uniqueString += charToUse;

            }
            while (uniqueString.length() <= testStringLength + 1//
                    && testString.contains(uniqueString));

        }

        return uniqueString;
    }

    public synchronized static String getFolderPathAboveRoot(TreatmentConciseInfoDO treatment, String rootPath)
    {
        String path = "";

        if (treatment != null)
        {
            // A null treatment gives an empty string.
            path = MarketingIntegrationHelper.getFolderPathAboveRoot(treatment.getFolder(), rootPath);
        }

        return path;
    }

    public synchronized static String getFolderPathAboveRoot(FolderDO folder, String rootPath)
    {
        String path = "";

        // A null root is treated as empty, so only the surrounding backslashes are trimmed.
        if (rootPath == null)
        {
            rootPath = "";
        }

        if (folder != null)
        {
            String fullPath = folder.getFullPathName();

            if (fullPath == null)
            {
                fullPath = "";
            }

            int sepLen = "\\".length();

            // tidy up the root path so it does not start with a path separator
            for (; rootPath.startsWith("\\");//
                    rootPath = rootPath.substring(1))
            {
                ;
            }

            // tidy up the root path so it does not end with a path separator
            for (; rootPath.endsWith("\\");//
                    rootPath = rootPath.substring(0, rootPath.length() - sepLen))
            {
                ;
            }

            // tidy up the full path so it does not start with a path separator
            for (; fullPath.startsWith("\\");//
                    fullPath = fullPath.substring(1))
            {
                ;
            }

            // tidy up the full path so it does not end with a path separator
            for (; fullPath.endsWith("\\");//
                    fullPath = fullPath.substring(0, fullPath.length() - sepLen))
            {
                ;
            }

            // strip any root path specified at the start of the full path
            if (fullPath.startsWith(rootPath))
            {
                fullPath = fullPath.substring(rootPath.length());
            }

            // tidy up the full path so it does not start with a path separator
            for (; fullPath.startsWith("\\");//
                    fullPath = fullPath.substring(1))
            {
                ;
            }

            // For full path \R\A\B\ and root R\ the result is A\B. A folder outside the root keeps
            // its full path without surrounding backslashes, and a null folder gives "".
            path = fullPath;
        }

        return path;
    }

    /**
     * builds an artefact key for a user
     */
    public static String getUserArtefactKey(MAUser mauser)
    {
        // The key has the form MAUSER/userId/scrambled password, the shape getKeyLogValue masks;
        // null when the user, name or password is missing.
        if (null != mauser && null != mauser.getUserName() && null != mauser.getPassword())
        {
            String key = "MAUSER"// 
                    + "/"// 
                    + mauser.getUserId() //
                    + "/" //
                    + MarketingIntegrationHelper.scramble(mauser.getPassword());

            return key;
        }

        return null;
    }

    public static void updateAndSortPossibleListValues(FieldInfoDO fieldInfoDO) throws MarketingExceptionHolder
    {
        if (fieldInfoDO != null && fieldInfoDO.getDataType() == 5)
        {
            List possibleValuesObj = fieldInfoDO.getPossibleValues();
            List<ListValueDisplayDO> possibleValues = new ArrayList<ListValueDisplayDO>();

            if (possibleValuesObj != null)
            {
                for (Object obj : possibleValuesObj)
                {
                    if (obj instanceof ListValueDisplayDO)
                    {
                        possibleValues.add((ListValueDisplayDO)obj);
                    }
                }
            }

            List<ListValueDisplayDO> values = new ArrayList<ListValueDisplayDO>();
            Object value = fieldInfoDO.getValue();

            if (value instanceof List)
            {
                List valuesObj = (List)value;

                for (Object obj : valuesObj)
                {
                    if (obj instanceof ListValueDisplayDO)
                    {
                        values.add((ListValueDisplayDO)obj);
                    }
                }
            }

            for (ListValueDisplayDO listValue : values)
            {
                if (!possibleValues.contains(listValue))
                {
                    try
                    {
                        possibleValues.add((ListValueDisplayDO)listValue.clone());
                    }
                    catch (CloneNotSupportedException e)
                    {
                        MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                        throw meh;
                    }
                }
            }

            sort(values, false);
            sort(possibleValues, false);

            fieldInfoDO.setValue(values);
            fieldInfoDO.setPossibleValues(possibleValues);
        }
    }

    private static void sort(List<ListValueDisplayDO> values, boolean caseSensitive)
    {
        if (values != null)
        {
            int listSize = values.size();

            if (listSize > 1)
            {
                int maxTestIndex = listSize - 2;

                boolean swapped = false;

                do
                {
                    swapped = false;
                    for (int i = 0; i <= maxTestIndex; i++)
                    {
                        ListValueDisplayDO item1 = values.get(i);
                        ListValueDisplayDO item2 = values.get(i + 1);

                        if (item1 != null && item2 != null)
                        {
                            String value1 = item1.toString();
                            String value2 = item2.toString();

                            int compare = 0;

                            if (caseSensitive)
                            {
                                compare = value1.compareTo(value2);
                            }
                            else
                            {
                                compare = value1.compareToIgnoreCase(value2);
                            }

                            if (compare > 0)
                            {
                                values.set(i, item2);
                                values.set(i + 1, item1);
                                swapped = true;
                            }
                        }
                    }
                }
                while (swapped);
            }
        }
    }

    public static String getUDFColumnName(FieldInfoDO fieldInfoDO)
    {
        String columnName = "";

        if (fieldInfoDO != null)
        {
            String name = fieldInfoDO.getColumnName();
            columnName = getUDFColumnName(name);
        }

        return columnName;
    }

    public static String getUDFColumnName(String name)
    {
        String columnName = "";

        if (name != null)
        {
            columnName = name.replace(" ", "");
        }

        return columnName;
    }

    public static String getLineSeparator()
    {
        if (_lineSeparator == null)
        {
            _lineSeparator = System.getProperty("line.separator");
        }

        return _lineSeparator;
    }

    public static List<String> getDateFormats()
    {
        if (_dateFormats == null)
        {
            // lookup value and create date formats
            String formatsString = MarketingIntegrationResources.getResource("Date.parse.formats");

            if (formatsString != null)
            {
                _dateFormats = splitOnSeparator(formatsString, " ");
            }
        }

        return _dateFormats;
    }

    /**
     * uses {@link #getDateFormats()} to parse date and see if string could represent a date expressed in a known date
     * format
     * 
     * @param testString
     * @return true if string could be a date, based on the trial date formats from {@link #getDateFormats()}
     */
    public static boolean isDate(String testString)
    {
        List<String> formats = MarketingIntegrationHelper.getDateFormats();
        return MarketingIntegrationHelper.isDate(testString, formats);
    }

    /**
     * as per {@link #isDate(String)} but using supplied date formats instead of {@link #getDateFormats()}
     * 
     * @param testString
     * @param formats
     *            to test
     * @return true if string could represent a date
     */
    public static boolean isDate(String testString, List<String> formats)
    {
        boolean isDate = false;

        if (testString != null && formats != null)
        {
            testString = testString.trim();
            int testLength = testString.length();

            for (String format : formats)
            {
                if (format != null && format.length() >= testLength)
                {
                    try
                    {
                        Date testDate = makeDate(testString, format, false);

                        if (testDate != null)
                        {
                            isDate = true;
                            break;
                        }
                    }
                    catch (MarketingExceptionHolder meh)
                    {
                        // swallow exception
                    }
                }
            }
        }

        return isDate;
    }

    public static List makeList(Object[] objs)
    {
        List list = new ArrayList();

        if (objs != null)
        {
            for (Object obj : objs)
            {
                list.add(obj);
            }
        }

        return list;
    }

    public static List cleanList(List list, Class cls)
    {
        List returnList = new ArrayList();

        if (list != null && cls != null)
        {

            Object next;

            for (Iterator it = list.iterator(); it.hasNext();)
            {
                next = it.next();

                if (next != null && cls.isInstance(next))
                {
                    returnList.add(next);
                }
            }
        }

        return returnList;
    }

    public static String makeEnumeratedValueString(Object[] objs, boolean useCurlyBrackets)
    {
        List<String> values = makeList(objs);

        return makeEnumeratedValueString(values, useCurlyBrackets);
    }

    public static String makeEnumeratedValueString(List<String> strings, boolean useCurlyBrackets)
    {
        StringBuffer buf = new StringBuffer();

        if (useCurlyBrackets)
        {
            buf.append("{");
        }

        boolean isFirst = true;

        if (strings != null)
        {
            for (String string : strings)
            {
                if (!isFirst)
                {
                    buf.append(", ");
                }

                buf.append(string);
                isFirst = false;
            }
        }

        if (useCurlyBrackets)
        {
            buf.append("}");
        }

        return buf.toString();
    }

    public static MarketingExceptionHolder getMarketingExceptionHolder(String resource)
    {
        return getMarketingExceptionHolder(resource, null);
    }

    public static MarketingExceptionHolder getMarketingExceptionHolder(String resource, Object[] args)
    {
        String errorTxt = null;

        if (null != args)
        {
            errorTxt = MarketingIntegrationResources.getResource(resource, args);
        }
        else
        {
            errorTxt = MarketingIntegrationResources.getResource(resource);
        }

        UserException e = new UserException(errorTxt);

        MarketingExceptionHolder meh = getMarketingExceptionHolder(e);

        return meh;
    }

    public static MarketingIOExceptionHolder getMarketingIOExceptionHolder(String resource, Object[] args)
    {
        String errorTxt = null;

        if (null != args)
        {
            errorTxt = MarketingIntegrationResources.getResource(resource, args);
        }
        else
        {
            errorTxt = MarketingIntegrationResources.getResource(resource);
        }

        MarketingIOExceptionHolder meh = new MarketingIOExceptionHolder(errorTxt);

        return meh;
    }

    public static String getApplicationConfigurationSetting(String serviceName, String softwareComponentName, String settingName)
    {
        ConfigurationServiceInterface configService = (ConfigurationServiceInterface)CICoreClientContext.getInstance().getBean("spring-config/ci-mi-client-config.xml", serviceName);

        String value = null;

        if (configService != null)
        {
            Properties settings = null;

            try
            {
                settings = configService.getSettings(softwareComponentName);
            }
            catch (ApplicationNotFoundException e)
            {
                // just means that this component has not registered any settings
                // system will just return default value when value is requested and
                // property list is null
            }

            if (settings != null)
            {
                value = (String)settings.get(settingName);
            }
        }

        return value;
    }

    public synchronized static MAUser loginWithSecurityContext(SecurityContext sc) throws Exception
    {
        MAUser mauser = null;

        SecurityManagerInterface secMgr = null;

        secMgr = SecurityManagerFactory.getInstance().getSecurityManager();

        if (sc instanceof SecurityContext)
        {
            throw new CodingException("loginWithSecurityContext() must be reworked to use the spring security context");
        }

        return mauser;
    }

    public synchronized static void closeAnyOneTimeLogOn(MAUser mauser, String ciJavaSessionHolderId)
    {
        if (mauser != null)
        {
            SID sid = mauser.getSessionId();
            String userName = mauser.getUserName();

            if (userName == null)
            {
                userName = "unknown user";
            }

            try
            {
                SecurityManagerInterface secMgr = null;

                secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
                secMgr.logout(sid);

                MarketingIntegrationLog.logTrace("User " + userName + " logged out");

                clearUserTimeZoneInfo(mauser);
            }
            catch (RemoteException e)
            {
                String msg = "RemoteException attempting to log out " + userName + " " + e.getMessage();

                MarketingIntegrationLog.logTrace(msg);
            }
            catch (ApplicationException e)
            {
                String msg = "ApplicationException attempting to log out " + userName + " " + e.getMessage();

                MarketingIntegrationLog.logTrace(msg);
            }
            finally
            {
                CIJavaSessionsHolder.discardSession(ciJavaSessionHolderId);
            }

        }
    }

    private synchronized static String getOneTimeLogOnUserKey(SID sid)
    {
        String key = null;

        if (sid != null)
        {
            String sidString = "sidString";

            if (sid != null)
            {
                sidString = sid.asString();
            }

            key = sidString;
        }

        return key;
    }

    private synchronized static String getOneTimeLogOnUserKey(MAUser mauser)
    {
        String key = null;

        if (mauser != null)
        {
            key = getOneTimeLogOnUserKey(mauser.getSessionId());
        }

        return key;
    }

    /**
     * add MAUser with userId and password concat
     * 
     */
    public static void addMAUserToCache(MAUser mauser, String password)
    {
        // This key is built from the user name, while getUserArtefactKey builds its key from the
        // user id. The artefact also carries "userId/scrambled password". mauser must be non-null.
        String key = "MAUSER"// 
                + "/"// 
                + mauser.getUserName() //
                + "/" //
                + MarketingIntegrationHelper.scramble(password);

        String scrambledPassword = MarketingIntegrationHelper.scramble(password);

        String mauserIdPassword = mauser.getUserId() + "/" + scrambledPassword;

        Artefact artefact = new Artefact(mauser, key, mauser.getUserName(), null, "MAUSER", true, mauser.getUserName(), mauser.getUserId(), mauserIdPassword, key);

        ArtefactCache.put(key, artefact, mauser);
    }

    /**
     * is there evidence in campaign definition exported date that the communication has been exported since the
     * campaign start
     */
    public static boolean hasCommunicationRunForCurrentCampaignSchedule(CampaignDO campaignDO, CommunicationDO communication)
    {
        boolean hasRun = false;

        if (communication != null && campaignDO != null)
        {
            // Long.MIN_VALUE stays in place while no exported occurrence with a date has been
            // seen.
            long maxExportTime = Long.MIN_VALUE;
            long thisTime;
            ExecutionHistoryDO executionHistoryDO = communication.getExecutionHistoryDO();

            if (null != executionHistoryDO)
            {
                List<OccurenceDO> executionRecordList = executionHistoryDO.getExecutionRecordList();

                if (null != executionRecordList)
                {
                    // Only exported occurrences with a date count, and the latest of those is
                    // kept.
                    for (OccurenceDO occurenceDO : executionRecordList)
                    {
                        if (occurenceDO.isExported())
                        {
                            Date exportDate = occurenceDO.getExportDate();

                            if (null != exportDate)
                            {
                                thisTime = exportDate.getTime();

                                if (thisTime > maxExportTime)
                                {
                                    maxExportTime = thisTime;
                                }
                            }
                        }
                    }
                }
            }

            if (maxExportTime > Long.MIN_VALUE)
            {
                Date startDate = campaignDO.getStartDate();

                // Strictly later than the start: an export at exactly the start time does not
                // count. Without a start date the result is false.
                if (startDate != null && maxExportTime > startDate.getTime())
                {
                    hasRun = true;
                }
            }
        }

        return hasRun;
    }

    /**
     * validate that campaignType is known in Marketing Automation. in fact only selectionCampaign, decisionCampaign,
     * decisionTreatmentCampaign have any validity assumed
     * 
     * @param campaignType
     * @return a valid campaign type. the campaignType entered, or if null the default campaignType. one of
     *         selectionCampaign, decisionCampaign, decisionTreatmentCampaign
     * @throws MarketingExceptionHolder
     */
    public synchronized static String validateCampaignType(String campaignType) throws MarketingExceptionHolder
    {
        // These three types are the accepted set; with selectionCampaign as the default, an empty
        // input resolves to it.
        return validateCampaignType(campaignType,//
                new String[]//
                        { "selectionCampaign",//
                                "decisionCampaign",//
                                "decisionTreatmentCampaign"// 
                                });
    }

    public synchronized static String validateCampaignType(String campaignType, String allowedType) throws MarketingExceptionHolder
    {
        // Null becomes empty, which the next overload turns into the default selectionCampaign;
        // that default then has to equal allowedType, or the call throws.
        if (campaignType == null)
        {
            campaignType = "";
        }

        String[] allowedTypes =
        { allowedType };

        return validateCampaignType(campaignType, allowedTypes);
    }

    public synchronized static String validateCampaignType(String campaignType, String[] allowedTypes) throws MarketingExceptionHolder
    {
        String campaignTypeFound = null;

        // Blank input defaults to selectionCampaign before any matching.
        if (campaignType == null || campaignType.trim().equals(""))
        {
            campaignType = "selectionCampaign";
        }

        // Every allowed type must be one of the internal names in _campaignTypes, or this throws
        // before any matching.
        MarketingIntegrationHelper.validateCampaignTypesExist(allowedTypes);

        String[] localizedTypes = MarketingIntegrationHelper.getLocalizedFlowTypes(allowedTypes);
        // Matching ignores spaces and case, against both the internal name and its localized
        // label, so "Selection Campaign" matches "selectionCampaign". The internal name is
        // returned either way.
        String testCampaignType = campaignType.replace(" ", "");

        for (int i = 0; i < allowedTypes.length; i++)
        {
            if (testCampaignType.equalsIgnoreCase(allowedTypes[i].replace(" ", "")))
            {
                campaignTypeFound = allowedTypes[i];
                break;
            }

            if (testCampaignType.equalsIgnoreCase(localizedTypes[i].replace(" ", "")))
            {
                campaignTypeFound = allowedTypes[i];
                break;
            }
        }

        // With no match, the message lists the localized names in braces and names the localized
        // default.
        if (campaignTypeFound == null)
        {
            List<String> typeStrings = new ArrayList<String>();

            for (String type : allowedTypes)
            {
                boolean addType = true;
                boolean addLocalized = false;

                String localized = MarketingIntegrationHelper.getLocalizedFlowType(type);

                if (localized != null)
                {
                    typeStrings.add(localized);
                }
                else
                {
                    typeStrings.add(type);
                }
            }

            StringBuffer buf = new StringBuffer("{");
            boolean doneFirst = false;

            for (String typeString : typeStrings)
            {
                if (doneFirst)
                {
                    buf.append(", ");
                }

                buf.append(typeString);

                doneFirst = true;
            }

            buf.append("}");

            String allowedTypesString = buf.toString();
            String defaultType = getLocalizedFlowType("selectionCampaign");
            if (defaultType == null) defaultType = "selectionCampaign";

            String[] args =
            { allowedTypesString, defaultType };
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("Campaign.Type.BadValue.fmt", args);
        }

        return campaignTypeFound;
    }

    public boolean createFolder(FolderDO folder, MAUser mauser) throws MarketingExceptionHolder
    {
        return createFolder(folder, null, mauser);
    }

    /**
     * create folder path and any missing higher level path elements
     * 
     * @param folder
     * @param config
     * @param mauser
     * @return true if folder created
     */
    public boolean createFolder(FolderDO folder, MAConfigInterface config, MAUser mauser) throws MarketingExceptionHolder
    {
        boolean created = false;

        if (folder != null && mauser != null)
        {
            // Walks the path one level at a time. For elements A, B, C it checks the path made
            // from A, then from A and B, then from all three, creating each missing level under
            // its parent, so parents always exist before their children.
            String[] elements = folder.getPathElements();

            if (elements != null && elements.length > 0)
            {
                if (config == null)
                {
                    // The configuration is fetched only when none was passed in.
                    try
                    {
                        config = this.getConfig(mauser);
                    }
                    catch (ApplicationException e)
                    {
                        MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                    }
                }

                SID sid = mauser.getSessionId();
                FolderDO subFolder, parent, child;

                int numElements = elements.length;
                for (int elementIndex = 0; elementIndex < numElements; elementIndex++)
                {
                    int numSoFar = elementIndex + 1;

                    String[] subElements = new String[numSoFar];

                    for (int i = 0; i < numSoFar; i++)
                    {
                        subElements[i] = elements[i];
                    }

                    subFolder = new FolderDO(FolderDO.makePath(subElements));
                    boolean subFolderExists = this.validateFolderExists(mauser, subFolder, false);

                    if (!subFolderExists)
                    {
                        // A missing level is created as a one-element child name under the parent
                        // path built from the elements before it.
                        String[] parentElements = new String[numSoFar - 1];
                        String[] childElements = new String[1];

                        for (int i = 0; i < numSoFar; i++)
                        {
                            if (i == numSoFar - 1)
                            {
                                childElements[0] = subElements[i];
                            }
                            else
                            {
                                parentElements[i] = subElements[i];
                            }
                        }

                        String parentPath = FolderDO.makePath(parentElements);
                        String childPath = FolderDO.makePath(childElements);

                        parent = new FolderDO();
                        parent.setParentFolder(parentPath);
                        parent.setName("");

                        child = new FolderDO();
                        child.setParentFolder("");
                        child.setName(childPath);

                        try
                        {
                            config.createFolder(sid, parent, child);
                            // The result is true when at least one level was created; a path whose
                            // levels all exist returns false.
                            created = true;
                        }
                        catch (RemoteException e)
                        {
                            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                        }
                        catch (ApplicationException e)
                        {
                            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                        }
                    }
                }
            }
        }

        return created;
    }

    private static boolean hasChildren(TreeNodeType node)
    {
        // A node has children when its child list is non-empty; sortTreeNodes uses this to put
        // leaves first.
        boolean hasChildren = false;

        if (node != null)
        {
            List<TreeNodeType> children = node.getTreeNode();

            if (children != null && children.size() > 0)
            {
                hasChildren = true;
            }

        }

        return hasChildren;

    }

    /**
     * get the prompt based user defined fields of a process node, which must have stored process details.
     * 
     * @param codeNodeDataDO
     * @return
     * @throws MarketingExceptionHolder
     */
    public synchronized static List<FieldInfoDO> getPromptBasedUserDefinedFields(CodeNodeDataDO codeNodeDataDO) throws MarketingExceptionHolder
    {
        // Throws unless the node is a code node with stored process details. An empty list is
        // returned when no prompt values are present.
        MarketingIntegrationHelper.validateIsProcessBasedNode(codeNodeDataDO);

        List<FieldInfoDO> udfs = null;

        try
        {
            udfs = new ArrayList<FieldInfoDO>();

            if ((codeNodeDataDO.getStoredProcDetail() != null) && (codeNodeDataDO.getStoredProcDetail().getPromptValues() != null))
            {
                udfs = PromptHelper.getPromptBasedUserDefinedFields(codeNodeDataDO);
            }
        }
        catch (ApplicationException e)
        {
            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
        }

        return udfs;
    }

    public synchronized static List<FieldInfoDO> getPromptBasedUserDefinedFields(SID sid, MAConfigInterface config, TreatmentDO treatment, Locale locale) throws MarketingExceptionHolder
    {
        List<FieldInfoDO> udfs = null;

        try
        {
            // An empty list is returned for a null treatment or one without prompt values. Any
            // exception, checked or not, becomes a holder.
            udfs = new ArrayList<FieldInfoDO>();

            if (treatment != null)
            {
                PromptValuesInterface pvi = treatment.getPromptValues();

                if (pvi != null)
                {
                    udfs = promptHelperGetPromptBasedUserDefinedFields(sid, config, pvi, locale);

                }
            }
        }
        catch (Exception e)
        {
            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
        }
        return udfs;
    }

    public synchronized static List<FieldInfoDO> getPromptBasedUserDefinedFields(SID sid, MAConfigInterface config, CampaignDefinitionDO def, Locale locale) throws MarketingExceptionHolder
    {
        // uses the first custom details page
        List<FieldInfoDO> udfs = getPromptBasedUserDefinedFields(sid, config, def, 1, locale);

        return udfs;
    }

    /**
     * get user defined fields for campaign, from the first CustomDetailPageDO
     */
    public static List<FieldInfoDO> getPromptBasedUserDefinedFields(SID sid, MAConfigInterface config, CampaignDO camp, Locale locale) throws MarketingExceptionHolder
    {
        List<FieldInfoDO> udfs = null;

        if (camp != null)
        {
            // Delegates with page 1; a null campaign gives null, not an empty list.
            udfs = getPromptBasedUserDefinedFields(sid, config, camp.getDefinition(), 1, locale);
        }

        return udfs;
    }

    /**
     * get user defined fields for campaign, with CustomDetailPageDO number specified
     */
    public static List<FieldInfoDO> getPromptBasedUserDefinedFields(SID sid, MAConfigInterface config, CampaignDO camp, int pageNumber, Locale locale) throws MarketingExceptionHolder
    {
        List<FieldInfoDO> udfs = null;

        if (camp != null)
        {
            // A null campaign gives null; the page number is 1-based.
            udfs = getPromptBasedUserDefinedFields(sid, config, camp.getDefinition(), pageNumber, locale);
        }

        return udfs;
    }

    /**
     * get user defined fields for campaign, with CustomDetailPageDO number specified
     */
    public static List<FieldInfoDO> getPromptBasedUserDefinedFields(SID sid, MAConfigInterface config, CampaignDefinitionDO def, int pageNumber, Locale locale) throws MarketingExceptionHolder
    {
        List<FieldInfoDO> udfs = null;

        if (def != null)
        {
            List customDetailPages = def.getCustomDetailPages();

            // Pages are numbered from 1. A page number past the end, or a page that is not a
            // CustomDetailPageDO, gives null rather than an empty list.
            if (customDetailPages != null && customDetailPages.size() >= pageNumber)
            {
                Object pageObj = customDetailPages.get(pageNumber - 1);

                if (pageObj instanceof CustomDetailPageDO)
                {
                    CustomDetailPageDO page = (CustomDetailPageDO)pageObj;
                    PromptValuesInterface pvi = page.getValues();
                    udfs = promptHelperGetPromptBasedUserDefinedFields(sid, config, pvi, locale);
                }
            }
        }

        return udfs;
    }

    public static List<FieldInfoDO> zzzgetPromptBasedUserDefinedFields(SID sid, MAConfigInterface config, CommunicationDefinitionDO def, Locale locale) throws MarketingExceptionHolder
    {
        List<FieldInfoDO> udfs = null;
        return udfs;
    }

    /**
     * prototype that builds custom detail info for the user defined fields on the given custom details page.
     */
    public List<CustomDetailInfo> zzzzgetCustomDetailInfo(CampaignDefinitionDO def, int pageNumber, Locale locale, SID sid,
            MAConfigInterface config) throws MarketingExceptionHolder
    {
        List<FieldInfoDO> udfs = null;
        List<CustomDetailInfo> customDetails = new ArrayList<CustomDetailInfo>();

        if (def != null)
        {
            List customDetailPages = def.getCustomDetailPages();

            if (customDetailPages != null && customDetailPages.size() >= pageNumber)
            {
                Object pageObj = customDetailPages.get(pageNumber - 1);

                if (pageObj instanceof CustomDetailPageDO)
                {
                    CustomDetailPageDO page = (CustomDetailPageDO)pageObj;
                    PromptValuesInterface pvi = page.getValues();

                    for (FieldInfoDO udf : udfs)
                    {
                        if (udf != null)
                        {
                            String label = udf.getDisplayLabel(locale);
                            String columnName = udf.getColumnName();

                            try
                            {
                                CustomDetailInfo cdi = PromptHelper.makeCustomDetailInfo(locale, sid, config, pvi, true, true, label,
                                        columnName, udf.getDataType());

                                if (cdi != null)
                                {
                                    customDetails.add(cdi);
                                }
                            }
                            catch (ApplicationException e)
                            {
                                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                            }
                        }

                    }
                }
            }
        }

        return customDetails;
    }

    public static List<FieldInfoDO> getPromptBasedUserDefinedFields(SID sid, MAConfigInterface config, CommunicationDefinitionDO def, Locale locale) throws MarketingExceptionHolder
    {
        List<FieldInfoDO> udfs = null;

        // A null definition gives null; otherwise the definition's own prompt values are read.
        if (def != null)
        {
            PromptValuesInterface pvi = def.getPromptValues();
            udfs = promptHelperGetPromptBasedUserDefinedFields(sid, config, pvi, locale);
        }

        return udfs;
    }

    /**
     * get the prompted based user defined details fields from a group of fields
     * 
     * @param sid
     * @param config
     * @param fieldInfoGroupDO
     * @param locale
     * @return {@link List} of {@link FieldInfoDO}, empty list if group null or field not prompted based, otherwise the
     *         prompt based field
     * @throws MarketingExceptionHolder
     */
    public synchronized static List<FieldInfoDO> getPromptBasedUserDefinedFields(SID sid, MAConfigInterface config, FieldInfoGroupDO fieldInfoGroupDO, Locale locale)
            throws MarketingExceptionHolder
    {
        List<FieldInfoDO> fields = new ArrayList<FieldInfoDO>();

        // process prompt based user defined fields
        if (fieldInfoGroupDO != null && (fieldInfoGroupDO.getPromptValues() instanceof PromptValuesInterface))
        {
            PromptValuesInterface promptValues = (PromptValues)fieldInfoGroupDO.getPromptValues();
            List<FieldInfoDO> fieldsFound = promptHelperGetPromptBasedUserDefinedFields(sid, config, promptValues, locale);

            // Null entries from the helper are dropped.
            if (fieldsFound != null)
            {
                for (FieldInfoDO field : fieldsFound)
                {
                    if (field != null)
                    {
                        fields.add(field);
                    }
                }
            }
        }

        return fields;
    }

    public static List<FieldInfoDO> getPromptBasedUserDefinedFields(SID sid, MAConfigInterface config, PromptValues promptValues, Locale locale) throws MarketingExceptionHolder
    {
        List<FieldInfoDO> udfs = null;

        // Null prompt values give null, not an empty list; helper failures become holders.
        if (promptValues != null)
        {
            try
            {
                udfs = promptHelperGetPromptBasedUserDefinedFields(sid, config, promptValues, locale);
            }
            catch (Exception e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
        }

        return udfs;
    }

    private static List<FieldInfoDO> promptHelperGetPromptBasedUserDefinedFields(SID sid, MAConfigInterface config, PromptValuesInterface pvi, Locale locale)
            throws MarketingExceptionHolder
    {
        List<FieldInfoDO> list = new ArrayList<FieldInfoDO>();

        // Without config or prompt values, an empty list is returned and the helper is not called.
        if (config != null && pvi != null)
        {
            try
            {
                list = PromptHelper.getPromptBasedUserDefinedFields(sid, config, pvi, null, locale, true, true);
            }
            catch (ApplicationException e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }

        }

        return list;
    }

    /**
     * Set prompt values for UDFs collected in web services. Construct relevant business objects to the prompt values is
     * linked in to.
     * 
     * @param baseDO
     * @param promptValues
     * @return
     * @throws MarketingExceptionHolder
     */
    public BaseDO setPromptBasedUserDefinedFields(BaseDO baseDO, PromptValues promptValues) throws MarketingExceptionHolder
    {
        // Dispatches on the runtime class to the matching overload, which changes the contained
        // definition in place. The object passed in is what comes back; for a CampaignDO the
        // values go to page 1 of its definition. The casts through Object let instanceof compile
        // where the static types are unrelated. An unknown class throws, naming its simple name.
        BaseDO returnDO = baseDO;

        if (baseDO != null)
        {
            if (baseDO instanceof CampaignDO)
            {
                CampaignDefinitionDO definition = ((CampaignDO)baseDO).getDefinition();
                baseDO = setPromptBasedUserDefinedFields(definition, promptValues);
            }
            else if ((Object)baseDO instanceof CampaignDefinitionDO)
            {
                CampaignDefinitionDO definition = (CampaignDefinitionDO)(Object)baseDO;
                baseDO = setPromptBasedUserDefinedFields(definition, promptValues);
            }
            else if ((Object)baseDO instanceof CommunicationDO)
            {
                CommunicationDefinitionDO definition = ((CommunicationDO)(Object)baseDO).getCommunicationDefinition();
                baseDO = setPromptBasedUserDefinedFields(definition, promptValues);
            }
            else if ((Object)baseDO instanceof CommunicationDefinitionDO)
            {
                CommunicationDefinitionDO definition = (CommunicationDefinitionDO)(Object)baseDO;
                baseDO = setPromptBasedUserDefinedFields(definition, promptValues);
            }
            else if ((Object)baseDO instanceof StoredProcDetailDO)
            {
                StoredProcDetailDO definition = (StoredProcDetailDO)(Object)baseDO;
                baseDO = setPromptBasedUserDefinedFields(definition, promptValues);
            }
            else
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString("Unexpected container class " + ((Object)baseDO).getClass().getSimpleName());
            }
        }

        return returnDO;
    }

    public BaseDO setPromptBasedUserDefinedFields(StoredProcDetailDO storedProcDetailDO, PromptValues promptValues) throws MarketingExceptionHolder
    {
        StoredProcDetailDO spddo = storedProcDetailDO;

        // Replaces the prompt values in place and returns the same object.
        if (storedProcDetailDO != null)
        {
            storedProcDetailDO.setPromptValues(promptValues);
            spddo = storedProcDetailDO;
        }

        return (BaseDO)(Object)spddo;
    }

    public BaseDO setPromptBasedUserDefinedFields(CampaignDefinitionDO campaignDefinitionDO, PromptValues promptValues) throws MarketingExceptionHolder
    {
        // assumes customDetailsPage 1 will be the one to add prompt based user defined field
        BaseDO returnDO = this.setPromptBasedUserDefinedFields(campaignDefinitionDO, 1, promptValues);

        return returnDO;
    }

    public BaseDO setPromptBasedUserDefinedFields(CampaignDefinitionDO campaignDefinitionDO, int pageNumber, PromptValues promptValues) throws MarketingExceptionHolder
    {
        CampaignDefinitionDO cddo = campaignDefinitionDO;

        if (null != campaignDefinitionDO)
        {
            CustomDetailPageDO customDetailPageDO = null;

            List customDetailPageObjs = campaignDefinitionDO.getCustomDetailPages();

            // Pages are 1-based. A missing page, or one of the wrong class, raises
            // Error.CustomDetailPage.NotFound with the page number and definition name.
            if (customDetailPageObjs != null && customDetailPageObjs.size() >= pageNumber)
            {
                Object pageObj = customDetailPageObjs.get(pageNumber - 1);

                if (pageObj instanceof CustomDetailPageDO)
                {
                    customDetailPageDO = (CustomDetailPageDO)pageObj;
                }
            }

            if (customDetailPageDO == null)
            {
                String campaignDefinitionName = campaignDefinitionDO.getName();
                Object[] args =
                { pageNumber, campaignDefinitionName };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("Error.CustomDetailPage.NotFound.fmt", args);
            }

            customDetailPageDO.setValues(promptValues);

            cddo = campaignDefinitionDO;
        }

        return (BaseDO)(Object)cddo;
    }

    public BaseDO setPromptBasedUserDefinedFields(CommunicationDefinitionDO communicationDefinitionDO, PromptValues promptValues) throws MarketingExceptionHolder
    {
        CommunicationDefinitionDO cddo = communicationDefinitionDO;

        if (communicationDefinitionDO != null)
        {
            // Replaces the prompt values in place and returns the same object.
            communicationDefinitionDO.setPromptValues(promptValues);
            cddo = communicationDefinitionDO;
        }

        return (BaseDO)(Object)cddo;
    }

    /**
     * builds prompt values from a list of fields. numeric fields get their numeric type from the class of their value,
     * and list fields get their possible values, without those already selected.
     * 
     * @param mauser
     * @param config
     * @param dDO
     *            campaign or communication definition the fields belong to
     * @param fieldInfoDOs
     * @param isGetTreatments
     * @param locale
     * @return the prompt values, or null if config, session or fields are missing
     * @throws MarketingExceptionHolder
     */
    public PromptValues getAsPromptValues(MAUser mauser, MAConfigInterface config, DefinitionDO dDO, List<FieldInfoDO> fieldInfoDOs, boolean isGetTreatments,
            Locale locale) throws MarketingExceptionHolder
    {
        // mauser must be non-null. When config, session or the field list is missing, nothing is
        // built and null is returned.
        SID sid = mauser.getSessionId();

        PromptValues promptValues = null;

        try
        {
            if (config != null && sid != null && fieldInfoDOs != null)
            {
                if (locale == null)
                {
                    // A null locale falls back to LocaleHelper's default locale.
                    locale = LocaleHelper.getDefaultLocale();
                }

                for (FieldInfoDO fieldInfoDO : fieldInfoDOs)
                {
                    int dataType = fieldInfoDO.getDataType();

                    if (dataType == 0)
                    {
                        // the numeric type is not kept, so derive it from the class of the value
                        Object value = fieldInfoDO.getValue();

                        // Values of any other class keep the numeric type the field already had. 3
                        // and 2 match the Double and Float cases of getNumberTypedForFieldInfoDO.
                        if (value instanceof Double)
                        {
                            fieldInfoDO.setNumericType(3);
                        }
                        else if (value instanceof Float)
                        {
                            fieldInfoDO.setNumericType(2);
                        }
                    }
                    else if (dataType == 5)
                    {
                        // a list so....
                        String customDetailsPage = null;

                        // Campaign definitions look possible values up with a custom details page
                        // argument, null here; communication definitions use the other lookup.
                        boolean isCampaignDefinition = ((Object)dDO instanceof CampaignDefinitionDO);

                        Map<CustomDetailListValueWrapper, String> possibleValuesMap = null;

                        try
                        {
                            // get possible field values map
                            possibleValuesMap = getPossibleCustomDetailValues(mauser, dDO, fieldInfoDO.getName(), isCampaignDefinition, customDetailsPage);
                        }
                        catch (Exception e)
                        {
                            // possibleValuesMap stays null
                        }

                        if (null != possibleValuesMap)
                        {
                            Collection<CustomDetailListValueWrapper> keySet = possibleValuesMap.keySet();
                            List<CustomDetailListValueWrapper> keyList = new ArrayList<CustomDetailListValueWrapper>(keySet);
                            List<ValueItem> possibleValues = new ArrayList<ValueItem>();

                            for (CustomDetailListValueWrapper key : keyList)
                            {
                                Object possibleValue = key.getObject();
                                String possibleValueLabel = possibleValuesMap.get(key);

                                if (possibleValue == null)
                                {
                                    possibleValue = possibleValueLabel;
                                }

                                Object selectedValues = fieldInfoDO.getValue();

                                // With nothing selected, every possible value is offered. With a
                                // selection, a value is offered only if the selection is an
                                // ArrayList, the value is a String, and no selected entry equals a
                                // ListValueDisplayDO built from it; any other case drops the
                                // value. A key with a null object falls back to its label.
                                if (null == selectedValues)
                                {
                                    possibleValues.add(new ValueItem(possibleValueLabel, possibleValue));
                                }
                                else
                                {
                                    if ((selectedValues instanceof ArrayList)//
                                            && (possibleValue instanceof String)//
                                            && !((ArrayList)selectedValues).contains(new ListValueDisplayDO((String)possibleValue)))
                                    {
                                        possibleValues.add(new ValueItem(possibleValueLabel, possibleValue));
                                    }
                                }
                            }

                            boolean doit = true;

                            if (doit) fieldInfoDO.setPossibleValues(possibleValues);
                        }
                    }
                }

                // get prompt values
                promptValues = PromptHelper.toPromptValues(config, mauser.getSessionId(), fieldInfoDOs, isGetTreatments, locale);
            }
        }
        catch (Exception e)
        {
            // Any failure, runtime ones included, becomes a holder.
            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
        }

        return promptValues;
    }

    public static void logException(Throwable e)
    {
        if (e != null)
        {
            MarketingIntegrationLog.logError(e.getMessage(), e);
        }

    }

    // waits, polling once a second, until the log on lock is free and then takes it
    public static void getLogOnLock()
    {
        boolean available = false;
        boolean interrupted = false;

        do
        {
            // The flag is tested and set under the class lock, but the one-second sleep happens
            // outside it, so other synchronized helpers keep running while this thread waits.
            synchronized (MarketingIntegrationHelper.class)
            {
                if (_logOnLock == 0)
                {
                    available = true;
                    _logOnLock = 1;
                }
            }

            if (!available)
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    // An interrupt does not end the wait. It is remembered, and the thread's
                    // interrupt flag is set again once the lock is taken, so callers still see it.
                    interrupted = true;
                }
            }
        }
        while (!available);

        if (interrupted)
        {
            Thread.currentThread().interrupt();
        }
    }

    public static void releaseLogOnLock()
    {
        // Frees the lock without checking who holds it, so each successful getLogOnLock must be
        // paired with exactly one call here.
        synchronized (MarketingIntegrationHelper.class)
        {
            _logOnLock = 0;
        }
    }

    private synchronized static String[] getLocalizedFlowTypes(String[] flowTypes)
    {
        // Keeps the input order, so index i of the result is the label for flowTypes[i].
        String[] localized = new String[flowTypes.length];

        for (int i = 0; i < flowTypes.length; i++)
        {
            String flowType = flowTypes[i];
            String localizedType = MarketingIntegrationHelper.getLocalizedFlowType(flowType);
            localized[i] = localizedType;
        }

        return localized;
    }

    public synchronized static String getLocalizedFlowType(String flowType)
    {
        // Unknown or null types get the "unknown" label. Matching ignores spaces and case, so
        // "Decision Campaign" finds the decision label.
        String localized = MarketingIntegrationResources.getResource("CampaignType.unknown.txt");

        if (flowType != null)
        {
            flowType = flowType.replace(" ", "");

            if (flowType.equalsIgnoreCase("selectionCampaign"))
            {
                localized = MarketingIntegrationResources.getResource("CampaignType.selection.txt");
            }
            else if (flowType.equalsIgnoreCase("decisionCampaign"))
            {
                localized = MarketingIntegrationResources.getResource("CampaignType.decision.txt");
            }
            else if (flowType.equalsIgnoreCase("decisionTreatmentCampaign"))
            {
                localized = MarketingIntegrationResources.getResource("CampaignType.decisionTreatment.txt");
            }
        }

        return localized;
    }

    public synchronized static void validateCampaignTypesExist(String[] campaignTypes) throws MarketingExceptionHolder
    {
        if (campaignTypes != null)
        {
            for (String campaignType : campaignTypes)
            {
                MarketingIntegrationHelper.validateCampaignTypeExists(campaignType);
            }
        }
    }

    public synchronized static void validateCampaignTypeExists(String campaignType) throws MarketingExceptionHolder
    {
        boolean found = false;

        // Exact, case-sensitive match against _campaignTypes; a null type matches nothing and
        // throws.
        for (String thisCampaignType : _campaignTypes)
        {
            if (thisCampaignType.equals(campaignType))
            {
                found = true;
                break;
            }
        }

        if (!found)
        {
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromString("This is not a valid campaignType <" + campaignType + ">");
        }
    }

    /**
     * When true, initCookieCutter returns null without registering anything; it starts as false.
     */
    private static boolean _noCookies = false;

    // keys made of the thread and the time of log on in milliseconds since the epoch
    private static List<String> _cookieCutterIds = new ArrayList<String>();

    /**
     * registers a user of the cookie cutter, initializing it when the first user registers.
     * 
     * @param thread
     * @return the key to pass to {@link #clearCookieCutter(String)}
     */
    public synchronized static String initCookieCutter(Thread thread)
    {
        _noCookies = _noCookies;

        if (_noCookies)
        {
            return null;
        }

        String key = null;

        // The shared registration list is guarded by its own lock as well as the class lock.
        synchronized (_cookieCutterIds)
        {
            if (thread != null)
            {
                java.util.Date now = new java.util.Date();
                Long ms = now.getTime();

                // The key is the thread's text, then "<>", then the current milliseconds.
                key = thread.toString() + "<>" + ms.toString();

                if (_cookieCutterIds.size() == 0)
                {
                    // want a SID, so initialize cookie cutter. careful code to
                    // make sure that where possible cookie cutter is only
                    // initialized once
                    com.ralnoro.ci.services.common.remoting.CookieCutter.init();
                }

                // Each call adds one key. Two calls by one thread in the same millisecond give
                // equal keys, and clearCookieCutter removes all equal copies at once.
                _cookieCutterIds.add(key);
            }
        }

        return key;
    }

    public synchronized static void clearCookieCutter(String key)
    {
        if (key != null)
        {
            synchronized (_cookieCutterIds)
            {
                // Every copy of the key is removed. The cookie cutter is cleared only once no
                // registrations remain, so it stays set up while any other caller still holds a
                // key.
                while (_cookieCutterIds.contains(key))
                {
                    _cookieCutterIds.remove(key);
                }

                if (_cookieCutterIds.size() == 0)
                {
                    com.ralnoro.ci.services.common.remoting.CookieCutter.clear();
                }
            }
        }
    }

    public static String getCampaignStatusName(CampaignDO campaignDO)
    {
        String name = null;

        if (campaignDO != null)
        {
            // Takes the current status id from the version history and returns the name of the
            // first qualifying status with that id; null when there is no current status or no
            // match.
            String statusId = getCampaignStatusId(campaignDO);

            if (statusId != null)
            {
                List<StatusDO> statusDOs = getValidCampaignStatuses(campaignDO);

                if (statusDOs != null)
                {
                    for (StatusDO statusDO : statusDOs)
                    {
                        if (statusDO instanceof StatusDO)
                        {
                            if (statusId.equals(statusDO.getId()))
                            {
                                name = statusDO.getName();
                                break;
                            }
                        }
                    }
                }

            }
        }

        return name;
    }

    public static String getCampaignStatusId(CampaignDO campaignDO)
    {
        String statusId = null;

        if (campaignDO != null)
        {
            VersionHistoryDO versionHistory = campaignDO.getVersionHistory();

            if (versionHistory != null)
            {
                statusId = versionHistory.getCurrentStatus();
            }
        }

        return statusId;
    }

    private static List<StatusDO> getValidCampaignStatuses(CampaignDO campaignDO)
    {
        List<StatusDO> statuses = new ArrayList<StatusDO>();

        if (campaignDO != null)
        {
            CampaignDefinitionDO definition = campaignDO.getDefinition();

            if (definition != null)
            {
                List<StatusDO> allStatuses = definition.getStatusList();

                if (allStatuses != null)
                {
                    for (StatusDO statusDO : allStatuses)
                    {
                        // A status qualifies when valid and either user defined or with method
                        // "manual"; getMethod must be non-null for statuses that are not user
                        // defined.
                        if (statusDO != null && statusDO.isValid())
                        {
                            if (statusDO.isUserDefinedStatus() || statusDO.getMethod().equals("manual"))
                            {
                                statuses.add(statusDO);
                            }
                        }
                    }
                }
            }
        }

        return statuses;
    }

    public static boolean isCampaignGroupSpecified(CopyCampaingInputDataType campaignData)
    {
        boolean specified = false;

        // The group element may be absent (a null JAXBElement) or hold a group; only a non-blank
        // name counts as specified.
        if (campaignData != null && campaignData.getCampaignGroup() != null)
        {
            CampaignGroupType groupData = campaignData.getCampaignGroup().getValue();

            specified = isCampaignGroupSpecified(groupData);
        }

        return specified;
    }

    public static boolean isCampaignGroupSpecified(CampaignGroupType campaignGroupData)
    {
        boolean specified = false;

        if (campaignGroupData != null)
        {
            String name = campaignGroupData.getCampaignGroupName();

            // Whitespace-only names count as not specified.
            if (name != null && name.trim().length() > 0)
            {
                specified = true;
            }
        }

        return specified;
    }

    public static boolean isCampaignInGroup(CampaignDO campaignDO)
    {
        boolean inGroup = false;

        if (campaignDO != null)
        {
            // A null or blank parent group id means the campaign is not in a group.
            String groupId = campaignDO.getParentGroupId();

            inGroup = (groupId != null && groupId.trim().length() > 0);
        }

        return inGroup;
    }

    public static ApplicationContext getApplicationContext()
    {
        ApplicationContext context = DummyBean.getInstance().getApplicationContext();
        return context;
    }

    public Number getNumberTypedForFieldInfoDO(String source, FieldInfoDO field) throws MarketingExceptionHolder
    {
        Number value = null;

        if (field != null && source != null)
        {
            int dataType = field.getDataType();

            // Only data type 0 fields are numeric here; any other type throws.
            if (dataType != 0)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString("getNumberTypedForField called for non numeric field type " + dataType);
            }

            int numericType = field.getNumericType();

            value = this.getNumberTypedForFieldInfoDO(source, numericType);
        }

        return value;
    }

    /**
     * get a typed number from a supplied base value and numeric type (see {@link FieldInfoDO}.getNumericType)
     * 
     * @param source
     *            base value
     * @param fieldInfoDONumericType
     * 
     * @return number with type determined by supplied field
     * @throws MarketingExceptionHolder
     *             if numericType bad or source not parsable as a number in the correct type
     */
    public Number getNumberTypedForFieldInfoDO(String source, int fieldInfoDONumericType) throws MarketingExceptionHolder
    {
        Number number = null;

        if (source != null)
        {
            // intendedClass starts as the type number's text so the bad-type message can show it,
            // and is replaced by the class name before parsing so parse errors name the target
            // class.
            String intendedClass = String.valueOf(fieldInfoDONumericType);

            try
            {
                // Types 0, 1, 2 and 3 give Integer, Long, Float and Double. For example "42" with
                // type 1 gives the Long 42, while "4.2" with type 0 fails and reports "4.2" and
                // "Integer".
                switch (fieldInfoDONumericType)
                {
                    case 0:
                        intendedClass = Integer.class.getSimpleName();
                        number = Integer.valueOf(source);
                        break;

                    case 1:
                        intendedClass = Long.class.getSimpleName();
                        number = Long.valueOf(source);
                        break;

                    case 2:
                        intendedClass = Float.class.getSimpleName();
                        number = Float.valueOf(source);
                        break;

                    case 3:
                        intendedClass = Double.class.getSimpleName();
                        number = Double.valueOf(source);
                        break;

                    default:
                        Object[] args =
                        { intendedClass };
                        MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("Number.FieldInfoDO.numericType.err.fmt", args);
                        break;
                }
            }
            catch (NumberFormatException e)
            {
                Object[] args =
                { source, intendedClass };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("Number.parse.fail.default.fmt", args);
            }
        }

        return number;
    }

    /**
     * get a number of the correct type from a supplied number and FieldInfoDO. it is assumed that the number may have
     * arrived from a generic mechanism that is a float/double if created from Javascript
     * 
     * @param numberIn
     * @param fieldInfoDO
     * @return
     * @throws MarketingExceptionHolder
     */
    public Number getNumberTypedForNumericFieldInfoDO(Number numberIn, FieldInfoDO fieldInfoDO) throws MarketingExceptionHolder
    {
        Number numberOut = null;

        if (numberIn != null && fieldInfoDO != null)
        {
            int numericType = fieldInfoDO.getNumericType();
            numberOut = this.getNumberTypedForNumericFieldInfoDO(numberIn, numericType);
        }

        return numberOut;
    }

    public Number getNumberTypedForNumericFieldInfoDO(Number numberIn, int fieldInfoDONumericType) throws MarketingExceptionHolder
    {
        Number numberOut = null;

        if (numberIn != null)
        {
            try
            {
                // Converts through the Number methods, so fractions are cut toward zero: 2.9 as
                // type 0 gives 2 and -2.9 gives -2.
                switch (fieldInfoDONumericType)
                {
                    case 0:
                        numberOut = numberIn.intValue();
                        break;

                    case 1:
                        numberOut = numberIn.longValue();
                        break;

                    case 2:
                        numberOut = numberIn.floatValue();
                        break;

                    case 3:
                        numberOut = numberIn.doubleValue();
                        break;

                    default:
                        MarketingIntegrationHelper.throwMarketingExceptionHolderFromString("Unexpected FieldInfoDO numeric type " + fieldInfoDONumericType);
                        break;
                }
            }
            catch (Exception e)
            {
                // This also catches the unexpected-type holder thrown in the switch, which
                // throwMarketingExceptionHolder rethrows unchanged.
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }

        }

        return numberOut;
    }

    public String uniqueSortedOptions(String[] strings)
    {
        String output = "{}";

        // Removes duplicates and sorts in natural String order, which is case-sensitive, so "B"
        // comes before "a". The result is joined in braces: {"b", "a", "b"} gives "{a, b}", and
        // null or empty input gives "{}".
        if (strings != null && strings.length > 0)
        {
            List<String> list = new ArrayList<String>();

            for (String string : strings)
            {
                if (!list.contains(string))
                {
                    list.add(string);
                }
            }

            Collections.sort(list);

            output = "{";

            boolean first = true;

            for (String string : list)
            {
                if (!first)
                {
                    output += ", ";
                }

                first = false;
                output += string;
            }

            output += "}";
        }

        return output;
    }

    public synchronized static CodeNodeDataDO validateIsProcessBasedNode(NodeDataDO node) throws MarketingExceptionHolder
    {
        CodeNodeDataDO codeNode = null;
        boolean ok = false;

        // Passes only a CodeNodeDataDO with stored process details and returns it cast. Anything
        // else, null included, throws SetProcessNode.NodeNotProcess with the node name.
        if (node instanceof CodeNodeDataDO)
        {
            codeNode = (CodeNodeDataDO)node;

            if (codeNode.getStoredProcDetail() != null)
            {
                ok = true;
            }
        }

        if (!ok)
        {
            MarketingIntegrationHelper.throwMarketingExceptionNotUpdatableProcessNode(node);
        }

        return codeNode;
    }

    public synchronized static void throwMarketingExceptionNotUpdatableProcessNode(NodeDataDO nodeDataDO) throws MarketingExceptionHolder
    {
        String nodeName = null;

        // A null node is reported with a null name.
        if (nodeDataDO != null)
        {
            nodeName = nodeDataDO.getNodeName();
        }

        MarketingIntegrationHelper.throwMarketingExceptionNotUpdatableProcessNode(nodeName);
    }

    public synchronized static void throwMarketingExceptionNotUpdatableProcessNode(String nodeName) throws MarketingExceptionHolder
    {
        Object[] args =
        { nodeName };
        MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("SetProcessNode.NodeNotProcess.fmt", args);
    }

    public synchronized static String getRandomName(String base, int maxBaseLength, int maxLength)
    {
        String name = null;

        // The base is cut to maxBaseLength and padded with random letters or digits up to
        // maxLength. For base "campaign" with 4 and 8 the result is "camp" plus four random
        // characters; if maxLength does not exceed the cut base's length, nothing is added.
        if (base == null)
        {
            base = "";
        }

        // trim the base to the maximum intended base length
        if (base.length() > maxBaseLength)
        {
            base = base.substring(0, maxBaseLength);
        }

        StringBuffer buf = new StringBuffer(base);
        char c;

        while (buf.length() < maxLength)
        {
            c = MarketingIntegrationHelper.getRandomLetterOrDigit();
            buf.append(c);
        }

        name = buf.toString();

        return name;
    }

    public synchronized static char getRandomLetterOrDigit()
    {
        char c = '/';
        // until you have a random letter or digit that falls within the acceptable ranges

        do
        {
            // Draws character codes in [47, 127) and retries until Character.isLetterOrDigit
            // accepts one, so the result is always an ASCII digit or an upper-case or lower-case
            // letter.
            Double d = Math.random();
            double value = 47.0 + 80.0 * d;
            c = (char)(int)value;
        }
        while (!Character.isLetterOrDigit(c));

        return c;
    }

    /**
     * find the line item on priority node that takes its input from the specified cell. if one can not be found then an error is thrown.
     */
    public PrioritizeNodeLineItemDO findLineItem(PrioritizeNodeDataDO prioritizeNodeDataDO, String nodeNameForError, String inputCellName) throws MarketingExceptionHolder
    {
        // Same search with throwError true, so a missing line item always raises an error.
        return findLineItem(prioritizeNodeDataDO, nodeNameForError, inputCellName, true);
    }

    public PrioritizeNodeLineItemDO findLineItem(PrioritizeNodeDataDO prioritizeNodeDataDO, String nodeNameForError, String inputCellName, boolean throwError)
            throws MarketingExceptionHolder
    {
        PrioritizeNodeLineItemDO lineItem = null;

        // The first line item whose input cell name matches exactly wins; elements of other
        // classes are skipped.
        if (prioritizeNodeDataDO != null && inputCellName != null)
        {
            List lineItems = prioritizeNodeDataDO.getLineItems();

            if (lineItems != null)
            {
                for (Object obj : lineItems)
                {
                    if (obj instanceof PrioritizeNodeLineItemDO)
                    {
                        PrioritizeNodeLineItemDO thisLineItem = (PrioritizeNodeLineItemDO)obj;

                        if (inputCellName.equals(thisLineItem.getInputCellName()))
                        {
                            lineItem = thisLineItem;
                            break;
                        }
                    }
                }
            }
        }

        if (lineItem == null)
        {
            if (throwError)
            {
                String nodeName = null;

                // The error names nodeNameForError when it is non-empty, else the node's own name;
                // prioritizeNodeDataDO must be non-null whenever throwError is true.
                nodeName = prioritizeNodeDataDO.getNodeName();

                if (nodeNameForError != null && nodeNameForError.length() > 0)
                {
                    nodeName = nodeNameForError;
                }

                Object[] args =
                { nodeName, inputCellName };

                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("PrioritizeNode.LineItemNotFound.fmt", args);
            }
        }

        return lineItem;
    }

    /**
     * get and wrap possible customDetail values for a field name
     */
    @SuppressWarnings("rawtypes")
    public Map<CustomDetailListValueWrapper, String> getPossibleCustomDetailValues(MAUser mauser, DefinitionDO cdDO, String customDetailsName,
            boolean isCampaignDefinition, String customDetailsPage) throws MarketingExceptionHolder
    {
        // mauser must be non-null. Keys wrap the stored value and map to its display label, and
        // getAsPromptValues reads both parts.
        SID sid = mauser.getSessionId();
        Map<CustomDetailListValueWrapper, String> ret = null;
        try
        {
            MAConfigInterface maConfig = this.getConfig(mauser);

            // Only the campaign form takes the custom details page. ApplicationException and
            // RemoteException are wrapped.
            if (isCampaignDefinition)
            {
                ret = maConfig.getCustomDetailsMap(sid, customDetailsName, (CampaignDefinitionDO)(Object)cdDO, customDetailsPage);
            }
            else
            {
                ret = maConfig.getCustomDetailsMap(sid, customDetailsName, (CommunicationDefinitionDO)(Object)cdDO);
            }
            return ret;
        }
        catch (ApplicationException | RemoteException e)
        {
            MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    public static LocalDateTimeDTO getLocalDateTimeDTO(MAUser mauser, XMLGregorianCalendar xmlGC) throws MarketingExceptionHolder
    {
        LocalDateTimeDTO ldtdto = null;

        // A null user or calendar gives null. The date is read in the user's zone through
        // getDateFromXMLGregorianCalendar, which also resets the passed calendar's offset to zero.
        if (mauser != null && xmlGC != null)
        {
            Date date = MarketingIntegrationHelper.getDateFromXMLGregorianCalendar(mauser, xmlGC);

            if (date != null)
            {
                ldtdto = new LocalDateTimeDTO(date);
            }
        }

        return ldtdto;
    }

    /**
     * creates a valueLabelType object from strings for value and label
     * 
     * @param value
     * @param label
     * @return a pair if either value or label or both are not null, otherwise null
     */
    public synchronized static ValueLabelType createValueLabelType(String value, String label)
    {
        ValueLabelType pair = null;

        // An empty string counts as set, so ("", null) still yields a pair.
        if (value != null || label != null)
        {
            pair = new ValueLabelType();
            pair.setLabel(label);
            pair.setValue(value);
        }

        return pair;
    }

    /**
     * creates a valueLabelType object from a URL image object, with both value and label null if the image is null or
     * not a URL image.
     * 
     * @param imageDO
     * @return a pair if either value or label or both are not null, otherwise null
     */
    public synchronized static ValueLabelType createValueLabelType(ImageDO imageDO)
    {
        String value = null;
        String label = null;

        // Only images whose type is "URL" are copied; any other image gives null.
        if (imageDO != null && "URL".equals(imageDO.getImageType()))
        {
            value = imageDO.getUrl();
            label = imageDO.getLabel();
        }

        return createValueLabelType(value, label);
    }

    /**
     * creates a valueLabelType object from a link object, with both link and value null if link object is null
     * 
     * @param linkDO
     * @return a pair if either value or label or both are not null, otherwise null
     */
    public synchronized static ValueLabelType createValueLabelType(LinkDO linkDO)
    {
        String value = null;
        String label = null;

        if (linkDO != null)
        {
            value = linkDO.getLink();
            label = linkDO.getLabel();
        }

        return createValueLabelType(value, label);
    }

    public synchronized static String getValue(ValueLabelType valueLabel)
    {
        String value = null;

        if (valueLabel != null)
        {
            // A null pair gives null.
            value = valueLabel.getValue();
        }

        return value;
    }

    public synchronized static String getLabel(ValueLabelType valueLabel)
    {
        String label = null;

        if (valueLabel != null)
        {
            // A null pair gives null.
            label = valueLabel.getLabel();
        }

        return label;
    }

    public synchronized static ImageDO createImageDO(ValueLabelType valueLabel)
    {
        // A null pair gives null; otherwise the value is read as the URL and the label as the
        // label.
        if (valueLabel == null)
        {
            return null;
        }

        return createImageDO(valueLabel.getValue(), valueLabel.getLabel());
    }

    public synchronized static ImageDO createImageDO(String url, String label)
    {
        ImageDO imageDO = null;

        // A blank URL gives null, and a null label becomes empty text; the URL itself is not
        // trimmed.
        if (url != null && url.trim().length() > 0)
        {
            if (label == null)
            {
                label = "";
            }

            imageDO = new ImageDO(url, label);
        }

        return imageDO;
    }

    public synchronized static LinkDO createLinkDO(ValueLabelType valueLabel)
    {
        // A null pair gives null; otherwise the value is read as the link and the label as its
        // label.
        if (valueLabel == null)
        {
            return null;
        }

        return createLinkDO(valueLabel.getValue(), valueLabel.getLabel());
    }

    public synchronized static LinkDO createLinkDO(String url, String label)
    {
        LinkDO linkDO = null;

        // A blank URL gives null, and a null label becomes empty text; the URL itself is not
        // trimmed.
        if (url != null && url.trim().length() > 0)
        {
            if (label == null)
            {
                label = "";
            }

            linkDO = new LinkDO(url, label);
        }

        return linkDO;
    }

    /**
     * get an image DO built from an old image DO with a new value/label pair applied
     * 
     * @param oldImage
     * @param valueLabelPair
     * @param valueNotSetProperty
     * @return the updated image
     * @throws MarketingExceptionHolder
     */
    public synchronized static ImageDO getUpdatedImageDO(ImageDO oldImage, ValueLabelType valueLabelPair, String valueNotSetProperty) throws MarketingExceptionHolder
    {
        ImageDO newImage = oldImage;

        // A null pair leaves the old image untouched and skips both validations.
        if (valueLabelPair != null)
        {
            MarketingIntegrationValidationHelper.validateCanUpdate(oldImage);

            LinkDO oldLink = null;

            // The image is handled as a link so getUpdatedLinkDO's rules apply; a missing old
            // image starts from an empty link.
            if (oldImage != null)
            {
                oldLink = new LinkDO(oldImage.getUrl(), oldImage.getLabel());
            }
            else
            {
                oldLink = new LinkDO();
                oldImage = new ImageDO("", "");
            }

            LinkDO newLinkDO = MarketingIntegrationHelper.getUpdatedLinkDO(oldLink, valueLabelPair, valueNotSetProperty);

            // A null link result, when the pair has neither value nor label, removes the image.
            if (newLinkDO != null)
            {
                newImage = new ImageDO(newLinkDO.getLink(), newLinkDO.getLabel());
            }
            else
            {
                newImage = null;
            }

            // The resulting image, possibly null, is validated last.
            MarketingIntegrationValidationHelper.validateTreatmentImageURL(newImage);
        }

        return newImage;
    }

    /**
     * get a cloned link do from an old link object, updated with a value/label pair
     * 
     * @param oldLinkDO
     * @param valueLabelPair
     * @param valueNotSetProperty
     *            resource for the error raised when no value is left set
     * @return a cloned link, possibly updatd with value/label pair
     * @throws MarketingExceptionHolder
     */
    public synchronized static LinkDO getUpdatedLinkDO(LinkDO oldLinkDO, ValueLabelType valueLabelPair, String valueNotSetProperty) throws MarketingExceptionHolder
    {
        LinkDO newLinkDO = null;

        String oldValue = null;
        String oldLabel = null;
        String updateValue = null;
        String updateLabel = null;

        boolean noChange = false;

        // Blank strings count as unset throughout this method.
        if (oldLinkDO != null)
        {
            oldValue = MarketingIntegrationHelper.blankStringNullAndTrim(oldLinkDO.getLink());
            oldLabel = MarketingIntegrationHelper.blankStringNullAndTrim(oldLinkDO.getLabel());
        }

        if (valueLabelPair != null)
        {
            updateValue = MarketingIntegrationHelper.blankStringNullAndTrim(valueLabelPair.getValue());
            updateLabel = MarketingIntegrationHelper.blankStringNullAndTrim(valueLabelPair.getLabel());
        }
        else
        {
            noChange = true;
        }

        // A null pair returns a clone of the old link, or null when there was no old link.
        if (noChange)
        {
            if (oldLinkDO != null)
            {
                try
                {
                    newLinkDO = (LinkDO)oldLinkDO.clone();
                }
                catch (CloneNotSupportedException e)
                {
                    MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                }
            }
        }
        else
        {
            newLinkDO = null;

            // A pair with both parts blank returns null, dropping the link. Otherwise the old link
            // is cloned, or a new one made, and only the non-blank parts are overwritten: old
            // ("u1", "L1") with pair (blank, "L2") gives ("u1", "L2").
            if (updateLabel != null || updateValue != null)
            {
                if (oldLinkDO == null)
                {
                    newLinkDO = new LinkDO();
                }
                else
                {
                    try
                    {
                        newLinkDO = (LinkDO)oldLinkDO.clone();
                    }
                    catch (CloneNotSupportedException e)
                    {
                        MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                    }
                }

                if (updateValue != null)
                {
                    newLinkDO.setLink(updateValue);
                }

                if (updateLabel != null)
                {
                    newLinkDO.setLabel(updateLabel);
                }

                String finalValue = MarketingIntegrationHelper.blankStringNullAndTrim(newLinkDO.getLink());

                if (finalValue == null)
                {
                    // a link must end up with a value
                    if (valueNotSetProperty == null || //
                            valueNotSetProperty.trim().length() == 0)
                    {
                        // A null or blank property name falls back to the treatment link message.
                        valueNotSetProperty = "Validation.Treatment.LinkSet.ValueNotSet.txt";
                    }
                    MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource(valueNotSetProperty);
                }
            }
        }

        return newLinkDO;
    }

    /**
     * trys to convert a string to null if null value supplied, or null if the string trims to a zero length string
     * 
     * @param s
     * @return
     */
    public synchronized static String blankStringNullAndTrim(String s)
    {
        String out = null;

        // "  " gives null and " a " gives "a".
        if (s != null && s.trim().length() > 0)
        {
            out = s.trim();
        }

        return out;
    }

    /**
     * trys to convert an object to empty string if null value supplied, or a trimmed version of its string value
     * 
     * @param obj
     * @return
     */
    public synchronized static String nullStringBlankAndTrim(Object obj)
    {
        String out = "";

        // Uses toString, so 5 gives "5"; null gives "".
        if (obj != null)
        {
            out = obj.toString().trim();
        }

        return out;
    }

    public synchronized static String nullStringBlankAndTrim(String s)
    {
        String out = "";

        // null gives "", and any other value is trimmed.
        if (s != null)
        {
            out = s.trim();
        }

        return out;
    }

    /**
     * get a string, or a default value, removing leading and trailing blanks
     * 
     * @param value
     * @param defaultValue
     * @return
     */
    public synchronized static String valueOrDefault(String value, String defaultValue)
    {
        // A blank value gives the default, which is returned as it is, untrimmed and possibly
        // null.
        value = MarketingIntegrationHelper.blankStringNullAndTrim(value);

        if (value == null)
        {
            value = defaultValue;
        }

        return value;
    }

    /**
     * is a feild a date time field?
     * 
     * @param customField
     * @return true if date time
     */
    public synchronized static boolean isDateTime(FieldInfoDO customField)
    {
        boolean isDateTime = false;

        if (customField != null)
        {
            // Needs data type 1 together with the TIMESTAMP date-time type; any other field gives
            // false.
            if (customField.getDataType() == 1)
            {
                isDateTime = (((Object)DateTypes.TIMESTAMP).equals(customField.getTypeDateTime()));
            }
        }

        return isDateTime;
    }

    /**
     * currently does nothing; field labels are left as they are
     * 
     * @param groups
     */
    public synchronized static void makeFieldNamesUnique(List<CustomDetailsGroupToAdd> groups)
    {
        if (groups != null)
        {
            for (CustomDetailsGroupToAdd add : groups)
            {
            }
        }
    }

    /**
     * increment a trailing version number at the end of a string: value(1) becomes value(2). if the string does not
     * end with a number in brackets then (1) is appended, making for example `value` into `value(1)`
     * 
     * @param name
     * @return
     */
    public static String incrementTrailingVersion(String name)
    {
        // "value(9)" gives "value(10)" and "value" gives "value(1)". "(3)" gives "(3)(1)", since a
        // bracket at position 0 is not read as a version.
        if (hasTrailingVersion(name))
        {
            String numeralString = getTrailingVersion(name, false);
            String currentTrailingBit = getTrailingVersion(name, true);

            // Integer.valueOf accepts a sign, so "value(-1)" becomes "value(0)".
            Integer version = Integer.valueOf(numeralString);
            Integer integer = version;

            version = version + 1;

            name = name.substring(0, name.length() - currentTrailingBit.length());
            name += "(" + version + ")";
        }
        else
        {
            name += "(1)";
        }

        return name;
    }

    /**
     * hasTrailingVersion("value(1)") -> true.
     * 
     * hasTrailingVersion("value(deux)") -> false.
     * 
     * hasTrailingVersion("value") -> false
     * 
     * @param name
     * @return
     */
    private static boolean hasTrailingVersion(String name)
    {
        // True exactly when getTrailingVersion finds an int between the last pair of brackets.
        String versionString = getTrailingVersion(name, false);
        return (versionString != null);
    }

    /**
     * 1=getTrailingVersion("value(1)", false).
     * 
     * (1)=getTrailingVersion("value(1)", true).
     * 
     * null=getTrailingVersion("value(deux)", false).
     * 
     * null=getTrailingVersion("value(deux)", true).
     * 
     * @param name
     * @param withBrackets
     * @return
     */
    private static String getTrailingVersion(String name, boolean withBrackets)
    {
        String version = null;

        if (name != null)
        {
            // Uses the last "(" and the last ")". There must be at least one character between
            // them and the "(" must not be at position 0, and the text between must parse as an
            // int: "a(12)" gives "12" while "a()" gives null.
            int indexLeftBracket = name.lastIndexOf("(");
            int indexRightBracket = name.lastIndexOf(")");

            if (indexLeftBracket > 0 && indexRightBracket > indexLeftBracket + 1)
            {
                String betweenBrackets = name.substring(indexLeftBracket + 1, indexRightBracket);

                try
                {
                    Integer.valueOf(betweenBrackets);
                    version = betweenBrackets;

                    if (withBrackets)
                    {
                        version = "(" + betweenBrackets + ")";
                    }
                }
                catch (Exception e) // not a number, so no trailing version
                {
                }
            }
        }

        return version;
    }

    /**
     * basically compare to see if two SIDs have the same underlying string value. Note that slightly stronger
     * comparison could be made comparing the two SID objects.
     * 
     * @param sid1
     * @param sid2
     * @return true if underlying string value of SIDs are equal
     */
    public synchronized static boolean areEqual(SID sid1, SID sid2)
    {
        boolean equal = false;

        if (sid1 != null && sid2 != null)
        {
            String id1 = sid1.asString();
            String id2 = sid2.asString();

            // SIDs whose strings are null or empty are never equal, not even to each other.
            if (id1 != null && id1.length() > 0)
            {
                equal = id1.equals(id2);
            }
        }

        return equal;
    }

    /**
     * true if two treatments are equivalent. the test is basically to see if the folder and the name are the same
     * 
     * @param cbt1
     * @param cbt2
     * @return true if the two treatments are equivalent
     */
    public synchronized static boolean areEqual(CampaignBriefTreatment cbt1, CampaignBriefTreatment cbt2)
    {
        boolean equal = false;

        if (cbt1 != null && cbt2 != null)
        {
            // Null and blank folders or names count as equal empty strings; comparison is
            // case-sensitive after trimming.
            String folder1 = MarketingIntegrationHelper.nullStringBlankAndTrim(cbt1.getTreatmentFolder());
            String folder2 = MarketingIntegrationHelper.nullStringBlankAndTrim(cbt2.getTreatmentFolder());

            if (folder1.equals(folder2))
            {
                String name1 = MarketingIntegrationHelper.nullStringBlankAndTrim(cbt1.getTreatmentName());
                String name2 = MarketingIntegrationHelper.nullStringBlankAndTrim(cbt2.getTreatmentName());

                equal = name1.equals(name2);
            }
        }

        return equal;
    }

    public synchronized static XMLGregorianCalendar getXMLGregorianCalendar(MAUser mauser, LocalDateTimeDTO localDateTimeDTO) throws MarketingExceptionHolder
    {
        XMLGregorianCalendar calendar = null;

        // A null DTO, or one whose date is null, gives null; otherwise the date is put in the
        // user's zone.
        if (localDateTimeDTO != null)
        {
            Date date = localDateTimeDTO.toDate();

            if (date != null)
            {
                calendar = getXMLGregorianCalendarFromDate(mauser, date);
            }
        }

        return calendar;
    }

    public synchronized static String makeCommunicationName(String nameBase)
    {
        String name = null;

        // Appends a space and the localized suffix; a null base gives null.
        if (nameBase != null)
        {
            name = nameBase + " " + //
                    MarketingIntegrationResources.getResource("BrotherCampaign.Communication.txt");
        }

        return name;
    }

    /**
     * get a list of campaignBriefTreatments that do not have duplicates in terms of folder and name
     */
    public synchronized static List<CampaignBriefTreatment> getUnique(List<CampaignBriefTreatment> list1, List<CampaignBriefTreatment> list2)
    {
        List<CampaignBriefTreatment> outList = new ArrayList<CampaignBriefTreatment>();
        List<CampaignBriefTreatment> allList = new ArrayList<CampaignBriefTreatment>();

        if (list1 != null)
        {
            allList.addAll(list1);
        }

        if (list2 != null)
        {
            allList.addAll(list2);
        }

        // First occurrence wins and order is kept; nulls are dropped, and equality is folder plus
        // name as areEqual defines it.
        boolean found = false;

        for (CampaignBriefTreatment treatment : allList)
        {
            if (treatment != null)
            {
                found = false;

                for (CampaignBriefTreatment testTreatment : outList)
                {
                    if (MarketingIntegrationHelper.areEqual(treatment, testTreatment))
                    {
                        found = true;
                        break;
                    }
                }

                if (!found)
                {
                    outList.add(treatment);
                }
            }
        }

        return outList;
    }

    public static List<String> getDuplicates(List<String> list)
    {
        List<String> duplicates = new ArrayList<String>();
        List<String> soFar = new ArrayList<String>();

        // Each value that appears more than once is reported once, sorted: [b, a, b, a, b] gives
        // [a, b].
        if (list != null)
        {
            for (String string : list)
            {
                if (soFar.contains(string))
                {
                    if (!duplicates.contains(string))
                    {
                        duplicates.add(string);
                    }
                }
                else
                {
                    soFar.add(string);
                }
            }
        }

        Collections.sort(duplicates);
        return duplicates;
    }

    public static String getNumberString(Object value)
    {
        String retValue = null;

        if (null != value)
        {
            // Doubles use NUMERIC_FORMAT with the default locale's symbols, so the decimal mark
            // may be a comma; 3.0 gives "3". Other values use toString, Float included.
            if (value instanceof Double)
            {
                DecimalFormat df = new DecimalFormat(NUMERIC_FORMAT);
                retValue = df.format((Double)value);
            }
            else
            {
                retValue = value.toString();
            }
        }

        if (null == value)
        {
            retValue = "";
        }

        return retValue;
    }

    public static String getGregorianDateString(MAUser mauser, Object object) throws MarketingExceptionHolder
    {
        String dateString = null;
        Date dateToUse = null;

        // DatePeriod and Date are copied by their millisecond time, and any other object gives "".
        // The text is the XML lexical form in the user's zone.
        if (object instanceof DatePeriod)
        {
            long time = ((DatePeriod)object).getTime();
            dateToUse = new Date(time);
        }
        else if (object instanceof Date)
        {
            long time = ((Date)object).getTime();
            dateToUse = new Date(time);
        }

        if (null != dateToUse)
        {
            XMLGregorianCalendar gregorianCalendarFromDate = getXMLGregorianCalendarFromDate(mauser, dateToUse);

            dateString = gregorianCalendarFromDate.toString();
        }

        if (null == dateString)
        {
            dateString = "";
        }

        return dateString;
    }

    /**
     * get a boolean member from an object, using an is[Name] or get[Name] getter, matched exactly first and then
     * ignoring case.
     * 
     * @param object
     * @param memberName
     * @return the value, or null if no getter is found or it does not return a {@link Boolean}
     * @throws MarketingExceptionHolder
     */
    public static Boolean getBooleanMember(Object object, String memberName) throws MarketingExceptionHolder
    {
        Boolean value = null;

        String originalMemberName = memberName;

        if (object != null && memberName != null && memberName.trim().length() > 0)
        {
            Class cls = object.getClass();
            Method[] methods = cls.getMethods();

            // capitalize the first letter of the member name
            String firstChar = memberName.substring(0, 1).toUpperCase();
            // Only the first letter is capitalized: "active" becomes "Active".
            String endbit = memberName.substring(1);

            memberName = firstChar + endbit;

            Method method = null;

            // Four passes over the public methods: exact isX, isX ignoring case, exact getX, then
            // getX ignoring case. The first pass that finds a name ends the search. Parameter
            // count is not checked, so a same-named method that needs arguments fails on invoke
            // and becomes a holder.
            for (int test = 1; test < 5; test++)
            {
                for (Method thisMethod : methods)
                {
                    String testMethodName = "foo";
                    String thisMethodName = "ba";

                    switch (test)
                    {
                        case 1:
                            thisMethodName = thisMethod.getName();
                            testMethodName = "is" + memberName;
                            break;

                        case 2:
                            thisMethodName = thisMethod.getName().toLowerCase();
                            testMethodName = "is" + memberName;
                            testMethodName = testMethodName.toLowerCase();
                            break;

                        case 3:
                            thisMethodName = thisMethod.getName();
                            testMethodName = "get" + memberName;
                            break;

                        case 4:
                            thisMethodName = thisMethod.getName().toLowerCase();
                            testMethodName = "get" + memberName;
                            testMethodName = testMethodName.toLowerCase();
                            break;

                        default:
                            break;
                    }

                    if (thisMethodName.equals(testMethodName))
                    {
                        method = thisMethod;
                        break;
                    }
                }

                if (method != null)
                {
                    break;
                }
            }

            if (method != null)
            {
                try
                {
                    Object obj = method.invoke(object);

                    // A result that is not a Boolean gives null.
                    if (obj instanceof Boolean)
                    {
                        value = (Boolean)obj;
                    }

                }
                catch (Exception e)
                {
                    MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(e);
                    throw meh;
                }

            }
            else
            {
                // Without a getter, the message is built as a holder and logged as an error, and
                // null is returned.
                Logger log = Logger.getLogger(MarketingIntegrationHelper.class);

                String msg = "For object type " + cls.getName() + " no boolean getter for " + originalMemberName + " found.";
                msg += " Value set false.";

                MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(msg);

                log.error(meh);
            }

        }

        return value;
    }
}
