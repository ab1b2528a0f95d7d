/*
 * Shows a model's required input variables in a single-selection table backed by a
 * RequiredInVariablesAdapter. updateData passes the perspective's master object to the adapter as
 * it is, and isValidDataObjectType limits that object to Model instances.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.model.RequiredInVariablesAdapter;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** 
 * This class is for the model input view.  
 */

public class ModelInputView extends View {

	//=============================================
	// Instance Variables
	//=============================================
	private AppTable tableReqInVars;
	/**
	 * Protected, so subclasses can use the adapter that feeds the table.
	 */
	protected RequiredInVariablesAdapter reqTableModel;

	//=============================================
	// Construction
	//=============================================

    /**
     * @param title
     * @param icon
     * @param p
     */
    public ModelInputView(String title, Icon icon, Perspective p) {
        super(title, icon, p);
		initGUI();
    }
    
	/**
	 * Initialize the gui.
	 */
	private void initGUI() {
		tableReqInVars = new AppTable();
		JScrollPane scrollPane = new JScrollPane(tableReqInVars);
		tableReqInVars.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(scrollPane);
        
		reqTableModel = new RequiredInVariablesAdapter();
		tableReqInVars.setModel(reqTableModel);
		tableReqInVars.initAppTable();    		
	}

	//=============================================
	// Overrides
	//=============================================

	/**
	 * @see com.ralnoro.analytics.avp.view.View#updateData()
	 */
	@Override
	public void updateData() {
		reqTableModel.updateData(perspective.getMasterObj());
	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		// True only for Model instances; null gives false.
		if ((ServerObj)selectedObj instanceof Model) {
			return true;
		}
		return false;
	}
	
}
