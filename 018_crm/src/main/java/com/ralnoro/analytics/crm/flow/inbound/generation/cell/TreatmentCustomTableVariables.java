/*
 * Generates flow-language code that builds two in-memory tables describing the custom detail
 * fields of a list of treatments, and reports the process variables that code assigns. The first
 * table holds one row per field and the second holds list entries. createCode first emits the
 * table definitions, then walks each treatment's fields. It appends one TableRowsAdd per treatment
 * and, for list fields, extra rows in the list table keyed by a fresh UUID. Values are rendered
 * through fieldValue and matchValueForType, which fill only the value column matching the field's
 * data type. Row values are written by position, so their order must track the column order in
 * createTableStructure.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.rtdm.designserver.jaxb.DataTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements CodeGenerator: createCode appends to the shared code buffer and returns the process
 * variables that the appended statements assign.
 */
public class TreatmentCustomTableVariables implements CodeGenerator {

    // Declaring the names of the tables, columns, and values here so that we
    // are only defining them in one place

    public static final String CUSTOM_TABLE = "_TREATMENTS_CUSTOM_UDFS";
    public static final String CUSTOM_LIST_TABLE = "_TREATMENTS_CUSTOM_UDF_LISTS";

    public static final String PRESENTED_CUSTOM_TABLE = "_PRESENTED_TREATMENTS_CUSTOM_UDFS";
    public static final String PRESENTED_CUSTOM_LIST_TABLE = "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS";

    public static final String ARBITRATED_CUSTOM_TABLE = "_ARBITRATED_TREATMENTS_CUSTOM_UDFS";
    public static final String ARBITRATED_CUSTOM_LIST_TABLE = "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS";

    /**
     * Single-letter codes written to the TYPE column; typeForFieldType maps each supported data
     * type code to one of them.
     */
    public static final String TYPE_NUMERIC = "N";
    public static final String TYPE_STRING = "S";
    public static final String TYPE_DATE = "D";
    public static final String TYPE_BOOLEAN = "B";
    public static final String TYPE_LIST = "A";
    public static final String TYPE_LINK = "U";

    /**
     * Column names for both tables; TreatmentCustomAssignments builds its join and select
     * expressions from the same constants, so renaming one changes both the table layout and the
     * lookups.
     */
    public static final String COL_XREF_TREATMENTS_ID = "XREF_TREATMENT_ID";
    public static final String COL_NAME = "NAME";
    public static final String COL_TAG = "TAG";
    public static final String COL_VAR_ID = "VAR_ID";
    public static final String COL_TYPE = "TYPE";
    public static final String COL_COLUMN_NAME = "COLUMN_NAME";
    public static final String COL_DYNAMIC_FLAG = "DYNAMIC_FLAG";
    public static final String COL_REQUIRED_FLAG = "REQUIRED_FLAG";
    public static final String COL_NUM_VALUE = "NUM_VALUE";
    public static final String COL_STRING_VALUE = "STRING_VALUE";
    public static final String COL_DATE_VALUE = "DATE_VALUE";
    public static final String COL_BOOLEAN_VALUE = "BOOLEAN_VALUE";
    public static final String COL_XREF_LIST_ID = "XREF_LIST_ID"; // only for lists
    public static final String COL_LIST_ID = "LIST_ID";
    public static final String COL_LINK_VALUE = "LINK_VALUE";
    public static final String COL_ORDER = "ORDER";
    public static final String COL_DISPLAY_VALUE = "DISPLAY_VALUE";
    public static final String COL_LIST_VALUE = "LIST_VALUE";

    /**
     * May be null, in which case populateTableData emits no row code at all; the list order
     * decides each treatment's XREF_TREATMENT_ID.
     */
    private final List<TreatmentDO> treatments;
    /**
     * Handed to RunTimeHelper.expressionFromIBVariableValue whenever a field value is a variable
     * reference.
     */
    private final IBFlow flow;

    public TreatmentCustomTableVariables( List<TreatmentDO> treatments, final IBFlow flow ) {
        this.treatments = treatments;

        this.flow = flow;
    }

