package com.ralnoro.analytics.crm.app.diagram;

/**
 * Holds the allowable actions on selections (either a cell or a group of cells)
 * within the diagram
 * 
 */
public class DiagramSelectionState {

    /**
     * A new instance is an empty selection with every action disallowed.
     */
    public boolean canCollapseSelection = false;

    public boolean canExpandSelection = false;

    public boolean emptySelection = true;

    public boolean canRunSelection = false;

    public boolean canGroupSelection = false;

    public boolean canGroupOutputCells = false;

    public boolean canUngroupSelection = false;

    public boolean canCopySelection = false;
}
