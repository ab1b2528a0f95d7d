/*
 * Limits the USE choices offered for the selected rows and checks the whole variables table before
 * it is accepted. The constructor marks the use and report columns editable with "C" and 1.
 * applyUseRule decides, for each choice value, whether it stays enabled for the current selection.
 * validateAllRows scans every row's role and use values and throws VariablesRuleException with a
 * bundle message when a rule fails.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class MBRVariablesRules extends DefaultVariablesRules {
    //use choices
    private final String[] USE_CHOICES = {"D", "Y", "N"};

    public MBRVariablesRules(VariablesTableModel varModel) {
        super(varModel);
        setEditableAttributeProperties(_useColumnIndex, "C", 1);
        setEditableAttributeProperties(_reportColumnIndex, "C", 1);
    }

    /**
     * Only D can be disabled, and one selected TARGET or FREQ row is enough. Selecting an INPUT
     * row together with a TARGET row disables D for both, while an empty selection leaves it
     * enabled.
     */
    protected boolean applyUseRule(String rawChoiceItemValue, int[] selRows) {
        boolean enabled = true; // true-> valid-choice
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
     * INPUT counts as used with Y or D, but REJECTED and TARGET count only with Y. Example:
     * INPUT/D plus TARGET/Y passes, and adding a second TARGET/Y makes target 2 and throws. The
     * use check throws first, so a table failing both reports only the use message.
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
