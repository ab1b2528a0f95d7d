/*
 * A dialog for editing a list of message links, shown in a table. The constructor keeps the
 * clone() of each incoming LinkItem in a working list, and that list is the table's input. A
 * selection listener caches the selected rows and recomputes which actions are enabled. Six
 * actions registered with the ActionManager become buttons; each one changes the working list in
 * place and then refreshes the viewer. Column preferences are loaded when the UI is built and
 * saved on close, and callers read the edited list through getLinks.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.StringComparer;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.LinkItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used to edit URL links in a message.
 */
public class EditMessageLinksDialog extends BaseDialog implements IPreferencesProvider {

	private static final String ID = "EditMessageLinksDialog";

	/**
	 * Working list and table input; its order is the display order, which the move and sort
	 * actions change in place, and getLinks hands out this same list object.
	 */
	private List _links;
	private CustomTableViewer _tableViewer;
	private MessageLinksColumnProvider _colProvider;
	/**
	 * Set by the selection listener to all selected items (an empty list when nothing is
	 * selected); DeleteLinkAction removes these and then clears the field.
	 */
	private List _selectedLinks;
	/**
	 * First selected item, or null when nothing is selected; EditLinkAction edits it, and that
	 * action is enabled only when exactly one row is selected.
	 */
	private LinkItem _selectedLink;
	private UserIdentity _user;

	/**
	 * Created at field initialization so that createActions, called from the constructor, can
	 * register actions before createButtonPanel reads them.
	 */
	private ActionManager _actionMgr = new ActionManager();

	// --- Construction ---

	public EditMessageLinksDialog(Shell parentShell, List links, UserIdentity user) {
		super(parentShell);
		setDialogTitle(RB.getStringResource("EditMessageLinksDialog.dialogTitle.txt"));
		_user = user;
		// Holds the result of clone() for each incoming item, in the same order; a null links
		// argument fails here with a NullPointerException.
		_links = new ArrayList();
		Iterator i = links.iterator();
		while (i.hasNext()) {
			_links.add(((LinkItem) i.next()).clone());
		}
		// Actions must be registered here, ahead of UI creation, because createButtonPanel makes
		// one button per registered id.
		createActions();
	}

	// --- IPreferencesProvider implementation ---

	public String getPreferencesKey() {
		// The table keeps its own key, set in createLinkPanel, so the dialog key is null and the
		// setter below ignores its argument.
		return null;
	}

	public void setPreferencesKey(String preferencesKey) {
	}

	public void loadPreferences() {
		// Needs _tableViewer, so it works only after createLinkPanel has run, as createUI
		// arranges.
		LoadPreferencesCommand command = new LoadPreferencesCommand(_tableViewer);
		command.run();
	}

	public void savePreferences() {
		SavePreferencesCommand command = new SavePreferencesCommand(_tableViewer);
		command.run();
	}

	public boolean close() {
		// Saves the table preferences first, while the viewer still exists, and only then lets the
		// base dialog close.
		savePreferences();
		return super.close();
	}

	// --- UI construction ---

	protected void createUI(Composite parent) {
		// Create main panel
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		panel.setLayout(layout);

		// Single-column grid, so the table, the buttons and the separator stack from top to bottom
		// in this order.
		createLinkPanel(panel);
		createButtonPanel(panel);
		createSeparator(panel);

		// Load user preferences for the UI
		loadPreferences();
		// Initialize enablement state for the edit/delete/move actions
		updateActionStates();
	}

