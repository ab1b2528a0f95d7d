/*
 * Builds the cross-classification control for a report: a combo box filled once from the model's
 * classification list, with a navigate button beside it. Choosing an item passes its text to the
 * report's crossClassificationSelected. Pressing the button replaces both widgets for good with a
 * MultiListPanel over the model's classification multi-list. getJComponent returns the same panel
 * throughout, so a caller holding it sees the swap.
 */
package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.risk.c_shared.models.RiskGraphReport;
import com.ralnoro.analytics.risk.c_swing.components.MultiListPanel;
import com.ralnoro.analytics.risk.c_swing.util.MultiListChoiceModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class CrossClassificationJComponent implements ActionListener
{
    private JPanel _panel = new JPanel();
    private JComboBox _box;
    private RiskReport _callBackTarget;
    private RiskGraphReport _model;

    public JComponent getJComponent()
    {
    	return _panel;
    }

    public CrossClassificationJComponent(RiskReport callBackTarget,
        RiskGraphReport model)
    {
        _callBackTarget = callBackTarget;
        _model = model;
        _box = new JComboBox(_model.getClassificationList());
        _box.addActionListener(this);
        // A heavyweight popup is drawn in its own window, so the list stays visible above
        // heavyweight components near the panel.
        _box.setLightWeightPopupEnabled(false);

        GridBagLayout layout = new GridBagLayout();
        _panel.setLayout(layout);
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 0, 0, 5);
        // Weight 1.0 with horizontal fill gives all extra width to the combo, while the button at
        // weight 0.0 keeps its preferred size.
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        _panel.add(_box, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 5, 0, 0);
        constraints.weightx = 0.0;
        constraints.anchor = GridBagConstraints.EAST;
        JButton button = new JButton(RiskReport.getBundle().getString("Navigate"));
        // Uses the first character of the mnemonic text; an empty string there would throw
        // StringIndexOutOfBoundsException.
        button.setMnemonic(RiskReport.getBundle().getString("Navigation_Mnemonics").charAt(0));
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                MultiListChoiceModel multiModel = _model.getClassificationMultiList();
                // The new panel is added without constraints, so it gets GridBagLayout's defaults;
                // revalidate makes the layout run again.
                _panel.removeAll();
                _panel.add(new MultiListPanel(multiModel));
                _panel.revalidate();
            }
        });
        _panel.add(button, constraints);
    }

    public void actionPerformed(ActionEvent e)
    {
        // The item's toString text, not the item itself, is what the report receives.
        String crossClassification = ((JComboBox)e.getSource()).getSelectedItem().toString();
        _callBackTarget.crossClassificationSelected(crossClassification);
    }
}
