/*
 * Draws each list entry as a check box labelled with its string value; the row is enabled only
 * when its project from the table passes the version-update check, and only enabled rows show
 * selection as a tick.
 */
package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class CheckListCellRenderer extends JCheckBox implements ListCellRenderer
{
	Hashtable <String,ProjectDescription>projectDescTable;
	
	public CheckListCellRenderer(Hashtable <String,ProjectDescription>projDesc)
	{
		
		projectDescTable=projDesc;
        
		setOpaque(false);
	}
    
	@Override
	public Component getListCellRendererComponent(JList list,Object value, 
	      int index, boolean isSelected, boolean cellHasFocus)
	{
	   setText((String)value);
	   ProjectDescription projDesc=projectDescTable.get((String)value);
	   
	   setEnabled(ProjectActionHelper.canUpdateVersion(projDesc));
	   if(isEnabled()){
		  setSelected(list.getSelectionModel().isSelectedIndex(index));
	   }else{
		  setSelected(false);
	   }
	   
	   // One component is reused for every row, so the else branch clears any tick left over from
	   // an earlier row.
	   return this;
	    }
	}