	private void createLinkPanel(Composite parent) {
		Composite tablePanel = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 3;
		tablePanel.setLayout(layout);

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The table gets 150 pixels by default and also grabs any extra space in the dialog.
		gd.heightHint = 150;
		tablePanel.setLayoutData(gd);

		_tableViewer = new CustomTableViewer(tablePanel,
				SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
		// This key is what LoadPreferencesCommand and SavePreferencesCommand use for the table.
		_tableViewer.setPreferencesKey("editMessageLinksDialogTable");
		// Create the table viewer and its column provider
		_colProvider = new MessageLinksColumnProvider();
		_tableViewer.setContentProvider(new ArrayContentProvider());
		_tableViewer.setLabelProvider(new DefaultTableLabelProvider(_colProvider));
		_tableViewer.setColumnProvider(_colProvider);

		// ArrayContentProvider reads _links itself, so each action changes the list and then calls
		// refresh to redraw the rows.
		_tableViewer.setInput(_links);
		_tableViewer.refresh();

		// Track changes to the selection, supply this info. to the action
		// states
		_tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection selection = (StructuredSelection) _tableViewer.getSelection();

				// Both cached values are replaced on every selection change, so they always mirror
				// the table.
				_selectedLinks = selection.toList();
				_selectedLink = (LinkItem) selection.getFirstElement();

				updateActionStates();
			}
		});

		_tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	private void createSeparator(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		// Leaves 9 pixels of space between the buttons and the separator line.
		layout.marginTop = 9;
		Composite separatorPanel = new Composite(parent, SWT.NONE);
		separatorPanel.setLayout(layout);
		separatorPanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Label separator = new Label(separatorPanel, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		separator.setLayoutData(gd);
	}

	private void createButtonPanel(Composite parent) {
		Composite buttonPanel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Three equal columns, so the six actions fill two rows of three, in the order
		// getActionIds returns them.
		layout.numColumns = 3;
		layout.makeColumnsEqualWidth = true;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginTop = 3;
		layout.horizontalSpacing = 6;
		buttonPanel.setLayout(layout);

		Set actionIds = _actionMgr.getActionIds();
		for (Iterator iter = actionIds.iterator(); iter.hasNext();) {
			String id = (String) iter.next();
			IAction action = _actionMgr.getAction(id);
			createButton(buttonPanel, action);
		}
	}

	private void createButton(Composite parent, IAction action) {
		IContributionItem contribItem = new ActionContributionItem(action);
		// fill() adds the action's Button as the parent's newest child, so the last child is taken
		// as that button to apply the dialog's standard button sizing.
		contribItem.fill(parent);
		Control[] children = parent.getChildren();
		Button button = (Button) children[children.length - 1];
		setButtonLayoutData(button);
	}

	private void createActions() {
		// Create the actions and register them with the action manager
		NewLinkAction newLink = new NewLinkAction(RB.getStringResource("EditMessageLinksDialog.new.action.label"));
		_actionMgr.addAction(NewLinkAction.ID, newLink);

		EditLinkAction editLink = new EditLinkAction(RB.getStringResource("EditMessageLinksDialog.edit.action.label"));
		_actionMgr.addAction(EditLinkAction.ID, editLink);

		DeleteLinkAction deleteLink = new DeleteLinkAction(RB.getStringResource("EditMessageLinksDialog.delete.action.label"));
		_actionMgr.addAction(DeleteLinkAction.ID, deleteLink);

		MoveLinkUpAction moveLinkUp = new MoveLinkUpAction(RB.getStringResource("EditMessageLinksDialog.moveUp.action.label"));
		_actionMgr.addAction(MoveLinkUpAction.ID, moveLinkUp);

		MoveLinkDownAction moveLinkDown = new MoveLinkDownAction(RB
				.getStringResource("EditMessageLinksDialog.moveDown.action.label"));
		_actionMgr.addAction(MoveLinkDownAction.ID, moveLinkDown);

		SortLinksAction sortLinks = new SortLinksAction(RB.getStringResource("EditMessageLinksDialog.sort.action.label"));
		_actionMgr.addAction(SortLinksAction.ID, sortLinks);
	}

	private void updateActionStates() {
		// Make sure enablement tracks the current state of
		// the table selection.
		int count = _tableViewer.getTable().getSelectionCount();
		// One row: edit, delete and moves are enabled, except up at index 0 and down at the last
		// index. For example, with 4 links and index 3 selected, up stays enabled and down is
		// disabled; with 1 link both moves are disabled. New and Sort are never changed here.
		if (count == 1) {
			int index = _tableViewer.getTable().getSelectionIndex();
			// Size of the list, so the last valid index is lastRow - 1.
			int lastRow = _links.size();

			_actionMgr.setActionEnabled(EditLinkAction.ID, true);
			_actionMgr.setActionEnabled(DeleteLinkAction.ID, true);
			_actionMgr.setActionEnabled(MoveLinkUpAction.ID, true);
			_actionMgr.setActionEnabled(MoveLinkDownAction.ID, true);

			if (index == 0) {
				_actionMgr.setActionEnabled(MoveLinkUpAction.ID, false);
			}
			if (index == lastRow - 1) {
				_actionMgr.setActionEnabled(MoveLinkDownAction.ID, false);
			}
		} else if (count > 1) {
			_actionMgr.setActionEnabled(EditLinkAction.ID, false);
			_actionMgr.setActionEnabled(DeleteLinkAction.ID, true);
			_actionMgr.setActionEnabled(MoveLinkUpAction.ID, false);
			_actionMgr.setActionEnabled(MoveLinkDownAction.ID, false);
		} else {
			_actionMgr.setActionEnabled(EditLinkAction.ID, false);
			_actionMgr.setActionEnabled(DeleteLinkAction.ID, false);
			_actionMgr.setActionEnabled(MoveLinkUpAction.ID, false);
			_actionMgr.setActionEnabled(MoveLinkDownAction.ID, false);
		}
	}

	public List getLinks() {
		return _links;
	}

	// --- NewLinkAction ---

	private class NewLinkAction extends Action {

		public static final String ID = "NewLink";

		public NewLinkAction(String text) {
			super(text);
		}

		public void run() {
			// Show dialog to create a new link
			MessageLinkPropertiesDialog dialog = new MessageLinkPropertiesDialog(AppUtil.getActiveShell());
			dialog.open();
			// On OK, the new link is built with the dialog's values and the dialog's user and
			// added at the end of the list; selection is unchanged, so the action states are not
			// recomputed.
			if (dialog.returnIsOK()) {
				// Update the model and view
				LinkItem link = new LinkItem(dialog.getText(), dialog.getTitle(), dialog.getLink(), dialog
						.getExpirationDate(), _user);
				_links.add(link);
				_tableViewer.refresh();
			}
		}
	}

	// --- EditLinkAction ---

	private class EditLinkAction extends Action {

		public static final String ID = "EditLink";

		public EditLinkAction(String text) {
			super(text);
		}

		public void run() {
			// Show dialog to edit the selected item
			MessageLinkPropertiesDialog dialog = new MessageLinkPropertiesDialog(AppUtil.getActiveShell(),
					_selectedLink);
			dialog.open();
			if (dialog.returnIsOK()) {
				// Update the model and view
				_selectedLink.setText(dialog.getText());
				_selectedLink.setTitle(dialog.getTitle());
				_selectedLink.setLink(dialog.getLink());
				_selectedLink.setExpirationDate(dialog.getExpirationDate());
				_tableViewer.refresh();
			}
		}
	}

	// --- DeleteLinkAction ---

	private class DeleteLinkAction extends Action {

		public static final String ID = "DeleteLink";

		public DeleteLinkAction(String text) {
			super(text);
		}

		public void run() {
			// List.remove(Object) takes out the first element equal to each selected item.
			Iterator i = _selectedLinks.iterator();
			while (i.hasNext()) {
				LinkItem link = (LinkItem) i.next();
				_links.remove(link);
			}
			// The removed rows are gone from the table, so the cached selection is cleared and
			// enablement recomputed.
			_selectedLinks = null;
			_selectedLink = null;
			_tableViewer.refresh();
			updateActionStates();
		}
	}

	// --- MoveLinkUpAction---

	private class MoveLinkUpAction extends Action {

		public static final String ID = "MoveLinkUp";

		public MoveLinkUpAction(String text) {
			super(text);
		}

		public void run() {
			// Get the selected index, move up by one
			int index = _tableViewer.getTable().getSelectionIndex();
			LinkItem currentLink = (LinkItem) _links.remove(index);
			_links.add(index - 1, currentLink);
			_tableViewer.refresh();
			// Recomputes enablement from the table's selection after the refresh, since the moved
			// link may now be first.
			updateActionStates();
		}
	}

	// --- MoveLinkDownAction---

	private class MoveLinkDownAction extends Action {

		public static final String ID = "MoveLinkDown";

		public MoveLinkDownAction(String text) {
			super(text);
		}

		public void run() {
			// Get the selected index, move down by one
			int index = _tableViewer.getTable().getSelectionIndex();
			LinkItem currentLink = (LinkItem) _links.remove(index);
			_links.add(index + 1, currentLink);
			_tableViewer.refresh();
			updateActionStates();
		}
	}

	// --- SortLinksAction ---

	private class SortLinksAction extends Action {

		public static final String ID = "SortLinks";

		public SortLinksAction(String text) {
			super(text);
		}

		public void run() {
			// Sort the links by text field
			Collections.sort(_links, new Comparer());
			_tableViewer.refresh();
			updateActionStates();
		}
	}

	// --- Comparer ---

	private class Comparer extends StringComparer {
		public String toString(Object obj) {
			// Gives StringComparer the string for each LinkItem, which is its text field.
			return ((LinkItem) obj).getText();
		}
	}
}
