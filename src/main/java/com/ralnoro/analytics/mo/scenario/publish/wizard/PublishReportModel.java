/*
 * Holds the publish choices shared by the wizard pages: the chosen scenarios, the values derived
 * from them, and the Report being configured. setSelectedScenarios is the one place that derives
 * the input data ids, display names, objective and ROI flags, and the report's scenario ids and
 * comparison mode. It must be called again whenever the selection changes.
 */
package com.ralnoro.analytics.mo.scenario.publish.wizard;

import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

import java.util.List;

public class PublishReportModel {

	private List selectedScenarios;
	private int[] inputDataIds;
	private String[] scenarioNames;
	private boolean useSecondaryObjective;
	private boolean roiDefined;
	private Report report;
	
	public Report getReport() {
		// The report is created lazily, so setSelectedScenarios can configure it even if setReport
		// was never called. A later setReport replaces it, and the settings go with it.
		if (report == null) 
			report = new Report();
		return report;
	}
	public void setReport(Report report) {
		this.report = report;
	}

	public List getSelectedScenarios() {
		return selectedScenarios;
	}
	/**
	 * Sets the selected scenarios and sets other fields based on the selected scenarios
	 * @param selectedScenarios
	 */
	public void setSelectedScenarios(List selectedScenarios) {
		this.selectedScenarios = selectedScenarios;
		
		// The arrays are rebuilt on each call and stay parallel to the list: entry i belongs to
		// selectedScenarios.get(i).
		this.inputDataIds = new int[selectedScenarios.size()];
		this.scenarioNames = new String[selectedScenarios.size()];
		
		// Both flags are reset first and then turned on if any non-imported scenario uses the
		// option. For example, with two scenarios where only the imported one has a secondary
		// objective, useSecondaryObjective stays false.
		useSecondaryObjective = false;
		roiDefined = false;
		
		int[] scenarioIds = new int[selectedScenarios.size()];
		for (int i=0; i<selectedScenarios.size(); i++){
			Scenario scenario = (Scenario)selectedScenarios.get(i);
			scenarioIds[i] = scenario.getId();
			inputDataIds[i] = scenario.getInputDataId();
			// The display name joins owner, project and scenario with slashes, as in
			// owner/proj/scen.
			scenarioNames[i] = scenario.getProject().getOwner() + "/" + scenario.getProject().getName() + "/" + scenario.getName();
        
            //imported scenarios do not affect the objective and ROI flags
            if(scenario.getStatus().isImported()) continue;
			
			if (scenario.getOptimizationParameters().isUseSecondaryObjective())
				useSecondaryObjective = true;
			if (scenario.getOptimizationParameters().isRoiFormulaDefined()){
				roiDefined = true;
			}
		}
		// More than one scenario makes this a comparison report; one or zero does not.
		getReport().setComparisonReport(selectedScenarios.size() > 1);
		getReport().setScenarioIds(scenarioIds);
	}
	
	public int[] getInputDataIds() {
		return inputDataIds;
	}
	public String[] getScenarioNames() {
		return scenarioNames;
	}

	public boolean isRoiDefined() {
		return roiDefined;
	}
	
	public boolean isUseSecondaryObjective() {
		return useSecondaryObjective;
	}
	/**
	 * Sets whether secondary objective report option should be enabled or not.
	 * @param useSecondaryObjective
	 */
	public void setUseSecondaryObjective(boolean useSecondaryObjective) {
		this.useSecondaryObjective = useSecondaryObjective;
	}	
}
