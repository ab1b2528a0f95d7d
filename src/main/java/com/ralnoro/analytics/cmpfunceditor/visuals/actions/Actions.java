/*
 * Builds and owns the editor's shared Swing actions and keeps their selection and enabled state in
 * step with the user's current selection. Entity actions come from an ActionFactory. The text
 * editing actions are inner EditAction classes that forward a Swing action key to the code panel
 * tied to the selection. initActions must run before the menus, toolbar or popup are filled, and
 * setSelectedItem triggers it lazily. Each selection change pushes the mapped entity to the entity
 * actions and disables the edit actions. For an editable code panel, it then attaches listeners
 * that recompute edit-action state on caret, edit and focus events.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;
import com.ralnoro.analytics.cmpfunceditor.visuals.FcmpElementPanel;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * Contains implementations and definitions for the
 * majority of the Action event handlers of the function editor.
 * 
 */
public class Actions {
	public Actions(FCmpViewManager fcmpViewManager)
	{
		// Uses a plain ActionFactory. The second constructor lets a caller pass a factory subclass
		// to change which entity actions are built.
		this(fcmpViewManager, new ActionFactory());
	}
	
	public Actions(FCmpViewManager fcmpViewManager, ActionFactory actionFactory) {
		_viewManager = fcmpViewManager;
		_actionFactory = actionFactory;
	}
	static {
		// Loading the bundle in a static block means the resource keys read by the EditAction
		// constructors resolve before any instance can create its actions.
		ResourceManager.loadBundle(FCmpComponentKeys.class); //resources loaded
	}

	/**
	 * Creates the file and edit actions and applies the default selection.
	 */
	public void initActions() {
		// File actions are created first, then edit actions. setSelectedItem(null) then finds
		// _openAction already set, so it does not call back into initActions, and it leaves the
		// edit actions disabled.
		createFileActions();
		createEditActions();
		setSelectedItem(null); // sets defaults.
	}
	/**
	 * Reads the action fields as they stand, so initActions should already have run. The same
	 * Action objects are shared with the toolbar and popup, so enabling or disabling one changes
	 * every place it appears.
	 */
	public void populateEditMenu(JMenu editMenu) {
		editMenu.add(getUndoAction());
		editMenu.add(getRedoAction());
		editMenu.add(new JSeparator());
		editMenu.add(getCutAction());
		editMenu.add(getCopyAction());
		editMenu.add(getPasteAction());
		editMenu.add(new JSeparator());
		editMenu.add(getClearAction());
		editMenu.add(getSelectAllAction());
		editMenu.add(new JSeparator());
		editMenu.add(getDeleteAction());
		editMenu.add(new JSeparator());
		editMenu.add(getFindReplaceAction());
	}
	/**
	 * Hook for subclasses. The default adds only the new-function action, and populateFileMenu
	 * detects whether an override added anything.
	 */
	protected void addNewFileMenu(JMenu fileMenu)
	{
		fileMenu.add(getNewFunctionAction());
	}
	/**
	 * Fills the specified File menu with File menu items.
	 * 
	 * @param fileMenu
	 *            JMenu to populate with File menu options.
	 */
	public void populateFileMenu(JMenu fileMenu) {
		// Counting components before and after the hook makes the separator appear only when
		// something was added. For example, a menu going from 0 to 1 item gets a separator, while
		// an override adding nothing leaves no leading separator.
		int componentCount = fileMenu.getComponentCount();
		addNewFileMenu(fileMenu);
		if (fileMenu.getComponentCount() > componentCount)
			fileMenu.add(new JSeparator());
		fileMenu.add(getOpenAction());
		fileMenu.add(getCloseAction());
		fileMenu.add(new JSeparator());
		fileMenu.add(getDuplicateAction());
		fileMenu.add(getMoveAction());
		fileMenu.add(getRenameAction());
		fileMenu.add(getRefreshAction());
		fileMenu.add(new JSeparator());
		fileMenu.add(getExportAction());
		fileMenu.add(getPrintAction());
	}
	/**
	 * A hook like addNewFileMenu. By default the new-function action decides through addToPopup
	 * whether it adds an item.
	 */
	protected void addNewPopup(ArrayList items)
	{
		_newFunctionAction.addToPopup(items);
	}
	/**
	 * @return array of actions and separators for the popup menu, or null if none.
	 */
	public Object[] getPopupActions() {
		if (_selection == null) {
			return null;
		}
		ArrayList items = new ArrayList();
		// count holds the list size before each group, and a separator follows a group only if the
		// size changed. For example, if open adds an item and close does not, the size goes from 0
		// to 1 and one separator follows. A group whose actions all decline adds nothing.
		int count = 0;
		addNewPopup(items);
		if (count != items.size()) items.add(new JSeparator());
		count = items.size();
		getOpenAction().addToPopup(items);
		getCloseAction().addToPopup(items);
		if (count != items.size()) items.add(new JSeparator());
		count = items.size();
		getDuplicateAction().addToPopup(items);
		getMoveAction().addToPopup(items);
		getRenameAction().addToPopup(items);
		if (count != items.size()) items.add(new JSeparator());
		count = items.size();
		getDeleteAction().addToPopup(items);
		if (count != items.size()) items.add(new JSeparator());
		count = items.size();
		getExportAction().addToPopup(items);
		getPrintAction().addToPopup(items);
		if (count != items.size()) items.add(new JSeparator());
		count = items.size();
		getSpecialityPopupItems(items);
		if (count != items.size()) items.add(new JSeparator());
		count = items.size();
		getRefreshAction().addToPopup(items);
		// The array mixes Action objects and JSeparator instances, and getPopup tells them apart
		// by type.
		return items.toArray();
	}
	/**
	 * Empty hook where a subclass may append extra popup entries. Anything it adds gets its own
	 * separator group before refresh.
	 */
	protected void getSpecialityPopupItems(ArrayList items){};
	/**
	 * @return the popup menu for the current selection, or null if nothing is selected.
	 */
	public JPopupMenu getPopup() {
		if (_selection == null) {
			return null;
		}
		// A selected code panel supplies its own popup menu, so the shared entity actions are
		// bypassed for it.
		if (_selection instanceof FcmpElementPanel)
		{
			FcmpElementPanel functionPanel = (FcmpElementPanel) _selection;
			return functionPanel.getPopupMenu();
		}
		Object[] popupActions = getPopupActions();
		JPopupMenu popupMenu = new JPopupMenu();
		// Each Action is wrapped in a new JMenuItem. Entries that are neither an Action nor a
		// JSeparator are skipped.
		for (int i = 0; i < popupActions.length; i++) {
			if (popupActions[i] instanceof Action) {
				popupMenu.add(new JMenuItem((Action) popupActions[i]));
			} else if (popupActions[i] instanceof JSeparator){
				popupMenu.add((JSeparator) popupActions[i]);
			} 
		}
		return popupMenu;
	}

