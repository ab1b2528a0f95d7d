/*
 * Dialog form for choosing which participants of the active template fill one approvers or
 * assignees list. The list comes from the ParticipantsData given to the constructor. initModel
 * adds one row per participant in the template's container, pre-checked when the participant is
 * already in that list. onOK clears the list and refills it with the checked participants.
 */
package com.ralnoro.analytics.app.mds.template.editor.editing;

import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.i18n.RB;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IApprovers;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IAssignees;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycleTemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipant;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipants;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParticipantsSelectionForm extends AbstractSelectionForm
{
	/**
	 * cellData must be a non-null ParticipantsData: the super constructor calls initModel, which
	 * casts and queries it at once.
	 */
	public ParticipantsSelectionForm(ITask selectedAction, ParticipantsData cellData) {
		super(selectedAction, cellData);
	}
	
	protected void initModel() {
		super.initModel();
		model.clearRowData();
		model.addColumn(RB.getStringResource("lcproperty_column_select.txt"), true);
		model.addColumn(RB.getStringResource("lcproperty_column_participant_id.txt"));
		model.addColumn(RB.getStringResource("lcproperty_column_participant_name.txt"));
		List existingParticipants = getExistingParticipants();
		ILifecycleTemplate lct = (ILifecycleTemplate)TemplateHub.getActiveTemplate();
		IParticipants parts = lct.getParticipantsContainer();
		List partsList = parts.getList();
		Iterator iterator = partsList.iterator();
		while (iterator.hasNext()) {
			IParticipant participant = (IParticipant)iterator.next();
			// The starting check mark uses the existing list's contains, so it depends on how
			// participants compare for equality.
			Object[] rowData = new Object[]{new Boolean(existingParticipants.contains(participant)), participant.getId(), participant.getName()};
			model.addRow(new Row(rowData, participant));
		}
	}
	
	protected List getExistingParticipants() {
		// Approvers are tested before assignees; a value of neither kind gives an empty list, so
		// every row starts unchecked.
		if(((ParticipantsData)cellObject).isApprovers()) {
			IApprovers approvers = (IApprovers)cellObject.getValue();
			return approvers.getList();
		} else if(((ParticipantsData)cellObject).isAssignees()) {
			IAssignees assignees = (IAssignees)cellObject.getValue();
			return assignees.getList();
		} else {
			return new ArrayList();
		}
	}
	
	protected void initTable() {
		super.initTable();
		table.setPreferredColumnSize(0, 80);
		table.setPreferredColumnSize(1, 60);
		table.setPreferredColumnSize(2, 200);
	}

	public void onOK() {
		List selections = getSelections();
		IApprovers approvers = null;
		IAssignees assignees = null;
		// Only the list matching the wrapped value is cleared and kept for refilling below.
		if(((ParticipantsData)cellObject).isApprovers()) {
			approvers = (IApprovers)cellObject.getValue();
			approvers.removeAllApprovers();
		} else if(((ParticipantsData)cellObject).isAssignees()) {
			assignees = (IAssignees)cellObject.getValue();
			assignees.removeAllAssignees();
		}

		Iterator iterator = selections.iterator();
		while (iterator.hasNext()) {
			IParticipant participant = (IParticipant)iterator.next();
			// If the value was neither kind, both references stay null and the checked
			// participants are not stored anywhere.
			if(approvers != null) {
				approvers.addApprover(participant);
			} else if(assignees != null) {
				assignees.addAssignee(participant);
			}
		}
	}
}
