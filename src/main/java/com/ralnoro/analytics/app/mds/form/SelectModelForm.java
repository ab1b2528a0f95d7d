/*
 * Shows publish-model entries in a table and tracks which one the user has marked. initGUI
 * connects a SelectModelAdapter to an AppTable edited through a MultiEditor. Each time an edit
 * stops, the listener reads the marked rows again and keeps the first one as the selection.
 * updateData replaces the rows and clears the selection before reading it again, so
 * getSelectedModel returns null until a row is marked.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.model.SelectModelAdapter;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class SelectModelForm extends JPanel {

	private AppTable table;
	private MultiEditor tableEditor;
	private SelectModelAdapter selectModelAdapter;
	private Object selectedObject;

	public SelectModelForm() {
		initGUI();
	}

	public void initGUI() {
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createTitledBorder(RB.getString("SelectModelForm.models.txt")));

		selectModelAdapter = new SelectModelAdapter();

		table = new AppTable();
		table.setModel(selectModelAdapter);

		tableEditor = new MultiEditor();
		CellEditorListener tableEditListener = new CellEditorListener() {
			public void editingCanceled(ChangeEvent e) {
			}
			public void editingStopped(ChangeEvent e) {
				onEditingStopped(e);
			}

		};

		tableEditor.addCellEditorListener ( tableEditListener);
		table.initAppTable(tableEditor);

		this.add(new JScrollPane(table), BorderLayout.CENTER);
		
	}

	public void updateData(List<PublishModelToDatabaseDTO> publishModelDTO, String modelUUID) {
		selectModelAdapter.updateData(publishModelDTO, modelUUID);
		selectedObject = null;
		updateSelectedObject();
	}

	public PublishModelToDatabaseDTO getSelectedModel() {
		return (PublishModelToDatabaseDTO) selectedObject;
	}

	protected void onEditingStopped(ChangeEvent evt) {
		updateSelectedObject();
	}

	/**
	 * Asks the table model for the user objects checked under the string RB.getString returns for
	 * the select key, and keeps only the first one. With none checked, the previous value stays,
	 * which is why updateData sets it to null first.
	 */
	private void updateSelectedObject() {
		List selected = table.getAppTableModel().getCheckedUserObjects(RB.getString ("publish_model_to_db_form1_table_select.txt"));
		if (selected != null && selected.size() > 0)
			selectedObject = table.getAppTableModel().getCheckedUserObjects(RB.getString ("publish_model_to_db_form1_table_select.txt")).get(0);
	}
}
