/*
 * Lets the user pick one of a fixed array of possible values from a combo box. Each entry is
 * displayed through TextFormatter with the time zone taken from the given VariableTablePanel at
 * render time, so the display follows that table's current zone. getValue returns the raw selected
 * object, not the formatted text.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;

public class ComboValuePanel extends JPanel implements ValuePanelInterface {

    private JComboBox _valueCombo;

    /**
     * Read only by ValueRenderer, for its time zone.
     */
    private VariableTablePanel _varTable;

    public ComboValuePanel(Object[] possibleValues, VariableTablePanel varTable) {

        _varTable = varTable;
        init(possibleValues);
    }

    /**
     * An IBVariableValueDO is unwrapped so its raw value can be matched by equals against the
     * combo's entries; values are never added to the list here.
     */
    public void setValue(Object value)
    {
        Object rawValue;

        if (value instanceof IBVariableValueDO) {
            
            rawValue = ((IBVariableValueDO)value).getValue();
        }
        else {
            rawValue = value;
        }
        
        _valueCombo.setSelectedItem(rawValue);
    }

    public Object getValue() {

        return _valueCombo.getSelectedItem();
    }

    public boolean validateData() {

        // nothing to validate
        return true;
    }

    public void updateControlStates() {

        // nothing special to do
    }

    public void requestFocus() {

        _valueCombo.requestFocus();
    }

    private void init(Object[] possibleValues) {

        setLayout(new GridBagLayout());

        _valueCombo = new JComboBox(possibleValues);
        _valueCombo.setRenderer(new ValueRenderer());

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // The combo fills the width of the first row, and the blank panel added below takes all
        // extra height, so the combo stays at the top.
        add(_valueCombo, gc);

        // add another component that grows to absorb remaining vertical space
        gc.gridy++;
        gc.weightx = 0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0,0,0,0);
        add(new JPanel(), gc);
    }

    //
    // inner class to format variable values according to current timezone
    //
    private class ValueRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {

            // Only the formatted string is passed on, so the display changes while the combo's
            // items and getValue stay raw values.
            String formattedValue = TextFormatter.formatValue(value, _varTable.getTimeZone());
        
            return super.getListCellRendererComponent(list, formattedValue, index, isSelected, cellHasFocus);
        }
    }
}