    @Override
    public List<ProcessVariable> createCode( StringBuilder code ) throws ApplicationException {
        // The table definitions must come before the row code, since every TableRowsAdd emitted by
        // populateTableData targets the tables created here.
        createTableStructure( code );
        List<ProcessVariable> pvs = populateTableData( code );

        // Both tables are registered as process variables after any constant-date variables from
        // populateTableData, whose returned ArrayList can take the extra entries.
        ProcessVariable pvCustomTable = new ProcessVariable( CUSTOM_TABLE, "", 10 );
        ProcessVariable pvCustomListTable = new ProcessVariable( CUSTOM_LIST_TABLE, "", 10 );
        
        pvs.add( pvCustomTable );
        pvs.add( pvCustomListTable );
        
        return pvs;
    }

    /**
     * Static, so the layout can be emitted without an instance. The column order here is the
     * positional contract for the tuples built in populateTableData: 14 columns in the custom
     * table and 6 in the list table.
     */
    public static void createTableStructure( StringBuilder code ) {
        code.append( CUSTOM_TABLE ).append( " = TableNew();\n" );
        code.append( "TableColumnsAdd(" ).append( CUSTOM_TABLE ).append( ", { " );

        // Add columns

        code.append( "{ '" ).append( COL_XREF_TREATMENTS_ID ).append( "', '" ).append( DataTypes.INT ).append( "' }, " );
        code.append( "{ '" ).append( COL_NAME ).append( "', '" ).append( DataTypes.STRING ).append( "' }, " );
        code.append( "{ '" ).append( COL_TYPE ).append( "', '" ).append( DataTypes.STRING ).append( "' }, " );
        code.append( "{ '" ).append( COL_TAG ).append( "', '" ).append( DataTypes.STRING ).append( "' }, " );
        code.append( "{ '" ).append( COL_VAR_ID ).append( "', '" ).append( DataTypes.STRING ).append( "' }, " );
        code.append( "{ '" ).append( COL_COLUMN_NAME ).append( "', '" ).append( DataTypes.STRING ).append( "' }, " );
        code.append( "{ '" ).append( COL_DYNAMIC_FLAG ).append( "', '" ).append( DataTypes.BOOLEAN ).append( "' }, " );
        code.append( "{ '" ).append( COL_REQUIRED_FLAG ).append( "', '" ).append( DataTypes.BOOLEAN ).append( "' }, " );
        code.append( "{ '" ).append( COL_NUM_VALUE ).append( "', '" ).append( DataTypes.FLOAT ).append( "' }, " );
        code.append( "{ '" ).append( COL_STRING_VALUE ).append( "', '" ).append( DataTypes.STRING ).append( "' }, " );
        code.append( "{ '" ).append( COL_DATE_VALUE ).append( "', '" ).append( DataTypes.DATETIME ).append( "' }, " );
        code.append( "{ '" ).append( COL_BOOLEAN_VALUE ).append( "', '" ).append( DataTypes.BOOLEAN ).append( "' }, " );
        code.append( "{ '" ).append( COL_XREF_LIST_ID ).append( "', '" ).append( DataTypes.STRING ).append( "' }, " );
        // LINK_VALUE closes the column list, matching the URL that ends each row tuple.
        code.append( "{ '" ).append( COL_LINK_VALUE ).append( "', '" ).append( DataTypes.STRING ).append( "' } });\n" );

        // Build the Lists table
        code.append( CUSTOM_LIST_TABLE ).append( " = TableNew();\n" );
        code.append( "TableColumnsAdd(" ).append( CUSTOM_LIST_TABLE ).append( ", { " );

        // LIST_ID holds the UUID that a list field's XREF_LIST_ID points to; ORDER is the 1-based
        // position of the entry.
        code.append( "{ '" ).append( COL_LIST_ID ).append( "', '" ).append( DataTypes.STRING ).append( "' }, " );
        code.append( "{ '" ).append( COL_ORDER ).append( "', '" ).append( DataTypes.INT ).append( "' }, " );
        code.append( "{ '" ).append( COL_VAR_ID ).append( "', '" ).append( DataTypes.STRING ).append( "' }, " );
        code.append( "{ '" ).append( COL_DISPLAY_VALUE ).append( "', '" ).append( DataTypes.STRING ).append( "' }, " );
        code.append( "{ '" ).append( COL_LIST_VALUE ).append( "', '" ).append( DataTypes.STRING ).append( "' }, " );
        code.append( "{ '" ).append( COL_TAG ).append( "', '" ).append( DataTypes.STRING ).append( "' } });\n" );
    }

