/*
 * Builds the over-time variant of the risk report. The base layout gets an analysis combo box over
 * the model's analyses, a multi-list panel for cross classification, no risk-factor variable
 * selector, and an over-time data panel built from the same model.
 */
package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.risk.c_shared.models.RiskGraphReport;
import com.ralnoro.analytics.risk.c_shared.models.SimulationOverTime;
import com.ralnoro.analytics.risk.c_swing.components.MultiListPanel;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;

import java.awt.Container;

import javax.swing.JComponent;

public class OverTimeRiskReport extends RiskReport {

    public OverTimeRiskReport(RiskGraphReport model) {
        super(model);
    }

    public OverTimeRiskReport(RiskGraphReport model, String titleBarName) {
        super(model, titleBarName);
    }

    public OverTimeRiskReport(RiskGraphReport model, Container container) {
        super(model, container);
    }

    protected SimulationTypeJComponent createSimulationTypeJComponent() {
        ListChoiceModel simTypes = getRiskGraphReport().getAnalyses();
        SimulationTypeJComponent simTypeComponent = new SimulationTypeJComponent(this, simTypes);
        return simTypeComponent;
    }

    protected JComponent createCrossClassificationJComponent() {
        return new MultiListPanel(getRiskGraphReport().getClassificationMultiList());
    }

    /**
     * Returning null makes the base layout leave out the risk-factor variable label and selector
     * row.
     */
    protected SimulationVariableJComponent createSimulationVariableJComponent() {
        return null;
    }

    /**
     * The model must be a SimulationOverTime, or this cast fails when the base report builds its
     * layout.
     */
    protected SimulationDataPanel createSimulationDataJComponent() {
        return new OverTimeDataPanel((SimulationOverTime) getRiskGraphReport());
    }
}
