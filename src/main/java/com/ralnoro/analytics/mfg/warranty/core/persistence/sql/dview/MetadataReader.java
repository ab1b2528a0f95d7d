package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.RB;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security.SystemValueInMemoryCache;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ReportGroupType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.CurrencyInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.DateInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.DecimalInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.FreeTextInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroupChildType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueMacro;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.IntegerInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.NumericInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.PercentInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.RangeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataTypeLevel;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataTypeRecord;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultLibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.CollectionsUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.NaturalOrderComparator;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * A reader of SQL table based metadata concerned with deriving required information from the system as a result of user requests.
 */
public class MetadataReader extends DomainObjectHandler {

    // Number of lookup table records shown per page
    protected int                     _recordsPerPage = Configuration.LOOKUP_TABLE_PAGE_SIZE.getNumericValue();

    // A list of all data source groups
    private ArrayList                 _dataSourceGroups  = new ArrayList( 2 );

    // A mapping of AnalysisType internal representation values to AnalysisType objects for all analysis types
    private LinkedHashMap             _analysisTypes = new LinkedHashMap( 15 );

    /**
     * Constructs a reader with the given helpers and DB connection.
     *
     * @param sqlUtil    a help class for managing SQL operations.
     * @param dbx a DB connection.
     */
    public MetadataReader( SQLUtil sqlUtil, Connection dbx ) {
        super( sqlUtil, dbx );
    } // end of constructor

    /**
     * Returns the sign value from a SQL column.
     * The returned value will be <code>-1</code> if the metadata column value is set to <code>NEGATIVE_SIGN</code>. If the metadata column value is set to <code>POSITIVE_SIGN</code>, then the returned value will be <code>1</code>.  For all other metadata values , <code>0</code> will be returned.
     *
     * @param rs a data result set.
     * @param columnIdx an index of a column in the result set that contains the desired sign metadata.
     *
     * @exception SQLException if a SQL error occurs.
     */
    protected short getSignColumnValue( ResultSet rs, int columnIdx ) throws SQLException {
        String sign = getSQLUtil().getStringColumnValue( rs, columnIdx );
        // Only the exact strings "+" and "-" give a sign; null, empty or any other value gives 0.
        if( POSITIVE_SIGN.equals( sign ) )
            return 1;
        else if( NEGATIVE_SIGN.equals( sign ) )
            return -1;
        else
            return 0;
    } // end of getSignColumnValue()

