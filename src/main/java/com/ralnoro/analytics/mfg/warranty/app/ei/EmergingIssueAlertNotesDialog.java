/*
 * Shows the notes attached to one Emerging Issue alert: a header of labels (run date, issue
 * status, current alert status, note count), a toolbar, a single-selection table of notes, and an
 * export link. The add, copy and view actions each wrap an EmergingIssueAlertNoteDetailsCommand
 * that is given this dialog and a mode. The toolbar buttons, the table's context menu and a
 * double-click (view only) all run those same actions. When a new note list comes back through
 * setUpdatedAlertNotes, the table, the count and the export link are refreshed, and a sticky flag
 * records that something changed. Widgets must exist before that refresh runs, so createUI has to
 * have been called first.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.EmergingIssueAlertNoteDetailsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ExportToSpreadsheetCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.util.FormattedDate;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertNote;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIHeaderInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Dialog to display, add, copy and view Emerging Issue alert notes.
 */
public class EmergingIssueAlertNotesDialog extends BaseDialog {
	
	/**
	 * Padding in pixels: the header's gap between label and value, and the text inset used by the
	 * measure and paint handlers below.
	 */
	private static final int TEXT_MARGIN = 3;

	private Label _eiDateField;
	private Label _eiStatusField;
	private Label _currentStatusField;
	private Label _numCommentsField;

	private CustomTableViewer _tableViewer;
	
	private EIType _eiCategoryType;
	private ID _alertOrganizerId;
	private ID _alertId;
	/**
	 * Raw List of EIAlertNote objects; it is the table input and the source of the comment count,
	 * and is replaced wholesale by setUpdatedAlertNotes.
	 */
	private List _alertNotes;
	private EIHeaderInformation _eiHeaderInfo;
	private EIAlertStatusType _statusType;
	
	private ToolItem _addButton;
	private ToolItem _copyButton;
	private ToolItem _viewButton;
	
	private ProxyAction _addNoteAction;
	private ProxyAction _copyNoteAction;
	private ProxyAction _viewNoteAction;

	private LinkLabel _exportAllNotesLink;
	
	/**
	 * Becomes true on the first real change and is never reset, so hasAlertNotesChanged reports
	 * whether any update happened during the dialog's life.
	 */
	private boolean _alertNotesChanged = false;
	
	/**
	 * Constructor.
	 * 
	 * @param parentShell the parent <code>Shell</code>.
	 */
	public EmergingIssueAlertNotesDialog(Shell parentShell, EIType eiType, 
			ID alertOrganizerId, ID alertId, List alertNotes, EIHeaderInformation eiHeaderInfo, EIAlertStatusType statusType)
	{
		super(parentShell);
		
		_eiCategoryType = eiType;
		_alertOrganizerId = alertOrganizerId;
		_alertId = alertId;
		_alertNotes = alertNotes;
		_eiHeaderInfo = eiHeaderInfo;
		_statusType = statusType;
		
		setInitialSize(new Point(600, 725));
		setDialogTitle(RB.getStringResource("EmergingIssueAlertNotesDialog.dialogTitle.txt"));	
	}
	
	/**
	 * Sets a newly saved or updated list of <tt>EIAlertNote</tt> objects.
	 * 
	 * @param alertNotes a <code>List</code> of <tt>EIAlertNote</tt> objects.
	 */
	public void setUpdatedAlertNotes(List alertNotes) {
		// Only a list that differs from the current one replaces it. Passing an equal list leaves
		// both the flag and the widgets untouched.
		if (Util.unequal(_alertNotes, alertNotes)) {
			_alertNotes = alertNotes;
			_alertNotesChanged = true;
			
			// Touches the table viewer and header labels, so this must not be reached before
			// createUI has built them.
			onAlertNotesChanged();
		}
	}
	
	public EIType getEICategoryType() {
		return _eiCategoryType;
	}
	
	public ID getAlertOrganizerId() {
		return _alertOrganizerId;
	}
	
	public ID getAlertId() {
		return _alertId;
	}
	
