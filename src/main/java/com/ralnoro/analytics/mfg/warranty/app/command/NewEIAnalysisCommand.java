/*
 * Creates and saves a new emerging-issues analysis of the given EIType. In the background it loads
 * warranty types, analysis types and the existing analyses of that type. It then builds an
 * analysis using the first warranty type and the analysis type whose internal representation
 * matches the EIType's metadata name. For AUTOMATED it also loads analysis options. A dialog
 * chosen by type opens on the UI thread; on OK the analysis gets its name, description, dates and
 * fixed status values, then is saved by the automated or the regular path and the panel reloads
 * its data.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAnalysisPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAnalysisSubPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAutomatedPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAutomatedSubPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesNewModelPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisExecutionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;

import java.util.Date;
import java.util.List;

public class NewEIAnalysisCommand extends ThreadedCommand {

	private EmergingIssuesAnalysisSubPanel _panel;
	private EmergingIssuesAnalysisPropertiesDialog _dialog;
	private EIType _type;
	private InputFieldHolder _holder;
	/**
	 * Chosen from the panel's class rather than from _type; it selects the save path, while _type
	 * selects the dialog.
	 */
	private boolean _automated = false;

	public NewEIAnalysisCommand(EmergingIssuesAnalysisSubPanel panel, EIType type) {
		_panel = panel;
		if (_panel instanceof EmergingIssuesAutomatedSubPanel) {
			_automated = true;
		}
		_type = type;
	}

	@Override
	protected void execute() throws Exception {

		EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
		AnalysisManagerProxy amproxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();
		List warrantyTypes = amproxy.getWarrantyTypes();
		List analysisTypes = amproxy.getAnalysisTypes();
		List analyses = proxy.getEIAnalyses(_type);
		
		// The first warranty type is always used; an empty list would throw here.
		WarrantyType wrtyType = (WarrantyType)warrantyTypes.get(0);
		
		AnalysisType eiAnalType = null;
		String metaName = _type.getMetadataName();
		// Stops at the first case-insensitive match; if none matches, the analysis type stays
		// null.
		for (int i = 0; eiAnalType == null && i < analysisTypes.size(); i++) {
			AnalysisType analType = (AnalysisType)analysisTypes.get(i);
			if (analType.getInternalRepresentation().equalsIgnoreCase(metaName)) {
				eiAnalType = analType;
			}
		}
		
		final EIAnalysis analysis = new EIAnalysis();
		analysis.setWarrantyType(wrtyType);
		analysis.setAnalysisType(eiAnalType);
		if (EIType.AUTOMATED.equals(_type)) {
			analysis.setDataFilterId(null);

			// Options are loaded only for AUTOMATED analyses, so _holder stays null for other
			// types.
			_holder = amproxy.getAnalysisOptions(analysis);
			_holder.setMembers(analysis.getInputFields());
		}

		AppUtil.runSyncSWT(new Runnable() {
			@Override
			public void run() {

				if (EIType.AUTOMATED.equals(_type)) {
					_dialog = new EmergingIssuesAutomatedPropertiesDialog(AppUtil.getActiveShell(), analysis, analyses);
					_dialog.setData(null, _holder);
				} else if (EIType.NEWMODEL.equals(_type)) {
					_dialog = new EmergingIssuesNewModelPropertiesDialog(AppUtil.getActiveShell(), analysis, analyses);
				} else {
					_dialog = new EmergingIssuesAnalysisPropertiesDialog(AppUtil.getActiveShell(), analysis, analyses);
				}
				_dialog.open();
			}
		});

		if (_dialog.returnIsOK()) {
			// Created and modified dates share one timestamp.
			Date now = new Date();
			analysis.setName(_dialog.getName());
			analysis.setDescription(_dialog.getDesc());
			analysis.setCreatedDate(now);
			analysis.setModifiedDate(now);
			// Every new analysis starts NOT_READY with a LATER batch type, whatever was entered in
			// the dialog.
			analysis.setExecutionType(AnalysisExecutionType.PARENT);
			analysis.setAutoUpdateType(AutoUpdateType.CREATE_NEW);
			analysis.setStatus(AnalysisStatus.NOT_READY);
			analysis.setBatchType(AnalysisBatchType.LATER);
			analysis.setInputFields(_dialog.getInputFieldHolder().getMembers());

			// The automated save returns validation results for the panel to show; the regular
			// save uses the data filter id picked in the dialog.
			if (_automated) {
				List results = proxy.saveAutomatedEIAnalysis(analysis);
				_panel.showAutomatedValidationResults(results);
			} else {
				proxy.saveEIAnalysis(analysis, _dialog.getDataFilterId());
			}
			// The panel reloads after either save, and only when the dialog was accepted.
			_panel.initializeData();
		}
	}

}
