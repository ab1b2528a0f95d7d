/*
 * Wraps a combo box over a variable choice model and passes the selected item's text to the
 * report's simulationVariableSelected, which runs updateReport.
 */
package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class SimulationVariableJComponent implements ActionListener {

    private RiskReport callbackTarget;

    private JComponent component;

    public JComponent getJComponent() {
        return component;
    }

    public SimulationVariableJComponent(RiskReport callbackTarget, ListChoiceModel model) {
        this.callbackTarget = callbackTarget;
        // Unlike the analysis selector, no item is preselected here.
        component = new JComboBox(model);
    }

    public void actionPerformed(ActionEvent e) {
        // The source must be a JComboBox with a selected item, because that item's text is read
        // directly.
        String selected = ((JComboBox) e.getSource()).getSelectedItem().toString();
        callbackTarget.simulationVariableSelected(selected);
    }
}