    /**
     * Emits one DO block holding a TableRowsAdd per treatment with custom details, each followed
     * by that treatment's list-table rows. It returns the process variables created for constant
     * date values.
     */
    private List<ProcessVariable> populateTableData( StringBuilder code ) throws ApplicationException {
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

        // A null treatment list yields no code, not even the empty DO block, and no variables.
        if( treatments == null ) {
            return processVariables;
        }

        // Starts at 1 and advances for every treatment, skipped or not, so it equals the
        // treatment's position in the list; for example, the third treatment gets 3 even when the
        // second has no custom details.
        int treatmentIndex = 1;

        RunTimeHelper helper = new RunTimeHelper();

        code.append( "/* START: Set up Treatment Custom UDFs tables */\n" );
        code.append( "DO;\n" );

        // Declared once for the whole block so every generated DO loop over a dynamic array list
        // can reuse it.
        code.append( "Int ListIndex;\n" );

        for( TreatmentDO treatment : treatments ) {

            // Treatments without custom details add no row but still consume an index, which keeps
            // later indexes aligned with list positions.
            if( treatment.getCustomDetailList() == null || treatment.getCustomDetailList().isEmpty() ) {
                ++treatmentIndex;
                continue;
            }

            // List rows are collected separately and appended after the treatment's main row,
            // while constant-date assignments go straight into code and so come before that row.
            StringBuilder listCode = new StringBuilder();

            StringBuilder tableRowCode = new StringBuilder();
            tableRowCode.append( "TableRowsAdd(" ).append( CUSTOM_TABLE ).append( ", { " );

            // An explicit iterator lets the loop know whether another field follows, so separators
            // go only between tuples.
            Iterator<FieldInfoDO> iterator = treatment.getCustomDetailList().iterator();
            while( iterator.hasNext() ) {
                FieldInfoDO cd = iterator.next();

                // A field without a tag gets an empty string, which is still formatted as a quoted
                // value in the row.
                String tag = ( cd.getTag() == null ) ? "" : cd.getTag().getName();

                // For a treatment with id T1 and copy number 2 this is T1_2, which becomes the
                // third dot-separated part of the VAR_ID.
                String treatmentUniqueId = treatment.getId() + "_" + treatment.getCopyNumber();
                // Non-list fields keep '.' in XREF_LIST_ID; list fields replace it with the UUID
                // of their rows in the list table.
                String listId = ".";

                String varInfoId = buildVarInfoId( cd, treatmentUniqueId, helper );

                // 5 = list field
                if( cd.getDataType() == 5 ) {
                    listId = populateCustomListTableData( listCode, cd, varInfoId, tag );
                }

                // Ends up in the DATE_VALUE slot of the tuple; non-date fields leave it as '.'.
                String dynamicValue = ".";
                // 1 = date field
                if( cd.getDataType() == 1 ) {
                    // A constant date is first assigned to a process variable so the row can refer
                    // to that variable by name. A date that is a variable reference or absent is
                    // written inline through fieldValue, which yields '.' when there is neither
                    // value nor default.
                    if( dateValueConstantField( cd ) ) {
                        // Assign a process variable when the date is constant
                        dynamicValue = helper.getPVName( 17, varInfoId, null, "_D" );
                        // Appended to code directly, ahead of the TableRowsAdd that uses it, so
                        // the variable is set before the row is inserted.
                        code.append( dynamicValue ).append( " = " ).append( fieldValue( cd, false ) ).append( ";\n" );
                        ProcessVariable pv = new ProcessVariable( dynamicValue, "", 4 );
                        processVariables.add( pv );
                    }
                    else {
                        dynamicValue = fieldValue( cd, false );
                    }
                }


                // Builds the tuple in the exact column order of createTableStructure.
                // matchValueForType fills a value column only when the field's data type matches,
                // so a numeric field (type 0) gets its value in NUM_VALUE and '.' in the string
                // and boolean slots. typeForFieldType throws for unsupported data types, which
                // aborts generation.
                tableRowCode.append( "{ " ).append( treatmentIndex ).append( ", " ).append( helper.formatValueToString( cd.getName(), true, null ) ).append( ", " ).
                        append( "'" ).append( typeForFieldType( cd.getDataType() ) ).append( "'," ).
                        append( helper.formatValueToString( tag, true, null ) ).append( ", " ).
                        append( helper.formatValueToString( varInfoId, true, null ) ).append( ", " ).
                        append( "'" ).append( cd.getColumnName() ).append( "', " ).
                        append( cd.isDynamicField() ).append( ", " ).
                        append( cd.isRequired() ).append( ", " ).
                        append( matchValueForType( cd, 0 ) ).append( ", " );
                
                    // 6 = link field
                    if( cd.getDataType() == 6 ) {
                        // For Link values, the label goes into the STRING_VALUE column
                        tableRowCode.append( fieldValue( cd, false) ).append( ", " );
                    }
                    else {
                        // Non-link fields put a value here only when they are strings (type 2).
                        tableRowCode.append( matchValueForType( cd, 2 ) ).append( ", " );
                    }
                
                    // The remaining slots are DATE_VALUE, BOOLEAN_VALUE for type 3, the quoted
                    // list id, and LINK_VALUE. For links, LINK_VALUE holds the URL because
                    // matchValueForType calls fieldValue with isLinkUrl true.
                    tableRowCode.append( dynamicValue ).append( ", " ).
                        append( matchValueForType( cd, 3 ) ).append( ", " ).
                        append( "'" ).append( listId ).append( "', " ).
                        append( matchValueForType( cd, 6 ) ).append( " }" );

                if( iterator.hasNext() ) {
                    tableRowCode.append( ", " );
                }
            }


            // Closes the outer brace of the row list opened by TableRowsAdd.
            tableRowCode.append( "});\n" );

            code.append( tableRowCode );

            // The list rows follow the main row inside the same DO block, so ListIndex from the
            // block header is in scope.
            if( listCode.length() > 0 ) {
                code.append( "/* Insert list values for referenced fields */\n" );
                code.append( listCode ).append( "\n" );
            }

            treatmentIndex++;
        }

        code.append( "END;\n" );
        code.append( "/* FINISH: Set up Treatment Custom UDFs tables */\n" );

        return processVariables;
    }

