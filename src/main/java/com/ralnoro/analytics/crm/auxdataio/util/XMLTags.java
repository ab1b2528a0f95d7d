/*
 * Holds the fixed strings used to read and write the XML form of DO metadata: element and
 * attribute names, DO class names, property names, comparison operator tokens and list value
 * markers. It also has arrays that group those names into root types, MA- and RTDM-licensed types,
 * tags to discard, extraction and promotion setting tags, and name tags in order of preference.
 * The private constructor blocks instantiation, so all members are used statically. Each array
 * holds the constants declared above it, so changing a constant's value also changes every array
 * that lists it.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.util.DateTypes;

import java.awt.Color;

/**
 * Useful definitions when reading and writing XML.
 * 
 */
public final class XMLTags {

    // Suppress the default constructor to ensure non-instantiability
    private XMLTags() {
    }

    // Simple tags used when reading and writing XML
    public static final String INXSL = "inxsl";
    public static final String OUTXSL = "outxsl";
    public static final String OUTPUT = "output";
    public static final String OBJREF = "objref";
    public static final String OBJLINK = "objlink";
    public static final String OBJID = "objid";
    public static final String OBJPNT = "objpnt";
    public static final String LISTPOS = "listpos";
    public static final String LISTEND = "listend";
    /**
     * These values are mixed case, unlike the lowercase tags above. XML names are case-sensitive,
     * so the exact spelling must match what is read or written.
     */
    public static final String CONCRETECLASS = "ConcreteClass";
    public static final String REQUIREDCLASS = "RequiredClass";
    public static final String LISTOFLISTSTYPE = "ListOfListsType";
    public static final String ENUM = "EnumeratedType";
    public static final String OUTPUTNODENAME = "OutputNodeName";

    // DO names used as class names when reading and writing XML
    public static final String CAMPAIGNDO = "CampaignDO";
    /**
     * Listed in MA_LICENSE_REQUIRED.
     */
    public static final String CAMPAIGNGROUPDO = "CampaignGroupDO";
    /**
     * Listed in both ROOTDOS and MA_LICENSE_REQUIRED.
     */
    public static final String CAMPAIGNDEFINITIONDO = "CampaignDefinitionDO";
    public static final String CAMPAIGNGROUPDEFINITIONDO = "CampaignGroupDefinitionDO";
    /**
     * The concise-info names end in "ConciseInfoDO". EVENTCONCISEDO and PROCESSCONCISEDO end in
     * "ConciseDO" instead, so the pattern cannot be relied on when building a name.
     */
    public static final String CAMPAIGNGROUPDEFINITIONCONCISEINFODO = "CampaignGroupDefinitionConciseInfoDO";
    public static final String COMMUNICATIONDO = "CommunicationDO";
    /**
     * Listed in both ROOTDOS and MA_LICENSE_REQUIRED.
     */
    public static final String COMMUNICATIONDEFINITIONDO = "CommunicationDefinitionDO";
    /**
     * Listed in RTDM_LICENSE_REQUIRED.
     */
    public static final String EVENTDATADO = "EventDataDO";
    public static final String EVENTCONCISEDO = "EventConciseDO";
    /**
     * Listed in ROOTDOS.
     */
    public static final String FLOWDO = "FlowDO";
    public static final String NODEDO = "NodeDO";
    /**
     * Listed in RTDM_LICENSE_REQUIRED. PROCESSCONCISEDO below is not listed there.
     */
    public static final String PROCESSDO = "ProcessDO";
    public static final String PROCESSCONCISEDO = "ProcessConciseDO";
    public static final String CAMPAIGNCONCISEINFODO = "CampaignConciseInfoDO";
    public static final String CAMPAIGNDEFINITIONCONCISEINFODO = "CampaignDefinitionConciseInfoDO";
    public static final String COMMUNICATIONCONCISEINFODO = "CommunicationConciseInfoDO";
    public static final String COMMUNICATIONDEFINITIONCONCISEINFODO = "CommunicationDefinitionConciseInfoDO";
    public static final String FLOWCONCISEINFODO = "FlowConciseInfoDO";
    public static final String LINKEDNODEDO = "LinkedNodeDO";
    public static final String NODECONCISEINFODO = "NodeConciseInfoDO";
    /**
     * These three values have no "DO" suffix, even though they sit among the DO names.
     */
    public static final String PROMPTVALUES = "PromptValues";
    public static final String VALUES = "Values";
    public static final String PROMPTGROUP = "PromptGroup";

