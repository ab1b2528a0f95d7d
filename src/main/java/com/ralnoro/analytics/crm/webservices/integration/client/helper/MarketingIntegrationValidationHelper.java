package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignGroupRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Helper methods for the validation call stacks of the Marketing Integration web services.
 */
public class MarketingIntegrationValidationHelper {

    // Constructors

    // This is a utility class and does not
    // need to be instantiated.
    private MarketingIntegrationValidationHelper() {
        super();
    }

    // Static Methods
    public static boolean validateBooleanOrNullOrEmpty(String b) {
        boolean ret = false;
        if (null == b || b.equals("")) {
            ret = true;
        } else {
            ret = validateBoolean(b);
        }
        return ret;
    }

    public static boolean validateBoolean(String b) {
        boolean ret = false;
        if (null != b) {
            // Only these four exact, case-sensitive spellings are accepted, so "TRUE" or "yes"
            // fail.
            if (b.equals("true") || b.equals("1") || b.equals("false") || b.equals("0")) {
                ret = true;
            }
        }
        return ret;
    }

    public static String validateBusinessContextName(String businessContextName) {
        return MarketingIntegrationValidationHelper.validateMandatoryParameter(businessContextName, "BusinessContextName");
    }

    /**
     * Returns one entry per check, with null for each check that passed. throwValidationExceptions
     * drops the nulls, the duplicates and the empty texts.
     */
    public static List<String> validateCampaignRL(CampaignRLInputType campaignRL) {
        List<String> errorTxts = new ArrayList<String>();

        errorTxts.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(campaignRL, "CampaignRL"));
        if (null == campaignRL) {
            return errorTxts;
        }

        String businessContext = campaignRL.getBusinessContextName();
        String campaignName = campaignRL.getCampaignName();

