/*
 * Holds the settings of one business context: format strings for generating names and codes of
 * campaigns, campaign groups, communications, cells, packages, replies, treatments, messages,
 * content and control groups, per-kind flags for auto-generating and user-editing those codes, and
 * folder paths, librefs, upload options, notification defaults and further settings kept behind
 * plain accessors. Formats mark the sequence-number slot with '#', and the static
 * applyJavaFormatting methods turn them into MessageFormat patterns and fill them with one value.
 * A context can be built from another by the copying constructor. overrideNullOrEmptyAttributes
 * fills blank settings from a second context, and hasNullOrEmptyAttributesToBeOverridden tests the
 * same thirteen fields beforehand. Equality, ordering and hashing all go by name alone. The two
 * field-list methods extend the parent's lists, so subjects and the populated, in-use and
 * system-default flags stay out of persistence.
 */
package com.ralnoro.analytics.crm.bctx.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.ExternalTreatmentsRefDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.Properties;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Implements raw Comparable, so compareTo takes Object and casts it. equals, hashCode and
 * compareTo agree with each other because all three read only getName().
 */
public class BusinessContextDO extends LockableDO implements Comparable
{
    private static final long serialVersionUID = 17L;

    /**
     * The sequence-number slot in stored formats. applyJavaFormatting replaces every occurrence of
     * it, and invalidMaFormatting tests for the same character written as a literal.
     */
    public final static String MA_SEQ_NUMBER_FORMAT_TOKEN = "#";
    /**
     * MessageFormat argument 0. Each '#' becomes this token, so the single value passed to
     * applyJavaFormatting fills every slot.
     */
    private final static String JAVA_SEQ_NUMBER_FORMAT_TOKEN = "{0}";
    
    private String _informationMapUrl;
    private String _infoMapName;
    private String _reportFolderPath;
    /**
     * Starts true, like every auto-generate and edit flag below, so a new context generates codes
     * of each kind and lets users edit them until a setter changes that.
     */
    private boolean _publishOnCampaignSave = true;
    
    private boolean _autoGenerateCellCodes = true;
    private boolean _userCanEditCellCodes = true;

    private boolean _autoGeneratePackageCodes = true;
    private boolean _userCanEditPackageCodes = true;
    
    private boolean _autoGenerateCampaignGroupCodes = true;
    private boolean _userCanEditCampaignGroupCodes = true;
    
    private boolean _autoGenerateCampaignCodes = true;
    private boolean _userCanEditCampaignCodes = true;
    
    private boolean _autoGenerateCommunicationCodes = true;
    private boolean _userCanEditCommunicationCodes = true;
    
    private boolean _autoGenerateReplyCodes = true;
    private boolean _userCanEditReplyCodes = true;
    
    private boolean _autoGenerateTreatmentCodes = true;
    private boolean _userCanEditTreatmentCodes = true;
    
    private boolean _autoGenerateMessageCodes = true;
    private boolean _userCanEditMessageCodes = true;
    
    private boolean _autoGenerateContentCodes = true;
    private boolean _userCanEditContentCodes = true;
    
    /**
     * Starts false. Unlike the other code flags, it is listed among the concise-DO fields.
     */
    private boolean _retainCodesDuringPaste = false;
    
    private String _rootDataFolderPath;
    private String _rootDataFolderPathMetadataId;
    /**
     * Copied by the copying constructor and left out of persistence through fieldsToNotPersist.
     */
    private boolean _systemDefault;
    private boolean _isPopulated;
    /**
     * Left out of persistence, like the populated flag above it.
     */
    private boolean _inUse;
    private String _mastaticLibref;
    private String _matablesLibref;
    /**
     * Created eagerly, so getUploadOptions returns an object on a new context; only
     * setUploadOptions(null) makes it null.
     */
    private UploadOptionsDO _uploadOptions = new UploadOptionsDO();

    private ExternalListRefDO _treatmentsListRef;
    private ExternalTreatmentsRefDO _externalTreatmentsRef;
    /**
     * Raw list. getDefaultNotificationsForCampaignInit substitutes an empty list when it is null.
     */
    private List _notificationDefault;
    private List<com.ralnoro.ci.services.common.bctx.CINotificationVO> _notifications;

    /**
     * Each default format is read from a resource while the object is built. All come from
     * BCResources except the campaign code, campaign name and communication code formats, which
     * come from CmResources. The copying constructor and the setters overwrite them afterwards.
     */
    private String _defaultCampaignGroupCodeFormat = BCResources.getResource("campaignGroup.defaultCodePrefix.txt");
    private String _defaultCampaignGroupNameFormat = BCResources.getResource("campaignGroup.defaultNamePrefix.txt");
    private String _defaultTreatmentCampaignSetNameFormat = BCResources.getResource("treatmentCampaignSet.defaultNamePrefix.txt");
    private String _defaultCellCodeFormat = BCResources.getResource("cell.defaultCodePrefix.txt");
    private String _defaultReplyCodeFormat = BCResources.getResource("reply.defaultCodePrefix.txt");
    private String _defaultPackageCodeFormat = BCResources.getResource("package.defaultCodePrefix.txt");
    private String _defaultTreatmentCodeFormat = BCResources.getResource("treatment.defaultCodePrefix.txt");
    private String _defaultMessageCodeFormat = BCResources.getResource("message.defaultCodePrefix.txt");
    private String _defaultContentCodeFormat = BCResources.getResource("content.defaultCodePrefix.txt");
    private String _defaultCommunicationNameFormat = BCResources.getResource("communication.defaultNamePrefix.txt");
    private String _defaultCellNameFormat = BCResources.getResource("cell.defaultNamePrefix.txt");
    private String _defaultCampaignCodeFormat = CmResources.getResource("campaign.defaultCodePrefix.txt");
    private String _defaultCampaignNameFormat = CmResources.getResource("campaign.defaultNamePrefix.txt");
    private String _defaultCommunicationCodeFormat = CmResources.getResource("communication.defaultCodePrefix.txt");
    