    /**
     * Creates an input field given the provided data fetched from an underlying table.
     * If a lookup table is specified using the <code>inputFieldTableLibrary</code>, <code>inputFieldTableName</code>, <code>inputFieldTableWhere</code>, and <code>inputFieldTableSize</code>, then lookup table  records will be fetched into memory unless paging is used.  Otherwise, no such records will be fetched.
     *
     *
     * @param clazz the class of the returned metadata object.
     * @param inputFieldId a unique identifier of the input field.
     * @param name a programmatic name.
     * @param label a viewable label.
     * @param metaInputFieldType an input field type represented as a meta-name as found in <code>DATA_TYPE</code> of <code>PARMSL.INPUT_FIELD</code> table.
     * @param isRange <code>true</code> if range-search is allowed, <code>false</code> otherwise.
     * @param formatRegex  a formatting requirement of the field contents (only for a free-text field) or <code>null</code>.
     * @param sign either <code>-1</code>, <code>1</code>, or <code>0</code>, indicating whether the number is allowed to be constrained by the allowed sign.
     * @param allowZero <code>true</code> if a value of zero is allowed for numeric data, <code>false</code> otherwise. This is only valid if <code>sign</code> is not <code>0</code>.
     * @param precision the maximum allowed number of decimals a numerical value may have.
     * @param dateType a full date specification format that includes date, time, or both (values given as <code>DATE</code>, <code>TIME</code>, and <code>DATE_TIME</code>).
     * @param dateStylePattern a date specification format of date values (values given as <code>SHORT</code>, <code>MEDIUM</code>, <code>LONG</code>, and <code>FULL</code>).
     * @param requiredField <code>true</code> if the user is required to make a selection from this field, <code>false</code> otherwise.
     * @param minCurrentValues a minimum number of current values to which an option based constraint must adhere.
     * @param maxCurrentValues  a maximum number of current values to which an option based constraint must adhere.
     * @param minValue either a number or <code>null</code> indicating the smallest value that is allowed for a numeric field.
     * @param maxValue either a number or <code>null</code> indicating the largest value that is allowed for a numeric field.
     * @param defaultValues a <code>List</code> of <code>Object</code> containing the default values as fetched from DB.  The values are of the proper type according to <code>metaInputFieldType</code>.
     * @param defaultValuesExcludeFlag <code>true</code> if the values in the Default_Values field should be excluded, <code>false</code> otherwise (default).
     * @param inputFieldTableLibrary a default name of a library containing an input field's table of possible values or <code>null</code>.
     * @param inputFieldTableName an name of a table containing an input field's table of possible values or an empty <code>String</code>.
     * @param inputFieldTableWhere  WHERE condition including the WHERE keyword of an SQL for managing population of possible values.
     * @param inputFieldTableSize  number of records in the table that has possible values for this input field.
     * @param inputFieldValueColumn name of the column in the TABLE_NAME that contains the identifiers to be used for the items in the list of possible values.
     * @param inputFieldValueColumnLabel meta-label of the <code>inputFieldValueColumn</code>.
     * @param inputFieldLabelColumn name of the column in TABE_NAME that contains the descriptive labels of possible values.
     * @param inputFieldLabelColumnLabel  meta-label of the <code>inputFieldLabelColumn</code>.
     * @param onlyIfInputFieldTablePresent  <code>true</code> means that this input field must only be included in the result if an input field table is specified.  <code>false</code> means that a non-table based input field can also be included.
     * @param groupId the group to which this input field belongs.
     * @param seqNo a positive integer giving the order in which items are viewed on GUI.
     * @param relatedAttribute <code>true</code> if this data type is a related data type, meaning that possible selections depend on one or more previous selections, or <code>false</code> if this data type is an independent data type.
     * @param recordsPerPage maximum number of records to show per page if paginating
     * @param inputFieldSource the source of a free text or dynamic date value macro or <code>null</code>.
     * @param isCachingActive <code>true</code> if caching is to be considered, <code>false</code> otherwise.
     * @return a new input field.
     *
     * @exception WarrantyException if data fetched from the input field's table has an undefined or bad format.
     */
    protected InputField newInputField( Class clazz, ID inputFieldId, String name, String label, String metaInputFieldType,
                                        boolean isRange, String formatRegex,  short sign, boolean allowZero, short precision,
                                        String dateType, String dateStylePattern, boolean requiredField,
                                        int minCurrentValues, int maxCurrentValues, Number minValue, Number maxValue,
                                        List defaultValues, boolean defaultValuesExcludeFlag,
                                        String inputFieldTableLibrary, String inputFieldTableName, String inputFieldTableWhere,
                                        int inputFieldTableSize, String inputFieldValueColumn, String inputFieldValueColumnLabel,
                                        String inputFieldLabelColumn, String inputFieldLabelColumnLabel,
                                        boolean onlyIfInputFieldTablePresent, ID groupId, int seqNo,
                                        boolean relatedAttribute, int recordsPerPage, String inputFieldSource,
                                        boolean isCachingActive )
                                        throws WarrantyException {
        // With onlyIfInputFieldTablePresent set, only fields whose lookup table is large enough to
        // page are kept. A field without a library or table name, or whose table fits on one page,
        // yields null, so callers must handle a null result.
        if( getSQLUtil().isNullOrEmpty( inputFieldTableLibrary ) || getSQLUtil().isNullOrEmpty( inputFieldTableName ) ) {
            if( onlyIfInputFieldTablePresent ) // Only want input fields that have an underlying table
                return null;                   // We do not want this input field
        } else {
            // A size below 1 means no count was stored. The library is first resolved to the
            // session's schema name, then the rows matching inputFieldTableWhere are counted. The
            // resolved name replaces the given one for the descriptors built below.
            if( inputFieldTableSize < 1 ) { // Have a table but no size
                inputFieldTableLibrary = Schema.getSchemaName( getSessionInfo(), inputFieldTableLibrary );
                try {
                    inputFieldTableSize  = getCount( inputFieldTableLibrary, inputFieldTableName, inputFieldTableWhere );
                } catch( SQLException e ) {
                    throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem counting the rows of " + inputFieldTableName, e );
                }
            }
            // This filter compares against the configured page size in _recordsPerPage, not the
            // recordsPerPage argument used for the paging decision further down. Equal counts do
            // not page: 100 rows with a page size of 100 return null here.
            if( _recordsPerPage >= inputFieldTableSize ) { // Not enough entries to require paging
                if( onlyIfInputFieldTablePresent )
                    return null;
            }
        }

        InputFieldType type = InputFieldType.fromMetaName( metaInputFieldType );
        // Derived from the raw isRange flag and the unnarrowed type. Only date-time and numeric
        // types can give FROM_TO, so free-text and dynamic-date fields get NONE whatever the flag
        // says.
        RangeType rangeType = getRangeType( isRange, type );
        LookupTableMetadata lookupTable = null;
        InputFieldValueMacro valueMacro = null;

        /* VERIFY DATA
         */
        isRange = getVerifiedRange( inputFieldId, type, isRange );
        // Dynamic-date and unrecognised types are forced to single select by these two calls.
        minCurrentValues = getVerifiedMinCurrentValues( inputFieldId, type, requiredField, minCurrentValues );
        maxCurrentValues = getVerifiedMaxCurrentValues( inputFieldId, type, maxCurrentValues );


        /* CREATE VALIDATOR
         */
        InputFieldValidator validator = createValidator( type, dateStylePattern, dateType, allowZero, sign, precision, formatRegex, getSessionInfo().getLocale() );
        // Bounds are set only on validators that are NumericInputFieldValidator instances. For any
        // other type, minValue and maxValue are ignored.
        if( validator instanceof NumericInputFieldValidator )
            ((NumericInputFieldValidator)validator).setMinMaxValues( minValue, maxValue );
        // This must run after getRangeType and createValidator. Both still need DATE_TIME to yield
        // a FROM_TO range and a date validator, while this call narrows DATE_TIME to DATE or TIME
        // for the field itself and for everything built below.
        type = getVerifiedType( metaInputFieldType, dateType, type );

        boolean paging;
        /*
         * Handle if it is a free text or dynamic date analysis option
         **/
        if( getSQLUtil().isNullOrEmpty( inputFieldTableLibrary ) || getSQLUtil().isNullOrEmpty( inputFieldTableName ) ||
            getSQLUtil().isNullOrEmpty( inputFieldValueColumn ) || getSQLUtil().isNullOrEmpty( inputFieldLabelColumn ) ) {
            paging = false;
            // Related attributes draw their choices from a lookup table, so one configured without
            // a table fails here rather than producing a field with nothing to choose.
            if( relatedAttribute )
                throw new IllegalArgumentException( "A related field (RA) must have a lookup table: " + inputFieldId );

            /*
             * inputFieldSource can either be used for free text or dynamic dates.
             * If it is given, then the InputFieldValueMacro is initialized.
             **/
            if( !getSQLUtil().isNullOrEmpty(inputFieldSource )) {
                valueMacro = new InputFieldValueMacro(inputFieldSource);
            }
        } else { // Input field has an underlying table

            // We'll do pagination for related attributes and large records-sets - but not for User Title
            if( AnalysisOption.class.equals( clazz ) && AnalysisOption.isUserTitleAnalysisOption( name ) ) {
                paging = false;

                // Must fetch up front
            } else {
                // Related attributes always page, since their choices depend on earlier
                // selections. Any other table pages only when it has more rows than a page holds:
                // 250 rows at 100 per page pages, while 100 rows at 100 per page are fetched
                // whole.
                paging = relatedAttribute ? true : ( inputFieldTableSize > recordsPerPage );
            }

            // Pagination metadata is attached even when paging is false; it records the total row
            // count and the page size.
            DefaultPagination pagination = new DefaultPagination( inputFieldTableSize, recordsPerPage );
            DefaultLibraryDescriptor ld = new DefaultLibraryDescriptor( inputFieldTableLibrary, inputFieldTableLibrary );
            // The table label comes from a localized resource pattern with the field label
            // substituted.
            String inputFieldTableLabel = MessageFormat.format(  RB.getStringResource( "dsa.lookup.table.label.fmt.txt", getSessionInfo().getLocale()),  label );
            DefaultTableDescriptor td = new DefaultTableDescriptor( ld, inputFieldTableName, inputFieldTableLabel );

            ArrayList columnMetaList = new ArrayList( 2 );
            // Search options are chosen for the narrowed type, so a date-time field is searched as
            // DATE or TIME.
            List valueColumnSearchOptions = CollectionsUtil.arrayToList( SearchOption.getSearchOptionsByInputFieldType( type ) );
            DefaultTableColumnMetadata valueColumn = new DefaultTableColumnMetadata( inputFieldValueColumn,
                                                                                                      inputFieldValueColumnLabel,
                                                                                                      type, validator,
                                                                                                      valueColumnSearchOptions,
                                                                                                      true,
                                                                                                      LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX );
            // The label column is always treated as free text without a pattern, whatever the
            // field type.
            FreeTextInputFieldValidator ftValidator = new FreeTextInputFieldValidator( getSessionInfo().getLocale() );
            List labelColumnSearchOptions = CollectionsUtil.arrayToList( SearchOption.getSearchOptionsByInputFieldType( InputFieldType.FREE_TEXT ) );
            DefaultTableColumnMetadata labelColumn = new DefaultTableColumnMetadata( inputFieldLabelColumn,
                                                                                         inputFieldLabelColumnLabel, InputFieldType.FREE_TEXT,
                                                                                         ftValidator, labelColumnSearchOptions, false,
                                                                                         LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX );
            // The list follows the order of the two column index constants, so its positions line
            // up with the result-set columns read from the lookup query.
            if( LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX < LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX ) {
                columnMetaList.add( valueColumn );
                columnMetaList.add( labelColumn );
            } else {
                columnMetaList.add( labelColumn );
                columnMetaList.add( valueColumn );
            }
            lookupTable = new LookupTableMetadata( td, columnMetaList, pagination, inputFieldTableWhere );
        }
        // Zero means no explicit limit. A minimum of 0 is raised to 1 and a maximum of 0 becomes
        // unlimited. This also applies to the 0 that getVerifiedMinCurrentValues returns for
        // optional fields.
        if( minCurrentValues == 0 ) minCurrentValues = 1;

        if( maxCurrentValues == 0 ) maxCurrentValues = Integer.MAX_VALUE;
        // Each FROM_TO selection holds a start and an end value, so the count is capped at
        // HALF_MAX_INT, which is Integer.MAX_VALUE / 2 = 1073741823. Two values per selection then
        // total 2147483646, which still fits in an int. The unlimited default set on the line
        // above is cut to this cap.
        if( RangeType.FROM_TO.equals( rangeType ) && maxCurrentValues >= HALF_MAX_INT ) { // A range start and end value is limited to half the max integer value.
            maxCurrentValues = HALF_MAX_INT;
            // Keeps the minimum from exceeding the capped maximum.
            if( minCurrentValues > maxCurrentValues ) minCurrentValues = HALF_MAX_INT; // Change the min current value.
        }

        /* CREATE ITEM

           Fetch possible values of any item having a lookup table.  Paginated items won't be fetched.

           With the accommodation to allow user input of arbitrary titles, the possible values will
           include "CUSTOMTEXT" that should not be shown in the list.  Remove it here.
         */
        List possibleValues;
        boolean allowTextEntry = false;

        // Paged fields carry no possible values. Their values are left to be fetched page by page
        // through the lookup table metadata.
        if( paging ) {

            // Don't fetch these
            possibleValues = null;

        } else {

            // Fetch these
            possibleValues = loadPossibleValues( lookupTable, validator, null, isCachingActive );

            // Remove "CUSTOMTEXT" from the list of possible values
            if( AnalysisOption.class.equals( clazz ) && AnalysisOption.isUserTitleAnalysisOption( name ) ) {
                // possibleValues is never null here because this option does not page. Matching is
                // case-insensitive on the string form of the actual value. Every CUSTOMTEXT entry
                // is removed, and finding one turns on free-text entry.
                Iterator itr = possibleValues.iterator();
                while( itr.hasNext() ) {
                    InputFieldValue value = (InputFieldValue)itr.next();
                    if( "CUSTOMTEXT".equalsIgnoreCase( value.getActualValue().toString() ) ) {
                        allowTextEntry = true;
                        itr.remove();
                    }
                }
            }
        }

        /* Create the input field
         */
        InputField inputField;
        // The exact class decides the subtype. Subclasses and any other class, including null,
        // produce an AnalysisOption.
        if( DataSelectionAttribute.class.equals( clazz ) ) {
            inputField = new DataSelectionAttribute(  inputFieldId, groupId, seqNo, type, name, label, possibleValues,
                                                      validator, relatedAttribute, minCurrentValues, maxCurrentValues,
                                                      requiredField, rangeType, lookupTable, valueMacro, allowTextEntry );
        } else if ( EIAlertSubscriptionComponentAttribute.class.equals( clazz ) ) {
              inputField = new EIAlertSubscriptionComponentAttribute(  inputFieldId, groupId, seqNo, type, name, label, possibleValues,
                                                      validator, relatedAttribute, minCurrentValues, maxCurrentValues,
                                                      requiredField, rangeType, lookupTable, valueMacro, allowTextEntry );

        } else { // Default to an analysis option
            inputField = new AnalysisOption(  inputFieldId, groupId, seqNo, type, name, label, possibleValues,
                                              validator, relatedAttribute, minCurrentValues, maxCurrentValues,
                                              requiredField, rangeType, lookupTable, valueMacro, allowTextEntry );
        }

        /* SPECIFY DEFAULT VALUES
         */
        if( defaultValues != null && !defaultValues.isEmpty()) {
            // Remove any excess default values to adhere to maximum current values
            if( defaultValues.size() > maxCurrentValues ) {
                // This trims the caller's list in place, so defaultValues must be modifiable.
                // Starting at index maxCurrentValues keeps the first maxCurrentValues entries: 5
                // defaults with a maximum of 3 lose indices 3 and 4.
                Iterator itr = defaultValues.listIterator( maxCurrentValues );
                while( itr.hasNext() ) {
                    itr.next(); // Advance to get past the one we want to remove
                    itr.remove();
                }
            }

            // The defaults act as limiting values for the lookup query. Current values therefore
            // come back as lookup rows with their labels, not as bare stored values.
            if( lookupTable != null ) { // Load objects representing the default values so that users will see details besides the stored ID
                List currentValues = loadPossibleValues( lookupTable, validator, defaultValues, isCachingActive );
                inputField.setCurrentValues( currentValues );
            } else { // No lookup table for this item - the only thing we know about the default value is what's stored in the DB
                // Without a table, stored values are converted by the verified field type. For
                // date fields this is DATE or TIME, never DATE_TIME.
                defaultValues = OptionsTableEntry.handleStoredInputFieldValues( inputField.getType(), defaultValues );
                inputField.setCurrentValues( defaultValues );
            }

            // The exclusion flag is applied only when at least one default value exists.
            inputField.setExclusionFlag( defaultValuesExcludeFlag );
        }
        return inputField;
    } // end of newInputField()

