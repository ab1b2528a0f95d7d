package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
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

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * The <CODE>Actions</CODE> class is responsible for creating, updating, and
 * returning actions.
 * <P>
 */
public class Actions {
	
	/**
	 * Loads the resource bundle holding the component keys used by the actions.
	 */
	static {
		// The bundle is loaded once, when the class loads, so the resource keys are available
		// before any action in this package reads them in its constructor.
		ResourceManager.loadBundle(FCmpComponentKeys.class);
	}

	/* The currently selected component */
	protected Object _selection;
	
	private ActionEtsEntity       _openAction;
	private ActionEtsEntity       _newFunctionAction;
	private ActionEtsEntity       _deleteAction;
	private ActionEtsEntity       _renameAction;
	private ActionEtsEntity       _duplicateAction;
	private ActionEtsEntity       _moveAction;
	private ActionEtsEntity       _closeAction;
	
	private BaseAction            _undoAction;
	private BaseAction            _redoAction;
	private BaseAction            _cutAction;
	private BaseAction            _copyAction;
	private BaseAction            _pasteAction;
	private BaseAction            _clearAction;
	private BaseAction            _selectAllAction;
	private BaseAction            _findReplaceAction;
	
	private ActionEtsEntity       _exportAction;
	private ActionEtsEntity       _printAction;
	
	private RefreshEtsEntityAction      _refreshAction;
	
	private FCmpViewManager       _viewManager;

	private ActionFactory _actionFactory;
		
	/**
	 * This is the listener for the caret changed event. When the caret moves,
	 * the current edit menu items should be updated. For instance, if something
	 * is highlighted, then copy and cut should be enabled even though they have
	 * not been enabled yet.
	 */
	private CaretListener caretListener = new CaretListener() {
		
		/* The caret has moved. Update the edit items */
		public void caretUpdate(CaretEvent ce) {
			// Moving the caret can create or drop a text selection, which changes whether cut and
			// copy apply.
			updateCodeEditorActions();
		}
	};
	
	/**
	 * This is the listener for an undoable edit. Every undoable edit updates
	 * the edit actions.
	 */
	private UndoableEditListener undoListener = new UndoableEditListener() {
		// Each undoable edit can change what canUndo and canRedo report.
		public void undoableEditHappened(UndoableEditEvent uue) {
			updateCodeEditorActions();
		}
	};
	
	/**
	 * This is the listener for focus gained and focus lost. Gaining the focus
	 * updates the edit actions; losing it is ignored.
	 */
	public FocusListener focusListener = new FocusListener() {
		/* The focus gain; update the edit items */
		public void focusGained(FocusEvent fe) {
			// Only focus gain refreshes the actions. On focus loss they keep their last state.
			updateCodeEditorActions();
		}
		
		/* The focus lost; we don't care */
		public void focusLost(FocusEvent fe) {}
	};
	
	/**
	 * Constructs a new, empty actions object.
	 * 
	 * @param viewManager The associated view manager
	 */
	public Actions(FCmpViewManager viewManager ) {
		// Uses the default factory for the entity actions.
		this(viewManager, new ActionFactory());
	}
	
	/**
	 * Constructs a new, empty actions object.
	 * 
	 * @param viewManager The associated view manager
	 * @param actionFactory The factory used to create the entity actions
	 */
	public Actions(FCmpViewManager viewManager, ActionFactory actionFactory) {
		_viewManager 	= viewManager;
		_actionFactory  = actionFactory;
	}

	/**
	 * Initialize the actions. This creates all of the global actions that can then
	 * be added to the menus or toolbars.
	 */
	public void initActions() {
		// File actions must exist before edit actions and before setSelectedItem, which calls
		// setSelected on every entity action and disables every edit action. Passing null starts
		// all actions in the no-selection state.
		createFileActions();
		
		createEditActions();
		
		setSelectedItem(null);		
	}
	