    /**
     * Created eagerly, so getStatisticalCalculator returns an object unless
     * setStatisticalCalculator(null) was called.
     */
    private StatisticalCalculatorDO _statisticalCalculator = new StatisticalCalculatorDO();
    /**
     * Stays -1 until setCode is called, so getDisplayCode shows "-1" on a fresh context.
     */
    private int _code = -1;
    /**
     * Kept in step with _subjects by setSubjects: true whenever a non-null list was set, including
     * an empty one.
     */
    private boolean _hasSubjectList = false;

    /**
     * Null means no list. It is changed only through setSubjects, which keeps _hasSubjectList in
     * step.
     */
    private List _subjects = null;
    
    /**
     * While this is null or empty, isPublishAvailable returns false.
     */
    private String _reportingLibref = null;
    private Date _dateModified = null;
    /**
     * Starts as an empty string, unlike _dateModified, which starts null.
     */
    private String _whoModified = ""; 
    /**
     * Starts false, as do the treatment column and approved-campaign flags below.
     */
    private boolean _useExternalTreatmentList = false;
    
    private boolean _treatmentColumnsShowName = false;

	/**
	 * Starts true. isNotificationSystemEnabled reports this same flag.
	 */
	private boolean _notificationEnabled = true;
    
    private boolean _approvedCampaignsReadOnly=false;
    
    private String _rdmTestInterfaceLibRef = null;

    /**
     * Property names left out of persistence. Arrays.asList gives a fixed-size list, so this list
     * is only copied into the parent's list and never added to.
     */
    private static List<String> fieldsToNotPersist = Arrays.asList(new String[]{"systemDefault", "isPopulated", "inUse", "hasSubjectList", "subjects"});

    /**
     * The fields in this object that should not be persisted.
     *
     * @return a list of field names.
     */
    public List<String> getFieldsToNotPersist() {
        // The list returned by the parent is extended in place with this class's five names and
        // then returned, so the parent must hand back a list that accepts additions.
        List<String> list = super.getFieldsToNotPersist();
        list.addAll(fieldsToNotPersist);
        return list;
    }

    /**
     * The fields in the concise object version of this object.
     */
    private static List<String> fieldsInConciseDO = Arrays.asList(new String[]{"informationMapUrl", "infoMapName", "rootDataFolderPath", "whoModified", "rootDataFolderPath", "rootDataFolderPathMetadataId", "retainCodesDuringPaste"});

    /**
     * Returns the fields in the concise DO.
     *
     * @return the fields in the concise DO
     */
    public List<String> getFieldsInConciseDO() {

        // Follows the same pattern as getFieldsToNotPersist: the parent's list is extended in
        // place with the concise field names and returned.
        List<String> list = super.getFieldsInConciseDO();
        list.addAll(fieldsInConciseDO);
        return list;
    }

    /**
     * Sets the type tag to "businessContext". Each constructor sets the same tag.
     */
    public BusinessContextDO(){setObjectType("businessContext");}

    /**
     * Sets the id but not the name. equals, hashCode, compareTo and toString all read getName(),
     * so they depend on a name being set later.
     */
    public BusinessContextDO(String id, String informationMapUrl) {
        super.setId(id);
        setObjectType("businessContext");	        
        _informationMapUrl=informationMapUrl;
    }

    /**
     * Builds a new context from bcDO. The given name serves as both id and name. The description,
     * information map URL, report folder path, fourteen name and code formats, root data folder
     * path and system-default flag are copied. Every other setting, including each auto-generate
     * and edit flag, keeps its field default. bcDO must be non-null.
     */
    public BusinessContextDO(String name, BusinessContextDO bcDO) 
    {
        super.setId(name);
        // The name is set together with the id, so equality, hashing and ordering work on the new
        // context at once.
        setName(name);
        setObjectType("businessContext");	        
        setDescription(bcDO.getDescription());
        _informationMapUrl=bcDO.getInformationMapUrl();
        _reportFolderPath=bcDO.getReportFolderPath();

        // Overwrites the resource defaults that the field initializers set before this body runs.
        // A null format in bcDO is copied as null and does not fall back to the resource value.
        _defaultCampaignGroupNameFormat = bcDO.getDefaultCampaignGroupNameFormat();
        _defaultCampaignGroupCodeFormat = bcDO.getDefaultCampaignGroupCodeFormat();
        _defaultTreatmentCampaignSetNameFormat = 
            bcDO.getDefaultTreatmentCampaignSetNameFormat();
        _defaultCampaignCodeFormat = bcDO.getDefaultCampaignCodeFormat();
        _defaultCampaignNameFormat = bcDO.getDefaultCampaignNameFormat();
        _defaultCommunicationCodeFormat = bcDO.getDefaultCommunicationCodeFormat();
        _defaultReplyCodeFormat = bcDO.getDefaultReplyCodeFormat();
        _defaultTreatmentCodeFormat = bcDO.getDefaultTreatmentCodeFormat();
        _defaultMessageCodeFormat = bcDO.getDefaultMessageCodeFormat();
        _defaultContentCodeFormat = bcDO.getDefaultContentCodeFormat();
        _defaultCommunicationNameFormat = bcDO.getDefaultCommunicationNameFormat();
        
        _defaultCellCodeFormat = bcDO.getDefaultCellCodeFormat();
        _defaultCellNameFormat = bcDO.getDefaultCellNameFormat();
        _defaultPackageCodeFormat = bcDO.getDefaultPackageCodeFormat();
        
        // The root data folder's metadata id is not copied, so the copy holds the path without its
        // id.
        _rootDataFolderPath = bcDO.getRootDataFolderPath();

        // The system-default flag is copied too, so a copy of the default context also reports
        // isSystemDefault() true until changed.
        _systemDefault = bcDO.getSystemDefault();
    }

