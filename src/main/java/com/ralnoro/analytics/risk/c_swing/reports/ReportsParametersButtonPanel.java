/*
 * Offers Apply and Reset buttons for a report's pending parameter changes and enables them only
 * while the model reports pending changes. The panel listens to the model's analysis and
 * classification lists, and also to the combined risk variables of profit curve and profit surface
 * models. With auto-perform set, each new selection calls the report's updateReport at once.
 */
package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.risk.c_shared.models.ProfitCurve;
import com.ralnoro.analytics.risk.c_shared.models.ProfitSurface;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphReport;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ReportsParametersButtonPanel extends JPanel implements ItemListener {

    private RiskReport _callbackTarget;

    private RiskGraphReport _model;

    private JButton _updateButton = new JButton(RiskReport.getBundle().getString("Apply"));

    private JButton _cancelButton = new JButton(RiskReport.getBundle().getString("Reset"));

    private boolean _autoPerformAction = false;

    /**
     * _model must be assigned before initialize runs, because initialize calls itemStateChanged,
     * which reads the model's pending flag to set the starting button state.
     */
    public ReportsParametersButtonPanel(RiskReport callbackTarget, RiskGraphReport model, boolean autoPerformAction) {
        _autoPerformAction = autoPerformAction;
        _callbackTarget = callbackTarget;
        _model = model;
        initialize();
        _model.getAnalyses().addItemListener(this);
        _model.getClassificationList().addItemListener(this);
        if(_model instanceof ProfitCurve)
            ((ProfitCurve)_model).getCombinedRiskVariables().addItemListener(this);
        if(_model instanceof ProfitSurface)
            ((ProfitSurface)_model).getCombinedRiskVariables().addItemListener(this);
    }

    public void initiateUpdate() {        
        _callbackTarget.updateReport();
    }

    private void initialize() {
        setLayout(new FlowLayout(FlowLayout.RIGHT));
        _updateButton.addActionListener(new ActionListener() {
            // After the update, the null event only re-reads the pending flag, so the button state
            // follows the model.
            public void actionPerformed(ActionEvent e) {
                initiateUpdate();
                itemStateChanged(null);
            }
        });
        _cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _model.abortChanges();
            }
        });
        JPanel buttonsSubPanel = new JPanel();
        buttonsSubPanel.add(_updateButton);
        buttonsSubPanel.add(_cancelButton);
        itemStateChanged(null);
        add(buttonsSubPanel);
    }

    /**
     * Deselection events and the null event used internally never trigger an update; only a
     * SELECTED event with auto-perform on does. Every call ends by setting both buttons from
     * areChangesPending.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e != null && e.getStateChange() == ItemEvent.SELECTED) {
            if (_autoPerformAction) {
                initiateUpdate();
            }
        }
        // Enable or disable the apply and reset buttons, depending on whether or not there are pending changes.
        if (_model.areChangesPending()) {
            _updateButton.setEnabled(true);
            _cancelButton.setEnabled(true);
        } else {
            _updateButton.setEnabled(false);
            _cancelButton.setEnabled(false);
        }
    }
}
