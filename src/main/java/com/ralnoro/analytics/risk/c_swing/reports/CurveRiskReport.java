/*
 * Specializes RiskReport for a ProfitCurve model by supplying its parts. These are a simulation
 * type control over the report's analyses, a simulation variable control over the combined risk
 * variables, a MultiListPanel for cross classification, and a CurveDataPanel for the data. The
 * casts on getRiskGraphReport need the report model to be a ProfitGraphReport and a ProfitCurve;
 * otherwise they throw ClassCastException.
 */
package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.risk.c_shared.models.ProfitCurve;
import com.ralnoro.analytics.risk.c_shared.models.ProfitGraphReport;
import com.ralnoro.analytics.risk.c_swing.components.MultiListPanel;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;

import java.awt.Container;

import javax.swing.JComponent;

public class CurveRiskReport extends RiskReport
{

	public CurveRiskReport(ProfitCurve model, String titleBarName)
	{
		super(model, titleBarName);
	}

	public CurveRiskReport(ProfitCurve model, Container container)
	{
		super(model, container);
	}

	protected SimulationTypeJComponent createSimulationTypeJComponent()
	{
		ListChoiceModel simTypes = getRiskGraphReport().getAnalyses();
		SimulationTypeJComponent simTypeComponent = new SimulationTypeJComponent(this, simTypes);
		return simTypeComponent;
	}

	protected SimulationVariableJComponent createSimulationVariableJComponent()
	{
		ListChoiceModel simVariables = ((ProfitGraphReport)getRiskGraphReport()).getCombinedRiskVariables();
		return new SimulationVariableJComponent(this, simVariables);
	}
	
	protected JComponent createCrossClassificationJComponent()
	{
	    // Returns the multi-list panel directly, without the combo box and navigate button that
	    // CrossClassificationJComponent shows first.
	    return new MultiListPanel(getRiskGraphReport().getClassificationMultiList());
	}

	protected SimulationDataPanel createSimulationDataJComponent()
	{
		return new CurveDataPanel((ProfitCurve)getRiskGraphReport());
	}

}
