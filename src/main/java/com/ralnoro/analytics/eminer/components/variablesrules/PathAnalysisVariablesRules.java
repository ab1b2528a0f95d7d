/*
 * Makes the USE column editable and caps key roles in the table at one used row each. getChoices
 * hands USE and REPORT to inherited choice builders without filtering of its own. validateAllRows
 * counts TARGET, ID, SEQUENCE and REFERRER rows whose use is Y.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public class PathAnalysisVariablesRules extends DefaultVariablesRules {

    public PathAnalysisVariablesRules(VariablesTableModel varModel) {
        super(varModel);
        setEditableAttributeProperties(_useColumnIndex, "C", 1);
    }

    /**
     * The two checks are independent ifs and nothing is caught here, so failures propagate to the
     * caller; for other columns the previous choices field is returned.
     */
    public Choice[] getChoices(String columnName, String[] columns, int[] selRows) throws Throwable{
        VariableAttribute attr = getVariableAttribute(columnName);

        if (attr.getName().equals("USE")) {
            choices = getUseChoices(columns, selRows);
        }

        if (attr.getName().equals("REPORT")) {
            choices = getReportChoices(columns, selRows);
        }

        return choices;
    }

    // one id per table, one target per table
    public void validateAllRows() throws VariablesRuleException {
        // Only Y counts, so a D use never adds to a count, and zero of any role passes. Checks run
        // in the order target, id, sequence, referrer, so a table with two targets and two ids
        // reports only the target message.
        int rows = _varModel.getRowCount();
        int target = 0;
        int id = 0;
        int sequence = 0;
        int refrrer = 0;
        for (int j = 0; j < rows; j++) {
            Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
            String roleRawVal = roleRawValObj.toString().trim();

            Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
            String useRawVal = useRawValObj.toString().trim();

            // target
            if (roleRawVal.equals("TARGET") && useRawVal.equals("Y"))
                target++;
            // id
            if (roleRawVal.equals("ID") && useRawVal.equals("Y"))
                id++;
            // sequence
            if (roleRawVal.equals("SEQUENCE") && useRawVal.equals("Y"))
                sequence++;
            // referrer
            if (roleRawVal.equals("REFERRER") && useRawVal.equals("Y"))
                refrrer++;
        }

        //not more than one
        if (target > 1)
            throw new VariablesRuleException(RB.getString("rule.target.txt"));

        if (id > 1)
            throw new VariablesRuleException(RB.getString("rule.id.txt"));

        if (sequence > 1)
            throw new VariablesRuleException(RB.getString("rule.sequnece.txt"));

        if (refrrer > 1)
            throw new VariablesRuleException(RB.getString("rule.referrer.txt"));
    }
}
