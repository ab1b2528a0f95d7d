/*
 * Renders list cells whose value is either a Map.Entry pairing a raw value (key) with its display
 * text (value), or a bare value. The superclass call runs first, setting colours, font, border and
 * default text. The text and alignment are then replaced. Doubles are right-aligned and strings
 * left- or leading-aligned. NaN, blank or (for entries only) "." values are shown as the
 * placeholder "_ _".
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

public class ValueCellRender extends DefaultListCellRenderer
{

    @Override
    public Component getListCellRendererComponent(JList list,
                                                  Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus)
    {
        // DefaultListCellRenderer returns itself and extends JLabel, so this cast always holds;
        // the label already carries selection colours and the value's toString text.
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index,
                                                                   isSelected, cellHasFocus);

        if (value instanceof Map.Entry)
        {
            // The key only decides alignment and whether the placeholder is shown; the entry's
            // value must be a String or the cast below throws ClassCastException.
            Map.Entry rawfmt = (Map.Entry) value;
            Object rawvalue = rawfmt.getKey();
            String fmtvalue = (String) rawfmt.getValue();

            label.setText(fmtvalue);
            if (rawvalue instanceof Double)
            {
                label.setHorizontalAlignment(SwingConstants.RIGHT);
                if (((Double) rawvalue).isNaN())
                {
                    label.setText("_ _");
                }
            }
            else if (rawvalue instanceof String)
            {
                label.setHorizontalAlignment(SwingConstants.LEFT);
                // A key of " . " trims to "." and so shows "_ _", as does an all-space key.
                if (rawvalue.toString().trim().length() == 0
                    || rawvalue.toString().trim().compareTo(".") == 0)
                {
                    label.setText("_ _");
                }
            }
        }
        else
        {
            // Bare values keep the superclass text, which is their toString, unless the
            // placeholder replaces it.
            if (value instanceof Double)
            {
                label.setHorizontalAlignment(SwingConstants.RIGHT);
                if (((Double) value).isNaN())
                {
                    label.setText("_ _");
                }
            }
            else if (value instanceof String)
            {
                // LEADING follows the list's component orientation, unlike the fixed LEFT used for
                // entry keys.
                label.setHorizontalAlignment(SwingConstants.LEADING);
                if (value.toString().trim().length() == 0)
                {
                    label.setText("_ _");
                }
            }
        }

        return label;
    }

}
