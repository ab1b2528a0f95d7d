/*
 * Dialog base that keeps an analysis node and that node's input field holder, and exposes the
 * node's analysis. updateInputFieldHolder hands the dialog itself, as consumer, to an
 * AnalysisNodeSelectionChangedCommand and runs it at once. The holder is whatever was last passed
 * to setInputFieldHolder.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.app.command.AnalysisNodeSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;

import org.eclipse.swt.widgets.Shell;

public abstract class BaseAnalysisDialog extends BaseDialog implements IInputFieldHolderConsumer {
	private AnalysisNode _analysisNode;
	private InputFieldHolder _holder;

	protected BaseAnalysisDialog(Shell parentShell) {
		super(parentShell);
	}

	public void setAnalysisNode(AnalysisNode analysisNode) {
		this._analysisNode = analysisNode;
	}

	public AnalysisNode getAnalysisNode() {
		return this._analysisNode;
	}

	public void updateInputFieldHolder() {
		AnalysisNodeSelectionChangedCommand cmd = new AnalysisNodeSelectionChangedCommand(this);
		cmd.run();
	}

	public InputFieldHolder getInputFieldHolder() {
		return this._holder;
	}

	public void setInputFieldHolder(InputFieldHolder holder) {
		this._holder = holder;
	}

	public Analysis getAnalysis() {
		// Returns null when no analysis node has been set.
		return this._analysisNode != null ? this._analysisNode.getAnalysis() : null;
	}
}
