/*
 * Table cell value that wraps either an approvers or an assignees list of a task and opens the
 * participant editing action when the cell is edited. isApprovers and isAssignees tell the
 * selection form which kind it holds.
 */
package com.ralnoro.analytics.app.mds.template.editor.editing;

import com.ralnoro.analytics.app.mds.template.editor.actions.dialog.EditParticipantsAction;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IApprovers;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IAssignees;
import com.ralnoro.analytics.avp.swing.table.editor.ComplexDataEditPanel;
import com.ralnoro.analytics.avp.swing.table.model.ComplexData;

public class ParticipantsData extends ComplexData
{
	public ParticipantsData(Object value) {
		super(value);
	}
	
	@Override
	public String toString() {
		return getValue().toString();
	}
	
    public void showEditor(ComplexDataEditPanel editPanel) {
    	
    	System.out.println("Show Participants Data Dialog");
    	// This wrapper is passed to the action so the editor can reach the list it wraps, and it
    	// is handed back to the panel afterwards to redraw the cell.
    	EditParticipantsAction action = new EditParticipantsAction("Edit Participants", this);
    	action.execute();
    	editPanel.setValue(this);
    }
    
    public boolean isAssignees() {
    	return (getValue() instanceof IAssignees);
    }
    
    public boolean isApprovers() {
    	return (getValue() instanceof IApprovers);
    }
}
