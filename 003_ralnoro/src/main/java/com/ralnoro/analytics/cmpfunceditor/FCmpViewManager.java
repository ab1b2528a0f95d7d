package com.ralnoro.analytics.cmpfunceditor;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.iom.SAS.IWorkspace;

import java.awt.Component;

/**
 * Interface for managing the views
 *
 *
 */
public interface FCmpViewManager {

    /**
     * Create a new function view.
     *
     * @param name
     * @param id
     * @param kind
     * @param label
     * @param description
     *
     */
    public void newFunctionView(String name, String id, String kind, String label, String description);

    /**
     * Returns the function entity matching the given values.
     *
     * @param name, if known
     * @param id, if known
     * @param kind, if known
     * @param label, if known
     * @return the entity
     */
    public ETSFunctionSummary getFunctionEntity(String name, String id, String kind, String label);

    /**
     * Open an existing function view, if any
     *
     * @param entity the entity function to open
     */
    public void openView(ETSEntitySummary entity);

    /**
     * Export a function view, if any
     *
     * @param entity the entity function to export
     */
    public void exportView(ETSEntitySummary entity);

    /**
     * Print a function view, if any
     *
     * @param entity the entity function to print
     */
    public void printView(ETSEntitySummary entity);

    /**
     * Whether a view of the entity is open
     *
     * @param entity
     * @return true if the view is open
     */
    public boolean isViewOpen(ETSEntitySummary entity);

    /**
     * Get the view of the entity
     *
     * @param entity
     * @return the view
     */
    public Component getView(ETSEntitySummary entity);

    /**
     * Get the component of the entity's view
     *
     * @param entity
     * @return the component
     */
    public Component getViewComponent(ETSEntitySummary entity);

    /**
     * Close a function view, if any
     *
     * @param entity the entity function to close the view
     */
    public void closeView(ETSEntitySummary entity);

    /**
     * Refresh a function view, if any
     *
     * @param entity the entity function to refresh
     */
    public void refreshView(ETSEntitySummary entity);

    /**
     * Rename a function view, if any
     *
     * @param entity the entity function to rename
     */
    public void renameView(ETSEntitySummary entity);

    /**
     * Delete a function view, if any
     *
     * @param entity the entity function to delete
     * @param justRemoveID
     */
    public void deleteView(ETSEntitySummary entity, boolean justRemoveID);

    /**
     * Copy a function view, if any
     *
     * @param entity the entity function to copy
     */
    public void copyView(ETSEntitySummary entity);

    /**
     * Move a function view, if any
     *
     * @param entity the entity function to move
     */
    public void moveView(ETSEntitySummary entity);

    /**
     * @return the IWorkspace for the edit session
     */
    public IWorkspace getIWorkspace();

}