    /**
     * Fills thirteen settings from bctx: the report folder path and twelve formats, each only
     * where nullOrEmpty holds for this context's value. Non-blank values are kept. The cell name
     * and communication name formats are not filled. bctx's fields are read directly, not through
     * getters. The field set must stay the same as in hasNullOrEmptyAttributesToBeOverridden, so
     * that filling from a fully set bctx makes that method return false.
     */
    public void overrideNullOrEmptyAttributes(BusinessContextDO bctx)
    {
        if(nullOrEmpty(_reportFolderPath)) _reportFolderPath = bctx._reportFolderPath;
        if(nullOrEmpty(_defaultCampaignCodeFormat)) _defaultCampaignCodeFormat = bctx._defaultCampaignCodeFormat;
        if(nullOrEmpty(_defaultCampaignNameFormat)) _defaultCampaignNameFormat = bctx._defaultCampaignNameFormat;
        if(nullOrEmpty(_defaultCampaignGroupCodeFormat)) _defaultCampaignGroupCodeFormat = bctx._defaultCampaignGroupCodeFormat;
        if(nullOrEmpty(_defaultCampaignGroupNameFormat)) _defaultCampaignGroupNameFormat = bctx._defaultCampaignGroupNameFormat;
        if(nullOrEmpty(_defaultTreatmentCampaignSetNameFormat)) _defaultTreatmentCampaignSetNameFormat = bctx._defaultTreatmentCampaignSetNameFormat;
        if(nullOrEmpty(_defaultCommunicationCodeFormat)) _defaultCommunicationCodeFormat = bctx._defaultCommunicationCodeFormat;
        if(nullOrEmpty(_defaultReplyCodeFormat)) _defaultReplyCodeFormat = bctx._defaultReplyCodeFormat;
        if(nullOrEmpty(_defaultCellCodeFormat)) _defaultCellCodeFormat = bctx._defaultCellCodeFormat;
        if(nullOrEmpty(_defaultPackageCodeFormat)) _defaultPackageCodeFormat = bctx._defaultPackageCodeFormat;
        if(nullOrEmpty(_defaultTreatmentCodeFormat)) _defaultTreatmentCodeFormat = bctx._defaultTreatmentCodeFormat;
        if(nullOrEmpty(_defaultMessageCodeFormat)) _defaultMessageCodeFormat = bctx._defaultMessageCodeFormat;
        if(nullOrEmpty(_defaultContentCodeFormat)) _defaultContentCodeFormat = bctx._defaultContentCodeFormat;
    }
    
    /**
     * True if nullOrEmpty holds for any of the thirteen settings that
     * overrideNullOrEmptyAttributes fills. Example: a context whose only blank value is the reply
     * code format returns true, and after filling from a context with a reply code format it
     * returns false.
     */
    public boolean hasNullOrEmptyAttributesToBeOverridden()
    {
        return (nullOrEmpty(_reportFolderPath) || 
            nullOrEmpty(_defaultCampaignCodeFormat) || 
            nullOrEmpty(_defaultCampaignNameFormat) || 
            nullOrEmpty(_defaultCampaignGroupCodeFormat) || 
            nullOrEmpty(_defaultCampaignGroupNameFormat) ||
            nullOrEmpty(_defaultTreatmentCampaignSetNameFormat) ||
            nullOrEmpty(_defaultCommunicationCodeFormat) ||
            nullOrEmpty(_defaultReplyCodeFormat) ||
            nullOrEmpty(_defaultCellCodeFormat) ||
            nullOrEmpty(_defaultPackageCodeFormat) ||
            nullOrEmpty(_defaultTreatmentCodeFormat) ||
            nullOrEmpty(_defaultMessageCodeFormat) ||
            nullOrEmpty(_defaultContentCodeFormat));
    }
    
    //ma folder interfaces	
    public FolderDO getRootDataFolder() {
        // Builds a new FolderDO from the stored path on each call, so changes to the returned
        // object do not alter _rootDataFolderPath.
        return new FolderDO(_rootDataFolderPath);
    }
    
    public String getRootDataFolderPath(){return _rootDataFolderPath;}
    public void   setRootDataFolderPath(String rootDataFolderPath){
        _rootDataFolderPath = rootDataFolderPath;
    }

    public String getDefaultCampaignGroupCodeFormat() {return _defaultCampaignGroupCodeFormat;}
    public void setDefaultCampaignGroupCodeFormat(String defaultCampaignGroupCodeFormat){
        _defaultCampaignGroupCodeFormat = defaultCampaignGroupCodeFormat;
    }

    public String getDefaultCampaignCodeFormat() {return _defaultCampaignCodeFormat;}
    public void setDefaultCampaignCodeFormat(String defaultCampaignCodeFormat){
        _defaultCampaignCodeFormat = defaultCampaignCodeFormat;
    }

    public String getDefaultCommunicationCodeFormat() {return _defaultCommunicationCodeFormat;}
    public void setDefaultCommunicationCodeFormat(String defaultCommunicationCodeFormat){
        _defaultCommunicationCodeFormat = defaultCommunicationCodeFormat;
    }

    public String getDefaultReplyCodeFormat() {return _defaultReplyCodeFormat;}
    public void setDefaultReplyCodeFormat(String defaultReplyCodeFormat){
        _defaultReplyCodeFormat = defaultReplyCodeFormat;
    }

    public String getInformationMapUrl() {return _informationMapUrl;}    
    public void setInformationMapUrl(String informationMapUrl){
        _informationMapUrl = informationMapUrl;
    }

    public String getReportFolderPath(){return _reportFolderPath;}
    public void   setReportFolderPath(String reportFolderPath){
        _reportFolderPath = reportFolderPath;
    }
    
    public String getDefaultCampaignGroupNameFormat() {return _defaultCampaignGroupNameFormat;}
    public void   setDefaultCampaignGroupNameFormat(String defaultCampaignGroupNameFormat){
        _defaultCampaignGroupNameFormat = defaultCampaignGroupNameFormat;
    }
    
    public String getDefaultTreatmentCampaignSetNameFormat() {return _defaultTreatmentCampaignSetNameFormat;}
    public void   setDefaultTreatmentCampaignSetNameFormat(
            String defaultTreatmentCampaignSetNameFormat){
        _defaultTreatmentCampaignSetNameFormat = defaultTreatmentCampaignSetNameFormat;
    }
    
    public String getDefaultCampaignNameFormat() {return _defaultCampaignNameFormat;}
    public void   setDefaultCampaignNameFormat(String defaultCampaignNameFormat){
        _defaultCampaignNameFormat = defaultCampaignNameFormat;
    }

