/*
 * Makes the sample-role column a choice list, filters CLUSTER, STRATIFICATION and DEVIATION by
 * each selected row's level, and limits the table to one DEVIATION row and one CLUSTER row.
 * getChoices routes only SAMPLEROLE to applySampleRoleRule through getRuleChoices. getDefaultValue
 * gives the display text for the tab entry.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public class SampleVariablesRules extends DefaultVariablesRules {
    /**
     * The tab entry matches the value getDefaultValue passes to getDisplayValue.
     */
    private final String[] SAMPLEROLE_CHOICES = {"CLUSTER", "DEVIATION", "STRATIFICATION" , "NONE", "\t"};
    
    public SampleVariablesRules(VariablesTableModel varModel) {
        super(varModel);
        setEditableAttributeProperties(_sampleRoleColumnIndex, "C", 8);
        createChoiceListControlFor(_varModel.getVariableAttribute(_sampleRoleColumnIndex), SAMPLEROLE_CHOICES);
    }

    /**
     * Other columns return the inherited choices field unchanged, and any Throwable yields null.
     */
    public Choice[] getChoices(String columnName, String[] columns, int[] selRows) {
        VariableAttribute attr = getVariableAttribute(columnName);
        try {
            if (attr.getName().equals("SAMPLEROLE"))
                choices =  getRuleChoices("applySampleRoleRule", SAMPLEROLE_CHOICES, columns, selRows);

        } catch (Throwable t) {
            choices = null;
        }
        return choices;
    }

    /**
     * The two level checks are complementary. A selection mixing an INTERVAL row with a NOMINAL
     * row disables CLUSTER, STRATIFICATION and DEVIATION, leaving NONE and the tab entry. An empty
     * selection disables nothing.
     */
    protected boolean applySampleRoleRule(String rawChoiceItemValue, int[] selRows) {

        boolean enabled = true;

        for (int j = 0; j < selRows.length; j++) {
            Object levelRawValObj = _varModel.getValueAt(selRows[j], _levelColumnIndex);
            String levelRawVal = levelRawValObj.toString().trim();

            // no cluster or stratification for interval variables
            if (levelRawVal.equals("INTERVAL")) {
            	if ((rawChoiceItemValue.equals("CLUSTER")) || (rawChoiceItemValue.equals("STRATIFICATION"))) {
                    enabled = false;
             }
            }
            
            // deviation only for interval variables
            if (!levelRawVal.equals("INTERVAL")) {
            	if ((rawChoiceItemValue.equals("DEVIATION"))) {
                    enabled = false;
             }
            }
        }
        return enabled;
    }

    /**
     * Deviation is checked before cluster, so a table with two of each reports only the deviation
     * message, and zero of either passes.
     */
    public void validateAllRows() throws VariablesRuleException {
        int rows = _varModel.getRowCount();

        int deviation = 0;
        int cluster = 0;
        for (int j=0; j<rows; j++) {
            Object roleRawValObj = _varModel.getValueAt(j, _sampleRoleColumnIndex);
            String roleRawVal = roleRawValObj.toString().trim();
            if ((roleRawVal.equals("DEVIATION")))
            	deviation++;
            
            if ((roleRawVal.equals("CLUSTER")))
            	cluster++;
        }
        if ((deviation > 1)) 
            throw new VariablesRuleException(RB.getString("rule.deviation.txt"));
        
        if ((cluster > 1)) 
            throw new VariablesRuleException(RB.getString("rule.cluster.txt"));
    }

    // display value for blank values.
    public String getDefaultValue() {
        return _varModel.getDisplayValue("SAMPLEROLE", "\t");
    }
}
