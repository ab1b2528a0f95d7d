/*
 * Constrains USE choices for the selected rows and validates role and use combinations across the
 * table. The constructor registers the use and report columns as editable with "C" and 8.
 * applyUseRule filters each choice for the current selection, and validateAllRows throws
 * VariablesRuleException with a bundle message on the first failed rule.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class NeuralNetworkVariablesRules extends DefaultVariablesRules{
    private final String[] USE_CHOICES = {"D", "Y", "N"};

    public NeuralNetworkVariablesRules(VariablesTableModel varModel) {
        super(varModel);
        setEditableAttributeProperties(_useColumnIndex, "C", 8);
        setEditableAttributeProperties(_reportColumnIndex, "C", 8);
    }

    /**
     * Returns false only for D, once any selected row has role TARGET or FREQ. Y and N are always
     * enabled, and an empty selection disables nothing.
     */
    protected boolean applyUseRule(String rawChoiceItemValue, int[] selRows) {
        boolean enabled = true;
        for (int j = 0; j < selRows.length; j++) {
            Object roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
            String roleRawVal = roleRawValObj.toString().trim();

            if(((roleRawVal.equals("TARGET")) || (roleRawVal.equals("FREQ"))) && (rawChoiceItemValue.equals("D"))) {
                enabled = false;
            }
        }
        return enabled;
    }

    protected String[] getRawUseChoices() {
        return USE_CHOICES;
    }

    /**
     * Requires at least one used INPUT or REJECTED row and exactly one TARGET with Y. Example:
     * INPUT/D with TARGET/D passes the first check, but target stays 0, so the target message is
     * thrown.
     */
    public void validateAllRows() throws VariablesRuleException {
        int rows = _varModel.getRowCount();

        // at least one input/rejected variable in use, and exactly one target in use
        boolean inputorrejected = false;
        int target = 0;
        for (int j=0; j<rows; j++) {
            Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
            String roleRawVal = roleRawValObj.toString().trim();

            Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
            String useRawVal = useRawValObj.toString().trim();

            if(roleRawVal.equals("INPUT") && (useRawVal.equals("Y") || useRawVal.equals("D")))
                inputorrejected = true;

            if(roleRawVal.equals("REJECTED") && useRawVal.equals("Y"))
                inputorrejected = true;

            if(roleRawVal.equals("TARGET") && useRawVal.equals("Y"))
                target++;

        }

        // at least one input or rejected variable in use
        if (!inputorrejected) {
            throw new VariablesRuleException(RB.getString("rule.use.txt"));
        }

        // exactly one target
        if (target != 1) {
            throw new VariablesRuleException(RB.getString("rule.target.txt"));
        }
    }
}