    /**
     * Return whether this is the system default BusinessContext
     * @return true if this is the system default BusinessContext
     */
    public boolean isSystemDefault(){return _systemDefault;}
    /**
     * Return whether this is the system default BusinessContext
     * @return true if this is the system default BusinessContext
     */
    public boolean getSystemDefault(){return _systemDefault;}
    /**
     * Set whether this is the system default BusinessContext
     * @param isDefault true if this is the system default BusinessContext
     */
    public void    setSystemDefault(boolean isDefault){_systemDefault = isDefault;}

    /**
     * Three accessors read the same populated flag. Its value is left out of persistence.
     */
    public boolean isPopulated(){return _isPopulated;}
    public boolean getIsPopulated(){return _isPopulated;}    

    /**
     * The only setter for the populated flag; getPopulated and getIsPopulated return what it
     * stored.
     */
    public void    setPopulated(boolean isPopulated){_isPopulated = isPopulated;}
    public boolean getPopulated(){return _isPopulated;}

    /**
     * Reads and writes the in-use flag, which fieldsToNotPersist also leaves out.
     */
    public boolean isInUse(){return _inUse;}
    public void    setInUse(boolean inUse){_inUse = inUse;}
    public boolean getInUse(){return _inUse;}

    /**
     * Returns the name, so a context without a name returns null here.
     */
    public String toString(){return getName();}

    /**
     * True when nullOrEmpty holds for the format or the format has no '#' slot. Example: "CAMP"
     * gives true, "CAMP#" gives false.
     */
    public static boolean invalidMaFormatting(String maFormat)
    {return nullOrEmpty(maFormat) || maFormat.indexOf("#") == -1;}

    /**
     * Turns a format into a MessageFormat pattern. Each '#' becomes {0}, then every single quote
     * is doubled so that MessageFormat prints it literally instead of opening a quoted section.
     * Example: "Bob's #" becomes "Bob''s {0}", which fills to "Bob's 7" for value 7, and "C#-#"
     * fills to "C7-7". Null or empty input gives null. Braces already in the format pass through
     * and are read as MessageFormat syntax.
     */
    public static String applyJavaFormatting(String maFormat)
    {return nullOrEmpty(maFormat) ? null : maFormat.replaceAll(MA_SEQ_NUMBER_FORMAT_TOKEN, JAVA_SEQ_NUMBER_FORMAT_TOKEN).replaceAll("'","''");}

    /**
     * The format with its "#" placeholders filled by the value, which is inserted as a string (so a
     * number gets no digit grouping: 12345 stays "12345").
     */
    public static String applyJavaFormatting(String maFormat, Object value)
    {return java.text.MessageFormat.format(applyJavaFormatting(maFormat), new Object[] { String.valueOf(value) });}
        
    /**
     * Orders contexts by name through compareStrings. The argument must be a BusinessContextDO, or
     * the cast throws ClassCastException.
     */
    public int compareTo(Object obj) 
    {
        BusinessContextDO other = (BusinessContextDO)obj;
        return compareStrings(getName(), other.getName());
    }

    /**
     * Hashes the name only, matching equals, so two contexts with the same name but different ids
     * hash alike. getName() must be non-null here.
     */
    public int hashCode()
    {return getName().hashCode();}

    /**
     * Equal only to another BusinessContextDO with an equal name. Any other type, and null, gives
     * false.
     */
    public boolean equals(Object obj)
    {
    boolean result = false;
      if (obj instanceof BusinessContextDO)
      {
            BusinessContextDO other = (BusinessContextDO)obj;
            // Calls equals on this context's name, so it must be non-null; a null name on the
            // other side just gives false.
            result = getName().equals(other.getName());
      }
      return result;
    }

    public String getMatablesLibref(){return _matablesLibref;}
    public void   setMatablesLibref(String matablesLibref){_matablesLibref=matablesLibref;}
    
    public String getMastaticLibref(){return _mastaticLibref;}
    public void   setMastaticLibref(String mastaticLibref){_mastaticLibref=mastaticLibref;}
    
    /**
     * Returns the held UploadOptionsDO itself, so callers change this context's options through
     * it.
     */
    public UploadOptionsDO getUploadOptions(){return _uploadOptions;}
    public void setUploadOptions(UploadOptionsDO uploadOptions){_uploadOptions=uploadOptions;}

    public void    setPublishOnCampaignSave(boolean set){_publishOnCampaignSave = set;}
    public boolean isPublishOnCampaignSave(){return _publishOnCampaignSave;}
    public boolean getPublishOnCampaignSave(){return _publishOnCampaignSave;}

    public ExternalListRefDO getTreatmentsListRef()
    {
        return _treatmentsListRef;
    }
    
    public void setTreatmentsListRef(ExternalListRefDO ref)
    {
        _treatmentsListRef = ref; 
    }

    public ExternalTreatmentsRefDO getExternalTreatmentsRef()
    {
        return _externalTreatmentsRef;
    }
    
    public void setExternalTreatmentsRef(ExternalTreatmentsRefDO ref)
    {
        _externalTreatmentsRef = ref; 
    }

    public String getDefaultPackageCodeFormat() {
        return _defaultPackageCodeFormat;
    }

    public void setDefaultPackageCodeFormat(String defaultPackageCodeFormat) {
        _defaultPackageCodeFormat = defaultPackageCodeFormat;
    }

    public String getDefaultCellCodeFormat() {
        return _defaultCellCodeFormat;
    }

    public void setDefaultCellCodeFormat(String cellCodeFormat) {
        _defaultCellCodeFormat = cellCodeFormat;
    }

    public boolean isAutoGenerateCellCodes() {
        return _autoGenerateCellCodes;
    }
    /**
     * The Boolean overloads here and below unbox and delegate to the primitive setter, so a null
     * Boolean throws NullPointerException.
     */
    public void setAutoGenerateCellCodes(Boolean autoGenerateCellCodes) {
        setAutoGenerateCellCodes(autoGenerateCellCodes.booleanValue());
    }
    public void setAutoGenerateCellCodes(boolean autoGenerateCellCodes) {
        _autoGenerateCellCodes = autoGenerateCellCodes;
    }

