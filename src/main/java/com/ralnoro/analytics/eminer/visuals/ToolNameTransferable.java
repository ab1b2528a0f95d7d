package com.ralnoro.analytics.eminer.visuals;

import java.awt.datatransfer.StringSelection;

/**
 * What a tool button drags onto a diagram: the text "COMPONENT:" and the tool's name, which the
 * diagram's drop target reads to add a node of that tool.
 */
public class ToolNameTransferable extends StringSelection {

	public ToolNameTransferable(String toolName) {
		super("COMPONENT:" + toolName);
	}
}
