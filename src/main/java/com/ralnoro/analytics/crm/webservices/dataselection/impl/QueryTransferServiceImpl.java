/*
 * Serves a prompt-driven export exchange: negotiateProtocol agrees on protocol version 1,
 * fetchPrompt builds a prompt from template XML, validatePromptResponse checks the user's answers,
 * consumePromptResponse hands the data selection to the data pattern manager as a report export,
 * and interactionComplete logs the session out. Each prompt call first runs validateUserSession,
 * which authenticates by session ID or by credentials, switches to the business context named in
 * the extended attributes, and returns a fresh SessionContext whose ReturnVars status gates every
 * later step. Prompts travel as XML strings that are parsed into PromptGroup and PromptValues
 * objects, edited, and serialized back into the ReturnVars. validatePromptData fills the context's
 * ReportExportDO and chosen subject, which the consume call then sends; problems either become a
 * FAILURE_REPROMPT with a message in the INFORMATION field or are thrown as a
 * ReportExceptionHolder.
 */
package com.ralnoro.analytics.crm.webservices.dataselection.impl;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternRemoteLogger;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.CIVersionDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.models.FileLocation;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.definitions.InputFileDefinition;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.storage.valueprovider.StaticValueProvider;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.svcs.querytransfer.client.ColumnDescriptor;
import com.ralnoro.svcs.querytransfer.client.IMapExtendedAttributes;
import com.ralnoro.svcs.querytransfer.client.QueryTransferService;
import com.ralnoro.svcs.querytransfer.client.ReportExceptionHolder;
import com.ralnoro.svcs.querytransfer.client.domain.AuthInfoType;
import com.ralnoro.svcs.querytransfer.client.domain.ColumnDescType;
import com.ralnoro.svcs.querytransfer.client.domain.ColumnDescriptorType;
import com.ralnoro.svcs.querytransfer.client.domain.ConsumePromptResponseInput;
import com.ralnoro.svcs.querytransfer.client.domain.EchoStringInput;
import com.ralnoro.svcs.querytransfer.client.domain.EchoStringOutput;
import com.ralnoro.svcs.querytransfer.client.domain.ExceptionWithMessage;
import com.ralnoro.svcs.querytransfer.client.domain.FetchPromptInput;
import com.ralnoro.svcs.querytransfer.client.domain.IMapExtAttributes;
import com.ralnoro.svcs.querytransfer.client.domain.InteractionCompleteInput;
import com.ralnoro.svcs.querytransfer.client.domain.NegotiateProtocolInput;
import com.ralnoro.svcs.querytransfer.client.domain.NegotiateProtocolOutputType;
import com.ralnoro.svcs.querytransfer.client.domain.PromptDataType;
import com.ralnoro.svcs.querytransfer.client.domain.ReturnVars;
import com.ralnoro.svcs.querytransfer.client.domain.StatusType;
import com.ralnoro.svcs.querytransfer.client.domain.ValidatePromptResponseInput;
import com.ralnoro.svcs.querytransfer.util.client.IMapAttributeParser;
import com.ralnoro.svcs.querytransfer.util.client.PromptUtilities;
import com.ralnoro.util.LocalizableString;
import com.ralnoro.util.UsageVersion;
import com.ralnoro.util.ValueItem;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Holds no instance fields, only static constants and the shared logger, so per-request state
 * lives in the SessionContext that each public prompt call creates for itself.
 */
public class QueryTransferServiceImpl implements QueryTransferService
{
    // Private Members
    private static volatile DataPatternRemoteLogger _logWithoutSid = null;

    /**
     * Built with the same single-string Locale constructor that getLocale uses, so a request whose
     * locale string is the same text compares equal in getLSResource and the debug label is not
     * set twice.
     */
    private static Locale _debugLocale = new Locale("en_US");

    /**
     * Looked up upper-cased in the parsed extended attribute map by validateUserSession; a missing
     * entry makes the whole request a terminal failure.
     */
    private static final String CIKEY_BUSINESSCONTEXT = "CIBusinessContext";
    /**
     * Per-business-object attribute key, also looked up upper-cased; getValidSubjects compares its
     * value with subject variable names when a column's physical name does not match.
     */
    private static final String CIKEY_OUTPUTNAME = "CIOutputName";

    private static final long CURRENT_VERSION = 1;

    /**
     * Turns the free-text answers of the two debug prompts into enum values; null or unrecognized
     * text falls back to the harmless default of each enum.
     */
    private static class Debug
    {
        public enum FailureLocation
        {
            /**
             * NONE forces nothing; VALIDATE_ERROR forces a failure inside validatePromptData;
             * CONSUME_ERROR forces one in consumePromptResponse after validation passed.
             */
            NONE, VALIDATE_ERROR, CONSUME_ERROR
        };

        public enum FailureType
        {
            /**
             * RETURN_PROMPT reports the forced failure as a reprompt with a message;
             * THROW_EXCEPTION makes the call throw a ReportExceptionHolder instead.
             */
            RETURN_PROMPT, THROW_EXCEPTION
        };

        /**
         * Matches enum names case-insensitively, so "consume_error" yields CONSUME_ERROR, while
         * null, "" or "other" all yield NONE.
         */
        public static FailureLocation locationValueOf(String value)
        {
            if (null != value)
            {
                for (FailureLocation f : FailureLocation.class.getEnumConstants())
                {
                    if (f.name().equalsIgnoreCase(value))
                        return f;
                }
            }
            return FailureLocation.NONE;
        }

        /**
         * Same case-insensitive lookup as locationValueOf; for example "throw_exception" yields
         * THROW_EXCEPTION and anything unmatched yields RETURN_PROMPT.
         */
        public static FailureType typeValueOf(String value)
        {
            if (null != value)
            {
                for (FailureType f : FailureType.class.getEnumConstants())
                {
                    if (f.name().equalsIgnoreCase(value))
                        return f;
                }
            }
            return FailureType.RETURN_PROMPT;
        }
    }

    /**
     * Per-request state shared by the helper methods: the ReturnVars whose status every step
     * checks, the authenticated user, the request locale, parsed extended attributes, the subject
     * chosen in validation, the debug failure settings, and the ReportExportDO that validation
     * fills and consume sends.
     */
    private class SessionContext
    {

        public SessionContext()
        {
        }

        /**
         * One ReturnVars per request; validateUserSession sets its first status, and later steps
         * only change it or skip work when it is no longer SUCCESS.
         */
        ReturnVars _rv = new ReturnVars();
        MAUser _user;
        Locale _locale;
        IMapExtendedAttributes _extAttributes;
        /**
         * Stays null until validatePromptData matches the submitted subject against the valid
         * subjects; consumePromptResponse reads it as the subject ID.
         */
        String _currentSubject = null;
        Debug.FailureLocation _failureLoc = Debug.FailureLocation.NONE;
        Debug.FailureType _failureType = Debug.FailureType.RETURN_PROMPT;
        /**
         * Collects name, description, folder, subject and query type during validation, then the
         * query, info map and creation context during consume, before it is passed to the data
         * pattern manager.
         */
        ReportExportDO _reportExportDO = new ReportExportDO();
        /**
         * Set when the submitted prompt contains the error prompt's ERROR_CONTEXT field;
         * consumePromptResponse then returns at once with the reprompt status validation produced.
         */
        boolean _prettyFailureResponse = false;

        ReturnVars getReturnVars()
        {
            return _rv;
        }

        MAUser getMAUser()
        {
            return _user;
        }

        void setMAUser(MAUser user)
        {
            _user = user;
        }

        void setLocale(Locale locale)
        {
            _locale = locale;
        }

        Locale getLocale()
        {
            return _locale;
        }

        void setExtendedAttributes(IMapExtendedAttributes attr)
        {
            _extAttributes = attr;
        }

        IMapExtendedAttributes getExtendedAttributes()
        {
            return _extAttributes;
        }

        Debug.FailureLocation getFailureLocation()
        {
            return _failureLoc;
        }

        void setFailureLocation(Debug.FailureLocation loc)
        {
            _failureLoc = loc;
        }

        /**
         * Parses through Debug.locationValueOf, so a null or unknown answer resets the location to
         * NONE rather than keeping an earlier value.
         */
        void setFailureLocation(String value)
        {
            setFailureLocation(Debug.locationValueOf(value));
        }

        Debug.FailureType getFailureType()
        {
            return _failureType;
        }

        void setFailureType(Debug.FailureType type)
        {
            _failureType = type;
        }

        /**
         * Parses through Debug.typeValueOf, so a null or unknown answer resets the type to
         * RETURN_PROMPT.
         */
        void setFailureType(String value)
        {
            setFailureType(Debug.typeValueOf(value));
        }

        void setCurrentSubject(String subject)
        {
            _currentSubject = subject;
        }

