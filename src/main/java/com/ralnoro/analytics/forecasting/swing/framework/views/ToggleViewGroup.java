/*
 * Keeps an ordered, duplicate-free list of ToggleView objects and at most one selected member, so
 * choosing a view through setSelected toggles a previously selected one off and the chosen one on.
 * The add and remove overloads for arrays and ToggleViewAction all funnel into the single-view
 * versions, unwrapping actions through getView cast to ToggleView. Selection only applies to views
 * already added, which is why every constructor adds before selecting.
 */
package com.ralnoro.analytics.forecasting.swing.framework.views;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ToggleViewAction;

import java.util.ArrayList;

/**
 *
 * DESCRIPTION: Creates a logical group of ToggleViews.  Since its possible
 * for many ToggleView components to be in a toggled state at one time, 
 * this group definition assures only one is selected.
 */
public class ToggleViewGroup {

    /**
     * Insertion-ordered members; add keeps out null and any entry equal to one already present.
     */
    private ArrayList toggleList;
    /**
     * Null until something is selected, and reset to null when the selected view is removed.
     */
    private ToggleView selectedToggleView;

    public ToggleViewGroup() {
        toggleList = new ArrayList();
    }

    public ToggleViewGroup(ToggleView toggleView) {
        this();
        add(toggleView);
        setSelected(toggleView);
    }

    public ToggleViewGroup(ToggleView[] toggleViews) {
        this();
        add(toggleViews);
        // Selects the first element, so an empty array throws ArrayIndexOutOfBoundsException here.
        setSelected(toggleViews[0]);
    }

    public ToggleViewGroup(ToggleView[] toggleViews, ToggleView toggleViewSelection) {
        this();
        add(toggleViews);
        setSelected(toggleViewSelection);
    }

    public ToggleViewGroup(ToggleViewAction toggleViewAction) {
        this();
        add(toggleViewAction);
        setSelected(toggleViewAction);
    }

    public void add(ToggleView toggleView) {
        if (toggleView == null || toggleList.contains(toggleView)) {
            return;
        }
        toggleList.add(toggleView);
    }

    public void add(ToggleView[] toggleViews) {
        if (toggleViews == null) {
            return;
        }
        for (int i = 0; i < toggleViews.length; i++) {
            add(toggleViews[i]);
        }
    }

    public void add(ToggleViewAction toggleAction) {
        // A null view is ignored by add; a view that is not a ToggleView fails the cast.
        add((ToggleView) toggleAction.getView());
    }

    public void add(ToggleViewAction[] toggleActions) {
        if (toggleActions == null) {
            return;
        }
        for (int i = 0; i < toggleActions.length; i++) {
            add((ToggleView) toggleActions[i].getView());
        }
    }

    public void remove(ToggleView toggleView) {
        if (toggleView == null || !toggleList.contains(toggleView)) {
            return;
        }
        // Compared by identity, while the membership check above uses equals.
        if (selectedToggleView == toggleView) {
            selectedToggleView = null;
        }
        toggleList.remove(toggleView);
    }

    public void remove(ToggleView[] toggleViews) {
        if (toggleViews == null) {
            return;
        }
        for (int i = 0; i < toggleViews.length; i++) {
            remove(toggleViews[i]);
        }
    }

    public void remove(ToggleViewAction toggleAction) {
        remove((ToggleView) toggleAction.getView());
    }

    public void remove(ToggleViewAction[] toggleActions) {
        if (toggleActions == null) {
            return;
        }
        for (int i = 0; i < toggleActions.length; i++) {
            remove((ToggleView) toggleActions[i].getView());
        }
    }

    public ToggleView[] getToggleViews() {
        return (ToggleView[]) toggleList.toArray(new ToggleView[0]);
    }

    public ToggleView getSelectedView() {
        return selectedToggleView;
    }

    public void setSelected(ToggleView view) {
        if (view == null || !toggleList.contains(view)) {
            return;
        }
        selectedToggleView = view;
        int cnt = toggleList.size();
        boolean notDone = true;
        // The loop stops after toggling off the first other selected view, so it relies on at most
        // one member being selected besides the target.
        for (int i = 0; i < cnt && notDone; i++) {
            ToggleView myView = (ToggleView) toggleList.get(i);
            if (myView.isSelected() && !myView.equals(view)) {
                // toggle it
                myView.toggle();
                notDone = !notDone;
            }
        }
        // Toggled only when not already on, so calling setSelected again for the current selection
        // leaves it unchanged.
        if (!selectedToggleView.isSelected()) {
            selectedToggleView.toggle();
        }
    }

    public void setSelected(ToggleViewAction action) {
        setSelected((ToggleView) action.getView());
    }
}
