package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;

import java.util.ArrayList;

import javax.swing.Action;

/** The ActionsEtsEntity interface is used to add the ability to register a selected object to a foundation actions class
 *
 */
public interface ActionEtsEntity extends Action {
	/** Method for adding a selected object to the actions object
	 * 
	 * @param selected object
	 */
	void setSelected(Object object);
	/** Method to be called to add the selected object and update the UI
	 * 
	 * @param selected object
	 * @param whether to update the UI
	 */
	void setSelected(Object object, boolean update);
	/** Add FCmpViewManager to the action object
	 * 
	 * @param ViewMananger to set
	 */
	void setViewManager(FCmpViewManager viewManager);
	/** Get FCmpViewManager from the action object
	 * 
	 * @return ViewManager currently set
	 */
	FCmpViewManager getViewManager();
	/** Add action to a popup menu item list
	 *
	 * @param menu items
	 */
	boolean addToPopup(ArrayList items);
}