	/**
	 * Fills the specified Help menu with Help menu items.
	 * 
	 * @param helpMenu
	 *            JMenu to populate with Help menu options.
	 */
	public void populateHelpMenu(JMenu helpMenu) {
	}
	/**
	 * The label holding a single space after each action spaces the toolbar entries apart.
	 */
	protected void addToToolbar(JToolBar toolbar, Action action) {
		toolbar.add(action);
		toolbar.add(new JLabel(" "));
	}
	protected void addToolbarNew(JToolBar toolBar)
	{
		addToToolbar(toolBar, getNewFunctionAction());
	}
	/**
	 * Builds the tool bar.
	 * 
	 * @param toolBar
	 *            the <code>JToolBar</code> that this tool bar is created
	 *            upon.
	 */
	public void populateToolbar(JToolBar toolBar) {
		addToolbarNew(toolBar);
		addToToolbar(toolBar, getOpenAction());
		toolBar.addSeparator();
		addToToolbar(toolBar, getCutAction());
		addToToolbar(toolBar, getCopyAction());
		addToToolbar(toolBar, getPasteAction());
		addToToolbar(toolBar, getUndoAction());
		addToToolbar(toolBar, getRedoAction());
		toolBar.addSeparator();
		addToToolbar(toolBar, getRefreshAction());
	}
	/**
	 * Return selected object
	 * @return selected object
	 */
	public Object getSelectedItem() {
		return _selection;
	}
	/**
	 * Maps a selection to the entity the entity actions work on. An entity summary maps to itself,
	 * a code panel to its code summary, and anything else, null included, to null.
	 */
	protected static ETSEntitySummary getSelectedEntity(Object obj)
	{
		ETSEntitySummary selectedEntity = null;
		if (obj instanceof ETSEntitySummary)
		{
			selectedEntity = (ETSEntitySummary) obj;
		}
		if (obj instanceof FcmpElementPanel)
		{
			FcmpElementPanel funcPanel = (FcmpElementPanel) obj;
			selectedEntity=funcPanel.getSasCodeSummary();
		}
		return selectedEntity;
	}
	/**
	 * Select an object
	 * @param selected object
	 */
	public void setSelectedItem(Object obj) {
		// Lazy setup, so a selection made before initActions still finds actions to update.
		if (_openAction == null)
		{
			initActions();
		}
		// The previous panel must be looked up before _selection is overwritten, because
		// getAssociatedFcmpPanel reads _selection. Removing its listeners keeps a panel that is
		// selected again from having each listener registered twice.
		FcmpElementPanel oldPanel = getAssociatedFcmpPanel();
		if (oldPanel != null)
		{
			FcmpElementPanel funcPanel = oldPanel;
			funcPanel.removeCECaretListener(caretListener);
			funcPanel.removeCEUndoListener(undoListener);
			funcPanel.removeCEFocusListener(focusListener);
		}
		// Every entity action, refresh included, gets the same mapped entity. Selecting a code
		// panel or its code summary therefore gives the entity actions the same entity.
		ETSEntitySummary selectedEntity = getSelectedEntity(obj);
		_openAction.setSelected(selectedEntity);
		_newFunctionAction.setSelected(selectedEntity);
		_deleteAction.setSelected(selectedEntity);
		_renameAction.setSelected(selectedEntity);
		_renameAction.setSelected(selectedEntity);
		_duplicateAction.setSelected(selectedEntity);
		_moveAction.setSelected(selectedEntity);
		_refreshAction.setSelected(selectedEntity);
		_exportAction.setSelected(selectedEntity);
		_printAction.setSelected(selectedEntity);
		_closeAction.setSelected(selectedEntity);
		_openAction.setSelected(selectedEntity);
        // Edit actions start disabled for every selection. They are re-enabled below only when the
        // new selection maps to a panel.
        disableEditItems();
		_selection = obj;
		// Looked up after _selection is set, so it reflects the new selection. When no panel is
		// found, find/replace stays disabled.
		FcmpElementPanel funcPanel = getAssociatedFcmpPanel();
		if (funcPanel != null)
		{
			// Close and find/replace follow viewability. For an editable panel,
			// updateCodeEditorActions then enables find/replace anyway.
			boolean viewable = funcPanel.isCodeViewable();
			getCloseAction().setEnabled(viewable);
			getFindReplaceAction().setEnabled(viewable);
			if (funcPanel.isCodeEditable())
			{
				funcPanel.addCECaretListener(caretListener);
				funcPanel.addCEUndoListener(undoListener);
				funcPanel.addCEFocusListener(focusListener);
				updateCodeEditorActions(funcPanel);
			}
		}
	}
	/**
	 * Uses the current selection rather than the event source. Any callback therefore recomputes
	 * state for whatever is selected now.
	 */
	protected void updateCodeEditorActions()
	{
		// Listener callbacks come through here. They are ignored unless the current selection is
		// or maps to a panel.
		FcmpElementPanel funcPanel = getAssociatedFcmpPanel();
		if (funcPanel == null) return;
		updateCodeEditorActions(funcPanel);
	}
	