	public EIAlertNote getSelectedAlertNote() {
		// Returns null when nothing is selected. The table is SWT.SINGLE, so the first element is
		// the whole selection.
		return (EIAlertNote) ((IStructuredSelection)_tableViewer.getSelection()).getFirstElement();
	}
	
	public boolean hasAlertNotesChanged() {
		return _alertNotesChanged;
	}
	
	protected void createUI(Composite parent) {
		super.createUI(parent);
		
		// Actions are created before the panels because the toolbar listeners, the double-click
		// listener and the context menu all refer to the action fields.
		createActions();
		
		createHeaderPanel(parent);
		createToolBarPanel(parent);
		createTablePanel(parent);
		
		// Runs last because it reads the table selection and disables the copy and view controls,
		// which exist only after both panels are built. With no initial selection, those start
		// disabled.
		updateActionStates();
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		// Only a default Close button, bound to OK_ID, and Help are offered; there is no separate
		// Cancel button.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
	}
	
	private void createActions() {
		_addNoteAction = new ProxyAction(RB.getStringResource("EmergingIssueAlertNotesDialog.addNote.action.label"));
		_addNoteAction.setDescription(RB.getStringResource("EmergingIssueAlertNotesDialog.addNote.action.longLabel"));
		// Each action gets its own command instance, and the three differ only in the
		// EINoteActionType mode passed with this dialog.
		_addNoteAction.setCommand(new EmergingIssueAlertNoteDetailsCommand(this, EINoteActionType.ADD));
		
		_copyNoteAction = new ProxyAction(RB.getStringResource("EmergingIssueAlertNotesDialog.copyNote.action.label"));
		_copyNoteAction.setDescription(RB.getStringResource("EmergingIssueAlertNotesDialog.copyNote.action.longLabel"));
		_copyNoteAction.setCommand(new EmergingIssueAlertNoteDetailsCommand(this, EINoteActionType.COPY));
		
		_viewNoteAction = new ProxyAction(RB.getStringResource("EmergingIssueAlertNotesDialog.viewNote.action.label"));
		_viewNoteAction.setDescription(RB.getStringResource("EmergingIssueAlertNotesDialog.viewNote.action.longLabel"));
		_viewNoteAction.setCommand(new EmergingIssueAlertNoteDetailsCommand(this, EINoteActionType.VIEW));
	}
	
