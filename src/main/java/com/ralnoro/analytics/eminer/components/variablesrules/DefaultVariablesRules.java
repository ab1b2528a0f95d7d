package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.impl.ChoiceImpl;
import com.ralnoro.analytics.eminer.impl.ChoiceListControlImpl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The rules of a node's variables table: which columns may be edited, which choices each
 * column offers for the selected rows, and the checks on the whole table. A node's rules
 * extend it: a choice of a column is enabled where the rule method of the column (for USE,
 * applyUseRule) accepts it for every selected row.
 */
public class DefaultVariablesRules {

    private static final String[] YES_NO = { "Y", "N" };

    protected VariablesTableModel _varModel;

    /** The choices given last by getChoices. */
    protected Choice[] choices;

    protected int _roleColumnIndex;
    protected int _levelColumnIndex;
    protected int _typeColumnIndex;
    protected int _useColumnIndex;
    protected int _reportColumnIndex;
    protected int _sampleRoleColumnIndex;
    protected int _partitionRoleColumnIndex;
    protected int _newRoleColumnIndex;
    protected int _newLevelColumnIndex;
    protected int _newOrderColumnIndex;
    protected int _newReportColumnIndex;
    protected int _hideColumnIndex;

    public DefaultVariablesRules(VariablesTableModel varModel) {
        _varModel = varModel;
        _roleColumnIndex = columnIndex("ROLE");
        _levelColumnIndex = columnIndex("LEVEL");
        _typeColumnIndex = columnIndex("TYPE");
        _useColumnIndex = columnIndex("USE");
        _reportColumnIndex = columnIndex("REPORT");
        _sampleRoleColumnIndex = columnIndex("SAMPLEROLE");
        _partitionRoleColumnIndex = columnIndex("PARTITIONROLE");
        _newRoleColumnIndex = columnIndex("NEWROLE");
        _newLevelColumnIndex = columnIndex("NEWLEVEL");
        _newOrderColumnIndex = columnIndex("NEWORDER");
        _newReportColumnIndex = columnIndex("NEWREPORT");
        _hideColumnIndex = columnIndex("HIDE");
    }

    /**
     * @return the column of the attribute of that name (case-insensitive), or -1
     */
    private int columnIndex(String name) {
        for (int i = 0; i < _varModel.getColumnCount(); i++) {
            VariableAttribute attr = _varModel.getVariableAttribute(i);
            if (attr != null && name.equalsIgnoreCase(attr.getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the attribute of the column of that name, or <code>null</code>
     */
    protected VariableAttribute getVariableAttribute(String columnName) {
        int i = columnIndex(columnName);
        return i < 0 ? null : _varModel.getVariableAttribute(i);
    }

    /**
     * Lets the column be edited, with values of the type (C or N) and length given; a column
     * that the table does not have is left alone.
     */
    protected void setEditableAttributeProperties(int columnIndex, String type, int length) {
        if (columnIndex < 0) {
            return;
        }
        VariableAttribute attr = _varModel.getVariableAttribute(columnIndex);
        attr.setEditable(true);
        attr.setType(type);
        attr.setLength(length);
    }

    /**
     * Gives the attribute a constrained choice list of the raw values, shown with the table's
     * texts for them.
     */
    protected void createChoiceListControlFor(VariableAttribute attr, String[] rawValues) {
        if (attr == null) {
            return;
        }
        ControlDTO dto = new ControlDTO();
        NameValuePair constrained = new NameValuePair();
        constrained.setName("constrained");
        constrained.setValue("Y");
        dto.getAttributes().add(constrained);
        for (String raw : rawValues) {
            NameValuePair nv = new NameValuePair();
            nv.setName(raw);
            nv.setValue(_varModel.getDisplayValue(attr.getName(), raw));
            dto.getChoices().add(nv);
        }
        attr.setControl(new ChoiceListControlImpl(dto));
    }

    /**
     * The choices of the raw values for the selected rows: each is enabled where the rule
     * method of that name, called with the raw value and the rows, says so.
     */
    protected Choice[] getRuleChoices(String ruleMethod, String[] rawValues, String[] columns, int[] selRows)
            throws Throwable {
        Method rule = findRule(ruleMethod);
        rule.setAccessible(true);
        Choice[] result = new Choice[rawValues.length];
        for (int i = 0; i < rawValues.length; i++) {
            boolean enabled;
            try {
                enabled = ((Boolean) rule.invoke(this, rawValues[i], selRows)).booleanValue();
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            result[i] = new ChoiceImpl(rawValues[i], displayValue(ruleMethod, rawValues[i]), enabled);
        }
        return result;
    }

    private Method findRule(String name) throws NoSuchMethodException {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, String.class, int[].class);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The text of a raw value in the column that the rule method is named after. */
    private String displayValue(String ruleMethod, String raw) {
        String column = ruleMethod.startsWith("apply") && ruleMethod.endsWith("Rule")
                ? ruleMethod.substring(5, ruleMethod.length() - 4) : ruleMethod;
        VariableAttribute attr = getVariableAttribute(column);
        return _varModel.getDisplayValue(attr == null ? column.toUpperCase() : attr.getName(), raw);
    }

    /**
     * @return the choices of the column for the selected rows (USE and REPORT here), or
     *         <code>null</code> where the column offers no choice list
     */
    public Choice[] getChoices(String columnName, String[] columns, int[] selRows) throws Throwable {
        VariableAttribute attr = getVariableAttribute(columnName);
        if (attr == null) {
            return null;
        }
        if (attr.getName().equalsIgnoreCase("USE")) {
            choices = getUseChoices(columns, selRows);
        } else if (attr.getName().equalsIgnoreCase("REPORT")) {
            choices = getReportChoices(columns, selRows);
        } else {
            choices = null;
        }
        return choices;
    }

    protected Choice[] getUseChoices(String[] columns, int[] selRows) throws Throwable {
        return getRuleChoices("applyUseRule", getRawUseChoices(), columns, selRows);
    }

    protected Choice[] getReportChoices(String[] columns, int[] selRows) throws Throwable {
        return getRuleChoices("applyReportRule", getRawReportChoices(), columns, selRows);
    }

    protected String[] getRawUseChoices() {
        return YES_NO;
    }

    protected String[] getRawReportChoices() {
        return YES_NO;
    }

    /** Every USE value is allowed unless a node's rules say otherwise. */
    protected boolean applyUseRule(String rawChoiceItemValue, int[] selRows) {
        return true;
    }

    /** Every REPORT value is allowed unless a node's rules say otherwise. */
    protected boolean applyReportRule(String rawChoiceItemValue, int[] selRows) {
        return true;
    }

    /**
     * Checks the whole table; the default rules have no check.
     */
    public void validateAllRows() throws VariablesRuleException {
    }

    /**
     * @return the text shown for a blank value
     */
    public String getDefaultValue() {
        return "";
    }
}