	/**
	 * Find/replace is enabled unconditionally here. Undo, redo, cut, copy and paste follow the
	 * panel's own can-checks, and clear and select all are enabled for any editable panel. For a
	 * read-only panel, the other edit actions keep their current state.
	 */
	protected void updateCodeEditorActions(FcmpElementPanel funcPanel)
	{
		getFindReplaceAction().setEnabled(true);		
		if (funcPanel.isCodeEditable())
		{
			getUndoAction().setEnabled(funcPanel.canUndo());
			getRedoAction().setEnabled(funcPanel.canRedo());
			getCutAction().setEnabled(funcPanel.canCut());
			getPasteAction().setEnabled(funcPanel.canPaste());
			getCopyAction().setEnabled(funcPanel.canCopy());
			getClearAction().setEnabled(true);
			getSelectAllAction().setEnabled(true);
		}
	}
	/**
	 * Resets every editing action, find/replace included, but none of the entity actions.
	 */
	protected void disableEditItems() {
		getUndoAction().setEnabled(false);
		getRedoAction().setEnabled(false);
		getCutAction().setEnabled(false);
		getCopyAction().setEnabled(false);
		getPasteAction().setEnabled(false);
		getClearAction().setEnabled(false);
		getSelectAllAction().setEnabled(false);
		getFindReplaceAction().setEnabled(false);
	}

