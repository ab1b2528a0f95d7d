/*
 * Draws each list entry as a check box labelled with its string and ticks it from the list's
 * selection model, but only for entries whose project, looked up in the shared table by that
 * string, can have its version updated; one component is reconfigured and returned for every cell.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
* Renders list entries as check boxes, enabled only for projects whose version can be updated
*/
class CheckListCellRenderer extends JCheckBox implements ListCellRenderer {
			
		Hashtable<String, ProjectDescription> projectDescTable;
		
		public CheckListCellRenderer(Hashtable<String, ProjectDescription> projDesc) {
			 this.projectDescTable = projDesc;
			 setOpaque(false);
		}

		public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus)
		{
			setText((String)value);
			ProjectDescription projDesc = projectDescTable.get((String)value);
			setEnabled(ProjectActionHelper.canUpdateVersion(projDesc));	
			// A disabled row always shows unticked, even when its index is selected in the list's
			// model.
			if (isEnabled())
				setSelected(list.getSelectionModel().
						isSelectedIndex(index)); 
			else
				setSelected(false);
			
			return this;
		}
}