    /**
     * Returns a type whose value is verified to make sense for the input field.
     * @param id of the item that will be checked.
     * @param dateType the type of date.
     * @param givenType the given input field type.
     * @return the given type or a verified type.
     */
    protected InputFieldType getVerifiedType(String id, String dateType, InputFieldType givenType) {
        InputFieldType result = givenType;
        // DATE_TIME is narrowed by dateType: "TIME" gives TIME, and any other value, including
        // "DATE_TIME", gives DATE. dateType must be non-null when givenType is DATE_TIME.
        if( isDateType( givenType ) ) {
            if( dateType.equals("TIME" ) )
                result = InputFieldType.TIME; // Overrides any dateStylePattern.equals( DATE_TIME )
            else
                result = InputFieldType.DATE;
        } else if( !hasValidType( givenType ) ) {
            // Unrecognised types, including null, fall back to FREE_TEXT. id appears only in this
            // message.
            System.err.println( id + ": has an unrecognized data type ("+givenType+"), reverting to an optional, single select free-text field" );
            result = InputFieldType.FREE_TEXT;
        }
        return result;
    }// end of getVerifiedType()

    /**
     * Returns <code>true</code> if the specified type is DATE_TIME; <code>false</code> otherwise.
     * @param type to check.
     * @return the outcome of the test.
     */
    private boolean isDateType(InputFieldType type) {
        // Only DATE_TIME counts here; DATE, TIME and DYNAMIC_DATE do not.
        boolean match = false;
        if( InputFieldType.DATE_TIME.equals( type ) )
            match = true;
        return match;
    } // end of isDateType()


    /**
     * Returns a range flag verified for the specified input field.
     * @param inputFieldId of the item that will be checked.
     * @param type of the given input field.
     * @param givenRange the range flag value to verify
     * @return the given range flag or a verified value.
     */
    protected boolean getVerifiedRange(ID inputFieldId, InputFieldType type, boolean givenRange) {
        boolean hasRange = givenRange;
        // Free-text and dynamic-date fields cannot be ranges, so the flag is cleared with a
        // warning. For unrecognised types it is cleared silently.
        if( InputFieldType.FREE_TEXT.equals( type ) ) {
            if(givenRange ) {
                System.err.println( inputFieldId + ": Free-text field cannot have isRange=true, reverting to false." );;
                hasRange = false;
            }
        } else if( InputFieldType.DYNAMIC_DATE.equals( type ) ) {
            if(givenRange ) {
                System.err.println( inputFieldId + ": Dynamic date field cannot have isRange=true, reverting to false." );;
                hasRange = false;
            }
        } else if( !hasValidType( type ) ) {
            hasRange = false;
        }
        return hasRange;
    }// end of getVerifiedRange()


    /**
     * Returns <code>true</code> if the specified input field type is one of the valid types; <code>false</code> otherwise.
     * @param type to check.
     * @return the outcome of the test.
     */
    protected boolean hasValidType( InputFieldType type  ) {
        boolean valid = false;
        // These seven are the types the verify methods accept as they are. Anything else,
        // including null, makes them fall back to an optional, single-select, non-range field.
        if( InputFieldType.DATE_TIME.equals( type ) ||
            InputFieldType.INTEGER.equals( type ) ||
            InputFieldType.DECIMAL.equals( type ) ||
            InputFieldType.CURRENCY.equals( type ) ||
            InputFieldType.PERCENT.equals( type ) ||
            InputFieldType.FREE_TEXT.equals( type ) ||
            InputFieldType.DYNAMIC_DATE.equals(type)){
            valid = true;
        }
        return valid;
    } // end of hasValidType()


    /**
     * Returns the range type that is verified to make sense for the given input field type.
     * @param isRange <code>true</code> if the field's range flag is set, <code>false</code> otherwise.
     * @param type of the given input field.
     * @return the range type.
     */
    protected RangeType getRangeType( boolean isRange, InputFieldType type) {
        RangeType rangeType = RangeType.NONE;
        if( InputFieldType.DATE_TIME.equals( type ) ||
            InputFieldType.INTEGER.equals( type ) ||
            InputFieldType.DECIMAL.equals( type ) ||
            InputFieldType.CURRENCY.equals( type ) ||
            InputFieldType.PERCENT.equals( type )) {
            rangeType = isRange ? RangeType.FROM_TO : RangeType.NONE;
        }
        return rangeType;
    } // end of getRangeType()


    /**
     * Returns a maximum number of allowed input field values that is verified to make sense for the specified input field and type.
     *
     * @param id of the item that will be checked.
     * @param type of the given input field.
     * @param givenMaxValue the max value to verify
     * @return the given max value or a verified value.
     */
    protected int getVerifiedMaxCurrentValues(ID id, InputFieldType type, int givenMaxValue) {
        int result = givenMaxValue;
        // Dynamic dates are forced to exactly one value. This also replaces a given 0, which would
        // otherwise later become unlimited.
        if( InputFieldType.DYNAMIC_DATE.equals( type ) ) {
            if( givenMaxValue > 1 ) { // Dynamic dates are only allowed one value
                System.err.println( id + ": Dynamic date field must be single-select." );
            }
            result = 1;
        } else if( !hasValidType( type ) ) {
            // Unrecognised types become single select.
            result = 1;
        }
        return result;
    }// end of getVerifiedMaxCurrentValues()


    /**
     * Returns a minimum number of allowed input field values that is verified to make sense for the specified input field and type.
     *
     * @param id of the item that will be checked.
     * @param type of the given input field.
     * @param isRequiredField <code>true</code> if the field is required, <code>false</code> otherwise.
     * @param givenMinValue the min value to verify
     * @return the given min value or a verified value.
     */
    protected int getVerifiedMinCurrentValues(ID id, InputFieldType type, boolean isRequiredField, int givenMinValue) {
        int result = givenMinValue;
        if( InputFieldType.DYNAMIC_DATE.equals( type ) ) {
            if( givenMinValue > 1 ) {
                System.err.println( id + ": Dynamic date field must be single-select." );
            }
            // For dynamic-date and unrecognised types only requiredness decides the minimum: 1 if
            // required, otherwise 0.
            result = isRequiredField ? 1 : 0;
        } else if( !hasValidType( type ) ) {
            result = isRequiredField ? 1 : 0;
        }
        return result;
    }// end of getVerifiedMinCurrentValues()



