package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.risk.c_shared.models.RiskGraphReport;
import com.ralnoro.analytics.risk.c_shared.models.SimulationDistribution;
import com.ralnoro.analytics.risk.c_swing.components.MultiListPanel;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;

import java.awt.Container;

import javax.swing.JComponent;

/**
 * Class DensityRiskReport contains model specific data for a Density risk report.
 * 
 */
public class DensityRiskReport extends RiskReport {

	/**
	 * Flag to indicate the density tab should appear first, if present.
	 */
	private static final int DISTRIBUTION_TAB = 0;

	/**
	 * Flag to indicate the statistics tab should appear first, if present.
	 */
	private static final int STATISTICS_TAB = 1;

	/**
	 * Flag to indicate the information measures tab should appear first, if present.
	 */
	private static final int INFORMATION_MEASURES_TAB = 2;

	/**
	 * Set which tab type is to have focus when simulation is viewed.
	 * This is a View (UI) setting.
	 */
	private int _simulationTabType = DISTRIBUTION_TAB;

	/**
	 * Creates a new DensityRiskReport object.
	 *
	 */
	public DensityRiskReport(SimulationDistribution model, String titleBarName) {
		super(model, titleBarName);
	}

	/**
	 * Creates a new DensityRiskReport object.
	 *
	 */
	public DensityRiskReport(RiskGraphReport model, Container container) {
		super(model, container);
	}

	/**
	 * Creates a new DensityRiskReport object.
	 */
	public DensityRiskReport(SimulationDistribution model, Container container) {
		super(model, container);
	}

	/**
	 * createSimulationTypeJComponent creates a new SimulationTypeJComponent.
	 */
	protected SimulationTypeJComponent createSimulationTypeJComponent() {
		ListChoiceModel analysisTypes = getRiskGraphReport().getAnalyses();
		SimulationTypeJComponent simTypeComponent = new SimulationTypeJComponent(this, analysisTypes);
		return simTypeComponent;
	}

	/**
	 * createCrossClassificationJComponent creates a new MultiListPanel.
	 * 
	 */
	protected JComponent createCrossClassificationJComponent() {
		return new MultiListPanel(getRiskGraphReport().getClassificationMultiList());
	}

	/**
	 * createSimulationVariableJComponent creates a new SimulationVariableJComponent.
	 * 
	 * Distribution plots do not support the concept of a new variable.
	 */
	protected SimulationVariableJComponent createSimulationVariableJComponent() {
		// Returning null means this report has no variable component.
		return null;
	}

	/**
	 * createSimulationDataJComponent creates a new SimulationDataPanel.
	 * 
	 */
	protected SimulationDataPanel createSimulationDataJComponent() {
		// The report model must be a SimulationDistribution, or this cast fails.
		DensityDataPanel densityDataPanel = new DensityDataPanel((SimulationDistribution)getRiskGraphReport());
		String title = getTitleBarName();
		// Unmatched titles keep the current value, initially the distribution tab. A null title
		// throws here.
		if (title.equals("SimulationDensityPlot")) {
			_simulationTabType = DISTRIBUTION_TAB;
		}
		else if (title.equals("SimulationStatistics")) {
			_simulationTabType = STATISTICS_TAB;
		}
		else if (title.equals("SimulationSensitivityPlot")) {
			// Sensitivity and over-time reports both open on the measures tab.
			_simulationTabType = INFORMATION_MEASURES_TAB;
		}
		else if (title.equals("SimulationOverTime")) {
			_simulationTabType = INFORMATION_MEASURES_TAB;
		}
		densityDataPanel.setDefaultTab(_simulationTabType);
		return densityDataPanel;
	}
	
}
