/*
 * Lets a user edit a list of news items in a dialog and hands the edited list back through
 * getNews. The constructor clones every incoming item into a working list and registers five
 * actions. createUI then builds the table, one button per action, and a separator, restores the
 * table's preferences and sets which buttons are enabled. A table selection listener stores the
 * current selection in two fields, which the actions read and change. Every action changes only
 * the working list and refreshes the table; close saves the table's preferences before the dialog
 * is disposed.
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
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.MessageImportanceType;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.NewsItem;

import java.util.ArrayList;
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

public class EditMessageNewsDialog extends BaseDialog implements
		IPreferencesProvider {
	private static final String ID = "EditMessageNewsDialog"; //$NON-NLS-1$
    /**
     * Working list of cloned NewsItem objects; it is the table's input, so any add, remove or
     * reorder here shows after a refresh.
     */
    private List _news;
    private CustomTableViewer _tableViewer;
    private MessageNewsColumnProvider _colProvider;
    /**
     * Every row selected in the table, as given by the selection listener; DeleteNewsAction walks
     * this list.
     */
    private List _selectedNews;
    /**
     * First selected item, which EditNewsAction changes in place; it is null when the selection is
     * empty.
     */
    private NewsItem _selectedNewsItem;
    private UserIdentity _user;
	/**
	 * Holds the actions under their ID keys; createButtonPanel builds buttons from it and
	 * updateActionStates turns them on or off by ID.
	 */
	private ActionManager _actionMgr;
	
	public EditMessageNewsDialog(Shell parentShell, List news, UserIdentity user) {
		super(parentShell);
        _actionMgr = new ActionManager();
		setDialogTitle(RB.getStringResource("EditMessageNewsDialog.dialogTitle.txt")); //$NON-NLS-1$
        _user = user;
        _news = new ArrayList();
        
        // we need to make a deep copy of the news items because we don't want to store
        // the modified ones in the client's copy if the user cancels the dialog.
        for(Iterator i = news.iterator(); i.hasNext(); ){
            _news.add(((NewsItem)i.next()).clone());
        }
        // Actions are registered here, before any UI exists, so that createButtonPanel finds them
        // when createUI runs later.
        createActions();
	}
	
	public String getPreferencesKey() {
        // TODO: We should have some key or something at some point.
		return null;
	}

	public void setPreferencesKey(String preferencesKey) {
	}

	public void loadPreferences() {
        LoadPreferencesCommand command = new LoadPreferencesCommand(_tableViewer);
        command.run();
	}

	public void savePreferences() {
        SavePreferencesCommand command = new SavePreferencesCommand(_tableViewer);
        command.run();
	}
	
	public boolean close() {
		// Preferences are saved before super.close() so the table viewer still exists when
		// SavePreferencesCommand runs.
		savePreferences();
		return super.close();
	}
	

	protected void createUI(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        panel.setLayout(layout);
        createNewPanel(panel);
        createButtonPanel(panel);
        createSeparator(panel);
        // This must come after createNewPanel, because LoadPreferencesCommand is given
        // _tableViewer, which is only assigned there.
        loadPreferences();
        // Sets the first button states; no row is selected yet, so Edit, Delete, Move Up and Move
        // Down start disabled.
        updateActionStates();
	}

    private void createNewPanel(Composite parent) {
        Composite tablePanel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 3;
        tablePanel.setLayout(layout);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Gives the table a default height of 150 pixels, and the grab flags let it grow with the
        // dialog.
        gd.heightHint = 150;
        tablePanel.setLayoutData(gd);
        // SWT.MULTI allows several rows to be selected, which is the count > 1 case in
        // updateActionStates.
        _tableViewer = new CustomTableViewer(tablePanel, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
        _tableViewer.setPreferencesKey("editMessageNewsDialogTable");
        _colProvider = new MessageNewsColumnProvider();
        _tableViewer.setContentProvider(new ArrayContentProvider());
        _tableViewer.setLabelProvider(new DefaultTableLabelProvider(_colProvider));
        _tableViewer.setColumnProvider(_colProvider);
        _tableViewer.setInput(_news);
        _tableViewer.refresh();
        _tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
                public void selectionChanged(SelectionChangedEvent event) {
                    StructuredSelection selection = (StructuredSelection)_tableViewer.getSelection();
                    // Both selection fields are refreshed on every change, so the actions always
                    // see the latest table selection.
                    _selectedNews = selection.toList();
                    _selectedNewsItem = (NewsItem)selection.getFirstElement();
                    updateActionStates();
                }
        });
 
        _tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }
    
	private void createSeparator(Composite parent) {
		// Insert a separator line
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		// The 9-pixel top margin spaces the separator line away from the button row above it.
		layout.marginTop = 9;
		Composite separatorPanel = new Composite(parent, SWT.NONE);
		separatorPanel.setLayout(layout);
		separatorPanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Label separator = new Label(separatorPanel, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		separator.setLayoutData(gd);
	}
	
	private void createButtonPanel(Composite parent) {
		Composite buttonPanel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Starts at zero because createButton adds one column per button, which keeps all buttons
		// on a single row.
		layout.numColumns = 0; 	// the number of buttons we create
		layout.makeColumnsEqualWidth = false;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginTop = 3;
		layout.horizontalSpacing = 6;
		buttonPanel.setLayout(layout);
		// Buttons are created in the order the ActionManager's ID set returns them.
		Set actionIds = _actionMgr.getActionIds();
		for(Iterator iter = actionIds.iterator(); iter.hasNext(); ){
			String id = (String)iter.next();
			IAction action = _actionMgr.getAction(id);
			createButton(buttonPanel, action);
		}
	}
	private void createButton(Composite parent, IAction action) {
		((GridLayout)parent.getLayout()).numColumns++;
		IContributionItem contribItem = new ActionContributionItem(action);
		// fill adds the action's widget as the panel's newest child, so the last entry of
		// getChildren() is the button just made.
		contribItem.fill(parent);
		Control[] children = parent.getChildren();
		// The widget is cast to Button so the dialog's standard button layout data can be applied
		// to it.
		Button button = (Button)children[children.length-1];
		setButtonLayoutData(button);	
	}
	
	private void createActions() {
		// ADD action
		NewNewsAction newNews = new NewNewsAction(RB.getStringResource("EditMessageNewsDialog.new.action.label")); //$NON-NLS-1$
		_actionMgr.addAction(NewNewsAction.ID, newNews);
		
		// EDIT action
		EditNewsAction editNews = new EditNewsAction(RB.getStringResource("EditMessageNewsDialog.edit.action.label")); //$NON-NLS-1$
		_actionMgr.addAction(EditNewsAction.ID, editNews);
		
		// DELETE action
		DeleteNewsAction deleteNews = new DeleteNewsAction(RB.getStringResource("EditMessageNewsDialog.delete.action.label")); //$NON-NLS-1$
		_actionMgr.addAction(DeleteNewsAction.ID, deleteNews);
		
        // Move up action
        MoveNewsUpAction moveNewsUp = new MoveNewsUpAction(RB.getStringResource("EditMessageNewsDialog.moveUp.action.label")); //$NON-NLS-1$
        _actionMgr.addAction(MoveNewsUpAction.ID, moveNewsUp);
        
        // Move down action
        MoveNewsDownAction moveNewsDown = new MoveNewsDownAction(RB.getStringResource("EditMessageNewsDialog.moveDown.action.label")); //$NON-NLS-1$
        _actionMgr.addAction(MoveNewsDownAction.ID, moveNewsDown);

	}

	private void updateActionStates() {
        // The count is read from the SWT table rather than from _selectedNews, because delete and
        // move call this after changing the list themselves.
        int count = _tableViewer.getTable().getSelectionCount();
        if (count == 1) {
            int index = _tableViewer.getTable().getSelectionIndex();
            // lastRow is the row count, so the last row's index is lastRow - 1. Example: with 3
            // rows and index 2 selected, Move Down is disabled.
            int lastRow = _news.size();
            _actionMgr.setActionEnabled(EditNewsAction.ID, true);
            _actionMgr.setActionEnabled(DeleteNewsAction.ID, true);
            _actionMgr.setActionEnabled(MoveNewsUpAction.ID, true);
            _actionMgr.setActionEnabled(MoveNewsDownAction.ID, true);
            // With a single row, index 0 is also the last index, so both Move Up and Move Down end
            // up disabled.
            if (index == 0) {
                _actionMgr.setActionEnabled(MoveNewsUpAction.ID, false);
            }
            if (index == lastRow - 1) {
                _actionMgr.setActionEnabled(MoveNewsDownAction.ID, false);
            }
        } else if (count > 1) {
            _actionMgr.setActionEnabled(EditNewsAction.ID, false);
            _actionMgr.setActionEnabled(DeleteNewsAction.ID, true);
            _actionMgr.setActionEnabled(MoveNewsUpAction.ID, false);
            _actionMgr.setActionEnabled(MoveNewsDownAction.ID, false);
        } else { // no selections
            _actionMgr.setActionEnabled(EditNewsAction.ID, false);
            _actionMgr.setActionEnabled(DeleteNewsAction.ID, false);
            _actionMgr.setActionEnabled(MoveNewsUpAction.ID, false);
            _actionMgr.setActionEnabled(MoveNewsDownAction.ID, false);
        }
	}
	
	private class NewNewsAction extends Action {
		public static final String ID = "NewNews"; //$NON-NLS-1$
		public NewNewsAction(String text) {
			super(text);
		}
		public void run() 
        {
            MessageNewsPropertiesDialog dialog = new MessageNewsPropertiesDialog(AppUtil.getActiveShell());
            dialog.open();
            // Nothing is added if the properties dialog is not confirmed with OK.
            if (dialog.returnIsOK()) {
                // Each new item gets NORMAL importance and the dialog's user as the last argument;
                // only keyword, text and expiration date come from the properties dialog.
                NewsItem news = new NewsItem(dialog.getKeyword(), dialog.getText(), MessageImportanceType.NORMAL, dialog.getExpirationDate(), _user);
                // New items are appended, so they show as the last table row.
                _news.add(news);
                _tableViewer.refresh();
            }
		}
	}
	
	private class EditNewsAction extends Action {
		public static final String ID = "EditNews"; //$NON-NLS-1$
		public EditNewsAction(String text) {
			super(text);
		}
		public void run() 
        {
            // The properties dialog is given the selected item, and Edit is only enabled when
            // exactly one row is selected.
            MessageNewsPropertiesDialog dialog = new MessageNewsPropertiesDialog(AppUtil.getActiveShell(), _selectedNewsItem);
            dialog.open();
            if (dialog.returnIsOK()) {
                // The clone is changed in place, so the caller's items stay untouched until it
                // reads getNews.
                _selectedNewsItem.setKeyword(dialog.getKeyword());
                _selectedNewsItem.setText(dialog.getText());
                _selectedNewsItem.setExpirationDate(dialog.getExpirationDate());
                _tableViewer.refresh();
            }
		}
	}
	private class DeleteNewsAction extends Action {
		public static final String ID = "DeleteNews"; //$NON-NLS-1$
		public DeleteNewsAction(String text) {
			super(text);
		}
		public void run() 
        {
            // Items are removed with List.remove(Object), which takes out the first element equal
            // to each selected item.
            for(Iterator i = _selectedNews.iterator(); i.hasNext(); ){
                NewsItem newsItem = (NewsItem)i.next();
                _news.remove(newsItem);
            }
            // The stale selection is cleared so no action keeps a reference to a row that was
            // deleted.
            _selectedNews = null;
            _selectedNewsItem = null;
            _tableViewer.refresh();
            // After the refresh the deleted rows are no longer selected, so this usually disables
            // Edit, Delete and the move actions.
            updateActionStates();
		}
	}

    private class MoveNewsUpAction extends Action {
        public static final String ID = "MoveNewsUp"; //$NON-NLS-1$
        public MoveNewsUpAction(String text) {
            super(text);
        }
        public void run() {
            int index = _tableViewer.getTable().getSelectionIndex();
            // The item is taken out and put back one place earlier. Example: [A,B,C] with index 2
            // becomes [A,B] and then [A,C,B]. Move Up is disabled at index 0, so index - 1 is
            // never negative.
            NewsItem currentNew = (NewsItem)_news.remove(index);
            _news.add(index - 1, currentNew);
            _tableViewer.refresh();
            // Button states are worked out again from the table's current selection, so Move Up
            // turns off once the item reaches the top.
            updateActionStates();
        }
    }
    
    private class MoveNewsDownAction extends Action {
        public static final String ID = "MoveNewsDown"; //$NON-NLS-1$
        public MoveNewsDownAction(String text) {
            super(text);
        }
        public void run() {
            int index = _tableViewer.getTable().getSelectionIndex();
            NewsItem currentNew = (NewsItem)_news.remove(index);
            // After removal the list is one shorter, so index + 1 is at most its size. Example:
            // [A,B,C] with index 0 becomes [B,C] and then [B,A,C].
            _news.add(index + 1, currentNew);
            _tableViewer.refresh();
            updateActionStates();
        }
    }
    
    /**
     * Returns the working list itself, with all edits, new items, deletions and new order, and not
     * a copy.
     */
    public List getNews() {
        return _news;
    }
}
