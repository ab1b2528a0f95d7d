/*
 * Opens a details dialog for a note on an emerging-issue alert, taking its parent notes dialog and
 * a note action. For any action other than ADD, the selected note is loaded into the dialog first.
 * Any confirmed action except VIEW inserts the dialog's text as a new note, keyed by the notes
 * dialog's category type, organizer ID and alert ID. The notes are then re-read and passed back to
 * the notes dialog.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ei.EINoteActionType;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueAlertNoteDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueAlertNotesDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertNote;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;

import java.util.List;

public class EmergingIssueAlertNoteDetailsCommand extends ThreadedCommand
{
	private EmergingIssueAlertNotesDialog _notesDialog;
	private EmergingIssueAlertNoteDetailsDialog _noteDetailsDialog;
	private EINoteActionType _actionToTake;
	
	/**
	 * Primary constructor
	 */
	public EmergingIssueAlertNoteDetailsCommand(EmergingIssueAlertNotesDialog notesDialog,
												EINoteActionType actionToTake)
	{
		_notesDialog = notesDialog;
		_actionToTake = actionToTake;
	}
	
	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.ThreadedCommand#execute()
	 */
	protected void execute() throws Exception
	{
		AppUtil.runSyncSWT(new Runnable() {
			public void run()
			{
				_noteDetailsDialog = new EmergingIssueAlertNoteDetailsDialog(_notesDialog.getShell(),
						_actionToTake);
						
				// ADD starts from an empty dialog. Every other action, VIEW included, requires a
				// selected note and throws IllegalStateException when there is none.
				if (!EINoteActionType.ADD.equals(_actionToTake)) 
				{
					EIAlertNote selNote = _notesDialog.getSelectedAlertNote();
					if (selNote == null)
						throw new IllegalStateException("Invalid or null " + EIAlertNote.class.getName());
					_noteDetailsDialog.setAlertNote(selNote);
				}
				_noteDetailsDialog.open();
			}
		});

		// VIEW never saves, even on OK. For any other action, confirming always calls
		// insertNewEIAlertNote rather than changing an existing note.
		if (!EINoteActionType.VIEW.equals(_actionToTake) && _noteDetailsDialog.returnIsOK())
		{
			EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
			proxy.insertNewEIAlertNote(_notesDialog.getEICategoryType(),
									   _notesDialog.getAlertOrganizerId(),
									   _notesDialog.getAlertId(),
									   _noteDetailsDialog.getAlertNoteText());

			// The list is re-read from the workspace using the same three keys used for the
			// insert, so the notes dialog receives the stored list rather than a locally appended
			// copy.
			final List alertNotes = proxy.readAlertNotes(_notesDialog.getEICategoryType(),
													     _notesDialog.getAlertOrganizerId(),
													     _notesDialog.getAlertId());
			
			// Refresh the notes dialog notes since a note has been inserted.
			AppUtil.runSyncSWT(new Runnable() {
				public void run()
				{
					_notesDialog.setUpdatedAlertNotes(alertNotes);
				}
			});

		}
	}

}
