/*
 * Builds a panel with a single-selection table of map variables, then fills the table for a model
 * and table that were set beforehand. initGUI must run before initData, because initData attaches
 * its adapter to the table that initGUI creates.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.MapVariableDTOAdapter;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.TablePanel;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ListSelectionModel;

/**
 * Form with a single-selection table of map variables for the chosen model and table.
 */
public class QuickCheckForm extends BaseForm {
	private AppTable mapInVars;
	private MapVariableDTOAdapter mapModel;
	private Model selectedModel;
	private Table selectedIDS;
	
	public QuickCheckForm(String titleText, Icon titleIcon) {
		super(titleText, titleIcon);
	}

	@Override
	public void initGUI() {
		mapInVars = new AppTable();  
		TablePanel tp2 = new TablePanel();
		tp2.setTable(mapInVars);
		tp2.setTitle(TXT.LABEL_QUICK_CHECK);
		// Limits the user to at most one selected row at a time.
		mapInVars.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getPanel().add(tp2.getPanel(), BorderLayout.CENTER);
	}

	/**
	 * Each call replaces the previous adapter with a new one, filled from whatever the two fields
	 * hold at that moment.
	 */
	public void initData() {
		mapModel = new MapVariableDTOAdapter();
		mapInVars.setModel(mapModel);
		mapInVars.initAppTable();
		mapModel.updateData(selectedModel, selectedIDS);
	}
	
	/**
	 * Only stores the value, so it has no effect until the next initData call.
	 */
	public void setSelectedIDS(Table selectedIDS) {
		this.selectedIDS = selectedIDS;
	}

	public void setSelectedModel(Model selectedModel) {
		this.selectedModel = selectedModel;
	}
}