    public boolean isUserCanEditCellCodes() {
        return _userCanEditCellCodes;
    }

    public void setUserCanEditCellCodes(Boolean userCanEditCellCodes) {
        setUserCanEditCellCodes(userCanEditCellCodes.booleanValue());
    }
    
    public void setUserCanEditCellCodes(boolean userCanEditCellCodes) {
        _userCanEditCellCodes = userCanEditCellCodes;
    }

    public boolean isAutoGeneratePackageCodes() {
        return _autoGeneratePackageCodes;
    }
    
    public void setAutoGeneratePackageCodes(Boolean autoGeneratePackageCodes) {
        setAutoGeneratePackageCodes(autoGeneratePackageCodes.booleanValue());
    }

    public void setAutoGeneratePackageCodes(boolean autoGeneratePackageCodes) {
        _autoGeneratePackageCodes = autoGeneratePackageCodes;
    }

    public boolean isUserCanEditPackageCodes() {
        return _userCanEditPackageCodes;
    }
    
    public void setUserCanEditPackageCodes(Boolean userCanEditPackageCodes) {
        setUserCanEditPackageCodes(userCanEditPackageCodes.booleanValue());
    }
    
    public void setUserCanEditPackageCodes(boolean userCanEditPackageCodes) {
        _userCanEditPackageCodes = userCanEditPackageCodes;
    }
    
    public boolean isAutoGenerateCampaignCodes() {
        return _autoGenerateCampaignCodes;
    }
    
    public void setAutoGenerateCampaignCodes(Boolean autoGenerateCampaignCodes) {
        setAutoGenerateCampaignCodes(autoGenerateCampaignCodes.booleanValue());
    }

    public void setAutoGenerateCampaignCodes(boolean autoGenerateCampaignCodes) {
        _autoGenerateCampaignCodes = autoGenerateCampaignCodes;
    }

    public boolean isUserCanEditCampaignCodes() {
        return _userCanEditCampaignCodes;
    }
    
    public void setUserCanEditCampaignCodes(Boolean userCanEditCampaignCodes) {
        setUserCanEditCampaignCodes(userCanEditCampaignCodes.booleanValue());
    }
    
    public void setUserCanEditCampaignCodes(boolean userCanEditCampaignCodes) {
        _userCanEditCampaignCodes = userCanEditCampaignCodes;
    }
    
    public boolean isAutoGenerateCampaignGroupCodes() {
        return _autoGenerateCampaignGroupCodes;
    }
    
    public void setAutoGenerateCampaignGroupCodes(Boolean autoGenerateCampaignGroupCodes) {
        setAutoGenerateCampaignGroupCodes(autoGenerateCampaignGroupCodes.booleanValue());
    }

    public void setAutoGenerateCampaignGroupCodes(boolean autoGenerateCampaignGroupCodes) {
        _autoGenerateCampaignGroupCodes = autoGenerateCampaignGroupCodes;
    }

    public boolean isUserCanEditCampaignGroupCodes() {
        return _userCanEditCampaignGroupCodes;
    }
    
    public void setUserCanEditCampaignGroupCodes(boolean userCanEditCampaignGroupCodes) {
        _userCanEditCampaignGroupCodes = userCanEditCampaignGroupCodes;
    }
    
    public boolean isAutoGenerateCommunicationCodes() {
        return _autoGenerateCommunicationCodes;
    }
    
    public void setAutoGenerateCommunicationCodes(Boolean autoGenerateCommunicationCodes) {
        setAutoGenerateCommunicationCodes(autoGenerateCommunicationCodes.booleanValue());
    }

    public void setAutoGenerateCommunicationCodes(boolean autoGenerateCommunicationCodes) {
        _autoGenerateCommunicationCodes = autoGenerateCommunicationCodes;
    }
    
    public boolean isUserCanEditCommunicationCodes() {
        return _userCanEditCommunicationCodes;
    }
    
    public void setUserCanEditCommunicationCodes(Boolean userCanEditCommunicationCodes) {
        setUserCanEditCommunicationCodes(userCanEditCommunicationCodes.booleanValue());
    }
    
    public void setUserCanEditCommunicationCodes(boolean userCanEditCommunicationCodes) {
        _userCanEditCommunicationCodes = userCanEditCommunicationCodes;
    }
    
    public boolean isAutoGenerateReplyCodes() {
        return _autoGenerateReplyCodes;
    }

    public void setAutoGenerateReplyCodes(Boolean autoGenerateReplyCodes) {
        setAutoGenerateReplyCodes(autoGenerateReplyCodes.booleanValue());
    }
    
    public void setAutoGenerateReplyCodes(boolean autoGenerateReplyCodes) {
        _autoGenerateReplyCodes = autoGenerateReplyCodes;
    }

    public boolean isUserCanEditReplyCodes() {
        return _userCanEditReplyCodes;
    }
    
    public void setUserCanEditReplyCodes(boolean userCanEditReplyCodes) {
        _userCanEditReplyCodes = userCanEditReplyCodes;
    }

    public String getDefaultTreatmentCodeFormat() {
        return _defaultTreatmentCodeFormat;
    }
    public void setDefaultTreatmentCodeFormat(String defaultTreatmentCodeFormat){
        _defaultTreatmentCodeFormat = defaultTreatmentCodeFormat;
    }
    
    public boolean isAutoGenerateTreatmentCodes() {
        return _autoGenerateTreatmentCodes;
    }

    public void setAutoGenerateTreatmentCodes(Boolean autoGenerateTreatmentCodes) {
        setAutoGenerateTreatmentCodes(autoGenerateTreatmentCodes.booleanValue());
    }
    
    public void setAutoGenerateTreatmentCodes(boolean autoGenerateTreatmentCodes) {
        _autoGenerateTreatmentCodes = autoGenerateTreatmentCodes;
    }

    public boolean isUserCanEditTreatmentCodes() {
        return _userCanEditTreatmentCodes;
    }
    
