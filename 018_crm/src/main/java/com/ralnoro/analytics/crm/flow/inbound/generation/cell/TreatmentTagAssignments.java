package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Code Generator to assign process variables to the treatment tag values.
 *
 */
public class TreatmentTagAssignments implements CodeGenerator {

    /** The treatment package tags. */
    private final List<VarInfoDO> packageTags;

    /** The separator between values for a treatment. */
    private final String treatmentSeparator;

    /** The separator between multi values for list values in a treatment. */
    private final String listValueSeparator;


    /**
     * Constructor for a treatment tag assignment code generator.
     *
     * @param packageTags the tags for the treatment package
     * @param treatmentSeparator the separator to use between treatment values
     * @param listValueSeparator the separator to use for list values in multi choice
     */
    public TreatmentTagAssignments(List<VarInfoDO> packageTags,
                                   String treatmentSeparator,
                                   String listValueSeparator
                                    ) {
        this.packageTags = packageTags;
        this.treatmentSeparator = treatmentSeparator;
        this.listValueSeparator = listValueSeparator;
    }

    /** {@inheritDoc} */
    public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
        RunTimeHelper helper = new RunTimeHelper();
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

        // These need to be at statement level scale for code below
        code.append("/* START: Assign process variables for referenced tags in treatment custom UDFs */\n");
        // This outer DO block scopes the working variables declared below. It is closed after the
        // last tag.
        code.append("DO;\n");
        code.append("Table TagResults; Table TagListResults; String XRefTagListId;\n");
        code.append("Table TagTreatmentIds; Table TagTreatmentIdsList; Table TagXRefResults;\n");
        code.append("Int TagTreatmentId; Int index;\n");
        code.append("String CustomTag; String ListStringValue;\n");

