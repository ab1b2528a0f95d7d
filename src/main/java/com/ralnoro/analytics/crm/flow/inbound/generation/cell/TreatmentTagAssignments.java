package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Code generator which creates the following two things: 
 *     - updates the Treatment DS2 package for any referenced TreatmentTag 
 *     - adds the List/Scalar ProcessVariable used for each TreatmentTag 
 * The data items for these tags are encoded within the DS2 package itself. 
 *  
 */

public class TreatmentTagAssignments implements CodeGenerator {
    private final List<VarInfoDO> packageTags;
    private final String treatmentSeparator;
    private final String listValueSeparator;
    private final IBNode ibNode;

    /**
     * Creates a generator for the given treatment tags.
     * 
     * @param packageTags
     * @param treatmentSeparator
     * @param listValueSeparator
     * @param ibNode
     */
    public TreatmentTagAssignments(List<VarInfoDO> packageTags, String treatmentSeparator, String listValueSeparator,
            IBNode ibNode) {
        this.packageTags = packageTags;
        this.treatmentSeparator = treatmentSeparator;
        this.listValueSeparator = listValueSeparator;
        this.ibNode = ibNode;
    }

    /*
     * @see
     * com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator#createCode(java
     * .lang.StringBuilder)
     */
    @Override
    public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
        RunTimeHelper helper = new RunTimeHelper();

        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        List<DataItem> dataVector = new ArrayList<DataItem>();
        // If reading any tag throws, the rest of the tags are skipped and the error is passed on
        // to the caller, so no template is rendered.
        try {
            for (VarInfoDO tag : packageTags) {
                Boolean needScalar = isTagAssignedToScalar(tag.getName());
                String processVariableName = helper.getPVForVarInfo(tag, null);

                // A tag with a custom detail link type is labelled by its parent folder, not its
                // own name. The column and data type come from the two mappings below, whose
                // branch orders must stay in step.
                dataVector.add(new DataItem(helper.getPVForVarInfo(tag, null), columnNameForType(tag), typeForTagType(tag)
                        .toString(), (tag.getCustomDetailLinkType() != null) ? tag.getParentFolder() : tag.getName(),
                        needScalar));
                // treatmentTags get an array variable with an "A" suffix
                ProcessVariable arrayVariable = new ProcessVariable(processVariableName + "A", "",
                        varTypeToFlowType(tag, true));
                // Every tag gets the array variable. The plain-named scalar is added only when
                // some non-array node variable takes its value from the tag.
                processVariables.add(arrayVariable);

                if (needScalar) {
                    // also add a scalar variable when the tag is assigned to one
                    ProcessVariable scalarVariable = new ProcessVariable(processVariableName, "",
                            varTypeToFlowType(tag, false));
                    processVariables.add(scalarVariable);
                }

            }
        } catch (ApplicationException ignore) {
            throw ignore;
        }

        // NB: string-escape single quotes			
        String escapedTreatmentSeparator = treatmentSeparator.trim().replaceAll("'", "''");
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("dataVector", dataVector);
        properties.put("treatmentSep", escapedTreatmentSeparator);
        properties.put("listSep", listValueSeparator);
        properties.put("treatmentTable", "_TREATMENTS");
        properties.put("customTable", "_TREATMENTS_CUSTOM_UDFS");
        properties.put("listTable", "_TREATMENTS_CUSTOM_UDF_LISTS");
        code.append(TemplateLoader.createCode("treatment_tags", properties));

