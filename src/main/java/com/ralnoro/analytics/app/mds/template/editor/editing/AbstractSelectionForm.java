/*
 * Base Swing panel showing a scrollable table of checkable rows, used to pick items for a task.
 * The constructor stores its inputs, then calls initModel and initTable, which subclasses override
 * to add columns, rows and widths. The table allows only single-row selection and no sorting, and
 * getSelections returns the user objects of the checked rows.
 */
package com.ralnoro.analytics.app.mds.template.editor.editing;

import com.ralnoro.analytics.app.mds.template.editor.i18n.RB;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.ComplexData;
import com.ralnoro.analytics.avp.swing.table.renderer.MultiRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public abstract class AbstractSelectionForm extends JPanel
{
	ITask selectedAction;
	AppTable table;
	AppTableModel model;
	ComplexData cellObject;
	MultiEditor editor;
	
	public AbstractSelectionForm(ITask selectedAction) {
		this(selectedAction, null);
	}
	
	/**
	 * Order matters: cellObject and selectedAction are assigned before initModel runs, so subclass
	 * overrides called from here can use them, and initModel runs before initTable because the
	 * table is built on the model.
	 */
	public AbstractSelectionForm(ITask selectedAction, ComplexData cellObject) {
		this.cellObject = cellObject;
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(800, 400));
		
		this.selectedAction = selectedAction;
		initModel();
		initTable();
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(table);
	    add(scrollPane, BorderLayout.CENTER);
	}
	
	protected void initModel() {
		model = new AppTableModel();
	}
	
	protected void initTable() {
		editor = new MultiEditor();
		table = new AppTable(model);
		table.setDefaultRenderer(Object.class, new MultiRenderer());
		table.setDefaultEditor(Object.class, editor);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setColumnSelectionAllowed(false);
		table.setSortable(false);
		table.initAppTable(editor);
	}
	
	/**
	 * The checked column is found by its header text, so subclasses must title their checkbox
	 * column with this same resource key.
	 */
	public List getSelections() {
		return model.getCheckedUserObjects(RB.getStringResource("lcproperty_column_select.txt"));
	}
}