    private static final String POSITIVE_SIGN = "+";
    private static final String NEGATIVE_SIGN = "-";
    private static final ID ROOT_INPUT_FIELD_GROUP_ID = new ID( "-1" );
    private static final String ROOT_INPUT_FIELD_GROUP_NAME = "ROOT";
    private static final String CURRENCY_VARIABLE_SUBTYPE = "currency";
    private static final String BASE_REF_CURRENCY_VARIABLE_SUFFIX = "REF";
    private static final String LOCAL_USER_CURRENCY_VARIABLE_SUFFIX = "LOC";
    private static final int HALF_MAX_INT = Integer.MAX_VALUE/2;


    /**
     * Returns an InputFieldValidator configured as requested.
     * @param type the type of input field requiring a validator.
     * @param dateStylePattern a date specification format of date values (values given as <code>SHORT</code>, <code>MEDIUM</code>, <code>LONG</code>, and <code>FULL</code>) which controls the amount of information displayed to the user.
     * @param dateType a full date specification format that includes date, time, or both (values given as <code>DATE</code>, <code>TIME</code>, and <code>DATE_TIME</code>).
     * @param allowZero <code>true</code> if a value of zero is allowed for numeric data, <code>false</code> otherwise. This is only valid if <code>sign</code> is not <code>0</code>.
     * @param sign either <code>-1</code>, <code>1</code>, or <code>0</code>, indicating whether the number is allowed to be constrained by the allowed sign.
     * @param precision the maximum allowed number of decimals a numerical value may have.
     * @param formatRegex  a formatting requirement of the field contents (only for a free-text field) or <code>null</code>.
     * @param locale a locale for which the returned validator will format values.
     *
     * @return an input field validator.
     */
    public static InputFieldValidator createValidator( InputFieldType type, String dateStylePattern, String dateType,  boolean allowZero, short sign, short precision, String formatRegex, Locale locale ) {
        Object inputValidator;
        // formatRegex is used only for FREE_TEXT. Dynamic-date and unrecognised types get a
        // free-text validator without a pattern.
        if( InputFieldType.DATE_TIME.equals( type ) ) {
            inputValidator = createDateFieldValidator( dateType, dateStylePattern, locale );
        } else if( InputFieldType.INTEGER.equals( type ) ) {
            inputValidator = new IntegerInputFieldValidator( locale, allowZero, true, sign );
        } else if( InputFieldType.DECIMAL.equals( type ) ) {
            inputValidator = new DecimalInputFieldValidator( locale, allowZero, true, sign, precision );
        } else if( InputFieldType.CURRENCY.equals( type ) ) {
            inputValidator = new CurrencyInputFieldValidator( locale, allowZero, true, sign );
        } else if( InputFieldType.PERCENT.equals( type ) ) {
            inputValidator = new PercentInputFieldValidator( locale, allowZero, true, sign );
        } else if( InputFieldType.FREE_TEXT.equals( type ) ) {
            inputValidator = new FreeTextInputFieldValidator( locale, formatRegex );
        } else if( InputFieldType.DYNAMIC_DATE.equals(type)){
            inputValidator= new FreeTextInputFieldValidator(locale);
        } else {
            inputValidator = new FreeTextInputFieldValidator( locale );
        }
        return (InputFieldValidator)inputValidator;
    } // end of  createValidator()


    /**
     * A method for creating a date field validator.
     *
     * @param dateType  one of <code>DATE_TIME</code>, <code>TIME</code> or any other value for a date only, indicating the types of information to display.
     * @param dateStylePattern a date specification format of date values (values given as <code>SHORT</code>, <code>MEDIUM</code>, <code>LONG</code>, and <code>FULL</code>) which controls the amount of information displayed to the user.
     * @param locale a locale for which the returned validator will format date values.
     *
     * @return a date field validator.
     */
    private static InputFieldValidator createDateFieldValidator( String dateType, String dateStylePattern, Locale locale ) {
        DateInputFieldValidator validator = null;

        int dateStyle;
        // dateStylePattern must be non-null; unknown styles fall back to SHORT.
        if( dateStylePattern.equals( "SHORT" ) )
            dateStyle = DateFormat.SHORT;
        else if( dateStylePattern.equals( "MEDIUM" ) )
            dateStyle = DateFormat.MEDIUM;
        else if( dateStylePattern.equals( "LONG" ) )
            dateStyle = DateFormat.LONG;
        else if( dateStylePattern.equals( "FULL" ) )
            dateStyle = DateFormat.FULL;
        else  // Fall back on something neutral
            dateStyle = DateFormat.SHORT;


        DateFormat dateFormat;
        // "DATE_TIME" applies the style to both date and time, "TIME" to time only, and any other
        // value to date only. These DateFormat factory methods use the given locale, which is
        // also passed to the validator.
        if( dateType.equals( "DATE_TIME" ) )
            dateFormat = DateFormat.getDateTimeInstance( dateStyle, dateStyle, locale );
        else if( dateType.equals( "TIME" ) )
            dateFormat = DateFormat.getTimeInstance( dateStyle, locale );
        else
            dateFormat = DateFormat.getDateInstance( dateStyle, locale );

        validator = new DateInputFieldValidator( locale, dateFormat );
        return validator;
    } // end of createDateFieldValidator()


    /**
     * Returns the list of all possible values allowed for an input field, optionally subset.
     *
     * @param lookup the lookup table whose values, optionally subset, are wanted.
     * @param validator the validator for these values.
     * @param limitingValues  a list of possible value options that are allowed or <code>null</code> if all possible values are wanted.
     * @param isCachingActive  <code>true</code> if caching is to be considered, <code>false</code> otherwise.
     *
     * @return a list of possible values.
     *
     * @exception WarrantyException if a SQL or data conversion error occurs.
     */
    protected List loadPossibleValues( LookupTableMetadata lookup, InputFieldValidator validator, List limitingValues, boolean isCachingActive ) throws WarrantyException {
        List possibleValues;
        // With caching, the lookup goes through the shared MetadataCache, using this reader's
        // connection and the session locale.
        if( isCachingActive ) {
            possibleValues = MetadataCache.instance().loadPossibleValues( getSQLUtil(),
                                                                          getSqlConnection(),
                                                                          getSessionInfo().getLocale(),
                                                                          lookup,
                                                                          validator, limitingValues );
        } else {
            possibleValues = loadPossibleValuesNonCached( lookup, validator, limitingValues );
        }
        return possibleValues;
    } // end of loadPossibleValues()


    /**
     * Returns the list of possible values for a given lookup table.
     * @note This method should only be called when not using caching.
     *
     * @param lookup the lookup table whose values, optionally subset, are wanted.
     * @param validator the validator for these values.
     * @param limitingValues  a list of possible value options that are allowed or <code>null</code> if all possible values are wanted.
     *
     * @return a list of possible values.
     *
     * @exception WarrantyException If a SQL error was encountered.
     */
    private List loadPossibleValuesNonCached( LookupTableMetadata lookup, InputFieldValidator validator, List limitingValues ) throws WarrantyException {
        // The TreeSet keeps values in natural order for the session locale. It drops any entry the
        // comparator ranks equal to one already added, so a duplicate row appears once.
        TreeSet possibleValues = new TreeSet( new NaturalOrderComparator( getSessionInfo().getLocale() ) );

        // A null lookup yields an empty list without any query.
        if( lookup != null ) {
            Statement stmt = null;
            String sql = null;
            try {
                sql = getSQLUtil().constructSelectLookupTableSQL( lookup, limitingValues );
                stmt = getSQLUtil().executeSelectLookupTableSQL( getSqlConnection(), sql, limitingValues );
                ResultSet rs = stmt.getResultSet();
                // Every row is read. A null value column fails with IllegalArgumentException,
                // which is not wrapped in WarrantyException.
                while( rs.next() ) { // for performance gains, no paginator needed here
                    String valueString = getSQLUtil().getStringColumnValue( rs, LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX );
                    String viewableValue = getSQLUtil().getStringColumnValue( rs, LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX );

                    if( valueString == null )
                        throw new IllegalArgumentException( sql + " fetched null attribute value." );

                    Object actualValue = validator.parseValue( valueString );
                    // A missing label falls back to the value as formatted by the validator.
                    if( viewableValue == null ) {
                        viewableValue = validator.formatValue( actualValue );
                    }
                    possibleValues.add( new InputFieldValue( actualValue, viewableValue ) );
                } // end of while()
            } catch( SQLException e ) {
                throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching possible value from lookup table: " + sql, e );
            } finally {
                // Closing the statement also closes its result set.
                getSQLUtil().closeStatement( stmt );
            }
        } // end of if()

        return new ArrayList( possibleValues );
    } // end of loadPossibleValuesNonCached()