        return processVariables;
    }

    /**
     * Branch order matters: link types win over the base type, and the Boolean subtype must be
     * tested before plain Numeric. Char arrays and any other type fall through to XREF_LIST_ID.
     * The subtype comparisons tolerate a null subtype.
     */
    private String columnNameForType(VarInfoDO var) {
        if (var.getCustomDetailLinkType() != null) {
            if (var.getCustomDetailLinkType().equals("customDetailLinkUrl")) {
                return "LINK_VALUE";
            } else {
                return "STRING_VALUE";
            }
        } else if (var.getType().equals("Numeric") && "Boolean".equals(var.getSubType())) {
            return "BOOLEAN_VALUE";
        } else if (var.getType().equals("Numeric")) {
            return "NUM_VALUE";
        } else if (var.getType().equals("Char") && !var.isArray()) {
            return "STRING_VALUE";
        } else if (var.getType().equals("Date")) {
            return "DATE_VALUE";
        } else {
            return "XREF_LIST_ID";
        }

    }

    /**
     * Mirrors columnNameForType. Link, Char and list or unknown types all map to STRING, so the
     * column name, not the type, tells them apart.
     */
    private DataTypes typeForTagType(VarInfoDO var) {
        if (var.getCustomDetailLinkType() != null) {
            return DataTypes.STRING;
        } else if (var.getType().equals("Numeric") && "Boolean".equals(var.getSubType())) {
            return DataTypes.BOOLEAN;
        } else if (var.getType().equals("Numeric")) {
            return DataTypes.FLOAT;
        } else if (var.getType().equals("Char") && !var.isArray()) {
            return DataTypes.STRING;
        } else if (var.getType().equals("Date")) {
            return DataTypes.DATETIME;
        } else {
            return DataTypes.STRING;
        }
    }

    // maps the variable type to the process variable field type code (array or scalar)
    private int varTypeToFlowType(VarInfoDO var, boolean array) {
        // A Numeric tag with no subtype maps like any other plain number. Any type
        // other than Numeric, Date or Char throws IllegalArgumentException, which the
        // ApplicationException catch in createCode does not trap.
        String type = var.getType();
        String subType = var.getSubType();
        if (type.equals("Numeric")) {
            if ("Boolean".equals(subType)) {
                return array ? 9 : 2;
            } else if ("Double".equals(subType)) {
                return array ? 7 : 3;
            } else {
                return array ? 5 : 0;
            }
        } else if (type.equals("Date")) {
            return array ? 8 : 4;
        } else if (type.equals("Char")) {
            return array ? 6 : 1;
        }

        else {
            throw new IllegalArgumentException("Type not valid");
        }
    }

    /**
     * Walk the ibNode and figure out if the treatment tag for the flow is assigned to a scalar.  
     * 
     * @param tagName
     * @return true if a non-array variable of the node takes its value from the tag
     */
    private boolean isTagAssignedToScalar(String tagName) throws ApplicationException {
        // Only a ReplyNode supplies variables. Any other node, or a null list, gives false.
        boolean isScalar = false;
        List<IBVariableDO> nodeVariables = null;

        if (ibNode instanceof ReplyNode) {
            nodeVariables = ((ReplyNode) ibNode).getReferencedVariablesInNode();
        }

        if (nodeVariables != null) {
            for (Iterator<?> iter = nodeVariables.iterator(); iter.hasNext();) {
                Object nodeVariable = iter.next();

                if ((nodeVariable instanceof IBVariableDO)) {
                    IBVariableDO ibVar = (IBVariableDO) nodeVariable;
                    IBVariableValueDO value = ibVar.getValue();
                    // Only values drawn from the "packageTags" source and bound to a var info are
                    // checked. Array variables bound to the tag never make it scalar, and the
                    // first non-array match ends the walk.
                    if (value != null && "packageTags".equals(value.getVarInfoSourceName())) {
                        if (value.isVarInfo() && value.getValueTypeVarInfoDO().getVarInfoName().equals(tagName)) {
                            if (!ibVar.isArray()) {
                                isScalar = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return isScalar;
    }

    /**
     * A container class with necessary columnName and operation information so the template code knows which columns to write to 
     * 
     *
     */
    public class DataItem extends CustomDetailDataItem {
        /**
         * Fixed at construction and read back through isNeedScalar.
         */
        private boolean needScalar;

        public DataItem(String physicalName, String columnName, String type, String logicalName, boolean needScalar) {
            //all treatment variable/tag assignments have an update flag
            super(physicalName, columnName, type, logicalName, true);
            this.needScalar = needScalar;
        }

        public boolean isNeedScalar() {
            return needScalar;
        }

    }

}