	/**
	 * Return OpenEtsEntityAction
	 * @return OpenEtsEntityAction
	 */
	public ActionEtsEntity getOpenAction() {
		return _openAction;
	}

	/**
	 * Return NewFcmpFunctionAction
	 * @return NewFcmpFunctionAction
	 */
	public ActionEtsEntity getNewFunctionAction() {
		return _newFunctionAction;
	}

	/**
	 * Return CloseEtsEntityAction
	 * @return CloseEtsEntityAction
	 */
	public ActionEtsEntity getCloseAction() {
		return _closeAction;
	}

	/**
	 * Return UndoAction
	 * @return UndoAction
	 */
	public Action getUndoAction() {
		return _undoAction;
	}

	/**
	 * Return RedoAction
	 * @return RedoAction
	 */
	public Action getRedoAction() {
		return _redoAction;
	}

	/**
	 * Return CutAction
	 * @return CutAction
	 */
	public Action getCutAction() {
		return _cutAction;
	}

	/**
	 * Return CopyAction
	 * @return CopyAction
	 */
	public Action getCopyAction() {
		return _copyAction;
	}

	/**
	 * Return PasteAction
	 * @return PasteAction
	 */
	public Action getPasteAction() {
		return _pasteAction;
	}

	/**
	 * Return MoveEtsEntityAction
	 * @return MoveEtsEntityAction
	 */
	public ActionEtsEntity getMoveAction() {
		return _moveAction;
	}

	/**
	 * Return DuplicateEtsEntityAction
	 * @return DuplicateEtsEntityAction
	 */
	public ActionEtsEntity getDuplicateAction() {
		return _duplicateAction;
	}

	/**
	 * Return RenameEtsEntityAction
	 * @return RenameEtsEntityAction
	 */
	public ActionEtsEntity getRenameAction() {
		return _renameAction;
	}

	/**
	 * Return DeleteEtsEntityAction
	 * @return DeleteEtsEntityAction
	 */
	public ActionEtsEntity getDeleteAction() {
		return _deleteAction;
	}

	/**
	 * Return ClearAction
	 * @return ClearAction
	 */
	public Action getClearAction() {
		return _clearAction;
	}

	/**
	 * Return SelectAllAction
	 * @return SelectAllAction
	 */
	public Action getSelectAllAction() {
		return _selectAllAction;
	}
	/**
	 * Return FindReplaceAction
	 * @return FindReplaceAction
	 */
	public Action getFindReplaceAction() {
		return _findReplaceAction;
	}

	/**
	 * Return the ExportEtsEntityAction
	 * @return ExportEtsEntityAction
	 */
	public ActionEtsEntity getExportAction() {
		return _exportAction;
	}

	/**
	 * Return the PrintEtsEntityAction
	 * @return PrintEtsEntityAction
	 */
	public ActionEtsEntity getPrintAction() {
		return _printAction;
	}

	/**
	 * Return RefreshEtsEntityAction
	 * @return RefreshEtsEntityAction
	 */
	public RefreshEtsEntityAction getRefreshAction() {
		return _refreshAction;
	}
	/**
	 * Object that was most recently selected
	 */
	protected Object _selection;

    /**
     * OpenEtsEntityAction Object
     */
    private ActionEtsEntity _openAction;

    /**
     * NewFcmpFunctionAction Object
     */
    private ActionEtsEntity _newFunctionAction;

    /**
     * DeleteEtsEntityAction Object
     */
    private ActionEtsEntity _deleteAction;
    
    /**
     * RenameEtsEntityAction Object
     */
    private ActionEtsEntity _renameAction;
    
    /**
     * DuplicateEtsEntityAction Object
     */
    private ActionEtsEntity _duplicateAction;
    
    /**
     * MoveEtsEntityAction Object
     */
    private ActionEtsEntity _moveAction;
    /**
     * CloseEtsEntityAction Object
     */
    private ActionEtsEntity _closeAction;
    
    /**
     * UndoAction Object
     */
    private Action _undoAction;
    
    /**
     * RedoAction Object
     */
    private Action _redoAction;
    
    /**
     * CutAction Object
     */
    private Action _cutAction;
    
    /**
     * CopyAction Object
     */
    private Action _copyAction;
    
    /**
     * PasteAction Object
     */
    private Action _pasteAction;
    
    /**
     * ClearAction Object
     */
    private Action _clearAction;
    
    /**
     * SelectAllAction Object
     */
    private Action _selectAllAction;