    // Other constants associated with common classes
    public static final String LOCAL_DATE_TIME_DTO_CLASS_NAME = LocalDateTimeDTO.class.getName();
    /**
     * A plain literal, unlike the class-derived name above it. It contains a space, which an XML
     * name cannot hold, so it can serve only as text or an attribute value.
     */
    public static final String LOCAL_DATE_TIME_DTO_EMPTY = "LocalDateTimeDTO empty";
    /**
     * Derived from the class, so it follows any rename or move. For Color this gives
     * "java.awt.Color", and for DateTypes it gives "com.ralnoro.util.DateTypes".
     */
    public static final String JAVA_AWT_COLOR = Color.class.getName();
    /**
     * The class-derived values are not compile-time constants, so they are read at run time. The
     * string literals in this class are inlined into the code that uses them, so changing a
     * literal means recompiling every class that refers to it.
     */
    public static final String DATE_TIMES = DateTypes.class.getName();

    // Further DO names
    public static final String EXPORTDEFINITIONDO = "ExportDefinitionDO";
    /**
     * EXPORTDEFINITIONDO, CUSTOMNODEDEFINITIONDO and SEEDLISTDO are listed in MA_LICENSE_REQUIRED.
     */
    public static final String EXPORTDEFINITIONCONCISEINFODO = "ExportDefinitionConciseInfoDO";
    public static final String EXPORTDEFINITIONLINEITEMDO = "ExportDefinitionLineItemDO";
    public static final String CUSTOMNODEDEFINITIONDO = "CustomNodeDefinitionDO";
    /**
     * Listed in RTDM_LICENSE_REQUIRED.
     */
    public static final String REPLYDEFINITIONDO = "ReplyDefinitionDO";
    public static final String REPLYDEFINITIONCONCISEINFODO = "ReplyDefinitionConciseInfoDO";
    public static final String CHANNELDEFINITIONDO = "ChannelDefinitionDO";
    public static final String SEEDLISTCONCISEINFODO = "SeedListConciseInfoDO";
    public static final String SEEDLISTDO = "SeedListDO";
    public static final String RESPONSELISTITEMDO = "ResponseListItemDO";

    public static final String TREATMENTDO = "TreatmentDO";
    public static final String TREATMENTCONCISEINFODO = "TreatmentConciseInfoDO";
    /**
     * Listed in RTDM_LICENSE_REQUIRED.
     */
    public static final String TREATMENTCAMPAIGNSETDO = "TreatmentCampaignSetDO";
    public static final String TREATMENTCAMPAIGNSETCONCISEINFODO = "TreatmentCampaignSetConciseInfoDO";
    public static final String FIELDINFOGROUPDO = "FieldInfoGroupDO";
    public static final String FIELDINFOGROUPCONCISEINFODO = "FieldInfoGroupConciseInfoDO";
    public static final String FIELDINFOTAGDO = "FieldInfoTagDO";
    /**
     * Listed in RTDM_LICENSE_REQUIRED.
     */
    public static final String IDENTIFIERDO = "IdentifierDO";

    // Properties names as used in metadata
    public static final String CAMPAIGNID = "CampaignId";
    /**
     * LicenseException reads this property through XMLHandler.getValue. If the value is a String,
     * it returns that string as the failed type instead of the DO's simple class name.
     */
    public static final String CAMPAIGNNAME = "CampaignName";
    public static final String CAMPAIGNTYPE = "CampaignType";
    public static final String CODE = "Code";
    public static final String CODENUMBER = "CodeNumber";
    public static final String DESCRIPTION = "Description";
    public static final String ENDDATE = "EndDate";
    public static final String FOLDER = "Folder";
    /**
     * Ends in "DO" but sits among the property names.
     */
    public static final String FOLDERDO = "FolderDO";
    public static final String FLOWID = "FlowId";
    public static final String FLOWNAME = "FlowName";
    /**
     * Case varies between names: "Id" here, but "NodeID", "ChannelID", "SubjectID" and
     * "ResponseID" elsewhere. Each must be matched exactly.
     */
    public static final String ID = "Id";
    /**
     * Last in NAMETAGS, so it is preferred only after NAME and NODENAME.
     */
    public static final String LABEL = "Label";
    public static final String MODIFIEDUSER = "ModifiedUser";
    public static final String NODEID = "NodeID";
    /**
     * First in NAMETAGS, the preferred name tag.
     */
    public static final String NAME = "Name";
    public static final String NODENAME = "NodeName";
    public static final String OWNER = "Owner";
    public static final String PHYSICALNAME = "PhysicalName";
    public static final String PROCESSTYPE = "ProcessType";
    public static final String PROCESSTYPEDESCRIPTION = "ProcessTypeDescription";
    public static final String PROCESSDESCRIPTION = "ProcessDescription";
    public static final String PROCESSFOLDER = "ProcessFolder";
    public static final String PROCESSNAME = "ProcessName";
    public static final String STAGING = "Staging";
    public static final String STARTDATE = "StartDate";
    /**
     * A separate value from MODIFIEDUSER above. Both names exist as distinct properties.
     */
    public static final String WHOMODIFIED = "WhoModified";

