package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.visuals.TextCell;

public class MaximumNumberTermCell extends TextCell 
{
    private Double m_min;

    private Double m_max;

    private boolean m_excludeMin;

    private boolean m_excludeMax;

    private Object m_value;

    public void init()
    {
        super.init();

        // default min and max
        m_min = new Double(1);
        m_max = new Double(2147483647);
    }

    public void setValue(Object value)
    {
        if (cellProxy.getTableModel().getProperties().get(propertyName) != null)
            oldValue = cellProxy.getTableModel().getProperties().get(propertyName).toString();

        m_value = value;

        if (value == null || value.toString().trim().equals("") || value.toString().equals(".")) { // blank or missing is shown as missing
            tf.setText(".");
            m_value = ".";
        } else if (!isValid(new Double(value.toString()))) {
            // if the value is not valid, set the old value
            m_value = (oldValue != null) ? oldValue.toString() : ".";
            tf.setText(oldValue != null ? oldValue.toString() : ".");
        } else {
            // if valid value, set it
            super.setValue(m_value);
        }

    }

    public Object getValue()
    {

        Object value = tf.getText().trim();
        try {
            if (value == null || value.toString().equals(".")) { 
                return ".";
            } else if (value.toString().trim().equals("")) {
                return ".";
            } else {
                if (isValid(new Double(value.toString()))) {
                    return value;
                } else {
                    // if invalid, restore old value
                    return (oldValue != null) ? oldValue.toString() : ".";
                }
            }
        } catch (Throwable e) {
            return (oldValue != null) ? oldValue.toString() : ".";
        }

    }

    private boolean isValid(Object value)
    {
        if (!(value instanceof Number))
            return false;
        // if min and max are both null, return true
        if (m_min == null && m_max == null)
            return true;
        Number n = (Number) value;
        double nvalue = n.doubleValue();
        double missingvalue = -1;

        // if missing value, return true.
        if (nvalue == missingvalue)
            return true;

        // now, check if value is within range
        boolean valid = false;

        double maxvalue = 0;
        double minvalue = 0;
        if (m_min != null)
            minvalue = m_min.doubleValue();
        if (m_max != null)
            maxvalue = m_max.doubleValue();

        if (m_min == null) { // only max exists
            if (m_excludeMax)
                valid = nvalue < maxvalue;
            else
                valid = nvalue <= maxvalue;
        } else if (m_max == null) { // only min exists
            if (m_excludeMin)
                valid = nvalue > minvalue;
            else
                valid = nvalue >= minvalue;
        } else {
            // both min and max exist
            if (m_excludeMin) // exclude min and max
                if (m_excludeMax)
                    valid = nvalue > minvalue && nvalue < maxvalue;
                // exclude min but include max
                else
                    valid = nvalue > minvalue && nvalue <= maxvalue;
            else if (// include min but exclude max 
            m_excludeMax)
                valid = nvalue >= minvalue && nvalue < maxvalue;
            else
                // include min and max
                valid = nvalue >= minvalue && nvalue <= maxvalue;
        }
        return valid;
    }

}