    /**
     * FindReplaceAction Object
     */
    private Action _findReplaceAction;

    /**
     * ExportEtsEntityAction Object
     */
    private ActionEtsEntity _exportAction;
    
    /**
     * PrintEtsEntityAction Object
     */
    private ActionEtsEntity _printAction;

    /**
     * RefreshEtsEntityAction Object
     */
    private RefreshEtsEntityAction _refreshAction;
    
    /**
     * Handed to each entity action the factory builds and to refresh. EditAction uses it for the
     * busy mechanism, and getAssociatedFcmpPanel uses it to look up the view component for a code
     * summary.
     */
    private FCmpViewManager _viewManager;
    
    private ActionFactory _actionFactory;
    
    /**
     * These listeners are attached to a panel only while it is the selected editable panel. Each
     * one just calls updateCodeEditorActions.
     */
    private CaretListener caretListener = new CaretListener() {
        public void caretUpdate(CaretEvent e) {
        	updateCodeEditorActions();
        }
    };
    private UndoableEditListener undoListener = new UndoableEditListener() {
    	public void undoableEditHappened(UndoableEditEvent e){
    		updateCodeEditorActions();
    	}
    };
    public FocusListener focusListener = new FocusListener() {
        // Losing focus changes nothing. State is recomputed only when focus is gained.
        public void focusLost(FocusEvent e) {
        	
        }

        public void focusGained(FocusEvent e) {
        	updateCodeEditorActions();
        }
	};
    /**
     * Each concrete EditAction passes a label key, icon key, tooltip key, the action key it
     * forwards to the panel, and an accelerator key. Some action keys, such as copy-to-clipboard
     * and select-all, match the names used by Swing's DefaultEditorKit.
     */
    public class UndoAction extends EditAction {
    	public UndoAction()
    	{
    		super("FCmp.menu.undo.txt","Common.Icon.Undo.image",
    				"FCmp.menu.undo.tip", 
    				"undo",
    				"FCmp.menu.undo.action.key");
    	}
    }
    public class RedoAction extends EditAction 
    {
    	public RedoAction()
    	{
    		super("FCmp.menu.redo.txt","Common.Icon.Redo.image", 
    				"FCmp.menu.redo.tip", 
    				"redo",
    				"FCmp.menu.redo.action.key");    		 
    	}

    }
    public class CutAction extends EditAction 
    {
    	public CutAction()
    	{
    		super("FCmp.menu.cut.txt","Common.Icon.Cut.image", 
    				"FCmp.menu.cut.tip", 
    				"cut-to-clipboard",
    				"FCmp.menu.cut.action.key");    		 
    	}

    }
    public class CopyAction extends EditAction 
    {
    	public CopyAction()
    	{
    		super("FCmp.menu.copy.txt","Common.Icon.Copy.image", 
    				"FCmp.menu.copy.tip", 
    				"copy-to-clipboard",
    				"FCmp.menu.copy.action.key");    		 
    	}

    }
    public class PasteAction extends EditAction 
    {
    	public PasteAction()
    	{
    		super("FCmp.menu.paste.txt","Common.Icon.Paste.image", 
    				"FCmp.menu.paste.tip", 
    				"paste-from-clipboard",
    				"FCmp.menu.paste.action.key");    		 
    	}

    }
    /**
     * Select all and clear pass a null accelerator key, so EditAction sets no keyboard shortcut
     * for them.
     */
    public class SelectAllAction extends EditAction 
    {
    	public SelectAllAction()
    	{
    		super("FCmp.menu.select.txt","FCmp.menu.select.image", 
    				"FCmp.menu.select.tip", 
    				"select-all", 
    				null);    
    	}

    }
    public class ClearAction extends EditAction 
    {
    	public ClearAction()
    	{
    		super("FCmp.menu.clear.txt","FCmp.menu.clear.image", 
    				"FCmp.menu.clear.tip", 
    				"clear-all", 
    				null);    
    	}

    }
    public class FindReplaceAction extends EditAction 
    {
    	public FindReplaceAction()
    	{
    		super("FCmp.menu.find.txt","FCmp.menu.find.image", 
    				"FCmp.menu.find.tip", 
    				"find-next", 
    				"FCmp.menu.find.action.key");    
    	}
    	
    }
    /**
     * Creates all the file actions.
     */
    protected void createFileActions() {
    	// Refresh and delete are not built here. createEditActions builds them, so setSelectedItem
    	// needs both creation methods to have run.
    	_closeAction = _actionFactory.createCloseAction(_viewManager);
    	_exportAction = _actionFactory.createExportAction(_viewManager);
    	_printAction = _actionFactory.createPrintAction(_viewManager);
    	_openAction = _actionFactory.createOpenAction(_viewManager);
    	_newFunctionAction = _actionFactory.createNewFunctionAction(_viewManager);
    	_renameAction = _actionFactory.createRenameAction(_viewManager);
    	_duplicateAction = _actionFactory.createDuplicateAction(_viewManager);
    	_moveAction = _actionFactory.createMoveAction(_viewManager);
    }

