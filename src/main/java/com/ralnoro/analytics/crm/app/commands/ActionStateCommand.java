/*
 * Recomputes the enabled state of the application's named actions, and the status bar's modified
 * and deploy indicators, from the active window content panel. A fresh ActionStates is filled in
 * by the active panel when there is one; otherwise its defaults apply to every flag read from it.
 * Close, CloseAll, the window arrangement actions and ViewTreatments are decided here from the
 * window state and AppHelper instead. Action lists are handled by recursion, so every Action
 * inside an ActionList, including nested lists, gets the same state.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.ActionStates;
import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.MAStatusBar;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.swing.util.Action;
import com.ralnoro.swing.util.ActionList;

import java.util.Iterator;

/**
 * Command used for resetting the state of an action
 * based on the current status of the application.
 */

public class ActionStateCommand extends BaseCommand
{
    protected void executeImpl(Object args) throws Exception
    {
        // ask the current window if it has some active panel
        WindowContentPanel activeWindowPanel = WindowManager.getInstance().getActiveWindowContentPanel();
        
        // A null active panel means no content window has focus, and it also guards every later
        // call on activeWindowPanel.
        boolean isWindowActive = activeWindowPanel != null;
        
        // Windows can be open with none active, so CloseAll and the tiling actions may be enabled
        // while Close is not.
        boolean windowsOpen = !WindowManager.getInstance().getAllWindows().isEmpty();
        
        // Created fresh on each run, so flags from a previously active panel cannot carry over.
        ActionStates states = new ActionStates();        
        if (isWindowActive)
        {
            activeWindowPanel.updateActionStates(states);
        }
        
        // Now update the actions
        setActionEnabled("Save", states.save);
        setActionEnabled("SaveAs", states.saveAs);
        // Close depends only on having an active panel, not on any panel-reported flag.
        setActionEnabled("Close", isWindowActive);
        setActionEnabled("CloseAll", windowsOpen);
        setActionEnabled("WindowProperties", states.properties);
        
        setActionEnabled("Copy", states.copy);
        setActionEnabled("Paste", states.paste);
        setActionEnabled("SelectAll", states.selectAll);
        setActionEnabled("Delete", states.delete);
        
        setActionEnabled("FindNode", states.findNode);
        setActionEnabled("Group", states.group);
        setActionEnabled("Ungroup", states.ungroup);
        setActionEnabled("GroupOutputCells", states.groupOutputCells);
        setActionEnabled("Expand", states.expand);
        setActionEnabled("Collapse", states.collapse);
        setActionEnabled("AddNode", states.addNode);
        setActionEnabled("AddNote", states.addNote);
        setActionEnabled("AddText", states.addText);
        setActionEnabled("AddImage", states.addImage);
        setActionEnabled("CampaignCommunications", states.campComms);
        setActionEnabled("StandardReply", states.standardReply);
        
        // Zoom and layout are action lists, so every action in each list is toggled together.
        setActionListEnabled("DiagramZoom", states.zoom);
        setActionListEnabled("DiagramLayout", states.layout);
        setActionEnabled("DiagramOverview", states.overview);
        // Show or hide the overview window
        AppHelper.setActionState("DiagramOverview", states.overviewVisible);
        // Enabled whenever treatments are not external, whatever window is active.
        setActionEnabled("ViewTreatments", !AppHelper.useExternalTreatments());
        setActionEnabled("RunNodes", states.runNodes);
        setActionEnabled("ClearCounts", states.clearCounts);
        setActionEnabled("ReportingVersion", states.repotingVersion);
        setActionEnabled("PublishReportingData", states.publish);
        setActionEnabled("TestDiagram", states.testDiagram);
        setActionEnabled("ValidateDiagram", states.validateDiagram);        
        setActionEnabled("DeployDiagramOrTreatmentCampaignSet", states.deployDiagramOrTreatmentCampaignSet);
        setActionEnabled("DiagramSchedule", states.scheduleDiagram);
        setActionEnabled("CreateDocument", states.createDocument);
        
        setActionEnabled("CascadeWindows", windowsOpen);
        setActionEnabled("TileHorizontalWindows", windowsOpen);
        setActionEnabled("TileVerticalWindows", windowsOpen);
        setActionEnabled("SavePanelSizes", states.savePanelSizes);


        // The cast assumes the application's status bar is an MAStatusBar.
        MAStatusBar sb = (MAStatusBar)getApp().getAppView().getStatusBar();
        
        // update modified indicator in status bar
        sb.setModified(isWindowActive && activeWindowPanel.isModified());
        
        // The deploy status shown is the active panel's window status; an empty string clears it
        // when no panel is active.
        if (isWindowActive)
        {
            // update deploy state in status bar when it changes
            sb.setDeployStatus(activeWindowPanel.getWindowStatus());
        }
        else
        {
            sb.setDeployStatus("");
        }
    }

    private void setActionEnabled(String name, boolean enabled)
    {
        setActionEnabled(getApp().getActionMap().getAction(name),
                         enabled);
    }

    private void setActionListEnabled(String name, boolean enabled)
    {
        // The list is passed to the Action overload, which detects it as an ActionList and enables
        // its members.
        setActionEnabled(getApp().getActionMap().getActionList(name),
                         enabled);
    }
    
    @SuppressWarnings("unchecked")
	private void setActionEnabled(Action action, boolean enabled)
    {
        // For a list, only its member actions are changed, not the list object itself, and
        // elements that are not Actions are skipped.
        if (action instanceof ActionList)
        {
            Iterator iter = ((ActionList)action).getActions().iterator();
            while (iter.hasNext())
            {
                Object obj = iter.next();
                if (obj instanceof Action)
                {
                    setActionEnabled((Action)obj, enabled);
                }
            }
        }
        else
        {
            // A single action is set directly.
            action.setEnabled(enabled);
        }
    }
}
