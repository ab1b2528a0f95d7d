/*
 * Wraps a combo box over the analysis choice model and forwards a chosen analysis name to the
 * report's simulationSelected, which refreshes the report.
 */
package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class SimulationTypeJComponent implements ActionListener {

    private RiskReport callbackTarget;

    private JComponent component;

    public JComponent getJComponent() {
        return component;
    }

    public SimulationTypeJComponent(RiskReport callbackTarget, ListChoiceModel model) {
        this.callbackTarget = callbackTarget;
        component = new JComboBox(model);
        // Preselects the first analysis when the list is non-empty; an empty model leaves no
        // selection.
        if (((JComboBox) component).getItemCount() > 0) {
            ((JComboBox) component).setSelectedIndex(0);            
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Expects the event source to be a JComboBox with a selected item.
        String selected = ((JComboBox) e.getSource()).getSelectedItem().toString();
        callbackTarget.simulationSelected(selected);
    }
}