        try {
            for (VarInfoDO tag : packageTags) {
            	// Scalar tags are first collected into an array variable with a trailing A
            	// and then assigned to the scalar variable further below.
            	String processVariableName = helper.getPVForVarInfo(tag, null); 
            	// A scalar tag's values are first gathered per treatment into the name plus "A"
            	// (for example "PV" becomes "PVA") and then collapsed into "PV" below. Array tags
            	// use their own name directly.
            	String arrayVariableName = processVariableName;
            	if(!tag.isArray()){
                	  arrayVariableName += "A";
                }                


                // If this is actually for a reference link use the name of the link type
                String tagName = tag.getName();
                // Reference link tags are matched on the parent folder name instead of the tag
                // name.
                if (tag.getCustomDetailLinkType() != null) {
                    tagName = tag.getParentFolder();
                }

                String column  = columnNameForType(tag);

                // Each tag gets its own DO block, which is closed after its scalar assignment.
                code.append("DO;\n");
                code.append("/* Create assignment for tag [").append(helper.formatValueToString(tagName, true, null)).append("] */\n");

                // Create a data step that gets back all results and the treatment they are valid for
                code.append("CustomTag = ").append(helper.formatValueToString(tagName, true, null)).append(";\n");
                // This keeps XREF_TREATMENT_ID and the tag's value column for rows whose TAG
                // equals CustomTag.
                code.append("TagResults = TableSelect(").append("_TREATMENTS_CUSTOM_UDFS")
                        .append(", 'XREF_TREATMENT_ID;")
                        .append(column).append(";', ")
                        .append("\"").append("_TREATMENTS_CUSTOM_UDFS").append(".TAG EQ CustomTag").append("\");\n");

                // Now we have the tag values result set we create a list by treatment of the tag values
                code.append("TagTreatmentIds = TableSelect(").append(TreatmentTableVariable.TREATMENTS_VARIABLE).append(", 'TREATMENT_ID', '*');\n");
                code.append("TableColumnsAdd(TagTreatmentIds, {{ '").append(column).append("', '").append(typeForTagType(tag)).append("'}});\n");
                code.append(typeForTagType(tag)).append(" TagValue;\n");
                code.append("DO WHILE (TableRowNext(TagTreatmentIds));\n");
                code.append("TagTreatmentId = TableRowColumnGet(TagTreatmentIds, 'TREATMENT_ID');\n");
                code.append("TagXRefResults = TableSelect(TagResults, '").append(column).append("', \"TagResults.XREF_TREATMENT_ID EQ TagTreatmentId\");\n");
                code.append("DO WHILE (TableRowNext(TagXRefResults));\n");
                code.append("TagValue = TableRowColumnGet(TagXRefResults, '").append(column).append("');\n");
                // Missing values are skipped. If several rows match one treatment, the last
                // non-missing value is kept.
                code.append("IF Missing(TagValue) THEN CONTINUE;\n");
                code.append("TableRowColumnSet(TagTreatmentIds, '").append(column).append("', TagValue);\n");
                code.append("END;\n");
                code.append("END;\n");

                if (tag.isArray()) {
                    // For array tags, join each treatment's list values into one string and add it to the process array
                	code.append(arrayVariableName).append(" = {};\n");
                	 	code.append("TagTreatmentIdsList = TagTreatmentIds;\n");
                	 	code.append("DO WHILE (TableRowNext(TagTreatmentIdsList));\n");                    	
                	    code.append("XRefTagListId = TableRowColumnGet(TagTreatmentIdsList, '" ).append(column).append("');\n");
                	 	code.append("TagListResults = TableSelect(_TREATMENTS_CUSTOM_UDF_LISTS, 'LIST_VALUE', '_TREATMENTS_CUSTOM_UDF_LISTS.LIST_ID EQ XRefTagListId');\n");
                	 	// A treatment with no list values still adds a missing element, so the
                	 	// array length stays equal to the treatment count.
                	 	code.append("IF TableRowCount(TagListResults) EQ 0 THEN DO;\n");
                	 	// No list values for this treatment, so store a missing value
                	 	code.append("ArrayAdd(").append(arrayVariableName).append(", .);\nCONTINUE;\nEND;\n");
                	 	code.append("ListStringValue = '';\n");
                	 	code.append("DO WHILE (TableRowNext(TagListResults));\n");
                    	// The separator goes only between values. For example, list values A and B
                    	// with separator ";" give "A;B".
                    	code.append("IF LENGTHN(ListStringValue) GT 0 THEN ListStringValue = ListStringValue || '")
                    	    .append(listValueSeparator).append("';\n");
                    	// TOSTRING() so that non-string list values such as integers are kept
                    	code.append("TagValue = TOSTRING(TableRowColumnGet(TagListResults, 'LIST_VALUE'));\n");
                	    code.append("IF Missing(TagValue) THEN TagValue = '';\n");
                    	code.append("ListStringValue = ListStringValue || TagValue;\n");
                    	code.append("END;\n");
                    	code.append("ArrayAdd(").append(arrayVariableName).append(", ListStringValue);\n");
                    	code.append("END;\n");

                } else {
                    // If this is not an array then use the new columns rolled up that go across all the treatments
                    // defined above for this tag
                    code.append(arrayVariableName).append(" = TableColumnDataGet(TagTreatmentIds, ").append("'").append(column).append("');\n");
                }

                // The array variable is registered for both array and scalar tags. A scalar tag
                // also registers its own variable below.
                ProcessVariable arrayVariable = new ProcessVariable(arrayVariableName, "",
                        varTypeToFlowType(tag, true));
                processVariables.add(arrayVariable);

                 if(!tag.isArray()){
                     // Assign the scalar variable from the collected array
                     code.append(processVariableName).append(" = .;\n");
                     code.append("IF HBOUND(").append( arrayVariableName).append(") GE 1 THEN DO;\n");                     
                     code.append(processVariableName).append(" = ").append( arrayVariableName).append("[1];\n");
                      // For strings, join all values with the treatment separator
                      if(typeForTagType(tag) == DataTypes.STRING){
                          code.append("DO index=2 TO HBOUND(").append(arrayVariableName).append(");\n");
                          //If the scalar is missing, we have no string there
                          code.append("IF MISSING(").append(processVariableName).append(") THEN ").append(processVariableName).append(" = '';\n");
                          //Add the string separator.
                          code.append(processVariableName).append(" = ").append(processVariableName).append(" || \"").append(treatmentSeparator).append("\";\n");
                          //At this point, append a scalar to the value
                          code.append("TagValue = ").append(arrayVariableName).append("[index];\n");
                          //Remove missing values
                          code.append("IF MISSING(TagValue) THEN TagValue = '';\n");
                          code.append(processVariableName).append(" = ").append(processVariableName).append(" || ").append("TagValue;\n");
                          code.append("END;\n");
                      }
                      code.append("END;\n");
                      //Set up the variable definition.
                      ProcessVariable scalarVariable = new ProcessVariable(processVariableName, "",
                      varTypeToFlowType(tag, false));
                      processVariables.add(scalarVariable);
	                }
                 code.append("END;\n");
            }
            code.append("END;\n");
            code.append("/* FINISH: Assign process variables for tags in custom fields */\n");
        } catch (ApplicationException tagNotFound) {
            // We have tags set for a package but the tag is not available in the data model; the
            // generated code is incomplete, so the error is passed on to the caller
            throw tagNotFound;
        }
        return processVariables;
    }

    private String columnNameForType(VarInfoDO varInfo) {
    	// A link type takes precedence over the tag type. URL links read LINK_VALUE, and all other
    	// links read STRING_VALUE.
    	if(varInfo.getCustomDetailLinkType() != null)  {
            if (varInfo.getCustomDetailLinkType().equals("customDetailLinkUrl")) {
                return "LINK_VALUE";
            }
            return "STRING_VALUE";
        }
        // Boolean must be tested before general Numeric, or it would map to NUM_VALUE.
        if (varInfo.getType().equals("Numeric") && "Boolean".equals(varInfo.getSubType())) {
            return "BOOLEAN_VALUE";
        }
        if (varInfo.getType().equals("Numeric")) {
            return "NUM_VALUE";
        }
        if (varInfo.getType().equals("Char") && !varInfo.isArray()) {
            return "STRING_VALUE";
        }
        if (varInfo.getType().equals("Date")) {
            return "DATE_VALUE";
        }
        // Char arrays and any unlisted type read XREF_LIST_ID, whose value is used as a LIST_ID in
        // _TREATMENTS_CUSTOM_UDF_LISTS.
        return "XREF_LIST_ID";
    }

    private DataTypes typeForTagType(VarInfoDO varInfo) {
        // Explicitly cater for reference links as a string
        if(varInfo.getCustomDetailLinkType() != null)  {
          return DataTypes.STRING;
        }
        // Boolean is checked before general Numeric, in the same order as columnNameForType.
        if (varInfo.getType().equals("Numeric") && "Boolean".equals(varInfo.getSubType())) {
            return DataTypes.BOOLEAN;
        }
        if (varInfo.getType().equals("Numeric")) {
            return DataTypes.FLOAT;
        }
        if (varInfo.getType().equals("Char") && !varInfo.isArray()) {
            return DataTypes.STRING;
        }
        if (varInfo.getType().equals("Date")) {
            return DataTypes.DATETIME;
        }
        // Fall back to string
        return DataTypes.STRING;
    }


    private int varTypeToFlowType(VarInfoDO varInfo, boolean array) {
        String type = varInfo.getType();
        String subType = varInfo.getSubType();

        if (type.equals("Numeric")) {
            // A Numeric tag with no subType maps like any other plain number.
            if ("Boolean".equals(subType)) {
                return array ? 9 : 2;
            } else if ("Double".equals(subType)) {
                return array ? 7 : 3;
            } else {
                // Any Numeric subType other than Boolean or Double ends up here.
                return array ? 5 : 0;
            }
        } else if (type.equals("Date")) {
            return array ? 8 : 4;
        } else if (type.equals("Char")) {
            return array ? 6 : 1;
        }

        // Only Numeric, Date and Char types are accepted.
        throw new IllegalArgumentException("Type not valid");
    }

}
