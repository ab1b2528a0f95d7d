/*
 * Generates code that looks up each referenced custom variable in the custom detail tables built
 * by TreatmentCustomTableVariables and assigns the result to a process variable. It returns the
 * process variables it declares. Each lookup joins the custom table with _TREATMENTS, selects the
 * row whose NAME and treatment key match, and reads the value column chosen by columnNameForType.
 * Array variables follow XREF_LIST_ID into the list table: multi-valued ones take every
 * LIST_VALUE, and the rest take the first. The generated statements read tables that the other
 * generator creates, so its code must come first.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.ArrayList;
import java.util.List;

public class TreatmentCustomAssignments implements CodeGenerator {
    /**
     * Must not be null, since createCode iterates it without a check; each variable id needs at
     * least three dot-separated parts.
     */
    private final List<VarInfoDO> customVariables;

    public TreatmentCustomAssignments( List<VarInfoDO> customVariables ) {
        this.customVariables = customVariables;
    }

    public List<ProcessVariable> createCode( StringBuilder code ) throws ApplicationException {

        RunTimeHelper helper = new RunTimeHelper();

        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

        try {
            code.append( "/* START: Assign process variables for referenced fields in Custom UDFs */\n" );

            code.append( "DO;\n" );
            // These working variables are declared once in the DO block and reused by every lookup
            // below.
            code.append( "Table JoinTable; Table ListResults;\n" );
            code.append( "Table CustomResults;\n" );
            code.append( "String XRefId;\n" );
            code.append( "String CustomField;\n" );

            for( VarInfoDO var : customVariables ) {
                String processVariableName = helper.getPVForVarInfo( var, null );

                String fieldName = "";
                // For an id such as package.customDetails.T1_2.Color, the third part, T1_2, is the
                // same id and copy pair that TreatmentCustomTableVariables builds.
                String[] varInfoIdParts = var.getId().split( "\\." );
                String treatmentIdAndCopy = varInfoIdParts[2];
                // Link URL and link text variables are looked up under their parent folder's name;
                // every other variable uses its own name.
                if( "customDetailLinkUrl".equals( var.getCustomDetailLinkType() ) || "customDetailLinkText".equals( var.getCustomDetailLinkType() ) ) {
                    fieldName = var.getParentFolder();
                }
                else {
                    fieldName =var.getName();
                }

                // The name is assigned to CustomField in the generated code and the selection
                // refers to that variable, so the name is escaped once by formatValue rather than
                // embedded inside the condition string.
                code.append( "CustomField = " ).append( formatValue( fieldName ) ).append( ";\n" );

                String column = columnNameForType( var );
                // Joins each custom row to its treatment where XREF_TREATMENT_ID equals
                // TREATMENT_ID, listing _TREATMENTS.TREATMENT_COLUMN, the chosen value column and
                // NAME.
                code.append( "JoinTable = TableInnerJoin(" ).append( TreatmentCustomTableVariables.CUSTOM_TABLE ).append( ", _TREATMENTS, '_TREATMENTS.TREATMENT_COLUMN; " ).append( TreatmentCustomTableVariables.CUSTOM_TABLE ).append( "." ).append( column ).append( "; " )
                .append( TreatmentCustomTableVariables.CUSTOM_TABLE ).append( "." ).append( TreatmentCustomTableVariables.COL_NAME ).append( "', '" ).append( TreatmentCustomTableVariables.CUSTOM_TABLE ).append( "." ).append( TreatmentCustomTableVariables.COL_XREF_TREATMENTS_ID ).append( " EQ _TREATMENTS.TREATMENT_ID" ).append( "');\n" );  

                // Filters the joined rows to the variable's field name and treatment key, keeping
                // only the value column.
                code.append( "CustomResults = TableSelect(JoinTable, '" ).append( column ).append( "', \"JoinTable.NAME EQ " ).append( "CustomField" ).append( " AND JoinTable.TREATMENT_COLUMN EQ '" ).append( treatmentIdAndCopy ).append( "'\");\n" );

                // Reset first so the variable holds '.' when no row matches and the IF block is
                // skipped.
                code.append( processVariableName ).append( " = .;\n" );

                code.append( "IF TableRowFirst(CustomResults) THEN DO;\n" );

                // A multi-valued array uses the XREF_LIST_ID read from the row to fetch all
                // matching list entries as its value.
                if( var.isArray() && var.isAllowMultipleValues() ) {
                    code.append( "XRefId = TableRowColumnGet(CustomResults, '" ).append( column ).append( "');\n" );
                    code.append( "ListResults = TableSelect(" ).append( TreatmentCustomTableVariables.CUSTOM_LIST_TABLE ).append( ", 'LIST_VALUE', '" ).append( TreatmentCustomTableVariables.CUSTOM_LIST_TABLE ).append( "." ).append( TreatmentCustomTableVariables.COL_LIST_ID ).append( " EQ XRefId');\n" );

                    code.append( processVariableName ).append( " = " ).append( "TableColumnDataGet(ListResults, 'LIST_VALUE');\n" );
                }
                else {
                    
                    // An array variable that does not allow multiple values takes only the first
                    // list entry. It also gets a one-element array copy under its name plus A,
                    // registered with the array form of its type.
                    if( var.isArray() ) {
                        // Only first item will be taken from the list
                        code.append( "XRefId = TableRowColumnGet(CustomResults, '" ).append( column ).append( "');\n" );
                        code.append( "ListResults = TableSelect(" ).append( TreatmentCustomTableVariables.CUSTOM_LIST_TABLE ).append( ", 'LIST_VALUE', '" ).append( TreatmentCustomTableVariables.CUSTOM_LIST_TABLE ).append( "." ).append( TreatmentCustomTableVariables.COL_LIST_ID ).append( " EQ XRefId');\n" );
                        code.append( "TableRowFirst(ListResults);\n" );

                        code.append( processVariableName ).append( " = " ).append( "TableRowColumnGet(ListResults, 'LIST_VALUE');\n" );

                        // Create scalared List within an Array
                        code.append( processVariableName ).append( "A = " ).append( " { " ).append( processVariableName ).append( " };\n" );

                        ProcessVariable pvA = new ProcessVariable( processVariableName + "A", "", varTypeToFlowType( var, true ) );
                        processVariables.add( pvA );
                    }
                    else {
                        // Single value
                        code.append( processVariableName ).append( " = " ).append( "TableRowColumnGet(CustomResults, '" ).append( column ).append( "');\n" );
                    }
                }
                code.append( "END;\n" );

                // The main variable is typed as an array only when it is both an array and
                // multi-valued; otherwise it holds a single value.
                ProcessVariable pv = new ProcessVariable( processVariableName, "", varTypeToFlowType( var, var.isArray() && var.isAllowMultipleValues() ) );
                processVariables.add( pv );
            }

            code.append( "END;\n" );

            code.append( "/* FINISH: Assign process variables for referenced fields in Custom UDFs */\n" );
        }
        catch( ApplicationException ex ) {
            // The generated code is incomplete, so the failure is passed on to the caller
            throw ex;
        }
        return processVariables;
    }
    
    /**
     * Picks the custom table column holding the variable's value: link URLs read LINK_VALUE, other
     * link kinds read STRING_VALUE, and plain variables are chosen by type.
     */
    private String columnNameForType( VarInfoDO var ) {
        String column = null;
        
        if( var.getCustomDetailLinkType( ) != null )
        {
            if( var.getCustomDetailLinkType( ).equals( "customDetailLinkUrl" ) )
            {
                column = TreatmentCustomTableVariables.COL_LINK_VALUE;
            }
            else
            {
                // Custom detail links store the link text as the standard string
                column = TreatmentCustomTableVariables.COL_STRING_VALUE;
            }
        }
        else
        {
            // Boolean has to be tested before the general Numeric case, since both carry the type
            // Numeric.
            if( var.getType().equals( "Numeric" ) && "Boolean".equals( var.getSubType() ) ) {
                column = TreatmentCustomTableVariables.COL_BOOLEAN_VALUE;
            }
            else
            if( var.getType().equals( "Numeric" ) ) {
                column = TreatmentCustomTableVariables.COL_NUM_VALUE;
            }
            else
            if( var.getType().equals( "Char" ) && !var.isArray() ) {
                // Array of Char goes into List table.
                column = TreatmentCustomTableVariables.COL_STRING_VALUE;
            }
            else
            if( var.getType().equals( "Date" ) ) {
                column = TreatmentCustomTableVariables.COL_DATE_VALUE;
            }
            else {
                // Create an external list for the remaining types
                column = TreatmentCustomTableVariables.COL_XREF_LIST_ID;
            }
        }

        // A Char array, or any other type not matched above, ends up with XREF_LIST_ID, the key
        // into the list table.
        return column;
    }

    /**
     * Boolean subtypes are tested before Double, and any other Numeric subtype, or none, gets the
     * last numeric pair. A null type throws NullPointerException. Unknown types throw
     * IllegalArgumentException, which createCode does not catch.
     */
    private int varTypeToFlowType( VarInfoDO var, boolean array ) {
        String type = var.getType();
        String subType = var.getSubType();
        if( type.equals( "Numeric" ) )
        {
            if( "Boolean".equals( subType ) )
            {
                return array ? 9 : 2;
            }
            if( "Double".equals( subType ) )
            {
                return array ? 7 : 3;
            }
            return array ? 5 : 0;
        }
        if( type.equals( "Date" ) )
        {
            return array ? 8 : 4;
        }
        if( type.equals( "Char" ) )
        {
            return array ? 6 : 1;
        }

        throw new IllegalArgumentException( "Type not valid" );
    }

    /**
     * Formats and escapes text value to valid FL code
     * 
     * @param value
     *            The value to format
     * @return The formatted string
     */
    private String formatValue( String value ) {
        RunTimeHelper h = new RunTimeHelper();
        return h.formatValueToString( value, true, null );
    }
}