        errorTxts.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(businessContext, "Business Context"));
        errorTxts.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(campaignName, "Campaign Name"));

        // The naming rules run only on a non-empty name, so an empty name yields just the
        // missing-parameter message.
        if (null != campaignName && !campaignName.equals("")) {
            errorTxts.add(MarketingIntegrationValidationHelper.validateIsValidCIName(campaignName, "Campaign Name"));
        }

        String folder = campaignRL.getFolder();

        // Only a null folder is reported; an empty folder string passes.
        if (null == folder) {
            errorTxts.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(folder, "Folder"));
        }

        return errorTxts;
    }

    /**
     * Same rules as validateCampaignRL: null entries for passed checks, naming rules only on a
     * non-empty name, and only a null folder reported.
     */
    public static List<String> validateCampaignGroupRL(CampaignGroupRLInputType campaignGroupRL) {
        List<String> errorTxts = new ArrayList<String>();

        errorTxts.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(campaignGroupRL, "CampaignGroupRL"));
        if (null == campaignGroupRL) {
            return errorTxts;
        }

        String businessContext = campaignGroupRL.getBusinessContextName();
        String campaignGroupName = campaignGroupRL.getCampaignGroupName();

        errorTxts.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(businessContext, "Business Context"));
        errorTxts.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(campaignGroupName, "Campaign Group Name"));

        if (null != campaignGroupName && !campaignGroupName.equals("")) {
            errorTxts.add(MarketingIntegrationValidationHelper.validateIsValidCIName(campaignGroupName, "Campaign Group Name"));
        }

        String folder = campaignGroupRL.getFolder();

        if (null == folder) {
            errorTxts.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(folder, "Folder"));
        }

        return errorTxts;
    }

    /**
     * Basic error checking on a code.
     * Appropriate error messages are appended to the errorTxts list.
     * This method adds zero or more error messages to an existing list. 
     */
    public static synchronized void validateCodeBasic(String code, String codeType, List<String> errorTxts) {
        // A null code adds nothing. An empty code, or one rejected by NodeDataVO.isCodeValid, adds
        // one message formatted with the code type and the code.
        if (code != null) {
            String[] args = { codeType, code };
            String properties = null;

            if (code.length() == 0) {
                properties = "Validation.Invalid.Code.Empty.fmt";
            } else if (!NodeDataVO.isCodeValid(code)) {
                properties = "Validation.Invalid.Code.Chars.fmt";
            }
            if (properties != null) {
                errorTxts.add(MarketingIntegrationResources.getResource(properties, args));
            }
        }
    }

    /**
     * Basic error checking on a campaign group code.
     * Appropriate error messages are returned.
     */
    public static synchronized String validateCampaignGroupCodeBasic(String campaignGroupCode) {
        String errMsg = null;
        // Null returns null, the same as a valid code.
        if (campaignGroupCode != null) {
            String[] args = { campaignGroupCode };
            String properties = null;

            if (campaignGroupCode.length() == 0) {
                properties = "Validation.Invalid.CampaignGroupCode.Empty.txt";
            } else if (!NodeDataVO.isCodeValid(campaignGroupCode)) {
                properties = "Validation.Invalid.CampaignGroupCode.Chars.fmt";
            }
            if (properties != null) {
                errMsg = MarketingIntegrationResources.getResource(properties, args);
            }
        }
        return errMsg;
    }

    /**
     * Basic error checking on a treatment code.
     * Appropriate error messages are returned.
     */
    public static synchronized String validateTreatmentCodeBasic(String treatmentCode) {
        String errMsg = null;
        if (treatmentCode != null) {
            String[] args = { treatmentCode };
            String properties = null;

            if (treatmentCode.length() == 0) {
                properties = "Validation.Invalid.TreatmentCode.Empty.txt";
            } else if (!NodeDataVO.isCodeValid(treatmentCode)) {
                properties = "Validation.Invalid.TreatmentCode.Chars.fmt";
            }
            if (properties != null) {
                errMsg = MarketingIntegrationResources.getResource(properties, args);
            }
        }
        return errMsg;
    }

    /**
     * Basic error checking on a treatment image URL. Appropriate error messages
     * are returned.
     */
    public static synchronized String validateTreatmentImageURL(ValueLabelType treatmentImageURL) {
        // The label-without-value check runs first, and the protocol is checked only when it
        // passed.
        String errMsg = validateOptionalValueLabel(treatmentImageURL, "Validation.TreatmentImageURL.Value.Empty.txt");
        if (errMsg == null) {
            String urlValue = MarketingIntegrationHelper.getValue(treatmentImageURL);
            if (urlValue != null && urlValue.trim().length() > 0) {
                //only check protocol if trimmed url is not empty (else user has specified a URL of all whitespace)          
                urlValue = urlValue.trim();
                if (!(urlValue.startsWith("http://") || urlValue.startsWith("https://"))) {
                    errMsg = MarketingIntegrationResources.getResource("Validation.TreatmentImageUrl.BadProtocol.txt");
                }
            }
        }
        return errMsg;
    }

    /**
     * Basic error checking on a treatment image URL. Appropriate error messages
     * are thrown.
     */
    public static synchronized void validateTreatmentImageURL(ImageDO image) throws MarketingExceptionHolder {
        // A null image is accepted, but a non-null image with a null URL is rejected by the String
        // overload.
        if (image != null) {
            validateTreatmentImageURL(image.getUrl());
        }
    }

    /**
     * Basic error checking on a treatment image URL (protocol check only).
     * Appropriate error messages are thrown for a bad protocol.
     */
    public static synchronized void validateTreatmentImageURL(String url) throws MarketingExceptionHolder {
        // Unlike the ValueLabelType overload, null fails here and the URL is not trimmed, so a
        // leading space fails the prefix test.
        boolean ok = false;
        if (url != null) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                ok = true;
            }
        }
        if (!ok) {
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource("Validation.TreatmentImageUrl.BadProtocol.txt");
        }
    }

    /**
     * Basic error checking on a treatment reference. Appropriate error messages
     * are returned.
     */
    public static synchronized String validateTreatmentReference(ValueLabelType treatmentReferenceValueLabel) {
        return validateOptionalValueLabel(treatmentReferenceValueLabel, "Validation.TreatmentReference.Value.Empty.txt");
    }

    /**
     * Reports the given resource only when a label is present and the value is null or blank. With
     * no label, any value passes, including none.
     */
    private static synchronized String validateOptionalValueLabel(ValueLabelType valueLabel, String errMsgResource) {
        String errMsg = null;
        String label = MarketingIntegrationHelper.getLabel(valueLabel);
        String value = MarketingIntegrationHelper.getValue(valueLabel);
        if (label != null && label.length() > 0) {
            if (value == null || value.trim().length() == 0) {
                errMsg = MarketingIntegrationResources.getResource(errMsgResource);
            }
        }
        return errMsg;
    }

    /**
     * Validate a name against the CI naming rules.
     * 
     * @param name
     *            Name to validate.
     * @param parameterName
     *            Name of the parameter defined in the schema
     * @return String object containing the error message or null if no error.
     */
    public static String validateIsValidCIName(String name, String parameterName) {
        String errorTxt = null;

        CINameValidator val = new CINameValidatorImpl();
        boolean rval = val.isValidCIName(name);
        if (!rval) {
            Object[] args = { parameterName, name };
            errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidNameParameterWithValue.fmt", args);
        }
        return errorTxt;
    }

    // This validate method based on boolean cannot really check
    // because support setting xsd=optional
    public static String validateMandatoryParameter(Boolean mandatoryParameter, String parameterName) {
        String errorTxt = null;
        // A Boolean never equals "", so only null produces the message.
        if (null == mandatoryParameter || mandatoryParameter.equals("")) {
            Object[] args = { parameterName };
            errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryBooleanParameter.fmt", args);
        }
        return errorTxt;
    }

    public static String validateMandatoryParameter(List mandatoryParameter, String parameterName) {
        String errorTxt = null;
        // An empty list counts as missing, the same as null.
        if (null == mandatoryParameter || mandatoryParameter.size() == 0) {
            Object[] args = { parameterName };
            errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args);
        }
        return errorTxt;
    }

    /**
     * Validate a mandatory JAXWS domain object
     */
    public static String validateMandatoryParameter(Object mandatoryParameter, String parameterName) {
        String errorTxt = null;
        if (null == mandatoryParameter || mandatoryParameter.equals("")) {
            Object[] args = { parameterName };
            errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args);
        }
        return errorTxt;
    }

    /**
     * Validate a mandatory string parameter, error message returned if parameter value is null or an empty string.
     */
    public static String validateMandatoryParameter(String mandatoryParameter, String parameterName) {
        String errorTxt = null;
        // Only null and "" are rejected; a whitespace-only string passes.
        if (null == mandatoryParameter || mandatoryParameter.equals("")) {
            Object[] args = { parameterName };
            errorTxt = MarketingIntegrationResources.getResource("Validation.MissingMandatoryParameter.fmt", args);
        }
        return errorTxt;
    }

    /**
     * Validate a mandatory string parameter
     * 
     * @param mandatoryParameter
     *            The object to validate
     * @param parameterName
     *            The name of the parameter defined in the schema (e.g. the
     *            property)
     * @param allowBlankString
     *            Whether to allow blank (trimmed) strings or require a non-blank
     *            value
     */
    public static String validateMandatoryParameter(String mandatoryParameter, String parameterName, boolean allowBlankString) {
        // special handling for blank strings
        if (allowBlankString && mandatoryParameter != null && mandatoryParameter.trim().length() == 0) {
            // Any non-null value passes the two-argument check, so the substitution lets ""
            // through. Whitespace passes there anyway, so with allowBlankString false only null
            // and "" are rejected, and with true only null is.
            mandatoryParameter = "not empty";
        }
        return validateMandatoryParameter(mandatoryParameter, parameterName);
    }

    /**
     * Combine the error messages into one message and throw it, if any.
     * 
     * @param errorMsgs
     *            List of error msgs
     * @throws MarketingExceptionHolder
     *             if the list contains at least one non-empty message
     */

    public static void throwValidationExceptions(List<String> errorMsgs) throws MarketingExceptionHolder {
        StringBuffer SBWholeErrorMsg = new StringBuffer();

        // Messages are deduplicated by exact, case-sensitive text, then sorted in natural String
        // order. Example: ["b", null, "a", "b", ""] gives "1. a" and "2. b" on separate lines.
        List<String> nonNullErrorMsgs = new ArrayList<String>();
        // Build the error message for the list
        if (null != errorMsgs) {
            // remove duplicated error messages and null or empty string message
            for (String errorMsg : errorMsgs) {
                if ((null != errorMsg) && (!errorMsg.equalsIgnoreCase(""))) {
                    // if error message is not already in the unique list, add it
                    if (!nonNullErrorMsgs.contains(errorMsg)) {
                        nonNullErrorMsgs.add(errorMsg);
                    }
                }
            }

            // Sort the error messages
            Collections.sort(nonNullErrorMsgs);

            // A single message is used as it is, without a number.
            if (1 == nonNullErrorMsgs.size()) {
                SBWholeErrorMsg.append(nonNullErrorMsgs.get(0));
            } else if (nonNullErrorMsgs.size() > 1) {
                // Multiple error messages; add a number to each error message
                int errorNumber = 1;
                for (String errorMsg : nonNullErrorMsgs) {
                    SBWholeErrorMsg.append(String.valueOf(errorNumber++) + ". ");
                    SBWholeErrorMsg.append(errorMsg);
                    // Add new line if there is a next error message
                    if (errorNumber <= nonNullErrorMsgs.size()) {
                        // errorNumber has already been incremented, so after message k it holds
                        // k+1 and the separator is skipped only after the last message.
                        SBWholeErrorMsg.append(String.format("%n"));
                    }
                }
            }
        }
        // Get the error message for the exception
        String errorMsg = SBWholeErrorMsg.toString();

        // A null list, or one holding only null and empty texts, returns without throwing.
        if ((errorMsg != null) && (errorMsg.trim().length() > 0)) {

            UserException e = new UserException(errorMsg);
            // The holder is logged before it is thrown.
            throw MarketingIntegrationValidationHelper.getMarketingExceptionHolder(e);
        }
    }

    private static MarketingExceptionHolder getMarketingExceptionHolder(Exception e) {
        MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(e);

        // log error
        logError(meh);

        return meh;
    }

    private static void logError(MarketingExceptionHolder e) {
        String error = null;
        // Prefers the wrapped exception message when present, falling back to the holder's own
        // message.
        if (e.getExceptionWithMessage() != null) {
            error = e.getExceptionWithMessage().getExceptionMessage();
        } else {
            error = e.getMessage();
        }
        MarketingIntegrationLog.logError(error);

        MarketingIntegrationValidationHelper.logStackTrace(e);
    }

    private static void logStackTrace(Exception e) {
        String strStackTrace = "";
        StackTraceElement[] stackTrace = e.getStackTrace();
        // Each frame goes on its own tab-indented line, logged at info level after the error
        // itself.
        for (int i = 0; i < stackTrace.length; i++) {
            strStackTrace += "\t";
            strStackTrace += stackTrace[i].toString();
            strStackTrace += "\n";
        }
        MarketingIntegrationLog.logInfo(strStackTrace);
    }

    /**
     * Derives the source type from the sourceLevel string.
     * 
     * @param sourceLevel
     *            String
     * @return String "campaign" for page or campaign levels, else "communication".
     */
    public static String getSourceType(String sourceLevel) {
        String ret = null;
        // sourceLevel must be non-null. Matching is case-insensitive: "Page:Home" and "CAMPAIGN"
        // give "campaign", and any other value gives "communication".
        String sourceLevelLC = sourceLevel.toLowerCase();
        if (sourceLevelLC.startsWith("page:") || sourceLevelLC.equals("campaign")) {
            ret = "campaign";
        } else {
            ret = "communication";
        }
        return ret;
    }

    /**
     * Strips the "page:" prefix of the sourceLevel string to yield the page name.
     * 
     * @param sourceLevel
     *            String
     * @return String The page name.
     */
    public static String getPageName(String sourceLevel) {
        // Assumes a five-character "page:" prefix without checking it, and a shorter string throws
        // StringIndexOutOfBoundsException. Only one leading space is removed: "page: Home" gives
        // "Home", but "page:  Home" gives " Home".
        String pageName = sourceLevel.substring(5);
        if (pageName.startsWith(" ")) {
            pageName = pageName.substring(1);
        }
        return pageName;
    }

    /**
     * Validate the FieldInfoGroupDO's availableFor members indicates support
     * for a specified purpose.
     * 
     * @param fieldInfoGroupDO
     *            The custom field group
     * @param purpose
     *            The purpose to validate.
     * @throws MarketingExceptionHolder
     *             if purpose is not supported
     */
    public static void validateCustomDetailGroupAvailableFor(FieldInfoGroupDO fieldInfoGroupDO, String purpose) throws MarketingExceptionHolder {
        // A null group, or a null or empty purpose, skips the check entirely.
        if (fieldInfoGroupDO != null) {
            if ((purpose != null) && (purpose.length() > 0)) {
                boolean isAvailable = false;
                List available = fieldInfoGroupDO.getAvailable();
                if (available != null) {
                    for (Object obj : available) {
                        // Entries that are not Strings are ignored, and the match is exact and
                        // case-sensitive.
                        if (obj instanceof String) {
                            if (purpose.equals(obj)) {
                                isAvailable = true;
                                break;
                            }
                        }
                    }
                }
                if (!isAvailable) {
                    String resource = null;
                    if (purpose.equals("campaigns")) {
                        resource = "Validation.CustomDetailGroup.NotFor.Campaigns.fmt";
                    } else if (purpose.equals("cells")) {
                        resource = "Validation.CustomDetailGroup.NotFor.Cells.fmt";
                    } else if (purpose.equals("communications")) {
                        resource = "Validation.CustomDetailGroup.NotFor.Communications.fmt";
                    } else if (purpose.equals("contents")) {
                        resource = "Validation.CustomDetailGroup.NotFor.Contents.fmt";
                    } else if (purpose.equals("messages")) {
                        resource = "Validation.CustomDetailGroup.NotFor.Messages.fmt";
                    } else if (purpose.equals("replies")) {
                        resource = "Validation.CustomDetailGroup.NotFor.Replies.fmt";
                    } else if (purpose.equals("treatments")) {
                        resource = "Validation.CustomDetailGroup.NotFor.Treatments.fmt";
                    } else {
                        // An unrecognized purpose is reported with a literal, non-localized
                        // message instead of a resource.
                        String errMsg = "The custom field group purpose " + purpose + " is not recognized";
                        MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(errMsg);
                    }

                    // The messages are formatted with the group name and its folder path.
                    Object[] args = { fieldInfoGroupDO.getName(), MarketingIntegrationHelper.getFolderPathNoNull(fieldInfoGroupDO.getFolder()) };
                    MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(resource, args);
                }
            }
        }
    }

    public static synchronized void validateCanUpdate(ImageDO imageDO) throws MarketingExceptionHolder {
        if (imageDO != null) {
            // A missing image type counts as "URL", and the comparison is case-sensitive.
            String imageType = MarketingIntegrationHelper.valueOrDefault(imageDO.getImageType(), "URL");
            if (false == "URL".equals(imageType)) {
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource("Validation.Treatment.UpdateImage.NotURL.txt");
            }
        }
    }

    public static synchronized void validateExpirationDate(TreatmentDO treatment) throws MarketingExceptionHolder {
        if (treatment != null) {
            LocalDateTimeDTO activationDate = null == treatment.getProcessingStartDate() ? null : new LocalDateTimeDTO(treatment.getProcessingStartDate());
            LocalDateTimeDTO expirationDate = null == treatment.getProcessingEndDate() ? null : new LocalDateTimeDTO(treatment.getProcessingEndDate());

            // The check runs only when both dates are present and convert to a Date.
            if (activationDate != null && expirationDate != null) {
                Date activationDateAsDate = activationDate.toDate();
                Date expirationDateAsDate = expirationDate.toDate();
                if (activationDateAsDate != null && expirationDateAsDate != null) {
                    long millisActivation = activationDateAsDate.getTime();
                    long millisExpiration = expirationDateAsDate.getTime();
                    // Expiration must be at least one minute (60000 ms) after activation. Example:
                    // activation 10:00:00 with expiration 10:00:59 differs by 59000 ms and is
                    // rejected, while 10:01:00 passes.
                    long minimumTimeDifference = 60000;
                    if ((millisExpiration - millisActivation) < minimumTimeDifference) {
                        MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource("Validation.Treatment.InvalidExpirationDate.txt");
                    }
                }
            }
        }
    }
}