    public static final String DATEMODIFIED = "DateModified";
    public static final String DATELASTRUN = "DateLastRun";
    public static final String LASTRUNON = "LastRunOn";
    public static final String PARENTFOLDER = "ParentFolder";
    /**
     * Listed in TAGS_TO_DISCARD.
     */
    public static final String VERSIONNUMBER = "VersionNumber";
    public static final String CHANNEL = "Channel";
    public static final String MEMBERTABLE = "MemberTable";
    public static final String NODETYPE = "NodeType";
    public static final String DEFINITIONTYPE = "DefinitionType";
    public static final String DEFINITIONTYPEDESCRIPTION = "DefinitionTypeDescription";
    public static final String CHANNELID = "ChannelID";
    public static final String DATECREATED = "DateCreated";
    public static final String CREATEDBY = "CreatedBy";
    public static final String SUBJECTID = "SubjectID";
    public static final String OUTPUTTYPE = "OutputType";
    public static final String INFOMAPURL = "InfoMapUrl";
    public static final String RESPONSEID = "ResponseID";

    public static final String TYPE = "Type";
    public static final String TYPEDESCRIPTION = "TypeDescription";
    /**
     * The constant names differ from their values. The values "GroupName" and "CellId" are what
     * appear in the XML.
     */
    public static final String SPLITLINEITEMGROUPNAME = "GroupName";
    public static final String SPLITLINEITEMCELLID = "CellId";

    /**
     * The values are single uppercase letters, and they must be matched with that case.
     */
    public static final String NODEX = "X";
    public static final String NODEY = "Y";
    /**
     * Two attribute values are lowercase and ATTR_STOREDTYPE is mixed case, so each one must be
     * spelled exactly.
     */
    public static final String ATTR_OPERATOR = "operator";
    public static final String ATTR_DETAIL = "detail";
    public static final String ATTR_STOREDTYPE = "StoredType";

    public static final String LIST_TYPES = "ListTypes";
    public static final String LIST_DELIMITER = "ListDelimiter";
    public static final String SUB_LIST_DELIMITER = "SubListDelimiter";
    public static final String VALUE_ELEMENT_NAME = "Value";

    /**
     * Comparison operators are dot-delimited words, so they contain no '<'. XML text and attribute
     * values cannot hold that character unescaped. OP_ASTERISK is the only bare symbol.
     */
    public static final String OP_EQUALS = ".EQ.";
    public static final String OP_ASTERISK = "*";
    public static final String OP_LESS_THAN = ".LT.";
    public static final String OP_LESS_THAN_OR_EQUAL = ".LE.";
    public static final String OP_GREATER_THAN = ".GT.";
    public static final String OP_GREATER_THAN_OR_EQUAL = ".GE.";

    public static final String SYSTEMERROR = "SystemError";

    public static final String SYSTEMEXTRAVALUES = "SystemExtraValues";
    /**
     * NEEDTOPERSIST and SAVED are both listed in TAGS_TO_DISCARD.
     */
    public static final String NEEDTOPERSIST = "NeedToPersist";
    public static final String SAVED = "Saved";

