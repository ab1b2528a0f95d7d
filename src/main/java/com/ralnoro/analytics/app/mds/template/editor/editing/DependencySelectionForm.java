/*
 * Dialog form listing the tasks that the active lifecycle allows as dependencies of the selected
 * task, each with a checkbox. initModel reads the valid candidates and pre-checks those already
 * linked. onOK replaces the task's whole dependency set with the checked rows.
 */
package com.ralnoro.analytics.app.mds.template.editor.editing;

import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.i18n.RB;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycle;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycleTemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Dependency;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;

public class DependencySelectionForm extends AbstractSelectionForm
{
	public DependencySelectionForm(ITask selectedAction) {
		super(selectedAction);
	}
	
	protected void initModel() {
		super.initModel();
		model.clearRowData();
		model.addColumn(RB.getStringResource("lcproperty_column_select.txt"), true);
		model.addColumn(RB.getStringResource("lcproperty_column_id.txt"));
		model.addColumn(RB.getStringResource("lcproperty_column_name.txt"));
		model.addColumn(RB.getStringResource("lcproperty_column_description.txt"));
		ILifecycle lc = ((ILifecycleTemplate)TemplateHub.getActiveTemplate()).getLifecycle();
		// One row per valid candidate; the checkbox starts as isDependency, and the row's user
		// object is the task itself, so getSelections yields ITask objects.
		List validDependencies = lc.getValidDependenciesForTask(selectedAction);
		Iterator iterator = validDependencies.iterator();
		while (iterator.hasNext()) {
			ITask taskObj = (ITask)iterator.next();
			Object[] rowData = new Object[]{new Boolean(selectedAction.isDependency(taskObj)), taskObj.getDisplayId(), taskObj.getName(), taskObj.getDescription()};
			model.addRow(new Row(rowData, taskObj));
		}
	}
	
	protected void initTable() {
		super.initTable();
		// Indices 0 to 3 match the four columns added in initModel: select, id, name, description.
		table.setPreferredColumnSize(0, 80);
		table.setPreferredColumnSize(1, 60);
		table.setPreferredColumnSize(2, 200);
		table.setPreferredColumnSize(3, 200);
	}

	public void onOK() {
		List selections = getSelections();
		// The old set is cleared first, then rebuilt. Example: A is linked, and the user unchecks
		// A and checks C, leaving only C; with nothing checked, the task ends with no
		// dependencies.
		selectedAction.removeAllDependencies();
		Iterator iterator = selections.iterator();
		while (iterator.hasNext()) {
			ITask task = (ITask)iterator.next();
			selectedAction.addDependency(new Dependency(task));
		}
	}
}
