/*
 * Configures the NEWROLE, NEWLEVEL, NEWORDER, NEWREPORT and HIDE columns as choice lists, filters
 * those choices by each selected row's data type, and checks the whole table for FREQ roles. The
 * constructor builds one choice list per column from the fixed arrays. getChoices maps a column
 * name to its array and to an apply...Rule method name, which getRuleChoices uses to decide each
 * choice's state for the selected rows. validateAllRows compares each row's original role with its
 * new role.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public class MetadataVariablesRules extends DefaultVariablesRules {

    /**
     * Shared by the choice arrays and the rules, so the same literal is matched in
     * NEWROLE_CHOICES, applyNewroleRule and validateAllRows.
     */
    private final static String FREQ = "FREQ";
    private final static String DEFAULT = "DEFAULT";

    //NEWROLE choices
    private final String[] NEWROLE_CHOICES = {DEFAULT, "ASSESS", "CENSOR", "CLASSIFICATION",
            "COST", "CROSSID", "DECISION", FREQ, "ID", "INPUT", "LABEL", "PREDICT", "REFERRER",
            "REJECTED", "RESIDUAL", "SEGMENT", "SEQUENCE", "TARGET", "TEXT", "TEXTLOC", "TIMEID",
            "TREATMENT", "URL"};

    //NEWLEVEL choices
    private final String[] NEWLEVEL_CHOICES = {DEFAULT, "UNARY", "BINARY", "NOMINAL", "ORDINAL", "INTERVAL"};

    //NEWORDER choices
    private final String[] NEWORDER_CHOICES = {DEFAULT, "ASC", "DESC", "FMTASC", "FMTDESC"};

    //HIDE choices
    private final String[] HIDE_CHOICES = {"D", "Y", "N"};

    //NEWREPORT choices
    private final String[] NEWREPORT_CHOICES = {"D", "Y", "N"};

    /**
     * The array fields are assigned after super(varModel) returns, so they hold their values here
     * but would still be null while the superclass constructor runs.
     */
    public MetadataVariablesRules(VariablesTableModel varModel) {
        super(varModel);
        setEditableAttributeProperties(_newRoleColumnIndex, "C", 8);
        createChoiceListControlFor(_varModel.getVariableAttribute(_newRoleColumnIndex), NEWROLE_CHOICES);

        setEditableAttributeProperties(_newLevelColumnIndex, "C", 8);
        createChoiceListControlFor(_varModel.getVariableAttribute(_newLevelColumnIndex), NEWLEVEL_CHOICES);

        setEditableAttributeProperties(_newOrderColumnIndex, "C", 8);
        createChoiceListControlFor(_varModel.getVariableAttribute(_newOrderColumnIndex), NEWORDER_CHOICES);

        setEditableAttributeProperties(_newReportColumnIndex, "C", 8);
        createChoiceListControlFor(_varModel.getVariableAttribute(_newReportColumnIndex), NEWREPORT_CHOICES);


        setEditableAttributeProperties(_hideColumnIndex, "C", 8);
        createChoiceListControlFor(_varModel.getVariableAttribute(_hideColumnIndex), HIDE_CHOICES);
    }

    /**
     * Rule methods are referenced here only by their name strings, so renaming one means changing
     * both. A column outside the five names leaves the choices field as it was and returns it, and
     * any Throwable during lookup or rule evaluation yields null instead.
     */
    public Choice[] getChoices(String columnName, String[] columns, int[] selRows) {
        VariableAttribute attr = getVariableAttribute(columnName);
        try {
            // apply Newrole rules which are linked with the rawdata: type
            if (attr.getName().equals("NEWROLE"))
                choices =  getRuleChoices("applyNewroleRule", NEWROLE_CHOICES, columns, selRows);
                // apply Newlevel rules which are linked with the rawdata: type
            else if (attr.getName().equals("NEWLEVEL"))
                choices =  getRuleChoices("applyNewlevelRule", NEWLEVEL_CHOICES, columns, selRows);
            else if (attr.getName().equals("NEWORDER"))
                choices =  getRuleChoices("applyNeworderRule", NEWORDER_CHOICES, columns, selRows);
            else if (attr.getName().equals("HIDE"))
                choices =  getRuleChoices("applyHideRule", HIDE_CHOICES, columns, selRows);
            else if (attr.getName().equals("NEWREPORT"))
                choices =  getRuleChoices("applyNewreportRule", NEWREPORT_CHOICES, columns, selRows);
        } catch (Throwable t) {
            choices = null;
        }
        return choices;
    }

    /**
     * A choice stays enabled only if no selected row rules it out. With one C row and one N row,
     * both five-value sets are disabled while DEFAULT, INPUT or TARGET remain. A row whose type is
     * neither C nor N adds no restriction.
     */
    protected boolean applyNewroleRule(String rawChoiceItemValue, int[] selRows) {
        boolean enabled = true; // true-> valid-choice

        for (int j = 0; j < selRows.length; j++) {
            Object typeRawValObj = _varModel.getValueAt(selRows[j], _typeColumnIndex);
            String typeRawVal = typeRawValObj.toString().trim();
            if (typeRawVal.equals("C")) {
                if(((rawChoiceItemValue.equals("CENSOR")) || (rawChoiceItemValue.equals("COST"))
                    || (rawChoiceItemValue.equals(FREQ)) || (rawChoiceItemValue.equals("PREDICT"))
                    || (rawChoiceItemValue.equals("RESIDUAL")))) {
                    enabled = false;
                }
            } else if (typeRawVal.equals("N")) {
                if((rawChoiceItemValue.equals("DECISION")) || (rawChoiceItemValue.equals("REFERRER"))
                    || (rawChoiceItemValue.equals("TEXT")) || (rawChoiceItemValue.equals("TEXTLOC"))
                    || (rawChoiceItemValue.equals("URL"))) {
                    enabled = false;
                }
            }
        }

        return enabled;
    }

    /**
     * A single C row in the selection disables INTERVAL for all rows, and DEFAULT and the other
     * levels are never disabled here.
     */
    protected boolean applyNewlevelRule(String rawChoiceItemValue, int[] selRows) {
        boolean enabled = true; // true-> valid-choice
        for (int j = 0; j < selRows.length; j++) {
            Object typeRawValObj = _varModel.getValueAt(selRows[j], _typeColumnIndex);
            String typeRawVal = typeRawValObj.toString().trim();

            // character variables cannot be interval
            if (typeRawVal.equals("C")) {
                if((rawChoiceItemValue.equals("INTERVAL"))) {
                    enabled = false;
                }
            }
        }
        return enabled;
    }

    /**
     * Always true, so every NEWORDER choice is offered; the HIDE and NEWREPORT rules below behave
     * the same way.
     */
    protected boolean applyNeworderRule(String rawChoiceItemValue, int[] selRows) {
// -->> NO RULES
        return true;
    }

    protected boolean applyHideRule(String rawChoiceItemValue, int[] selRows) {
// -->> NO RULES
        return true;
    }

    protected boolean applyNewreportRule(String rawChoiceItemValue, int[] selRows) {
// -->> NO RULES
        return true;
    }

    /**
     * frequency counts rows that keep FREQ through a DEFAULT new role, and newRoleFrequency counts
     * rows newly set to FREQ; each is capped at one independently. Example: ROLE FREQ/NEWROLE
     * DEFAULT on one row and NEWROLE FREQ on another gives 1 and 1 and passes, while two NEWROLE
     * FREQ rows give 2 and throw.
     */
    public void validateAllRows() throws VariablesRuleException {
        int rows = _varModel.getRowCount();

        int frequency = 0;
        int newRoleFrequency = 0;
        for (int j=0; j<rows; j++) {
            Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
            String roleRawVal = roleRawValObj.toString().trim();
            Object newRoleRawValObj = _varModel.getValueAt(j, _newRoleColumnIndex);
            String newRoleRawVal = newRoleRawValObj.toString().trim();

            // frequency: one freq only
            if ( (roleRawVal.equals(FREQ)) && (newRoleRawVal.equals(DEFAULT)) )
                frequency++;

            if ( (newRoleRawVal.equals(FREQ)) )
                newRoleFrequency++;
        }
        // frequency
        if (  frequency > 1 || newRoleFrequency > 1 )  // not more than one freq
            throw new VariablesRuleException(RB.getString("rule.freq.txt"));

    }
}
