/*
 * Reason is an immutable record of one validation or usage problem. It pairs the object that
 * caused the problem with a high-level reason code, a finer sub-reason code and a cause
 * description. Each constructor sets all four final fields once. The cause can be a
 * resource-bundle message, an exception or a MessageFormatter, and it stays unresolved until
 * getReasonString turns it into text for a locale. That method picks a branch by the cause's
 * runtime type and falls back first to toString and then to a "null/reason/subreason" string. The
 * static getMessageFormatter methods combine an optional message with a list of reasons into one
 * nested ArrayMessageFormatter.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.NamedObjectInterface;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.iquery.util.impl.RBMessageFormatter;
import com.ralnoro.text.LocalizableException;
import com.ralnoro.util.LocalizableString;
import com.ralnoro.util.LocalizableToStringInterface;
import com.ralnoro.util.RBBase;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import net.jcip.annotations.Immutable;

@SASScope("ALL")
@Immutable
public class Reason
    implements LocalizableToStringInterface
{
    /**
     * High-level reason codes, returned by getReason, run from 1 to 11 here; the sub-reason
     * constants below refine them and are read through getSubReason.
     */
    public static final int REASON_NOT_PERSISTABLE = 1;
    public static final int REASON_NOT_USABLE_IN_QUERY = 2;
    public static final int REASON_ROLE_ASSIGNMENT_NOT_VALID = 3;
    public static final int REASON_FILTER_ASSIGNMENT_NOT_VALID = 4;
    public static final int REASON_VALIDATE_RULE_FAILED = 5;
    public static final int REASON_PHYSICAL_QUERY_FAILED = 6;
    public static final int REASON_METADATA_NOT_DELETABLE = 7;
    public static final int REASON_INVALID_MODELING = 8;
    public static final int REASON_NOT_READABLE = 9;
    public static final int REASON_JOIN_TRAP_DETECTED = 10;
    public static final int REASON_JOIN_MODEL_NOT_VALID = 11;
    
    /**
     * Sub-reason codes are not contiguous: no constant takes 7 to 9, 18, 19 or 115 to 199. A new
     * code should take a value not used below, since callers compare only the int returned by
     * getSubReason.
     */
    public static final int SUBREASON_NOT_SPECIFIED = 0;
    public static final int SUBREASON_OBJECT_HAS_INVALID_ID = 1;
    public static final int SUBREASON_OBJECT_HAS_INVALID_REFERENCES = 2;
    public static final int SUBREASON_ID_NOT_SET = 3;
    public static final int SUBREASON_OBJECT_IS_INCOMPLETELY_DEFINED = 4;
    public static final int SUBREASON_OBJECT_HAS_UNRESOLVED_REFERENCES = 5;
    public static final int SUBREASON_OBJECT_IS_NOT_CONTAINED_IN_BUSINESS_MODEL = 6;
    public static final int SUBREASON_ONLY_COLUMN_AND_NULL_ROLE_ALLOWED = 10;
    public static final int SUBREASON_OLAP_ROLE_RULE_1 = 11;
    public static final int SUBREASON_OLAP_ROLE_RULE_2 = 12;
    public static final int SUBREASON_OLAP_ROLE_RULE_3 = 13;
    public static final int SUBREASON_OLAP_ROLE_RULE_4 = 14;
    public static final int SUBREASON_OLAP_ROLE_RULE_5 = 15;
    public static final int SUBREASON_EXPRESSION_NOT_SET = 16;
    public static final int SUBREASON_OLAP_ROLE_RULE_6 = 17;
    public static final int SUBREASON_INVALID_OBJECT_TYPE = 20;
    public static final int SUBREASON_OBJECT_IS_ORPHANED = 21;
    public static final int SUBREASON_OBJECT_IS_UNRESOLVED = 22;
    public static final int SUBREASON_RESULTSET_ID_CONFLICT = 23;
    public static final int SUBREASON_MULTIPLE_DATAITEM_USE = 24;
    public static final int SUBREASON_DUPLICATE_BUSINESS_MODEL_ID_USE = 25;
    public static final int SUBREASON_RESULT_ITEMS_ARE_CONSTANTS_ONLY = 26;
    public static final int SUBREASON_INVALID_FORMAT = 27;
    public static final int SUBREASON_FORMAT_MODIFIED_BUT_NOT_ALLOWED = 28;
    public static final int SUBREASON_COMPOUND_CONDITIONAL_EXPRESSION_HAS_NULL_RELATION_TYPE = 29;
    public static final int SUBREASON_COMPOUND_CONDITIONAL_EXPRESSION_HAS_NULL_LEFT_AND_RIGHT_EXPRESSIONS = 30;
    public static final int SUBREASON_EXPRESSION_REFERENCES_EXPRESSION_WITH_INVALID_TYPE = 31;
    public static final int SUBREASON_EXPRESSION_REFERENCES_NULL_SUBEXPRESSION = 32;
    public static final int SUBREASON_CONSTANT_EXPRESSION_HAS_NULL_VALUE = 33;
    public static final int SUBREASON_CONSTANT_EXPRESSION_HAS_NO_EXPRESSION_TYPE_SET = 34;
    public static final int SUBREASON_DATA_BASED_FILTER_EXPRESSION_HAS_EMPTY_LEFT_EXPRESSION_LIST = 35;
    public static final int SUBREASON_DATA_BASED_FILTER_EXPRESSION_HAS_EMPTY_RIGHT_EXPRESSION_LIST = 36;
    public static final int SUBREASON_DATA_BASED_FILTER_EXPRESSION_HAS_NULL_COMPARISON_OPERATOR = 37;
    public static final int SUBREASON_NO_SCHEMA_DEFINED_FOR_DATA_SOURCE = 38;
    public static final int SUBREASON_NO_CUBE_DEFINED_FOR_DATA_SOURCE = 39;
    public static final int SUBREASON_NO_SERVER_DEFINED_FOR_DATA_SOURCE = 40;
    public static final int SUBREASON_NO_TABLE_DEFINED_FOR_DATA_SOURCE = 41;
    public static final int SUBREASON_FUNCTION_CALL_HAS_NULL_FUNCTION = 42;
    public static final int SUBREASON_FUNCTION_CALL_HAS_NO_FUNCTION_SIGNATURE_FOR_ARGUMENTS_GIVEN = 43;
    public static final int SUBREASON_NO_LEFT_DATA_SOURCE_DEFINED_FOR_JOIN = 44;
    public static final int SUBREASON_NO_RIGHT_DATA_SOURCE_DEFINED_FOR_JOIN = 45;
    public static final int SUBREASON_JOIN_RELATIONSHIP_TYPE_NOT_SET = 46;
    public static final int SUBREASON_JOIN_CARDINALITY_NOT_SET = 47;
    public static final int SUBREASON_JOIN_TYPE_NOT_SET = 48;
    public static final int SUBREASON_JOIN_CONDITION_TYPE_NOT_SET = 49;
    public static final int SUBREASON_NO_TABLE_DATA_SOURCE_DEFINED_FOR_QUALIFIED_COLUMN = 50;
    public static final int SUBREASON_NO_COLUMN_DEFINED_FOR_COLUMN = 51;
    public static final int SUBREASON_NO_HIERARCHY_DEFINED_FOR_QUALIFIED_LEVEL = 52;
    public static final int SUBREASON_NO_LEVEL_DEFINED_FOR_QUALIFIED_LEVEL = 53;
    public static final int SUBREASON_COMPARISON_EXPRESSION_HAS_NULL_COMPARISON_OPERATOR = 54;
    public static final int SUBREASON_IN_EXPRESSION_HAS_EMPTY_COMPARISON_LIST = 55;
    public static final int SUBREASON_MEMBER_FILTER_EXPRESSION_HAS_EMPTY_MEMBER_NAME_LIST = 56;
    public static final int SUBREASON_AGGREGATION_FUNCTION_MODIFIED_WITH_ILLEGAL_VALUE = 57;
    public static final int SUBREASON_USAGE_MODIFIED_BUT_NOT_ALLOWED = 58;
    public static final int SUBREASON_SORT_DIRECTION_MODIFIED_BUT_NOT_ALLOWED = 59;
    public static final int SUBREASON_SORT_CRITERIA_MODIFIED_BUT_NOT_ALLOWED = 60;
    public static final int SUBREASON_DATA_ITEM_DATA_BASED_FILTER_HAS_EMPTY_LEFT_EXPRESSION = 61;
    public static final int SUBREASON_DATA_ITEM_DATA_BASED_FILTER_HAS_EMPTY_RIGHT_EXPRESSION = 62;
    public static final int SUBREASON_DATA_ITEM_MEMBER_FILTER_HAS_EMPTY_MEMBER_NAMES_LIST = 63;
    public static final int SUBREASON_DATA_ITEM_NAVIGATION_FILTER_HAS_NULL_LEVEL_NAME = 64;
    public static final int SUBREASON_DATA_ITEM_NAVIGATION_FILTER_HAS_NULL_NAVIGATION_NAME = 65;
    public static final int SUBREASON_DATA_ITEM_NAVIGATION_FILTER_HAS_INVALID_FILTER_TYPE = 66;
    public static final int SUBREASON_BUSINESS_MODEL_OBJECT_REFERENCES_UNUSABLE_OBJECTS = 67;
    public static final int SUBREASON_ATTRIBUTE_DESCRIPTOR_NOT_SET = 68;
    public static final int SUBREASON_SORT_BY_UNRELATED_MEASURE = 69;
    public static final int SUBREASON_INVALID_USAGE = 70;
    public static final int SUBREASON_NO_DATA_SOURCES_IN_QUERY = 71;
    public static final int SUBREASON_NO_NON_HIDDEN_RESULT_ITEMS_IN_QUERY = 72;
    public static final int SUBREASON_CONSTANT_EXPRESSION_HAS_INVALID_VALUE = 73;
    public static final int SUBREASON_BUSINESS_QUERY_DATA_BASED_FILTER_HAS_EMPTY_LEFT_EXPRESSION = 74;
    public static final int SUBREASON_BUSINESS_QUERY_DATA_BASED_FILTER_HAS_EMPTY_RIGHT_EXPRESSION = 75;
    public static final int SUBREASON_ACCESS_PATH_HAS_NO_SCHEMA_SPECIFIED = 76;
    public static final int SUBREASON_ACCESS_PATH_HAS_UNSUPPORTED_SCHEMA_TYPE = 77;
    public static final int SUBREASON_ACCESS_PATH_HAS_NO_SERVER_SPECIFIED = 78;
    public static final int SUBREASON_ACCESS_PATH_HAS_UNSUPPORTED_SERVER_TYPE = 79;
    public static final int SUBREASON_DUPLICATE_PHYSICAL_METADATA_ITEM_FOUND = 80;
    public static final int SUBREASON_FOLDER_NOT_EMPTY = 81;
    public static final int SUBREASON_SET_OPERATION_REQUIRES_TWO_SELECTIONS = 82;
    public static final int SUBREASON_SET_OPERATION_REQUIRES_SAME_NUMBER_OF_NONHIDDEN_ITEMS = 83;
    public static final int SUBREASON_SET_OPERATION_NONHIDDEN_ITEM_TYPES_MUST_MATCH = 84;
    public static final int SUBREASON_SET_OPERATION_ONLY_RELATIONAL_QUERIES_SUPPORTED = 85;
    public static final int SUBREASON_SET_OPERATION_FORMATS_DO_NOT_MATCH = 86;
    
    public static final int SUBREASON_NEWER_MODEL_THAN_CODE_CAN_READ = 87;    
    
    public static final int SUBREASON_MULTI_VALUE_PROMPT_NOT_SUPPORTED = 88;
    
    public static final int SUBREASON_NUMERATOR_IS_NULL = 89;    
    public static final int SUBREASON_NUMERATOR_IS_NOT_NUMERIC = 90;    
    public static final int SUBREASON_DENOMINATOR_IS_NOT_CATEGORY = 91;    
    public static final int SUBREASON_DENOMINATOR_IS_NULL = 92;
    
    public static final int SUBREASON_JOIN_PATH_INVALID = 93;
    
    public static final int SUBREASON_DATA_ITEM_MEMBER_PROPERTIES_FILTER_HAS_EMPTY_LEFT_EXPRESSION = 94;
    public static final int SUBREASON_DATA_ITEM_MEMBER_PROPERTIES_FILTER_HAS_EMPTY_RIGHT_EXPRESSION = 95;
    public static final int SUBREASON_DATA_ITEM_MEMBER_PROPERTIES_FILTER_HAS_EMPTY_MEMBER_NAMES_LIST = 96;

    public static final int SUBREASON_PAGE_ROLE_IN_OLAP_IS_NOT_PERMITTED = 97;
    
    public static final int SUBREASON_CALCULATED_TIME_MEASURE_NAME_IS_NULL = 98;
    public static final int SUBREASON_TIME_NUMERIC_EXPRESSION_IS_NULL = 99;    
    public static final int SUBREASON_TIME_FUNCTION_NAME_IS_NULL = 100;
    public static final int SUBREASON_TIME_PERIOD_IS_NULL = 101;
    public static final int SUBREASON_TIME_SEARCH_DIRECTION_IS_INVALID = 102;
    public static final int SUBREASON_TIME_LEVEL_NAME_IS_NULL = 103;
    public static final int SUBREASON_TIME_DATE_MEMBER_IS_NULL = 104;
    public static final int SUBREASON_COMBINED_MEASURES_AND_NON_MEASURES = 105;
    public static final int SUBREASON_JOIN_EXPRESSION_TYPE_IS_NOT_BOOLEAN = 106;
    public static final int SUBREASON_JOIN_EXPRESSION_HAS_TOO_FEW_TABLES = 107;
    public static final int SUBREASON_NO_FILTERSETRULES_DEFINED_FOR_FILTERSET = 108; 
    
    public static final int SUBREASON_READ_ONLY_OBJECT = 109;
    public static final int SUBREASON_INVALID_LABEL_LENGTH = 110;
    public static final int SUBREASON_INVALID_RESULT_ITEM = 111;
    public static final int SUBREASON_CANNOT_USE_FRACTIONOFTOTAL_IN_FILTER = 112;
    public static final int SUBREASON_PROMPT_DEFINITION_NOT_SET = 113; 
    public static final int SUBREASON_PROMPT_DEFINITION_VALIDATION_ERROR = 114;
    
    public static final int SUBREASON_OBJECT_HAS_CYCLE_IN_ITS_DEFINITION = 200;
    public static final int SUBREASON_TIME_STARTING_PERIOD_IS_NULL = 201;
    public static final int SUBREASON_TIME_NUMERIC_EXPRESSION_IS_NOT_A_MEASURE = 202;
    public static final int SUBREASON_NO_TIME_DIM_FOR_TIME_MEASURE = 203;
    public static final int SUBREASON_NO_ROLAP_MEASURE = 204;
    public static final int SUBREASON_ROLAP_USAGE_NO_ALLOWED = 205;
    public static final int SUBREASON_ROLAP_COUNT_DISTINCT_NOT_ALLOWED = 206;
    public static final int SUBREASON_ROLAP_AGGREGATION_NOT_SUPPORTED = 206;
    public static final int REASON_NON_UNIQUE_IMID = 207; 
     
    public static final int SUBREASON_OBJECT_IS_NOT_PERSISTABLY_REACHABLE = 208; 
    public static final int SUBREASON_QUERY_HAS_NON_RELATIONAL_OUTPUT = 209; 
    public static final int SUBREASON_QUERY_NOT_DEFINED_TO_RETURN_SINGLE_AGGREGATED_COLUMN_OF_DATA = 210; 
    public static final int SUBREASON_QUERY_COMPARISON_EXPRESSION_HAS_NO_COMPARISON_TYPE_SET = 211; 
    public static final int SUBREASON_QUERY_COMPARISON_EXPRESSION_HAS_NO_COMPARISON_OPERATOR_SET = 212; 
    public static final int SUBREASON_QUERY_COMPARISON_EXPRESSION_HAS_NO_QUERY_SET = 213; 

    public static final int SUBREASON_ILLEGAL_USAGE_OF_PRIVATE_QUERY = 214; 
    public static final int SUBREASON_NO_READ_PERMISSION = 215; 
    public static final int SUBREASON_OBJECT_NOT_FOUND = 216; 
    public static final int SUBREASON_MULTIPLE_OBJECTS_EXIST = 217; 
    
    public static final int SUBREASON_PARENT_AGGREGATE_TRAP_DETECTED = 218; 
    public static final int SUBREASON_SIBLING_AGGREGATE_TRAP_DETECTED = 219;
    
    public static final int SUBREASON_LOOP_DETECTED = 220;
    
    public static final int SUBREASON_LIKE_CONDITION_SAME_MATCHMANY_AND_MATCHONE_CHAR = 221;
    public static final int SUBREASON_LIKE_CONDITION_SAME_MATCHMANY_AND_ESCAPE_CHAR = 222;
    public static final int SUBREASON_LIKE_CONDITION_SAME_MATCHONE_AND_ESCAPE_CHAR = 223;
    public static final int SUBREASON_LIKE_CONDITION_SAME_MATCHONE_MATCHMANY_AND_ESCAPE_CHAR = 224;

    public static final int SUBREASON_INVALID_PROMPT = 225;
    public static final int SUBREASON_INVALID_EXPRESSION_TYPE = 226;
    public static final int SUBREASON_UNABLE_TO_GET_STARTING_LEVEL = 227;
    public static final int SUBREASON_INVALID_STARTING_LEVEL = 228;
    
    public static final int SUBREASON_INVALID_RESULTSETID = 229;    
    public static final int SUBREASON_SERVER_IN_PATH_NOT_FOUND = 230;
    public static final int SUBREASON_SAVING_MAP_WOULD_INCREASE_ITS_VERSION = 231;
    
    public static final int SUBREASON_OLAP_DDL_FILTER_RULE = 232;
    public static final int SUBREASON_FILTERTUPLE_HAS_NONAME = 233;  
    
    // IMLE changes        
    public static final int SUBREASON_SAVING_MAP_WOULD_INCREASE_ITS_MAJOR_VERSION = 234;
    public static final int SUBREASON_SAVING_MAP_WOULD_INCREASE_ITS_MINOR_VERSION = 235;
    public static final int SUBREASON_NO_KEPT_COLUMNS_IN_IMLE_DATA_SOURCE = 236;
    public static final int SUBREASON_KEPT_COLUMN_IS_UNRESOLVED = 237;
    
    public static final int SUBREASON_ROLAP_GT_31CATEGORIES_NOT_SUPPORTED = 238;
    public static final int SUBREASON_RELATIONAL_GT_31CATEGORIES_NOT_SUPPORTED = 239;
    
    public static final int SUBREASON_SAME_LABEL_FOR_MEASURES = 240;
    public static final int SUBREASON_DATAITEM_NOT_IN_AXIS_FOR_TUPLE_FILTER = 241;
    
    public static final int SUBREASON_GROUP_FORMATTING_MODIFIED_BUT_NOT_ALLOWED = 242;
    public static final int SUBREASON_SORT_FORMATTING_MODIFIED_BUT_NOT_ALLOWED = 243;
    public static final int SUBREASON_MULTIPLE_MEASURE_TABLES_IN_SAME_UQUERY = 244;
   
    public static final int SUBREASON_EXPRESSION_NOT_SUPPORTED_IN_THIS_JOIN_MODEL = 245;
    public static final int SUBREASON_OUTER_JOINS_NOT_IMPLEMENTED_IN_THIS_JOIN_MODEL = 246;
    
    public static final int SUBREASON_NESTED_CALCULATED_MEASURES_NOT_CURRENTLY_IMPLEMENTED = 247;
    
    public static final int SUBREASON_GROUPED_MEASURES_CANNOT_BE_IN_MULTIPLE_GROUPS = 248;
    public static final int SUBREASON_GROUPED_MEASURES_CANNOT_BE_NESTED = 249;
    public static final int SUBREASON_GROUPED_MEASURES_CAN_ONLY_HAVE_MEASURES = 250;
    public static final int SUBREASON_INVALID_SQUARE_BRACKETS_IN_STRING = 251;

    /**
     * The problem object as given by the caller; it may be null, and getNamedObject exposes it
     * only when it implements NamedObjectInterface.
     */
    private final Object object;
    /**
     * Holds whatever the chosen constructor stored: a bundle-backed formatter, an exception or a
     * MessageFormatter. getReasonString dispatches on its runtime type, so the field is declared
     * as Object.
     */
    private final Object causeDescription;
    /**
     * The reason and sub-reason codes are stored without range checks; any int is accepted, and
     * both appear in the fallback strings built by getReasonString.
     */
    private final int reasonCode;
    private final int subReasonCode;

    /**
     * Creates a Reason whose message is looked up by key in the default
     * metadata resource bundle.
     * @param object
     * @param reasonCode
     * @param subReasonCode
     * @param format
     * @param parms
     */
    @SASScope("ALL")
    @SubjectToChange
    public Reason(Object object, int reasonCode, int subReasonCode, String format, Object... parms)
    {
        // Binds the message lookup to the default metadata bundle. The format argument is passed
        // on as the lookup key, and parms go through unchanged; an empty parms array is passed
        // when the caller gives none.
        this(object, reasonCode, subReasonCode, format, IQMetadataResourceBundle.defaultBundle, parms);
    }

    /**
     * Private so that outside code can choose only the default bundle, while this constructor
     * stays the single place that builds the bundle-backed formatter.
     */
    private Reason(Object object, int reasonCode, int subReasonCode, String format, RBBase reasonCodes, Object... parms)
    {
        this.object = object;
        this.reasonCode = reasonCode;
        this.subReasonCode = subReasonCode;
        // The message is not looked up here. The formatter keeps bundle, key and parameters, so
        // the text is produced later by getReasonString for whatever locale is asked. A key
        // missing from the bundle therefore shows up only at that later call.
        causeDescription = new RBMessageFormatter(reasonCodes, format, parms);
    }

    /**
     * constructor to accept an Object to declare this object caused the problem,
     * and one of the exception classes to hold information about the problem
     * 
     * @param object
     *            the underlying cause of problem, usually model object
     * @param reasonCode
     *            one of the integer codes enumerated about
     * @param subReasonCode
     *            one of the integer codes enumerated about
     * @param exception
     *            Exeption object such as IQueryServicesException
     */
    @SASScope("ALL")
    @SubjectToChange
    public Reason(Object object, int reasonCode, int subReasonCode, Exception exception)
    {
        this.object = object;
        this.reasonCode = reasonCode;
        this.subReasonCode = subReasonCode;
        // The exception is stored as-is, not wrapped. getReasonString tests
        // IQueryServicesException and LocalizableException before plain Exception, so those kinds
        // yield a locale-specific message and any other exception yields getLocalizedMessage.
        causeDescription = exception;
    }

    /**
     * constructor to accept a MessageFormatter that describes the problem
     *
     * @param object
     * @param reasonCode
     * @param subReasonCode
     * @param exception
     */
    @SASScope
    public Reason(Object object, int reasonCode, int subReasonCode, MessageFormatter exception)
    {
        this.object = object;
        this.reasonCode = reasonCode;
        this.subReasonCode = subReasonCode;
        // Despite the parameter name, this stores a formatter, which getReasonString handles in
        // its first branch with the MissingResourceException fallback.
        causeDescription = exception;
    }

    /**
     * Retrieves the high-level reason associated with this Reason.
     * 
     * @return the high-level reason associated with this Reason.
     */

    @SASScope("ALL")
    @SubjectToChange
    public int getReason()
    {
        // Returns the value given to the constructor, not checked against the REASON_ constants.
        return reasonCode;
    }

    /**
     * Retrieves the more specific sub-type of reason associated with this
     * reason.
     * 
     * @return the more specific sub-type of reason associated with this reason.
     */
    @SASScope("ALL")
    @SubjectToChange
    public int getSubReason()
    {
        // Returns the value given to the constructor; SUBREASON_NOT_SPECIFIED (0) is the code for
        // no finer detail.
        return subReasonCode;
    }

    /**
     * Retrieves a String that describes the reason code associated with this
     * Reason object. The message will be for the default viewer locale
     * 
     * @return the reason associated with this Reason object.
     */
    @SASScope("ALL")
    @SubjectToChange
    public String getReasonString()
    {
    	// The default viewer locale is read again on every call, so a change to it between calls
    	// changes the text returned.
    	Locale locale = LocaleUtilities.getDefaultViewerLocale();
    	return getReasonString(locale);
    }

    @SASScope("ALL")
    @SubjectToChange
    public Object getObject()
    {
        // May be null when the Reason was built without an object.
        return object;
    }

    @SASScope("ALL")
    @SubjectToChange
    public NamedObjectInterface getNamedObject()
    {
        // Returns null both when the object is null and when it is some other type, so callers
        // must check for null before using the result.
        NamedObjectInterface result = null;
        if ((object != null) && (object instanceof NamedObjectInterface))
        {
            result = (NamedObjectInterface) object;
        }
        return result;
    }

    /**
     * Retrieves a String that describes the reason code associated with this
     * Reason object.
     * 
     * @param l
     * @return the reason associated with this Reason object.
     */
    @SASScope("ALL")
    @SubjectToChange
    public String getReasonString(Locale l)
    {
        // Stays null when causeDescription matches no branch or when the matching branch itself
        // returns null; the checks after the type dispatch handle both cases.
        String tmp = null;

        // Branch order matters: a cause that fits several of these types takes the first matching
        // branch. Plain Exception comes last, so any exception type matched earlier gives its
        // locale-aware message rather than getLocalizedMessage.
        if (causeDescription instanceof MessageFormatter)
        {
            try
            {
                // Only MissingResourceException is caught here; any other runtime exception from
                // the formatter propagates to the caller.
                tmp = ((MessageFormatter) causeDescription).getMessage(l);
            }
            catch (MissingResourceException e)
            {
                // When the bundle key cannot be found, the text is built from the formatter's own
                // info plus both codes. For example, with reason 2 and sub-reason 16 the result
                // ends in "/2/16", so the problem stays identifiable without a localized message.
                tmp = ((MessageFormatter) causeDescription).getMessageInfo() + "/" + reasonCode + "/" + subReasonCode;
            }
        }
        else if (causeDescription instanceof IQueryServicesException)
        {
            tmp = ((IQueryServicesException) causeDescription).getMessage(l);
        }
        else if (causeDescription instanceof LocalizableException)
        {
            tmp = ((LocalizableException) causeDescription).getMessage(l);
        }
        else if (causeDescription instanceof LocalizableString)
        {
            tmp = ((LocalizableString) causeDescription).getText(l);
        }
        else if (causeDescription instanceof LocalizableToStringInterface)
        {
            tmp = ((LocalizableToStringInterface) causeDescription).toString(l);
        }
        else if (causeDescription instanceof Exception)
        {
            // An exception of a type not matched above falls back to the JDK's
            // getLocalizedMessage, which takes no locale argument, so the locale l has no effect
            // on this branch.
            tmp = ((Exception) causeDescription).getLocalizedMessage();
        }

        // Covers a branch that returned null and a cause of an unrecognized type; either way the
        // cause's own toString supplies the text.
        if (tmp == null && causeDescription != null) 
        {
            tmp = causeDescription.toString();
        }
        
        // Reached when causeDescription is null or its toString yields null. The result is then
        // never null: for example reason 5 with sub-reason 0 gives "null/5/0".
        if (tmp == null)
        {
            tmp = "null/" + reasonCode + "/" + subReasonCode;
        }
        
        return tmp;
    }
    
    /**
     * Returns the reason string for the default viewer locale.
     */
    @Override
    @SASScope
    public String toString()
    {
    	// Produces the same text as getReasonString() with no arguments, so logging or string
    	// concatenation shows the message for the current default viewer locale.
    	Locale viewerLocale = LocaleUtilities.getDefaultViewerLocale();
        return getReasonString(viewerLocale);
    }
    
    @Override
    @SASScope
    public String toString(Locale locale)
    {
        // A null locale is never passed to getReasonString; it is replaced by the default viewer
        // locale through toString().
        return (locale == null) ? toString() : getReasonString(locale);
    }

    @SASScope
    public static MessageFormatter getMessageFormatter(Object msg, List<?> reasons, boolean msgIsHeader)
    {
        // Convenience form that uses the one-per-line list style both for the reasons and for
        // joining the message to them.
        return getMessageFormatter(msg, 
                                   ArrayMessageFormatter.LISTSTYLE_ONEPERLINE,
                                   reasons,
                                   ArrayMessageFormatter.LISTSTYLE_ONEPERLINE,
                                   msgIsHeader);
    }

    @SASScope
    public static MessageFormatter getMessageFormatter(Object msg, ArrayMessageFormatter.ListStyle msgToListStyle, 
            List<?> reasons, ArrayMessageFormatter.ListStyle reasonsListstyle, boolean msgIsHeader)
    {
        // reasons must not be null, since toArray is called on it directly. Its elements become
        // the formatter's arguments in list order, and an empty list gives a formatter with no
        // arguments. Nothing is resolved to text at this point.
        MessageFormatter reasonsMF = new ArrayMessageFormatter(reasonsListstyle, reasons.toArray());

        // With a null msg this inner reasons formatter is returned as it is, and msgToListStyle
        // and msgIsHeader have no effect.
        MessageFormatter mf = reasonsMF;

        if (msg != null)
        {
            Object[] fargs = null;
            
            // msgIsHeader decides argument order only. With true, msg "M" and reasons r1 and r2
            // give arguments {M, reasonsMF}, so the message comes before the reasons. With false
            // they are {reasonsMF, M}, so the message follows them.
            if (msgIsHeader)
            {
                fargs = new Object[] { msg, reasonsMF };
            }
            else
            {
                fargs = new Object[] { reasonsMF, msg };
            }
            
            // The outer formatter wraps the inner reasons formatter as one of its arguments. The
            // result is a two-level structure whose text is produced only when its message is
            // requested.
            mf = new ArrayMessageFormatter(msgToListStyle, fargs);
        }

        return mf;
    }
}
