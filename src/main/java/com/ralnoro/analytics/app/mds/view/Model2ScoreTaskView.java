/*
 * Lists the scoring tasks linked to the selected model in a single-selection table. updateData
 * takes the master object as a Model, reads its scoring task list and hands that list to the
 * adapter that serves as the table's model.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.model.ModelAssociatedScoringTaskAdapter;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** 
 * This view displays the scoring tasks that are associated with a model.
 */

public class Model2ScoreTaskView extends View {

	//=============================================
	// Instance variables
	//=============================================
	private AppTable assocScoringTask;
	/**
	 * Protected, so subclasses can reach the adapter that holds the rows.
	 */
	protected ModelAssociatedScoringTaskAdapter assocSTModel;

	//=============================================
	// Construction
	//=============================================

    /**
     * @param title
     * @param icon
     * @param p
     */
    public Model2ScoreTaskView(String title, Icon icon, Perspective p) {
        super(title, icon, p);
		initGUI();
    }
    
	/**
	 * Initialize the gui.
	 */
	private void initGUI() {
		assocScoringTask = new AppTable();
		JScrollPane scrollPane = new JScrollPane(assocScoringTask);
		assocScoringTask.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(scrollPane);
		
		assocSTModel = new ModelAssociatedScoringTaskAdapter();
		assocScoringTask.setModel(assocSTModel);
		assocScoringTask.initAppTable();
	}

	//=============================================
	// Overrides
	//=============================================
	
	/**
	 * @see com.ralnoro.analytics.avp.view.View#updateData()
	 */
	@Override
	public void updateData() {
		Model model = (Model) perspective.getMasterObj();
		// The Model cast relies on isValidDataObjectType admitting only Model instances.
		List stList = model.getScoringTaskInfo();
		assocSTModel.updateData(stList);        
	}
	
	protected boolean isValidDataObjectType(Object selectedObj) {
		// True only for Model instances; null gives false.
		if ((ServerObj)selectedObj instanceof Model) {
			return true;
		}
		return false;
	}

}