    /**
     * Produces package.customDetails.<id>_<copy>.<field name>; TreatmentCustomAssignments takes
     * the third dot-separated part of a variable id as its treatment key, which for this format is
     * the id and copy pair.
     */
    private String buildVarInfoId( FieldInfoDO cd, String parentFolder, RunTimeHelper helper ) {
        return "package.customDetails." + parentFolder + '.' + cd.getName();
    }

    /**
     * Appends list-table rows for one list field under a fresh UUID and returns that UUID for the
     * field's XREF_LIST_ID. Dynamic fields whose value is a variable reference produce rows when
     * the generated code runs; all others produce rows from the stored ListValueDisplayDO or list
     * of them.
     */
    private String populateCustomListTableData( StringBuilder listCode, FieldInfoDO cd, String varInfoId, String tag ) throws ApplicationException {
        String listId = new UUID().getUUID();

        RunTimeHelper helper = new RunTimeHelper();

        Object fieldValue = cd.getValue();
        // A dynamic field with any other kind of value falls through to the static branches below.
        if( cd.isDynamicField() && fieldValue instanceof IBVariableValueDO ) {
            IBVariableValueDO av = (IBVariableValueDO) fieldValue;

            if( av.isArray() ) {
                // The array flag is true here, matching the indexed access generated below.
                String ep = helper.expressionFromIBVariableValue( av, 1, true, flow );

                // Array value within the string
                listCode.append( "DO ListIndex = 1 TO HBOUND(" ).append( ep ).append( ");\n" );
                listCode.append( "TableRowsAdd(" ).append( CUSTOM_LIST_TABLE ).append( ", { " );
                listCode.append( "{ " ).append( "'" ).append( listId ).append( "', " );
                // ListIndex supplies the ORDER, so entries are numbered from 1 in array order, and
                // the same element fills both the display and value columns.
                listCode.append( "ListIndex, ." ).append( ", " );
                listCode.append( ep ).append( "[ListIndex], " ).append( ep ).append( "[ListIndex] } });\n" );
                listCode.append( "END;\n" );
            }
            else {
                // Single value
                String ep = helper.expressionFromIBVariableValue( av, 1, false, flow );

                listCode.append( "TableRowsAdd(" ).append( CUSTOM_LIST_TABLE ).append( ", { " );
                // A single referenced value becomes one entry with order 1, used as both display
                // and stored value.
                listCode.append( "{ " ).append( "'" ).append( listId ).append( "', 1, ." ).append( ", " );
                listCode.append( ep ).append( ", " ).append( ep ).append( " } });\n" );
            }

        }
        else {
            Object value = cd.getValue();
            // A single ListValueDisplayDO gives exactly one row with order 1.
            if( value instanceof ListValueDisplayDO ) {
                ListValueDisplayDO lvd = (ListValueDisplayDO) value;
                
                // Value is a single list object
                String displayValue = helper.formatValueToString( lvd.getDisplayValue(), true, null );
                String listValue = helper.formatValueToString( lvd.getValue(), true, null );
                String tagValue = helper.formatValueToString( tag, true, null );

                listCode.append( "TableRowsAdd(" ).append( CUSTOM_LIST_TABLE ).append( ", { " );
                // Build single row
                listCode.append( "{ " ).append( "'" ).append( listId ).append( "'," );
                listCode.append( 1 ).append( ", " ). // order
                        append( helper.formatValueToString( varInfoId, true, null ) ).append( ", " );
                listCode.append( displayValue ).append( ", " ).
                        append( listValue ).append( ", " ).
                        append( tagValue ).append( " } });\n" );
            }
            else {
                // Array types are lists of ListValueDisplayDOs
                // We assume that the value is a list and then check for null
                @SuppressWarnings( "unchecked" ) List<ListValueDisplayDO> values = (ArrayList<ListValueDisplayDO>) cd.getValue();
                // A null value produces no list rows, but the field row still points at the
                // returned UUID.
                if( values != null ) {
                    // Order follows list position, so three values get 1, 2 and 3.
                    int orderIndex = 1;
                    for( ListValueDisplayDO value2 : values ) {
                        String displayValue = helper.formatValueToString( value2.getDisplayValue(), true, null );
                        String listValue = helper.formatValueToString( value2.getValue(), true, null );
                        // The field's tag is repeated on every entry of the list.
                        String tagValue = helper.formatValueToString( tag, true, null );

                        listCode.append( "TableRowsAdd(" ).append( CUSTOM_LIST_TABLE ).append( ", { " );
                        listCode.append( "{ " ).append( "'" ).append( listId ).append( "'," );
                        listCode.append( orderIndex++ ).append( ", " ). // order
                                append( helper.formatValueToString( varInfoId, true, null ) ).append( ", " );
                        listCode.append( displayValue ).append( ", " ).
                                append( listValue ).append( ", " ).
                                append( tagValue ).append( " } });\n" );

                    }
                }
            }
        }

        return listId;
    }