        String getCurrentSubject()
        {
            return _currentSubject;
        }

        ReportExportDO getReportExportDO()
        {
            return _reportExportDO;
        }

        void setPrettyFailureRepsonse(boolean v)
        {
            _prettyFailureResponse = v;
        }

        boolean isPrettyFailureResponse()
        {
            return _prettyFailureResponse;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.svcs.querytransfer.client.QueryTransferService#fetchPrompt(com
     * .sas.svcs.querytransfer.client.domain.FetchPromptInput)
     */
    public ReturnVars fetchPrompt(FetchPromptInput fetchPromptInput) throws ReportExceptionHolder
    {
        // A null request is rejected by throwing instead of returning a status; the message uses
        // the default locale because no request locale is available yet.
        if (null == fetchPromptInput)
        {
            logError("fetchPrompt: null fetchPromptInput");
            throw new IllegalArgumentException(getResource(Locale.getDefault(), "error.invalidParameters.txt"));
        }

        logDebug("fetchPrompt");

        // The locale is resolved before authentication so that every status text set during
        // validateUserSession is localized for the caller.
        Locale locale = getLocale(fetchPromptInput.getLocale());
        // Bad credentials or a missing business context do not throw; they come back as a
        // non-SUCCESS status on the context, and only failure to obtain the security manager
        // throws.
        SessionContext context = validateUserSession(locale, fetchPromptInput.getAuthInfo(), fetchPromptInput.getIMapExtAttributes());
        ReturnVars rv = context.getReturnVars();

        int internalPromptVersion = 1; // Default
        // The requested prompt version is parsed only after successful authentication; a missing
        // value is treated as 1.0, an unparsable one falls back to 1.0, and an out-of-range one is
        // only logged.
        if (StatusType.SUCCESS == rv.getReturnStatus())
        {
            UsageVersion version = null; // Local just for syntax help below.
            String promptVersion = fetchPromptInput.getPromptVersion();
            if (null == promptVersion)
            {
                logDebug("No prompt Version, assuming 1.0");
                promptVersion = "1.0";
            }
            try
            {
                version = UsageVersion.parseVersion(promptVersion);
            }
            catch (Exception e)
            {
                logError("Unable to fetch Prompt Version, continuing with 1.0 ", e);
                version = new UsageVersion(1, 0);
            }

            if ((1 > version.getMajorVersion()) || (0 > version.getMinorVersion()))
            {
                logError("Bad prompt version (" + version.toString() + ") continuing with a version 1.0 prompt.");
            }
        }

        if (1 != internalPromptVersion)
        {
            throw new IllegalStateException(getResource(Locale.getDefault(), "error.version.noSupportedVersions.txt"));
        }

        // Attached to the ReturnVars before any prompt work so that the error path below and
        // setExecutionProblem can reach it through rv.getPromptData().
        PromptDataType pdt = new PromptDataType();
        rv.setPromptData(pdt);

        if (StatusType.SUCCESS == rv.getReturnStatus())
        {
            try
            {
                // Copies the wire column descriptors into ColumnDescriptor objects used to decide
                // which subjects are valid.
                List<ColumnDescriptor> activeColumns = getColumnDescriptors(fetchPromptInput.getColumnDescriptors());
                String promptConfig = PromptConfig.getTemplatePromptXML();
                PromptGroup group = (PromptGroup) PromptUtilities.getObjectForXML(promptConfig);

                // Unhides the two debug prompts before labels are applied; setPromptLabels is
                // called with hiding off here, so they stay visible and validatePromptData will
                // read their answers.
                setupDebugOptions(context, group);

                setPromptLabels(context, group, false);

                List<PromptDefinitionInterface> promptDefinitions = group.getPromptDefinitions(true);
                for (PromptDefinitionInterface pd : promptDefinitions)
                {
                    // Stops at the first definition that changed the status; for example
                    // setSubjectsOn finding no valid subjects sets FAILURE_TERMINAL, and the error
                    // prompt branch below then replaces this prompt.
                    if (context.getReturnVars().getReturnStatus() != StatusType.SUCCESS)
                        break;

                    if (PromptConfig.FieldNames.SUBJECT.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
                    {
                        TextDefinition td = (TextDefinition) pd;
                        // Fills the subject choices from the valid subjects, then, when there is
                        // exactly one, swaps its label and value so the fixed prompt carries the
                        // ID where validation expects it.
                        setSubjectsOn(context, activeColumns, null, td);
                        swapSubjectIfNecessary(context, td);
                    }
                    else if (PromptConfig.FieldNames.FOLDER.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
                    {
                        InputFileDefinition ifd = (InputFileDefinition) pd;
                        // The folder prompt both defaults to and is rooted at the business
                        // context's root data folder URL, the same URL validatePromptData later
                        // checks the chosen folder against.
                        String bcPathURL = this.getBCPathUrl(context);

                        FileLocation fl = new FileLocation();
                        fl.setDirectory(true);
                        fl.setFileLocation(bcPathURL);

                        ifd.setDefaultValue(fl);

                        PromptUtilities.setOMRFileSelection(ifd);
                        PromptUtilities.setOMRFolderSelectionRoot(ifd, bcPathURL);
                    }
                    else if (PromptConfig.FieldNames.USER_CONTEXT.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
                    {
                        // The caller's selection description becomes this field's label in the
                        // request locale only.
                        TextDefinition td = (TextDefinition) pd;
                        LocalizableString ls = new LocalizableString();
                        ls.setText(fetchPromptInput.getSelectionDescription(), context.getLocale());
                        td.setPromptLabels(ls);
                    }
                }

                // The prompt goes out with an empty set of values; defaults live on the
                // definitions inside the serialized group.
                pdt.setValues(PromptUtilities.getXMLForObject(new PromptValues()));

                pdt.setPrompt(PromptUtilities.getXMLForObject(group));
            }
            catch (Exception e)
            {
                // Any failure while building the prompt is logged and rethrown as a
                // ReportExceptionHolder carrying the localized message.
                logError(e.getLocalizedMessage(), e);
                throwReportExceptionHolder(e.getLocalizedMessage(), e);
            }
        }

        if (StatusType.SUCCESS != rv.getReturnStatus())
        {
            try
            {
                // Only a terminal failure is turned into an error prompt; other failures such as
                // FAILURE_AUTH are returned as they stand with an empty PromptDataType.
                if (StatusType.FAILURE_TERMINAL == rv.getReturnStatus())
                {
                    String promptConfig = ErrorPromptConfig.getTemplatePromptXML();
                    PromptGroup group = (PromptGroup) PromptUtilities.getObjectForXML(promptConfig);

                    // Passing true hides every definition of the error template except
                    // INFORMATION, which setExecutionProblem then fills with the failure text.
                    setPromptLabels(context, group, true);

                    pdt.setValues(PromptUtilities.getXMLForObject(new PromptValues()));

                    pdt.setPrompt(PromptUtilities.getXMLForObject(group));

                    // force is needed because the status is not SUCCESS; without it
                    // setExecutionProblem would return without touching the prompt.
                    setExecutionProblem(context, context.getReturnVars().getStatusText(), true);

                    // setExecutionProblem stored a new PromptDataType on rv, so it is read back
                    // here and its values reset to an empty set before returning.
                    pdt = rv.getPromptData();
                    pdt.setValues(PromptUtilities.getXMLForObject(new PromptValues()));

                    // The error prompt is sent as a normal successful prompt; when its answer
                    // comes back, validatePromptData recognises the ERROR_CONTEXT field and
                    // reports a reprompt.
                    rv.setReturnStatus(StatusType.SUCCESS);
                }
            }
            catch (Exception e)
            {
                logError(e.getLocalizedMessage(), e);
                throwReportExceptionHolder(e.getLocalizedMessage(), e);
            }
        }

        return rv;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.svcs.querytransfer.client.QueryTransferService#validatePromptResponse
     * (com.ralnoro.svcs.querytransfer.client.domain.ValidatePromptResponseInput)
     */
    public ReturnVars validatePromptResponse(ValidatePromptResponseInput validatePromptResponseInput) throws ReportExceptionHolder
    {
        // A null request throws with a default-locale message, the same rule fetchPrompt applies.
        if (null == validatePromptResponseInput)
        {
            logError("validatePromptResponse: null fetchPromptInput");
            throw new IllegalArgumentException(getResource(Locale.getDefault(), "error.invalidParameters.txt"));
        }

        Locale locale = getLocale(validatePromptResponseInput.getLocale());
        SessionContext context = validateUserSession(locale, validatePromptResponseInput.getAuthInfo(), validatePromptResponseInput.getIMapExtAttributes());
        List<ColumnDescriptor> activeColumns = getColumnDescriptors(validatePromptResponseInput.getColumnDescriptors());

        // validatePromptData returns at once when authentication failed, so the returned
        // ReturnVars then carries only the authentication status and text.
        validatePromptData(context, activeColumns, validatePromptResponseInput.getPromptData());

        return context.getReturnVars();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.svcs.querytransfer.client.QueryTransferService#consumePromptResponse
     * (com.ralnoro.svcs.querytransfer.client.domain.ConsumePromptResponseInput)
     */
    public ReturnVars consumePromptResponse(ConsumePromptResponseInput consumePromptResponseInput) throws ReportExceptionHolder
    {
        // A null request throws with a default-locale message, matching the other prompt calls.
        if (null == consumePromptResponseInput)
        {
            logError("consumePromptResponse: null fetchPromptInput");
            throw new IllegalArgumentException(getResource(Locale.getDefault(), "error.invalidParameters.txt"));
        }

        Locale locale = getLocale(consumePromptResponseInput.getLocale());
        SessionContext context = validateUserSession(locale, consumePromptResponseInput.getAuthInfo(), consumePromptResponseInput.getIMapExtAttributes());
        ReturnVars rv = context.getReturnVars();
        List<ColumnDescriptor> activeColumns = null;

        // Column parsing and prompt validation run only for an authenticated session; validation
        // fills the ReportExportDO and current subject and may switch the status to a reprompt.
        if (StatusType.SUCCESS == rv.getReturnStatus())
        {
            activeColumns = getColumnDescriptors(consumePromptResponseInput.getColumnDescriptors());

            validatePromptData(context, activeColumns, consumePromptResponseInput.getPromptData());
        }

        // A response to the error prompt ends here, returning the FAILURE_REPROMPT and information
        // text that validatePromptData set.
        if (context.isPrettyFailureResponse())
            return rv;

        if (StatusType.SUCCESS == rv.getReturnStatus())
        {
            // Sometimes users need to test the failure paths.
            if (Debug.FailureLocation.CONSUME_ERROR.equals(context.getFailureLocation()))
            {
                String message = "Forced CONSUME_ERROR via Prompt";
                if (Debug.FailureType.RETURN_PROMPT.equals(context.getFailureType()))
                {
                    setExecutionProblem(context, "Forced CONSUME_ERROR via Prompt");
                }
                else
                {
                    Exception e = new RuntimeException(message);
                    throwReportExceptionHolder(message, e);
                }
            }

            // Checked again because a forced RETURN_PROMPT failure above has switched the status
            // to FAILURE_REPROMPT.
            if (StatusType.SUCCESS == rv.getReturnStatus())
            {
                try
                {

                    DataPatternManagerInterface dpmi = DataPatternManagerFactory.getInstance().getDataPatternManager();

                    // Session ID and subject come from the context filled during authentication
                    // and validation; the data selection text comes straight from the request.
                    String dataSelection = consumePromptResponseInput.getDataSelection().getData();
                    SID sid = context.getMAUser().getSessionId();
                    String subjectId = context.getCurrentSubject();

                    // Map from the intramodelID to the physical column name
                    Map<String, String> physColumnMap = new HashMap<String, String>();

                    // Called here only for its side effect of filling physColumnMap with
                    // intramodel ID to output name pairs for columns matched through extended
                    // attributes; the returned subject map is not used, and columns matched by
                    // physical name add no pair.
                    getValidSubjects(context, activeColumns, physColumnMap);

                    // The data pattern manager rewrites the serialized selection's output columns
                    // using that map before it is stored as the export's query.
                    dataSelection = dpmi.adjustSerializedOutputColumns(sid, locale, subjectId, dataSelection, physColumnMap);

                    ReportExportDO ldo = context.getReportExportDO();
                    ldo.setQuery(dataSelection);
                    ldo.setInfoMap(consumePromptResponseInput.getIMapURL());
                    ldo.setCreationContext(consumePromptResponseInput.getSelectionDescription());

                    // Hands the completed export to the data pattern manager under the user's
                    // session and locale.
                    dpmi.consumePromptResponse(sid, locale, context.getReportExportDO());

                }
                catch (UserException e)
                {
                    // Only OBJECTALREADYEXISTS is turned into a reprompt with a localized message;
                    // any other code, or a null code, leaves the status SUCCESS and so is rethrown
                    // below.
                    ErrorCode ec = e.getErrorCode();
                    if (null != ec)
                    {
                        String message = null;
                        if (ErrorCode.OBJECTALREADYEXISTS.equals(ec))
                        {
                            message = getResource(locale, "error.object.nameAlreadyExists.txt");
                        }

                        if (null != message)
                            setExecutionProblem(context, message);
                    }
                    if (StatusType.SUCCESS == rv.getReturnStatus())
                        throwReportExceptionHolder(e.getLocalizedMessage(), e);
                }
                catch (Exception e)
                {
                    // Every other failure during consume is rethrown as a ReportExceptionHolder
                    // with its localized message.
                    throwReportExceptionHolder(e.getLocalizedMessage(), e);
                }
            }
        }

        return rv;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.svcs.querytransfer.client.QueryTransferService#echo(com.ralnoro.svcs
     * .querytransfer.client.domain.EchoStringInput)
     */
    public EchoStringOutput echo(EchoStringInput echoString)
    {
        // A null request echoes a null string rather than failing.
        String echoContent = null == echoString ? null : echoString.getString();
        logDebug("Echoing String: " + echoContent);
        EchoStringOutput output = new EchoStringOutput();
        output.setString(echoContent);

        return output;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.svcs.querytransfer.client.QueryTransferService#interactionComplete
     * (com.ralnoro.svcs.querytransfer.client.domain.InteractionCompleteInput)
     */
    public ReturnVars interactionComplete(InteractionCompleteInput interactionCompleteInput) throws ReportExceptionHolder
    {
        Locale locale = null;

        // This check only logs; any non-null request still goes on to attempt a logout below.
        if (null == interactionCompleteInput || // Null pointers
                (null == interactionCompleteInput.getSessionID()) || // Null
                                                                     // session
                                                                     // ID
                (interactionCompleteInput.getSessionID().length() == 0)) // Empty
                                                                         // session
                                                                         // ID
        {
            logDebug("interactionComplete: no session ID passed, returning success.");
        }

        if (null != interactionCompleteInput)
        {
            locale = getLocale(interactionCompleteInput.getLocale());
            SID sid = new SID(interactionCompleteInput.getSessionID());

            // A logout failure is logged at debug level and swallowed, so this call reports
            // success whether or not logout worked.
            try
            {
                this.getSecurityManager().logout(sid);
            }
            catch (Exception e)
            {
                String reportMessage = getResource(locale, "error.ci.core.communicationProblem.txt");
                logDebug(reportMessage, e);
            }
        }

        // The returned session ID is cleared to an empty string to signal the session is finished.
        ReturnVars rv = new ReturnVars();
        rv.setSessionID("");
        rv.setReturnStatus(StatusType.SUCCESS);
        rv.setStatusText(getResource(locale, "success.txt"));
        return rv;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.svcs.querytransfer.client.QueryTransferService#negotiateProtocol
     * (com.ralnoro.svcs.querytransfer.client.domain.NegotiateProtocolInput)
     */
    public NegotiateProtocolOutputType negotiateProtocol(NegotiateProtocolInput negotiateProtocolInput) throws ReportExceptionHolder
    {
        NegotiateProtocolOutputType response = new NegotiateProtocolOutputType();
        Locale locale = null;

        // Only protocol version 1 is supported; for example a client offering [2, 1] gets 1, while
        // one offering only [2] keeps -1 and receives FAILURE_TERMINAL below.
        response.setVersion(-1L); // Initially flagged as a NO MATCH.

        if (null != negotiateProtocolInput)
        {
            locale = getLocale(negotiateProtocolInput.getLocale());
            if (negotiateProtocolInput.getVersion().contains(1L))
                response.setVersion(1L);
        }

        // The remote ID is the core configuration's version text; a null configuration, a null
        // version or an exception is only logged, leaving the remote ID unset.
        try
        {
            MAConfigInterface configIf = getMAConfig(null);
            if (null == configIf)
            {
                logError("Unable to fetch MAConfigInterface");
            }
            else
            {
                CIVersionDO version = configIf.getVersion(null);
                if (null == version)
                {
                    logError("Unable to fetch versionDO (null response)");
                }
                else
                {
                    response.setRemoteID(version.toString());
                }
            }
        }
        catch (Exception e)
        {
            logError("Unable to fetch Version from Core:", e);
        }

        // An unset or empty remote ID is replaced with a fixed placeholder text so the response
        // always carries one.
        if ((null == response.getRemoteID()) || (response.getRemoteID().length() == 0))
        {
            logDebug("Unable to fetch remoteID.  Sending 'CI Unknown Version'.");
            response.setRemoteID("CI Unknown Version");
        }

        // The status depends only on whether a version matched, not on whether the remote ID
        // lookup worked.
        if (-1L == response.getVersion())
        {
            response.setReturnStatus(StatusType.FAILURE_TERMINAL);
            response.setStatusText(getResource(locale, "error.version.noSupportedVersions.txt"));
        }
        else
        {
            response.setReturnStatus(StatusType.SUCCESS);
            response.setStatusText(getResource(locale, "success.txt"));
        }

        return response;
    }

    /**
     * These overloads route every message to the shared logger; only logDebug(SID, String) and
     * logError(SID, String, Throwable) can pass a session, and the rest pass null.
     */
    private void logDebug(String message)
    {
        logDebug(null, message);
    }

    private void logDebug(SID sid, String message)
    {
        getLogger().debug(sid, message);
    }

    private void logDebug(String message, Throwable t)
    {
        getLogger().debug(null, message, t);
    }

    private void logError(String message)
    {
        getLogger().error(null, message);
    }

    private void logError(String message, Throwable t)
    {
        logError(null, message, t);
    }

    private void logError(SID sid, String message, Throwable t)
    {
        getLogger().error(sid, message, t);
    }

    /**
     * Double-checked locking on the class creates the logger once; if the data pattern manager
     * cannot be obtained, a logger with a null manager is created instead, so a logger is still
     * returned.
     */
    private static DataPatternRemoteLogger getLogger()
    {
        if (null == _logWithoutSid)
        {
            synchronized (QueryTransferServiceImpl.class)
            {
                if (null == _logWithoutSid)
                {
                    try
                    {
                        DataPatternManagerInterface dpmi = DataPatternManagerFactory.getInstance().getDataPatternManager();
                        _logWithoutSid = new DataPatternRemoteLogger(dpmi, QueryTransferServiceImpl.class.getName());
                    }
                    catch (Exception e)
                    {
                        _logWithoutSid = new DataPatternRemoteLogger(null, QueryTransferServiceImpl.class.getName());
                    }
                }
            }
        }

        return _logWithoutSid;
    }

    /**
     * Authenticates, selects the business context and returns a new SessionContext; every outcome
     * is recorded as a status and text on its ReturnVars rather than thrown, except failure to
     * obtain the security manager.
     */
    private SessionContext validateUserSession(Locale locale, AuthInfoType authInfo, IMapExtAttributes attributes) throws ReportExceptionHolder
    {
        SessionContext context = new SessionContext();
        ReturnVars rv = context.getReturnVars();
        context.setLocale(locale);

        // Setup our default return values.
        // Updated appropriately later on.
        rv.setReturnStatus(StatusType.FAILURE_AUTH);
        rv.setStatusText(getResource(locale, "error.auth.badCredentials.txt"));

        // Try to fetch our business context name in case we encounter
        // an error later on.
        String businessContextName = null;
        // Extended attributes are parsed once and kept on the context for getValidSubjects; the
        // business context name is read from them under its upper-cased key.
        if (null != attributes)
        {
            IMapExtendedAttributes ea = IMapAttributeParser.buildEA(attributes);
            context.setExtendedAttributes(ea);
            if (ea.getMapAttributes() != null)
            {
                businessContextName = (String) ea.getMapAttributes().get(CIKEY_BUSINESSCONTEXT.toUpperCase());
            }
        }
        // Without a business context name the request fails terminally before any authentication
        // is tried.
        if (null == businessContextName)
        {
            logError("No Business Context Name passed.");
            rv.setReturnStatus(StatusType.FAILURE_TERMINAL);
            rv.setStatusText(getResource(locale, "error.ci.noBusinessContext.txt"));
            return context;
        }

        // A null authInfo skips all authentication and keeps the FAILURE_AUTH default.
        if (null != authInfo)
        {
            SecurityManagerInterface secMgr = null;
            try
            {
                // The security manager is needed later to switch business contexts; failure to get
                // it is the only case here that throws a ReportExceptionHolder.
                secMgr = getSecurityManager();
                
                if (null == secMgr)
                    throw new IllegalStateException("null secMgr");
            }
            catch (Exception e)
            {
                String reportMessage = getResource(locale, "error.ci.core.communicationProblem.txt");
                logError(reportMessage, e);
                throwReportExceptionHolder(reportMessage, e);
            }

            // The security context is only inspected to log that manual authentication will be
            // used; it does not change the flow.
            SecurityContext secContext = SecurityContextHolder.getContext();
            if (null == secContext)
            {
                logDebug("No security context passed, using manual authentication.");
            }

            // Check to see if we are providing a session ID. Minimum of 1
            // character.
            if ((null != authInfo.getSessionID()) && (authInfo.getSessionID().length() > 0))
            {
                // On a failed session login the text changes to invalid session but the status
                // stays FAILURE_AUTH, so the credential login below is still attempted.
                boolean sessionOK = false;
                try
                {
                    SID sid = new SID(authInfo.getSessionID());
                    MAUser user = WebAppContext.getInternalSecurityService().login(sid);
                    context.setMAUser(user);
                    sessionOK = true;
                }
                catch (UserException e)
                {
                    // We expect this exception so be silent w/ the log if
                    // applicable.
                    if (ErrorCode.ERROR_NO_EXISTING_SESSION == e.getErrorCode())
                    {
                        logDebug(e.getLocalErrorString());
                    }
                    else
                    {
                        logError(e.getLocalizedMessage(), e);
                    }
                }
                catch (Exception e)
                {
                    logError(e.getLocalizedMessage(), e);
                }

                if (sessionOK)
                {
                    rv.setReturnStatus(StatusType.SUCCESS);
                    rv.setStatusText(getResource(locale, "success.txt"));
                    rv.setSessionID(authInfo.getSessionID());
                }
                else
                    rv.setStatusText(getResource(locale, "error.auth.invalidSession.txt"));
            }

            // Runs when no session ID was given or the session login failed; on success the new
            // session ID is returned to the caller in the ReturnVars.
            if (StatusType.SUCCESS != rv.getReturnStatus())
            {
                Exception reportError = null;
                try
                {
                    MAUser user = WebAppContext.getInternalSecurityService().login(authInfo.getUserID(), authInfo.getPassword(), 14);
                    rv.setSessionID(user.getSessionId().asString());
                    context.setMAUser(user);
                    rv.setReturnStatus(StatusType.SUCCESS);
                }
                catch (UserException e)
                {
                    ErrorCode ec = e.getErrorCode();

                    if (null != ec)
                    {
                        // NO_BUSINESS_CONTEXTS_AVAILABLE becomes a terminal failure naming the
                        // business context; every other login failure, coded or not, ends as
                        // FAILURE_AUTH with the bad-credentials text.
                        if (ErrorCode.NO_BUSINESS_CONTEXTS_AVAILABLE.equals(ec))
                        {
                            rv.setReturnStatus(StatusType.FAILURE_TERMINAL);
                            String[] args = { businessContextName };
                            String message = getResource(locale, "error.ci.noSwitchBusinessContext.fmt.txt", args);
                            rv.setStatusText(message);
                        }
                        else
                        {
                            reportError = e;
                        }
                    }
                    else
                    {
                        reportError = e;
                    }
                }
                catch (Exception e)
                {
                    reportError = e;
                }

                if (null != reportError)
                {
                    logError(reportError.getLocalizedMessage(), reportError);
                    String message = getResource(locale, "error.auth.badCredentials.txt");
                    rv.setReturnStatus(StatusType.FAILURE_AUTH);
                    rv.setStatusText(message);
                }
            }

            // After login the user is switched to the requested business context, whose MASTATIC
            // libref must be configured; if it is not, the request fails terminally with both
            // names in the message.
            if (StatusType.SUCCESS == rv.getReturnStatus())
            {
                try
                {
                    MAUser user = secMgr.switchBusinessContextByName(context.getMAUser().getSessionId(), businessContextName);
                    context.setMAUser(user);

                    if (!getMAConfig(user).isLibrefConfigured(user.getSessionId(), MAConst.LibRef.MASTATIC))
                    {
                        rv.setReturnStatus(StatusType.FAILURE_TERMINAL);
                        String[] args = { businessContextName, MAConst.LibRef.MASTATIC.name() };
                        String message = getResource(locale, "error.ci.noConfiguredLibref.fmt.txt", args);
                        rv.setStatusText(message);
                    }
                }
                catch (UserException e)
                {
                    // A UserException uses its own error message, while any other exception gets
                    // the generic switch-failure message naming the business context.
                    rv.setReturnStatus(StatusType.FAILURE_TERMINAL);
                    rv.setStatusText(ErrorCodeHelper.getErrorMessage(e));
                }
                catch (Exception e)
                {
                    rv.setReturnStatus(StatusType.FAILURE_TERMINAL);
                    String[] args = { businessContextName };
                    String message = getResource(locale, "error.ci.noSwitchBusinessContext.fmt.txt", args);
                    rv.setStatusText(message);
                }
            }

            // Resets the text because a successful credential login sets the status but leaves the
            // earlier bad-credentials or invalid-session text in place.
            if (StatusType.SUCCESS == rv.getReturnStatus())
            {
                rv.setStatusText(getResource(locale, "success.txt"));
            }
        }

        return context;
    }

    private Locale getLocale(String localeStr)
    {
        // A missing locale falls back to the JVM default; otherwise the whole string is passed to
        // Locale as its language argument.
        if (null == localeStr)
        {
            logError("No locale passed!  Using system default.");
            return Locale.getDefault();
        }

        return new Locale(localeStr);
    }

    private String getResource(Locale locale, String key)
    {
        // Looks the key up in the LocalizedResources instance for the given locale.
        return LocalizedResources.getInstance(locale).getResource(key);
    }

    private String getResource(Locale locale, String key, Object[] args)
    {
        // Same lookup with args formatted into the resource text, as used for messages naming the
        // business context or libref.
        return LocalizedResources.getInstance(locale).getResource(key, args);
    }

    /**
     * Builds a label holding the text in the request locale and, when that differs, also in the
     * debug locale; the default locale is set to the request locale so a lookup falls back to that
     * text.
     */
    private LocalizableString getLSResource(Locale locale, String key)
    {
        LocalizableString ls = new LocalizableString();
        String resource = getResource(locale, key);
        ls.setText(resource, locale);

        // Now get our debug value.
        if (!_debugLocale.equals(locale))
        {
            resource = getResource(_debugLocale, key);
            ls.setText(resource, _debugLocale);
        }

        // Also set our default locale so we at least return something.
        ls.setDefaultLocale(locale);
        return ls;
    }

    /**
     * Gets the securityManager associated with this factory object
     */
    public static SecurityManagerInterface getSecurityManager() throws RemoteException, ApplicationException
    {
        // Used by validateUserSession for context switching and by interactionComplete for logout.
        return SecurityManagerFactory.getInstance().getSecurityManager();
    }

    /**
     * Gets the maConfig associated with this factory object
     */
    public MAConfigInterface getMAConfig(MAUser user) throws RemoteException, ApplicationException
    {
        // Called with a null user by negotiateProtocol and with the switched user by
        // validateUserSession for the libref check.
        return MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
    }

    /**
     * Always throws; wraps the message in an ExceptionWithMessage, and ex must be non-null since
     * its stack trace is copied onto the holder.
     */
    private void throwReportExceptionHolder(String message, Exception ex) throws ReportExceptionHolder
    {
        ExceptionWithMessage m = new ExceptionWithMessage();
        m.setExceptionMessage(message);

        ReportExceptionHolder e = new ReportExceptionHolder();
        e.setExceptionWithMessage(m);

        if (null != e)
        {
            // Copying the cause's stack trace makes the holder report where the original failure
            // was raised rather than this helper.
            e.setStackTrace(ex.getStackTrace());
        }

        throw e;
    }

    private void setSubjectsOn(SessionContext context, List<ColumnDescriptor> activeColumns, String defValue, TextDefinition subjectPromptItem)
    {
        // Guards against being handed a definition other than the SUBJECT prompt.
        if (!PromptConfig.FieldNames.SUBJECT.name().equalsIgnoreCase(subjectPromptItem.getMacroVariableBaseName()))
            throw new IllegalArgumentException("Wrong TextDefinition for Subjects");

        // The keys come from a map ordered by the data pattern manager's subject list; each
        // becomes a choice labelled with the subject name and valued with its ID.
        Set<SubjectDO> subjects = getValidSubjects(context, activeColumns, null).keySet();

        List<ValueItem> promptSubjects = new ArrayList<ValueItem>();
        if (null != subjects)
        {
            for (SubjectDO curSubj : subjects)
            {
                ValueItem item = new ValueItem();
                item.setLabel(curSubj.getName());
                item.setValue(curSubj.getId());
                promptSubjects.add(item);
            }
        }

        // No valid subject is a terminal failure whose text names the business context, which
        // makes fetchPrompt send its error prompt.
        if (promptSubjects.isEmpty())
        {
            context.getReturnVars().setReturnStatus(StatusType.FAILURE_TERMINAL);
            context.getReturnVars().setStatusText(getBCSubjectError(context));
        }
        else
        {
            // The prompt is fixed exactly when one subject is available.
            subjectPromptItem.setFixed((1 == promptSubjects.size()));
            StaticValueProvider svp = (StaticValueProvider) subjectPromptItem.getValueProvider();

            // Values are cleared in every locale the provider holds, then the new list is stored
            // for the request locale only, so template values in other locales do not remain.
            Collection<Locale> locales = svp.getLocales();
            for (Locale loc : locales)
            {
                svp.setValues(new ArrayList<ValueItem>(), loc);
            }

            if (null == defValue)
            {
                // With more than one subject the data pattern manager's default subject is chosen
                // if its ID matches a choice case-insensitively; for example choices [A, B] with
                // default b pick B, while default C picks A below.
                if (1 < promptSubjects.size())
                {
                    try
                    {
                        DataPatternManagerInterface dpif = getDPMI(context);
                        SubjectDO subject = dpif.getDefaultSubject(context.getMAUser().getSessionId());
                        if (null != subject)
                            for (ValueItem item : promptSubjects)
                                if (item.getValueAsString().equalsIgnoreCase(subject.getId()))
                                {
                                    defValue = item.getValueAsString();
                                    break;
                                }
                    }
                    catch (Exception e)
                    {
                        // A failure looking up the default subject is only logged, and the first
                        // choice is used.
                        logError("Unable to retrieve subjects, using the first one in the list. ", e);
                    }
                }
            }

            // Falls back to the first choice, which is also the only one when the list has a
            // single subject.
            if (null == defValue)
                defValue = promptSubjects.get(0).getValueAsString();

            subjectPromptItem.setDefaultValue(defValue);
            svp.setValues(promptSubjects, context.getLocale());
        }
    }

    /**
     * For a fixed single-subject prompt, swaps each locale's lone item so its value holds the
     * subject name and its label holds the ID; for example {label "Customer", value "C1"} becomes
     * {label "C1", value "Customer"} with default "Customer", and validatePromptData reads "C1"
     * back from the label.
     */
    private boolean swapSubjectIfNecessary(SessionContext context, TextDefinition subjectPromptItem)
    {
        boolean swapped = false;
        if (subjectPromptItem.isFixed())
        {
            try
            {
                // The fixed flag is cleared for the edit and put back in the finally block, so the
                // prompt ends fixed even when the swap throws.
                subjectPromptItem.setFixed(false);
                StaticValueProvider svp = (StaticValueProvider) subjectPromptItem.getValueProvider();

                Collection<Locale> locales = svp.getLocales();
                for (Locale loc : locales)
                {
                    List<ValueItem> items = (List<ValueItem>) svp.getValues(loc);

                    // Only locales holding exactly one item are swapped; the result is true if any
                    // locale was swapped.
                    if ((null != items) && (items.size() == 1))
                    {
                        ValueItem item = items.get(0);

                        String value = (String) item.getValue();
                        String label = item.getLabel();

                        item.setLabel(value);
                        item.setValue(label);
                        svp.setValues(items, loc);
                        subjectPromptItem.setDefaultValue(label);

                        swapped = true;
                    }
                }
            }
            catch (Exception e)
            {
                logError("Error swapping single subject: ", e);
            }
            finally
            {
                subjectPromptItem.setFixed(true);
            }
        }

        return swapped;
    }

    /**
     * Sets localized labels on the known fields and rebuilds the export type choices; when
     * hideNonInformation is true every definition except INFORMATION is hidden, which is how the
     * error prompt shows only its message.
     */
    private void setPromptLabels(SessionContext context, PromptGroup group, boolean hideNonInformation)
    {
        List<PromptDefinitionInterface> promptDefinitions = group.getPromptDefinitions(true);
        for (PromptDefinitionInterface pd : promptDefinitions)
        {
            boolean hide = hideNonInformation;
            if (PromptConfig.FieldNames.NAME.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                TextDefinition td = (TextDefinition) pd;
                td.setPromptLabels(getLSResource(context.getLocale(), "ci.label.name.txt"));
            }
            else if (PromptConfig.FieldNames.EXPORT_TYPE.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                TextDefinition td = (TextDefinition) pd;
                td.setPromptLabels(getLSResource(context.getLocale(), "ci.label.exportOption.txt"));
                setExportValues(context.getLocale(), (ValueProviderInterface) td.getValueProvider());
            }
            else if (PromptConfig.FieldNames.DESCRIPTION.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                TextDefinition td = (TextDefinition) pd;
                td.setPromptLabels(getLSResource(context.getLocale(), "ci.label.description.txt"));
            }
            else if (PromptConfig.FieldNames.FOLDER.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                InputFileDefinition def = (InputFileDefinition) pd;
                def.setPromptLabels(getLSResource(context.getLocale(), "ci.label.folder.txt"));
            }
            else if (PromptConfig.FieldNames.SUBJECT.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                TextDefinition td = (TextDefinition) pd;
                td.setPromptLabels(getLSResource(context.getLocale(), "ci.label.subject.txt"));
            }
            else if (PromptConfig.FieldNames.INFORMATION.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                TextDefinition td = (TextDefinition) pd;
                td.setPromptLabels(getLSResource(context.getLocale(), "ci.label.message.txt"));
                hide = false;
            }
            if (hide)
                ((PromptDefinition) pd).setHidden(true);
        }
    }

    /**
     * Unhides the two debug prompts; validatePromptData reads their answers only when they are not
     * hidden.
     */
    private void setupDebugOptions(SessionContext context, PromptGroup group)
    {
        List<PromptDefinitionInterface> promptDefinitions = group.getPromptDefinitions(true);
        for (PromptDefinitionInterface pd : promptDefinitions)
        {
            if (PromptConfig.FieldNames.DEBUG_FAILURE_LOCATION.name().equalsIgnoreCase(pd.getMacroVariableBaseName())
                    || PromptConfig.FieldNames.DEBUG_FAILURE_TYPE.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                TextDefinition td = (TextDefinition) pd;
                td.setHidden(false);
            }
        }
    }

    /**
     * Returns the subjects whose every variable matches an active column, keyed in the data
     * pattern manager's order, with the matching columns; subjects with a null or empty variable
     * list are left out, and any exception is logged and whatever was collected is returned.
     */
    private Map<SubjectDO, List<ColumnDescriptor>> getValidSubjects(SessionContext context, List<ColumnDescriptor> activeColumns, Map<String, String> physColumnMappings)
    {
        Map<SubjectDO, List<ColumnDescriptor>> rv = null;

        try
        {
            if (null == activeColumns)
                throw new IllegalArgumentException("null activeColumns");

            DataPatternManagerInterface dpif = getDPMI(context);
            List<SubjectDO> subjects = dpif.getSubjects(context.getMAUser().getSessionId());
            if (null != subjects)
            {
                rv = new TreeMap<SubjectDO, List<ColumnDescriptor>>(new SubjectOrderComparator(subjects));

                // One buffer reused for each subject and cleared at the start; it is copied when
                // stored, so the map entries never share a list.
                List<ColumnDescriptor> subjectColumns = new ArrayList<ColumnDescriptor>(activeColumns.size());
                for (SubjectDO curSubj : subjects)
                {
                    subjectColumns.clear();

                    List<VarInfoDO> keys = dpif.getSubjectVariableList(context.getMAUser().getSessionId(), curSubj.getId());
                    if ((null != keys) && (!keys.isEmpty()))
                    {
                        boolean continueProcessing = true;
                        for (VarInfoDO key : keys)
                        {
                            boolean found = false;
                            // Each column is tested by physical name first, case-insensitively,
                            // and only if that fails by the output name in its extended
                            // attributes, looked up by the column's intramodel ID.
                            for (ColumnDescriptor actCol : activeColumns)
                            {
                                // In the typical case, the intramodelID is the
                                // same as the physical column name.
                                if ((actCol.getPhysColumnName() != null) && actCol.getPhysColumnName().equalsIgnoreCase(key.getSasName()))
                                {
                                    subjectColumns.add(actCol);
                                    found = true;
                                    break;
                                }
                                else if (null != context.getExtendedAttributes())
                                {
                                    Map<String, IMapExtendedAttributes.ExtendedAttributes> boa = context.getExtendedAttributes().getBusinessObjectAttributes();
                                    if (null != boa)
                                    {
                                        IMapExtendedAttributes.ExtendedAttributes ea = boa.get(actCol.getIntraModelID());
                                        if (null != ea)
                                        {
                                            String outputName = (String) ea.get(CIKEY_OUTPUTNAME.toUpperCase());
                                            if ((null != outputName) && (outputName.equalsIgnoreCase(key.getSasName())))
                                            {
                                                // physColumnMappings may be null; only
                                                // consumePromptResponse passes a map, to learn which
                                                // intramodel IDs map to which output names.
                                                if (null != physColumnMappings)
                                                    physColumnMappings.put(actCol.getIntraModelID(), outputName);

                                                subjectColumns.add(actCol);
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // This is not an ideal situation. We cannot
                            // process this data pattern
                            if (!found)
                            {
                                // One unmatched variable disqualifies the subject; for example
                                // variables [ID, AGE] with active columns only for ID leave that
                                // subject out.
                                continueProcessing = false;
                                break;
                            }
                        }

                        if (continueProcessing)
                        {
                            rv.put(curSubj, new ArrayList<ColumnDescriptor>(subjectColumns));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            logError("Unable to retrieve subjects: ", e);
        }

        // An empty map is returned instead of null, so callers can iterate the result without
        // checking.
        if (null == rv)
            rv = new TreeMap<SubjectDO, List<ColumnDescriptor>>();

        return rv;
    }

    /**
     * Checks each prompt answer, records accepted values on the ReportExportDO, and sends back a
     * reprompt listing the problems; it does nothing when authentication already failed.
     */
    private void validatePromptData(SessionContext ctxt, List<ColumnDescriptor> activeColumns, PromptDataType promptData) throws ReportExceptionHolder
    {
        if (ctxt.getReturnVars().getReturnStatus() != StatusType.SUCCESS)
            return;

        PromptValues values = null;
        PromptGroup group = null;

        try
        {
            values = (PromptValues) PromptUtilities.getObjectForXML(promptData.getValues());
            group = (PromptGroup) PromptUtilities.getObjectForXML(promptData.getPrompt());

            // Rebinding the values to the returned group's definitions by prompt name lets the
            // loop below look answers up with that group's definition objects as keys.
            values = mergeValuesIntoGroup(group, values);
        }
        catch (Exception e)
        {
            logError(e.getLocalizedMessage(), e);
        }

        // If either XML part cannot be rebuilt, validation fails terminally with a generic
        // message.
        if ((null == group) || (null == values))
        {
            logError("Unable to reconstruct PromptValues(" + values + ") or PromptGroup(" + group + ")");
            ctxt.getReturnVars().setReturnStatus(StatusType.FAILURE_TERMINAL);
            ctxt.getReturnVars().setStatusText(getResource(ctxt.getLocale(), "error.ci.unknown.promptValidation.txt"));
            return;
        }

        Locale locale = ctxt.getLocale();
        // After the merge the values share this group, so this is the group's INFORMATION
        // definition; the loop below may assign it again.
        TextDefinition infoTextDef = (TextDefinition) values.getPromptGroup().getPromptDefinition(PromptConfig.FieldNames.INFORMATION.name(), true);

        StringBuilder problems = new StringBuilder(256);
        // Answers are keyed by definition and read as strings for the text fields; a null map is
        // replaced by an empty one so lookups just return null.
        Map<Object, String> promptValues = (Map) values.getPromptValues();
        if (null == promptValues)
            promptValues = new HashMap<Object, String>();

        List<PromptDefinitionInterface> promptDefinitions = group.getPromptDefinitions(true);
        for (PromptDefinitionInterface pd : promptDefinitions)
        {
            if (PromptConfig.FieldNames.SUBJECT.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                TextDefinition td = (TextDefinition) pd;

                // Valid subjects are computed again from the columns in this request rather than
                // trusted from the earlier prompt.
                Map<SubjectDO, List<ColumnDescriptor>> validSubjects = getValidSubjects(ctxt, activeColumns, null);
                String subjectID = promptValues.get(pd);

                // A fixed subject prompt carries its ID in the lone item's label after
                // swapSubjectIfNecessary, so that label replaces the submitted answer.
                if (pd.isFixed())
                {
                    try
                    {
                        ValueProviderInterface vpi = (ValueProviderInterface) td.getValueProvider();
                        List<ValueItem> items = (List<ValueItem>) vpi.getValues(locale);
                        if ((null != items) && (items.size() == 1))
                        {
                            ValueItem item = items.get(0);
                            subjectID = item.getLabel();
                        }
                    }
                    catch (Exception e)
                    {
                        logError("Error trying to get the subjectID out of a swapped item:", e);
                    }
                }

                boolean subjectFound = false;
                // The match is case-insensitive; on a match the subject's columns are returned to
                // the caller and the submitted ID is stored as both the current and the export
                // subject.
                if (null != subjectID)
                {
                    // Iterate so that subject matching is case insensitive.
                    for (SubjectDO subj : validSubjects.keySet())
                    {
                        if (subjectID.equalsIgnoreCase(subj.getId()))
                        {
                            List<ColumnDescriptor> descriptors = validSubjects.get(subj);
                            ColumnDescriptorType cdt = buildColumnDescriptorType(descriptors);
                            ctxt.getReturnVars().setColumnDescriptors(cdt);
                            ctxt.setCurrentSubject(subjectID);
                            ctxt.getReportExportDO().setSubject(subjectID);
                            subjectFound = true;
                            break;
                        }
                    }
                }

                // The subject list is rebuilt on the definition so the reprompt offers the current
                // choices; if none remain, setSubjectsOn sets a terminal status, which keeps the
                // problem list from being applied below.
                if (!subjectFound)
                {
                    problems.append(getResource(locale, "error.validation.invalidSubject.txt"));
                    setSubjectsOn(ctxt, activeColumns, null, td);
                    swapSubjectIfNecessary(ctxt, td);
                }
            }
            else if (PromptConfig.FieldNames.FOLDER.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                // The folder is valid only when its absolute path lies at or under the business
                // context root; both paths get a trailing slash, so root /Data/BC1 accepts
                // /Data/BC1 and /Data/BC1/x but rejects /Data/BC10.
                boolean isValid = false;
                String folderPath = null;

                if (values.isPromptValueAvailable(pd))
                {
                    FileLocation fl = null;
                    try
                    {
                        fl = (FileLocation) values.getPromptValue(pd);
                    }
                    catch (PromptValueNotFoundException e)
                    {
                        // This should never happen since we just now broke it
                        // out of the PromptValues object.
                        logError("Error getting FileLocation: ", e);
                    }

                    String urlStr = fl.getFileLocation();

                    if (null != urlStr)
                    {
                        try
                        {
                            PathUrl urlFolder = new PathUrl(urlStr);
                            PathUrl urlBC = new PathUrl(getBCPathUrl(ctxt));

                            // Type is currently "Folder" or "File" and is not
                            // part of the URL match.
                            urlFolder.setType("");
                            urlBC.setType("");

                            folderPath = urlFolder.getAbsolutePath();
                            String cmpFolderPath = folderPath + "/";
                            String bcPath = urlBC.getAbsolutePath() + "/";
                            if (cmpFolderPath.startsWith(bcPath))
                                isValid = true;
                        }
                        catch (Exception e)
                        {
                            logDebug("Unable to parse folder URL: ", e);
                        }
                    }
                }

                // An invalid folder adds a problem; a valid one becomes the export's FolderDO from
                // its absolute path.
                if (!isValid)
                {
                    problems.append(getResource(locale, "error.validation.pathNotInBC.txt"));
                }
                else
                {
                    // folderPath is set whenever the folder is valid.
                    FolderDO fdo = new FolderDO(folderPath);
                    ctxt.getReportExportDO().setFolder(fdo);
                }
            }
            else if (PromptConfig.FieldNames.NAME.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                String name = promptValues.get(pd);
                // The name must be non-empty and pass CINameValidatorImpl; only then is it stored
                // on the export.
                if ((null == name) || (name.length() == 0))
                {
                    problems.append(getResource(locale, "error.validation.nameEmpty.txt"));
                }
                else
                {
                    CINameValidator nameValidator = new CINameValidatorImpl();
                    if (nameValidator.isValidCIName(name))
                    {
                        ctxt.getReportExportDO().setName(name);
                    }
                    else
                    {
                        problems.append(getResource(locale, "error.validation.nameInvalid.txt"));
                    }
                }
            }
            else if (PromptConfig.FieldNames.DESCRIPTION.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                // The description is stored as given, including null when no answer was supplied.
                ctxt.getReportExportDO().setDescription(promptValues.get(pd));
            }
            else if (PromptConfig.FieldNames.EXPORT_TYPE.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                String value = promptValues.get(pd);
                // DATA maps to query type 1, CRITERIA to 0, and any other answer, including null,
                // is logged and also treated as 0.
                int type = 0; // Default value
                if (PromptConfig.ExportType.DATA.name().equalsIgnoreCase(value))
                {
                    type = 1;
                }
                else if (PromptConfig.ExportType.CRITERIA.name().equalsIgnoreCase(value))
                {
                    // Already done, no-op
                }
                else
                {
                    // This shouldn't happen so log it.
                    logError("Unknown EXPORT_TYPE: " + value + ", assuming Query style.");
                }
                ctxt.getReportExportDO().setQueryType(type);
            }
            else if (PromptConfig.FieldNames.INFORMATION.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                // Records this group's INFORMATION definition so problems or the pretty-failure
                // text can be written into it.
                infoTextDef = (TextDefinition) pd;
            }
            else if (PromptConfig.FieldNames.DEBUG_FAILURE_LOCATION.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                // The answer is read only when the prompt is visible, which fetchPrompt arranges
                // through setupDebugOptions.
                if (!pd.isHidden())
                {
                    ctxt.setFailureLocation(promptValues.get(pd));
                }
            }
            else if (PromptConfig.FieldNames.DEBUG_FAILURE_TYPE.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                if (!pd.isHidden())
                {
                    ctxt.setFailureType(promptValues.get(pd));
                }
            }
            else if (ErrorPromptConfig.ErrorFieldNames.ERROR_CONTEXT.name().equalsIgnoreCase(pd.getMacroVariableBaseName()))
            {
                // The presence of this field marks the submission as an answer to the error prompt
                // built by fetchPrompt.
                ctxt.setPrettyFailureRepsonse(true);
            }
        }

        // A response to the error prompt is reported back as a reprompt
        // carrying the information text.
        if (ctxt.isPrettyFailureResponse())
        {
            // The non-SUCCESS status set here also keeps the problem list below from being
            // applied.
            ctxt.getReturnVars().setReturnStatus(StatusType.FAILURE_REPROMPT);

            if (null != infoTextDef)
                ctxt.getReturnVars().setStatusText(promptValues.get(infoTextDef));
            else
                ctxt.getReturnVars().setStatusText(getResource(locale, "error.ci.unknown.promptValidation.txt"));
        }
        
        // Sometimes users need to test the failure paths.
        if (Debug.FailureLocation.VALIDATE_ERROR.equals(ctxt.getFailureLocation()))
        {
            // The forced message is added to the problems; with THROW_EXCEPTION the
            // RuntimeException is caught at once and rethrown as a ReportExceptionHolder,
            // otherwise the non-empty problems produce a reprompt below.
            try {
	            if (problems.length() > 0)
	            {
	                problems.append('\n');
	            }
	            problems.append("DEBUG: Forced Validate Failure through Prompt");
	            
	            if (Debug.FailureType.THROW_EXCEPTION.equals(ctxt.getFailureType()))
	            {
	            	throw new RuntimeException(problems.toString());
	            }
            }
            catch (Exception e)
            {
                logError(e.getLocalizedMessage(), e);
                throwReportExceptionHolder(e.getLocalizedMessage(), e);
            }
        }

        // If we had some problems with our validation, let's bring those back.
        if (ctxt.getReturnVars().getReturnStatus() == StatusType.SUCCESS)
        {
            if (problems.length() > 0)
            {
                String message = problems.toString();
                ctxt.getReturnVars().setReturnStatus(StatusType.FAILURE_REPROMPT);
                ctxt.getReturnVars().setStatusText(message);

                if (null != infoTextDef)
                {
                    // The message is shown in the INFORMATION field, with an empty message
                    // replaced by a single space.
                    infoTextDef.setDefaultValue(generateAcceptablePromptValue(message));
                    infoTextDef.setHidden(false);
                }
            }
            else
            {
                // With no problems the INFORMATION field is hidden so the prompt shows no leftover
                // message.
                if (null != infoTextDef)
                {
                    infoTextDef.setHidden(true);
                }
            }
        }

        try
        {
            // The merged values and edited group are serialized back so the caller gets the
            // updated prompt even when validation passed.
            PromptDataType pdt = new PromptDataType();
            pdt.setValues(PromptUtilities.getXMLForObject(values));
            pdt.setPrompt(PromptUtilities.getXMLForObject(group));
            ctxt.getReturnVars().setPromptData(pdt);
        }
        catch (Exception e)
        {
            logError(e.getLocalizedMessage(), e);
            throwReportExceptionHolder(e.getLocalizedMessage(), e);
        }
    }

    private void setExecutionProblem(SessionContext ctxt, String message) throws ReportExceptionHolder
    {
        // Without force, a status that is already not SUCCESS is kept, so an earlier failure is
        // not overwritten.
        setExecutionProblem(ctxt, message, false);
    }

    private void setExecutionProblem(SessionContext ctxt, String message, boolean force) throws ReportExceptionHolder
    {
        // force lets fetchPrompt write the error message even though its status is already a
        // failure.
        if (!force && (ctxt.getReturnVars().getReturnStatus() != StatusType.SUCCESS))
        {
            return;
        }

        try
        {
            PromptDataType pdt = ctxt.getReturnVars().getPromptData();
            // Needs prompt data already on the ReturnVars, placed there by fetchPrompt or
            // validatePromptData; a missing part raises a CodingException that is rethrown below
            // as a ReportExceptionHolder.
            if (null == pdt)
                throw new CodingException("null PromptDataType");

            PromptValues values = (PromptValues) PromptUtilities.getObjectForXML(pdt.getValues());
            PromptGroup group = (PromptGroup) PromptUtilities.getObjectForXML(pdt.getPrompt());

            values = mergeValuesIntoGroup(group, values);

            // Now go display the cause of the problems.
            List<PromptDefinitionInterface> promptDefinitions = group.getPromptDefinitions(true);
            if (null == promptDefinitions)
                throw new CodingException("null promptDefinitions");

            TextDefinition infoTextDef = (TextDefinition) values.getPromptGroup().getPromptDefinition(PromptConfig.FieldNames.INFORMATION.name(), true);

            if (null == infoTextDef)
                throw new CodingException("null infoTextDef");

            // Now, no matter what, set the flag and the text.
            ctxt.getReturnVars().setReturnStatus(StatusType.FAILURE_REPROMPT);
            ctxt.getReturnVars().setStatusText(message);

            infoTextDef.setDefaultValue(message);
            infoTextDef.setHidden(false);

            pdt = new PromptDataType();
            pdt.setValues(PromptUtilities.getXMLForObject(values));
            pdt.setPrompt(PromptUtilities.getXMLForObject(group));
            ctxt.getReturnVars().setPromptData(pdt);
        }
        catch (Exception e)
        {
            logError(e.getLocalizedMessage(), e);
            throwReportExceptionHolder(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Builds the no-valid-subjects message naming the business context; when the context, user or
     * business context is missing, a generic not-set message is returned instead.
     */
    private String getBCSubjectError(SessionContext context)
    {
        String message = null;
        if (null == context)
        {
            logError("No Context in getBCName");
            message = getResource(null, "error.ci.notSet.txt");
        }
        else if (null == context.getMAUser())
        {
            logError("No MAUser in getBCName");
            message = getResource(context.getLocale(), "error.ci.notSet.txt");
        }
        else if (null == context.getMAUser().getBusinessContext())
        {
            logError("No Business Context in getBCName");
            message = getResource(context.getLocale(), "error.ci.notSet.txt");
        }

        if (null == message)
        {
            String[] args = { context.getMAUser().getBusinessContext().getName() };
            message = getResource(context.getLocale(), "error.prompt.noValidSubjects.fmt.txt", args);
        }

        return message;
    }

    /**
     * Copies each wire column's item ID, column name and result ID into a ColumnDescriptor,
     * keeping their order.
     */
    private List<ColumnDescriptor> getColumnDescriptors(ColumnDescriptorType colDesc)
    {
        List<ColumnDescriptor> cols = new ArrayList<ColumnDescriptor>();
        for (ColumnDescType c : colDesc.getColumn())
            cols.add(new ColumnDescriptor(c.getItemid(), c.getColumnname(), c.getResultid()));

        return cols;
    }

    /**
     * Reverse of getColumnDescriptors for one subject's matched columns; a null list gives an
     * empty ColumnDescriptorType.
     */
    private ColumnDescriptorType buildColumnDescriptorType(List<ColumnDescriptor> descriptors)
    {
        ColumnDescriptorType rv = new ColumnDescriptorType();
        if (null != descriptors)
        {
            for (ColumnDescriptor desc : descriptors)
            {
                ColumnDescType cdt = new ColumnDescType();
                cdt.setItemid(desc.getIntraModelID());
                cdt.setColumnname(desc.getPhysColumnName());
                cdt.setResultid(desc.getResultSetID());

                rv.getColumn().add(cdt);
            }
        }

        return rv;
    }

    private DataPatternManagerInterface getDPMI(SessionContext context) throws RemoteException, ApplicationException
    {
        // The data pattern manager is bound to the context's user, so it can only be used after
        // authentication has set one.
        DataPatternManagerInterface rv = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(context.getMAUser());
        return rv;
    }

    /**
     * Builds the business context root folder URL from a fixed prefix and the root data folder
     * path with backslashes turned into forward slashes, then appends "(Folder)"; for example root
     * \Data\BC1 gives the prefix followed by /Data/BC1(Folder).
     */
    private String getBCPathUrl(SessionContext context)
    {
        String rv = null;

        if (null != context)
        {
            BusinessContextDO bcdo = context.getMAUser().getBusinessContext();

            // Backslash is a regex escape character so we must escape it.
            rv = "SBIP://METASERVER/" + bcdo.getRootDataFolderPath().replaceAll("\\\\", "/");
        }

        // Always add the trailing (Folder) entry.
        return rv + "(Folder)";
    }

    /**
     * Builds new values bound to the given group, copying each answer whose prompt name exists in
     * the old values; answers that are missing or rejected as invalid are skipped silently, so the
     * result can hold fewer answers than the input.
     */
    public static PromptValues mergeValuesIntoGroup(PromptGroup group, PromptValues values)
    {
        PromptValues rv = new PromptValues();
        rv.setPromptGroup(group, true);

        List<PromptDefinition> promptDefinitions = group.getPromptDefinitions(true);

        for (PromptDefinition pd : promptDefinitions)
        {
            PromptDefinitionInterface iface = values.getPromptDefinition(pd.getPromptName(), false);
            if (null == iface)
                continue;

            try
            {
                rv.setPromptValue(pd, values.getPromptValue(iface));
            }
            catch (PromptValueNotFoundException e)
            {
            }
            catch (InvalidPromptValueException e)
            {
            }
        }

        return rv;
    }

    /**
     * Null or empty text becomes a single space; any other text is returned unchanged.
     */
    private static String generateAcceptablePromptValue(String v)
    {
        return (null == v) || ("".equals(v)) ? " " : v;
    }

    /**
     * Orders subjects by their position in the list given at construction, so the TreeMap in
     * getValidSubjects keeps the data pattern manager's order; a subject not in the list compares
     * by its hashCode and null by -1.
     */
    private static class SubjectOrderComparator implements Comparator<SubjectDO>
    {
        private final Map<SubjectDO, Integer> _orderMap = new HashMap<SubjectDO, Integer>();

        public SubjectOrderComparator(List<SubjectDO> subjects)
        {
            if (null != subjects)
            {
                int i = 0;
                for (SubjectDO subj : subjects)
                {
                    // Positions start at 0; if the list holds equal subjects, the later position
                    // replaces the earlier one.
                    _orderMap.put(subj, i);
                    i++;
                }
            }
        }

        @Override
        public int compare(SubjectDO o1, SubjectDO o2)
        {
            // Negative when o1 appeared earlier; for list [B, A], compare(B, A) is 0 - 1 = -1, so
            // B sorts first.
            return getCompareNumber(o1) - getCompareNumber(o2);
        }

        private int getCompareNumber(SubjectDO sdo)
        {
            Integer rv = _orderMap.get(sdo);
            if (null == rv)
            {
                if (null == sdo)
                    rv = -1;
                else
                    rv = sdo.hashCode();
            }

            return rv;
        }
    }

    /**
     * Rebuilds the export type choices only for a StaticValueProvider: all locales are cleared,
     * then DATA and CRITERIA choices with localized labels are stored for the request locale, and
     * their enum names are what validatePromptData maps to query types 1 and 0.
     */
    private void setExportValues(Locale locale, ValueProviderInterface originalProvider)
    {
        if (originalProvider instanceof StaticValueProvider)
        {
            StaticValueProvider svp = (StaticValueProvider) originalProvider;

            Collection<Locale> locales = svp.getLocales();
            for (Locale loc : locales)
                svp.setValues(new ArrayList<ValueItem>(0), loc);

            List<ValueItem> valueItems = new ArrayList<ValueItem>(2);
            ValueItem vi = new ValueItem();
            vi.setLabel(getResource(locale, "ci.value.export.DATA.txt"));
            vi.setValue(PromptConfig.ExportType.DATA.name());
            valueItems.add(vi);

            vi = new ValueItem();
            vi.setLabel(getResource(locale, "ci.value.export.CRITERIA.txt"));
            vi.setValue(PromptConfig.ExportType.CRITERIA.name());
            valueItems.add(vi);

            svp.setValues(valueItems, locale);
        }
    }
}
