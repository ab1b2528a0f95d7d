/*
 * Lists the view operations that outside code calls on the editor. Most of them act on an open or
 * stored view that is identified by an ETSEntitySummary. newFunctionView and getFunctionEntity
 * instead work from the function's name, template, scope and owner. EditorTool.getViewManager
 * hands out its desktop through this interface, so the desktop class implements it.
 */
package com.ralnoro.analytics.cmpfunceditor;

import com.ralnoro.analytics.cmpfunceditor.app.BusyMechanism;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;

import java.awt.Component;

public interface FCmpViewManager {

    // Basic views operations
    public void newFunctionView(String funcname, String funcTemplate, String description, String scope, String owner);
    public ETSFunctionSummary getFunctionEntity(String name, String scope, String funcTemplate, String owner);
    public void openView( ETSEntitySummary entity );
    public void exportView( ETSEntitySummary entity );
    public void printView( ETSEntitySummary entity );
    public boolean isViewOpen( ETSEntitySummary entity );
    public Component getView( ETSEntitySummary entity );
    public Component getViewComponent( ETSEntitySummary entity );
    public void closeView( ETSEntitySummary entity );
    public void refreshView( ETSEntitySummary entity );
    public void renameView( ETSEntitySummary entity );
    public void deleteView( ETSEntitySummary entity, boolean showPrompts );
    public void copyView( ETSEntitySummary entity );
    public void moveView( ETSEntitySummary entity );

    /**
     * Gives callers the same busy indicator that the desktop shows.
     */
    public BusyMechanism getBusyMechanism();
}