    /**
     * Returns the produced input field value for the first lookup table record.
     *
     * @param lookup the lookup table whose first record value is wanted.
     * @param validator the validator for the resulting value.
     *
     * @return a possible value for a new input field whose lookup table is defined by <code>lookup</code> or <code>null</code> if its lookup table has no records.
     *
     * @exception WarrantyException  a SQL or data conversion error occurs.
     */
    protected InputFieldValue loadFirstPossibleValue( LookupTableMetadata lookup, InputFieldValidator validator ) throws WarrantyException {
        InputFieldValue first = null;

        if( lookup != null ) {
            long start = System.currentTimeMillis();
            long startRS = -1;
            Statement stmt = null;
            String sql = null;
            try {
                sql = getSQLUtil().constructSelectLookupTableSQL( lookup, null );
                getSQLUtil().logSql( sql );
                stmt = getSqlConnection().createStatement();
                ResultSet rs = stmt.executeQuery( sql );
                // Only the first row is read, in whatever order the lookup SQL returns. An empty
                // table yields null.
                if( rs.next() ) { // for performance gains, no paginator needed here
                    String valueString = getSQLUtil().getStringColumnValue( rs, LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX );
                    String viewableValue = getSQLUtil().getStringColumnValue( rs, LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX );

                    if( valueString == null )
                        throw new IllegalArgumentException( sql + " fetched null attribute value." );

                    Object actualValue = validator.parseValue( valueString );
                    if( viewableValue == null ) {
                        viewableValue = validator.formatValue( actualValue );
                    }
                    first = new InputFieldValue( actualValue, viewableValue );
                } // end of if()
            } catch( SQLException e ) {
                throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching first lookup table value: " + sql, e );
            } finally {
                getSQLUtil().closeStatement( stmt );
                // startRS is still -1 here, so the timing entry records start for both start
                // values. Because this runs in finally, the entry is written even when the query
                // fails.
                if( startRS == -1 ) {
                    startRS = start;
                }

                long finish = System.currentTimeMillis();
                QueueUtil.writeTimingsToSummaryIndex( "SQLTime", start, startRS, finish );
            }
        }

        return first;
    } // end of loadFirstPossibleValue()

    /**
     * Returns the meta-label for the specified SQL table.
     *
     * @param libName  library containing the desired SQL table.
     * @param tableName SQL table name whose meta-label is wanted.
     *
     * @return meta-label of the specified SQL table of <code>tableName</code> if found or the <code>tableName</code> if not found.
     *
     * @exception WarrantyException if the SQL operation fails.
     */
    protected String getTableLabel( String libName, String tableName ) throws WarrantyException {
        Statement stmt = null;
        String tableLabel = null;
        try {
            stmt = getSQLUtil().executeStatement( getSqlConnection(), "sashelp.fetch.TableDictionary", new Object[]{ libName, tableName }, null, null );
            ResultSet rs = stmt.getResultSet();
            // Only the first row is used. A missing row or an empty label falls back to tableName.
            if( rs.next() ) {
                tableLabel = getSQLUtil().getStringColumnValue( rs, 1 );
            }
            if( getSQLUtil().isNullOrEmpty( tableLabel ) )
                tableLabel = tableName;
        } catch( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching label for table: " + libName + "." + tableName, e );
        } finally {
            getSQLUtil().closeStatement( stmt );
        }
        return tableLabel;
    } // end of getTableLabel()


    /**
     * Returns metadata corresponding to the given SQL library name.
     *
     * @param libName name of a SQL library whose metadata is wanted.
     *
     * @return a new library descriptor.
     * @throws WarrantyException if the SQL operation fails.
     */
    public DefaultLibraryDescriptor loadLibraryDescriptor( String libName ) throws WarrantyException {
        // The library name also serves as its label
        return new DefaultLibraryDescriptor( libName, libName );
    } // end of loadLibraryDescriptor()


    /**
     * Returns metadata corresponding to the default SQL library.
     *
     * @param dbx an open database connection.
     *
     * @return a <code>List</code> of default library descriptors.
     * @throws WarrantyException if the SQL operation fails.
     */
    public List loadLibraryDescriptors( Connection dbx ) throws WarrantyException {
        ArrayList libDescriptors = new ArrayList( 1 );
        // Only the PARMSL schema for this session is listed.
        DefaultLibraryDescriptor ld = loadLibraryDescriptor( Schema.PARMSL.getName( getSessionInfo() ) );
        libDescriptors.add( ld );
        return libDescriptors;
    } // end of loadLibraryDescriptors()


    /**
     * Returns a warranty type based on its meta-name.
     *
     * @param metaName name by which the metadata is identified.
     *
     * @return a new warranty type.
     *
     * @exception WarrantyException if a data exception or SQL error occurs.
     */
    public WarrantyType getWarrantyType( String metaName ) throws WarrantyException {
        WarrantyType wt;
        // Caching is decided globally by MetadataCache here, not by a caller flag as in
        // loadPossibleValues.
        if( MetadataCache.isCachingActive() ) {

            wt = MetadataCache.instance().getWarrantyType( getSQLUtil(), getSqlConnection(), metaName );

        } else { // Not caching
            wt = getWarrantyTypeInternal( metaName );
        }
        return wt;
    } // end of getWarrantyType()

    private WarrantyType getWarrantyTypeInternal( String metaName ) throws WarrantyException {
        WarrantyType wrtyType = null;

        // The data source groups are loaded on first use. A meta-name that no group carries still
        // yields a warranty type, with the meta-name as both ID and label, so this never returns
        // null.
        List dataSourceGroups = getDataSourceGroups();
        int nGroups = dataSourceGroups.size();
        for( int i = 0; i < nGroups; i++ ) {
            DataSourceGroup grp = (DataSourceGroup)dataSourceGroups.get( i );
            wrtyType = grp.getWarrantyType();
            if( wrtyType != null && wrtyType.getInternalRep().equals( metaName ) )
                break;
            wrtyType = null;
        }

        return wrtyType != null ? wrtyType : new WarrantyType( metaName, metaName );
    } // end of getWarrantyTypeInternal()


    /**
     * Returns an analysis type based on its meta-name.
     *
     * @param metaName name by which the metadata is identified.
     *
     * @return a new analysis type.
     *
     * @exception WarrantyException if a data exception or SQL error occurs.
     */
    public AnalysisType getAnalysisType( String metaName ) throws WarrantyException {
        Map analTypes = getAnalysisTypesMap();
        AnalysisType analType = (AnalysisType)analTypes.get( metaName );
        // Unknown names are rejected rather than returned as null.
        if( analType == null )
            throw new IllegalArgumentException( "Invalid analysis type name: ["+metaName+"]" );
        return analType;
    } // end of getAnalysisType()


    /**
     * Returns a list of all possible analysis types.
     * The returned list may be unmodifiable and hence caution is needed in removing or rearranging the objects.
     *
     * @param metaNames the internal, meta-names of the desired analysis type objects.
     *
     * @return a list of analysis types.
     *
     * @exception WarrantyException if a data exception or SQL error occurs.
     */
    public List getAnalysisTypes( List metaNames ) throws WarrantyException {
        Map analTypeMap = getAnalysisTypesMap( metaNames );
        // The order follows metaNames when given, with duplicates collapsed; otherwise it follows
        // the load order of the analysis types query.
        return (List)new ArrayList( analTypeMap.values() );
    } // end of getAnalysisTypes()


    /**
     * Returns a map having <code>Strings</code> giving the internal, meta-names of AnalysisTypes as keys and corresponding AnalysisType objects as values.
     * The returned map is a merely a copy of an underlying map of data and hence can be safely manipulated.
     *
     * @param metaNames list of internal representation values for AnalysisType objects to be obtained.
     *
     * @return a map comprised of the desired AnalysisType objects.
     *
     * @exception WarrantyException if a data exception or SQL error occurs.
     */
    public Map getAnalysisTypesMap( List metaNames ) throws WarrantyException {
        Map allAnalTypes = getAnalysisTypesMap();
        // A null or empty list selects every analysis type. Otherwise each name must be known. A
        // repeated name keeps its first position, because putting an existing key into a
        // LinkedHashMap again does not reorder it.
        if( metaNames != null && !metaNames.isEmpty() ) {
            LinkedHashMap analTypeMap = new LinkedHashMap( metaNames.size() );
            Iterator metaNameItr = metaNames.iterator();
            while( metaNameItr.hasNext() ) {
                String metaName = (String)metaNameItr.next();
                AnalysisType atype = (AnalysisType)allAnalTypes.get( metaName );
                if( atype == null )
                    throw new IllegalArgumentException( "Invalid analysis type name: ["+metaName+"]" );
                analTypeMap.put( atype.getInternalRepresentation(), atype );
            }
            return analTypeMap;
        }

        return allAnalTypes;
    } // end of getAnalysisTypesMap()