	/**
	 * Populates the edit menu, The resulting menu looks like the following:
	 * <P>
	 * <PRE>
	 * +----------------+
	 * | Undo           |
	 * | Redo           |
	 * +----------------+
	 * | Cut            |
	 * | Copy           | 
	 * | Paste          |
	 * +----------------+
	 * | Clear          |
	 * | Select All     |
	 * +----------------+
	 * | Delete         |
	 * +----------------+
	 * | Find/Replace   |
	 * +----------------+
	 * </PRE>
	 * 
	 * @param editMenu the menu to be populated.
	 */
	public void populateEditMenu(JMenu editMenu) {
		editMenu.add(createMenuItem(getUndoAction()));
		editMenu.add(createMenuItem(getRedoAction()));
		
		editMenu.add(new JSeparator());
		
		editMenu.add(createMenuItem(getCutAction()));
		editMenu.add(createMenuItem(getCopyAction()));
		editMenu.add(createMenuItem(getPasteAction()));
		
		editMenu.add(new JSeparator());
		
		editMenu.add(createMenuItem(getClearAction()));
		editMenu.add(createMenuItem(getSelectAllAction()));
		
		editMenu.add(new JSeparator());
		
		editMenu.add(createMenuItem(getDeleteAction()));
		
		editMenu.add(new JSeparator());

		editMenu.add(createMenuItem(getFindReplaceAction()));
	}
	
	public static JMenuItem createMenuItem(BaseAction action){
		JMenuItem mi = new JMenuItem(action);
		// The item's text is set again from the raw resource label and the ellipsis key, rather
		// than left as the action's NAME.
		StringUtility.setTextOld(mi, action.getLabelAsInResourceFile(), action.useElipse());
		return mi;
	}

	/**
	 * Adds the "new" items to the File menu.
	 * 
	 * @param fileMenu The menu to be populated
	 */
	protected void addNewFileMenu(JMenu fileMenu){
		fileMenu.add(getNewFunctionAction());
	}
	
	/**
	 * Populates the File menu. The resulting menu looks like the following:
	 * <P>
	 * <PRE>
	 * +----------------------------+
	 * | New Function...            |
	 * +----------------------------+
	 * | Open                       |
	 * | Close                      |
	 * +----------------------------+
	 * | Duplicate...               |
	 * | Move...                    |
	 * | Rename...                  |
	 * | Refresh                    |
	 * +----------------------------+
	 * | Export...                  |
	 * | Print...                   |
	 * +----------------------------+
	 * </PRE>
	 * 
	 * @param fileMenu The menu to be populated
	 */
	public void populateFileMenu(JMenu fileMenu) {
		// The count taken before addNewFileMenu means the separator appears only if an override
		// actually added items.
		int count = fileMenu.getComponentCount();
		
		addNewFileMenu(fileMenu);
		if (fileMenu.getComponentCount() > count) {
			fileMenu.add(new JSeparator());
		}
		
		fileMenu.add(createMenuItem(getOpenAction()));
		fileMenu.add(createMenuItem(getCloseAction()));

		fileMenu.add(new JSeparator());
		
		fileMenu.add(createMenuItem(getDuplicateAction()));
		fileMenu.add(createMenuItem(getMoveAction()));
		fileMenu.add(createMenuItem(getRenameAction()));
		fileMenu.add(createMenuItem(getRefreshAction()));
		
		fileMenu.add(new JSeparator());

		fileMenu.add(createMenuItem(getExportAction()));
		fileMenu.add(createMenuItem(getPrintAction()));

	}

	/**
	 * Adds the "new" items to the popup.
	 * 
	 * @param al The list of popup items to be populated
	 */
	protected void addNewPopup(ArrayList al){
		_newFunctionAction.addToPopup(al);
	}
	
