/*
 * Shows the statistics table linked to the current node's data source, as a variables view inside
 * the editor's main panel. init reads the node's "Table" property from the workspace, looks up
 * that data source's "Statistic" property, and builds the view only if that table exists.
 * Returning false reports that the editor could not be set up, and getButtons supplies only OK.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class ViewStatisticsDialog extends CustomEditor {

	@Override
	public boolean init() {
		String statsTable = "";
		try{
		
		MiningWorkspace m_workspace = WorkspaceAction.getWorkspace();
		String m_nodeid = NodeAction.node;

		Map properties = m_workspace.getNodeProperties(m_nodeid);
		String table = (String) properties.get("Table");		
		MiningProject p = Main.getActiveProject();
		Map datasourceProperties = p.getDataSource(table).getProperties();
		statsTable = (String)datasourceProperties.get("Statistic");
		
		// A null name, a blank one such as "   " which trims to length 0, or a name whose table
		// does not exist all show the same message and stop setup.
		if(statsTable == null || statsTable.trim().length() ==0 || VisualUtilities.existsTable(statsTable)==false){
			JOptionPane.showMessageDialog(Main.window, RB.getString("exceptions.propertysheet.statistics.txt"));
			return false;			
		}
		
		setTitle(RB.getString("titles.propertysheet.statistics.txt"));
		mainPanel.setLayout(new BorderLayout());
		HashMap args = new HashMap();
		args.put("Table",statsTable);
		VariablesModel _columnsMeta = p.newVariablesModel(args);
		
		VariablesComponent varsComp = new VariablesComponent(_columnsMeta,false);
				mainPanel.add(varsComp);
				
		return true;
		}catch(Exception e){
			e.printStackTrace();
			ExceptionHandler.handle(RB.getString("exceptions.propertysheet.statisticserror.txt")+e.getMessage());
			return false;
		}
	}
	
	@Override
	protected List getButtons() {
		ArrayList list = new ArrayList();
		list.add(btnOk);
		return list;
	}
}
