/*
 * Builds the entity actions behind the ActionEtsEntity interface, so callers get the common type
 * rather than a concrete class. Each two-argument create method builds one concrete action bound
 * to the given view manager, hands it the initial selection through setSelected, and returns it.
 * The one-argument overloads pass a null selection to those methods, which is how Actions gets its
 * actions before anything is selected. A subclass can override any create method to supply a
 * different action.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;

/** The ActionFactory class is used to help the developer create the different actions from a common interface
 */
public class ActionFactory {
	public ActionFactory() {
		super();
	}
	/**
	 * Every two-argument method keeps this order: the constructor binds the action to the view
	 * manager, and only then does the action get the selection, which is passed through unchanged,
	 * null included.
	 */
	public ActionEtsEntity createCloseAction(FCmpViewManager viewManager, Object selection) {
		CloseEtsEntityAction action = new CloseEtsEntityAction(viewManager);
		action.setSelected(selection);
		return action;
	}
	public ActionEtsEntity createDeleteAction(FCmpViewManager viewManager, Object selection) {
		DeleteEtsEntityAction action = new DeleteEtsEntityAction(viewManager);
		action.setSelected(selection);
		return action;
	}
	public ActionEtsEntity createDuplicateAction(FCmpViewManager viewManager,
			Object selection) {
		DuplicateEtsEntityAction action = new DuplicateEtsEntityAction(viewManager);
		action.setSelected(selection);
		return action;
	}
	public ActionEtsEntity createMoveAction(FCmpViewManager viewManager, Object selection) {
		MoveEtsEntityAction action = new MoveEtsEntityAction(viewManager);
		action.setSelected(selection);
		return action;
	}
	public ActionEtsEntity createNewFunctionAction(FCmpViewManager viewManager,
			Object selection) {
		NewFcmpFunctionAction action = new NewFcmpFunctionAction(viewManager);
		action.setSelected(selection);
		return action;
	}
	public ActionEtsEntity createOpenAction(FCmpViewManager viewManager, Object selection) {
		OpenEtsEntityAction action = new OpenEtsEntityAction(viewManager);
		action.setSelected(selection);
		return action;
	}
	public ActionEtsEntity createRenameAction(FCmpViewManager viewManager, Object selection) {
		RenameEtsEntityAction action = new RenameEtsEntityAction(viewManager);
		action.setSelected(selection);
		return action;
	}
	public ActionEtsEntity createPrintAction(FCmpViewManager viewManager, Object selection) {
		PrintEtsEntityAction action = new PrintEtsEntityAction(viewManager);
		action.setSelected(selection);
		return action;
	}
	public ActionEtsEntity createExportAction(FCmpViewManager viewManager, Object selection) {
		ExportEtsEntityAction action = new ExportEtsEntityAction(viewManager);
		action.setSelected(selection);
		return action;
	}
	/**
	 * Actions.createFileActions and createEditActions use the overloads without a selection. Those
	 * overloads pass null, so the action starts with no selected object until
	 * Actions.setSelectedItem updates it.
	 */
	public ActionEtsEntity createCloseAction(FCmpViewManager viewManager) {
		return createCloseAction(viewManager, null);
	}
	public ActionEtsEntity createDeleteAction(FCmpViewManager viewManager) {
		return createDeleteAction(viewManager, null);
	}
	public ActionEtsEntity createDuplicateAction(FCmpViewManager viewManager) {
		return createDuplicateAction(viewManager, null);
	}
	public ActionEtsEntity createMoveAction(FCmpViewManager viewManager) {
		return createMoveAction(viewManager, null);
	}
	public ActionEtsEntity createNewFunctionAction(FCmpViewManager viewManager) {
		return createNewFunctionAction(viewManager, null);
	}
	public ActionEtsEntity createOpenAction(FCmpViewManager viewManager) {
		return createOpenAction(viewManager, null);
	}
	public ActionEtsEntity createRenameAction(FCmpViewManager viewManager) {
		return createRenameAction(viewManager, null);
	}
	public ActionEtsEntity createPrintAction(FCmpViewManager viewManager) {
		return createPrintAction(viewManager, null);
	}
	public ActionEtsEntity createExportAction(FCmpViewManager viewManager) {
		return createExportAction(viewManager, null);
	}
}