    /**
     * Returns the field's formatted value when its data type equals requiredType and '.'
     * otherwise, so each value column receives data only from fields of its own type; links are
     * rendered as their URL here.
     */
    private String matchValueForType( FieldInfoDO cd, int requiredType ) throws ApplicationException {
        
        if( cd.getDataType() == requiredType ) { 
            return fieldValue( cd, true ); 
        } 
        
        return ".";
    }

    /**
     * Maps data type codes 0, 2, 1, 3, 5 and 6 to the TYPE letters N, S, D, B, A and U; any other
     * code, for example 4, throws IllegalArgumentException.
     */
    private String typeForFieldType( int cmDataType ) {
        if( cmDataType == 0 ) {
            return TreatmentCustomTableVariables.TYPE_NUMERIC;
        }
        if( cmDataType == 2 ) {
            return TreatmentCustomTableVariables.TYPE_STRING;
        }
        if( cmDataType == 1 ) {
            return TreatmentCustomTableVariables.TYPE_DATE;
        }
        if( cmDataType == 3 ) {
            return TreatmentCustomTableVariables.TYPE_BOOLEAN;
        }
        if( cmDataType == 5 ) {
            return TreatmentCustomTableVariables.TYPE_LIST;
        }
        if( cmDataType == 6 ) {
            return TreatmentCustomTableVariables.TYPE_LINK;
        }

        throw new IllegalArgumentException( "Type not found" );
    }