	/**
	 * This returns the items that are to appear on the popup menu. The length
	 * of the returned array must be 0 or greater.
	 * 
	 * @return An array consisting of JSeparator objects or Action objects.
	 */
	public Object[] getPopupActions() {
		// If nothing is selected, return null
		if (_selection == null) {
			// Callers must handle null. getPopup avoids it by checking _selection first.
			return null;
		}

		// The items to be added to the popup
		ArrayList al = new ArrayList();
		// Each group compares the list size before and after it adds items, so a separator follows
		// only a group that added something. A fully empty list gets no separator.
		int count = 0;
		
		// Add the new items
		addNewPopup(al);
		if (count != al.size()) {
			al.add(new JSeparator());
		}
		
		count = al.size();
		getOpenAction().addToPopup(al);
		getCloseAction().addToPopup(al);
		if (count != al.size()) {
			al.add(new JSeparator());
		}
		
		count = al.size();
		getDuplicateAction().addToPopup(al);
		getMoveAction().addToPopup(al);
		getRenameAction().addToPopup(al);
		if (count != al.size()) {
			al.add(new JSeparator());
		}
		
		count = al.size();
		getDeleteAction().addToPopup(al);
		if (count != al.size()) {
			al.add(new JSeparator());
		}
		
		count = al.size();
		getExportAction().addToPopup(al);
		getPrintAction().addToPopup(al);
		
		if (count != al.size()) {
			al.add(new JSeparator());
		}		
		count = al.size();
		
		// Add the speciality items 
		getSpecialityPopupItems(al);

		if (count != al.size()) {
			al.add(new JSeparator());
		}		
		count = al.size();

		// Refresh always comes last, with no separator after it.
		getRefreshAction().addToPopup(al);
		
		// Return the contents of the popup as an array
		return al.toArray();
	}

	/**
	 * This allows derived classes to do some special processing to the popup.
	 * This just returns. 
	 * 
	 * @param al The list of popup items to be populated
	 */
	protected void getSpecialityPopupItems(ArrayList al) {}

	/**
	 * Gets the popup menu to be used for the current selection.
	 * 
	 * @return The popup to be used; null if there is no selection.
	 */
	public JPopupMenu getPopup() {		
		if (_selection == null) {
			return null;
		}
		
		// A panel selection supplies its own popup, so the generic list is built only for other
		// selections.
		if (_selection instanceof FcmpElementPanel) {
			FcmpElementPanel functionPanel = (FcmpElementPanel)_selection;
			return functionPanel.getPopupMenu();
		}
		
		// Now get the objects to go on the popup
		Object[] o = getPopupActions();
		JPopupMenu popupMenu = new JPopupMenu();
		
		// o is non-null here because a null selection returned above. Entries that are neither an
		// Action nor a JSeparator are skipped.
		for (int i = 0; i < o.length; ++i) {
			if (o[i] instanceof Action) {
				Action action = (Action)o[i];
				JMenuItem menu = new JMenuItem(action);
				if (action instanceof BaseAction) {
					BaseAction ba = (BaseAction) action;
					StringUtility.setTextOld(menu, ba.getLabelAsInResourceFile(), ba.useElipse());
				}
				popupMenu.add(menu);
			} else if (o[i] instanceof JSeparator) {
				popupMenu.add((JSeparator)o[i]);
			}			
		}
		
		return popupMenu;
	}

	/**
	 * Creates the help menu
	 * 
	 * @param helpMenu The menu to be populated
	 */
	public void populateHelpMenu(JMenu helpMenu) {}

	/**
	 * Adds an action to the tool bar
	 * 
	 * @param toolBar The tool bar
	 * @param ba The action to add
	 */
	protected void addToToolbar(JToolBar toolBar, BaseAction ba) {
		JButton newButton = new JButton(ba);
		StringUtility.setTextOld(newButton, ba.getLabelAsInResourceFile(), ba.useElipse());
		toolBar.add(newButton);
		// The one-space label spaces each toolbar entry from the next.
		toolBar.add(new JLabel(" "));
	}

	/**
	 * Adds the "new" items to the tool bar.
	 * 
	 * @param toolBar The tool bar
	 */
	protected void addToolbarNew(JToolBar toolBar){
		addToToolbar(toolBar, getNewFunctionAction());
	}

	
	/**
	 * Populates the toolbar
	 * 
	 * @param toolBar The tool bar to be populated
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
	 * Gets the selected item. This can be null.
	 */
	public Object getSelectedItem() {
		return _selection;
	}
	
