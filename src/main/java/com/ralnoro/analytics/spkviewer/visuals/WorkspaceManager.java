package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.ItemSelectable;

import javax.swing.Action;

/**
 * An item-selectable manager which executes actions.
 */
public interface WorkspaceManager extends ItemSelectable {
    /**
     *  Executes a specified action.
     */
    public void execute(Action a);
}
