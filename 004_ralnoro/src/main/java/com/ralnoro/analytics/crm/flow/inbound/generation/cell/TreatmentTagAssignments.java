/*
 * Turns each package tag into a row description for the "treatment_tags" template and into flow
 * process variables. For every tag, createCode asks isTagAssignedToScalar whether the node
 * references that tag as a non-array variable. It then records a DataItem with the variable name,
 * value column, data type, logical name and that flag. It also declares an array variable, plus a
 * scalar one when the flag is set. The items go to the template with fixed separator and table
 * names, the rendered text is appended to the caller's buffer, and the declared variables are
 * returned.
 */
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
import com.ralnoro.rtdm.designserver.jaxb.DataTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This code class generates the treatment tag assignments.
 */
public class TreatmentTagAssignments implements CodeGenerator {
    private final List<VarInfoDO> packageTags;
    /**
     * Node whose referenced variables decide, per tag, whether a scalar variable is needed too;
     * only a ReplyNode can yield one.
     */
    private final IBNode ibNode;
    

    public TreatmentTagAssignments(List<VarInfoDO> packageTags, IBNode ibNode) {
        this.packageTags = packageTags;
        this.ibNode = ibNode;
    }
    
    /**
     * Create the needed code for the treatment custom detail tables
     */
    @Override
    public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
        RunTimeHelper helper              = new RunTimeHelper();
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        List<DataItem>  dataVector  = new ArrayList<DataItem >();
       
        // An ApplicationException on any tag ends the loop. It is passed on to the caller, and
        // no template is generated.
        try
        {
            for(VarInfoDO tag : packageTags) {

                Boolean needScalar = isTagAssignedToScalar(tag.getName());
                String processVariableName = helper.getPVForVarInfo(tag, null);
                // The logical name is the parent folder for custom detail link tags and the tag
                // name otherwise; column and data type come from the two parallel mappings below.
                dataVector.add(
                    new DataItem(
                        helper.getPVForVarInfo(tag, null),
                        columnNameForType(tag),
                        typeForTagType(tag).toString(),
                        tag.getCustomDetailLinkType()!=null?tag.getParentFolder():tag.getName(),
                        needScalar)
                   );
                
                // Declared for every tag under the process variable name with "A" appended, so a
                // tag whose variable is "X" gives "XA" here and, when needed, "X" below.
                ProcessVariable arrayVariable=new ProcessVariable(processVariableName+"A",tag.getName(),
                                                                                        tag.getDescription(),
                                                                                        varTypeToFlowType(tag,true));  
                processVariables.add(arrayVariable);
                if (needScalar)
                {
                	ProcessVariable scalarVariable=new ProcessVariable(processVariableName,       tag.getName(),
            								                                                        tag.getDescription(),
            								                                                        varTypeToFlowType(tag,false));
                	processVariables.add(scalarVariable);
                }
                
            }
        }
        catch(ApplicationException apEx)
        {
            throw apEx;
        }

        // These keys are the only inputs the template gets from this class; with no tags it is
        // still rendered, with an empty dataVector.
        Map<String,Object> properties = new HashMap<String, Object>();
        properties.put("dataVector", dataVector);
        properties.put("treatmentSep", "_SAS_CAMPAIGN_TREATMENT_SEPARATOR");
        properties.put("listSep", "_SAS_CAMPAIGN_LIST_SEPARATOR");
        
        properties.put("treatmentTable", "_TREATMENTS");
        properties.put("customTable", "_TREATMENTS_CUSTOM_UDFS");
        properties.put("listTable", "_TREATMENTS_CUSTOM_UDF_LISTS");

        code.append (TemplateLoader.createCode("treatment_tags", properties));
        