	/*
	 * Converts the selected item to an etsentitysummary and un-sets the
	 * edit listener if necessary.
	 */ 
	protected ETSEntitySummary getSelectedEntity(Object obj){
		ETSEntitySummary selected = null;
		
		if (obj instanceof ETSEntitySummary){
			selected = (ETSEntitySummary) obj;
		}

		// This uses the outgoing selection. Its editor listeners are removed so that caret, undo
		// and focus events from a panel no longer shown stop changing the edit actions.
		FcmpElementPanel p = getAssociatedFcmpPanel();
		if (p != null) {
			
			// Remove the listeners from the prior summary
			p.removeCECaretListener(caretListener);
			p.removeCEUndoListener(undoListener);
			p.removeCEFocusListener(focusListener);
		}
		
		if (obj instanceof FcmpElementPanel) {
			selected = ((FcmpElementPanel) obj).getSasCodeSummary();
		}
				
		return selected;
		
	}
	
	/**
	 * This method must be called by the user to tell the action items what is selected
	 * in the viewport or tree. Call with null to turn all selection off.
	 * 
	 * @param obj The selected item in the tree
	 */
	public void setSelectedItem(Object obj) {
		// Actions are built lazily on first use. initActions calls back into this method with
		// null, but by then createFileActions has set _openAction, so it does not recurse.
		if (_openAction == null){
			initActions();
		}
		ETSEntitySummary selected = getSelectedEntity(obj);
		
		// Notify the entity-specific items so they can enable and disable
		// accordingly.
		_openAction.setSelected(selected);
		_newFunctionAction.setSelected(selected);
		_deleteAction.setSelected(selected);
		_renameAction.setSelected(selected);
		_renameAction.setSelected(selected);
		_duplicateAction.setSelected(selected);
		_moveAction.setSelected(selected);
		_refreshAction.setSelected(selected);
		_exportAction.setSelected(selected);
		_printAction.setSelected(selected);
		_closeAction.setSelected(selected);
		_openAction.setSelected(selected);
		
		// Edit items are switched off for every selection change. Below, only an editable panel
		// turns them back on.
		disableEditItems();

		// This assignment must come before getAssociatedFcmpPanel, which reads _selection rather
		// than obj.
		_selection = obj;
		
		FcmpElementPanel funcPanel = getAssociatedFcmpPanel();
		if (funcPanel != null) {
			boolean viewable = funcPanel.isCodeViewable();
			
			// Close and find/replace follow viewability alone, so code that can be viewed but not
			// edited still offers both.
			getCloseAction().setEnabled(viewable);
			getFindReplaceAction().setEnabled(viewable);
			if (funcPanel.isCodeEditable()) {
				// Listeners are added only for editable code. getSelectedEntity removes them at
				// the next selection change, before they can be added again to another panel.
				funcPanel.addCECaretListener(caretListener);
				funcPanel.addCEUndoListener(undoListener);
				funcPanel.addCEFocusListener(focusListener);
				updateCodeEditorActions(funcPanel);
			}
		}
	}
	

	/**
	 * Handle the caret and undo events by updating the appropriate edit actions.
	 */
	protected void updateCodeEditorActions() {
		// Listener events act while the selection is the panel itself or a summary that maps to a
		// panel.
		FcmpElementPanel functionPanel = getAssociatedFcmpPanel();
		if (functionPanel == null) {
			return;
		}
		
		updateCodeEditorActions(functionPanel);
	}
	
	protected void updateCodeEditorActions(FcmpElementPanel funcPanel) {
		// Find/replace is enabled even for non-editable code. The other edit items change only
		// when the code is editable; otherwise they keep the state disableEditItems left.
		getFindReplaceAction().setEnabled(true);

		if (funcPanel.isCodeEditable()) {
			getUndoAction().setEnabled(funcPanel.canUndo());
			getRedoAction().setEnabled(funcPanel.canRedo());
			getCutAction().setEnabled(funcPanel.canCut());
			getPasteAction().setEnabled(funcPanel.canPaste());
			getCopyAction().setEnabled(funcPanel.canCopy());

			// Clear and select all depend only on editability, not on the editor's contents or
			// selection.
			getClearAction().setEnabled(true);
			getSelectAllAction().setEnabled(true);
		}	
		
	}
			
