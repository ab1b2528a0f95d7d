package com.ralnoro.analytics.forecasting.swing.adminframework.views;

import com.ralnoro.analytics.forecasting.swing.adminframework.actions.ToggleViewAction;

import java.util.ArrayList;

/**
 * A Grouping Class for {@link ToggleView}s - Views in which only one member of
 * a group (of 'toggle' Views) may be selected at a given time. Prefer the use
 * of this method when a group of radio buttons is needed.
 */
public class ToggleViewGroup {

    /**
     * Constructor w/no args. Add one or more ToggleViews to this instance
     * after creating it with this method.
     */
    public ToggleViewGroup() {
	toggleList = new ArrayList();
    }
    
    public ToggleViewGroup(ToggleView toggleView) {
	this();
	add(toggleView);
	// Has no effect for a null view, since add skips nulls and setSelected skips views that are
	// not members.
	setSelected(toggleView);
    }
    
    public ToggleViewGroup(ToggleView[] toggleViews) {
	this();
	add(toggleViews);
	// toggleViews must be non-null and non-empty, because element 0 is read here. The first view
	// becomes selected.
	setSelected(toggleViews[0]);
    }
    
    public ToggleViewGroup(ToggleView[] toggleViews, ToggleView toggleViewSelection) {
	this();
	add(toggleViews);
	// The selection only takes effect if toggleViewSelection is one of toggleViews.
	setSelected(toggleViewSelection);
    }
    
    public ToggleViewGroup(ToggleViewAction toggleViewAction) {
	this();
	add(toggleViewAction);
	setSelected(toggleViewAction);
    }
    
    /**
     * Add a toggleview to this group.
     * @param toggleView
     */
    public void add(ToggleView toggleView) {
	if (toggleView != null && !toggleList.contains(toggleView)) {
	   toggleList.add(toggleView);
	}
    }
    
    /**
     * Add multiple ToggleViews to this group in one method call.
     * @param toggleViews array of ToggleViews conforming to this group
     */
    public void add(ToggleView[] toggleViews) {
	if (toggleViews != null) {
		for (int i = 0; i < toggleViews.length; i++) {
		    add(toggleViews[i]);
		}
	}
    }
    
    public void add(ToggleViewAction toggleAction) {
	// The action's view must be a ToggleView, or the cast throws ClassCastException. A null view
	// is ignored by add.
	add( (ToggleView) toggleAction.getView());
    }
    
     /**
     * Add multiple ToggleViews to this group in one method call.
     * @param toggleActions array of actions whose ToggleViews conform to this group
     */
    public void add(ToggleViewAction[] toggleActions) {
	if (toggleActions != null) {
		for (int i = 0; i < toggleActions.length; i++) {
		    add((ToggleView)toggleActions[i].getView());
		}
	}
    }
    
    /**
     * Remove a ToggleView from this group.
     * @param toggleView
     */
    public void remove(ToggleView toggleView) {
	if (toggleView != null) {
	    if (toggleList.contains(toggleView)) {
		// Only the group's record is cleared; the removed view keeps its own selected state.
		if (selectedToggleView == toggleView) {
		    selectedToggleView = null;
		}
		toggleList.remove(toggleView);
	    }
	}
    }
    
    /**
     * Remove multiple ToggleViews from this group with one method call.
     * @param toggleViews
     */
    public void remove(ToggleView[] toggleViews) {
	if (toggleViews != null) {
		for (int i = 0; i < toggleViews.length; i++) {
		    remove(toggleViews[i]);
		}
	}
    }
    
    /**
     * Remove a ToggleView from a ToggleViewAction
     * @param toggleAction
     */
    public void remove(ToggleViewAction toggleAction) {
	remove((ToggleView) toggleAction.getView());
    }
    
     /**
     * Remove multiple ToggleViews from this group with one method call.
     * @param toggleActions
     */
    public void remove(ToggleViewAction[] toggleActions) {
	if (toggleActions != null) {
		for (int i = 0; i < toggleActions.length; i++) {
		    remove((ToggleView)toggleActions[i].getView());
		}
	}
    }
    
    /**
     * Gets array of ToggleView's in this group.
     * @return (may be zero length array if no View's conform to group)
     */
    public ToggleView[] getToggleViews() {
	// Returns a new array, so changing it does not change the group.
	return (ToggleView[]) toggleList.toArray(new ToggleView[0]);
    }
    
    public ToggleView getSelectedView() {
	// Null before any selection, and after the selected view is removed.
	return selectedToggleView;
    }
    
    /**
     * Will toggle all existing toggled views to be unselected and fires
     * Selection Changes to the listeners.
     * @param view
     */
    public void setSelected(ToggleView view) {
	//find and set/toggle views
	if (view != null && toggleList.contains(view)) {
	    // Reached only for a member view; null and non-member views leave the selection unchanged.
	    selectedToggleView = view;
	    int cnt = toggleList.size();
	    boolean notDone = true;
	    // Stops after the first other selected member it deselects, since the group expects at
	    // most one selected member.
	    for (int i = 0; i < cnt && notDone; i++) {
	        ToggleView myView = (ToggleView)toggleList.get(i);
	        if (myView.isSelected() && !myView.equals(view)) {
	            myView.toggle();
	            notDone = !notDone;
	        } 
	    }
	    // toggle runs only when needed, so a view that is already selected fires no second
	    // notification.
	    if (!selectedToggleView.isSelected()) {
	        selectedToggleView.toggle();
	    }
	}
	
    }
    
    public void setSelected(ToggleViewAction action) {
	setSelected((ToggleView) action.getView());
    }

    /**
     * Members of this group.
     */
    private ArrayList toggleList;
    
    /**
     * Currently selected view for this group
     */
    private ToggleView selectedToggleView;
    
}
