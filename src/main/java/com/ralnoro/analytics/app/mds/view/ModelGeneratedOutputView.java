package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.model.GeneratedOutVariableAdapter;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import javax.swing.Icon;
import javax.swing.JScrollPane;

/** 
 * This class is for the model's generated output variables view.
 */

public class ModelGeneratedOutputView extends View {

	//=============================================
	// Instance variables
	//=============================================
	private AppTable tableGeneratedOutputVars;
	/**
	 * Table model for the generated output variables of the current model.
	 */
	private GeneratedOutVariableAdapter genOutVarsModel;	
	
	//=============================================
	// Construction
	//=============================================

	/**
	 * @param title
	 * @param icon
	 * @param p
	 */
	public ModelGeneratedOutputView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		initGUI();
	}
    
	/**
	 * Initialize the gui.
	 */
	private void initGUI() {
		tableGeneratedOutputVars = new AppTable();
		JScrollPane scrollPane = new JScrollPane(tableGeneratedOutputVars);
		genOutVarsModel = new GeneratedOutVariableAdapter();
		tableGeneratedOutputVars.setModel(genOutVarsModel);
		tableGeneratedOutputVars.initAppTable();    			
		
		// The column at index 4 is kept in the model but not shown.
		int keepColumnIndex = 4;
		tableGeneratedOutputVars.hideColumn(keepColumnIndex);
		
		add(scrollPane);		
	}

	//=============================================
	// Overrides
	//=============================================

	/**
	 * @see com.ralnoro.analytics.avp.view.View#updateData()
	 */
	@Override
	public void updateData() {
		// The master object is passed on unchanged; isValidDataObjectType admits only Model
		// instances.
		genOutVarsModel.updateData(perspective.getMasterObj());
	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		// instanceof is false for null, so a null selection is rejected without a
		// ClassCastException.
		if ((ServerObj)selectedObj instanceof Model) {
			return true;
		}
		return false;
	}
	
}