	/**
	 * Sets all of the actions that provide access to the code editor to false. This does
	 * not disable the close action as that action is always accessible when code can be
	 * viewed.
	 */
	protected void disableEditItems() {
		// Close is deliberately left alone, because its state follows viewability in
		// setSelectedItem.
		getUndoAction().setEnabled(false);
		getRedoAction().setEnabled(false);
		getCutAction().setEnabled(false);
		getCopyAction().setEnabled(false);
		getPasteAction().setEnabled(false);
		
		getClearAction().setEnabled(false);
		getSelectAllAction().setEnabled(false);
		
		getFindReplaceAction().setEnabled(false);
	}

	public ActionEtsEntity getOpenAction() {
		return _openAction;
	}

	public ActionEtsEntity getNewFunctionAction() {
		return _newFunctionAction;
	}
	
	public ActionEtsEntity getCloseAction() {
		return _closeAction;
	}

	public BaseAction getUndoAction() {
		return _undoAction;
	}

	public BaseAction getRedoAction() {
		return _redoAction;
	}

	public BaseAction getCutAction() {
		return _cutAction;
	}

	public BaseAction getCopyAction() {
		return _copyAction;
	}

	public BaseAction getPasteAction() {
		return _pasteAction;
	}

	public ActionEtsEntity getMoveAction() {
		return _moveAction;
	}

	public ActionEtsEntity getDuplicateAction() {
		return _duplicateAction;
	}

	public ActionEtsEntity getRenameAction() {
		return _renameAction;
	}

	public ActionEtsEntity getDeleteAction() {
		return _deleteAction;
	}

	public BaseAction getClearAction() {
		return _clearAction;
	}

	public BaseAction getSelectAllAction() {
		return _selectAllAction;
	}

	public BaseAction getFindReplaceAction() {
		return _findReplaceAction;
	}

	public ActionEtsEntity getExportAction() {
		return _exportAction;
	}

	public ActionEtsEntity getPrintAction() {
		return _printAction;
	}

	public RefreshEtsEntityAction getRefreshAction() {
		return _refreshAction;
	}

	protected void createFileActions(){
		// Create the close actions
		_closeAction = _actionFactory.createCloseAction(_viewManager);

		// Create the export actions
		_exportAction = _actionFactory.createExportAction(_viewManager);
		// Create a print action
		_printAction = _actionFactory.createPrintAction(_viewManager);
		
		// Create the open actions
		_openAction = _actionFactory.createOpenAction(_viewManager);


		_newFunctionAction = _actionFactory.createNewFunctionAction(_viewManager);
		_renameAction      = _actionFactory.createRenameAction(_viewManager);
		_duplicateAction   = _actionFactory.createDuplicateAction(_viewManager);
		_moveAction        = _actionFactory.createMoveAction(_viewManager);
	}
	
	/**
	 * Creates the edit actions, the refresh action and the delete action.
	 */
	protected void createEditActions() {
		_undoAction = new UndoAction();
		_redoAction = new RedoAction();
		_cutAction = new CutAction();
		_copyAction = new CopyAction();
		_pasteAction = new PasteAction();
		
		_selectAllAction = new SelectAllAction();
		_findReplaceAction = new FindReplaceAction();
		_clearAction = new ClearAction();
		
		// Create a refresh action
		_refreshAction = new RefreshEtsEntityAction(_viewManager);
		
		// Delete is created here rather than with the file actions. setSelectedItem and the menus
		// dereference it, so it must be non-null before either runs.
		_deleteAction = _actionFactory.createDeleteAction(_viewManager);
	}
	
	public class UndoAction extends EditAction {
		public UndoAction()		{
			// Arguments are label key, icon key, tooltip key, the editor action key used by
			// sendToFcmpPanel, and the accelerator key.
			super("FCmp.menu.undo.txt",
				  "Common.Icon.Undo.image",
				  "FCmp.menu.undo.tip",
				  "undo",
				  "FCmp.menu.undo.action.key");
		}
	}

	public class RedoAction extends EditAction {
		public RedoAction()		{
			super("FCmp.menu.redo.txt",
				  "Common.Icon.Redo.image",
				  "FCmp.menu.redo.tip",
				  "redo",
				  "FCmp.menu.redo.action.key");
		}
	}