    /**
     * Returns a map having <code>Strings</code> giving the internal, meta-names of AnalysisTypes as keys and corresponding AnalysisType objects as values.
     * The returned map is a merely a copy of an underlying map of data and hence can be safely manipulated.
     *
     * @return a map comprised of AnalysisType objects.
     *
     * @exception WarrantyException  if a data exception or SQL error occurs.
     */
    public Map getAnalysisTypesMap() throws WarrantyException {
        // The map is loaded once per reader under its own lock. Emptiness marks it as not loaded,
        // so a query returning no rows is run again on every call.
        synchronized( _analysisTypes ) {
            if( _analysisTypes.isEmpty() ) {
                Statement stmt = null;
                try {
                    stmt = getSQLUtil().executeStatement( getSqlConnection(), "parmsl.select.AnalysisTypes", null, "parmsl.where.AnalysisType.order.NotEmpty", null );
                    ResultSet rs = stmt.getResultSet();
                    while( rs.next() ) {
                        String metaName = getSQLUtil().getStringColumnValue( rs, 1 );
                        String label = getSQLUtil().getStringColumnValue( rs, 2 );
                        int seqno = rs.getInt( 3 );
                        String criteria = getSQLUtil().getStringColumnValue( rs, 4 );
                        // criteria must not be null; an empty string means no child types.
                        List childRptCriteria = parseChildAnalysisTypes(criteria);
                        ReportGroupType reportGroup = getSQLUtil().getReportGroupTypeColumnValue(rs,5);

                        AnalysisType analType = new AnalysisType( metaName, label, reportGroup, seqno, childRptCriteria );
                        _analysisTypes.put( analType.getInternalRepresentation(), analType );
                    }
                } catch( SQLException e ) {
                    throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching analysis types", e );
                } finally {
                    getSQLUtil().closeStatement( stmt );
                }
            }
        }

        // This is a shallow copy: callers may change the map, but the AnalysisType objects are
        // shared.
        return (Map)_analysisTypes.clone();
    } // end of getAnalysisTypesMap()


    /**
     * Returns a list of the analysis types for the given meta-names, in their order and including duplicates.
     *
     * @param metaNames the internal, meta-names of the desired analysis type objects.
     *
     * @return a list of analysis types analogous to metaNames.
     *
     * @exception WarrantyException if a data exception or SQL error occurs.
     */
    public List getAnalysisTypesWhileRetainingDuplicates( List metaNames ) throws WarrantyException {
        Map analTypeMap = getAnalysisTypesMap( metaNames );
        // metaNames must not be null here. Names are looked up one by one in the collapsed map, so
        // [A, B, A] returns three entries in that order. An empty list returns an empty list.
        int nMetaNames = metaNames.size();
        ArrayList analysisTypes = new ArrayList( nMetaNames );
        for( int i=0; i<nMetaNames; i++ ) {
            Object metaName = metaNames.get( i );
            AnalysisType atype = (AnalysisType)analTypeMap.get( metaName );
            if( atype != null )
                analysisTypes.add( atype );
        }

        return analysisTypes;
    } // end of getAnalysisTypesWhileRetainingDuplicates()

    /**
     * Returns a list of all possible data source groups.
     * The <code>List</code> that is returned represents a modifiable copy of the underlying list.
     *
     * @return data source groups.
     *
     * @exception WarrantyException if a data exception or SQL error occurs.
     */
    public List getDataSourceGroups() throws WarrantyException {
        // The same lazy load as for analysis types: once per reader, guarded by the list itself,
        // and run again while the query returns no rows.
        synchronized( _dataSourceGroups ) {
            if( _dataSourceGroups.isEmpty() ) {
                Statement stmt = null;
                try {

                    stmt = getSQLUtil().executeStatement( getSqlConnection(), "parmsl.select.DataSourceGroup", null, null, null );
                    ResultSet rs = stmt.getResultSet();
                    while( rs.next() ) {
                        ID id = getSQLUtil().getIdColumnValue( rs, 1 );
                        String label = getSQLUtil().getStringColumnValue( rs, 2 );
                        String wrtyTypeId = getSQLUtil().getStringColumnValue( rs, 3 );
                        String wrtyTypeLabel = getSQLUtil().getStringColumnValue( rs, 4 );
                        WarrantyType wrtyType = new WarrantyType( wrtyTypeId, wrtyTypeLabel );

                        DataSourceGroup group = new DataSourceGroup( id, label,  wrtyType );
                        _dataSourceGroups.add( group );
                    }

                } catch( SQLException e ) {
                    throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching data source groups", e );
                } finally {
                    getSQLUtil().closeStatement( stmt );
                }
            }
        }

        // This is a shallow copy; the DataSourceGroup objects are shared.
        return (List)_dataSourceGroups.clone();
    } // end of getDataSourceGroups()

    /**
     * Returns the data sources for the specified <code>groupIdList</code>.
     *
     * @param groupIdList a <code>List</code> of <code>ID</code> details the group IDs whose data source are desired.
     *
     * @return a <code>List</code> of <code>DataSource</code> details the data source for the specified <code>groupIdList</code>.
     *
     * @throws WarrantyException if data fetching or conversion of the data sources fails.
     */
    public List getDataSourcesForGroups( List groupIdList ) throws WarrantyException{
        Statement stmt = null;
        List dataSources;
        try {
            stmt = getSQLUtil().executeStatement( getSqlConnection(), "parmsl.select.DataSource", null,
                                                  "parmsl.select.DataSource.where.and.datasourcegroup.in", new Object[] { groupIdList } );
            ResultSet rs = stmt.getResultSet();
            dataSources =loadDataSources( rs );
        } catch( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching data sources for group(s): "+ groupIdList, e );
        } finally {
            getSQLUtil().closeStatement( stmt );
        }
        return dataSources;
    }

    /**
     * Returns the <code>DataSource</code> which contains the specified dataSourceId or <code>null</code> if not found.
     *
     * @param dataSourceId uniquely identifies a data source.
     *
     * @return data source specifying the given dataSourceId or <code>null</code> if not found.
     *
     * @throws WarrantyException if data fetching, conversion, or SQL operations fail.
     */
    public DataSource getDataSource( ID dataSourceId ) throws WarrantyException {
        // A null ID returns null without a query; otherwise the first matching data source is
        // returned.
        if( dataSourceId != null ) {
            ArrayList dataSourceIdList = new ArrayList( 1 );
            dataSourceIdList.add( dataSourceId );
            List dataSourceList = getDataSources( dataSourceIdList );
            if( !dataSourceList.isEmpty() )
                return (DataSource)dataSourceList.get( 0 );
        }
        return null;
    } // end of getDataSource()


    /**
     * Returns the <code>DataSource</code> objects for the specified <code>dataSourceIdList</code>.
     * If the list of dataSourceIdList is narrowed to a subset, then the result set will be limited to this subset.  Otherwise, all data sources will be returned.
     *
     * @param dataSourceIdList a <code>List</code> of <code>ID</code> objects uniquely identifying the desired data sources or <code>null</code> for all data sources.
     *
     * @return a <code>List</code> of <code>DataSource</code> details the data sources for the specified <code>dataSourceIdList</code>.
     *
     * @throws WarrantyException if data fetching or conversion of the data sources fails.
     */
    public List getDataSources( List dataSourceIdList ) throws WarrantyException {
        Statement stmt = null;
        List dataSources;
        try {
            // A null or empty ID list selects every data source.
            if( dataSourceIdList != null && !dataSourceIdList.isEmpty() ) {
                stmt = getSQLUtil().executeStatement( getSqlConnection(), "parmsl.select.DataSource", null,
                                                      "parmsl.select.DataSource.where.and.datasourceid.in", new Object[] { dataSourceIdList } );
            } else {
                stmt = getSQLUtil().executeStatement( getSqlConnection(), "parmsl.select.DataSource", null,
                                                      "parmsl.select.DataSource.where", null );
            }
            ResultSet rs = stmt.getResultSet();
            dataSources = loadDataSources( rs );
        } catch( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching data source(s): "+ dataSourceIdList, e );
        } finally {
            getSQLUtil().closeStatement( stmt );
        }
        return dataSources;
    }

