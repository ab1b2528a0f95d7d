/*
 * Emits code that assigns "." to the presented-treatments and pre-maximum treatment tables, then
 * assigns the cell's name, code and description through RunTimeHelper. It returns five variables:
 * the two tables first, then name, code and description, in that order.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.ArrayList;
import java.util.List;

public class CellVariableCode implements CodeGenerator {
    private final String cellName;

    private final String cellCode;

    private final String cellDescription;

    public CellVariableCode(String cellName, String cellCode, String cellDescription) {
        this.cellName = cellName;
        this.cellCode = cellCode;
        this.cellDescription = cellDescription;
    }

    @Override
    public List<ProcessVariable> createCode(StringBuilder code) {
        // An ArrayList is used because entries are added one by one, and the add order fixes the
        // order of the returned list.
        List<ProcessVariable> retval = new ArrayList<ProcessVariable>();
        ProcessVariable cellNameVar = new ProcessVariable("_CELL_NAME", "Cell Name", 1);
        ProcessVariable cellCodeVar = new ProcessVariable("_CELL_CODE", "Cell Code", 1);
        ProcessVariable cellDescVar = new ProcessVariable("_CELL_DESC", "Cell Description", 1);
        
        // treatment table array
        code.append("_PRESENTED_TREATMENTS=.;\n");
        ProcessVariable presentedTreatments = new ProcessVariable("_PRESENTED_TREATMENTS", "Table of Presented Treatments", 10);
        retval.add(presentedTreatments);
        
        // This is the same name as MaximumTreatments.PRE_MAXIMUM_TREATMENTS_VARIABLE, which is
        // later assigned from _TREATMENTS by that generator.
        code.append("_PRE_MAXIMUM_TREATMENTS=.;\n");
        ProcessVariable preMaximumTreatments = new ProcessVariable("_PRE_MAXIMUM_TREATMENTS", "Treatments before maximum call", 10);
        retval.add(preMaximumTreatments);
        
        // set the variables
        code.append(cellNameVar).append("=").append(formatValue(cellName)).append(";\n");
        code.append(cellCodeVar).append("=").append(formatValue(cellCode)).append(";\n");
        code.append(cellDescVar).append("=").append(formatValue(cellDescription)).append(";\n");
        
        // The cell variables are added after the two table variables, even though their
        // assignments follow the table statements in the generated code.
        retval.add(cellNameVar);
        retval.add(cellCodeVar);
        retval.add(cellDescVar);
        
        return retval;
    }

    private String formatValue(String value) {
        RunTimeHelper helper = new RunTimeHelper();
        return helper.formatValueToString(value, true, null);
    }
 
}