	private void createHeaderPanel(Composite parent) {
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = EmergingIssueAlertNotesDialog.TEXT_MARGIN;
		layout.verticalSpacing = 6;

		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(layout);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		// EI run date
		Label eiDateLabel = new Label(panel, SWT.NONE);
		eiDateLabel.setText(RB.getStringResource("EmergingIssueAlertNotesDialog.eiDate.control.label"));
		eiDateLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		_eiDateField = new Label(panel, SWT.NONE);
		_eiDateField.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));	
		// The run date, issue status and current status are written once here and never refreshed.
		// Only the comment count is updated later, by onAlertNotesChanged.
		Date runDate = _eiHeaderInfo.getRunDate();
		_eiDateField.setText(TextFormatter.formatDate(runDate));
		
		// EI status
		Label eiStatusLabel = new Label(panel, SWT.NONE);
		eiStatusLabel.setText(RB.getStringResource("EmergingIssueAlertNotesDialog.eiStatus.control.label"));
		eiStatusLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		_eiStatusField = new Label(panel, SWT.NONE);
		_eiStatusField.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));	
		_eiStatusField.setText(_eiHeaderInfo.getStatus());
		
		// Current status
		Label currentStatusLabel = new Label(panel, SWT.NONE);
		currentStatusLabel.setText(RB.getStringResource("EmergingIssueAlertNotesDialog.currentStatus.control.label"));
		currentStatusLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		_currentStatusField = new Label(panel, SWT.NONE);
		_currentStatusField.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));	
		_currentStatusField.setText(_statusType.toString());
		
		// Num comments
		Label numCommentsLabel = new Label(panel, SWT.NONE);
		numCommentsLabel.setText(RB.getStringResource("EmergingIssueAlertNotesDialog.numComments.control.label"));
		numCommentsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		_numCommentsField = new Label(panel, SWT.NONE);
		_numCommentsField.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));	
		// For example, a list of 4 notes shows "4". An empty list shows "0".
		_numCommentsField.setText(Integer.toString(_alertNotes.size()));
	}
	
	private void createToolBarPanel(Composite parent) {
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(layout);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		ToolBar toolBar = new ToolBar(panel, SWT.FLAT);
		toolBar.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false));
		
		_addButton = new ToolItem(toolBar, SWT.PUSH);
		_addButton.setImage(SWAPlugin.getImage("icons/add.gif"));
		_addButton.setToolTipText(RB.getStringResource("EmergingIssueAlertNotesDialog.addButton.tip"));
		// The add button is never disabled, unlike copy and view, which follow the table selection
		// in updateActionStates.
		_addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_addNoteAction.run();
			}		
		});
		
		_copyButton = new ToolItem(toolBar, SWT.PUSH);
		_copyButton.setImage(SWAPlugin.getImage("icons/Copy.gif"));
		_copyButton.setToolTipText(RB.getStringResource("EmergingIssueAlertNotesDialog.copyButton.tip"));
		_copyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_copyNoteAction.run();
			}		
		});
		
		_viewButton = new ToolItem(toolBar, SWT.PUSH);
		_viewButton.setImage(SWAPlugin.getImage("icons/ViewReportDetail16.gif"));
		_viewButton.setToolTipText(RB.getStringResource("EmergingIssueAlertNotesDialog.viewButton.tip"));
		_viewButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_viewNoteAction.run();
			}		
		});
	}
	
	private void createTablePanel(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 6;
		
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(layout);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		EmergingIssueAlertNoteColumnProvider colProvider = new EmergingIssueAlertNoteColumnProvider();
		_tableViewer = new CustomTableViewer(panel, SWT.SINGLE | SWT.FULL_SELECTION |
                SWT.BORDER);
        _tableViewer.setContentProvider(new ArrayContentProvider());
        _tableViewer.setLabelProvider(new DefaultTableLabelProvider(colProvider));
        _tableViewer.setComparator(new DefaultTableSorter(colProvider));
        _tableViewer.setColumnProvider(colProvider);
        _tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // The default applies only when the table has no sort column yet: notes are sorted by
        // posted date (column id 1) with SWT.DOWN, so the newest appear first.
        if (_tableViewer.getTable().getSortColumn() == null) {
            _tableViewer.sort(EmergingIssueAlertNoteColumnProvider.POSTED_DATE_COL, SWT.DOWN);
        }
        // Keeps the copy and view controls in step with whether a row is selected.
        _tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateActionStates();
			}
        });
        _tableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent arg0) {
				_viewNoteAction.run();
			}
        });
        
        List menuItems = new ArrayList();
        menuItems.add(_addNoteAction);
        menuItems.add(_copyNoteAction);
        menuItems.add(_viewNoteAction);
        // The context menu lists add, copy and view, then a separator.
        menuItems.add(new Separator());
        _tableViewer.setMenuItems(menuItems);
        
        // populate table viewer with data
        _tableViewer.setInput(_alertNotes);
        _tableViewer.refresh();
        
        _exportAllNotesLink = new LinkLabel(panel, SWT.NONE);
        // Export starts disabled when there are no notes. onAlertNotesChanged re-evaluates this
        // after each update.
        _exportAllNotesLink.setEnabled( ! _alertNotes.isEmpty());
        _exportAllNotesLink.setText(RB.getStringResource("EmergingIssueAlertNotesDialog.exportAllNotes.control.label"));
		// The export command is given the table viewer rather than the note list.
		_exportAllNotesLink.setCommand(new ExportToSpreadsheetCommand(_tableViewer));
	}
		
	private void onAlertNotesChanged() {
		// The viewer is re-pointed at the new list object, not mutated in place, because
		// setUpdatedAlertNotes replaces the reference.
		_tableViewer.setInput(_alertNotes);
		_tableViewer.refresh();
		
		_numCommentsField.setText(Integer.toString(_alertNotes.size()));
		
		_exportAllNotesLink.setEnabled( ! _alertNotes.isEmpty());
	}
	
	private void updateActionStates() {		
		// With SWT.SINGLE the selection size is 0 or 1. Copy and view both need a note to work on.
		boolean tableHasSelections = ((IStructuredSelection)_tableViewer.getSelection()).size() > 0;
		_copyButton.setEnabled(tableHasSelections);
		_copyNoteAction.setEnabled(tableHasSelections);
		_viewButton.setEnabled(tableHasSelections);
		_viewNoteAction.setEnabled(tableHasSelections);
	}
	
	/**
	 * Sizes an owner-drawn cell from its text. For example, text measuring 80x15 gives width 80 +
	 * 2*3 = 86 and height max(current, 15 + 3) = 18.
	 */
	private void onMeasureItem(Event event) {
		TableItem item = (TableItem)event.item;
		String text = item.getText(event.index);
		Point size = event.gc.textExtent(text);
		event.width = size.x + (2 * EmergingIssueAlertNotesDialog.TEXT_MARGIN);
		event.height = Math.max(event.height, size.y + EmergingIssueAlertNotesDialog.TEXT_MARGIN);
	}
	
	private void onEraseItem(Event event) {
		// Clears the SWT.FOREGROUND bit so the platform does not draw the cell's text; the paint
		// handler draws it instead.
		event.detail &= ~SWT.FOREGROUND;
	}
	
	/**
	 * Draws the cell text transparently, inset TEXT_MARGIN pixels from the left, with no vertical
	 * offset.
	 */
	private void onPaintItem(Event event) {
		TableItem item = (TableItem)event.item;
		String text = item.getText(event.index);
		int yOffset = 0;
		event.gc.drawText(text, event.x + EmergingIssueAlertNotesDialog.TEXT_MARGIN, event.y + yOffset, true);
	}
	
	// Inner class
	
	private class EmergingIssueAlertNoteColumnProvider extends AbstractColumnProvider {
		
		public static final int POSTED_BY_COL   = 0;
        public static final int POSTED_DATE_COL   = 1;
        public static final int NOTE_COL   = 2;
                
        public EmergingIssueAlertNoteColumnProvider() {
            addColumn(new ColumnInfo(EmergingIssueAlertNoteColumnProvider.POSTED_BY_COL,
            		RB.getStringResource("EmergingIssueAlertNoteColumnProvider.postedByCol.txt"), SWT.LEFT, 100));
            
            addColumn(new ColumnInfo(EmergingIssueAlertNoteColumnProvider.POSTED_DATE_COL,
            		RB.getStringResource("EmergingIssueAlertNoteColumnProvider.postedDateCol.txt"), SWT.RIGHT, 100));
            
            addColumn(new ColumnInfo(EmergingIssueAlertNoteColumnProvider.NOTE_COL,
            		RB.getStringResource("EmergingIssueAlertNoteColumnProvider.noteCol.txt"), SWT.LEFT, 1000));
        }

        public Object getColumnValue(Object obj, int id) {
            Object rval = null;
            EIAlertNote alertNote = (EIAlertNote)obj;
            switch (id) {
                case POSTED_BY_COL:
                	rval = alertNote.getAuthorUserId();
                	break;
                case POSTED_DATE_COL:
                	// The created date is returned as a FormattedDate using the DATE_TIME style
                	// rather than as a preformatted string.
                	rval = new FormattedDate(FormattedDate.DATE_TIME, alertNote.getCreatedDate());
                	break;
                case NOTE_COL:
                	rval = alertNote.getText();
                	break;
                default:
                    // Any id other than the three declared columns is treated as a programming
                    // error.
                    throw new IllegalStateException("Invalid column id: " + id);
            }
            return rval;
        }
    }
}