    /**
     * Returns <code>DataSource</code> objects constructed from the data contained in the provided result set.
     *
     * @param rs a result set containing data source information.
     *
     * @return a <code>List</code> of <code>DataSource</code>.
     *
     * @throws WarrantyException if data conversion errors occur.
     * @throws SQLException if a SQL error occurs.
     */
    protected List loadDataSources( ResultSet rs ) throws WarrantyException, SQLException {
        ArrayList dataSources = new ArrayList();
        while( rs.next() ) {
            ID id  = getSQLUtil().getIdColumnValue( rs, 1 );
            String label = getSQLUtil().getStringColumnValue( rs, 2 );
            ID groupId = getSQLUtil().getIdColumnValue( rs, 3 );
            String groupLabel = getSQLUtil().getStringColumnValue( rs, 4 );
            String wrtyTypeStr = getSQLUtil().getStringColumnValue( rs, 5 );
            // Resolving the warranty type may go through MetadataCache or load the data source
            // groups for each row.
            WarrantyType wrtyType = getWarrantyType( wrtyTypeStr );
            Date warehouseRefreshDate = getSQLUtil().getDateColumnValue( rs, 6 );
            Date etlRefreshDate = getSQLUtil().getDateColumnValue( rs, 7 );


            DataSource dataSource = new DataSource( groupId, groupLabel, id, label, wrtyType, warehouseRefreshDate, etlRefreshDate );
            dataSources.add( dataSource );
        }
        return dataSources;
    } // end of loadDataSources()




    /**
     * Returns the <code>DataType</code> from the specified <code>dataSource</code> and identified by <code>dataTypeId</code>.
     * <p>
     * If a <code>DataType</code> of the specified <code>dataTypeId</code> occurs within the specified <code>dataSource</code>, then it will be returned.
     *
     * @param dataSource the source expected to contain a data type whose ID is <code>dataTypeId</code>.
     * @param dataTypeId the ID of a data type that is to be found.
     *
     * @return the specified data type or <code>null</code> if not found.
     *
     * @throws WarrantyException if the given data source has an invalid key or if a SQL errors occur.
     */
    public DataType getDataType( DataSource dataSource, ID dataTypeId ) throws WarrantyException {
        // A null ID returns null without a query; otherwise the first matching data type is
        // returned.
        if( dataTypeId != null ) {
            ArrayList dataTypeIdList = new ArrayList( 1 );
            dataTypeIdList.add( dataTypeId );
            List dataTypeList = getDataTypes( dataSource, dataTypeIdList );
            if( !dataTypeList.isEmpty() )
                return (DataType)dataTypeList.get( 0 );
        }
        return null;
    } // end of getDataType()


    /**
     * Returns the list of <code>DataType</code> entries within the specified dataSource corresponding to the given <code>dataTypeIdList</code>.
     *
     * @param dataSource a source whose data types are to be searched for.
     * @param dataTypeIdList a <code>List</code> of <code>ID</code> objects uniquely identifying the desired data types.
     *
     * @return a <code>List</code> of <code>DataType</code> objects.
     *
     * @throws WarrantyException if the given data source has an invalid ID or if a SQL errors occur.
     */
    public List getDataTypes( DataSource dataSource, List dataTypeIdList ) throws WarrantyException {
        ArrayList dataTypes = new ArrayList();
        Statement stmt = null;
        try {

                stmt = getSQLUtil().executeStatement( getSqlConnection(), "parmsl.select.DataType", null,
                                                      "parmsl.select.DataType.where.datasourceid.eq.AND.dataType.in",
                                                      new Object[] { dataSource, dataTypeIdList } );


            ResultSet rs = stmt.getResultSet();
            while( rs.next() ) {
                ID dmTableId  = getSQLUtil().getIdColumnValue( rs, 1 );
                DataSelectionType dsType= getSQLUtil().getDataSelectionTypeColumnValue( rs, 2 );
                ID id = getSQLUtil().getIdColumnValue( rs, 3 );
                String label = getSQLUtil().getStringColumnValue( rs, 4 );
                String detail = getSQLUtil().getStringColumnValue( rs, 6 );

                DataType dataType = new DataType( dsType, id, label, dataSource, dmTableId, detail );
                dataTypes.add( dataType );
            }
        } catch( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching data type(s): "+ dataTypeIdList, e );
        } finally {
            getSQLUtil().closeStatement( stmt );
        }
        return dataTypes;
    } // end of getDataTypes()


    /**
     * Returns the list of <code>DataType</code> entries within the specified dataSource and corresponding to the specified dataSelectionType.
     * <p>
     * If no data types with specified dataSelectionType occur within the dataSource, then an empty <code>List</code> will be returned.
     *
     * @param dataSource a source whose data types are to be searched for.
     * @param dataSelectionType types to be found.
     *
     * @return a <code>List</code> of <code>DataType</code> objects.
     *
     * @throws WarrantyException if the given data source has an invalid ID or if a SQL errors occur.
     */
    public List getDataTypes( DataSource dataSource,  DataSelectionType dataSelectionType) throws WarrantyException {
        ArrayList dataTypes = new ArrayList();
        Statement stmt = null;
        try {
            stmt = getSQLUtil().executePreparedStatement( getSqlConnection(), "parmsl.select.DataType", null,
                                                          "parmsl.select.DataType.where.datasourceid.eq.AND.dataTypeGroup.eq",
                                                          new Object[] { dataSource, dataSelectionType }, false);
            ResultSet rs = stmt.getResultSet();
            while( rs.next() ) {
                ID dmTableId  = getSQLUtil().getIdColumnValue( rs, 1 );
                DataSelectionType dsType= getSQLUtil().getDataSelectionTypeColumnValue( rs, 2 );
                ID id = getSQLUtil().getIdColumnValue( rs, 3 );
                String label = getSQLUtil().getStringColumnValue( rs, 4 );
                String dataTypeDetail = getSQLUtil().getStringColumnValue( rs, 6 );

                DataType dataType = new DataType( dsType, id, label, dataSource, dmTableId, dataTypeDetail );
                dataTypes.add( dataType );
            }
        } catch( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching data types: "+ dataSelectionType, e );
        } finally {
            getSQLUtil().closeStatement( stmt );
        }
        return dataTypes;
    } // end of getDataTypes()


    /**
     * Returns a <code>List</code> of <code>DataTypeRecord</code> entries for all data types.
     *
     * @return a <code>List</code> of <code>DataTypeRecord</code> objects.
     *
     * @throws WarrantyException if a SQL errors occur.
     */
    public List getDataTypeRecords() throws WarrantyException {
        ArrayList dataTypeRecords = new ArrayList();
        Statement stmt = null;
        try {

                stmt = getSQLUtil().executePreparedStatement( getSqlConnection(), "parmsl.select.DataTypeRecord", null,
                                                              null, null, false);


            ResultSet rs = stmt.getResultSet();
            while( rs.next() ) {
                ID dmTableId  = getSQLUtil().getIdColumnValue( rs, 1 );
                ID dataSourceId = getSQLUtil().getIdColumnValue( rs, 2 );
                DataSelectionType dataSelectionType= getSQLUtil().getDataSelectionTypeColumnValue( rs, 3 );
                ID dataTypeId = getSQLUtil().getIdColumnValue( rs, 4 );
                String dataTypeDetail = getSQLUtil().getStringColumnValue( rs, 5 );
                DataTypeLevel level  = getSQLUtil().getDataTypeLevelColumnValue( rs, 6 );
                String dataTypeDescription = getSQLUtil().getStringColumnValue( rs, 7 );
                String dataSourceName = getSQLUtil().getStringColumnValue( rs, 8 );
                ID dataSourceGroupId = getSQLUtil().getIdColumnValue( rs, 9 );
                String wrtyTypeStr = getSQLUtil().getStringColumnValue( rs, 10 );
                // Warranty types are resolved without MetadataCache here, even when caching is
                // active, and this may load the data source groups.
                WarrantyType wrtyType = getWarrantyTypeInternal( wrtyTypeStr );
                Date warehouseRefreshDate = getSQLUtil().getDateColumnValue( rs, 11 );
                Date etlRefreshDate = getSQLUtil().getDateColumnValue( rs, 12 );


                DataTypeRecord record = new DataTypeRecord( dmTableId, dataSourceId, dataSelectionType, dataTypeId,
                                                                              dataTypeDetail, level, dataTypeDescription,
                                                                              dataSourceName, dataSourceGroupId,
                                                                              wrtyType, warehouseRefreshDate, etlRefreshDate );
                dataTypeRecords.add( record );
            }
        } catch( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching data type records", e );
        } finally {
            getSQLUtil().closeStatement( stmt );
        }
        return dataTypeRecords;
    } // end of getDataTypeRecords()