	public class CutAction extends EditAction {
		public CutAction()		{
			super("FCmp.menu.cut.txt",
				  "Common.Icon.Cut.image",
				  "FCmp.menu.cut.tip",
				  "cut-to-clipboard",
				  "FCmp.menu.cut.action.key");
		}
	}

	public class CopyAction extends EditAction {
		public CopyAction()		{
			super("FCmp.menu.copy.txt",
				  "Common.Icon.Copy.image",
				  "FCmp.menu.copy.tip",
				  "copy-to-clipboard",
				  "FCmp.menu.copy.action.key");
		}
	}

	public class PasteAction extends EditAction {
		public PasteAction()		{
			super("FCmp.menu.paste.txt",
				  "Common.Icon.Paste.image",
				  "FCmp.menu.paste.tip",
				  "paste-from-clipboard",
				  "FCmp.menu.paste.action.key");
		}
	}

	public class SelectAllAction extends EditAction {
		public SelectAllAction()		{
			// A null accelerator key means no shortcut. The editor action key is still forwarded.
			super("FCmp.menu.select.txt", "FCmp.menu.select.image", "FCmp.menu.select.tip", "select-all", null);
		}
	}

	public class ClearAction extends EditAction {
		public ClearAction()		{
			super("FCmp.menu.clear.txt", "FCmp.menu.clear.image", "FCmp.menu.clear.tip", "clear-all", null);
		}
	}

	public class FindReplaceAction extends EditAction {
		public FindReplaceAction()		{
			super("FCmp.menu.find.txt",
				  "FCmp.menu.find.image",
				  "FCmp.menu.find.tip",
				  "find-next",
				  "FCmp.menu.find.action.key");
		}
	}


	/**
	 * This is an action that passes its action performed to the code editor. This allows cut,
	 * copy, and other typical edit operations to be handled by the implementing window.
	 */
	protected abstract class EditAction extends BaseActionImpl {
		public EditAction(String label, String icon, String shortDesc, String actionKey, String accelerator) {
			// Arguments are reordered to BaseActionImpl's order (label, tip, accelerator, icon).
			// false means edit labels never get an ellipsis.
			super(label, shortDesc, accelerator, icon, false);
			_actionKey = actionKey;
		}
	
		/**
		 * Allows the current action to be passed along to the code editor fragment view. This
		 * keeps the view simple while still allowing access to the code editor actions.
		 * 
		 * @param ae The event that occurred. This is passed along to a target.
		 */
		public void actionPerformed(final ActionEvent ae) {
			// Only actions with a key are sent to the code editor
			if (_actionKey != null) {
				// The background step is empty. Forwarding happens in completedSwingWork, which is
				// why ae is captured as final.
				new FCmpTask("Edit Task"){
					protected void fCmpDoOnBackgroundThread(){
					}
					protected void completedSwingWork() throws Exception{
						// The panel is looked up when the task completes, so the request goes to
						// whatever is selected at that moment.
						sendToFcmpPanel(_actionKey, ae);
					}
				}.start();
			}
		}

		String _actionKey = null;		
	}

	protected FcmpElementPanel getAssociatedFcmpPanel(){
		FcmpElementPanel functionPanel = null;
		
		// Must have a valid selection in order to continue
		if (_selection instanceof FcmpElementPanel) {
			functionPanel = (FcmpElementPanel)_selection;
		} else if (_selection instanceof ETSEntitySummary){
			ETSEntitySummary entity = (ETSEntitySummary) _selection;
			if (entity instanceof ETSSasCodeSummary) {
				// This cast assumes the view component for a code summary is an FcmpElementPanel;
				// any other type throws ClassCastException. A null component yields null.
				functionPanel = (FcmpElementPanel) _viewManager.getViewComponent(entity);
			}
		}
		return functionPanel;		
	}
		
	protected void sendToFcmpPanel(String actionKey, ActionEvent ae){
		FcmpElementPanel functionPanel = getAssociatedFcmpPanel();
		// With no associated panel, the edit request is dropped silently.
		if (functionPanel == null) {
			return;
		}
		
		Action action = functionPanel.getAction(actionKey);
		action.actionPerformed(ae);
		
	}
}