    public void setUserCanEditTreatmentCodes(boolean userCanEditTreatmentCodes) {
        _userCanEditTreatmentCodes = userCanEditTreatmentCodes;
    }

    public String getDefaultMessageCodeFormat() {
        return _defaultMessageCodeFormat;
    }
    
    public void setDefaultMessageCodeFormat(String defaultMessageCodeFormat){
        _defaultMessageCodeFormat = defaultMessageCodeFormat;
    }
    
    public boolean isAutoGenerateMessageCodes() {
        return _autoGenerateMessageCodes;
    }

    public void setAutoGenerateMessageCodes(Boolean autoGenerateMessageCodes) {
        setAutoGenerateMessageCodes(autoGenerateMessageCodes.booleanValue());
    }
    
    public void setAutoGenerateMessageCodes(boolean autoGenerateMessageCodes) {
        _autoGenerateMessageCodes = autoGenerateMessageCodes;
    }

    public boolean isUserCanEditMessageCodes() {
        return _userCanEditMessageCodes;
    }
    
    public void setUserCanEditMessageCodes(boolean userCanEditMessageCodes) {
        _userCanEditMessageCodes = userCanEditMessageCodes;
    }

    public String getDefaultContentCodeFormat() {return _defaultContentCodeFormat;}
    
    public void setDefaultContentCodeFormat(String defaultContentCodeFormat){
        _defaultContentCodeFormat = defaultContentCodeFormat;
    }
    
    public boolean isAutoGenerateContentCodes() {
        return _autoGenerateContentCodes;
    }

    public void setAutoGenerateContentCodes(Boolean autoGenerateContentCodes) {
        setAutoGenerateContentCodes(autoGenerateContentCodes.booleanValue());
    }
    
    public void setAutoGenerateContentCodes(boolean autoGenerateContentCodes) {
        _autoGenerateContentCodes = autoGenerateContentCodes;
    }

    public boolean isUserCanEditContentCodes() {
        return _userCanEditContentCodes;
    }
    
    public void setRetainCodesDuringPaste(boolean retainCodesDuringPaste) {
        _retainCodesDuringPaste = retainCodesDuringPaste;
    }
    
    public boolean isRetainCodesDuringPaste() {
        return _retainCodesDuringPaste;
    }
    
    public void setUserCanEditContentCodes(boolean userCanEditContentCodes) {
        _userCanEditContentCodes = userCanEditContentCodes;
    }

    public String getDefaultCellNameFormat() {
        return _defaultCellNameFormat;
    }

    public void setDefaultCellNameFormat(String cellNameFormat) {
        _defaultCellNameFormat = cellNameFormat;
    }

    public String getDefaultCommunicationNameFormat() {
        return _defaultCommunicationNameFormat;
    }
    
    public void setDefaultCommunicationNameFormat(String defaultCommunicationNameFormat){
        _defaultCommunicationNameFormat = defaultCommunicationNameFormat;
    }
    
    public StatisticalCalculatorDO getStatisticalCalculator()
    {return _statisticalCalculator;}

    public void setStatisticalCalculator(StatisticalCalculatorDO scDO)
    {_statisticalCalculator = scDO;}
    
    public void setCode(int code)
    {_code = code;}

    public int getCode()
    {return _code;}

    /**
     * Returns the stored list itself; the subjects are expected to be SubjectDetailsDO instances,
     * as getPublishLibref casts them.
     */
    public List getSubjects(){return _subjects;}
    public void setSubjects(List subjects)
    {
        // Setting the list also sets _hasSubjectList, so the two fields change together, and
        // setSubjects(null) clears both.
        _subjects = subjects;
        _hasSubjectList = subjects != null;
    }
    public boolean hasSubjectList(){return _hasSubjectList;}
    public boolean getHasSubjectList(){return _hasSubjectList;}

    /**
     * Returns the contact history table libref of the first subject, or null if there are no subjects.
     */
    public String getPublishLibref()
    {
        // Needs all three tests to pass: the flag set, a non-null list and at least one element.
        // Only the first element is read, and it must be a SubjectDetailsDO or the cast throws. An
        // empty list gives null.
        return (hasSubjectList() && getSubjects() != null && getSubjects().size() >= 1) 
            ? ((SubjectDetailsDO)getSubjects().get(0)).getContactHistoryTableLibref() 
            : null;
    }
    
    /**
     * return the reporting libref.
     */
    public String getReportingLibref()
    {
        return _reportingLibref;
    }

    public void setReportingLibref(String libref)
    {
        _reportingLibref = libref;
    }    

    /**
     * True only for a non-null reporting libref longer than zero characters. Whitespace counts, so
     * " " gives true, unlike isLASRConfigured, which trims.
     */
    public boolean isPublishAvailable() throws ApplicationException
    {return _reportingLibref != null && _reportingLibref.length() > 0;}    
    
    /**
     * return the date this business context was last modified.
     */
    public Date getDateModified()
    {
        return _dateModified;
    }

    public void setDateModified(Date modDate)
    {
        _dateModified = modDate;
    }

    public String getWhoModified()
    {
        return _whoModified;
    }

    public void setWhoModified(String whoModified)
    {
        _whoModified = whoModified;
    }
    
    public String getInfoMapName()
    {
        return _infoMapName;
    }
    
    public void setInfoMapName(String infoMapName)
    {
        _infoMapName = infoMapName;
    }
    
	/**
	 *
	 * return whether this business context is configured to use an external treatmentList
	 */
	public boolean getUseExternalTreatmentList()
	{
	    return _useExternalTreatmentList;
	}
        
	public boolean isUseExternalTreatmentList() { return _useExternalTreatmentList; }
	
	public void setUseExternalTreatmentList(boolean useExternalTreatmentList)
	{
	    this._useExternalTreatmentList = useExternalTreatmentList;
	}

	/**
	 * Function returns true if the treatment columns in the treatment list should show the treatment name.
	 * Otherwise will default to showing the treatment code.
	 * 
	 * @return true|false 
	 */
	public boolean getTreatmentColumnsShowName() 
	{
	    return _treatmentColumnsShowName;
	}

