/*
 * Adds analyses to a NewAnalysisDialog. It reads the project, node factory, analysis types and
 * existing node infos from that dialog, then opens a SelectAnalysesDialog on the SWT thread. The
 * project populates the chosen analysis nodes outside the SWT thread. Each populated node and its
 * input field holder become an AnalysisNodeInfo appended after the existing ones, and the combined
 * list is set back on the parent dialog through runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.analysis.NewAnalysisDialog;
import com.ralnoro.analytics.mfg.warranty.app.analysis.SelectAnalysesDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNodeFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.PopulatedAnalysisNodeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches a SelectAnalysesDialog for use with the NewAnalysisDialog.
 * 
 *
 */
public class SelectNewAnalysesCommand extends ThreadedCommand {
	private SelectAnalysesDialog _selAnalDialog;
	private NewAnalysisDialog _newAnalDialog;

	public SelectNewAnalysesCommand(NewAnalysisDialog newAnalDialog) {
		_newAnalDialog = newAnalDialog;
	}
	
	@Override
	protected void execute() throws Exception {
		ProjectProxy project = _newAnalDialog.getProject();
		final AnalysisNodeFactory nodeFactory = _newAnalDialog.getAnalysisNodeFactory();
		final List analysisTypes = _newAnalDialog.getAnalysisTypes();
		// Copied into a new list, so entries are appended to the copy and reach the parent dialog
		// only through setAnalysisNodeInfos.
		final List analNodeInfos = 
			new ArrayList(_newAnalDialog.getAnalysisNodeInfos());
		
		AppUtil.runSyncSWT(new Runnable() {
			@Override
			public void run() {
				// Starts with an empty preselection, so analyses already in the parent dialog are
				// not shown as selected.
				_selAnalDialog = new SelectAnalysesDialog(
						AppUtil.getActiveShell(), 
						nodeFactory, 
						analysisTypes,
						new ArrayList());
				_selAnalDialog.open();
			}
		});
		
		if(_selAnalDialog.returnIsOK()) {
			List newNodes = _selAnalDialog.getSelectedValues();
			
			// An empty selection confirmed with OK skips populateAnalysisNodes and leaves the
			// parent dialog untouched.
			if(!newNodes.isEmpty()) {
				List populatedAnalNodeHolders =
					project.populateAnalysisNodes(newNodes);
				
				// Holders are appended in list order, so two existing infos plus three populated
				// nodes give five, with the new ones at positions 2 to 4.
				int len = populatedAnalNodeHolders.size();
				for(int i = 0; i < len; i++) {
					PopulatedAnalysisNodeHolder holder =
						(PopulatedAnalysisNodeHolder) populatedAnalNodeHolders.get(i);
					NewAnalysisDialog.AnalysisNodeInfo nodeInfo =
						new NewAnalysisDialog.AnalysisNodeInfo(
								holder.getAnalysisNode(), 
								holder.getInputFieldHolder());
					analNodeInfos.add(nodeInfo);
				}
				
				AppUtil.runSyncSWT(new Runnable() {
					@Override
					public void run() {
						_newAnalDialog.setAnalysisNodeInfos(analNodeInfos);
					}
				});
			}
		}
	}
}