    /**
     * From here to ERRORCOUNT, every constant except ROOT, REFERENCEDDEFS, GLOBALCALCULATEDITEMS
     * and AUTOSYSTEMDEFAULTCONTEXT is listed in SETTING_TAGS.
     */
    public static final String ROOT = "Root";
    public static final String MAEXTRACTREQUEST = "MAExtractRequest";
    public static final String MAPROMOTIONREQUEST = "MAPromotionRequest";
    public static final String BATCH = "Batch";
    /**
     * The constant name is UNIT, but the value written and matched is "LogicalUnit".
     */
    public static final String UNIT = "LogicalUnit";
    public static final String REFERENCEDDEFS = "ReferencedDefinitions";
    public static final String IMPORTMODE = "ImportMode";
    public static final String RECOVERYLEVEL = "RecoveryLevel";
    public static final String PROMOTETO = "PromoteTo";
    public static final String EXTRACTEDFROM = "ExtractedFrom";
    public static final String USERID = "UserID";
    public static final String PASSWORD = "Password";
    public static final String DOMAIN = "Domain";
    public static final String BUSINESSCONTEXT = "BusinessContext";
    public static final String BUSINESSCONTEXTID = "BusinessContextId";
    public static final String NAMINGPROVIDER = "NamingProvider";
    public static final String ROOTDATAFOLDER = "RootDataFolder";
    public static final String GLOBALCALCULATEDITEMS = "GlobalCalculatedItems";
    public static final String RESULTSSUMMARY = "ResultsSummary";
    public static final String EXTRACTCOUNT = "ExtractCount";
    public static final String ERRORCOUNT = "ErrorCount";
    /**
     * The percent signs cannot appear in an XML name, so this is a value and never a tag. It is
     * not in SETTING_TAGS.
     */
    public static final String AUTOSYSTEMDEFAULTCONTEXT = "%AUTO%";

    /**
     * Two bracket pairs are defined: round here, and square beside LIST_VAL_SPACE_ATTRIB. The
     * three marker words between them are lowercase and must be matched exactly.
     */
    public static final String LIST_VAL_ATTRIB_LEFT_BRACKET = "(";
    public static final String LIST_VAL_ATTRIB_RIGHT_BRACKET = ")";
    public static final String LIST_VAL_NULL_ATTRIB = "null";
    public static final String LIST_VAL_BLANK_ATTRIB = "blank";
    public static final String LIST_VAL_SPACE_ATTRIB = "space";
    public static final String LIST_VAL_SPACE_ATTRIB_LEFT_BRACKET = "[";
    public static final String LIST_VAL_SPACE_ATTRIB_RIGHT_BRACKET = "]";

    // Object types that are considered for root nodes in the architecture
    public static final String[] ROOTDOS = { CAMPAIGNDEFINITIONDO, COMMUNICATIONDEFINITIONDO, CAMPAIGNDO, FLOWDO };

    // Object types that are protected by MA licensing within the architecture
    public static final String[] MA_LICENSE_REQUIRED = { CAMPAIGNDEFINITIONDO, CAMPAIGNGROUPDO,
                    CAMPAIGNGROUPDEFINITIONDO, COMMUNICATIONDEFINITIONDO, CUSTOMNODEDEFINITIONDO,
                    EXPORTDEFINITIONDO, SEEDLISTDO };

    // Object types that are protected by RTDM licensing within the architecture
    public static final String[] RTDM_LICENSE_REQUIRED = { EVENTDATADO, IDENTIFIERDO, PROCESSDO, REPLYDEFINITIONDO,
                    TREATMENTCAMPAIGNSETDO };

    // Property names that may be ignored as they are either erroneous or may be inferred from other properties.
    public static final String[] TAGS_TO_DISCARD = { VERSIONNUMBER, NEEDTOPERSIST, SAVED };

    // Property names that do not represent metadata items but relate to settings for the extraction/promotion itself
    public static final String[] SETTING_TAGS = { MAEXTRACTREQUEST, MAPROMOTIONREQUEST, BATCH, UNIT, IMPORTMODE,
                    RECOVERYLEVEL, PROMOTETO, EXTRACTEDFROM, USERID, PASSWORD, DOMAIN, BUSINESSCONTEXT,
                    BUSINESSCONTEXTID, ROOTDATAFOLDER, NAMINGPROVIDER, RESULTSSUMMARY, EXTRACTCOUNT, ERRORCOUNT };

    // Name tags found in DOs, in order of preference.
    public static final String[] NAMETAGS = { NAME, NODENAME, LABEL };

}