    public boolean isTreatmentColumnsShowName() { return _treatmentColumnsShowName; }

    /**
     * Function sets whether or not the treatment columns in the treatment list should show the treatment name.
     * If true, the treatment name will be displayed. If false, the treatment code will be displayed.
     */
    public void setTreatmentColumnsShowName(boolean treatmentColumnsShowName) 
    {
        this._treatmentColumnsShowName = treatmentColumnsShowName;
    }
    
	/**
	 * Function returns true if the notification mechanism is enabled for business context.  
	 * 
	 * @return true|false 
	 */
	public boolean isNotificationEnabled() 
	{
	    return _notificationEnabled;
	}

	/**
	 * Function sets whether or not the notification mechanism is enabled for business context.  
	 * If true, notification can be enabled for campaigns.
	 */
	public void setNotificationEnabled(boolean enable) 
	{
	    this._notificationEnabled = enable;
	}

	public void setNotificationDefault(List notifications){
		// Stored without copying. getDefaultNotificationsForCampaignInit hands back this same list
		// when it is set.
		_notificationDefault=notifications;
	}

	/** The notifications in the form the CI services read them. */
	public void setNotifications(List<com.ralnoro.ci.services.common.bctx.CINotificationVO> notifications) {
		// Held apart from _notificationDefault; setting one leaves the other unchanged.
		_notifications = notifications;
	}

	public List getNotificationDefault()
	{
		return this._notificationDefault;
	}
	
	public boolean getApprovedCampaignsReadOnly(){
	    return(_approvedCampaignsReadOnly);
	}
	public boolean isApprovedCampaignsReadOnly() { return _approvedCampaignsReadOnly; }
	
	public void setApprovedCampaignsReadOnly(boolean approvedCampaignsReadOnly){
	    this._approvedCampaignsReadOnly=approvedCampaignsReadOnly;
	}
	
	public String getRootDataFolderPathMetadataId()
	{ return _rootDataFolderPathMetadataId; }
	
	public void setRootDataFolderPathMetadataId(String rootDataFolderPathMetadataId)
	{ this._rootDataFolderPathMetadataId = rootDataFolderPathMetadataId; }
	
    public String getRdmTestInterfaceLibRef()
    { return _rdmTestInterfaceLibRef; }
    
    public void setRdmTestInterfaceLibRef(String libRef)
    { _rdmTestInterfaceLibRef = libRef; }

    // members the session cycle's callers read and write
    private String _cI360APIGatewayURL;
    private String _cI360AccesspointClientSecret;
    private String _cI360AccesspointTenantId;
    private String _cI360ConnectionType;
    private String _cI360LogonServerURL;
    private String _cI360ServerURL;
    private String _cINGPassword;
    private String _cINGTenantName;
    private String _cINGUsername;
    private String _celebrusURI;
    private boolean _useCelebrusIntegration;
    /**
     * Starts null, unlike the resource-backed formats above, and overrideNullOrEmptyAttributes
     * fills neither this nor the control group name format.
     */
    private String _defaultControlGroupCodeFormat;
    private String _defaultControlGroupNameFormat;
    private ControlGroupConfigDO _defaultControlGroupConfigDO;
    private List<Properties> _deploymentEnvironmentVOProperties;
    private List<String> _espLocations;
    private String _filterNodeRemainder;
    private String _prioritizeNodeRemainder;
    private String _lasrHostName;
    private String _lasrKeyCommand;
    /**
     * 0 until set. isLASRConfigured checks only the host name, not this port.
     */
    private int _lasrPort;
    private String _lasrTag;
    private String _logicAndNodeOperateType;
    private String _logicOrNodeOperateType;
    private String _mametaLibref;
    private List<String> _optimizationScoreNames;
    private String _rdmDecisionServicesRepository;
    /**
     * 0.0 until set.
     */
    private double _rdmDefaultChallengerPercentage;
    private String _rdmTestInterfaceOutputLibRef;
    private boolean _suppressMomaRefreshDefault;

    public String getCI360APIGatewayURL()
    {
        return _cI360APIGatewayURL;
    }

    public void setCI360APIGatewayURL(String value)
    {
        _cI360APIGatewayURL = value;
    }

    public String getCI360AccesspointClientSecret()
    {
        return _cI360AccesspointClientSecret;
    }

    public void setCI360AccesspointClientSecret(String value)
    {
        _cI360AccesspointClientSecret = value;
    }

    public String getCI360AccesspointTenantId()
    {
        return _cI360AccesspointTenantId;
    }

    public void setCI360AccesspointTenantId(String value)
    {
        _cI360AccesspointTenantId = value;
    }

    public String getCI360ConnectionType()
    {
        return _cI360ConnectionType;
    }

    public void setCI360ConnectionType(String value)
    {
        _cI360ConnectionType = value;
    }

    public String getCI360LogonServerURL()
    {
        return _cI360LogonServerURL;
    }

    public void setCI360LogonServerURL(String value)
    {
        _cI360LogonServerURL = value;
    }

    public String getCI360ServerURL()
    {
        return _cI360ServerURL;
    }

    public void setCI360ServerURL(String value)
    {
        _cI360ServerURL = value;
    }

    public String getCINGPassword()
    {
        return _cINGPassword;
    }

    public void setCINGPassword(String value)
    {
        _cINGPassword = value;
    }

    public String getCINGTenantName()
    {
        return _cINGTenantName;
    }

    public void setCINGTenantName(String value)
    {
        _cINGTenantName = value;
    }

    public String getCINGUsername()
    {
        return _cINGUsername;
    }

    public void setCINGUsername(String value)
    {
        _cINGUsername = value;
    }

    public String getCelebrusURI()
    {
        return _celebrusURI;
    }

    public void setCelebrusURI(String value)
    {
        _celebrusURI = value;
    }

    public boolean getUseCelebrusIntegration()
    {
        return _useCelebrusIntegration;
    }

    public void setUseCelebrusIntegration(boolean value)
    {
        _useCelebrusIntegration = value;
    }

    public String getDefaultControlGroupCodeFormat()
    {
        return _defaultControlGroupCodeFormat;
    }

