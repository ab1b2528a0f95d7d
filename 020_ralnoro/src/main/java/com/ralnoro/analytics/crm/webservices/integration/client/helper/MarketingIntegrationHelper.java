/*
 * Shared helpers for a SOAP integration layer over the marketing automation client APIs. They turn
 * exceptions and resource texts into MarketingExceptionHolder faults, parse and check request
 * values, resolve repository folders, campaign types and user time zones, build tree nodes and
 * custom-field value lists, and save request objects to .dat files and rebuild them by reflection.
 * Most static helpers are synchronized, so they share the class monitor with the log-on flag and
 * the cookie-cutter registry. Instance methods run on a lazily created singleton. Static fields
 * cache time zones, date formats and each user's time zone until clearUserTimeZoneInfo drops an
 * entry. Every error path ends in getMarketingExceptionHolder(Exception), which chooses the text
 * that the fault carries.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.ExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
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
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.CredentialsType;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.XMLGregorianCalendarFactory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.Artefact;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeApprovalState;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ExceptionWithMessage;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignBriefInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.InitiateCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.InitiateCampaignInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.NamedString;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.NamedStringList;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreeNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;
import com.ralnoro.ci.services.common.remoting.CookieCutter;
import com.ralnoro.framework.config.ApplicationNotFoundException;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.svcs.authentication.client.SecurityContext;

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
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Scanner;
import java.util.TimeZone;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

/**
 * Raw List values returned by the platform interfaces are cast to typed lists throughout, which is
 * why unchecked warnings are suppressed for the whole class.
 */
@SuppressWarnings("unchecked")
public class MarketingIntegrationHelper {
    /**
     * Created on first use by getInstance. Only the instance holds _nodeDefs; the other caches are
     * static and shared by every caller.
     */
    private static MarketingIntegrationHelper _singleton = null;

    protected static final String TRUE_STRING = "True";
    protected static final String FALSE_STRING = "False";
    private final static String[] YES_STRINGS = { "true", "1" };
    private final static String[] NO_STRINGS = { "", "false", "0" };
    /**
     * Prefix added to campaign names to tag JUnit data. Its leading and trailing spaces belong to
     * the marker, and the unmark methods strip exactly JUNIT_MARKER.length() characters.
     * markAsJunit(ChangeApprovalState) writes the same text as a literal.
     */
    private final static String JUNIT_MARKER = " JUNIT DATA ";
    private static final String FOR_JUNIT = "FOR JUNIT";
    /**
     * Checked after trimming, so whitespace-only input matches the empty entry, and " ? " matches
     * the question mark.
     */
    private static final String[] NOT_DEFINED_STRINGS = { "", "?" };
    /**
     * Put in front of a field name when a snapshot stores an XMLGregorianCalendar as its XML text.
     * unpackDescriptor looks for this prefix, strips it to recover the real field name, and
     * rebuilds the calendar.
     */
    private static final String XMLGregorianCalendarImplKey = "__XMLGregorianCalendarImpl__";

    /**
     * Name of the JVM system property that gives the directory for .dat snapshot files;
     * getSoapPersistDir reads it on every call.
     */
    private static final String SOAPPERSISTDIR = "soapPersistDir";
    /**
     * DecimalFormat pattern with up to nine optional fraction digits and no trailing zeros: 2.5
     * gives "2.5", 3.0 gives "3", and 1.0/3 gives "0.333333333".
     */
    public static final String NUMERIC_FORMAT = "#.#########";

    /**
     * Filled once by getDateFormats from a space-separated resource. It stays null if that
     * resource is missing, so getDateFormats can return null.
     */
    private static List<String> _dateFormats = null;
    private static String _lineSeparator = null;

    /**
     * Node definitions fetched once with the session of the first user who asks. Later callers
     * reuse that list whatever user they pass.
     */
    private List _nodeDefs = null; // cache..

    /**
     * Built once by getAllTimeZones from every available ID and then searched linearly by
     * getTimeZone.
     */
    private static List<TimeZone> _timeZones = null;

    /**
     * Inner class to store a TimeZone instance in a HashMap
     * 
     */
    @SuppressWarnings("unused")
	private class TimeZoneHolder {
        /**
         * The holder exists so that a null zone can be cached: a map entry whose holder holds null
         * means the lookup ran and found no zone, while a missing key means it has not run yet.
         */
        TimeZone _timeZone = null;

        public TimeZoneHolder(TimeZone timeZone) {
            _timeZone = timeZone;
        }

        public TimeZone getTimeZone() {
            return _timeZone;
        }
    }

    /**
     * Keyed by MAUser user id. getUserTimeZone creates it lazily, and clearUserTimeZoneInfo
     * removes entries from it, for example when closeAnyOneTimeLogOn logs a user out.
     */
    private static HashMap<String, TimeZoneHolder> _userTimeZoneHashMap = null;

    /**
     * Flag where 0 means free and 1 means held. It is read and written only inside
     * synchronized(MarketingIntegrationHelper.class). The boxed Integer is reassigned, so it is a
     * value, not a monitor.
     */
    private static Integer _logOnLock = 0;
    private static Integer _testUserLockLock = 0;

    private static List<String> _callLog = new ArrayList<String>();

    private static final int _maxCallLogSize = 80;
    private static final int _minCallLogSize = 50;

    /**
     * The only names that validateCampaignTypeExists accepts, compared exactly and with case.
     */
    private static final String[] _campaignTypes = { "decisionCampaign", "decisionTreatmentCampaign",
            "selectionCampaign" };

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private MarketingIntegrationHelper() {
    }

    /**
     * Lazy creation under the class monitor, so threads that arrive together on the first call
     * still share one instance.
     */
    public static synchronized MarketingIntegrationHelper getInstance() {
        if (_singleton == null) {
            _singleton = new MarketingIntegrationHelper();
        }
        return _singleton;
    }

    /**
     * Any failure while fetching is replaced by an ApplicationException carrying a resource text,
     * and the original exception is not attached. The cache stays null after a failure, so the
     * next call tries again.
     */
    private List<NodeDefinitionConciseInfoDO> getNodeDefs(MAUser mauser) throws ApplicationException {
        String errorTxt = null;

        if (_nodeDefs == null) {
            try {
                _nodeDefs = getConfig(mauser).getValidNodeDefinitions(mauser.getSessionId());
            }
            catch (Exception e) {
                errorTxt = MarketingIntegrationResources.getResource("Error.GettingNodeDefinitions.txt");
                throw new ApplicationException(errorTxt);
            }
        }

        return _nodeDefs;
    }

    /**
     * Scans the whole cached list without stopping early, so when several definitions share a
     * nodeType the last one in list order is returned. Throws ApplicationException with the
     * nodeType in the formatted message when none matches.
     */
    public NodeDefinitionConciseInfoDO findNodeDefinition(int nodeType, MAUser mauser) throws ApplicationException {
        NodeDefinitionConciseInfoDO nd = null;
        String errorTxt = null;

        NodeDefinitionConciseInfoDO nodeDef = null;
        for (Iterator it = getNodeDefs(mauser).iterator(); it.hasNext();) {
            nodeDef = (NodeDefinitionConciseInfoDO) it.next();
            if (nodeDef.getNodeType() == nodeType) {
                nd = nodeDef;
            }
        }

        if (nd == null) {
            Object[] args = { nodeType };
            errorTxt = MarketingIntegrationResources.getResource("Error.NodeTypeNotFound.fmt", args);
            throw new ApplicationException(errorTxt);
        }

        return nd;
    }