    /**
     * Returns a proper root input field group whose child group type is what's given.
     *
     * @param childType the type of children that belong to the root group.
     * @return the proper root group.
     */
    protected InputFieldGroup createRootInputFieldGroup( InputFieldGroupChildType childType ) {
        // The root has no parent and sequence number 1. It uses the constant ID "-1" and the name
        // ROOT that getRootInputFieldGroupID and getRootInputFieldGroupName return.
        return new InputFieldGroup( ROOT_INPUT_FIELD_GROUP_ID, null, 1, ROOT_INPUT_FIELD_GROUP_NAME, childType );
    } // end of createRootInputFieldGroup()


    /**
     * Returns a list of all possible EI Alert status types.
     *
     * @return a <code>List</code> of all possible EI Alert status types.
     *
     * @exception WarrantyException if a data exception or SQL error occurs.
     */
    public List getEIStatusTypes() throws WarrantyException {
        ArrayList analysisTypes = new ArrayList();
        Statement stmt = null;
        try {
            String whereKey = null;
            Object[] whereArgs = null;
            stmt = getSQLUtil().executeStatement( getSqlConnection(), "parmsl.select.EIStatusTypes", null, whereKey, whereArgs );
            ResultSet rs = stmt.getResultSet();
            while( rs.next() ) {
                String metaName = getSQLUtil().getStringColumnValue( rs, 1 );
                String label = getSQLUtil().getStringColumnValue( rs, 2 );
                EIAlertStatusType statusType = new EIAlertStatusType( metaName, label );
                analysisTypes.add( statusType );
            } // end of while()
        } catch( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching EI Alert Status types", e );
        } finally {
            getSQLUtil().closeStatement( stmt );
        }
        return analysisTypes;
    } // end of getEIStatusTypes()




    /**
     * Returns the ETL refresh date for the specified data source.
     *
     * @param dataSourceId uniquely identifies a data source
     *
     * @return the ETL refresh date or <code>null</code> if data is not found for the desired data source.
     *
     * @throws WarrantyException if a SQL errors occur.
     */
    public Date getETLRefreshDate( ID dataSourceId ) throws WarrantyException {
        Date etlRefreshDate = null;
        Statement stmt = null;
        try {
            // The whole refresh table is read and matched here, so dataSourceId must be non-null.
            // The first matching row wins, and column 3 holds the ETL date.
            stmt = getSQLUtil().executeStatement( getSqlConnection(), "parmsl.select.WAREHOUSE_REFRESH", null, null, null );
            ResultSet rs = stmt.getResultSet();
            while( rs.next() ) {
                ID id  = getSQLUtil().getIdColumnValue( rs, 1 );
                if( dataSourceId.equals( id ) ) {
                    etlRefreshDate = getSQLUtil().getDateColumnValue( rs, 3 );
                    break;
                }
            }
        } catch( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching ETL refresh date for data source: "+ dataSourceId, e );
        } finally {
            getSQLUtil().closeStatement( stmt );
        }
        return etlRefreshDate;
    } // end of getETLRefreshDate()


    /**
     * Returns the warehouse refresh date for the specified data source.
     *
     * @param dataSourceId uniquely identifies a data source
     *
     * @return the warehouse refresh date or <code>null</code> if data is not found for the desired data source.
     *
     * @throws WarrantyException if a SQL errors occur.
     */
    public Date getWarehouseRefreshDate( ID dataSourceId ) throws WarrantyException {
        Date warehouseRefreshDate = null;
        Statement stmt = null;
        try {
            // The same query as for the ETL date; dataSourceId must be non-null, the first
            // matching row wins, and column 2 holds the warehouse date.
            stmt = getSQLUtil().executeStatement( getSqlConnection(), "parmsl.select.WAREHOUSE_REFRESH", null, null, null );
            ResultSet rs = stmt.getResultSet();
            while( rs.next() ) {
                ID id  = getSQLUtil().getIdColumnValue( rs, 1 );
                if( dataSourceId.equals( id ) ) {
                    warehouseRefreshDate = getSQLUtil().getDateColumnValue( rs, 2 );
                    break;
                }
            }
        } catch( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching warehouse refresh date for data source: "+ dataSourceId, e );
        } finally {
            getSQLUtil().closeStatement( stmt );
        }
        return warehouseRefreshDate;
    } // end of getWarehouseRefreshDate()



    protected boolean endsWith( String value, String endsWith ) {
        boolean result = false;
        Locale locale = getSessionInfo().getLocale();
        // A case-insensitive suffix test using the session locale; a null argument gives false.
        // For example, "costLoc" ends with "LOC".
        if( value != null && endsWith != null ) {
            value = value.toUpperCase( locale );
            endsWith = endsWith.toUpperCase( locale );
            if( value.endsWith( endsWith ) )
                result = true;
        } // end of if()
        return result;
    } // end of endsWith()


    /**
     * Returns <code>true</code> if and only if the provided variable name specifies that this is a local user currency variable,
     * that is, the variable name ends in <code>LOCAL_USER_CURRENCY_VARIABLE_SUFFIX</code> = LOC, ignoring case.
     *
     * @param varName name of the supposed local user currency variable.
     * @return <code>true</code> if this is a local currency variable, <code>false</code> otherwise.
     */
    protected boolean isOfTypeLocalCurrency( String varName ) {
        return endsWith( varName, LOCAL_USER_CURRENCY_VARIABLE_SUFFIX );
    } // end of isOfTypeLocalCurrency()


    /**
     * Returns <code>true</code> if and only if the provided variable name specifies that this variable has a value in the base reference currency,
     * that is, the variable name ends in <code>BASE_REF_CURRENCY_VARIABLE_SUFFIX</code> = REF, ignoring case.
     *
     * @param varName name of the supposed base reference currency variable.
     * @return <code>true</code> if this is a base reference currency variable, <code>false</code> otherwise.
     */
    protected boolean isOfTypeBaseReferenceCurrency( String varName ) {
        return endsWith( varName, BASE_REF_CURRENCY_VARIABLE_SUFFIX );
    } // end of isOfTypeBaseReferenceCurrency()

    /**
     * Returns <code>true</code> if and only if <code>subType</code> equals <code>CURRENCY_VARIABLE_SUBTYPE</code>, ignoring case.
     *
     * @param subType the subtype of the supposed currency variable.
     * @return <code>true</code> if this is a currency type variable, <code>false</code> otherwise.
     */
    protected boolean isOfTypeCurrency( String subType ) {
        boolean isCurrency = false;
        // Case-insensitive; null gives false.
        if( subType != null && subType.equalsIgnoreCase( CURRENCY_VARIABLE_SUBTYPE ) )
            isCurrency = true;
        return isCurrency;
    } // end of isOfTypeCurrency()


    /**
     * Returns <code>true</code> if multi-currency support is enabled; <code>false</code> otherwise.
     * @return multi-currency support flag.
     */
    protected boolean isMCSEnabled() {
        return SystemValueInMemoryCache.instance().isMCSEnabled();
    } // end of isMCSEnabled()


    protected String getBaseReferenceCurrencyCode() {
        return SystemValueInMemoryCache.instance().getMultipleReferenceBaseCurrencyCode();
    } // end of getBaseReferenceCurrencyCode()


    protected String getUserCurrencyCode() {
        return getSessionInfo().getUserCurrencyCode();
    } // end of getUserCurrencyCode()


    /**
     * Returns a list of child analysis types that have been parsed from the space-separated string.
     *@param childList a space-separated list of child analysis types.
     *@return a list of child analysis types.
     */
    private List parseChildAnalysisTypes(String childList) {
        List types = Collections.EMPTY_LIST;
        // childList must not be null. Splitting on single spaces turns "A B" into [A, B], but
        // consecutive spaces produce empty entries. The result is fixed-size, or immutable when
        // empty.
        if(childList.length() >0) {
            String[] list = childList.split(" ");
            types = Arrays.asList(list);
        }
        return types;
    } // end of parseChildAnalysisTypes()


    /**
     * Returns the constant identifying the root input field group.
     * @return the the root input field group's ID.
     */
    public static ID getRootInputFieldGroupID() {
        return ROOT_INPUT_FIELD_GROUP_ID;
    } // end of getRootInputFieldGroupID()


    /**
     * Returns a constant name of the root input field group.
     * @return a constant name of the root input field group.
     */
    public static String getRootInputFieldGroupName() {
        return ROOT_INPUT_FIELD_GROUP_NAME;
    } // end of getRootInputFieldGroupName()


    /**
     * The number of rows of a table that a filter (or, when null, none) selects.
     */
    public int getCount(com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata tableMeta,
                        com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter tableFilter) throws WarrantyException {
        return new com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table.TableReader(getSQLUtil(), getSqlConnection(),
                tableMeta, tableFilter, null).getCount(tableMeta, tableFilter);
    } // end of getCount()

} // end of class
