/*
 * Edits a multi-choice property of the tool node held in NodeAction.toolNode. showDialog reads the
 * node's current value from the workspace and opens a modal MultiChoiceSelectionDialog over the
 * property control's choices. After OK it writes the quoted, space-separated result back to the
 * workspace and into the cell. getValue returns only values chosen in this cell, and is null
 * before the first accepted dialog.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.MultiChoiceControl;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.util.HashMap;
import java.util.Map;

/**
 * Cell editor for inserting a scroll list into the table
 * Needs a tool selection. 
 */
public class MultiChoiceSelectionCell extends DialogCell{
	
   private String strValues=null;
   private String values=null;

	public MultiChoiceSelectionCell(){
	}


	public void showDialog(){
   ToolNode node = NodeAction.toolNode;
   String nodeid=node.getName();
   Diagram diagram=node.getDiagram();
   MiningWorkspace ws=diagram.getWorkspace();;   
    try {
		Map mapProperties = ws.getNodeProperties(nodeid);
		// A missing property becomes "", which makes the dialog preselect its first choice.
		if(mapProperties.get(propertyName)!=null){
			values = mapProperties.get(propertyName).toString();
		}else{
			values = "";
		}
	} catch (ApplicationException e) {
		ExceptionHandler.handle(e);
		return;
	}

   	MultiChoiceSelectionDialog  dialog=null;
		MultiChoiceControl  control = (MultiChoiceControl)getPropertyDescriptor().getControl();
		Choice[] choices = control.getChoices();
		// With no choices no dialog opens, and the cell keeps its value.
		if ( (choices != null) && (choices.length>0) ) {
			dialog = new MultiChoiceSelectionDialog(choices, values);
			dialog.setModal(true);
			
		}
		if (dialog == null) {
			return;
		}
		EMDialog.showDialog(dialog);
		// Only status 1 stores a result; any other status leaves both the workspace and the cell
		// unchanged.
		if(dialog.getStatus()==1){	
			strValues = dialog.getValues();
      Map nodeProperties = new HashMap();
      nodeProperties.put(propertyName,strValues);
      try
      {
         // Only this one property is sent; if the write fails the error is reported, yet the cell
         // still takes the new value.
         ws.setNodeProperties(nodeid, nodeProperties);
      }catch (Throwable t)
      {
         ExceptionHandler.handle(t);
      }
			setValue(strValues);
		}
	}
	public Object getValue(){
		return strValues;
	}

}