    /**
     * Creates all the edit actions.
     */
    protected void createEditActions() {
		_undoAction = new UndoAction();
		_redoAction = new RedoAction();
		_cutAction = new CutAction();
		_copyAction = new CopyAction();
		_pasteAction = new PasteAction();
		_selectAllAction = new SelectAllAction();
		_findReplaceAction = new FindReplaceAction ();		
		_clearAction = new ClearAction();
    	
		// Refresh is constructed directly instead of through the factory, so a factory subclass
		// does not change it.
		_refreshAction = new RefreshEtsEntityAction(_viewManager);
    	_deleteAction = _actionFactory.createDeleteAction(_viewManager);
    }
    protected abstract class EditAction extends AbstractAction {
        /**
         * Stays null only if a subclass passes null, in which case actionPerformed does nothing.
         */
        String _actionKey = null;

        public EditAction(String labelKey, 
        		       String iconKey, 
        		       String toolTipKey, 
        		       String actionKey,
        		       String accelKey) {
            super(ResourceManager.getString(labelKey));
            _actionKey = actionKey;

            // Icon and tooltip are optional. A null or whitespace-only icon key, or a null or
            // empty tooltip key, leaves that value unset.
            if (iconKey != null && iconKey.trim().length()!=0) {
                putValue(SMALL_ICON, ResourceManager.getImage(iconKey));
            }
            if (toolTipKey!=null && toolTipKey.length()!=0) {
                putValue(SHORT_DESCRIPTION, ResourceManager.getString(toolTipKey));
            }
            // A mnemonic below 0 from the resource manager means none is set on the action.
            int mnemonic = ResourceManager.getDisplayedMnemonic(labelKey);
            if (mnemonic>-1) {
                putValue(MNEMONIC_KEY,new Integer(mnemonic));
            }
            if (accelKey!=null)
            {
                // The accelerator text is read from resources and parsed by
                // KeyStroke.getKeyStroke(String).
                putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(ResourceManager.getString(accelKey)));            	
            }
        }

        public void actionPerformed(final ActionEvent ae) {
            if (_actionKey == null)
            {
                return;            	
            }
            //run as a "Swing background task"
            new FCmpTask("Edit Task", _viewManager.getBusyMechanism()) {

                protected void fCmpDoOnBackgroundThread() {
                }

                protected void completedSwingWork() throws Exception
                {
                	sendToFcmpPanel(_actionKey, ae);
                }

            }.start();
        }
    }
	/**
	 * A code panel selection is returned as is. A code summary (ETSSasCodeSummary) is resolved
	 * through the view manager's view component for it. Any other entity summary, or any other
	 * object, yields null.
	 */
	protected FcmpElementPanel getAssociatedFcmpPanel()
	{
		FcmpElementPanel functionPanel = null;
		if (_selection instanceof FcmpElementPanel)
		{
			functionPanel = (FcmpElementPanel)_selection;
		}
		else if (_selection instanceof ETSEntitySummary)
		{
			ETSEntitySummary entity = (ETSEntitySummary) _selection;
			if (entity instanceof ETSSasCodeSummary)
			{
				functionPanel = (FcmpElementPanel) _viewManager.getViewComponent(entity);
			}
		}
		return functionPanel;
	}
	/**
	 * Send a command to the FcmpElementPanel associated with an ETS function
	 * @param Action command
	 * @param active event
	 */
	protected void sendToFcmpPanel(String actionKey, ActionEvent ae) {
		// The panel is resolved when this runs, not when the menu item fired. The panel is asked
		// for its own action under the key, so the editing behavior lives in the panel. With no
		// associated panel, the command is dropped.
		FcmpElementPanel functionPanel = getAssociatedFcmpPanel();
		if (functionPanel == null) return;
		Action action = functionPanel.getAction(actionKey);
		action.actionPerformed(ae);
	}

}
