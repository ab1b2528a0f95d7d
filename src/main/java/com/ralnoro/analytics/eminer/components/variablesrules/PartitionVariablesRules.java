/*
 * Makes the partition-role column a choice list, disables CLUSTER and STRATIFICATION for
 * interval-level rows, and limits the table to one CLUSTER row. getChoices routes only
 * PARTITIONROLE to applyPartitionRoleRule through getRuleChoices. getDefaultValue supplies the
 * display text for the tab entry.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public class PartitionVariablesRules extends DefaultVariablesRules {
    /**
     * The tab entry is the same value getDefaultValue passes to getDisplayValue, so the two
     * strings must stay equal.
     */
    private final String[] PARTITIONROLE_CHOICES = {"CLUSTER", "STRATIFICATION", "NONE", "\t"};

    public PartitionVariablesRules(VariablesTableModel varModel) {
        super(varModel);
        setEditableAttributeProperties(_partitionRoleColumnIndex, "C", 8);
        createChoiceListControlFor(_varModel.getVariableAttribute(_partitionRoleColumnIndex), PARTITIONROLE_CHOICES);

    }

    /**
     * For any other column the inherited choices field is returned unchanged, and any Throwable
     * yields null.
     */
    public Choice[] getChoices(String columnName, String[] columns, int[] selRows) {
        VariableAttribute attr = getVariableAttribute(columnName);
        try {
            if (attr.getName().equals("PARTITIONROLE"))
                choices =  getRuleChoices("applyPartitionRoleRule", PARTITIONROLE_CHOICES, columns, selRows);

        } catch (Throwable t) {
            choices = null;
        }
        return choices;
    }

    /**
     * Reads the original level column, not a new level. One INTERVAL row disables CLUSTER and
     * STRATIFICATION for the whole selection, while NONE and the tab entry are never disabled.
     */
    protected boolean applyPartitionRoleRule(String rawChoiceItemValue, int[] selRows) {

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
        }
        return enabled;
    }

// stratification is allowed on multiple variables
    public void validateAllRows() throws VariablesRuleException {
        // Only CLUSTER is counted: zero or one CLUSTER row passes, and two throws the cluster
        // message.
        int rows = _varModel.getRowCount();

        int cluster = 0;
        for (int j=0; j<rows; j++) {
            Object roleRawValObj = _varModel.getValueAt(j, _partitionRoleColumnIndex);
            String roleRawVal = roleRawValObj.toString().trim();
            if ((roleRawVal.equals("CLUSTER")))
                cluster++;
        }
        if ((cluster > 1))
            throw new VariablesRuleException(RB.getString("rule.cluster.txt"));

    }

    // display value for blank values.
    public String getDefaultValue() {
        return _varModel.getDisplayValue("PARTITIONROLE", "\t");
    }

}
