package com.ralnoro.analytics.eminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModelImpl;

import java.util.ArrayList;

/**
 * The model of the table that the create-and-edit dialog edits: the table editor's model, on the SAS
 * session of the project that the diagram's workspace belongs to (the active project).
 */
public class TableEditCreateModelImpl extends TableEditorModelImpl {
	public TableEditCreateModelImpl(String datasetName, String choiceDatasetName, ActionDescriptor[] actionDS,
			ArrayList columnDS, MiningWorkspace workspace, String choicekeyVar) {
		super(datasetName, choiceDatasetName, actionDS, columnDS, Main.getActiveProject().getSASWorkspace(), choicekeyVar);
	}
}
