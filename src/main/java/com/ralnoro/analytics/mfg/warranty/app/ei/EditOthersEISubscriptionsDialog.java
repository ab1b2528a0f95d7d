/*
 * Shows a table of users' emerging-issue alert subscription summaries above the inherited
 * subscription editor, and loads the editor with the subscriptions of whichever user is selected.
 * refreshSubscriptions loads that user's subscriptions through the GET_OTHER command, and
 * applyChanges stores edits through the EDIT_OTHER command; both act on this dialog and on
 * _selectedUser. The table's selection listener guards against losing unsaved edits when the
 * selection changes: it asks for confirmation, validates, and then applies the edits, drops them,
 * or restores the previous row. Callers must call setSubscriptionSummaries before the UI is built.
 * After closing, they can read getSelectedUser and editedMySubscriptions.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.command.EmergingIssueSubscriptionCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewerFilterPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionSummary;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class EditOthersEISubscriptionsDialog extends EISubscriptionsBaseDialog {
  /**
   * ID of the extra Apply button; buttonPressed handles this ID itself and passes every other ID
   * to the base class.
   */
  private static final int APPLY_BUTTON_ID = 10;
  private static final int USER_TABLE_PANEL_HEIGHT_HINT = 175;
  private static final int USER_TABLE_PANEL_MIN_HEIGHT = 150;
  private static final int CONTENT_PANEL_HEIGHT_HINT = 700;

  /**
   * Raw list of EIAlertSubscriptionSummary used as the table input; createUI iterates it when
   * picking the first selection, so it has to be set before the dialog opens.
   */
  private List _subscriptionSummaries;
  /**
   * User whose subscriptions the editor shows, or null when no row is selected; only the selection
   * listener changes it.
   */
  private UserIdentity _selectedUser;

  private Label _selectedUserLabel;

  private CustomTableViewerFilterPanel _subscriptionTableFilterPanel;
  private CustomTableViewer _subscriptionSummaryTableViewer;
  private ExpandablePanel _expandableUserPanel;

  /**
   * Sticky flag: applyChanges sets it once edits are applied for the session user, and nothing
   * resets it.
   */
  private boolean _editedMySubscriptions = false;

  public EditOthersEISubscriptionsDialog(Shell parentShell) {
    super(parentShell, false);
    setDialogTitle(RB.getStringResource("EditOthersEISubscriptionsDialog.title.txt"));
  }

  public void setSubscriptionSummaries(List summaries) {
    _subscriptionSummaries = summaries;
  }

  public UserIdentity getSelectedUser() {
    return _selectedUser;
  }

  public boolean editedMySubscriptions() {
    return _editedMySubscriptions;
  }

  /**
   * The Apply button is created before the base buttons, and the dirty notification is sent last
   * so that subscriptionEditorDirty can find the button and set its initial enabled state.
   */
  protected void createButtonsForButtonBar(Composite parent) {
    createButton(parent, APPLY_BUTTON_ID, RB.getStringResource("EditOthersEISubscriptionsDialog.applyButton.txt"), false);
    createButtonsForButtonBar(parent, RB.getStringResource("EditOthersEISubscriptionsDialog.okButton.txt"), false, true);
    sendSubscrptionEditorDirtyNotification();
  }

  protected void buttonPressed(int buttonId) {
    String message;
    String okButtonLabel;
    String[] buttonLabels;

    switch (buttonId) {
      case(APPLY_BUTTON_ID) :

        // Apply does nothing unless a user is selected and there are edits, and it stops before
        // the prompt if the subscription components fail validation.
        if (getSelectedUser() != null && super.hasModifiedSubscriptions()) {

          if (super.validateSubscriptionComponents()) {

            message = AppUtil.format(RB.getStringResource("EditOthersEISubscriptionsDialog.confirmApplyAction.message.fmt"),
                            (_selectedUser != null) ? _selectedUser.getUserDisplayName() : "");

            okButtonLabel = RB.getStringResource("EditOthersEISubscriptionsDialog.confirmApplyAction.okButton.txt");
            buttonLabels = new String[] {
              okButtonLabel,
              Const.CANCEL_LABEL
            };

            // After a confirmed save, the selected user's subscriptions are reloaded so the editor
            // shows the stored state.
            if (Message.showConfirmMessage(message, buttonLabels, null)) {
              applyChanges();
              refreshSubscriptions();
            }
          }
        }
        break;

      default :
        super.buttonPressed(buttonId);
        break;
    }
  }

  /**
   * getButton returns null before the button bar exists, so notifications sent before that point
   * are ignored.
   */
  protected void subscriptionEditorDirty(boolean dirty) {
    Button button = super.getButton(APPLY_BUTTON_ID);
    if (button != null) {
      button.setEnabled(dirty);
    }
  }

  /**
   * Preference key for the base editor's subscription table; the user table uses a separate key,
   * set in createUI.
   */
  protected String getSubscriptionTablePreferenceKey() {
    return "eiWorkspaceEditAlertSubscriptionTable";
  }

  /**
   * Saves only when a user is selected, there are edits, and the user confirms; otherwise neither
   * applyChanges nor the base saveData runs.
   */
  protected void saveData() {
    if (getSelectedUser() != null && super.hasModifiedSubscriptions()) {

      if (confirmUnsavedEditsAction()) {
        applyChanges();
        super.saveData();
      }
    }
  }

  /**
   * Validation is needed only when there are unsaved edits for a selected user; any other state
   * passes.
   */
  protected boolean validate() {
    if (getSelectedUser() != null && super.hasModifiedSubscriptions()) {
      return super.validateSubscriptionComponents();
    }

    return true;
  }

  /**
   * Persists the user table's preferences, which createUI loaded, before the base close runs.
   */
  public boolean close() {
    SavePreferencesCommand cmd = new SavePreferencesCommand(_subscriptionSummaryTableViewer);
    cmd.run();
    return super.close();
  }

  protected void createUI(Composite parent) {
    Composite contentPanel = new Composite(parent, SWT.NONE);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.heightHint = CONTENT_PANEL_HEIGHT_HINT;
    contentPanel.setLayoutData(gd);

    GridLayout layout = new GridLayout(1, true);
    contentPanel.setLayout(layout);

    _expandableUserPanel = new ExpandablePanel(contentPanel, SWT.NONE, false);
    gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.heightHint = USER_TABLE_PANEL_HEIGHT_HINT;
    gd.minimumHeight = USER_TABLE_PANEL_MIN_HEIGHT;
    _expandableUserPanel.setLayoutData(gd);
    _expandableUserPanel.setExpanded(true);
    _expandableUserPanel.showClearIcon(false);
    _expandableUserPanel.setText(RB.getStringResource("EditOthersEISubscriptionsDialog.usersExpandablePanel.title.txt"));

    Composite tablePanel = new Composite(_expandableUserPanel, SWT.NONE);
    _expandableUserPanel.setClient(tablePanel);

    gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    tablePanel.setLayoutData(gd);

    layout = new GridLayout(1, true);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.verticalSpacing = 6;
    layout.horizontalSpacing = 6;
    tablePanel.setLayout(layout);

    EIAlertSubscriptionSummaryColumnProvider subscriptionTableColumnProvider = new EIAlertSubscriptionSummaryColumnProvider();

    _subscriptionTableFilterPanel = new CustomTableViewerFilterPanel(tablePanel, SWT.NONE,
                                                                     RB.getStringResource("EditOthersEISubscriptionsDialog.userTable.itemCount.fmt"),
                                                                     RB.getStringResource("EditOthersEISubscriptionsDialog.userTable.itemCount.none.txt"),
                                                                     true) {
      // A find can change the visible rows and the selection, so the selected-user label is
      // refreshed afterwards.
      protected void postFind() {
        updateSubscriptionSummaryLabels();
      }
    };

    gd = new GridData(SWT.FILL, SWT.FILL, true, false);
    _subscriptionTableFilterPanel.setLayoutData(gd);

    // SWT.SINGLE makes getFirstElement in the selection listener the only selected summary.
    _subscriptionSummaryTableViewer = new CustomTableViewer(tablePanel, SWT.SINGLE | SWT.FULL_SELECTION |
                                                            SWT.BORDER);
    _subscriptionSummaryTableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    _subscriptionSummaryTableViewer.setContentProvider(new ArrayContentProvider());
    _subscriptionSummaryTableViewer.setInput(_subscriptionSummaries);
    _subscriptionSummaryTableViewer.setColumnProvider(subscriptionTableColumnProvider);
    _subscriptionSummaryTableViewer.setLabelProvider(new DefaultTableLabelProvider(_subscriptionSummaryTableViewer.getColumnProvider()));
    _subscriptionSummaryTableViewer.setCustomizeAllowed(false);
    _subscriptionSummaryTableViewer.setComparator(new DefaultTableSorter(
      _subscriptionSummaryTableViewer.getColumnProvider()));

    _subscriptionSummaryTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        // Keeps the user shown before this change, so that edits can be applied to that user or
        // the row can be reselected.
        UserIdentity prevSelectedUser = _selectedUser;

        StructuredSelection curSel = (StructuredSelection) _subscriptionSummaryTableViewer.getSelection();
        EIAlertSubscriptionSummary summary = (EIAlertSubscriptionSummary) curSel.getFirstElement();

        // An empty selection, for example when a filter hides the selected row.
        if (summary == null) {
          boolean clearSubscriptionEditor = true;

          // The labelled block lets the reselect loop leave both the while loop and this block,
          // which skips clearing the editor.
          unsavedEdits:{
            // With no edits, or when the prompt is declined, control falls through and the editor
            // is cleared, which drops any edits.
            if (hasModifiedSubscriptions() && confirmUnsavedEditsAction()) {

              // Invalid edits cannot be applied, so the find text is cleared to make the previous
              // user's row visible again, and that row is reselected.
              if (!validateSubscriptionComponents()) {
                clearSubscriptionEditor = false;

                _subscriptionTableFilterPanel.clearFindField();

                Iterator itr = _subscriptionSummaries.iterator();
                while (itr.hasNext()) {
                  summary = (EIAlertSubscriptionSummary) itr.next();

                  if (UserUtil.isSameUser(prevSelectedUser, summary.getUser())) {
                    _selectedUser = summary.getUser();

                    // setSelection fires this listener again; because _selectedUser already equals
                    // that row's user, the re-entry only updates the label and the dirty state.
                    _subscriptionSummaryTableViewer
                      .setSelection(new StructuredSelection(summary), true);

                    break unsavedEdits;
                  }
                }
              }
              else {
                // Valid edits are stored for the previous user before the editor is cleared.
                applyChanges();
              }
            }
          }

          if (clearSubscriptionEditor) {
            _selectedUser = null;
            setSubscriptions(null);
          }
        }
        else {

          // Reselecting the same user changes nothing except the label refresh below.
          if (!UserUtil.isSameUser(prevSelectedUser, summary.getUser())) {

            // With no edits, switching users just loads the new user's subscriptions.
            if (!hasModifiedSubscriptions()) {
              _selectedUser = summary.getUser();
              refreshSubscriptions();
            }
            else if (hasModifiedSubscriptions() && validateSubscriptionComponents()) {
              // Valid edits may be saved for the previous user first; if the prompt is declined,
              // the reload for the new user discards them.
              if (confirmUnsavedEditsAction()) {
                applyChanges();
              }

              _selectedUser = summary.getUser();
              refreshSubscriptions();
            }
            else {

              // Invalid edits block the switch: the previous user's row is selected again, and the
              // re-entered listener sees the same user and does nothing more.
              Iterator itr = _subscriptionSummaries.iterator();
              while (itr.hasNext()) {
                summary = (EIAlertSubscriptionSummary) itr.next();

                if (UserUtil.isSameUser(prevSelectedUser, summary.getUser())) {
                  _selectedUser = summary.getUser();

                  _subscriptionSummaryTableViewer
                    .setSelection(new StructuredSelection(summary), true);

                  break;
                }
              }
            }
          }
        }

        // Runs on every path, including re-entries caused by setSelection above.
        updateSubscriptionSummaryLabels();
        sendSubscrptionEditorDirtyNotification();
      }
    });

    // The filter panel searches the user and active columns.
    _subscriptionTableFilterPanel.setCustomTableViewer(_subscriptionSummaryTableViewer,
                                                       subscriptionTableColumnProvider.getTableFilterColumns());

    _subscriptionSummaryTableViewer.refresh();
    // Rows start sorted ascending by user display name.
    _subscriptionSummaryTableViewer.sort(EIAlertSubscriptionSummaryColumnProvider.EI_SUBSCRIPTION_SUMMARY_TABLE_USER_COL,
                                         SWT.UP);

    _selectedUserLabel = new Label(contentPanel, SWT.WRAP);

    gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
    // The minimum width fits the longest text the label can show, so switching users does not
    // squeeze the layout.
    gd.minimumWidth = calculateSelectedUserLabelMaxWidth();

    _selectedUserLabel.setLayoutData(gd);
    updateSubscriptionSummaryLabels();

    // The editor panel must exist before the first selection is set, because the selection
    // listener loads subscriptions into it.
    super.createSubscriptionEditorPanel(contentPanel);

    // Make sure there is a user selected for initial display
    EIAlertSubscriptionSummary firstSummary = null;
    EIAlertSubscriptionSummary selectedSummary = null;

    // Prefers the session user's row; otherwise it takes the first summary in list order, which
    // need not be the top row after sorting. For example, the list [B, A], where A is the session
    // user, selects A, while [B, C] selects B.
    Iterator itr = _subscriptionSummaries.iterator();
    while (itr.hasNext()) {
      EIAlertSubscriptionSummary summary = (EIAlertSubscriptionSummary) itr.next();

      if (firstSummary == null) {
        firstSummary = summary;
      }

      if (UserUtil.isSessionUser(summary.getUser())) {
        selectedSummary = summary;
        break;
      }
    }

    if (selectedSummary != null) {
      _subscriptionSummaryTableViewer.setSelection(new StructuredSelection(selectedSummary), true);
    }
    else if (firstSummary != null) {
      // Select first summary
      _subscriptionSummaryTableViewer.setSelection(new StructuredSelection(firstSummary), true);
    }
    else {
      // Nothing to select
      _subscriptionSummaryTableViewer.setSelection(StructuredSelection.EMPTY);
    }

    // Preferences are loaded after the table is populated and sorted; close saves them under the
    // same key.
    _subscriptionSummaryTableViewer.setPreferencesKey("eiWorkspaceEditAlertSubscriptionUserTable");
    LoadPreferencesCommand cmd = new LoadPreferencesCommand(_subscriptionSummaryTableViewer);
    cmd.run();

    contentPanel.layout();
  }

  /**
   * Runs the GET_OTHER subscription command against this dialog; callers set _selectedUser before
   * calling it.
   */
  private void refreshSubscriptions() {
    EmergingIssueSubscriptionCommand cmd = new EmergingIssueSubscriptionCommand(
      this, EmergingIssueSubscriptionCommand.EISubscriptionAction.GET_OTHER);
    cmd.run();
  }

  /**
   * The message names the currently selected user, so callers prompt before changing
   * _selectedUser; it uses an empty name when none is selected. Returns true when the first button
   * is chosen.
   */
  private boolean confirmUnsavedEditsAction() {
    String message = AppUtil.format(RB.getStringResource("EditOthersEISubscriptionsDialog.confirmUnsavedEditsAction.message.fmt"),
                                    (_selectedUser != null) ? _selectedUser.getUserDisplayName() : "");

    String okButtonLabel = RB.getStringResource("EditOthersEISubscriptionsDialog.confirmUnsavedEditsAction.okButton.txt");
    String cancelButtonLabel = RB.getStringResource("EditOthersEISubscriptionsDialog.confirmUnsavedEditsAction.cancelButton.txt");
    String[] buttonLabels = new String[] {
      okButtonLabel,
      cancelButtonLabel
    };

    return Message.showConfirmMessage(message, buttonLabels, null);
  }

  /**
   * The session-user check uses the user selected at call time, and once the flag is set it is not
   * recomputed.
   */
  private void applyChanges() {

    if (!_editedMySubscriptions) {
      _editedMySubscriptions = UserUtil.isSessionUser(getSelectedUser());
    }

    EmergingIssueSubscriptionCommand cmd = new EmergingIssueSubscriptionCommand(
      this, EmergingIssueSubscriptionCommand.EISubscriptionAction.EDIT_OTHER);
    cmd.run();
  }

  private void updateSubscriptionSummaryLabels() {
    if (_selectedUser == null) {
      _selectedUserLabel.setText(RB.getStringResource("EditOthersEISubscriptionsDialog.selectedUserLabel.none.txt"));
    }
    else {
      _selectedUserLabel.setText(AppUtil.format(RB.getStringResource(
        "EditOthersEISubscriptionsDialog.selectedUserLabel.fmt"),
        _selectedUser.getUserDisplayName()));
    }

    // Packing resizes the label to the new text.
    _selectedUserLabel.pack();
  }

  /**
   * Computes the pixel width of the longest text the selected user label can show,
   * used as the label's minimum width.
   */
  private int calculateSelectedUserLabelMaxWidth() {
    // Widths are estimated from character counts, not measured text. For example, a 40-character
    // formatted name gives convertWidthInCharsToPixels(40), and the largest width over the none
    // text and every user's formatted text wins. A null list counts only the none text.
    String label = RB.getStringResource("EditOthersEISubscriptionsDialog.selectedUserLabel.none.txt");
    int maxWidth = super.convertWidthInCharsToPixels(label.length());

    if (_subscriptionSummaries != null) {

      String fmt = RB.getStringResource("EditOthersEISubscriptionsDialog.selectedUserLabel.fmt");

      Iterator itr = _subscriptionSummaries.iterator();
      while (itr.hasNext()) {
        EIAlertSubscriptionSummary s = (EIAlertSubscriptionSummary) itr.next();

        UserIdentity user = s.getUser();
        label = AppUtil.format(fmt, user.getUserDisplayName());

        maxWidth = Math.max(super.convertWidthInCharsToPixels(label.length()),
                            maxWidth);
      }
    }

    return maxWidth;
  }

  /**
   * Defines the user table's two columns by ID: 1 is the user display name, at a fixed width of
   * 185 and not moveable, and 2 is the active flag, with width -1 and moveable.
   */
  private static class EIAlertSubscriptionSummaryColumnProvider extends AbstractColumnProvider {
    private static final int EI_SUBSCRIPTION_SUMMARY_TABLE_USER_COL = 1;
    private static final int EI_SUBSCRIPTION_SUMMARY_TABLE_ACTIVE_COL = 2;

    private static int[] TABLE_FILTER_COLUMNS = new int[] {
      EI_SUBSCRIPTION_SUMMARY_TABLE_USER_COL,
      EI_SUBSCRIPTION_SUMMARY_TABLE_ACTIVE_COL
    };

    EIAlertSubscriptionSummaryColumnProvider() {
      addColumn(new ColumnInfo(EI_SUBSCRIPTION_SUMMARY_TABLE_USER_COL,
                               RB.getStringResource("EditOthersEISubscriptionsDialog.userTable.user.column.txt"),
                               SWT.LEFT, 185), false);

      addColumn(new ColumnInfo(EI_SUBSCRIPTION_SUMMARY_TABLE_ACTIVE_COL,
                               RB.getStringResource("EditOthersEISubscriptionsDialog.userTable.active.column.txt"),
                               SWT.LEFT, -1), true);
    }

    /**
     * Sets the moveable flag before registering the column with the base provider.
     */
    public void addColumn(ColumnInfo colInfo, boolean moveable) {
      colInfo.setMoveable(moveable);
      super.addColumn(colInfo);
    }

    int[] getTableFilterColumns() {
      return TABLE_FILTER_COLUMNS;
    }

    /**
     * Returns the display name for column 1, YES or NO from hasActiveSubscriptions for column 2,
     * and null for any other ID.
     */
    public Object getColumnValue(Object obj, int col) {
      Object rval;
      EIAlertSubscriptionSummary s = (EIAlertSubscriptionSummary) obj;

      switch (col) {
        case(EI_SUBSCRIPTION_SUMMARY_TABLE_USER_COL) :
          rval = s.getUser().getUserDisplayName();
          break;

        case(EI_SUBSCRIPTION_SUMMARY_TABLE_ACTIVE_COL) :
          rval = (s.hasActiveSubscriptions()) ? Const.YES : Const.NO;
          break;

        default :
          rval = null;
      }

      return rval;
    }
  }
}
