/*
 * Checks that a text-filter node has been run, finds the name of its training table, and creates a
 * JDBC data model over that table on first use. The constructor throws with a localised message if
 * either the node's variable table or its training table is missing. Before throwing for a missing
 * variable table, it saves the workspace and updates the node once, then checks again.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.WorkspaceFrame;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.SwingUtilities;

public class TextFilterModel {

	private String _trainTable;
	private SgDataModel model;
	private Component component;
	private String m_table;
	private String importDataset;
	private String library;
	private MiningWorkspace m_workspace;
	
	public TextFilterModel(MiningWorkspace workspace, String nodeid, Component c) throws Throwable {
		component = c;		
		library = workspace.getId();
		m_workspace = workspace;
		// For example, library EMWS1 and node Filter give EMWS1.Filter_importset.
		importDataset = library + "." + nodeid + "_importset";
		
		String variablesTable = library + "." + nodeid + "_variableset";

		//before opening a wherebuilder, make sure node has been run at least once. 
		if (!m_workspace.doesTableExist(variablesTable)) {
			//first save outstanding changes to the workspace.
			WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(workspace);
			wf.save();
			//update changes if any to the data node
			VisualUtilities.updateNode();
		}

		// This second check comes after the save and update; a table that is still missing means
		// the node has not run.
		if (!m_workspace.doesTableExist(variablesTable)) {
			throw new Exception(RB.getString("textfilter.wherebuilder.exception.noderunexception.txt"));
		}

		m_table = getTrainDatasetName();
	
		if (!m_workspace.doesTableExist(m_table)) {
			throw new Exception(RB.getString("textfilter.wherebuilder.exception.runtoolexception.txt"));
		}
	}
	
	public SgDataModel getDataModel() throws Throwable {
		
		// Built once and reused; the parent window is looked up from the component at the time of
		// the first call.
		if ( model == null ) {
			model = new EMSgDataModelJDBC(m_table, 
							SwingUtilities.windowForComponent(component));
		}

		return model;		
	}
	
	/**
	 * Reads the dataset from the first row with PORT='DATA'. If the query fails or returns no row,
	 * the name stays empty and the result is just the library followed by a dot.
	 */
	private String getTrainDatasetName() {		
		String datasetName = "";
		String query = "SELECT dataset FROM " + this.importDataset + " where PORT='DATA'";
				
		ResultSet rs = null;
		try {
			rs = m_workspace.submitSQLQuery(query);
			if (rs.next())
				datasetName = rs.getString(1);
		} catch(Throwable e) {
			// an unreadable import table leaves the dataset name empty
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {}
		}
			
		// For example, dataset TRAIN in library EMWS1 gives EMWS1.TRAIN, which the constructor
		// then checks with doesTableExist.
		datasetName = library +"."+ datasetName;
		return datasetName;
	}
}
