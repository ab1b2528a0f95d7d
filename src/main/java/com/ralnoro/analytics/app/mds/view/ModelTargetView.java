/*
 * Lists the target variables of the master object in a single-selection table backed by
 * ModelTargetAdapter. updateData passes the master object to the adapter to reload the table. A
 * selected object qualifies only when it is a Model whose model functions are an MFuncPrediction.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.MFuncPrediction;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFunction;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.model.ModelTargetAdapter;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ModelTargetView extends View
{
	private AppTable targetVars;	
    protected ModelTargetAdapter reqTableModel;

	public ModelTargetView(String title, Icon icon, Perspective p)
	{
		super(title, icon, p);
		initGUI();
	}

	private void initGUI()
	{
		targetVars = new AppTable();
		JScrollPane scrollPane = new JScrollPane(targetVars);
        targetVars.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(scrollPane);

		reqTableModel = new ModelTargetAdapter();
		targetVars.setModel(reqTableModel);
		targetVars.initAppTable();
	}

	@Override
	public void updateData()
	{		
		// The master object is handed over unchecked, so null handling is left to the adapter.
		reqTableModel.updateData(perspective.getMasterObj());
	}

	protected boolean isValidDataObjectType(Object selectedObj)
	{
		if( (((ServerObj) selectedObj) instanceof Model ))
		{
			Model m = (Model)selectedObj;
			ModelFunction mf = m.getModelFunctions();
			// A null getModelFunctions result fails this instanceof test, so such models are
			// rejected.
			if( mf instanceof MFuncPrediction )
			{
				return true;
			}
		}
		
		return false;
	}

}