    public void setDefaultControlGroupCodeFormat(String value)
    {
        _defaultControlGroupCodeFormat = value;
    }

    public String getDefaultControlGroupNameFormat()
    {
        return _defaultControlGroupNameFormat;
    }

    public void setDefaultControlGroupNameFormat(String value)
    {
        _defaultControlGroupNameFormat = value;
    }

    public ControlGroupConfigDO getDefaultControlGroupConfigDO()
    {
        return _defaultControlGroupConfigDO;
    }

    public void setDefaultControlGroupConfigDO(ControlGroupConfigDO value)
    {
        _defaultControlGroupConfigDO = value;
    }

    public List<Properties> getDeploymentEnvironmentVOProperties()
    {
        return _deploymentEnvironmentVOProperties;
    }

    public void setDeploymentEnvironmentVOProperties(List<Properties> value)
    {
        _deploymentEnvironmentVOProperties = value;
    }

    public List<String> getEspLocations()
    {
        return _espLocations;
    }

    public void setEspLocations(List<String> value)
    {
        _espLocations = value;
    }

    public String getFilterNodeRemainder()
    {
        return _filterNodeRemainder;
    }

    public void setFilterNodeRemainder(String value)
    {
        _filterNodeRemainder = value;
    }

    public String getPrioritizeNodeRemainder()
    {
        return _prioritizeNodeRemainder;
    }

    public void setPrioritizeNodeRemainder(String value)
    {
        _prioritizeNodeRemainder = value;
    }

    public String getLasrHostName()
    {
        return _lasrHostName;
    }

    public void setLasrHostName(String value)
    {
        _lasrHostName = value;
    }

    public String getLasrKeyCommand()
    {
        return _lasrKeyCommand;
    }

    public void setLasrKeyCommand(String value)
    {
        _lasrKeyCommand = value;
    }

    public int getLasrPort()
    {
        return _lasrPort;
    }

    public void setLasrPort(int value)
    {
        _lasrPort = value;
    }

    public String getLasrTag()
    {
        return _lasrTag;
    }

    public void setLasrTag(String value)
    {
        _lasrTag = value;
    }

    public String getLogicAndNodeOperateType()
    {
        return _logicAndNodeOperateType;
    }

    public void setLogicAndNodeOperateType(String value)
    {
        _logicAndNodeOperateType = value;
    }

    public String getLogicOrNodeOperateType()
    {
        return _logicOrNodeOperateType;
    }

    public void setLogicOrNodeOperateType(String value)
    {
        _logicOrNodeOperateType = value;
    }

    public String getMametaLibref()
    {
        return _mametaLibref;
    }

    public void setMametaLibref(String value)
    {
        _mametaLibref = value;
    }

    public List<String> getOptimizationScoreNames()
    {
        return _optimizationScoreNames;
    }

    public void setOptimizationScoreNames(List<String> value)
    {
        _optimizationScoreNames = value;
    }

    public String getRdmDecisionServicesRepository()
    {
        return _rdmDecisionServicesRepository;
    }

    public void setRdmDecisionServicesRepository(String value)
    {
        _rdmDecisionServicesRepository = value;
    }

    public double getRdmDefaultChallengerPercentage()
    {
        return _rdmDefaultChallengerPercentage;
    }

    public void setRdmDefaultChallengerPercentage(double value)
    {
        _rdmDefaultChallengerPercentage = value;
    }

    public String getRdmTestInterfaceOutputLibRef()
    {
        return _rdmTestInterfaceOutputLibRef;
    }

    public void setRdmTestInterfaceOutputLibRef(String value)
    {
        _rdmTestInterfaceOutputLibRef = value;
    }

    public boolean getSuppressMomaRefreshDefault()
    {
        return _suppressMomaRefreshDefault;
    }

    public void setSuppressMomaRefreshDefault(boolean value)
    {
        _suppressMomaRefreshDefault = value;
    }

    private ChampionChallengerConfigDO _defaultChampionChallengerConfigDO;
    /**
     * Both control group code flags start true, like the flags for the other code kinds, and have
     * only primitive setters.
     */
    private boolean _autoGenerateControlGroupCodes = true;
    private boolean _userCanEditControlGroupCodes = true;

    /** The business context's code as it is shown and written into generated codes. */
    public String getDisplayCode()
    {
        // Gives the numeric code as a string: 42 gives "42", and before setCode it gives "-1".
        return String.valueOf(_code);
    }

    /** Whether notifications are sent in this business context. */
    public boolean isNotificationSystemEnabled()
    {
        // Delegates to isNotificationEnabled, so both report the one flag, which starts true.
        return isNotificationEnabled();
    }

    /** The notifications a new campaign starts with (never null). */
    public List getDefaultNotificationsForCampaignInit()
    {
        // A non-null stored list is returned as is, so a caller adding to it changes this
        // context's default. When none is set, a new empty ArrayList is returned on each call and
        // is not stored.
        List defaults = getNotificationDefault();
        return defaults != null ? defaults : new ArrayList();
    }

    /** Whether a LASR server is set for the business context (its host name). */
    public boolean isLASRConfigured()
    {
        // Trims before testing, so a host name of only spaces counts as not configured. The port,
        // key command and tag are not checked.
        return _lasrHostName != null && _lasrHostName.trim().length() > 0;
    }

    public ChampionChallengerConfigDO getDefaultChampionChallengerConfigDO()
    {
        return _defaultChampionChallengerConfigDO;
    }

    public void setDefaultChampionChallengerConfigDO(ChampionChallengerConfigDO value)
    {
        _defaultChampionChallengerConfigDO = value;
    }

    public boolean isAutoGenerateControlGroupCodes()
    {
        return _autoGenerateControlGroupCodes;
    }

    public void setAutoGenerateControlGroupCodes(boolean value)
    {
        _autoGenerateControlGroupCodes = value;
    }

    public boolean isUserCanEditControlGroupCodes()
    {
        return _userCanEditControlGroupCodes;
    }

    public void setUserCanEditControlGroupCodes(boolean value)
    {
        _userCanEditControlGroupCodes = value;
    }
}