    /**
     * Asks the factory for the config interface on every call; nothing is stored here. A
     * RemoteException is wrapped in an ApplicationException so that callers deal with one checked
     * type.
     */
    public MAConfigInterface getConfig(MAUser mauser) throws ApplicationException {
        MAConfigInterface config = null;

        try {
            config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mauser);
        }
        catch (RemoteException e) {
            throw new ApplicationException(e);
        }
        return config;
    }

    /**
     * Wraps the report's full problems text in a new ExceptionWithMessage inside a new holder. pr
     * must be non-null.
     */
    public static synchronized MarketingExceptionHolder getMarketingExceptionHolder(ProblemReport pr) {
        MarketingExceptionHolder meh = new MarketingExceptionHolder();
        ExceptionWithMessage ewm = new ExceptionWithMessage();
        String errorMessage = pr.getProblemsText();
        ewm.setExceptionMessage(errorMessage);
        meh.setExceptionWithMessage(ewm);
        return meh;
    }

    /**
     * Picks the fault text in this order: an existing holder is returned as it is; for an
     * ApplicationException, its problem report text, then its error code message (localized in the
     * default locale, with arguments if any), then getMessage, then the cause's toString. For any
     * other exception it uses toString. Example: an ApplicationException with no report, code
     * FOLDER_NOT_FOUND and args {"A\B"} yields the localized message formatted with "A\B".
     */
    public static synchronized MarketingExceptionHolder getMarketingExceptionHolder(Exception e) {
        // Returned unchanged so that rethrowing through this method never nests one holder inside
        // another.
        if (e instanceof MarketingExceptionHolder) {
            return (MarketingExceptionHolder) e;
        }

        MarketingExceptionHolder meh = new MarketingExceptionHolder();
        ExceptionWithMessage ewm = new ExceptionWithMessage();
        String errorMessage = null;

        if (e instanceof ApplicationException) {
            ProblemReport pr = ((ApplicationException) e).getProblemReport();
            if (null != pr) {
                errorMessage = pr.getProblemsText();
            }
            else {
                ErrorCode errorCode = ((ApplicationException) e).getErrorCode();
                if (null != errorCode) {
                    Serializable[] args = ((ApplicationException) e).getErrorArguments();
                    if (args != null) {
                        errorMessage = ErrorCodeHelper.getErrorMessage(errorCode, args, Locale.getDefault());
                    }
                    else {
                        errorMessage = ErrorCodeHelper.getErrorMessage(errorCode, Locale.getDefault());
                    }
                }
                else {
                    // Falls back to the cause only when getMessage is null. If there is no cause
                    // either, the holder carries a null message.
                    errorMessage = e.getMessage();
                    if (null == errorMessage) {
                        Throwable cause = e.getCause();
                        if (null != cause) {
                            errorMessage = cause.toString();
                        }
                    }
                }
            }
        }
        else {
            // toString gives the class name followed by the message, so non-application exceptions
            // keep their type in the fault text.
            errorMessage = e.toString();
        }
        ewm.setExceptionMessage(errorMessage);
        meh.setExceptionWithMessage(ewm);

        return meh;
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes as 64 lowercase hex characters. Null and empty
     * input are both replaced by one fixed phrase first, so they give the same digest. Each byte
     * is masked with 0xff before formatting, so byte -1 prints as "ff" and not as a sign-extended
     * value.
     */
    public static synchronized String scramble(String credentialsPassword) {
        if (null == credentialsPassword || credentialsPassword.equals("")) {
            credentialsPassword = "One time password";
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(credentialsPassword.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to support SHA-256, so this path is reported as an
            // unchecked IllegalStateException rather than added to the signature.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Joins the parts with "/" and ends with a readOnly flag, e.g. ("campaign", "u1", "42", "A\B",
     * true) gives "campaign/u1/42/A\B/readOnly=true". Null parts appear as the text "null".
     */
    public static synchronized String buildArtefactKey(String artefactType, String userId, String id, String folderPath,
            boolean readOnly) {
        String readOnlyStr = readOnly ? "readOnly=true" : "readOnly=false";

        /*
         * If changing the format, width or separator of key components, may need to adjust getKeyLogValue().
         */
        String key = artefactType + "/" + userId + "/" + id + "/" + folderPath + "/" + readOnlyStr;
        return key;
    }

    /**
     * Return a key value suitable for writing to logs.
     */
    public static synchronized String getKeyLogValue(String key) {
        String ret = key;
        if (key.startsWith("MAUSER")) {
            int idx = key.lastIndexOf("/");
            ret = key.substring(0, idx + 1) + "********";
        }
        return ret;
    }

    /**
     * Puts the user name and password into a new CredentialsType as given, with no checks.
     */
    public static synchronized CredentialsType makeCredentials(String user, String pass) {
        CredentialsType credentials = new CredentialsType();
        credentials.setPassword(pass);
        credentials.setUserName(user);
        return credentials;
    }

    /**
     * Copies business context name, campaign name and folder from the initiate request into a
     * brief request. A null request or null campaign gives an empty brief input. When a request is
     * given, its getInitiateCampaignInput() must be non-null.
     */
    public static synchronized GetCampaignBriefInputType makeCampaignBriefInputType(
            InitiateCampaign initiateCampaignInput) {
        GetCampaignBriefInputType getCampaignBriefInput = new GetCampaignBriefInputType();

        if (initiateCampaignInput != null) {
            CampaignInputType campParam = initiateCampaignInput.getInitiateCampaignInput().getCampaign();
            if (campParam != null) {
                getCampaignBriefInput.setBusinessContextName(campParam.getBusinessContextName());
                getCampaignBriefInput.setCampaignName(campParam.getCampaignName());
                getCampaignBriefInput.setFolder(campParam.getFolder());
            }
        }

        return getCampaignBriefInput;
    }

    /**
     * Scanner treats token as a regular expression, so characters such as "." or "|" match as
     * pattern syntax and must be escaped to split on them literally.
     */
    public static synchronized List<String> parseToStringListByToken(String string, String token) {
        List<String> ret = new ArrayList<String>();

        Scanner scanner = new Scanner(string);
        scanner.useDelimiter(token);
        while (scanner.hasNext()) {
            ret.add(scanner.next());
        }

        return ret;
    }

    /**
     * Read the saved input file for the specified class and return the object.
     * 
     * @param cls
     * @return
     */
    public static synchronized Object getInputData(Class cls) throws MarketingExceptionHolder {
        // The path comes from the class's simple name, <SimpleName>.dat in the persist directory,
        // so this reads the same file as getOutputData(Class).
        String fileName = MarketingIntegrationHelper.getSoapPeristFilePath(cls, null);
        return getInstance().readData(fileName);
    }

    /**
     * Read the saved input file and return the object.
     * 
     * @param fileName
     * @return
     */
    public static synchronized Object getInputData(String fileName) throws MarketingExceptionHolder {
        // fileName is used as the full path and is not passed through getSoapPeristFilePath.
        return getInstance().readData(fileName);
    }

    /**
     * Read the saved output file for the specified class and return the object.
     * 
     * @param cls
     * @return
     */
    public static synchronized Object getOutputData(Class cls) throws MarketingExceptionHolder {
        // Same path rule as getInputData(Class).
        String fileName = MarketingIntegrationHelper.getSoapPeristFilePath(cls, null);
        return getInstance().readData(fileName);
    }

    /**
     * Read the saved output file and return the object.
     * 
     * @param fileName
     * @return
     */
    public static synchronized Object getOutputData(String fileName) throws MarketingExceptionHolder {
        return getInstance().readData(fileName);
    }

    /**
     * Returns null when the file holds something other than a DataDescriptor. Read and class
     * errors come back as MarketingExceptionHolder.
     */
    private Object readData(String fileName) throws MarketingExceptionHolder {
        Object data = null;
        DataDescriptor descriptor = getInstance().loadInputDataDescriptor(fileName);
        if (descriptor != null) {
            data = unpackDescriptor(descriptor);
        }

        return data;
    }

    /**
     * Rebuilds an object from a descriptor: it instantiates the stored class name, then for each
     * key converts the stored value and sets it. Calendar keys become XMLGregorianCalendar, lists
     * are copied with nested descriptors rebuilt, and a nested descriptor becomes an object. Each
     * value is set through a public one-argument setter or, if there is none, the declared field.
     * Recursion follows the nesting that runDataSnapshot produced.
     */
    private Object unpackDescriptor(DataDescriptor descriptor) throws MarketingExceptionHolder {
        Object object = null;

        if (descriptor != null) {
            Class cls = null;
            String className = descriptor.getObjectClassFullName();
            try {
                cls = Class.forName(className);
                // The stored class needs an accessible no-argument constructor; otherwise the
                // failure is reported as a MarketingExceptionHolder.
                object = cls.newInstance();
            }
            catch (ClassNotFoundException e) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
            catch (IllegalAccessException e) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
            catch (InstantiationException e) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }

            List<String> keys = descriptor.getKeys();
            if (keys != null) {
                Iterator<String> keyIt = keys.iterator();
                while (keyIt.hasNext()) {
                    String key = keyIt.next();

                    Object value = descriptor.getFieldValue(key);

                    if (key.startsWith(XMLGregorianCalendarImplKey)) {
                        // The calendar was saved in its XML form; rebuild it from that.
                        try {
                            // Strips the prefix so the setter and field lookups below use the real
                            // field name.
                            key = key.substring(XMLGregorianCalendarImplKey.length());
                            XMLGregorianCalendar calendar = XMLGregorianCalendarFactory.make(value.toString());
                            value = calendar;
                        }
                        catch (Exception e) {
                            // A calendar that cannot be parsed only prints a message; the value
                            // becomes null, which skips the field and leaves its constructor
                            // default.
                            System.out.println("Failed to deserialize object from key " + key);
                            value = null;
                        }
                    }

                    if (value != null) {
                        // A new ArrayList replaces the stored list. Elements that are
                        // DataDescriptor are rebuilt recursively, and all other elements are kept
                        // as they are.
                        if (value instanceof List) {
                            List oldList = (List) value;
                            List newList = new ArrayList();
                            for (int i = 0; i < oldList.size(); i++) {
                                Object obj = oldList.get(i);
                                if (obj instanceof DataDescriptor) {
                                    obj = unpackDescriptor((DataDescriptor) obj);
                                }
                                newList.add(obj);
                            }
                            value = newList;
                        }

                        if (value instanceof DataDescriptor) {
                            Object realValue = unpackDescriptor((DataDescriptor) value);
                            value = realValue;
                        }

                        // Checked again because a nested descriptor may have rebuilt to null, and
                        // a null value is never set.
                        if (value != null) {
                            Method setter = findSetterMethod(cls, key);

                            if (setter != null) {
                                Object[] args = new Object[1];
                                args[0] = value;
                                try {
                                    setter.invoke(object, args);
                                }
                                catch (IllegalAccessException e) {
                                    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                                    throw meh;
                                }
                                catch (InvocationTargetException e) {
                                    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                                    throw meh;
                                }
                            }
                            else {
                                // Accessibility is switched on only when needed and put back in
                                // the finally block, and only if this code changed it.
                                boolean isAccessible = false;
                                boolean isAccessibleSet = false;
                                Field fieldToSet = null;

                                try {
                                    // getDeclaredField looks only at this class, so a key for an
                                    // inherited field with no public setter ends in
                                    // NoSuchFieldException, wrapped as a holder.
                                    fieldToSet = cls.getDeclaredField(key);
                                    isAccessible = fieldToSet.isAccessible();
                                    if (!isAccessible) {
                                        isAccessibleSet = true;
                                        fieldToSet.setAccessible(true);
                                    }
                                    fieldToSet.set(object, value);
                                }
                                catch (NoSuchFieldException e) {
                                    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                                    throw meh;
                                }
                                catch (IllegalAccessException e) {
                                    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                                    throw meh;
                                }
                                finally {
                                    if (isAccessibleSet) {
                                        fieldToSet.setAccessible(isAccessible);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return object;
    }

    /**
     * Searches public methods, inherited ones included, for the first method named set<Name> with
     * exactly one parameter. The parameter type is not compared with the value's type. When
     * overloads exist, the one picked depends on getMethods order.
     */
    private Method findSetterMethod(Class cls, String fieldName) {
        Method setter = null;

        if (cls != null && fieldName != null) {
            String setterName = makeSetterName(fieldName);
            Method[] methods = null;
            methods = cls.getMethods();
            if (methods != null) {
                for (Method method : methods) {
                    if (method != null) {
                        if (setterName.equals(method.getName())) {
                            Class[] types = method.getParameterTypes();
                            if (types != null && types.length == 1) {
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
     * Write an object to a file named <class simple name>.dat in the soap persist directory.
     * 
     * @param inputData
     */
    public static synchronized void saveInputData(Object inputData) {
        getInstance().runDataSnapshot(inputData, true);
    }

    /**
     * Writes to the same <SimpleName>.dat path as saveInputData, so for one class the later call
     * overwrites the earlier file.
     */
    public static synchronized void saveOutputData(Object inputData) {
        getInstance().runDataSnapshot(inputData, true);
    }

    /**
     * Walks the fields declared by the object's own class, not inherited ones. Each value is read
     * through get<Name>, or is<Name> if no getter exists. Serializable values are stored directly,
     * except that lists get non-serializable elements replaced by nested descriptors and calendars
     * are stored as XML text under a prefixed key. Non-serializable values become nested
     * descriptors. Nested calls pass writeData false, so only the top-level call writes a file.
     */
    private DataDescriptor runDataSnapshot(Object inputData, boolean writeData) {
        boolean ok = false;
        DataDescriptor descriptor = new DataDescriptor(inputData);

        if (inputData != null) {
            Class inputClass = inputData.getClass();
            Field[] fields = inputClass.getDeclaredFields();
            // A class with no declared fields leaves ok false, so nothing is written, although the
            // empty descriptor is still returned.
            if (fields != null && fields.length > 0) {
                ok = true;
                for (Field field : fields) {

                    String fieldName = field.getName();

                    if (fieldName != null && fieldName.length() > 0) {
                        // makeGetterNames gives [get<Name>, is<Name>], e.g. field "active" gives
                        // getActive and isActive. Static and synthetic fields are walked too, so
                        // they also need a matching getter.
                        List<String> getters = makeGetterNames(fieldName);
                        String getterName = getters.get(0);
                        try {
                            inputClass.getMethod(getterName, (Class[]) null);
                        }
                        catch (NoSuchMethodException e) {
                            // If is<Name> does not exist either, the getMethod call below throws
                            // NoSuchMethodException, which marks the snapshot as not ok.
                            getterName = getters.get(1);
                        }

                        if (getterName != null) {
                            try {
                                Method getter = inputClass.getMethod(getterName, (Class[]) null);
                                Object fieldValue = getter.invoke(inputData, (Object[]) null);
                                if (getterName.startsWith("getStartDat")) {
                                    System.out.println("");
                                }

                                // Null values are not recorded, so when the file is read back
                                // those fields keep their constructor defaults.
                                if (fieldValue != null) {
                                    if (fieldValue instanceof Serializable) {
                                        if (fieldValue instanceof List) {
                                            List oldList = (List) fieldValue;
                                            List newList = new ArrayList();
                                            for (Object obj : oldList) {
                                                Object newObj = obj;
                                                if (newObj != null) {
                                                    if (!(newObj instanceof Serializable)) {
                                                        // List elements that are not serializable are
                                                        // snapshotted recursively without writing, so the
                                                        // list itself can be serialized.
                                                        DataDescriptor containedValue = runDataSnapshot(newObj, false);
                                                        newObj = containedValue;
                                                    }
                                                }
                                                newList.add(newObj);
                                            }
                                            fieldValue = newList;
                                        }

                                        if (fieldValue instanceof XMLGregorianCalendar) {
                                            XMLGregorianCalendar calendar = (XMLGregorianCalendar) fieldValue;
                                            fieldValue = calendar.toXMLFormat();
                                            /*
                                             * Store the calendar in its XML form under a marked key so it can be
                                             * rebuilt when read back.
                                             */

                                            fieldName = XMLGregorianCalendarImplKey + fieldName;
                                        }

                                        descriptor.addFieldValue(fieldName, fieldValue);
                                    }
                                    else {
                                        // this is not serializable, try digging into it and saving
                                        // what we can..
                                        // call this function recursively
                                        DataDescriptor containedValue = runDataSnapshot(fieldValue, false);
                                        descriptor.addFieldValue(fieldName, containedValue);
                                    }
                                }
                            }
                            catch (NoSuchMethodException e) {
                                // Any getter failure stops the file from being written, but the
                                // remaining fields are still collected and the descriptor is
                                // returned. A failure inside a nested snapshot does not reach this
                                // ok flag.
                                ok = false;
                                String msg = "Failed to find method " + getterName;
                                MarketingIntegrationLog.logWarn(msg);
                            }
                            catch (InvocationTargetException e) {
                                ok = false;
                                String msg = "Failed to invoke method " + getterName;
                                MarketingIntegrationLog.logWarn(msg);
                            }
                            catch (IllegalAccessException e) {
                                ok = false;
                                String msg = "Illegal access invoking method " + getterName;
                                MarketingIntegrationLog.logWarn(msg);
                            }
                        }
                    }
                }
            }
        }

        // Only the top-level call, and only when every getter succeeded, writes the descriptor to
        // disk.
        if (ok && writeData) {
            writeInputDataSnapshot(descriptor);
        }

        return descriptor;
    }

    /**
     * Writes the inputData object to a file. Returns true if writeing the data succeeded.
     * 
     * @param descriptor
     * @return
     */
    private boolean writeInputDataSnapshot(DataDescriptor descriptor) {
        boolean success = false;

        if (descriptor != null) {
            Date instant = new Date();

            String fileName = getSoapPeristFilePath(descriptor.getObjectClassShortName(), null);
            try {
                FileOutputStream fos = new FileOutputStream(fileName);
                try {
                    ObjectOutputStream out = new ObjectOutputStream(fos);
                    out.writeObject(descriptor);
                    out.close();
                }
                finally {
                    fos.close();
                }
                success = true;
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return success;
    }

    /**
     * A null file name gives null. A missing or unreadable file, or an unknown class in the
     * stream, becomes a MarketingExceptionHolder. A readable object that is not a DataDescriptor
     * also gives null.
     */
    private DataDescriptor loadInputDataDescriptor(String fileName) throws MarketingExceptionHolder {
        DataDescriptor descriptor = null;

        if (fileName != null) {
            try {
                FileInputStream fis = new FileInputStream(fileName);
                Object obj;
                try {
                    ObjectInputStream in = new ObjectInputStream(fis);
                    obj = in.readObject();
                    in.close();
                }
                finally {
                    fis.close();
                }

                if (obj instanceof DataDescriptor) {
                    descriptor = (DataDescriptor) obj;
                }
            }
            catch (IOException ex) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ex);
                throw meh;
            }
            catch (ClassNotFoundException ex) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ex);
                throw meh;
            }
        }

        return descriptor;
    }

    /**
     * Upper-cases only the first character: "campaignName" gives "setCampaignName" and "x" gives
     * "setX". Null or empty gives null.
     */
    private String makeSetterName(String fieldName) {
        String setterName = null;

        if (fieldName != null && fieldName.length() > 0) {
            String secondPart = fieldName.substring(0, 1).toUpperCase();
            if (fieldName.length() > 1) {
                secondPart += fieldName.substring(1);
            }
            setterName = "set" + secondPart;
        }

        return setterName;
    }

    /**
     * Gives [get<Name>, is<Name>] with the first character upper-cased, or an empty list for null
     * or empty input. Callers that read index 0 must pass a non-empty name.
     */
    public static List<String> makeGetterNames(String fieldName) {
        List<String> getters = new ArrayList<String>();

        if (fieldName != null && fieldName.length() > 0) {
            String secondPart = fieldName.substring(0, 1).toUpperCase();
            if (fieldName.length() > 1) {
                secondPart += fieldName.substring(1);
            }
            getters.add("get" + secondPart);
            getters.add("is" + secondPart);
        }

        return getters;
    }

    /**
     * Builds <dir><separator><stem><append>.dat when the soapPersistDir property is set and
     * non-empty, else <stem><append>.dat relative to the working directory. Example: stem
     * "InitiateCampaign", append null, property "/tmp/s" on a Unix-style platform gives
     * "/tmp/s/InitiateCampaign.dat". A null stem gives null.
     */
    public static String getSoapPeristFilePath(String stem, String append) {
        String filePath = null;

        if (stem != null) {
            String fileName = stem;
            if (append != null) {
                fileName += append;
            }
            String separator = File.separator;

            String soapPersistDir = getSoapPersistDir();
            if (null != soapPersistDir && !soapPersistDir.equals("")) {
                filePath = getSoapPersistDir() + separator + fileName + ".dat";
            }
            else {
                filePath = fileName + ".dat";
            }
        }

        return filePath;
    }

    public static String getSoapPeristFilePath(Class cls, String append) {
        String filePath = null;
        if (cls != null) {
            // The simple name drops the package, so classes with the same simple name in different
            // packages share one file.
            String stem = cls.getSimpleName();
            filePath = getSoapPeristFilePath(stem, append);
        }
        return filePath;
    }

    /**
     * Get the business context root data folder path.
     * 
     * @param mauser
     * @param businessContextName
     * @return
     * @throws MarketingExceptionHolder
     */
    public static String getBCRootDataFolderPath(MAUser mauser, String businessContextName)
            throws MarketingExceptionHolder {
        try {
            BusinessContextInterface bcIf = null;
            bcIf = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(mauser);
            BusinessContextDO bcDO = bcIf.getBusinessContextByName(mauser.getSessionId(), businessContextName);
            String rootDataFolderPath = bcDO.getRootDataFolderPath();
            return rootDataFolderPath;
        }
        catch (RemoteException e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (ApplicationException e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    public FolderDO validateFolderParameter(MAUser mauser, String folder, String businessContextName)
            throws MarketingExceptionHolder {
        // The root path must be fetched first, because processFolderParameter builds the full path
        // from it; the resulting folder must then exist or a holder is thrown.
        String bcRootDataFolderPath = getBCRootDataFolderPath(mauser, businessContextName);

        // Get the FolderDO that reflects the user-specified folder value.
        FolderDO folderDO = processFolderParameter(folder, bcRootDataFolderPath);

        // Validate that the name that came from user exists in the repository (MUST exist).
        validateFolderExists(mauser, folderDO, true);

        return folderDO;
    }

    /**
     * This method creates a FolderDO object that holds the full repository path for the folder specified by the user.
     * This should be called after the BusinessContext has been validated since it needs the root data folder path for
     * the specified BC; once that value is know, then the folder path parameter can be processed. The code processes the
     * folder parameter that came from the user's request in these ways:
     * <ul>
     * <li>If the folder parameter is null, just return the BC Root Data Folder path</li>
     * <li>If the parameter starts with the Root Data Folder path, the request contains a string that is *invalid*;
     * processing for this parameter does not allow a request that contains the full path.</li>
     * <li>The else case (everything that is not the first or second case) means that the parameter is a relative path
     * so the solution is to append the parameter value to the Root Data Folder path.</li>
     * </ul>
     * 
     * @param folderPath
     *            origin is the folder parameter in the application
     * @param rootDataFolderPath
     *            origin is the root data folder path for the desired BC
     * @returns a FolderDO object that is populated with the correct full repository path name
     * @throws MarketingExceptionHolder
     */
    protected static FolderDO processFolderParameter(String folderPath, String rootDataFolderPath)
            throws MarketingExceptionHolder {
        String fullFolderPath = null;

        // Case of error of a folder parameter that starts with the Root Data Folder path.
        if (null != folderPath && folderPath.startsWith(rootDataFolderPath)) {
            String errorTxt = null;

            // Build the hint if the folder parameter is a real path under the BC root data folder path.
            if (folderPath.equalsIgnoreCase(rootDataFolderPath)) {
                Object[] args = { folderPath };
                errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidFolderParameterNoHint.fmt",
                        args);
            }
            else {
                // Skips the root and one separator character: "Data\Sub" with root "Data" gives
                // "Sub".
                String remainingPath = folderPath.substring(rootDataFolderPath.length() + 1);
                Object[] args = { folderPath, remainingPath };
                errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidFolderParameter.fmt", args);
            }

            UserException e = new UserException(errorTxt);
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }

        /*
         * The following handles these cases:
         * 1) The parameter is NULL, therefore just use the root data folder path
         * 2) The parameter was EMPTY, therefore just use the root data folder path
         * 3) The parameter was neither NULL nor EMPTY, so the folder name is RELATIVE to
         * the root data folder path.
         */
        fullFolderPath = (null != folderPath && !folderPath.equals("")) ? rootDataFolderPath + "\\" + folderPath
                : rootDataFolderPath;

        // Create a FolderDO, which is what the caller needs after this method executes.
        FolderDO folderDO = new FolderDO(fullFolderPath);
        return folderDO;
    }

    /**
     * Asks the repository whether the full path exists. An ApplicationException with
     * REPORT_FOLDER_NOT_FOUND counts as not existing, and any other code is rethrown. When
     * throwException is true, a missing folder becomes a FOLDER_NOT_FOUND user fault carrying the
     * path. folder must be non-null.
     */
    public boolean validateFolderExists(MAUser mauser, FolderDO folder, boolean throwException)
            throws MarketingExceptionHolder {

        String fullPathName = folder.getFullPathName();

        try {
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mauser);

            boolean folderExists = false;
            try {
                folderExists = config.validateRepositoryFolder(mauser.getSessionId(), fullPathName);
            }
            catch (ApplicationException e) {
                if (e.getErrorCode().equals(ErrorCode.REPORT_FOLDER_NOT_FOUND)) {
                    folderExists = false;
                }
                else {
                    // This rethrow is caught by the outer ApplicationException handler below and
                    // returned as a holder.
                    throw e;
                }
            }

            if (!folderExists && throwException) {
                Serializable[] args = { fullPathName };
                UserException e = new UserException(ErrorCode.FOLDER_NOT_FOUND, args);

                throw getMarketingExceptionHolder(e);
            }

            return folderExists;
        }
        catch (RemoteException e) {
            throw getMarketingExceptionHolder(e);
        }
        catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw getMarketingExceptionHolder(e);
        }
    }

    /**
     * Mark input as intended for JUnit only. This adds a prefix to certain input values so that they can be recognized
     * in the output. The aim is to make it possible for a check on output that doesn't take everything about the input
     * into consideration.
     * 
     * @param input
     */
    public static synchronized void markAsJunit(ChangeApprovalState input) {
        // Prepends the marker unconditionally. A null name becomes the marker followed by "null",
        // and marking twice adds the marker twice, while an unmark call removes only one.
        if (input != null) {
            input.setCampaignName(" JUNIT DATA " + input.getCampaignName());
        }
    }

    /**
     * Is this saved data intended for JUnit only and marked as such?
     * 
     * @param input
     * @return
     */
    public static synchronized boolean isMarkedAsJUnit(ChangeApprovalState input) {
        // True only when the campaign name starts with the full marker, leading space included.
        boolean marked = false;
        if (input != null) {
            String campaignname = input.getCampaignName();
            if (campaignname != null) {
                if (campaignname.startsWith(JUNIT_MARKER)) {
                    marked = true;
                }
            }
        }
        return marked;
    }

    /**
     * Removes one leading marker if present, and leaves names without it unchanged.
     */
    public static synchronized void unMarkAsJUnit(ChangeApprovalState input) {
        if (input != null) {
            String campaignname = input.getCampaignName();
            if (campaignname != null) {
                if (campaignname.startsWith(JUNIT_MARKER)) {
                    // Remove the marker
                    campaignname = campaignname.substring(JUNIT_MARKER.length());
                    input.setCampaignName(campaignname);
                }
            }
        }
    }

    /**
     * Mark input as intended for JUnit only. This adds a prefix to certain input values so that they can be recognized
     * in the output. The aim is to make it possible for a check on output that doesn't take everything about the input
     * into consideration.
     * 
     * @param input
     */
    public static synchronized void markAsJunit(InitiateCampaign input) {
        // getInitiateCampaignInput() must be non-null. As with the other overload, a null name
        // becomes the marker plus "null".
        if (input != null) {
            InitiateCampaignInputType initiateCampaignInput = input.getInitiateCampaignInput();
            CampaignInputType camp = initiateCampaignInput.getCampaign();
            if (camp != null) {
                String name = camp.getCampaignName();
                name = JUNIT_MARKER + name;
                camp.setCampaignName(name);
            }
        }
    }

    /**
     * Is this saved data intended for JUnit only and marked as such?
     * 
     * @param input
     * @return
     */
    public static synchronized boolean isMarkedAsJUnit(InitiateCampaign input) {
        // Same test as the ChangeApprovalState overload, applied to the nested campaign name.
        boolean marked = false;

        if (input != null) {
            InitiateCampaignInputType initiateCampaignInput = input.getInitiateCampaignInput();
            CampaignInputType camp = initiateCampaignInput.getCampaign();
            if (camp != null) {
                String name = camp.getCampaignName();
                if (name != null) {
                    if (name.startsWith(JUNIT_MARKER)) {
                        marked = true;
                    }
                }
            }
        }

        return marked;
    }

    /**
     * Strips one marker from the nested campaign name, if present.
     */
    public static synchronized void unMarkAsJUnit(InitiateCampaign input) {
        if (input != null) {
            InitiateCampaignInputType initiateCampaignInput = input.getInitiateCampaignInput();
            CampaignInputType camp = initiateCampaignInput.getCampaign();
            if (camp != null) {
                String name = camp.getCampaignName();
                if (name != null) {
                    if (name.startsWith(JUNIT_MARKER)) {
                        // Remove the marker
                        name = name.substring(JUNIT_MARKER.length());
                        camp.setCampaignName(name);
                    }
                }
            }
        }
    }

    /**
     * Convert the input to a Date. The user's time zone is used, if that can be found.
     * 
     * @param mauser
     * @param date
     * @return
     */
    public static synchronized Date getDateFromXMLGregorianCalendar(MAUser mauser, XMLGregorianCalendar date)
            throws MarketingExceptionHolder {
        // The user's zone is resolved before the null check, so a failed zone lookup throws even
        // when date is null.
        Date ret = null;

        MarketingIntegrationHelper instance = getInstance();
        TimeZone userTimeZone = instance.getUserTimeZone(mauser);

        if (date != null) {
            if (userTimeZone != null) {
                // Apply the time zone
                // Reset the time zone to GMT
                date.setTimezone(0);
                GregorianCalendar calendar = date.toGregorianCalendar();
                // Now set the time zone to the time zone of the user
                calendar.setTimeZone(userTimeZone);
                ret = calendar.getTime();
            }
            else {
                // No user zone is known, so the calendar's own offset decides the instant.
                ret = date.toGregorianCalendar().getTime();
            }
        }
        return ret;
    }

    /**
     * Convert the input to an XMLGregorianCalendar. The user's time zone is used in the calculation.
     * 
     * @param mauser
     * @param date
     * @return
     */
    public static synchronized XMLGregorianCalendar getXMLGregorianCalendarFromDate(MAUser mauser, Date date)
            throws MarketingExceptionHolder {
        if (null == date) {
            return null;
        }

        MarketingIntegrationHelper instance = getInstance();
        TimeZone userTimeZone = instance.getUserTimeZone(mauser);

        GregorianCalendar gc = new GregorianCalendar();

        if (userTimeZone != null) {
            gc.setTimeZone(userTimeZone);
        }

        gc.setTime(date);

        XMLGregorianCalendar ret;
        try {
            // A new DatatypeFactory is created on each call; a configuration failure there becomes
            // a holder.
            ret = DatatypeFactory.newInstance().newXMLGregorianCalendar(gc);
        }
        catch (DatatypeConfigurationException e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }

        return ret;
    }

    /**
     * Get the int value for the input value.
     * 
     * @param intValue
     * @param defaultValue
     * @return
     * @throws MarketingExceptionHolder
     */
    public static synchronized int getInteger(Integer intValue, Integer defaultValue, boolean throwException)
            throws MarketingExceptionHolder {
        if (intValue != null) {
            String intString = String.valueOf(intValue);
            return getInteger(intString, defaultValue, throwException);
        }

        return 0;
    }

    /**
     * Integer.valueOf throws NumberFormatException for null as well as for bad text, so both take
     * the default path. Examples: "42" gives 42; "4x" with default 7 gives 7; "4x" with no default
     * gives 0 when throwException is false and a holder when it is true. Surrounding spaces are
     * not trimmed, so " 42" counts as bad text.
     */
    public static synchronized int getInteger(String valString, Integer defaultValue, boolean throwException)
            throws MarketingExceptionHolder {
        int returnValue = 0;
        try {
            returnValue = Integer.valueOf(valString).intValue();
        }
        catch (NullPointerException e) {
            if (throwException) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
        }
        catch (NumberFormatException e) {
            if (defaultValue == null) {
                if (throwException) {
                    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                    throw meh;
                }
            }
            else {
                returnValue = defaultValue.intValue();
            }
        }

        return returnValue;
    }

    /**
     * Always returns four entries in argument order, nulls included.
     */
    public static List<String> createStringList(String group1, String group2, String group3, String group4) {
        List<String> ret = new ArrayList<String>();
        ret.add(group1);
        ret.add(group2);
        ret.add(group3);
        ret.add(group4);
        return ret;
    }

    /**
     * The default is applied first and then replaced by the converted value. A null bigInt keeps
     * the default, or throws a holder if throwException is set. intValue keeps only the low 32
     * bits: 2^32 + 5 gives 5.
     */
    public static synchronized int getInteger(BigInteger bigInt, Integer defaultValue, boolean throwException)
            throws MarketingExceptionHolder {
        int returnValue = 0;
        if (defaultValue != null) {
            returnValue = defaultValue.intValue();
        }
        try {
            returnValue = bigInt.intValue();
        }
        catch (NullPointerException e) {
            if (throwException) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
        }
        return returnValue;
    }

    /**
     * Double.valueOf trims surrounding whitespace, so " 2.5 " gives 2.5. Text that cannot be
     * parsed gives the default, or a holder when no default is given.
     */
    public static synchronized double getDouble(String valString, Double defaultValue) throws MarketingExceptionHolder {
        double returnValue = 0.0;
        try {
            returnValue = Double.valueOf(valString).doubleValue();
        }
        catch (NumberFormatException e) {
            if (defaultValue == null) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
            returnValue = defaultValue.doubleValue();
        }

        return returnValue;
    }

    /**
     * Null maps to null. Values beyond double range become infinities, following
     * BigDecimal.doubleValue.
     */
    public static Double getDouble(BigDecimal bigDecimal) {
        Double ret = null;
        if (null != bigDecimal) {
            ret = new Double(bigDecimal.doubleValue());
        }
        return ret;
    }

    /**
     * Null maps to null; larger values keep only their low 32 bits.
     */
    public static Integer getInt(BigInteger bigInteger) {
        Integer ret = null;
        if (null != bigInteger) {
            ret = new Integer(bigInteger.intValue());
        }
        return ret;
    }

    /**
     * Null maps to null; larger values keep only their low 64 bits.
     */
    public static Long getLong(BigInteger bigInteger) {
        Long ret = null;
        if (null != bigInteger) {
            ret = new Long(bigInteger.longValue());
        }
        return ret;
    }

    /**
     * Make a date from a date STRING. The string must be in a format in the allowed list of strings or the result is a
     * null date.
     * 
     * @param dateString
     * @return
     */
    public static Date makeDate(String dateString) throws MarketingExceptionHolder {
        // Tries each configured format in resource order and returns the first successful parse,
        // or null if none works. SimpleDateFormat.parse may stop before the end of the text, so a
        // short pattern listed early can accept a longer date string.
        Date date = null;

        List<String> dateFormats = getDateFormats();
        for (String format : dateFormats) {
            date = makeDate(dateString, format, false);
            if (date != null) {
                break;
            }
        }

        return date;
    }

    public static Date makeDate(String string, String format) throws MarketingExceptionHolder {
        return makeDate(string, format, true);
    }

    /**
     * Both inputs are trimmed. A ParseException and an IllegalArgumentException from a bad pattern
     * are treated alike: a holder naming the string and the format when the flag is set, null
     * otherwise. A null string or format returns null without trying.
     */
    public static Date makeDate(String string, String format, boolean throwExceptionForFailParse)
            throws MarketingExceptionHolder {
        Date date = null;

        if (string != null && format != null) {
            string = string.trim();
            format = format.trim();

            try {
                DateFormat formatter = new SimpleDateFormat(format);
                date = (Date) formatter.parse(string);
            }
            catch (ParseException e) {
                if (throwExceptionForFailParse) {
                    Object[] args = { string, format };
                    throwMarketingExceptionHolderFromResourceAndValues("Date.parse.fail.error.fmt", args);
                }
            }
            catch (IllegalArgumentException e) {
                if (throwExceptionForFailParse) {
                    Object[] args = { string, format };
                    throwMarketingExceptionHolderFromResourceAndValues("Date.parse.fail.error.fmt", args);
                }
            }
        }

        return date;
    }

    /**
     * Is the specified string NULL or some other value that is treated as not being filled in by WDS.
     * 
     * @param string
     * @return
     */
    public static synchronized boolean isStringNotDefined(String string) {
        // Null, "", whitespace only, "?" and " ? " all count as not defined; any other text counts
        // as defined.
        boolean notDefined = false;

        if (string != null) {
            string = string.trim();

            for (String notDefinedString : NOT_DEFINED_STRINGS) {
                if (string.equals(notDefinedString)) {
                    notDefined = true;
                    break;
                }
            }

        }
        else {
            notDefined = true;
        }

        return notDefined;
    }

    /**
     * Get all communication DOs for this campaign.
     * 
     * @param ci
     * @return
     */
    public static synchronized List<CommunicationDO> getCommunications(CampaignInterface ci)
            throws MarketingExceptionHolder {
        // Reads the flow's node list for type 101 and keeps only CommunicationDO entries. ci must
        // be non-null. Remote and application failures become holders.
        List<CommunicationDO> comms = new ArrayList<CommunicationDO>();

        try {
            FlowInterface flow = ci.getFlow();
            List nodeList = flow.getNodeList(101);
            if (nodeList != null) {
                for (Object obj : nodeList) {
                    if (obj instanceof CommunicationDO) {
                        comms.add((CommunicationDO) obj);
                    }
                }
            }
        }
        catch (RemoteException e) {
            throw getMarketingExceptionHolder(e);
        }
        catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw getMarketingExceptionHolder(e);
        }

        return comms;
    }

    /**
     * Get the CommunicationDO associated with the name
     * 
     * @param name
     * @return
     */
    public static synchronized CommunicationDO getCommunication(CampaignInterface ci, String name)
            throws MarketingExceptionHolder {
        // Returns the first communication whose name equals the given name exactly, with case.
        // Null inputs or no match give null.
        CommunicationDO found = null;

        if (ci != null && name != null) {
            List<CommunicationDO> comms = getCommunications(ci);
            for (CommunicationDO comm : comms) {
                if (name.equals(comm.getName())) {
                    found = comm;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Turns any failure from the resource lookup, such as a missing key, into a holder.
     */
    public static String getResource(String key) throws MarketingExceptionHolder {
        String value = null;
        try {
            value = MarketingIntegrationResources.getResource(key);
        }
        catch (Exception e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        return value;
    }

    public static void validateInteger(Integer value, boolean nullAllowed, Integer min, Integer max,
            String fieldNameResource) throws MarketingExceptionHolder {
        validateInteger(value, nullAllowed, min, max, fieldNameResource, null);
    }

    /**
     * min and max are inclusive and optional. With min 1 and max 10: 0 fails, 1 and 10 pass, 11
     * fails; null fails unless nullAllowed. The error text is the fieldNameResource text,
     * formatted with the argResource text when that is given.
     */
    public static void validateInteger(Integer value, boolean nullAllowed, Integer min, Integer max,
            String fieldNameResource, String argResource) throws MarketingExceptionHolder {
        boolean isError = false;

        if (value == null) {
            if (!nullAllowed) {
                isError = true;
            }
        }
        else if (min != null && min.intValue() > value.intValue()) {
            isError = true;
        }
        else if (max != null && max.intValue() < value.intValue()) {
            isError = true;
        }

        if (isError) {
            String errorTxt = null;

            if (argResource != null) {
                String arg = MarketingIntegrationResources.getResource(argResource);
                String[] args = { arg };
                errorTxt = MarketingIntegrationResources.getResource(fieldNameResource, args);
            }
            else {
                errorTxt = MarketingIntegrationResources.getResource(fieldNameResource);
            }

            UserException e = new UserException(errorTxt);
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    /**
     * A null text returns normally without throwing, so callers that must stop need a non-null
     * message.
     */
    public static void throwMarketingExceptionHolderFromString(String errorTxt) throws MarketingExceptionHolder {
        if (errorTxt != null) {
            UserException e = new UserException(errorTxt);
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    /**
     * The text comes from the resource key. A null key, or a lookup that yields null text, throws
     * nothing.
     */
    public static void throwMarketingExceptionHolderFromResource(String resource) throws MarketingExceptionHolder {
        if (resource != null) {
            String errorTxt = MarketingIntegrationResources.getResource(resource);
            throwMarketingExceptionHolderFromString(errorTxt);
        }
    }

    /**
     * A holder is rethrown as it is; any other exception is converted first. Null returns
     * normally.
     */
    public static void throwMarketingExceptionHolder(Exception e) throws MarketingExceptionHolder {
        if (e != null) {
            MarketingExceptionHolder meh = null;
            if (e instanceof MarketingExceptionHolder) {
                meh = (MarketingExceptionHolder) e;
            }
            else {
                meh = getMarketingExceptionHolder(e);
            }
            throw meh;
        }
    }

    /**
     * When subResource is given, its text fills the first argument of the resource's format.
     */
    public static void throwMarketingExceptionHolderFromResource(String resource, String subResource)
            throws MarketingExceptionHolder {
        if (subResource == null) {
            throwMarketingExceptionHolderFromResource(resource);
        }
        else {
            String arg1 = MarketingIntegrationResources.getResource(subResource);
            Object[] args = { arg1 };
            String errorTxt = MarketingIntegrationResources.getResource(resource, args);
            throwMarketingExceptionHolderFromString(errorTxt);
        }
    }

    /**
     * A null argument falls back to the resource text without formatting.
     */
    public static void throwMarketingExceptionHolderFromResourceAndString(String resource, String arg1)
            throws MarketingExceptionHolder {
        if (resource != null) {
            if (arg1 != null) {
                Object[] args = { arg1 };
                throwMarketingExceptionHolderFromResourceAndValues(resource, args);
            }
            else {
                throwMarketingExceptionHolderFromResource(resource);
            }
        }
    }

    /**
     * Needs both resource and args to format. Otherwise it uses the plain resource, which throws
     * nothing when the resource is null.
     */
    public static void throwMarketingExceptionHolderFromResourceAndValues(String resource, Object[] args)
            throws MarketingExceptionHolder {
        if (resource != null && args != null) {
            String errorTxt = MarketingIntegrationResources.getResource(resource, args);
            throwMarketingExceptionHolderFromString(errorTxt);
        }
        else {
            throwMarketingExceptionHolderFromResource(resource);
        }
    }

    /**
     * The integer is turned into text and goes through the string-argument path.
     */
    public static void throwMarketingExceptionHolderFromResourceAndString(String resource, Integer integer)
            throws MarketingExceptionHolder {
        if (resource != null) {
            if (integer == null) {
                throwMarketingExceptionHolderFromResource(resource);
            }
            else {
                String stringValue = integer.toString();
                throwMarketingExceptionHolderFromResourceAndString(resource, stringValue);
            }
        }
    }

    /**
     * The date is formatted in MEDIUM style for the JVM default locale before being inserted into
     * the message.
     */
    public static void throwMarketingExceptionHolderFromResourceAndDate(String resource, Date date)
            throws MarketingExceptionHolder {
        if (resource != null) {
            if (date == null) {
                throwMarketingExceptionHolderFromResource(resource);
            }
            else {
                DateFormat instance = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);
                String stringValue = instance.format(date);

                throwMarketingExceptionHolderFromResourceAndString(resource, stringValue);
            }
        }
    }

    /**
     * A list value gives one entry per element, and each element is cast to ListValueDisplayDO, so
     * other element types throw ClassCastException. Null elements give entries with null value and
     * label. A single ListValueDisplayDO gives one entry, and any other value gives an empty list.
     */
    public static List<ValueLabelType> getValueLabelTypes(FieldInfoDO fieldInfoDO) throws MarketingExceptionHolder {
        ArrayList<ValueLabelType> retValue = new ArrayList<ValueLabelType>();

        Object value = fieldInfoDO.getResolvedValue();

        if (value instanceof List) {
            int listSize = ((List) value).size();
            for (int i = 0; i < listSize; i++) {
                ListValueDisplayDO listValueDisplayDO = (ListValueDisplayDO) ((List) value).get(i);

                String strValue = listValueDisplayDO == null ? null : listValueDisplayDO.getValue();
                String strDisplayValue = listValueDisplayDO == null ? null : listValueDisplayDO.getDisplayValue();

                ValueLabelType valueLabelType = new ValueLabelType();
                valueLabelType.setValue(strValue);
                valueLabelType.setLabel(strDisplayValue);
                retValue.add(valueLabelType);
            }
        }
        else if (value instanceof ListValueDisplayDO) {
            ListValueDisplayDO listValueDisplayDO = (ListValueDisplayDO) value;

            String strValue = listValueDisplayDO == null ? null : listValueDisplayDO.getValue();
            String strDisplayValue = listValueDisplayDO == null ? null : listValueDisplayDO.getDisplayValue();

            ValueLabelType valueLabelType = new ValueLabelType();
            valueLabelType.setValue(strValue);
            valueLabelType.setLabel(strDisplayValue);
            retValue.add(valueLabelType);
        }

        return retValue;
    }

    /**
     * Map a single-valued UDF (numeric, date, text, boolean or link) to a ValueLabelType. Any other type is rejected.
     */
    public static ValueLabelType getValueLabelType(MAUser mauser, FieldInfoDO fieldInfoDO)
            throws MarketingExceptionHolder {
        // A null resolved value returns an empty ValueLabelType without checking the type, so an
        // unsupported type with no value does not throw.
        String retValue = null;
        ValueLabelType retValueLabelType = new ValueLabelType();

        int customFieldType = fieldInfoDO.getDataType();
        Object value = fieldInfoDO.getResolvedValue();

        if (null != value) {
            switch (customFieldType) {
            case 0: { // numeric
                // The resolved value must be a Double. It is formatted with NUMERIC_FORMAT, for
                // example 1234.50 gives "1234.5".
                DecimalFormat df = new DecimalFormat(NUMERIC_FORMAT);
                retValue = df.format((Double) value);
                break;
            }

            case 1: { // date
                Date date = (Date) value;
                // The value must be a Date. It is converted in the user's time zone, and toString
                // gives the XML lexical form such as 2020-01-05T14:00:00.000+02:00.
                XMLGregorianCalendar gregorianCalendarFromDate = getXMLGregorianCalendarFromDate(mauser, date);

                retValue = gregorianCalendarFromDate.toString();
                break;
            }

            case 2: { // string
                retValue = (String) value;
                break;
            }

            case 3: { // boolean
                // Gives "true" or "false".
                retValue = Boolean.toString(((Boolean) value).booleanValue());
                break;
            }

            case 6: { // link
                LinkDO linkDO = (LinkDO) value;
                if (linkDO == null) {
                    retValue = null;
                    retValueLabelType.setLabel(null);
                }
                else {
                    // The link text becomes the value and the link label becomes the label.
                    retValue = linkDO.getLink();
                    retValueLabelType.setLabel(linkDO.getLabel());
                }
                break;
            }

            // Any data type not handled above, 5 included, is rejected with a formatted user
            // fault. createCustomDetails sends type 5 to getValueLabelTypes instead.
            default:
                Object[] args = { customFieldType };
                String errorTxt = MarketingIntegrationResources.getResource(
                        "Validation.InvalidCustomFieldTypeParameter.fmt", args);

                UserException e = new UserException(errorTxt);

                throw getMarketingExceptionHolder(e);
            }

            retValueLabelType.setValue(retValue);

        }

        return retValueLabelType;
    }

    /**
     * Returns null when the property is not set; getSoapPeristFilePath then falls back to the
     * working directory.
     */
    private static String getSoapPersistDir() {
        String persistDir = System.getProperty(SOAPPERSISTDIR);
        return persistDir;
    }

    @SuppressWarnings("unused")
    private void xxxDebugdoSaveTest(DataDescriptor testValue) {
        boolean success = writeInputDataSnapshot(testValue);
        if (!success) {
            System.out.println("!");
        }
    }

    /**
     * Is this save intended for JUnit? If it is, this may be different from the non-JUnit case, e.g. some attributes
     * could be omitted or excluded.
     */
    public static boolean dataIntendedForJUnitSave(Object dataObj) {
        return getInstance().checkUserNameIntendedForJUnitSave(dataObj);
    }

    private boolean checkUserNameIntendedForJUnitSave(Object dataObj) {
        boolean isForJUnitSave = false;

        return isForJUnitSave;
    }

    private static boolean xxxdxxxataIntendedForJUnitSave(CredentialsType credentials) {
        boolean isForJUnitSave = false;

        if (credentials != null) {
            String userName = credentials.getUserName();
            if (userName != null) {
                String userNameUCase = userName.trim().toUpperCase();
                if (userNameUCase.endsWith(FOR_JUNIT)) {
                    isForJUnitSave = true;
                    // Trim out the FOR JUNIT
                    int newLength = userName.length() - FOR_JUNIT.length();
                    userName = userName.substring(0, newLength).trim();
                    credentials.setUserName(userName);
                }
            }
        }
        return isForJUnitSave;
    }

    /**
     * Marshals the object twice, compact and then indented, and logs each at debug level on the
     * logInputOutput logger. The marshalling runs even when debug is off. replaceFirst masks only
     * the first match, and since "." does not cross line breaks, the compact form is masked from
     * the first <Password> to the last </Password> on its single line.
     */
    public static void logObjectAsXML(Class klass, Object object) throws MarketingExceptionHolder {
        Logger log = Logger.getLogger("com.ralnoro.analytics.crm.webservices.integration.logInputOutput");

        try {
            JAXBContext context = JAXBContext.newInstance(klass);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
            m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            m.marshal(object, baos);
            String logEntry = new String(baos.toByteArray(), "UTF-8");
            String regex = "<Password>.*</Password>";
            String replacement = "<Password>" + "*******" + "</Password>";
            logEntry = logEntry.replaceFirst(regex, replacement);
            if (log.isDebugEnabled()) {
                log.debug(logEntry);
            }

            Marshaller m2 = context.createMarshaller();
            m2.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            m2.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

            ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
            m2.marshal(object, baos2);
            String logEntry2 = new String(baos2.toByteArray(), "UTF-8");
            logEntry2 = logEntry2.replaceFirst(regex, replacement);
            if (log.isDebugEnabled()) {
                log.debug(logEntry2);
            }
        }
        catch (JAXBException e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (UnsupportedEncodingException e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }

    }

    /**
     * Resolves every available ID once and caches the list. The list returned is the shared cache
     * itself, so changing it affects every later lookup.
     */
    public static synchronized List<TimeZone> getAllTimeZones() {
        if (_timeZones == null) {
            String[] ids = TimeZone.getAvailableIDs();
            List<TimeZone> allZones = new ArrayList<TimeZone>();

            List<TimeZone> offsetZones = new ArrayList<TimeZone>();

            for (String id : ids) {
                try {
                    if (id != null) {
                        TimeZone timeZone = TimeZone.getTimeZone(id);
                        if (timeZone != null) {
                            allZones.add(timeZone);
                        }
                    }
                }
                catch (Exception e) {
                    // Skip ids that cannot be resolved
                }
            }

            _timeZones = new ArrayList<TimeZone>();
            _timeZones.addAll(allZones);
        }

        return _timeZones;
    }

    /**
     * Exact, case-sensitive match on the zone ID, e.g. "Europe/Paris". Unlike
     * TimeZone.getTimeZone, an unknown name gives null and not GMT.
     */
    public static synchronized TimeZone getTimeZone(String timeZoneName) {
        TimeZone timeZone = null;
        if (timeZoneName != null) {
            List<TimeZone> allTimeZones = getAllTimeZones();
            for (TimeZone thisTimeZone : allTimeZones) {
                if (timeZoneName.equals(thisTimeZone.getID())) {
                    timeZone = thisTimeZone;
                    break;
                }
            }
        }

        return timeZone;
    }

    /**
     * Finds the group named "TimeZone", whose members are names of zone groups. Each named group
     * that lists this user's name adds the zone whose ID equals the group name. One match gives
     * that zone, none gives null, and more than one throws a user fault listing the zones' display
     * names. The result is cached by user id, while membership is checked by user name.
     */
    private TimeZone getUserTimeZone(MAUser maUser) throws MarketingExceptionHolder {
        TimeZone userTimeZone = null;
        if (maUser != null) {
            String userName = maUser.getUserName();
            TimeZoneHolder timeZoneHolder = null;

            // Set to true to clear out the user TimeZone info HashMap
            boolean debugClearUserTimeZoneHashMap = false;
            if (debugClearUserTimeZoneHashMap) {
                _userTimeZoneHashMap = null;
            }

            // On first use the map is created empty, so the lookup below runs without a map read.
            if (_userTimeZoneHashMap == null) {
                _userTimeZoneHashMap = new HashMap<String, TimeZoneHolder>();
            }
            else {
                timeZoneHolder = _userTimeZoneHashMap.get(maUser.getUserId());
            }

            if (timeZoneHolder == null) {
                /*
                 * User time zone not already known to the HashMap. Look it up...
                 */
                List<UserAndGroupDO> usersAndGroups = null;

                try {
                    List<TimeZone> timeZonesFound = new ArrayList<TimeZone>();

                    List userAndGroupList = getConfig(maUser).getAllUsersAndGroups(maUser.getSessionId());

                    usersAndGroups = new ArrayList<UserAndGroupDO>();
                    if (userAndGroupList != null) {
                        for (Object object : userAndGroupList) {
                            if (object instanceof UserAndGroupDO) {
                                usersAndGroups.add((UserAndGroupDO) object);
                            }
                        }
                    }

                    // Only the first group named "TimeZone" is examined, because of the break
                    // after it.
                    for (UserAndGroupDO userAndGroupDO : usersAndGroups) {
                        /*
                         * Look for the TimeZone group, which will contain a list of group names assoc. with the user's specs
                         */
                        if ("TimeZone".equals(userAndGroupDO.getName())) {
                            List timeZoneMembers = userAndGroupDO.getMembers();
                            if (timeZoneMembers != null) {
                                for (Iterator tzmi = timeZoneMembers.iterator(); tzmi.hasNext();) {
                                    Object tzmNext = tzmi.next();
                                    if (tzmNext instanceof String) {
                                        String timeZoneName = (String) tzmNext;
                                        if (timeZoneName != null) {
                                            /*
                                             * Here: Find the timeZoneName within in the list of users and groups
                                             */
                                            for (UserAndGroupDO testGroupForTimeZoneName : usersAndGroups) {
                                                if (timeZoneName.equals(testGroupForTimeZoneName.getName())) {
                                                    List memberNames = testGroupForTimeZoneName.getMembers();
                                                    if (memberNames != null) {
                                                        /*
                                                         * Here: See if this user's name is in the list of members. If it is,
                                                         * record the time zone...we end up with a list of computed time
                                                         * zones.
                                                         */
                                                        if (memberNames.contains(userName)) {
                                                            // A group name that is not an exact zone ID adds
                                                            // null here, since getTimeZone finds no match.
                                                            TimeZone thisTimeZone = getTimeZone(timeZoneName);
                                                            timeZonesFound.add(thisTimeZone);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            break;
                        }
                    }

                    if (timeZonesFound.size() != 0) {
                        // More than one zone is ambiguous, so the user is told to fix the group
                        // setup instead of one being picked. Example message part: <Central
                        // European Time, Eastern Standard Time>.
                        if (timeZonesFound.size() != 1) {
                            StringBuffer zonesBuf = new StringBuffer("<");
                            Iterator<TimeZone> zoneIt = timeZonesFound.iterator();
                            while (zoneIt.hasNext()) {
                                TimeZone nextZone = zoneIt.next();
                                zonesBuf.append(nextZone.getDisplayName());
                                if (zoneIt.hasNext()) {
                                    zonesBuf.append(", ");
                                }
                            }
                            zonesBuf.append(">");

                            Object[] args = { userName, zonesBuf.toString() };
                            String errorTxt = MarketingIntegrationResources.getResource(
                                    "TimeZones.TooManyZonesSet.fmt", args);
                            throw new UserException(errorTxt);
                        }
                        else {
                            userTimeZone = timeZonesFound.get(0);
                        }
                    }

                }
                catch (RemoteException e) {
                    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                    throw meh;
                }
                catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
                    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                    throw meh;
                }
                /*
                 * Create a place holder for this result.
                 * userTimeZone will be null if we attempt and fail or succeed and find out that one isn't needed.
                 */
                timeZoneHolder = new TimeZoneHolder(userTimeZone);
                _userTimeZoneHashMap.put(maUser.getUserId(), timeZoneHolder);
            }

            /*
             * Whatever path is taken above--a timezone is found, not found or not needed--look it up again.
             */
            TimeZoneHolder found = _userTimeZoneHashMap.get(maUser.getUserId());
            if (found != null) {
                userTimeZone = found.getTimeZone();
            }
        }

        return userTimeZone;
    }

    /**
     * A null user is ignored.
     */
    public static synchronized void clearUserTimeZoneInfo(MAUser maUser) {
        if (maUser != null) {
            clearUserTimeZoneInfo(maUser.getUserId());
        }
    }

    /**
     * Forces the next getUserTimeZone call for this user id to query the groups again.
     */
    public static synchronized void clearUserTimeZoneInfo(String userId) {
        if (userId != null) {
            if (_userTimeZoneHashMap != null) {
                _userTimeZoneHashMap.remove(userId);
            }
        }
    }

    public static XMLGregorianCalendar getDateFromUDF(CommunicationDO communication, String fieldName) {
        XMLGregorianCalendar calendar = null;

        if (communication != null && fieldName != null) {
            // TODO: not implemented yet; fails deliberately for valid input.
            int notdoneyet = 1 / 0;
        }

        return calendar;
    }

    /**
     * Get only the FieldInfoDO in the list and return them in another list.
     * 
     * @param list
     * @return
     */
    public static List<FieldInfoDO> getCustomFields(List list) {
        // Keeps only FieldInfoDO elements and drops everything else, nulls included. A null list
        // gives an empty list.
        List<FieldInfoDO> udfs = new ArrayList<FieldInfoDO>();

        if (list != null) {
            for (Object obj : list) {
                if (obj instanceof FieldInfoDO) {
                    udfs.add((FieldInfoDO) obj);
                }
            }
        }

        return udfs;
    }

    /**
     * Create a list of CustomDetails from UDF object descriptions.
     * 
     * @param udfs
     * @return
     */
    public static List<CustomDetails> createCustomDetails(MAUser mauser, List<FieldInfoDO> udfs)
            throws MarketingExceptionHolder {
        // One CustomDetails per field with a non-null name, in input order. Type 5 may add several
        // value entries through getValueLabelTypes, while every other type adds exactly one entry
        // through getValueLabelType. An unsupported type with a value throws and stops the whole
        // list.
        List<CustomDetails> customDetailsList = new ArrayList<CustomDetails>();

        if (udfs != null) {
            for (FieldInfoDO udf : udfs) {
                String fieldName = udf.getName();
                if (fieldName != null) {
                    CustomDetails customDetails = new CustomDetails();
                    customDetails.setCustomFieldName(fieldName);
                    int customFieldType = udf.getDataType();
                    customDetails.setCustomFieldType(BigInteger.valueOf(customFieldType));

                    if (customFieldType == 5) {
                        List<ValueLabelType> values = getValueLabelTypes(udf);
                        for (ValueLabelType valueLabelType : values) {
                            customDetails.getCustomFieldValue().add(valueLabelType);
                        }
                    }
                    else {
                        ValueLabelType valueLabelType = getValueLabelType(mauser, udf);
                        customDetails.getCustomFieldValue().add(valueLabelType);
                    }

                    customDetailsList.add(customDetails);
                }
            }
        }

        return customDetailsList;
    }

    public static String getFolderName(FolderDO folder) {
        String folderName = null;
        // Null folder gives null name.
        if (folder != null) {
            folderName = folder.getName();
        }
        return folderName;
    }

    public static String getFolderPath(FolderDO folder) {
        String folderPath = null;
        // Null folder gives null path.
        if (folder != null) {
            folderPath = folder.getFullPathName();
        }
        return folderPath;
    }

    public static String getFolderPathNoNull(FolderDO folder) {
        String path = getFolderPath(folder);
        // Same as getFolderPath, but null becomes "".
        if (path == null) {
            path = "";
        }
        return path;
    }

    /**
     * True when min is less than or equal to max, so equal values pass. Both arguments are unboxed
     * and must be non-null.
     */
    public static boolean validateALessThanB(Double min, Double max) {
        if (min <= max)
            return true;
        return false;
    }

    /**
     * Same rule for Integer: equal values pass, and nulls cannot be unboxed.
     */
    public static boolean validateALessThanB(Integer min, Integer max) {
        if (min <= max)
            return true;
        return false;
    }

    /**
     * Same rule for Long: equal values pass, and nulls cannot be unboxed.
     */
    public static boolean validateALessThanB(Long min, Long max) {
        if (min <= max)
            return true;
        return false;
    }

    /**
     * A null Boolean counts as false.
     */
    public static Boolean getBoolean(Boolean booleanObject) {
        return getBoolean(booleanObject, false);
    }

    /**
     * A null Boolean takes defaultValue; otherwise its own value is returned.
     */
    public static Boolean getBoolean(Boolean booleanObject, boolean defaultValue) {
        if (booleanObject != null) {
            return booleanObject.booleanValue();
        }
        return defaultValue;
    }

    public static Boolean getBoolean(String valString, boolean defaultValue, boolean throwException)
            throws MarketingExceptionHolder {
        Boolean returnValue = null;
        try {
            // Boolean.valueOf returns true only for "true" in any case and false for anything
            // else, null included.
            returnValue = Boolean.valueOf(valString);
        }
        catch (NullPointerException e) {
            if (throwException) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
        }
        catch (NumberFormatException e) {
            if (throwException) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
            else {
                returnValue = defaultValue;
            }
        }

        return returnValue;
    }

    /**
     * Trims one leading and one trailing separator from the path, splits it, appends leafName,
     * then walks from the root, reusing a child with the same name at each level or creating and
     * sorting one. Example: path "\A\B\", leaf "x", separator "\" gives names [A, B, x] and
     * returns node x under B under A. When only one name results, a new node is always added under
     * the root, even if one with that name exists.
     */
    public static synchronized TreeNodeType addTreeNode(TreeNodeType rootNode, String nodePath, String leafName,
            String pathSeparator) throws MarketingExceptionHolder {
        TreeNodeType returnNode = null;

        if (rootNode != null && nodePath != null && pathSeparator != null) {
            int sepLen = pathSeparator.length();

            if (nodePath.startsWith(pathSeparator)) {
                nodePath = nodePath.substring(sepLen);
            }

            if (nodePath.endsWith(pathSeparator)) {
                nodePath = nodePath.substring(0, nodePath.length() - sepLen);
            }

            TreeNodeType nodeSoFar = rootNode;
            List<String> nodeNames = splitOnSeparator(nodePath, pathSeparator);

            if (nodeNames.size() == 1) {
                String thisNodeName = nodeNames.get(0);
                // Splitting an empty path gives [""], which is cleared so that the leaf goes
                // straight under the root.
                if (thisNodeName == null || thisNodeName.trim().equals("")) {
                    nodeNames.clear();
                }
            }

            if (leafName != null) {
                nodeNames.add(leafName);
            }

            if (nodeNames.size() > 0) {
                for (String nodeName : nodeNames) {
                    TreeNodeType nodeThisNodeName = null;

                    List<TreeNodeType> containedNodes = nodeSoFar.getTreeNode();

                    if (nodeNames.size() != 1) {
                        for (TreeNodeType thisTreeNode : containedNodes) {
                            if (nodeName.equals(thisTreeNode.getName())) {
                                nodeThisNodeName = thisTreeNode;
                                break;
                            }
                        }

                        if (nodeThisNodeName == null) {
                            nodeThisNodeName = new TreeNodeType();
                            nodeThisNodeName.setName(nodeName);
                            // A new node is inserted at the front and the level is then re-sorted,
                            // so its final place depends only on the sort.
                            containedNodes.add(0, nodeThisNodeName);
                            sortTreeNodes(containedNodes);
                        }
                    }
                    else {
                        // Only one node name: add it directly under the root
                        nodeThisNodeName = new TreeNodeType();
                        nodeThisNodeName.setName(nodeName);
                        List<TreeNodeType> nodesFromRoot = rootNode.getTreeNode();
                        nodesFromRoot.add(0, nodeThisNodeName);
                        sortTreeNodes(nodesFromRoot);
                    }

                    nodeSoFar = nodeThisNodeName;
                }
            }

            returnNode = nodeSoFar;
        }

        return returnNode;
    }

    /**
     * Sort a list of nodes into ascending order by the node name using a simple bubble sort. The sort is done as
     * follows.
     * <ol>
     * <li>Nodes with child nodes float to the top. They're assumed to be connectors</li>
     * <li>Nodes with no child nodes sink to the bottom, and are assumed to be data values</li>
     * <li>Sorts can only be done if the List of nodes is from the same level</li>
     * </ol>
     * 
     * @param treeNodes
     * @throws MarketingExceptionHolder
     */
    private static synchronized void sortTreeNodes(List<TreeNodeType> treeNodes) throws MarketingExceptionHolder {
        if (treeNodes != null) {
            /*
             * Allow smart sorting -- nodes with children float to the top
             */
            int sortOption = 2;

            int numNodes = treeNodes.size();

            if (numNodes > 1) {
                int numSwaps = 0;
                // A consistent bubble sort swaps at most n(n-1)/2 times in total, e.g. 6 for 4
                // nodes. Going past that means the comparison is not consistent, and the loop
                // stops with a holder instead of running on.
                int maxNumSwaps = (numNodes) * (numNodes - 1) / 2;

                int indexLimit = numNodes - 2;
                boolean swapped = false;

                do {
                    swapped = false;
                    for (int index = 0; index <= indexLimit; index++) {
                        TreeNodeType thisNode = treeNodes.get(index);
                        TreeNodeType nextNode = treeNodes.get(index + 1);

                        if (thisNode != null && nextNode != null) {
                            String thisNodeName = thisNode.getName();
                            String nextNodeName = nextNode.getName();

                            if (sortOption == 2) {
                                boolean thisNodeHasChildren = hasChildren(thisNode);
                                boolean nextNodeHasChildren = hasChildren(nextNode);

                                if (thisNodeHasChildren) {
                                    if (!nextNodeHasChildren) {
                                        /*
                                         * The next node has no children, it is a data item, it should sink
                                         * to the bottom so do not do a swap. Change the names to give it a lesser
                                         * priority.
                                         */
                                        thisNodeName = "Z" + thisNodeName;
                                        nextNodeName = "A" + nextNodeName;
                                    }
                                }
                                else {
                                    if (nextNodeHasChildren) {
                                        /*
                                         * This node contains no children and is a data name, the next node contains
                                         * children and should float to the top. Do a swap.
                                         * We can swap order using a naming technique, if string1 is alphabetically greater
                                         * than string2, a swap is done.
                                         */
                                        thisNodeName = "A" + thisNodeName;
                                        nextNodeName = "Z" + nextNodeName;
                                    }
                                }
                            }

                            // Pairs with a null name are never swapped, so such nodes stay where
                            // they are relative to their neighbours.
                            if (thisNodeName != null && nextNodeName != null) {
                                int comparisonResult = 0;
                                comparisonResult = thisNodeName.compareTo(nextNodeName);

                                if (comparisonResult > 0) {
                                    treeNodes.set(index, nextNode);
                                    treeNodes.set(index + 1, thisNode);

                                    numSwaps++;

                                    if (numSwaps > maxNumSwaps) {
                                        String errorTxt = "Number swaps exceeded " + maxNumSwaps + " for " + numNodes
                                                + " nodes.";
                                        throwMarketingExceptionHolderFromString(errorTxt);
                                    }

                                    swapped = true;
                                }
                            }

                        }
                    }
                } while (swapped);
            }
        }
    }

    /**
     * Replaces every entry with this name by one new entry added at the end; a null value is
     * stored as is. The list is created on the node if it is missing. Removal runs backwards so
     * that taking out index i does not shift entries not yet visited.
     */
    public static synchronized void setTreeNodeNamedValue(TreeNodeType node, String valueName, String value) {
        if (node != null && valueName != null) {
            NamedStringList namedStringList = node.getNamedStringList();
            if (namedStringList == null) {
                namedStringList = new NamedStringList();
                node.setNamedStringList(namedStringList);
            }

            List<NamedString> namedStrings = namedStringList.getNamedValue();

            /*
             * Remove existing values with this name
             */
            for (int i = namedStrings.size() - 1; i >= 0; i--) {
                NamedString namedString = namedStrings.get(i);
                if (valueName.equals(namedString.getName())) {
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
     * Removes all leading and trailing separators, then splits and keeps empty inner parts.
     * Example with "/": "/a//b/" gives ["a", "", "b"]. An empty or separator-only string gives
     * [""], and an empty separator gives an empty list.
     */
    public static List<String> splitOnSeparator(String string, String separator) {
        List<String> strings = new ArrayList<String>();

        if (string != null && separator != null) {
            if (separator.length() > 0) {
                int sepOffset = -1;
                int sepLen = separator.length();

                while (string.startsWith(separator)) {
                    string = string.substring(sepLen);
                }

                while (string.endsWith(separator)) {
                    string = string.substring(0, string.length() - sepLen);
                }

                do {
                    sepOffset = string.indexOf(separator);
                    if (sepOffset < 0) {
                        strings.add(string);
                    }
                    else if (sepOffset == 0) {
                        // Adjacent separators produce an empty part and the loop moves past one
                        // separator.
                        strings.add("");
                        string = string.substring(sepLen);
                    }
                    else {
                        String subString = string.substring(0, sepOffset);
                        strings.add(subString);
                        string = string.substring(sepOffset + sepLen);
                    }
                } while (sepOffset >= 0);
            }
        }

        return strings;
    }

    /**
     * A backslash followed by the separator is kept as a literal separator, and the backslash is
     * dropped. Example with ".": "a\.b.c" gives ["a.b", "c"]. The escaped pairs are swapped for a
     * placeholder that does not occur in the input, the string is split, and the placeholder is
     * replaced by the bare separator in each part.
     */
    public static List<String> splitOnSeparatorPreserveEscapedSeparator(String string, String separator) {
        List<String> strings = new ArrayList<String>();

        if (string != null && separator != null) {
            if (separator.length() > 0) {
                String escapedSeparator = "\\" + separator;

                String replacmentString = null;

                if (string.contains(escapedSeparator)) {
                    replacmentString = getUniqueString(string);
                    string = string.replace(escapedSeparator, replacmentString);
                }

                strings = splitOnSeparator(string, separator);

                if (replacmentString != null) {
                    List<String> newList = new ArrayList<String>();
                    for (String oldString : strings) {
                        String newString = oldString.replace(replacmentString, separator);
                        newList.add(newString);
                    }
                    strings = newList;
                }
            }
        }

        return strings;
    }

    /**
     * Builds a growing prefix of a fixed character cycle followed by the current time in
     * milliseconds, and stops at the first prefix not found in testString, or once it is three
     * characters longer than testString. Examples: "abc" gives "A"; "A.b" gives "Aa", since "A"
     * occurs in it. A null input gives "".
     */
    private static String getUniqueString(String testString) {
        String charsToUse = "Aa1Bb2Cc3Dd4Ee5Ff6Gg7Hh8Ii9Jj0K" + (new Date()).getTime();
        String uniqueString = "";

        if (testString != null) {
            int testStringLength = testString.length() + 1;
            int charsToUseLength = charsToUse.length();
            int charPos = 0;
            String charToUse = null;

            do {
                if (charPos >= charsToUseLength) {
                    charPos = 0;
                }
                charToUse = charsToUse.substring(charPos, charPos + 1);
                charPos++;
                uniqueString += charToUse;
            } while (uniqueString.length() > 1 + testStringLength ? false : testString.contains(uniqueString));
        }

        return uniqueString;
    }

    /**
     * Get the path of the folder for a TreatmentConciseInfoDO relative to the root data path.
     * (Do like the output of getFolderPathAboveRoot() above.
     * 
     * @param treatment
     * @param rootPath
     * @return
     */
    public static synchronized String getFolderPathAboveRoot(TreatmentConciseInfoDO treatment, String rootPath) {
        // A null treatment gives "".
        String path = "";
        if (treatment != null) {
            path = getFolderPathAboveRoot(treatment.getFolder(), rootPath);
        }

        return path;
    }

    /**
     * Get the name of the containing folder path for the object lying beneath the root path in the repository.
     * User passes the root path. Method returns the path above the root, or "" if there is nothing above the
     * root. The names are case sensitive.
     */
    public static synchronized String getFolderPathAboveRoot(FolderDO inFolder, String inRootPath) {
        // Strips leading and trailing backslashes from both paths, removes the root when it is a
        // case-sensitive prefix, then strips leading backslashes again. Example: root "\Data\" and
        // folder "\Data\Camp\X" give "Camp\X". A folder outside the root is returned trimmed but
        // otherwise unchanged, and a null folder gives "".
        String path = "";
        String outRootPath = inRootPath;

        if (outRootPath == null) {
            outRootPath = "";
        }

        if (inFolder != null) {
            String outFullPath = inFolder.getFullPathName();
            if (outFullPath == null) {
                outFullPath = "";
            }

            String separator = "\\";
            int sepLen = separator.length();

            while (outRootPath.startsWith(separator)) {
                outRootPath = outRootPath.substring(1);
            }

            while (outRootPath.endsWith(separator)) {
                outRootPath = outRootPath.substring(0, outRootPath.length() - sepLen);
            }

            while (outFullPath.startsWith(separator)) {
                outFullPath = outFullPath.substring(1);
            }

            while (outFullPath.endsWith(separator)) {
                outFullPath = outFullPath.substring(0, outFullPath.length() - sepLen);
            }

            if (outFullPath.startsWith(outRootPath)) {
                outFullPath = outFullPath.substring(outRootPath.length());
            }

            while (outFullPath.startsWith(separator)) {
                outFullPath = outFullPath.substring(1);
            }

            path = outFullPath;
        }

        return path;

    }

    /**
     * Builds "MAUSER/<userId>/<SHA-256 hex of password>", the form that getKeyLogValue masks. A
     * null user, user name or password gives null.
     */
    public static String getUserArtefactKey(MAUser mauser) {
        String key = null;

        if (null == mauser || null == mauser.getUserName() || null == mauser.getPassword()) {
            key = null;
        }
        else {
            key = "MAUSER" + "/" + mauser.getUserId() + "/" + scramble(mauser.getPassword());
        }

        return key;
    }

    /**
     * Only for data type 5. Each selected value not already among the possible values is added as
     * a clone, with equality decided by ListValueDisplayDO.equals. Both lists are then sorted by
     * toString, ignoring case, and written back as new lists, so entries that are not
     * ListValueDisplayDO are dropped from both.
     */
    public static void updateAndSortPossibleListValues(FieldInfoDO fieldInfoDO) throws MarketingExceptionHolder {
        if (fieldInfoDO != null && fieldInfoDO.getDataType() == 5) {
            List possibleValuesObj = fieldInfoDO.getPossibleValues();
            List<ListValueDisplayDO> possibleValues = new ArrayList<ListValueDisplayDO>();
            if (possibleValuesObj != null) {
                for (Object obj : possibleValuesObj) {
                    if (obj instanceof ListValueDisplayDO) {
                        possibleValues.add((ListValueDisplayDO) obj);
                    }
                }
            }

            List<ListValueDisplayDO> values = new ArrayList<ListValueDisplayDO>();

            Object value = fieldInfoDO.getValue();
            if (value instanceof List) {
                List valuesObj = (List) value;
                for (Object obj : valuesObj) {
                    if (obj instanceof ListValueDisplayDO) {
                        values.add((ListValueDisplayDO) obj);
                    }
                }
            }

            for (ListValueDisplayDO listValue : values) {
                if (!possibleValues.contains(listValue)) {
                    try {
                        // A clone is added so that the possible-values list does not share the
                        // same objects as the selected values list.
                        possibleValues.add((ListValueDisplayDO) listValue.clone());
                    }
                    catch (CloneNotSupportedException e) {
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

    /**
     * Sort a list of list values by their string form.
     * 
     * @param values
     */
    private static void sort(List<ListValueDisplayDO> values, boolean caseSensitive) {
        if (values != null) {
            int listSize = values.size();
            if (listSize > 1) {
                boolean swapped = false;
                int maxTestIndex = listSize - 2;

                do {
                    swapped = false;

                    for (int i = 0; i <= maxTestIndex; i++) {
                        ListValueDisplayDO item1 = values.get(i);
                        ListValueDisplayDO item2 = values.get(i + 1);

                        if (item1 != null && item2 != null) {
                            String value1 = item1.toString();
                            String value2 = item2.toString();

                            int compare = 0;
                            if (caseSensitive) {
                                compare = value1.compareTo(value2);
                            }
                            else {
                                compare = value1.compareToIgnoreCase(value2);
                            }

                            if (compare > 0) {
                                values.set(i, item2);
                                values.set(i + 1, item1);
                                swapped = true;
                            }
                        }

                    }
                } while (swapped);
            }
        }
    }

    /**
     * Make the contents of {@link FieldInfoDO#getColumnName()} tagSafeColumnName compliant.
     * 
     * @param fieldInfoDO
     * @return
     */
    public static String getUDFColumnName(FieldInfoDO fieldInfoDO) {
        // A null FieldInfoDO gives "".
        String columnName = "";

        if (fieldInfoDO != null) {
            columnName = getUDFColumnName(fieldInfoDO.getColumnName());
        }

        return columnName;
    }

    /**
     * @see MarketingIntegrationHelper#getUDFColumnName(FieldInfoDO)
     */
    public static String getUDFColumnName(String name) {
        // Removes spaces only: "Start Date" gives "StartDate". Tabs and other characters are kept,
        // and null gives "".
        String columnName = "";

        if (name != null) {
            columnName = name.replace(" ", "");
        }

        return columnName;
    }

    /**
     * Collects nodes of types 1 through 18, then 101, 201 and 202, in that order. A node returned
     * under more than one type appears more than once.
     */
    public static List<NodeDataDO> getAllNodes(FlowInterface fi) throws MarketingExceptionHolder {
        List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();

        final int NODE_TYPE_MAX = 18;
        List<NodeDataDO> list = null;

        for (int i = 1; i <= NODE_TYPE_MAX; i++) {
            list = getNodes(fi, i);
            if (list != null && list.size() > 0) {
                nodes.addAll(list);
            }
        }

        list = getNodes(fi, 101);
        nodes.addAll(list);

        list = getNodes(fi, 201);
        nodes.addAll(list);

        list = getNodes(fi, 202);
        nodes.addAll(list);

        return nodes;
    }

    @SuppressWarnings("rawtypes")
    public static List<NodeDataDO> getNodes(FlowInterface fi, int nodeType) throws MarketingExceptionHolder {
        // Keeps only NodeDataDO entries. A null flow gives an empty list, and failures become
        // holders.
        List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();

        if (fi != null) {
            try {
                List list = fi.getNodeList(nodeType);
                if (list != null) {
                    for (Object obj : list) {
                        if (obj instanceof NodeDataDO) {
                            nodes.add((NodeDataDO) obj);
                        }
                    }
                }
            }
            catch (ApplicationException e) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
            catch (RemoteException e) {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
        }

        return nodes;
    }

    /**
     * Cached without locking; a race only computes the same system value twice.
     */
    public static String getLineSeparator() {
        if (_lineSeparator == null) {
            _lineSeparator = System.getProperty("line.separator");
        }
        return _lineSeparator;
    }

    /**
     * The resource holds the patterns separated by spaces, so a pattern containing a space would
     * be split into two.
     */
    public static List<String> getDateFormats() {
        if (_dateFormats == null) {
            String formatsString = MarketingIntegrationResources.getResource("Date.parse.formats");
            if (formatsString != null) {
                _dateFormats = splitOnSeparator(formatsString, " ");
            }
        }
        return _dateFormats;
    }

    /**
     * Uses the configured formats.
     */
    public static boolean isDate(String testString) {
        return isDate(testString, getDateFormats());
    }

    /**
     * Only patterns at least as long as the trimmed text are tried. For example, "2020-01-05" (10
     * characters) skips an 8-character pattern but tries "yyyy-MM-dd". makeDate is called with the
     * flag off, so it returns null instead of throwing.
     */
    public static boolean isDate(String testString, List<String> formats) {
        boolean isDate = false;

        if (testString != null && formats != null) {
            testString = testString.trim();

            int testLength = testString.length();

            for (String format : formats) {
                if (format != null) {
                    if (format.length() >= testLength) {
                        try {
                            Date testDate = makeDate(testString, format, false);
                            if (testDate != null) {
                                isDate = true;
                                break;
                            }
                        }
                        catch (MarketingExceptionHolder meh) {
                            // Ignore
                        }
                    }
                }
            }
        }

        return isDate;
    }

    /**
     * Copies the array into a new list in order; null gives an empty list.
     */
    public static List makeList(Object[] objs) {
        List list = new ArrayList();
        if (objs != null) {
            for (Object obj : objs) {
                list.add(obj);
            }
        }
        return list;
    }

    /**
     * Make a comma separated string of the values, optionally enclosed in curly brackets.
     */
    public static String makeEnumeratedValueString(Object[] objs, boolean useCurlyBrackets) {
        List values = makeList(objs);
        return makeEnumeratedValueString(values, useCurlyBrackets);
    }

    /**
     * Elements are joined with ", " and a null element prints as "null".
     */
    public static String makeEnumeratedValueString(List<String> strings, boolean useCurlyBrackets) {
        StringBuffer buf = new StringBuffer();

        if (useCurlyBrackets) {
            buf.append("{");
        }

        boolean isFirst = true;
        if (strings != null) {
            for (String string : strings) {
                if (!isFirst) {
                    buf.append(", ");
                }
                buf.append(string);
                isFirst = false;
            }
        }

        if (useCurlyBrackets) {
            buf.append("}");
        }

        return buf.toString();
    }

    /**
     * Uses the resource text without formatting.
     */
    public static MarketingExceptionHolder getMarketingExceptionHolder(String resource) {
        return getMarketingExceptionHolder(resource, null);
    }

    /**
     * Formats with args when they are given, else uses the plain text. The result is wrapped as a
     * user fault and returned, not thrown.
     */
    public static MarketingExceptionHolder getMarketingExceptionHolder(String resource, Object[] args) {
        String errorTxt = null;
        if (null != args) {
            errorTxt = MarketingIntegrationResources.getResource(resource, args);
        }
        else {
            errorTxt = MarketingIntegrationResources.getResource(resource);
        }
        UserException e = new UserException(errorTxt);
        MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(e);

        return meh;
    }

    /**
     * Looks up the bean named serviceName in the client Spring context built from the fixed config
     * file and reads one setting for the component. An unknown application or a missing setting
     * gives null, and a non-String setting value throws ClassCastException.
     */
    public static String getApplicationConfigurationSetting(String serviceName, String softwareComponentName,
            String settingName) {
        ConfigurationServiceInterface configService = (ConfigurationServiceInterface) CICoreClientContext.getInstance(
                "spring-config/ci-mi-client-config.xml").getBean(serviceName);
        String value = null;

        if (configService != null) {
            Properties settings = null;

            try {
                settings = configService.getSettings(softwareComponentName);
            }
            catch (ApplicationNotFoundException e) {
                ; // never mind
            }

            if (settings != null) {
                value = (String) settings.get(settingName);
            }
        }

        return value;
    }

    public static synchronized MAUser loginWithSecurityContext(SecurityContext sc) throws Exception {
        MAUser mauser = null;

        SecurityManagerInterface secMgr = null;

        secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
        if (sc instanceof SecurityContext) {
            throw new CodingException("loginWithSecurityContext() must be reworked to use the spring security context");
        }

        return mauser;
    }

    /**
     * Close a log on if the user is completely built and valid.
     * 
     * @param mauser
     * @param ciJavaSessionHolderId
     */
    public static synchronized void closeAnyOneTimeLogOn(MAUser mauser, String ciJavaSessionHolderId) {
        if (mauser != null) {
            SID sid = mauser.getSessionId();
            String userName = mauser.getUserName();
            if (userName == null) {
                userName = "unknown user";
            }
            String msg = "";

            try {
                SecurityManagerInterface secMgr = null;
                secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
                secMgr.logout(sid);
                msg = "User " + userName + " logged out";

                MarketingIntegrationLog.logTrace(msg);
                clearUserTimeZoneInfo(mauser);
            }
            catch (RemoteException e) {
                msg = "RemoteException attempting to log out " + userName + " " + e.getMessage();
                MarketingIntegrationLog.logTrace(msg);
            }
            catch (ApplicationException e) {
                msg = "ApplicationException attempting to log out " + userName + " " + e.getMessage();
                MarketingIntegrationLog.logTrace(msg);
            }
            finally {
                // Runs after success and after a caught failure alike, so the holder entry never
                // outlives this call.
                CIJavaSessionsHolder.discardSession(ciJavaSessionHolderId);
            }
        }
    }

    /**
     * Get a key to store a user with in CI API Java Sessions Holder.
     * 
     * @param sid
     *            A SID for a valid API user or null if none available.
     * @return A non-null String key. Null if an attempt was made to make a key from null input.
     */
    private static synchronized String getOneTimeLogOnUserKey(SID sid) {
        // The key is the SID's string form; a null SID gives null.
        String key = null;
        if (sid != null) {
            String sidString = "sidString";
            if (sid != null) {
                sidString = sid.asString();
            }

            key = sidString;
        }
        return key;
    }

    /**
     * Get a key to store a user with in CI API Java Sessions Holder.
     * 
     * @param mauser
     *            A valid MAUser.
     * @return A non-null String key. Null if an attempt was made to make a key from null input.
     */
    private static synchronized String getOneTimeLogOnUserKey(MAUser mauser) {
        // Uses the user's session id, so the key is null when the user or the SID is null.
        String key = null;
        if (mauser != null) {
            key = getOneTimeLogOnUserKey(mauser.getSessionId());
        }
        return key;
    }

    /**
     * Add the user to the cache.
     * 
     * @param mauser
     * @param password
     */
    public static void addMAUserToCache(MAUser mauser, String password) {
        // Key is "MAUSER/<user name>/<SHA-256 hex of password>". mauser must be non-null. The same
        // hash appears again in the user id/password value passed to the artefact.
        String key = "MAUSER" + "/" + mauser.getUserName() + "/"
                + MarketingIntegrationHelper.scramble(password);
        String scrambledPassword = MarketingIntegrationHelper.scramble(password);
        String mauserIdPassword = mauser.getUserId() + "/" + scrambledPassword;
        Artefact artefact = new Artefact(mauser, key, mauser.getUserName(), null, "MAUSER",
                true, mauser.getUserName(), mauser.getUserId(), mauserIdPassword, key);
        ArtefactCache.put(key, artefact, mauser);
    }

    /**
     * Determine whether or not the specified campaign has held a communication run job based on the schedule dates
     * providedl
     * 
     * @param campaignDO
     * @param communication
     * @return
     */
    public static boolean hasCommunicationRunForCurrentCampaignSchedule(CampaignDO campaignDO,
            CommunicationDO communication) {
        // Finds the latest export date among exported occurrences and returns true only when it is
        // strictly after the campaign start. Example: start 1 Jan, exports on 20 Dec and 3 Jan
        // give true; only 20 Dec gives false. Occurrences with no export date are ignored, and no
        // history or no start date gives false.
        boolean hasRun = false;

        if (communication != null && campaignDO != null) {
            long maxExportTime = Long.MIN_VALUE;

            ExecutionHistoryDO executionHistoryDO = communication.getExecutionHistoryDO();
            if (null != executionHistoryDO) {
                List<OccurenceDO> executionRecordList = executionHistoryDO.getExecutionRecordList();
                if (null != executionRecordList) {
                    for (OccurenceDO occurenceDO : executionRecordList) {
                        if (occurenceDO.isExported()) {
                            Date exportDate = occurenceDO.getExportDate();
                            if (null != exportDate) {
                                long thisTime = exportDate.getTime();
                                if (thisTime > maxExportTime) {
                                    maxExportTime = thisTime;
                                }
                            }
                        }
                    }
                }
            }

            // Long.MIN_VALUE marks that no export was found, so this test also covers an empty
            // history.
            if (maxExportTime > Long.MIN_VALUE) {
                Date startDate = campaignDO.getStartDate();
                if (startDate != null) {
                    if (maxExportTime > startDate.getTime()) {
                        hasRun = true;
                    }
                }
            }
        }

        return hasRun;
    }

    /**
     * Allows all three campaign types.
     */
    public static synchronized String validateCampaignType(String campaignType) throws MarketingExceptionHolder {
        return validateCampaignType(campaignType,
                new String[] { "selectionCampaign", "decisionCampaign", "decisionTreatmentCampaign" });
    }

    /**
     * Validate the input campaignType against the single, allowed type.
     * The server API will throw an exception if an illegal type is selected, rather than defaulting to always
     * do something. In the Java API, this should be validated.
     * 
     * @param campaignType
     * @param allowedType
     */
    public static synchronized String validateCampaignType(String campaignType, String allowedType)
            throws MarketingExceptionHolder {
        // Null becomes "", which the array overload then replaces with the default type, so
        // allowedType must be "selectionCampaign" for a missing type to pass.
        if (campaignType == null) {
            campaignType = "";
        }

        String[] allowedTypes = { allowedType };

        return validateCampaignType(campaignType, allowedTypes);
    }

    /**
     * Validate that the input campaign type is allowed.
     * If the campaignType is null or empty (missing in soap call) it becomes the default type.
     * The server API will throw an exception if an illegal type is selected, rather than defaulting to always
     * do something. In the Java API, this should be validated.
     * 
     * @param campaignType
     *            Type to check. If null or empty the default type is used.
     * @param allowedTypes
     *            A String[] of supported types.
     * @return The input campaignType if it is allowed.
     * @throws MarketingExceptionHolder
     *             if the campaignType is not allowed.
     */
    public static synchronized String validateCampaignType(String campaignType, String[] allowedTypes)
            throws MarketingExceptionHolder {
        String campaignTypeFound = null;

        /*
         * Allow null or empty campaignTypes to simply have the default type
         */
        if (campaignType == null || campaignType.trim().equals("")) {
            campaignType = "selectionCampaign";
        }

        validateCampaignTypesExist(allowedTypes);

        // Localized types could be passed in
        String[] localizedTypes = getLocalizedFlowTypes(allowedTypes);

        String testCampaignType = campaignType.replace(" ", "");

        for (int i = 0; i < allowedTypes.length; i++) {
            if (testCampaignType.equalsIgnoreCase(allowedTypes[i].replace(" ", ""))) {
                campaignTypeFound = allowedTypes[i];
                break;
            }
            else if (testCampaignType.equalsIgnoreCase(localizedTypes[i].replace(" ", ""))) {
                campaignTypeFound = allowedTypes[i];
                break;
            }
        }

        if (campaignTypeFound == null) {
            List<String> typeStrings = new ArrayList<String>();

            // Add the localized name of each type, or the type itself if there is none
            for (String type : allowedTypes) {
                String localized = getLocalizedFlowType(type);
                if (localized != null) {
                    typeStrings.add(localized);
                }
                else {
                    typeStrings.add(type);
                }
            }

            StringBuffer buf = new StringBuffer("{");

            // Convert all the allowed types to a comma delimited string
            boolean doneFirst = false;
            for (String typeString : typeStrings) {
                if (doneFirst) {
                    buf.append(", ");
                }
                buf.append(typeString);
                doneFirst = true;
            }
            buf.append("}");

            String allowedTypesString = buf.toString();
            String defaultType = getLocalizedFlowType("selectionCampaign");
            if (defaultType == null) {
                defaultType = "selectionCampaign";
            }

            String[] args = { allowedTypesString, defaultType };
            throwMarketingExceptionHolderFromResourceAndValues("Campaign.Type.BadValue.fmt", args);
        }

        return campaignTypeFound;
    }

    /**
     * Uses a config fetched from the user.
     */
    public boolean createFolder(FolderDO folder, MAUser mauser) throws MarketingExceptionHolder {
        return createFolder(folder, null, mauser);
    }

    /**
     * Create the folder.
     * 
     * Create any intermediate folders if they don't exist.
     * For example, Test1\Test2\Test3. If Test1 doesn't exist it is created.
     * If Test2 doesn't exist it is created and so on.
     * 
     * @param folder
     *            Full path name to the folder.
     * @param config
     *            An ACO to use, optional.
     * @param mauser
     *            A valid MAUser.
     * @return true if the specified folder was created.
     * @throws MarketingExceptionHolder
     */
    public boolean createFolder(FolderDO folder, MAConfigInterface config, MAUser mauser)
            throws MarketingExceptionHolder {
        boolean created = false;

        if (folder != null && mauser != null) {
            String elements[] = folder.getPathElements();
            if (elements != null && elements.length > 0) {
                if (config == null) {
                    try {
                        config = getConfig(mauser);
                    }
                    catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
                        // Always throws for a non-null exception, so config is non-null below.
                        throwMarketingExceptionHolder(e);
                    }
                }

                SID sid = mauser.getSessionId();

                int numElements = elements.length;

                for (int elementIndex = 0; elementIndex < numElements; elementIndex++) {
                    int numSoFar = elementIndex + 1;

                    // Make all the nesting levels from 0 to elementIndex (inclusive)
                    String[] subElements = new String[numSoFar];
                    for (int i = 0; i < numSoFar; i++) {
                        subElements[i] = elements[i];
                    }
                    FolderDO subFolder = new FolderDO(FolderDO.makePath(subElements));

                    boolean subFolderExists = validateFolderExists(mauser, subFolder, false);

                    if (!subFolderExists) {
                        // For the top level there are no parent elements, so the parent path is
                        // built from an empty array.
                        String[] parentElements = new String[numSoFar - 1];
                        String[] childElements = new String[1];

                        for (int i = 0; i < numSoFar; i++) {
                            if (i == numSoFar - 1) {
                                childElements[0] = subElements[i];
                            }
                            else {
                                parentElements[i] = subElements[i];
                            }
                        }

                        String parentPath = FolderDO.makePath(parentElements);
                        String childPath = FolderDO.makePath(childElements);

                        FolderDO parent = new FolderDO();
                        parent.setParentFolder(parentPath);
                        parent.setName("");

                        FolderDO child = new FolderDO();
                        child.setParentFolder("");
                        child.setName(childPath);

                        try {
                            config.createFolder(sid, parent, child);
                            created = true;
                        }
                        catch (RemoteException e) {
                            throwMarketingExceptionHolder(e);
                        }
                        catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
                            throwMarketingExceptionHolder(e);
                        }
                    }
                }
            }
        }

        return created;
    }

    /**
     * True only when the node has a non-empty child list.
     */
    private static boolean hasChildren(TreeNodeType node) {
        boolean hasChildren = false;

        if (node != null) {
            List<TreeNodeType> children = node.getTreeNode();
            if (children != null) {
                if (children.size() > 0) {
                    hasChildren = true;
                }
            }
        }

        return hasChildren;
    }

    /**
     * Get values designated as a guest container. The base value for sCommon accepts a BaseDO of CampaignDO,
     * CampaignDefinitionDO, CommunicationDO, CommunicationDefinitionDO.
     * 
     * @param baseDO
     * @return
     * @throws MarketingExceptionHolder
     */
    public List<FieldInfoDO> getPromptBasedUserDefinedFields(BaseDO container) throws MarketingExceptionHolder {

        List<FieldInfoDO> udfs = null;

        if (container != null) {
            if (container instanceof CampaignDO) {
                CampaignDefinitionDO def = ((CampaignDO) container).getDefinition();
                udfs = getPromptBasedUserDefinedFields(def);
            }
            else if ((Object) container instanceof CampaignDefinitionDO) {
                udfs = getPromptBasedUserDefinedFields((CampaignDefinitionDO) (Object) container);
            }
            else if ((Object) container instanceof CommunicationDO) {
                udfs = getPromptBasedUserDefinedFields(((CommunicationDO) (Object) container)
                        .getCommunicationDefinition());
            }
            else if ((Object) container instanceof CommunicationDefinitionDO) {
                udfs = getPromptBasedUserDefinedFields((CommunicationDefinitionDO) (Object) container);
            }
            else {
                throwMarketingExceptionHolderFromString("Unexpected container class "
                        + ((Object) container).getClass().getSimpleName());
            }
        }

        return udfs;
    }

    /**
     * Get values designated as a guest container on the first Custom Details Page.
     * 
     * @see MarketingIntegrationHelper#getPromptBasedUserDefinedFields(CampaignDefinitionDO, int)
     * @param campaignDefinitionDO
     * @return
     * @throws MarketingExceptionHolder
     */
    public List<FieldInfoDO> getPromptBasedUserDefinedFields(CampaignDefinitionDO def)
            throws MarketingExceptionHolder {
        // Reads page 1, the first custom details page.
        List<FieldInfoDO> udfs = getPromptBasedUserDefinedFields(def, 1);

        return udfs;
    }

    /**
     * Get values designated as a guest container from the specified Custom Details Page.
     * 
     * @param campaignDefinitionDO
     * @param pageNumber
     *            The page number of the page to get the UDFs from.
     * @return
     * @throws MarketingExceptionHolder
     */
    public List<FieldInfoDO> getPromptBasedUserDefinedFields(CampaignDefinitionDO def, int pageNumber)
            throws MarketingExceptionHolder {
        // pageNumber counts from 1 and must be at least 1. A page beyond the list, or an entry
        // that is not a CustomDetailPageDO, gives null.
        List<FieldInfoDO> udfs = null;

        if (def != null) {
            List customDetailPages = def.getCustomDetailPages();
            if (customDetailPages != null) {
                if (customDetailPages.size() >= pageNumber) {
                    Object pageObj = customDetailPages.get(pageNumber - 1);
                    if (pageObj instanceof CustomDetailPageDO) {
                        CustomDetailPageDO page = (CustomDetailPageDO) pageObj;
                        udfs = PromptHelper.getPromptBasedUserDefinedFields(page.getValues(), null);
                    }
                }
            }
        }

        return udfs;
    }

    /**
     * Get the guest container values from a CommunicationDefinitionDO.
     * 
     * @param def
     * @return
     * @throws MarketingExceptionHolder
     */
    public List<FieldInfoDO> getPromptBasedUserDefinedFields(CommunicationDefinitionDO def)
            throws MarketingExceptionHolder {
        List<FieldInfoDO> udfs = null;

        if (def != null) {
            // Returns the definition's own list directly.
            udfs = def.getPromptBasedUserDefinedFields();
        }

        return udfs;
    }

    /**
     * To a List of FieldInfoDOs from PromptValues.
     * 
     * @param promptValues
     * @return
     * @throws MarketingExceptionHolder
     */
    public List<FieldInfoDO> getPromptBasedUserDefinedFields(PromptValues promptValues) throws MarketingExceptionHolder {
        List<FieldInfoDO> udfs = null;

        if (promptValues != null) {
            try {
                // Any failure from the prompt conversion is rethrown as a holder.
                udfs = PromptHelper.getPromptBasedUserDefinedFields(promptValues, null);
            }
            catch (Exception e) {
                throwMarketingExceptionHolder(e);
            }
        }

        return udfs;
    }

    /**
     * Set prompt based campaign values corresponding to the input. The base value for sCommon accepts a BaseDO of
     * CampaignDO, CampaignDefinitionDO, CommunicationDO, CommunicationDefinitionDO.
     * 
     * @param baseDO
     * @param promptValues
     * @throws MarketingExceptionHolder
     */
    public BaseDO setPromptBasedUserDefinedFields(BaseDO baseDO, PromptValues promptValues)
            throws MarketingExceptionHolder {
        // Always returns the reference passed in. For a CampaignDO this is the campaign itself,
        // whose definition was changed in place; the reassigned baseDO is not returned.
        BaseDO returnDO = baseDO;

        if (baseDO != null) {
            if (baseDO instanceof CampaignDO) {
                CampaignDefinitionDO definition = ((CampaignDO) baseDO).getDefinition();
                baseDO = setPromptBasedUserDefinedFields(definition, promptValues);
            }
            else if ((Object) baseDO instanceof CampaignDefinitionDO) {
                CampaignDefinitionDO definition = (CampaignDefinitionDO) (Object) baseDO;
                baseDO = setPromptBasedUserDefinedFields(definition, promptValues);
            }
            else if ((Object) baseDO instanceof CommunicationDO) {
                CommunicationDefinitionDO definition = ((CommunicationDO) (Object) baseDO)
                        .getCommunicationDefinition();
                baseDO = setPromptBasedUserDefinedFields(definition, promptValues);
            }
            else if ((Object) baseDO instanceof CommunicationDefinitionDO) {
                CommunicationDefinitionDO definition = (CommunicationDefinitionDO) (Object) baseDO;
                baseDO = setPromptBasedUserDefinedFields(definition, promptValues);
            }
            else {
                throwMarketingExceptionHolderFromString("Unexpected container class "
                        + ((Object) baseDO).getClass().getSimpleName());
            }
        }

        return returnDO;
    }

    /**
     * Set prompt based campaign values on the first Custom Details page.
     * 
     * @see MarketingIntegrationHelper#setPromptBasedUserDefinedFields(CampaignDefinitionDO, int, PromptValues)
     * @param campaignDefinitionDO
     * @param promptValues
     * @throws MarketingExceptionHolder
     */
    public BaseDO setPromptBasedUserDefinedFields(CampaignDefinitionDO campaignDefinitionDO, PromptValues promptValues)
            throws MarketingExceptionHolder {
        // Writes to page 1.
        BaseDO returnDO = setPromptBasedUserDefinedFields(campaignDefinitionDO, 1, promptValues);

        return returnDO;
    }

    /**
     * Set prompt based campaign values for the specified Custom Detail Page.
     * 
     * @param campaignDefinitionDO
     * @param pageNumber
     *            Starts with 1 as the first page.
     * @param promptValues
     * @throws MarketingExceptionHolder
     */
    public BaseDO setPromptBasedUserDefinedFields(CampaignDefinitionDO campaignDefinitionDO, int pageNumber,
            PromptValues promptValues) throws MarketingExceptionHolder {
        // The page must exist: a missing page, or an entry that is not a CustomDetailPageDO,
        // throws a formatted holder before anything is changed. The prompt values replace the
        // page's values in place, and the same definition is returned.
        CampaignDefinitionDO cddo = campaignDefinitionDO;

        if (campaignDefinitionDO != null) {
            CustomDetailPageDO customDetailPageDO = null;
            List customDetailPageObjs = campaignDefinitionDO.getCustomDetailPages();
            if (customDetailPageObjs != null) {
                if (customDetailPageObjs.size() >= pageNumber) {
                    Object pageObj = customDetailPageObjs.get(pageNumber - 1);
                    if (pageObj instanceof CustomDetailPageDO) {
                        customDetailPageDO = (CustomDetailPageDO) pageObj;
                    }
                }
            }

            if (customDetailPageDO == null) {
                Object[] args = { pageNumber };
                throwMarketingExceptionHolderFromResourceAndValues("Error.CustomDetailPage.NotFound.fmt", args);
            }

            customDetailPageDO.setValues(promptValues);
            cddo = campaignDefinitionDO;
        }

        return (BaseDO) (Object) cddo;
    }

    /**
     * Setting Guest container values in a CommunicationDefinitionDO is possible.
     * 
     * @param communicationDefinitionDO
     * @param promptValues
     * @return
     * @throws MarketingExceptionHolder
     */
    public BaseDO setPromptBasedUserDefinedFields(CommunicationDefinitionDO communicationDefinitionDO,
            PromptValues promptValues) throws MarketingExceptionHolder {
        // Sets the prompt values on the definition in place; null input returns null.
        CommunicationDefinitionDO cddo = communicationDefinitionDO;

        if (communicationDefinitionDO != null) {
            communicationDefinitionDO.setPromptValues(promptValues);
            cddo = communicationDefinitionDO;
        }

        return (BaseDO) (Object) cddo;
    }

    /**
     * Get the PromptValues from a a FieldInfoDO List.
     * 
     * @param sid
     * @param config
     * @param fieldInfoDOs
     * @param isGetTreatments
     * @param locale
     *            The locale used to generate the prompts.
     * @return null if null inputs.
     */
    public PromptValues getAsPromptValues(SID sid, MAConfigInterface config, List<FieldInfoDO> fieldInfoDOs,
            boolean isGetTreatments, Locale locale) throws MarketingExceptionHolder {
        // Returns null unless config, sid and the field list are all non-null. A null locale
        // becomes the JVM default. Any conversion failure becomes a holder.
        PromptValues promptValues = null;

        try {
            if (config != null) {
                if (sid != null) {
                    if (fieldInfoDOs != null) {
                        if (locale == null) {
                            locale = Locale.getDefault();
                        }

                        promptValues = PromptHelper.toPromptValues(config, sid, fieldInfoDOs, isGetTreatments, locale);
                    }
                }
            }
        }
        catch (Exception e) {
            throwMarketingExceptionHolder(e);
        }

        return promptValues;

    }

    /**
     * Log an exception in the most limited way.
     * 
     * @param e
     */
    public static void logException(Throwable e) {
        // Logs the message with the stack trace at error level; null is ignored.
        if (e != null) {
            MarketingIntegrationLog.logError(e.getMessage(), e);
        }
    }

    /**
     * Polls once a second until the flag is 0 and then sets it to 1. releaseLogOnLock can reset
     * the flag while a waiter sleeps here.
     */
    public static void getLogOnLock() {
        // Any thread can clear the flag through releaseLogOnLock, so a caller that gets it should
        // release it in a finally block.
        boolean available = false;
        boolean interrupted = false;
        do {
            // The check runs on the class monitor, the same one the static synchronized helpers
            // use. The sleep happens outside it, so waiting does not block those helpers.
            synchronized (MarketingIntegrationHelper.class) {
                if (_logOnLock == 0) {
                    available = true;
                    _logOnLock = 1;
                }
            }

            if (!available) {
                try {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e) {
                    // Interrupts do not end the wait. The interrupt status is restored after the
                    // flag is taken, so the caller can still see it.
                    interrupted = true;
                }
            }
        } while (available != true);

        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public static void releaseLogOnLock() {
        // Clears the flag under the same monitor as the check in getLogOnLock.
        synchronized (MarketingIntegrationHelper.class) {
            _logOnLock = 0;
        }
    }

    /**
     * Returns the localized texts in the same order as the input, so index i of both arrays refers
     * to the same type.
     */
    private static synchronized String[] getLocalizedFlowTypes(String[] flowTypes) {
        String[] Localized = new String[flowTypes.length];
        String flowType;
        String localizedType;

        for (int i = 0; i < flowTypes.length; i++) {
            flowType = flowTypes[i];
            localizedType = getLocalizedFlowType(flowType);
            Localized[i] = localizedType;
        }
        return Localized;
    }

    public static synchronized String getLocalizedFlowType(String flowType) {
        // Starts from the unknown-type text. Spaces are removed and case is ignored, so "Selection
        // Campaign" gives the selection text.
        String Localized = MarketingIntegrationResources.getResource("CampaignType.unknown.txt");

        if (flowType != null) {
            flowType = flowType.replace(" ", "");

            if (flowType.equalsIgnoreCase("selectionCampaign")) {
                Localized = MarketingIntegrationResources.getResource("CampaignType.selection.txt");
            }
            else if (flowType.equalsIgnoreCase("decisionCampaign")) {
                Localized = MarketingIntegrationResources.getResource("CampaignType.decision.txt");
            }
            else if (flowType.equalsIgnoreCase("decisionTreatmentCampaign")) {
                Localized = MarketingIntegrationResources.getResource("CampaignType.decisionTreatment.txt");
            }
        }
        return Localized;
    }

    /**
     * Validate a list of campaign type strings.
     */
    public static synchronized void validateCampaignTypesExist(String[] campaignTypes) throws MarketingExceptionHolder {
        // A null array passes. Each element must be one of the known names, or the first bad one
        // throws.
        if (campaignTypes != null) {
            for (String campaignType : campaignTypes) {
                validateCampaignTypeExists(campaignType);
            }
        }
    }

    /**
     * Check that a campaign type exists.
     */
    public static synchronized void validateCampaignTypeExists(String campaignType) throws MarketingExceptionHolder {
        // Exact, case-sensitive comparison; null or any other name throws a holder quoting the
        // value in angle brackets.
        boolean found = false;

        for (String thisCampaignType : _campaignTypes) {
            if (thisCampaignType.equals(campaignType)) {
                found = true;
                break;
            }
        }

        if (!found) {
            throwMarketingExceptionHolderFromString("This is not a valid campaignType <" + campaignType + ">");
        }
    }

    /**
     * When true, initCookieCutter returns null and registers nothing.
     */
    private static boolean _noCookies = false;
    /**
     * Reference count of active users of CookieCutter: it is initialised when the first key is
     * added and cleared when the last one is removed.
     */
    private static java.util.List<String> _cookieCutterIds = new ArrayList<String>();

    /**
     * Register a caller with the cookie cutter. The cookie cutter is initialized when the first key is added.
     * 
     * @return the key to pass to {@link MarketingIntegrationHelper#clearCookieCutter(String)}, or null.
     */
    public static synchronized String initCookieCutter(Thread thread) {
        _noCookies = _noCookies;
        if (_noCookies) {
            return null;
        }

        String key = null;

        // The list lock is taken while the class monitor is already held, since this method is
        // static synchronized.
        synchronized (_cookieCutterIds) {
            if (thread != null) {
                Date now = new Date();
                Long ms = now.getTime();
                key = thread.toString() + "<>" + ms.toString();

                if (_cookieCutterIds.size() == 0) {
                    /*
                     * No key registered yet: initialize the cookie cutter
                     */
                    CookieCutter.init();
                }
                _cookieCutterIds.add(key);

            }
        }
        return key;
    }

    /**
     * ...and we'll clear it out as well after it is no longer needed.
     * 
     * @see MarketingIntegrationHelper#initCookieCutter(Thread)
     */
    public static synchronized void clearCookieCutter(String key) {
        // Removes every copy of the key, so a single call also drops any same-millisecond
        // duplicate registration.
        if (key != null) {
            synchronized (_cookieCutterIds) {
                while (_cookieCutterIds.contains(key)) {
                    _cookieCutterIds.remove(key);
                }

                if (_cookieCutterIds.size() == 0) {
                    /*
                     * No keys left: clear the cookie cutter
                     */
                    CookieCutter.clear();
                }
            }
        }
    }

    /**
     * Takes the current status id from the version history and returns the name of the matching
     * status among the definition's valid user-defined or manual statuses. Null is returned when
     * there is no history, no status or no such match.
     */
    public static String getCampaignStatusName(CampaignDO campaignDO) {
        String name = null;

        if (campaignDO != null) {
            String statusId = getCampaignStatusId(campaignDO);
            if (statusId != null) {

                List<StatusDO> statusDOs = getValidCampaignStatuses(campaignDO);
                if (statusDOs != null) {
                    for (StatusDO statusDO : statusDOs) {
                        if (statusDO instanceof StatusDO) {
                            if (statusId.equals(statusDO.getId())) {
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

    /**
     * Null campaign or null version history gives null.
     */
    public static String getCampaignStatusId(CampaignDO campaignDO) {
        String statusId = null;

        if (campaignDO != null) {
            VersionHistoryDO versionHistory = campaignDO.getVersionHistory();
            if (versionHistory != null) {
                statusId = versionHistory.getCurrentStatus();
            }
        }

        return statusId;
    }

    /**
     * Return all the valid campaign statuses (user defined or manual) for the campaign definition.
     * 
     * @param campaignDO
     * @return An empty list if there are no valid statuses or the campaignDO is null.
     */
    private static List<StatusDO> getValidCampaignStatuses(CampaignDO campaignDO) {
        // Keeps valid statuses that are user-defined or whose method equals "manual" exactly. A
        // non-null getMethod() is needed only for statuses that are not user-defined, because of
        // the short-circuit.
        List<StatusDO> statuses = new ArrayList<StatusDO>();

        if (campaignDO != null) {
            CampaignDefinitionDO definition = campaignDO.getDefinition();
            if (definition != null) {
                List<StatusDO> allStatuses = definition.getStatusList();
                if (allStatuses != null) {
                    for (StatusDO statusDO : allStatuses) {
                        if (statusDO != null && statusDO.isValid()) {
                            if (statusDO.isUserDefinedStatus() || statusDO.getMethod().equals("manual")) {
                                statuses.add(statusDO);
                            }
                        }
                    }
                }
            }
        }
        return statuses;
    }
}
