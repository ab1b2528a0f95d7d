/*
 * An abstract prompt that represents an open editor tool in the prompt manager. Its window-related
 * methods do nothing or return defaults, so subclasses only need to supply the tool.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmpfunceditor.EditorTool;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Container;

public abstract class FEMEToolPrompt implements RiskItemPrompt {

	public void setModal(boolean modal) {
		// no-op
	}

	protected void removePrompt() {
		((PromptManager) PromptManager.getInstance()).removePrompt(this);
	}

	public void setVisible(boolean visible) {
		// no-op
	}

	public int getReturnCode() {
		return 0;
	}

	public RiskItem getRiskItem() {
		return null;
	}

	protected abstract EditorTool getEditorTool();

	public Container getWindow() {
		return null;
	}
	
	/**
	 * Deregisters the prompt first. Then, if the tool has a data model manager, that manager's
	 * cache is destroyed.
	 */
	public void closeTool() {
		((PromptManager) PromptManager.getInstance()).removePrompt(this);
		EditorTool e = getEditorTool();
		if (e.hasDataModelManager()) {
			e.getDataModelManager().destroyCache();
		}
	}
}