        return processVariables;
    }
    
    /**
     * The first matching rule wins: a link type beats the tag's type, Numeric with subtype Boolean
     * must be tested before plain Numeric, and Char arrays and every other type fall to
     * XREF_LIST_ID. For example, Numeric with subtype Boolean gives BOOLEAN_VALUE, while subtype
     * Double gives NUM_VALUE.
     */
    private String columnNameForType(VarInfoDO var){
        if (var.getCustomDetailLinkType() != null) {
            if (var.getCustomDetailLinkType().equals("customDetailLinkUrl")) {
                return "LINK_VALUE";
            } else {
                return "STRING_VALUE";
            }
        } else if (var.getType().equals("Numeric") &&
                "Boolean".equals(var.getSubType())) {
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
     * Keeps the same rule order as columnNameForType so each column gets a matching type:
     * BOOLEAN_VALUE with BOOLEAN, NUM_VALUE with FLOAT, DATE_VALUE with DATETIME, and LINK_VALUE,
     * STRING_VALUE and XREF_LIST_ID with STRING.
     */
    private DataTypes typeForTagType(VarInfoDO var) {
        if (var.getCustomDetailLinkType() != null) 
            return DataTypes.STRING;
        else if (var.getType().equals("Numeric") &&
                    "Boolean".equals(var.getSubType())) 
            return DataTypes.BOOLEAN;
        else if (var.getType().equals("Numeric"))             
            return DataTypes.FLOAT;
        else if (var.getType().equals("Char") && !var.isArray())         
            return DataTypes.STRING;
        else if (var.getType().equals("Date"))     
            return DataTypes.DATETIME;
        else             
            return DataTypes.STRING;
    }
    
    /**
     * Returns one of two codes per type, chosen by the array flag; Numeric splits further into
     * Boolean, Double and any other subtype, including none. The link type is not consulted. Other
     * types raise IllegalArgumentException, which is unchecked and so passes the
     * ApplicationException catch in createCode.
     */
    private int varTypeToFlowType(VarInfoDO var, boolean array)
    {
        String type = var.getType();
        String subType = var.getSubType();
        if (type.equals("Numeric")) {
            if ("Boolean".equals(subType))
                return (array? 9:2);
            else if ("Double".equals(subType))
                return (array? 7:3);
            else 
                return (array? 5:0);
        } else if (type.equals("Date")) {
            return (array? 8:4);
        } else if (type.equals("Char")) {
            return (array? 6:1);
        }
        throw new IllegalArgumentException("Type not valid");
    }

    /**
     * True once a referenced variable whose value names this tag from the "packageTags" source is
     * not an array; array references are skipped and the scan goes on. Non-reply nodes and a null
     * variable list give false.
     */
    private boolean isTagAssignedToScalar(String tagName) throws ApplicationException
    {
        boolean isScalar = false;
        List<IBVariableDO> nodeVariables = null;

        // cast the node to the reply type if it is a reply node
        if (this.ibNode instanceof ReplyNode)
        {
            nodeVariables = ((ReplyNode)this.ibNode).getReferencedVariablesInNode(); 
        }
        if (nodeVariables != null) 
        {
            for (Iterator<?> iter = nodeVariables.iterator(); iter.hasNext();) 
            {
                Object nodeVariable = iter.next();
                if (nodeVariable instanceof IBVariableDO) {
                    IBVariableDO ibVar = (IBVariableDO) nodeVariable;
                    IBVariableValueDO value = ibVar.getValue();
                    if (value != null && 
                            "packageTags".equals(value.getVarInfoSourceName()) &&
                            value.isVarInfo() &&
                            value.getValueTypeVarInfoDO().getVarInfoName().equals(tagName)) {
                        if (!ibVar.isArray()) {
                            isScalar = true;
                            break;
                        }
                    }
                }
            }        
        }
        
        return isScalar;
    }

    /**
     * Template row for one tag; isNeedScalar tells whether a scalar variable was declared beside
     * the array one, and the other values are held by CustomDetailDataItem.
     */
    public class DataItem extends CustomDetailDataItem {
        private boolean needScalar;
        public DataItem(String physicalName, String columnName, String type, String logicalName, boolean needScalar)  {
            super(physicalName, columnName, type, logicalName, true);
            this.needScalar = needScalar;
        }

        public boolean isNeedScalar() {
            return needScalar;
        }
    }
}
