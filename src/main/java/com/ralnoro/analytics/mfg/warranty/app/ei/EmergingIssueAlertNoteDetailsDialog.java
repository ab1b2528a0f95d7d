/*
 * Dialog that adds, copies or views the text of an emerging-issue alert note. The action type
 * given at construction chooses the title, the help context, whether the text can be edited, and
 * which buttons are shown. For COPY and VIEW, setAlertNote must be called before the UI is built,
 * because createUI fills the field from the note. The entered text, limited to 512 characters, is
 * read through getAlertNoteText; it stays null unless saveData ran.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertNote;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EmergingIssueAlertNoteDetailsDialog extends BaseDialog {
  private Text _noteTextField;

  private EINoteActionType _actionToTake;
  private EIAlertNote _note;
  private String _noteText;

  public EmergingIssueAlertNoteDetailsDialog(Shell parentShell, EINoteActionType actionToTake) {
    super(parentShell);
    _actionToTake = actionToTake;

    // Any action other than ADD, COPY or VIEW leaves the title unset by this constructor.
    if (EINoteActionType.ADD.equals(_actionToTake)) {
      setDialogTitle(RB.getStringResource("EmergingIssueAlertNoteDetailsDialog.dialogTitle.newNote.txt"));
    }
    else if (EINoteActionType.COPY.equals(_actionToTake)) {
      setDialogTitle(RB.getStringResource("EmergingIssueAlertNoteDetailsDialog.dialogTitle.copyNote.txt"));
    }
    else if (EINoteActionType.VIEW.equals(_actionToTake)) {
      setDialogTitle(RB.getStringResource("EmergingIssueAlertNoteDetailsDialog.dialogTitle.viewNote.txt"));
    }

    setInitialSize(new Point(500, 350));
  }

  public void setAlertNote(EIAlertNote note) {
    _note = note;
  }

  public String getAlertNoteText() {
    return _noteText;
  }

  protected String getHelpContextId() {
    String contextKey = getClass().getName();

    // COPY uses the class name with "2" appended as its help context key; all other actions use
    // the plain class name.
    if (EINoteActionType.COPY.equals(_actionToTake)) {
      contextKey = getClass().getName() + "2";
    }

    return getHelpContextId(contextKey);
  }

  protected void createUI(Composite parent) {
    super.createUI(parent);

    _noteTextField = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);

    _noteTextField.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    _noteTextField.setTextLimit(512);
    // The text is read-only only for VIEW.
    _noteTextField.setEditable(!EINoteActionType.VIEW.equals(_actionToTake));

    // The OK button's enabled state is recomputed on every key release.
    _noteTextField.addKeyListener(new KeyListener() {
      public void keyPressed(KeyEvent e) {
      }

      public void keyReleased(KeyEvent e) {
        updateButtonState();
      }
    });

    if (EINoteActionType.COPY.equals(_actionToTake) || EINoteActionType.VIEW.equals(_actionToTake)) {

      if (_note == null) {
        // COPY and VIEW need a note to fill the field, so a missing note fails before any text is
        // shown.
        throw new IllegalStateException("Attempting to edit a null " + EIAlertNote.class.getName());
      }

      _noteTextField.setText(_note.getText());
    }
  }

  protected void createButtonsForButtonBar(Composite parent) {

    // ADD and COPY get a save button; every other action gets a Close button that uses the OK ID.
    // updateButtonState runs once the buttons exist.
    if (EINoteActionType.ADD.equals(_actionToTake) || EINoteActionType.COPY.equals(_actionToTake)) {
      super.createButtonsForButtonBar(parent, RB
        .getStringResource("EmergingIssueAlertNoteDetailsDialog.saveButton.txt"), true, true);
    }
    else {
      createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
    }

    updateButtonState();
  }

  protected boolean validate() {

    // Saving a copy whose text exactly matches the source note asks for confirmation, with a
    // show-once preference key. Cancelling refocuses the field, selects its text, and blocks the
    // save.
    if (EINoteActionType.COPY.equals(_actionToTake) && _note != null && _note.getText() != null) {
      String noteText = _noteTextField.getText();

      if (_note.getText().equals(noteText)) {
        String message = null;
        String okButtonLabel = null;
        String[] buttonLabels = null;

        message = RB.getStringResource("EmergingIssueAlertNoteDetailsDialog.confirmSaveCopiedNoteAction.message.txt");
        okButtonLabel = RB.getStringResource("EmergingIssueAlertNoteDetailsDialog.saveButton.txt");

        buttonLabels = new String[] {
          okButtonLabel,
          Const.CANCEL_LABEL
        };

        if (Message.showConfirmMessage(message, buttonLabels, "confirmSaveUnchangedCopiedNoteShowOnce")) {
          return true;
        }
        else {
          _noteTextField.setFocus();
          _noteTextField.selectAll();
          return false;
        }
      }
    }

    return super.validate();
  }

  protected void saveData() {
    super.saveData();
    // The text is captured after the base saveData, so getAlertNoteText returns null until the
    // dialog is saved.
    _noteText = _noteTextField.getText();
  }

  private void updateButtonState() {
    if (EINoteActionType.VIEW.equals(_actionToTake)) {
      setOKButtonEnabled(true);
    }
    else {
      String noteText = _noteTextField.getText();
      // Whitespace-only text disables saving; for example, "   " trims to length 0.
      setOKButtonEnabled((noteText != null && noteText.trim().length() > 0));
    }
  }
}
