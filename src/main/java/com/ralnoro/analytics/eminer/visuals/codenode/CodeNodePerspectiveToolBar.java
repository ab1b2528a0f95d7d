package com.ralnoro.analytics.eminer.visuals.codenode;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JToolBar;

/**
 * The code node window's bar of perspective buttons (training, score, report, properties); it stays
 * where the window places it.
 */
public class CodeNodePerspectiveToolBar extends JToolBar {
	public CodeNodePerspectiveToolBar() {
		setFloatable(false);
	}

	/** @return the index of the button that switches to the named perspective, -1 if there is none */
	public int getComponentByName(String perspective) {
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponent(i);
			Action a = c instanceof AbstractButton ? ((AbstractButton) c).getAction() : null;
			if (a instanceof CodeNodePerspectiveAction
					&& ((CodeNodePerspectiveAction) a).getPerspective().equals(perspective)) {
				return i;
			}
		}
		return -1;
	}
}