    /**
     * True only for a date field whose value, or its default when the value is null, is present
     * and is not a variable reference; a field with a null value and a set default counts as
     * constant.
     */
    private boolean dateValueConstantField( FieldInfoDO cd ) {
        if( cd.getDataType( ) != 1 )
        {
            return false;
        }
        
        Object value = cd.getValue();
        if( value == null ) {
            value = cd.getDefaultValue();
        }
        if( value == null ) {
            return false;
        }
        if( value instanceof IBVariableValueDO ) {
            return false;
        }

        return true;
    }
    
    /**
     * Builds an FL string representing the current value of the field
     * 
     * @param cd
     *            The FieldInfoDO
     * @param isLinkUrl
     *            Whether a link value uses its URL rather than its label
     * @return A string representing the current value of the field
     */
    private String fieldValue( FieldInfoDO cd, boolean isLinkUrl ) throws ApplicationException {
        Object value = cd.getValue();

        // The default stands in when no value is set; with neither, the field renders as '.'.
        if( value == null ) {
            value = cd.getDefaultValue();
        }

        if( value == null ) {
            return ".";
        }
        // Variable references become an expression in the generated language, typed from the
        // variable's info type, subtype and array flag.
        if( value instanceof IBVariableValueDO ) {
            RunTimeHelper helper = new RunTimeHelper();
            IBVariableValueDO val = (IBVariableValueDO) value;

            // Convert value to Flow string
            String expression = null;
            try {
                expression = helper.expressionFromIBVariableValue( val, IBNode.flowTypeForVarInfoType( val.getVarInfoType(), val.getVarInfoSubtype() ), val.isVarInfoArray(), flow );
            }
            catch( ApplicationException ae ) {
                // Abort generation if the expression cannot be built
                throw ae;
            }

            // Numeric (type 0) and boolean (type 3) fields wrap the expression in a conversion so
            // it fits the FLOAT and BOOLEAN columns; other types use the expression unchanged.
            if( cd.getDataType() == 0 ) {
                expression = "TOFLOAT(" + expression + ")";
            }
            else if( cd.getDataType( ) == 3 ) {
                expression = "TOBOOLEAN(" + expression + ")";
            }
            return expression;
        }

        // A link renders as its URL when isLinkUrl is set. Otherwise it renders as its label,
        // falling back to the URL when the label is null or blank; for example, a label of two
        // spaces gives the URL.
        if( value instanceof LinkDO ) {
            LinkDO lo = (LinkDO) value;
            if( lo != null ) {
                if( isLinkUrl ) {
                    value = lo.getLink();
                }
                else {
                    if( lo.getLabel() == null || lo.getLabel().trim().length() == 0 ) {
                        value = lo.getLink();
                    }
                    else {
                        value = lo.getLabel();
                    }
                }
            }
        }

        // Every value that is not a variable reference, including link text, goes through the
        // helper's quoting and escaping.
        RunTimeHelper helper = new RunTimeHelper();
        String fieldValue = helper.formatValueToString( value, true, null );
        return fieldValue;
    }

}
